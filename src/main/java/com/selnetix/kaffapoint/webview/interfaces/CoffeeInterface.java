package com.selnetix.kaffapoint.webview.interfaces;

import android.app.Activity;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.selnetix.kaffapoint.activity.CafeGuideWebActivity;
import com.selnetix.kaffapoint.activity.CafeMenuInfoWebActivity;
import com.selnetix.kaffapoint.activity.CheckUserInfoActivity;

/**
 * The page's JavaScript bridge (window.CoffeeInterface). Each call reaches the screen that shows
 * the page when it is of the screen's type, on the UI thread; closeWindow goes to the handler
 * the screen set.
 */
public class CoffeeInterface {

    /** Message sent to the handler by closeWindow; obj is "keyword\nresult". */
    private static final int MSG_CLOSE = 1001;

    private static Handler handler;

    private final Activity activity;

    public CoffeeInterface(Activity activity) {
        this.activity = activity;
    }

    public static void setHandler(Handler interfaceHandler) {
        handler = interfaceHandler;
    }

    /**
     * Closes the screen: a result of "1" ends it with a positive result.
     */
    @JavascriptInterface
    public void closeWindow(String keyword, String result) {
        if (handler != null) {
            handler.obtainMessage(MSG_CLOSE, keyword + "\n" + result).sendToTarget();
        }
    }

    /** The identity check's answer, "tel=..&...&result=Y|U|N". */
    @JavascriptInterface
    public void authResult(final String result) {
        if (activity instanceof CheckUserInfoActivity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((CheckUserInfoActivity) activity).authResult(result);
                }
            });
        }
    }

    @JavascriptInterface
    public void openNewAct(final String url) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof CafeGuideWebActivity) {
                    ((CafeGuideWebActivity) activity).openNewAct(activity, url);
                } else if (activity instanceof CafeMenuInfoWebActivity) {
                    ((CafeMenuInfoWebActivity) activity).openNewAct(activity, url);
                }
            }
        });
    }

    @JavascriptInterface
    public void openWindow(final String url) {
        if (activity instanceof CafeGuideWebActivity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((CafeGuideWebActivity) activity).openWindow(activity, url);
                }
            });
        }
    }

    @JavascriptInterface
    public void openPayFailed(final String url) {
        if (activity instanceof CafeMenuInfoWebActivity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((CafeMenuInfoWebActivity) activity).openPayFailed(activity, url);
                }
            });
        }
    }

    /** Shows the member barcode. */
    @JavascriptInterface
    public void showBarcode() {
        if (activity instanceof CafeGuideWebActivity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((CafeGuideWebActivity) activity).onCreateDialogForBarcode();
                }
            });
        }
    }

    /** Shows the QR code of the cafe's coupon cpIndex. */
    @JavascriptInterface
    public void showQRCode(final String cpIndex) {
        if (activity instanceof CafeGuideWebActivity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((CafeGuideWebActivity) activity).showQRCode(cpIndex);
                }
            });
        }
    }
}
