/*
 * Wraps another exception and shows its text as a toast in the form "class name::exception text",
 * or writes it to the debug log.
 */
package com.selnetix.kaffapoint.exceptions;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class WebServerException extends Exception {

    Exception ex;
    String TAG = "";

    public WebServerException(Exception ex) {
        this.ex = ex;
    }

    public void onDisplayToast(Context context) {
        String msg = this.getClass().getName() + "::" + this.ex.toString();
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public void onWriteLog() {
        Log.d(TAG, this.ex.toString());
    }
}
