/*
 * Hosts a single CoffeeWebView that opens the URL from the launching intent. The title and back
 * icon close the screen, and swipe-to-refresh reloads the page. Load callbacks arrive through the
 * OnWebViewListener built in onInitialListener, which shares the error and check_load flags: a
 * start clears the error flag, certain receive errors set it, and the finish callback either
 * offers a retry dialog or marks the load as done. Results from file chooser activities are passed
 * back to the web chrome client's pending upload callbacks in onActivityResult, and new intents
 * load their URL into the same view.
 */
package com.selnetix.kaffapoint.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.contants.Variable;
import com.selnetix.kaffapoint.utils.CommonUtils;
import com.selnetix.kaffapoint.utils.NetworkUtil;
import com.selnetix.kaffapoint.utils.SettingsUtil;
import com.selnetix.kaffapoint.webview.CoffeeWebView;
import com.selnetix.kaffapoint.webview.client.CoffeeWebChromeClient;
import com.selnetix.kaffapoint.webview.dialog.WebViewDialog;
import com.selnetix.kaffapoint.webview.interfaces.OnWebViewListener;

import java.io.File;

/**
 * 웹페이지 전용으로 사용되는 화면/activity
 */

public class WebActivity extends AppCompatActivity {
    private SwipeRefreshLayout refreshLayout;
    public CoffeeWebView webView;
    private String startUrl;
    /**
     * True only after a page finished with no flagged error; a refresh or a failed finish sets it
     * back to false.
     */
    boolean check_load = false;
    /**
     * Set by onReceivedError during a load, then read and cleared by onFinish; onStarted resets it
     * so an error from an earlier page does not carry over.
     */
    boolean error = false;
    private OnWebViewListener onWebViewListner;
    /**
     * Acts only on the locale-change action and forwards the Configuration in its "config" extra
     * to onConfigurationChanged.
     */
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
    public int g_iPageIdx = 0;

    String keyword;

    String code = "001001", page = "1", langCd = "KOR", goodsNo = "";

    String channelCd = "0000000001", brandYn;

    public String g_Title;

