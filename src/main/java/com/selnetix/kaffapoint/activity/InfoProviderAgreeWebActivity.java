/*
 * Shows a terms or policy page in a CoffeeWebView with an optional agree bar. It either records
 * first-run consent or returns the user's choice to the caller. onCreate reads the "page" and
 * "title" extras and picks the URL and bar visibility in onInitialize. It then wires the buttons,
 * builds the web view listener, and initialises and loads the web view. The listener shares the
 * error and check_load flags across load callbacks and opens a retry dialog when a load fails.
 * onActivityResult feeds file chooser results back to the web view's chrome client.
 */
package com.selnetix.kaffapoint.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.contants.Variable;
import com.selnetix.kaffapoint.utils.CommonUtils;
import com.selnetix.kaffapoint.utils.IntentUtils;
import com.selnetix.kaffapoint.utils.NetworkUtil;
import com.selnetix.kaffapoint.utils.StringUtils;
import com.selnetix.kaffapoint.webview.CoffeeWebView;
import com.selnetix.kaffapoint.webview.client.CoffeeWebChromeClient;
import com.selnetix.kaffapoint.webview.dialog.WebViewDialog;
import com.selnetix.kaffapoint.webview.interfaces.CoffeeInterface;
import com.selnetix.kaffapoint.webview.interfaces.OnWebViewListener;

import java.io.File;
import java.util.HashMap;

public class InfoProviderAgreeWebActivity extends AppCompatActivity {

    private CollapsingToolbarLayout    collapsingToolbarLayout;

    /**
     * Built in onInitialListener and handed to webView.init, so it must exist before init runs.
     */
    private OnWebViewListener onWebViewListner;
    private ProgressDialog    mProgressDialog;

    private String            startUrl;
    /**
     * check_load is true after the last page finished without a listed error, and false after a
     * failed one.
     */
    boolean                              check_load = false;
    /**
     * error is set by onReceivedError during a load, cleared by onStarted, and read and reset in
     * onFinish.
     */
    boolean                              error      = false;

    public static String GPS_PROVIDER_AGREE = "GPS_PROVIDER_AGREE";

    public  CoffeeWebView              webView;

    /**
     * Page index from the "page" extra. 0 is the consent flow that stores the flag and moves on. 1
     * to 4 return a result to the caller, and 3 and 4 also hide the agree bar.
     */
    public int g_iPageIdx = 0;

