/*
 * Wraps another exception so its text can be shown as a toast with this class's full name in
 * front, or written to the debug log.
 */
package com.selnetix.kaffapoint.exceptions;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class DisplayException extends Exception {

    Exception ex;
    String TAG = "";
    String Code;

    public DisplayException(String message, Exception ex) {
        this.ex = ex;
    }


    public DisplayException(Exception ex) {
        this.ex = ex;
    }

    /**
     * The wrapped exception must not be null, since this method and the other two call its
     * toString.
     */
    public String toExceptionString() {
        return this.ex.toString();
    }


    public void onDisplayToast(Context context) {
        String msg = this.getClass().getName() + "::" + this.ex.toString();
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public void onWriteLog() {
        Log.d(TAG, this.ex.toString());
    }
}