    //툴바 관련
    TextView tvTitle;
    ImageView btBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);

        // Stores the push token held in Variable.token through SettingsUtil before any page is
        // loaded.
        SettingsUtil.setPushRegistrationId(this, Variable.token);

        // onInitialize looks up the title views, so it has to run after setContentView.
        onInitialize();

        webView = (CoffeeWebView) findViewById(R.id.webView);
        Intent intent = getIntent();
        // startUrl is taken only from the launch intent; URLs loaded later through onNewIntent do
        // not replace it, so onBackPressed keeps comparing against the first one.
        if (intent.hasExtra("url")) {
            startUrl = intent.getStringExtra("url");
        }
        // Must run before webView.init: it creates onWebViewListner, which would otherwise still
        // be null when handed to the view.
        onInitialListener();
        ProgressBar progress_bar = (ProgressBar) findViewById(R.id.progress_circular);
        webView.init(this, null, progress_bar, onWebViewListner);
        webView.loadUrl(startUrl);
    }

    private void onInitialListener(){//      새로고침 적용
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing check_load here keeps it false until onFinish of the reloaded page
                // succeeds.
                check_load = false;
                webView.reload();
            }
        });

        onWebViewListner = new OnWebViewListener() {
            @Override
            public void onShowNetworkDialog(String message) {
                showNetworkDialog(message);
            }

            @Override
            public void onShow3gLteConnectDialog(String message) {
                show3gLteSettingDialog(message);
            }

            @Override
            public boolean onUrlChange(String url) {
                return false;
            }

            @Override
            public void onStarted(String url) {
                error = false;
            }

            @Override
            public void onFinish(String url) {
                // When onReceivedError flagged this load, the flag is consumed and the retry
                // dialog gets the finishing URL, so choosing retry loads that same address again.
                if (error) {
                    check_load = false;
                    error = false;
                    showNetworkDialog(url);
                }else{
                    check_load = true;
                }
                // Runs on both branches, so the refresh spinner stops whether the load succeeded
                // or failed.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onReceivedError(int errorCode, String description, String failingUrl) {
                // Only these six error codes mark the load as failed; any other code leaves the
                // flag untouched, and the page counts as loaded at onFinish.
                if( (errorCode == -14) || (errorCode == -12) || (errorCode == -8)|| (errorCode == -6)|| (errorCode == -2) || (errorCode == -1)  ){
                    error = true;
                }
            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {

            }

            @Override
            public void onProgressChanged(int newProgress) {
            }
        };
    }

    // 상단 타이틀 바 만들기
    private void onInitialize(){
        // 타이틀에 값 적용하기
        final Intent intent = getIntent();
        g_Title = intent.getStringExtra("title");

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(g_Title);

        //타이틀 눌렀을 때 화면을 닫아준다.
        View.OnClickListener backListener = new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // 종료
                finish();
            }
        };

        btBack = (ImageView)findViewById(R.id.ivBack);
        btBack.setOnClickListener(backListener);

        tvTitle.setOnClickListener(backListener);
    }

    public void show3gLteSettingDialog(final String url) {
        // 3G/LTE 데이터 사용 설정 확인 요청
        String confirmPosBtnStr;
        // The positive button text depends on the OS level: one string from Lollipop on, another
        // on older versions; both lead to the same action below.
        if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            confirmPosBtnStr = getString(R.string.network_setting);
        } else {
            confirmPosBtnStr = getString(R.string.use_3g_lte);
        }

        CommonUtils.createYesNoDialog(this, null, getString(R.string.network_warning_message), confirmPosBtnStr, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                    switch (which) {
                        // Only the positive button acts, asking NetworkUtil to enable mobile data;
                        // cancel just closes the dialog.
                        case DialogInterface.BUTTON_POSITIVE:
                            // 3G/LTE 데이터 사용 설정 추가
                            NetworkUtil.useMobileNetwork(getBaseContext(), true);
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            break;
                    }
            }
        }).show();
    }

    public void removeWebViewFromWebDialog(final WebView view) {
        // The dialog belongs to the chrome client; when it has none, there is nothing to remove
        // and the call returns.
        final WebViewDialog webDialog = webView.getCoffeeWebChromeClient().getWebviewDialog();
        if (webDialog == null)
            return;

        webDialog.removeWebView(view);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent reuses this activity and its web view: a "url" extra is loaded in place,
        // and a missing one leaves the current page showing.
        String url = intent.getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // REQUEST_CODE_FILECHOOSER answers a single-Uri upload callback and
        // REQUEST_CODE_FILECHOOSER5 an array callback; any other code goes to the superclass.
        if (requestCode == Variable.REQUEST_CODE_FILECHOOSER) {
            final CoffeeWebChromeClient webChromeClient = webView.getCoffeeWebChromeClient();
            // With no pending callback there is nothing to answer, so the result is dropped.
            if (webChromeClient.getmUploadMessage() == null)
                return;

            Uri result = null;

            try {
                if (resultCode == RESULT_OK) {
                    // A successful result with no intent is read from the paths the chrome client
                    // prepared: the image path is tried first, and the video path only when no
                    // image file exists.
                    if (intent == null) {
                        result = getFileUri(webChromeClient.getImageFilePath());
                        if (result == null) {
                            result = getFileUri(webChromeClient.getVideoFilePath());
                        }
                        if (result != null) {
                            // The media scanner broadcast makes the newly written file known to
                            // the system media store.
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result);
                            sendBroadcast(mediaScanIntent);
                        }
                    } else {
                        result = intent.getData();
                    }
                }
            } catch (Exception e) {
                // On any exception, result keeps whatever it held before, so the callback below is
                // still called, possibly with null.
                Toast.makeText(getApplicationContext(), R.string.file_choose_fail, Toast.LENGTH_LONG).show();
            }
            // The callback is answered on every path, with null for a cancelled pick; then the
            // client state and the shared upload list are reset for the next chooser.
            webChromeClient.getmUploadMessage().onReceiveValue(result);
            webChromeClient.uploadReset();
            Variable.mList_UploadUri.clear();
        } else if (requestCode == Variable.REQUEST_CODE_FILECHOOSER5) {
            final CoffeeWebChromeClient webChromeClient = webView.getCoffeeWebChromeClient();
            if (webChromeClient.getmUploadMessages() == null)
                return;

            Uri[] results = null;
            // A cancelled pick gives null and the callback gets a null array; one picked file
            // gives a one-element array.
            Uri result = getActivityResultData(intent, resultCode);
            if (result == null) {
                webChromeClient.getmUploadMessages().onReceiveValue(results);
            } else {
                results = new Uri[]{result};
                webChromeClient.getmUploadMessages().onReceiveValue(results);
            }
            webChromeClient.uploadReset();
            Variable.mList_UploadUri.clear();
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }
    
    /**
     * 업로드 파일 관련해서 파일 정보 얻기
     */
    private Uri getActivityResultData(Intent intent, int resultCode) {
        Uri result = null;
        // A non-OK result always yields null, whatever the intent or the upload list hold.
        if (resultCode != RESULT_OK) {
            return result;
        }
        if (intent != null) {
            result = intent.getData();
        }
        // With no Uri in the intent, the first entry of Variable.mList_UploadUri whose file exists
        // and is not empty is used; existFile also sends it to the media scanner.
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

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()){

            // When the screen was opened with the fixed settings-page address, back closes the
            // activity even if the page history could go back; for any other start URL, back walks
            // the web history first.
            if(!startUrl.equals("http://www.point-app.example/mypage/setConfig.jsp")) {
                webView.goBack();
            }else{
                super.onBackPressed();
            }
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void showNetworkDialog(final String url) {
        // Retry loads the given URL again; the negative button hands RESULT_OK with an "exit"
        // extra set to true back to the caller and closes this screen.
        CommonUtils.createYesNoDialog(this, null, getString(R.string.alert_not_connect_internet), getString(R.string.retry), getString(R.string.exit_app), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        webView.loadUrl(url);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        Intent intent = new Intent();
                        intent.putExtra("exit", true);
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                }
            }
        }).show();
    }

    private Uri getFileUri(final String fileStorePath) {
        // Returns a file Uri only for a non-null path whose file exists, otherwise null, which
        // lets the caller fall through to the next candidate path.
        if (fileStorePath != null) {
            final File file = new File(fileStorePath);
            if (file.exists()) {
                return Uri.fromFile(file);
            }
        }
        return null;
    }

    private void checkInternetAndSaveTraffic() {

    }

    private boolean existFile(final Uri uri) {
        final String fileStorePath = uri.getPath();
        final File file = new File(fileStorePath);
        // An existing but empty file counts as missing, so a zero-length capture is skipped in
        // favour of the next Uri in the list.
        if (file.exists() && file.length() > 0) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(uri);
            sendBroadcast(mediaScanIntent);
            return true;
        }
        return false;
    }
}