    String code  = "001001";
    String page  = "1";
    String title = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_info_provider_web);

        Intent intent = getIntent();
        if(intent.hasExtra("page"))
        {
            // The fallback "0" is passed to StringUtils.null2string. A non-numeric value reaching
            // parseInt throws NumberFormatException.
            g_iPageIdx = Integer.parseInt(StringUtils.null2string(intent.getStringExtra("page"), "0"));
        }

        if(intent.hasExtra("title"))
        {
            title = StringUtils.null2string(intent.getStringExtra("title"), "");
        }

        setupToolbar(title);

        // onInitialize must run before the loadUrl call below because it sets startUrl.
        onInitialize();
        setEventListener();

        webView = (CoffeeWebView) findViewById(R.id.webView);

        // The listener is created before webView.init so that init receives it rather than null.
        // This call also opens the progress dialog that onFinish later closes.
        onInitialListener();


        ProgressBar progressBar = (ProgressBar)findViewById(R.id.progress_circular);
        webView.init(InfoProviderAgreeWebActivity.this, null, progressBar, onWebViewListner);

        // 웹뷰를 호출하기 위한 URL
        webView.loadUrl(startUrl);

        webView.getCoffeeInterface();
        // Registers mInterfaceHandler with CoffeeInterface. onDestroy unregisters it by passing
        // null.
        CoffeeInterface.setHandler(mInterfaceHandler);
    }

    private void setEventListener()
    {
        ((Button)findViewById(R.id.btnAgreeYes)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the consent flow, agreeing stores "Y" under the key InfoProviderAgreeAct
                // uses, then hands off to GpsConfirmInstallAct.
                if(g_iPageIdx == 0) {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(InfoProviderAgreeWebActivity.this);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString(InfoProviderAgreeAct.GPS_PROVIDER_AGREE, "Y");
                    // commit writes synchronously, so the flag is stored before the next activity
                    // starts.
                    editor.commit();

                    IntentUtils.onActionNextActivityWithFinish(InfoProviderAgreeWebActivity.this, GpsConfirmInstallAct.class, new HashMap<>(), InfoProviderAgreeWebActivity.this);
                }
                else
                {
                    // When opened for a result, both buttons report RESULT_OK and differ only in
                    // the "ret" extra ("1" agree, "0" decline). Callers must read that extra to
                    // learn the choice.
                    Intent intent = new Intent();
                    intent.putExtra("ret", "1");
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });

        ((Button)findViewById(R.id.btnAgreeNo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining in the consent flow only shows a toast and keeps the user on this
                // screen.
                if(g_iPageIdx == 0) {
                    Toast.makeText(InfoProviderAgreeWebActivity.this, getResources().getString(R.string.text_go_ok_button), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Intent intent = new Intent();
                    intent.putExtra("ret", "0");
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    private void onInitialize() {

        LinearLayout llAgree = (LinearLayout)findViewById(R.id.llAgree);

        // Indices 0 and 1 load the terms page with the bar shown, and 2 loads the policy page with
        // it shown. 3 and 4 show terms or policy with the bar gone. Any other index leaves
        // startUrl unset and the bar as laid out.
        if(g_iPageIdx == 0)
        {
            startUrl = String.format("http://%s%s", "www.pointshop.example", "/about/term.do");
            llAgree.setVisibility(View.VISIBLE);
        }
        else if(g_iPageIdx == 1)
        {
            startUrl = String.format("http://%s%s", "www.pointshop.example", "/about/term.do");
            llAgree.setVisibility(View.VISIBLE);
        }
        else if(g_iPageIdx == 2)
        {
            startUrl = String.format("http://%s%s", "www.pointshop.example", "/about/policy.do");
            llAgree.setVisibility(View.VISIBLE);
        }
        else if(g_iPageIdx == 3)
        {
            startUrl = String.format("http://%s%s", "www.pointshop.example", "/about/term.do");
            llAgree.setVisibility(View.GONE);
        }
        else if(g_iPageIdx == 4)
        {
            startUrl = String.format("http://%s%s", "www.pointshop.example", "/about/policy.do");
            llAgree.setVisibility(View.GONE);
        }
    }

    private void onInitialListener() {
        // 웹뷰 리스너 초기화
        onProgressDialogOn("");
        // onStarted clears error, and onReceivedError sets it only for the six listed codes.
        // onFinish closes the progress dialog and either shows the retry dialog or marks the load
        // good. Example: a host lookup failure sets error, so onFinish resets both flags and calls
        // showNetworkDialog with the finishing url.
        onWebViewListner = new OnWebViewListener() {
            public void onStarted(String url) {
                error = false;
            }

            @Override
            public boolean onUrlChange(String url) {
                return false;
            }

            public void onFinish(String url) {
                onProgressDialogOff();
                if (error) {
                    check_load = false;
                    error = false;
                    showNetworkDialog(url);
                } else {
                    check_load = true;
                }
            }

            public void onReceivedError(int errorCode, String description,
                                        String failingUrl) {
                if (errorCode == WebViewClient.ERROR_FILE_NOT_FOUND
                        || errorCode == WebViewClient.ERROR_BAD_URL
                        || errorCode == WebViewClient.ERROR_TIMEOUT
                        || errorCode == WebViewClient.ERROR_CONNECT
                        || errorCode == WebViewClient.ERROR_HOST_LOOKUP
                        || errorCode == WebViewClient.ERROR_UNKNOWN
                        ) {
                    error = true;
                }
            }

            @Override
            public void onShowNetworkDialog(String url) {
                showNetworkDialog(url);
            }

            @Override
            public void onShow3gLteConnectDialog(String url) {
                show3gLteSettingDialog(url);
            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
            }

            @Override
            public void onProgressChanged(int newProgress) {
            }
        };
    }

    /**
     * Offers mobile data after a network warning. From Lollipop on, the positive button is
     * labelled as network settings instead. Either way the positive button calls
     * NetworkUtil.useMobileNetwork with true, and Cancel does nothing.
     */
    public void show3gLteSettingDialog(final String url) {

        String title = null;
        String posText = getString(R.string.use_3g_lte);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            posText = getString(R.string.network_setting);
        }

        String postText = getString(R.string.cancel);

        CommonUtils.createYesNoDialog(InfoProviderAgreeWebActivity.this, title, getString(R.string.network_warning_message), posText, postText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // confirm
                if (whichButton == DialogInterface.BUTTON_POSITIVE) {
                    NetworkUtil.useMobileNetwork(getBaseContext(), true);
                }
                // Cancel
                else if (whichButton == DialogInterface.BUTTON_NEGATIVE) {
                }
            }
        }).show();
    }

    public void removeWebViewFromWebDialog(WebView v) {

        // The dialog is taken from the chrome client and may be null, in which case nothing is
        // removed.
        WebViewDialog dialog = this.webView.getCoffeeWebChromeClient().getWebviewDialog();

        if (dialog != null) {
            dialog.removeWebView(v);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reuses the existing web view: a "url" extra, if present, is loaded in place of the
        // current page.
        String url = intent.getStringExtra("url");

        if (url != null) {
            webView.loadUrl(url);
        }

        super.onNewIntent(intent);
    }


    // Delivers file chooser results back to the web view
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // FILECHOOSER5 answers the array callback from getmUploadMessages, and FILECHOOSER answers
        // the single-URI callback from getmUploadMessage. Each returns early if its callback is
        // null. Otherwise it answers the callback, resets the client and clears mList_UploadUri.
        switch (requestCode) {
            case Variable.REQUEST_CODE_FILECHOOSER5: {
                CoffeeWebChromeClient client = webView.getCoffeeWebChromeClient();
                if (client.getmUploadMessages() == null) {
                    return;
                }
                Uri result = getActivityResultData(intent, resultCode);
                if (result == null) {
                    // 이미지 업로드 취소시 웹뷰의 로딩 애니메이션을 중지 시킨다.
                    client.getmUploadMessages().onReceiveValue(null);
                } else {
                    // Wraps the single chosen URI in a one-element array for the array callback.
                    Uri[] uriArray = {result};
                    client.getmUploadMessages().onReceiveValue(uriArray);
                }
                client.uploadReset();
                Variable.mList_UploadUri.clear();
                break;
            }
            case Variable.REQUEST_CODE_FILECHOOSER: {

                CoffeeWebChromeClient client = webView.getCoffeeWebChromeClient();
                if (client.getmUploadMessage() == null) {
                    return;
                }

                Uri result = null;

                if (resultCode == RESULT_OK) {
                    try {
                        // With no returned intent, the client's image path is tried first, then
                        // its video path. A file found there is announced to the media scanner.
                        if (intent == null) {
                            result = getFileUri(client.getImageFilePath());
                            if (result == null) {
                                result = getFileUri(client.getVideoFilePath());
                            }
                            if (result != null) {
                                Intent refresh = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result);
                                sendBroadcast(refresh);
                            }
                        } else {
                            result = intent.getData();
                        }
                    } catch (Exception e) {
                        // On any exception the toast is shown, and result stays null but is still
                        // delivered below.
                        Toast.makeText(getApplicationContext(), R.string.file_choose_fail, Toast.LENGTH_LONG).show();
                    }
                }
                // The callback is answered even on cancel or failure, with null, before the client
                // is reset.
                client.getmUploadMessage().onReceiveValue(result);
                client.uploadReset();
                Variable.mList_UploadUri.clear();
                break;
            }
            default:
                super.onActivityResult(requestCode, resultCode, intent);
                break;
        }
    }

    /**
     * Returns null unless resultCode is RESULT_OK. Otherwise it uses the intent's data, or, when
     * that is missing, the first URI in mList_UploadUri whose file exists and is non-empty.
     * Example: no intent data and a list holding an empty file and then a 20-byte file yields the
     * second URI.
     */
    private Uri getActivityResultData(Intent intent, int resultCode) {
        if (resultCode != RESULT_OK) {
            return null;
        }

        Uri result = null;

        result = intent == null ? null : intent.getData();
        if (result == null) {
            for (Uri uri : Variable.mList_UploadUri) {
                if (existFile(uri)) {
                    result = uri;
                    break;
                }
            }
        }
        return result;
    }


    /**
     * Makes the layout's Toolbar the action bar with an Up button and the given title, and turns
     * off the collapsing layout's own title.
     */
    private void setupToolbar(String pageTitle) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // Show the Up button in the action bar.
        actionBar.setDisplayHomeAsUpEnabled(true);

        actionBar.setTitle(pageTitle);

        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitleEnabled(false);
    }

    private void addIngredientsList(LinearLayout view, String[] ingredientsList) {
        for (int i = 0; i < ingredientsList.length; i++) {
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);

            CheckBox checkBox = new CheckBox(this);
            checkBox.setTextColor(getResources().getColor(R.color.material_grey_600));
            checkBox.setText(ingredientsList[i]);

            layout.addView(checkBox);
            view.addView(layout);
        }
    }


    /**
     * Receives messages through CoffeeInterface once onCreate registers it. Only code 1001 is
     * matched, and other codes fall through.
     */
    private Handler mInterfaceHandler = new Handler() {

        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1001:

                    String jsonData = msg.obj.toString();

                    break;
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items, so this activity contributes no menu entries.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The Up arrow is routed through onBackPressed, so it follows web history the same way the
        // back key does.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // Steps back through web history while possible unless startUrl equals one fixed address.
        // In that case, or with no history, the activity finishes.
        if (webView.canGoBack()) {
            if (!startUrl.equals("http://www.pointshop.examplemypage/setConfig.jsp")) {
                webView.goBack();
            } else {
                onBackPressd();
            }
        } else {
            onBackPressd();
        }
    }


    private void onBackPressd() {

        finish();
    }


    // 재시도, 종료 Dialog
    public void showNetworkDialog(final String url) {

        String title = null;
        String posText = getString(R.string.retry);
        String postText = getString(R.string.exit_app);

        CommonUtils.createYesNoDialog(InfoProviderAgreeWebActivity.this, title, getString(R.string.alert_not_connect_internet),
                posText, postText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            // 재시도.
                            case DialogInterface.BUTTON_POSITIVE: {
                                webView.loadUrl(url);

                                break;
                            }
                            case DialogInterface.BUTTON_NEGATIVE: {
                                Intent intent = new Intent();
                                intent.putExtra("ret", "0");
                                setResult(Activity.RESULT_OK, intent);

                                finish();
                                break;
                            }
                        }
                    }
                }).show();
    }

    /**
     * Returns a file URI only when the path is non-null and the file exists, otherwise null.
     */
    private Uri getFileUri(String filePath) {
        Uri result = null;
        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists()) {
                result = Uri.fromFile(file);
            }
        }
        return result;
    }

    /**
     * True only for an existing non-empty file, and each match is also broadcast to the media
     * scanner. getActivityResultData stops at the first match, so only that file is scanned.
     */
    private boolean existFile(Uri uri) {
        boolean result = false;
        String filePath = uri.getPath();
        File file = new File(filePath);
        if (file.exists() && file.length() > 0) {
            result = true;
            // 갤러리 새로고침
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(uri);
            sendBroadcast(intent);
        }
        return result;
    }

    /**
     * Creates the dialog once and reuses it afterwards. The message is applied only when the
     * dialog is first created.
     */
    private void onProgressDialogOn(String message) {

        if(mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(this, "Processing", message, true);
        } else {
            mProgressDialog.show();
        }
    }

    /**
     * mProgressDialog is non-null here because onInitialListener opens it before the listener that
     * calls this method exists.
     */
    private void onProgressDialogOff() {
        mProgressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Dismisses a still-showing dialog before the window goes away, then unregisters the
        // CoffeeInterface handler set in onCreate.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        CoffeeInterface.setHandler(null);
        super.onDestroy();
    }

    private BroadcastReceiver localeChangeReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (intent.getAction().equals("com.rapids.benikea.ACTION_CHANGE_LOCALE")) {
                Configuration config = intent.getParcelableExtra("config");
                onConfigurationChanged(config);
            }
        }
    };
}
