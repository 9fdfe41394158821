/*
 * Gathers the windows a page opens into one full-screen dialog. Each addWebView stacks a fresh
 * WebView in a FrameLayout and shows the dialog. The back key steps back in the top window's
 * history and otherwise closes that window. Every close goes through closeWebView, which hands the
 * window to the host activity when it is one of five known screens and otherwise removes it here.
 * removeWebView destroys the window and dismisses the dialog once none are left.
 */
package com.selnetix.kaffapoint.webview.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.selnetix.kaffapoint.activity.CafeGuideWebActivity;
import com.selnetix.kaffapoint.activity.CommunityDetailsWebActivity;
import com.selnetix.kaffapoint.activity.EventDetailsWebActivity;
import com.selnetix.kaffapoint.activity.InfoProviderAgreeWebActivity;
import com.selnetix.kaffapoint.activity.WebActivity;

/**
 * Full-screen dialog holding the windows a page opens (window.open), the newest on top. A window
 * closed by its page (window.close) or by the back key goes through the activity's
 * removeWebViewFromWebDialog; the dialog closes with its last window.
 */
public class WebViewDialog extends Dialog {

    /**
     * Kept both to create each child WebView and to route closes back to the screen that owns the
     * dialog.
     */
    private final Activity activity;
    private final FrameLayout container;

    public WebViewDialog(Activity activity) {
        // This theme gives a full-screen dialog with no title bar, so the child windows cover the
        // whole screen.
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.activity = activity;
        container = new FrameLayout(activity);
        setContentView(container);
    }

    /**
     * Adds a new window on top and shows the dialog.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public WebView addWebView() {
        WebView child = new WebView(activity);
        child.getSettings().setJavaScriptEnabled(true);
        child.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient makes links inside the child load in the child itself rather than
        // being handed to another app.
        child.setWebViewClient(new WebViewClient());
        // onCloseWindow runs when the child's page asks to close itself.
        child.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                closeWebView(window);
            }
        });
        // A FrameLayout draws later children on top, so the newest window covers the others and
        // sits at the last index, which onBackPressed reads.
        container.addView(child, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        show();
        return child;
    }

    public void removeWebView(WebView webView) {
        container.removeView(webView);
        // The window is destroyed after it leaves the layout and must not be used again.
        webView.destroy();
        // Dismissing only when the last window goes keeps the dialog up for older windows. Because
        // CoffeeWebChromeClient reuses one dialog, a later addWebView shows it again.
        if (container.getChildCount() == 0) {
            dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // The window on top is the last child of the container.
        WebView top = (WebView) container.getChildAt(container.getChildCount() - 1);
        if (top.canGoBack()) {
            top.goBack();
        } else {
            closeWebView(top);
        }
    }

    private void closeWebView(WebView webView) {
        // The screens are tried in this order, and each has its own removeWebViewFromWebDialog. An
        // activity of any other type falls through to removeWebView here.
        if (activity instanceof WebActivity) {
            ((WebActivity) activity).removeWebViewFromWebDialog(webView);
        } else if (activity instanceof CafeGuideWebActivity) {
            ((CafeGuideWebActivity) activity).removeWebViewFromWebDialog(webView);
        } else if (activity instanceof CommunityDetailsWebActivity) {
            ((CommunityDetailsWebActivity) activity).removeWebViewFromWebDialog(webView);
        } else if (activity instanceof EventDetailsWebActivity) {
            ((EventDetailsWebActivity) activity).removeWebViewFromWebDialog(webView);
        } else if (activity instanceof InfoProviderAgreeWebActivity) {
            ((InfoProviderAgreeWebActivity) activity).removeWebViewFromWebDialog(webView);
        } else {
            removeWebView(webView);
        }
    }
}
