package com.selnetix.kaffapoint.webview.client;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.selnetix.kaffapoint.contants.Variable;
import com.selnetix.kaffapoint.webview.dialog.WebViewDialog;
import com.selnetix.kaffapoint.webview.interfaces.OnWebViewListener;

import java.io.File;

/**
 * Chrome client of CoffeeWebView: reports progress, opens window.open pages in a WebViewDialog
 * and lets a page's file input pick a file or take a photo/video. The chooser's answer comes back
 * to the activity's onActivityResult (Variable.REQUEST_CODE_FILECHOOSER5 for the Uri[] callback,
 * Variable.REQUEST_CODE_FILECHOOSER for the single Uri one), which hands it to the callback and
 * calls uploadReset().
 */
public class CoffeeWebChromeClient extends WebChromeClient {

    private final Activity activity;
    private final OnWebViewListener listener;

    private WebViewDialog webviewDialog;
    private ValueCallback<Uri[]> mUploadMessages;
    private ValueCallback<Uri> mUploadMessage;
    private String imageFilePath;
    private String videoFilePath;

    public CoffeeWebChromeClient(Activity activity, OnWebViewListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (listener != null) {
            listener.onProgressChanged(newProgress);
        }
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        if (webviewDialog == null) {
            webviewDialog = new WebViewDialog(activity);
        }
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(webviewDialog.addWebView());
        resultMsg.sendToTarget();
        return true;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // a callback left unanswered would keep the page's file input waiting
        if (mUploadMessages != null) {
            mUploadMessages.onReceiveValue(null);
        }
        mUploadMessages = filePathCallback;
        String[] acceptTypes = fileChooserParams.getAcceptTypes();
        startChooser(acceptTypes.length > 0 ? acceptTypes[0] : "", Variable.REQUEST_CODE_FILECHOOSER5);
        return true;
    }

    /** Called by the WebView before Android 5.0. */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        mUploadMessage = uploadMsg;
        startChooser(acceptType, Variable.REQUEST_CODE_FILECHOOSER);
    }

    /**
     * Offers a file of acceptType, a photo or a video. Photos and videos are written to the app's
     * pictures folder; their file Uris are kept in Variable.mList_UploadUri and their paths here,
     * since a camera answers without data.
     */
    private void startChooser(String acceptType, int requestCode) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        String stamp = String.valueOf(System.currentTimeMillis());
        File imageFile = new File(dir, "IMG_" + stamp + ".jpg");
        File videoFile = new File(dir, "VID_" + stamp + ".mp4");
        imageFilePath = imageFile.getAbsolutePath();
        videoFilePath = videoFile.getAbsolutePath();
        Variable.mList_UploadUri.clear();
        Variable.mList_UploadUri.add(Uri.fromFile(imageFile));
        Variable.mList_UploadUri.add(Uri.fromFile(videoFile));

        Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentIntent.setType(acceptType == null || acceptType.equals("") ? "*/*" : acceptType);

        Intent chooser = Intent.createChooser(contentIntent, null);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{
                captureIntent(MediaStore.ACTION_IMAGE_CAPTURE, imageFile),
                captureIntent(MediaStore.ACTION_VIDEO_CAPTURE, videoFile)});
        activity.startActivityForResult(chooser, requestCode);
    }

    // The camera gets the file through the app's FileProvider ("<package>.fileprovider").
    private Intent captureIntent(String action, File file) {
        Intent intent = new Intent(action);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    public WebViewDialog getWebviewDialog() {
        return webviewDialog;
    }

    public ValueCallback<Uri[]> getmUploadMessages() {
        return mUploadMessages;
    }

    public ValueCallback<Uri> getmUploadMessage() {
        return mUploadMessage;
    }

    public String getImageFilePath() {
        return imageFilePath;
    }

    public String getVideoFilePath() {
        return videoFilePath;
    }

    /** Forgets the answered callback and the capture files. */
    public void uploadReset() {
        mUploadMessages = null;
        mUploadMessage = null;
        imageFilePath = null;
        videoFilePath = null;
    }
}
