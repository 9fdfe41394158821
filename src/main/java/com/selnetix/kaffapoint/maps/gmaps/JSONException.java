/*
 * Wraps another exception and shows its toString as a short toast or as a debug log entry with an
 * empty tag; its own message and cause are not set.
 */
package com.selnetix.kaffapoint.maps.gmaps;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class JSONException extends Exception
{
	Exception 	ex;
	String 		TAG = "";
	
	public JSONException(Exception EX)
	{
		ex = EX;
	}
	
	public String toExceptionString()
	{
		return ex.toString(); 
	}
	
	public void onDisplayToast(Context context)
	{
		Toast.makeText(context, ex.toString(), Toast.LENGTH_SHORT).show();
	}
	
	public void onWriteLog()
	{
		Log.d(TAG, ex.toString());
	}
}
