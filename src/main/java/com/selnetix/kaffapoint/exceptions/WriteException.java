/*
 * Wraps another exception and shows its text as a toast prefixed with this class's full name, or
 * returns or logs it.
 */
package com.selnetix.kaffapoint.exceptions;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class WriteException extends Exception {

    Exception ex;
    String TAG = "";

    public WriteException(Exception ex) {
        this.ex = ex;
    }

    /**
     * Returns only the wrapped exception's text, without the class-name prefix that the toast
     * adds.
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
