/*
 * Wraps another exception and reports it through its toString text, as a returned string, a short
 * Android toast or a debug log entry.
 */
package com.selnetix.kaffapoint.maps.tmaps;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class JSONException extends Exception {
		Exception ex;
		
		String TAG = "";

		public JSONException(Exception ex) {
			super( );
			this.ex = ex;
		}
		
		public String toExceptionString( ) {
			return ex.toString();
		}
		
		public void onDisplayToast(Context con) {
			Toast.makeText(con, ex.toString(), Toast.LENGTH_SHORT).show();
		}
		
		public void onWriteLog( ) {
			Log.d(TAG, ex.toString());
		}
}
