package com.selnetix.kaffapoint.webview.interfaces;

/**
 * Events of a CoffeeWebView's page, passed on to the screen that shows it.
 */
public interface OnWebViewListener {
    void onStarted(String url);

    void onFinish(String url);

    void onProgressChanged(int newProgress);

    void onReceivedError(int errorCode, String description, String failingUrl);

    /**
     * @return true when the screen handled the url itself, so the page does not load it
     */
    boolean onUrlChange(String url);

    /** No connection: the screen offers to retry loading url. */
    void onShowNetworkDialog(String url);

    /** No connection while the device has a mobile network: the screen offers to use 3G/LTE. */
    void onShow3gLteConnectDialog(String url);

    void onScrollChanged(int l, int t, int oldl, int oldt);
}
