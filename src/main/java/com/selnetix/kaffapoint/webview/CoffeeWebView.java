package com.selnetix.kaffapoint.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.selnetix.kaffapoint.utils.DeviceUtils;
import com.selnetix.kaffapoint.webview.client.CoffeeWebChromeClient;
import com.selnetix.kaffapoint.webview.interfaces.CoffeeInterface;
import com.selnetix.kaffapoint.webview.interfaces.OnWebViewListener;

/**
 * The app's web page view (a layout tag). init() sets it up for its screen: settings, a client
 * that shows the progress bar while a page loads and tells the listener, the CoffeeWebChromeClient
 * and the CoffeeInterface JavaScript bridge.
 */
public class CoffeeWebView extends WebView {

    private ProgressBar progressBar;
    private OnWebViewListener listener;
    private CoffeeInterface coffeeInterface;
    private CoffeeWebChromeClient coffeeWebChromeClient;

    public CoffeeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param coffeeInterface the bridge, or null for one that serves activity
     * @param listener        may be null
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void init(Activity activity, CoffeeInterface coffeeInterface, ProgressBar progressBar, OnWebViewListener listener) {
        this.progressBar = progressBar;
        this.listener = listener;
        this.coffeeInterface = coffeeInterface != null ? coffeeInterface : new CoffeeInterface(activity);

        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        setWebViewClient(new CoffeeWebViewClient());
        coffeeWebChromeClient = new CoffeeWebChromeClient(activity, listener);
        setWebChromeClient(coffeeWebChromeClient);
        addJavascriptInterface(this.coffeeInterface, "CoffeeInterface");
    }

    public CoffeeInterface getCoffeeInterface() {
        return coffeeInterface;
    }

    public CoffeeWebChromeClient getCoffeeWebChromeClient() {
        return coffeeWebChromeClient;
    }

    @Override
    public void loadUrl(String url) {
        if (!askForNetwork(url)) {
            super.loadUrl(url);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * Without a connection the screen is asked for its dialog instead of loading url: to use
     * 3G/LTE when the device has a mobile network, otherwise to retry.
     *
     * @return true when url is not to be loaded now
     */
    private boolean askForNetwork(String url) {
        if (listener == null || DeviceUtils.isNetworkConnected(getContext())) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
            listener.onShow3gLteConnectDialog(url);
        } else {
            listener.onShowNetworkDialog(url);
        }
        return true;
    }

    private class CoffeeWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (listener != null && listener.onUrlChange(url)) {
                return true;
            }
            return askForNetwork(url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
            if (listener != null) {
                listener.onStarted(url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
            if (listener != null) {
                listener.onFinish(url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (listener != null) {
                listener.onReceivedError(errorCode, description, failingUrl);
            }
        }
    }
}
