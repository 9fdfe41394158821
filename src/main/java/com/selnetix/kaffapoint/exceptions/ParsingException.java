/*
 * Wraps another exception and shows its text as a toast prefixed with this class's full name, or
 * returns or logs that text.
 */
package com.selnetix.kaffapoint.exceptions;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class ParsingException extends Exception {

    Exception ex;
    String TAG = "";

    public ParsingException(Exception ex) {
        this.ex = ex;
    }

    public String toExceptionString() {
        return this.ex.toString();
    }


    /**
     * DBRunner.onSelectCmd calls this when a query fails, so the error the user sees starts with
     * this class's name.
     */
    public void onDisplayToast(Context context) {
        String msg = this.getClass().getName() + "::" + this.ex.toString();
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public void onWriteLog() {
        Log.d(TAG, this.ex.toString());
    }
}
