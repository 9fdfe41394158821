/*
 * Shows one cafe's detail page in a custom web view and connects that page to native features: a
 * favorite toggle, coupon QR screens, a membership barcode, file uploads and network-error
 * dialogs. onCreate reads the CafeBean extra, builds the detail URL from its index and starts an
 * asynchronous cafe-info request. It then lets "start_url" or "url" extras replace that URL and
 * builds the web listener before handing it to the view. cafeInfoBean is filled only when the
 * request returns, so the favorite icon and showQRCode wait for it. Every exit path calls
 * setResult with RESULT_OK and tells the caller what happened through the "ret" extra ("0" or
 * "1").
 */
package com.selnetix.kaffapoint.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.async.IfReturnWithString;
import com.selnetix.kaffapoint.comm.ParsingArray;
import com.selnetix.kaffapoint.comm.WebServerRequest;
import com.selnetix.kaffapoint.contants.ShareClass;
import com.selnetix.kaffapoint.contants.Variable;
import com.selnetix.kaffapoint.database.DBRunner;
import com.selnetix.kaffapoint.exceptions.WriteException;
import com.selnetix.kaffapoint.model.CafeBean;
import com.selnetix.kaffapoint.model.CafeInfoBean;
import com.selnetix.kaffapoint.model.CouponBean;
import com.selnetix.kaffapoint.utils.AlertUtil;
import com.selnetix.kaffapoint.utils.CommonUtils;
import com.selnetix.kaffapoint.utils.ImageUtils;
import com.selnetix.kaffapoint.utils.NetworkUtil;
import com.selnetix.kaffapoint.utils.StringUtils;
import com.selnetix.kaffapoint.webview.CoffeeWebView;
import com.selnetix.kaffapoint.webview.dialog.WebViewDialog;
import com.selnetix.kaffapoint.webview.interfaces.CoffeeInterface;
import com.selnetix.kaffapoint.webview.interfaces.OnWebViewListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CafeGuideWebActivity extends AppCompatActivity {
    /**
     * Used twice: as the intent extra key for the CafeBean and as the shared-element transition
     * name in navigate.
     */
    public static final String EXTRA_OBJCT = "obj";

    /**
     * Read from the launching intent in onCreate; its index becomes cafeNo, its name becomes the
     * toolbar title, and it is forwarded to the menu activity and the QR screen.
     */
    private CafeBean cafeVo;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private View parent_view;

    private FloatingActionButton fab;

    String keyword;
    String g_favoriteYn;
    String hidden_yn;

    CafeInfoBean cafeInfoBean;

    /**
     * Set by onFinish: true when the last page finished without one of the error codes that
     * onReceivedError listens for.
     */
    boolean check_load = false;
    /**
     * Raised by onReceivedError during a load and consumed by onFinish, which clears it before
     * showing the retry dialog.
     */
    boolean error = false;

    public int g_iPageIdx = 0;

    String code = "012001";
    String page = "1";
    String langCd = "KOR";

    /**
     * Stays "0" until onCreate copies the cafe index in, which must happen before onInitialize
     * embeds it in the start URL.
     */
    String cafeNo = "0";
    String channelCd = "0000000001";

    /**
     * Created on first use by onProgressDialogOn and reused after that; onProgressDialogOff
     * assumes it already exists.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Must be assigned by onInitialListener before webView.init, which receives this reference.
     */
    private OnWebViewListener onWebViewListner;
    private String startUrl;
    CoffeeInterface coffeeInterface;

    public CoffeeWebView webView;
    String openUrl;


    /**
     * Registered with CoffeeInterface in onCreate. Only messages with what 1001 are handled; the
     * payload is split on newlines, the first line goes into a local, and when the second line is
     * exactly "1" the activity finishes with ret "1". For example "abc\n1" gives ["abc","1"] and
     * closes the screen, while "abc" alone gives one item and is ignored.
     */
    private Handler mInterfaceHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                String data = msg.obj.toString();
                List<String> items = Arrays.asList(data.split("\n"));

                if (items.size() > 1) {
                    String keyword = items.get(0).toString();

                    if (items.get(1).toString().equals("1")) {
                        Intent in = new Intent();
                        in.putExtra("ret", "1");
                        setResult(RESULT_OK, in);
                        finish();
                    }
                }
            }
        }
    };

    /**
     * Ignores a null intent; for the matching action it passes the Configuration carried in the
     * "config" extra to onConfigurationChanged.
     */
    private BroadcastReceiver localeChangeReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Locale 변경될 경우에 대해서 처리
            if (intent == null) return;
            if (intent.getAction().equals("com.rapids.benikea.ACTION_CHANGE_LOCALE")) {
                Configuration newConfig = intent.getParcelableExtra("config");
                onConfigurationChanged(newConfig);
            }
        }
    };

    /**
     * Starts this screen for a result under ShareClass.REQUEST_HOME, with a scene transition on
     * transitionImage. FLAG_ACTIVITY_SINGLE_TOP means an instance already on top gets onNewIntent
     * instead of a new copy.
     */
    public static void navigate(Activity activity, View transitionImage, CafeBean cafeVo) {
        Intent intent = new Intent(activity, CafeGuideWebActivity.class);
        intent.putExtra(EXTRA_OBJCT, cafeVo);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, transitionImage, EXTRA_OBJCT);
        ActivityCompat.startActivityForResult(activity, intent, ShareClass.REQUEST_HOME, options.toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cafe_guide_web);
        parent_view = findViewById(android.R.id.content);

        Log.d("web_test", "onCreate 호출");

        // The launching intent must carry a CafeBean under EXTRA_OBJCT; the following lines
        // dereference it right away.
        cafeVo = (CafeBean) getIntent().getSerializableExtra(EXTRA_OBJCT);
        setupToolbar(cafeVo.getCafeName());

        // cafeNo is set before onInitialize because the URL built there embeds it.
        cafeNo = cafeVo.getIdx();
        onInitialize();

        // Asynchronous: the info callback can run before or after the web page loads, and it may
        // finish the activity if parsing fails.
        onSetCafeInformation();

        webView = (CoffeeWebView)findViewById(R.id.webView);

        Intent intent = getIntent();
        // An explicit "start_url" extra wins over "url", and either one replaces the detail URL
        // that onInitialize built; with neither, the detail URL is kept.
        if(intent.hasExtra("start_url")) {
            startUrl = intent.getStringExtra("start_url");
        } else if (intent.hasExtra("url")) {
            startUrl = intent.getStringExtra("url");
        }

        // init webview.
        onInitialListener();

        ProgressBar progress = (ProgressBar)findViewById(R.id.progress_circular);

        // onInitialListener has already shown the progress dialog, and this listener's onFinish
        // dismisses it once the first page ends.
        webView.init(this, null, progress, onWebViewListner);
        webView.loadUrl(startUrl);

        // webview set interface
        webView.getCoffeeInterface();
        // Hands mInterfaceHandler to CoffeeInterface so that messages from the page's JavaScript
        // interface reach the 1001 branch above.
        CoffeeInterface.setHandler(mInterfaceHandler);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("web_test", "OnResume ok");
        // Opens the coupon QR screen when a "cpIndex" extra is present. showQRCode does nothing
        // until cafeInfoBean is loaded, which is why the info callback makes the same call.
        if(getIntent().hasExtra("cpIndex") == true) {
            showQRCode(getIntent().getStringExtra("cpIndex"));
        }
    }

    private void onSetCafeInformation() {
        // Sends the token, the cafe number and the user's last known latitude and longitude,
        // converted to strings.
        WebServerRequest.getCafeinfo(CafeGuideWebActivity.this, ShareClass.TOKEN, cafeNo, String.valueOf(ShareClass.MY_LATITUDE), String.valueOf(ShareClass.MY_LONGITUDE), new IfReturnWithString() {
            @Override
            public void onReturnTrue(ShareClass.MODE_TYPE mode, String string) {
                // A null bean means the response could not be parsed. The user gets a toast, the
                // progress dialog is closed and the activity finishes without a result being set.
                cafeInfoBean = ParsingArray.getBeanForCafeInfo(CafeGuideWebActivity.this,string);

                if(cafeInfoBean == null) {
                    Toast.makeText(CafeGuideWebActivity.this, getResources().getString(R.string.text_checking), Toast.LENGTH_SHORT).show();
                    onProgressDialogOff();
                    finish();
                    return;
                }
                // Runs only after a successful parse, so the favorite icon always reflects server
                // data.
                onProcForFavorite(cafeInfoBean);
                if(getIntent().hasExtra("cpIndex") == true) {
                    showQRCode(getIntent().getStringExtra("cpIndex"));
                }
            }
        });
    }

    private void onInitialize() {
        // Every piece is joined with plain %s, so token "T" and cafeNo "42" give the detail path
        // ending in "?token=T&cafeNo=42", with no URL encoding.
        startUrl = String.format("http://%s%s%s%s%s", "www.coffee-app.example","/mobile/cafe/cafeDetail.do?token=",ShareClass.TOKEN,"&cafeNo=",cafeNo);
        g_favoriteYn = getIntent().getStringExtra("favorite_yn");
        Log.d("url", startUrl);
    }

    /**
     * Sets the icon from the asterisk flag ("1" shows fav2, anything else fav1) and installs the
     * click toggle. The flag and icon change before the server replies, and each request callback
     * only shows a toast.
     */
    private void onProcForFavorite(CafeInfoBean cafeInfo) {
        final ImageView ivFavorite = (ImageView)findViewById(R.id.tbFavorite);

        if(cafeInfo.getAsterisk().equals("1")){
            ivFavorite.setImageResource(R.drawable.fav2);
        } else {
            ivFavorite.setImageResource(R.drawable.fav1);
        }

        ivFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null login result means the user is not signed in, so the toggle is refused
                // and no request is sent.
                if (ShareClass.arrLoginResult == null) {
                    AlertUtil.onAlarmMessage(
                            CafeGuideWebActivity.this,
                            getResources().getString(R.string.text_you_need_to_login));
                    return;
                }

                if(cafeInfo.getAsterisk().equals("1")) {
                    cafeInfo.setAsterisk("0");
                    ivFavorite.setImageResource(R.drawable.fav1);

                    onDeleteForMyFavorite(ShareClass.TOKEN, cafeNo, new IfReturnWithString() {
                        @Override
                        public void onReturnTrue(ShareClass.MODE_TYPE mode, String string) {
                            Toast.makeText(CafeGuideWebActivity.this, getResources().getString(R.string.text_favorite_exclude), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    // Only an exact "0" switches the favorite on; any value other than "1" or "0"
                    // leaves the click without effect.
                    if(cafeInfo.getAsterisk().compareTo("0") == 0) {
                        cafeInfo.setAsterisk("1");
                        ivFavorite.setImageResource(R.drawable.fav2);

                        onInsertForMyFavorite(ShareClass.TOKEN, cafeNo, new IfReturnWithString() {
                            @Override
                            public void onReturnTrue(ShareClass.MODE_TYPE mode, String string) {
                                Toast.makeText(CafeGuideWebActivity.this, getResources().getString(R.string.text_favorite_include), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Sends the token and cafe index as a two-element array in that order; onInsertForMyFavorite
     * below does the same.
     */
    private void onDeleteForMyFavorite(String token, String idx, IfReturnWithString ifEvent) {
        WebServerRequest.getFavoriteCafelistDelete(CafeGuideWebActivity.this, new String[]{token, idx}, ifEvent);
    }

    private void onInsertForMyFavorite(String token, String idx, IfReturnWithString ifEvent) {
        WebServerRequest.getFavoriteCafelistInsert(CafeGuideWebActivity.this, new String[]{token, idx}, ifEvent);
    }

    /**
     * Shows the progress dialog with an empty message before the listener exists, so the first
     * page load always runs under it.
     */
    private void onInitialListener() {
        onProgressDialogOn("");
        onWebViewListner = new OnWebViewListener() {

            @Override
            public void onStarted(String url) {
                // Cleared at each page start so an error from an earlier load does not mark this
                // one as failed.
                error = false;
            }

            @Override
            public void onFinish(String url) {
                // The dialog is closed on every finish. When an error was flagged during this
                // load, the retry dialog opens for the finished URL and check_load stays false.
                onProgressDialogOff();
                if (error) {
                    check_load = false;
                    error = false;
                    showNetworkDialog(url);
                } else {
                    check_load = true;
                }
            }

            @Override
            public void onScrollChanged(int currentX, int currentY, int oldX, int oldY) {

            }

            @Override
            public void onProgressChanged(int newProgress) {

            }

            @Override
            public void onReceivedError(int errorCode, String description, String failingUrl) {
                // Only these six error codes count as a failed load; any other error still lets
                // onFinish treat the page as loaded.
                if (errorCode == WebViewClient.ERROR_FILE_NOT_FOUND
                        || errorCode == WebViewClient.ERROR_BAD_URL
                        || errorCode == WebViewClient.ERROR_TIMEOUT
                        || errorCode == WebViewClient.ERROR_CONNECT
                        || errorCode == WebViewClient.ERROR_HOST_LOOKUP
                        || errorCode == WebViewClient.ERROR_UNKNOWN) {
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
            public boolean onUrlChange(String url) {
                return false;
            }
        };
    }

    /**
     * The label of the positive button depends on the platform: API 21 and up shows the
     * network-settings text, older versions the mobile-data text. Either way the positive button
     * calls NetworkUtil.useMobileNetwork with true, and cancel just closes the dialog.
     */
    public void show3gLteSettingDialog(String url) {
        String positiveMsg = getString(R.string.use_3g_lte);
        if (Build.VERSION.SDK_INT >= 21) {
            positiveMsg = getString(R.string.network_setting);
        }

        CommonUtils.createYesNoDialog(
                CafeGuideWebActivity.this,
                null,
                getString(R.string.network_warning_message),
                positiveMsg,
                getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch(which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                NetworkUtil.useMobileNetwork(getBaseContext(), true);
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                }).show();
    }

    /**
     * The parameter hides the field, so this.webView is used to reach the chrome client's popup
     * dialog and the given view is removed from it. Nothing happens when no dialog exists.
     */
    public void removeWebViewFromWebDialog(final WebView webView) {
        WebViewDialog dialog = this.webView.getCoffeeWebChromeClient()
                .getWebviewDialog();
        if (null != dialog)
            dialog.removeWebView(webView);
    }

    /**
     * Reached when navigate relaunches this instance through SINGLE_TOP. Only a "url" extra is
     * loaded here, and getIntent() still returns the first intent, so onResume keeps checking the
     * original "cpIndex".
     */
    protected void onNewIntent(Intent intent) {
        String url = intent.getStringExtra("url");
        if(url != null)
            webView.loadUrl(url);
        super.onNewIntent(intent);
    }

    /**
     * Sends file-chooser results back to the web page. The FILECHOOSER5 branch fills the callback
     * that takes a Uri array, and FILECHOOSER fills the one that takes a single Uri. Each branch
     * resets the chrome client and clears the pending upload list, except when no callback is
     * waiting, where it returns before doing either.
     */
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        switch (requestCode) {
            case Variable.REQUEST_CODE_FILECHOOSER5: {
                if (null == this.webView.getCoffeeWebChromeClient()
                        .getmUploadMessages()) {
                    return;
                }
                // Null when the user cancelled or no usable file was found, and in that case the
                // page gets null instead of an array.
                Uri result = getActivityResultData(intent, resultCode);

                if (result == null) {
                    this.webView.getCoffeeWebChromeClient()
                            .getmUploadMessages().onReceiveValue(null);
                } else {
                    this.webView.getCoffeeWebChromeClient()
                            .getmUploadMessages()
                            .onReceiveValue(new Uri[] { result });
                }
                // The reset and the clearing of the list must both follow delivery, so the next
                // chooser does not find stale callbacks or candidate Uris.
                this.webView.getCoffeeWebChromeClient().uploadReset();
                Variable.mList_UploadUri.clear();
                break;
            }

            case Variable.REQUEST_CODE_FILECHOOSER: {
                if (null == this.webView.getCoffeeWebChromeClient()
                        .getmUploadMessage()) {
                    return;
                }
                // Cancelling still completes the callback with null so the page's pending request
                // ends.
                if (resultCode != RESULT_OK) {
                    this.webView.getCoffeeWebChromeClient().getmUploadMessage()
                            .onReceiveValue(null);
                } else {
                    Uri result = null;
                    try {
                        // No intent data is treated as a camera capture. The stored image path is
                        // tried first and then the video path, and getFileUri yields null for a
                        // missing file, so only a file that exists is returned.
                        if (intent == null) {
                            // If there is not data, then we may have taken a
                            // photo
                            String imagePath = this.webView
                                    .getCoffeeWebChromeClient()
                                    .getImageFilePath();
                            if (imagePath != null) {
                                result = this.getFileUri(this.webView
                                        .getCoffeeWebChromeClient()
                                        .getImageFilePath());
                            }

                            if (result == null) {
                                result = this
                                        .getFileUri(this.webView
                                                .getCoffeeWebChromeClient()
                                                .getVideoFilePath());
                            }

                            // 미디어 스캔해야 폴더->사진앱에서 바로 확인 가능하다.
                            if (result != null) {
                                // Asks the media scanner to index the captured file so it shows up
                                // in gallery apps at once.
                                sendBroadcast(new Intent(
                                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        result));

                            }
                        } else {
                            result = intent.getData();
                        }
                    } catch (Exception e) {
                    }
                    this.webView.getCoffeeWebChromeClient().getmUploadMessage()
                            .onReceiveValue(result);
                }
                this.webView.getCoffeeWebChromeClient().uploadReset();
                Variable.mList_UploadUri.clear();

                break;

            }
            default: {
                super.onActivityResult(requestCode, resultCode, intent);
                break;
            }
        }
    }

    /**
     * Returns null unless resultCode is RESULT_OK. Otherwise the intent's data Uri is preferred,
     * and failing that the first Uri in Variable.mList_UploadUri that existFile accepts. For
     * example, the list [missing, 10-byte file] yields the second entry.
     */
    private Uri getActivityResultData(Intent data, int resultCode) {

        Uri results = null;

        // Check that the response is a good one
        if (resultCode != Activity.RESULT_OK)
        {
            return null;
        }

        if (data != null)
        {
            results = data.getData();
        }

        if (results == null)
        {
            for (Uri uri : Variable.mList_UploadUri)
            {
                if (true == existFile(uri))
                {
                    return uri;
                }
            }
        }

        return results;
    }

    /**
     * Returns null for a null path or a file that does not exist, so callers can chain a fallback.
     */
    private Uri getFileUri(String filepath) {
        if (filepath != null) {
            File file = new File(filepath);
            if (file.exists()) {
                return Uri.fromFile(file);
            }
        }

        return null;
    }

    /**
     * Uses uri.getPath(), so only Uris that map to a local path can match. A zero-length file
     * counts as absent, and a match also triggers a media-scan broadcast as a side effect.
     */
    private boolean existFile(Uri uri) {
        File file = new File(uri.getPath());
        if (file.exists() && file.length() > 0) {

            // 파일이 존재시 스캔해야 폴더->사진앱에서 바로 확인 가능하다.
            Intent intent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(uri);
            sendBroadcast(intent);

            return true;
        }

        return false;
    }

    /**
     * Disables the collapsing layout's own title so the cafe name appears only once, as the action
     * bar title with an up arrow.
     */
    private void setupToolbar(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(title);

        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitleEnabled(false);
    }

    /**
     * Adds one vertical LinearLayout per entry, each holding a grey CheckBox labelled with that
     * entry, in array order; an empty array adds nothing.
     */
    private void addIngredientsList(LinearLayout laHolder, String[] aryIngredients) {
        LinearLayout lvHolder1;
        for (int idx = 0;idx < aryIngredients.length;idx++) {
            lvHolder1 = new LinearLayout(this);
            lvHolder1.setOrientation(LinearLayout.VERTICAL);

            CheckBox checkBoxOne = new CheckBox(this);
            checkBoxOne.setTextColor(getResources().getColor(R.color.material_grey_600));
            checkBoxOne.setText(aryIngredients[idx]);

            lvHolder1.addView(checkBoxOne);
            laHolder.addView(lvHolder1);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow takes the same path as Back and returns ret "0".
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();

            return true;
        }

        if (item.getItemId() == R.id.fav) {
            // Re-runs the binding with the loaded bean, redrawing the icon and replacing its click
            // listener; the event then still goes to super.
            onProcForFavorite(cafeInfoBean);
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Back goes through the web history first and returns true while the page can go back. Only
     * when the history is empty does the activity finish with ret "0", after which the key still
     * reaches super.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch(keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
            {
                if (this.webView.canGoBack()) {
                    this.webView.goBack();
                    return true;
                }
                onBackPressd();
                break;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        onBackPressd();
    }

    /**
     * The result is always RESULT_OK, so callers tell a plain exit ("0") from the page-triggered
     * exit ("1") by the "ret" extra, not by resultCode.
     */
    private void onBackPressd() {
        Intent in = new Intent();
        in.putExtra("ret", "0");
        setResult(RESULT_OK, in);
        finish();
    }

    /**
     * Retry reloads exactly the URL passed in. Exit finishes the screen with ret "0", like Back.
     */
    public void showNetworkDialog(final String url) {
        CommonUtils.createYesNoDialog(
                this,
                null,
                getString(R.string.alert_not_connect_internet),
                getString(R.string.retry),
                getString(R.string.exit_app),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch(which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                webView.loadUrl(url);
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                Intent in = new Intent();
                                in.putExtra("ret", "0");
                                setResult(RESULT_OK, in);
                                finish();
                                break;
                        }
                    }
                }).show();
    }

    /**
     * Replaces the view's chrome client with one that answers window-open requests. It returns a
     * fresh WebView through the transport message, and that window sends every navigation to an
     * external ACTION_VIEW intent. Returning true from shouldOverrideUrlLoading keeps the popup
     * itself from loading anything.
     */
    public void openWindow(Activity openerActivity, String strNewUrl) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                WebView newWindow = new WebView(CafeGuideWebActivity.this);
                WebView.WebViewTransport transport = (WebView.WebViewTransport)resultMsg.obj;
                transport.setWebView(newWindow);
                resultMsg.sendToTarget();

                newWindow.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                });

                return true;
            }
        });
    }

    public void openNewAct(Activity openActivity, String strNewUrl) {
        Log.d("web_test", "openNewAct-Guide");

        // The menu screen gets the same CafeBean plus the new URL under "start_url", the key this
        // activity's own onCreate gives priority to.
        Intent intent = new Intent((Context)openActivity, CafeMenuInfoWebActivity.class);
        intent.putExtra(EXTRA_OBJCT, cafeVo);
        intent.putExtra("start_url", strNewUrl);

        // NEW_TASK together with MULTIPLE_TASK opens the menu screen in a new task on each call
        // instead of reusing one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        startActivity(intent);
    }

    /**
     * Requires a signed-in user whose first login field parses as an int; otherwise parseInt or
     * the array access throws. The id is padded to 13 digits and "9" plus the check code goes in
     * front. The display splits the result into four groups of four, so the whole string must be
     * at least 16 characters, which needs a check code of at least two.
     */
    public void onCreateDialogForBarcode() {
        Log.d("barcode_Test", StringUtils.pad(Integer.parseInt(ShareClass.arrLoginResult[0]),13));
        final Dialog dlgBarcode = new Dialog(this);
        // requestFeature has to come before setContentView, because the window rejects feature
        // requests once content has been added.
        dlgBarcode.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dlgBarcode.setContentView(R.layout.popup_barcode);

        // Sets both dimensions to MATCH_PARENT so the barcode popup fills the screen.
        WindowManager.LayoutParams lp = dlgBarcode.getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dlgBarcode.getWindow().setAttributes(lp);
        dlgBarcode.show();

        String pad_qrcid = StringUtils.pad(Integer.parseInt(ShareClass.arrLoginResult[0]),13);
        String qrcid = String.format("9%s%s", StringUtils.getQrCheckCode(pad_qrcid), pad_qrcid);

        String qrcid4x4 =
                String.format("%s - %s - %s - %s",
                        qrcid.substring(0, 4),
                        qrcid.substring(4, 8),
                        qrcid.substring(8, 12),
                        qrcid.substring(12, 16));

        TextView tvBarcode = (TextView) dlgBarcode.findViewById(R.id.tvBarcode);
        tvBarcode.setText(qrcid4x4);

        ImageView ivClose = (ImageView) dlgBarcode.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlgBarcode.dismiss();
            }
        });

        // barcode 미리보기 생성
        try {
            // Builds the same code again from the same login field, so the CODE_128 image at 300
            // by 125 pixels encodes exactly the digits shown in the text.
            String pad_qrcid1 = StringUtils.pad(Integer.parseInt(ShareClass.arrLoginResult[0]), 13);
            String qrcid1 = String.format("9%s%s", StringUtils.getQrCheckCode(pad_qrcid1), pad_qrcid1);

            Bitmap bmp = ImageUtils.encodeAsBitmap(qrcid1, BarcodeFormat.CODE_128, 300, 125);

            ImageView ivBarcode = (ImageView)dlgBarcode.findViewById(R.id.ivBarcode);
            ivBarcode.setImageBitmap(bmp);
        } catch (WriterException e) {
            // An encoding failure is shown as a toast on ShareClass.mainActivity, and the dialog
            // stays open without an image.
            new WriteException(e).onDisplayToast(ShareClass.mainActivity);
        }
    }

    //  coupon get create
    private void onGetCreateCoupon(String cafeIdx, String strCouponIdx, View llGetCoupon) {
        // Looks up the local MY_COUPON table first. sqlEscapeString quotes both indexes, so a row
        // for this cafe and coupon marks the icon as received and stops before any server call.
        final ImageView ivGetCoupon = (ImageView) llGetCoupon.findViewById(R.id.ivGetCoupon);

        String query = String.format("select * from %s where cafe_idx=%s and coupon_idx=%s", "MY_COUPON",
                DatabaseUtils.sqlEscapeString(cafeIdx),
                DatabaseUtils.sqlEscapeString(strCouponIdx));
        int count = new DBRunner(CafeGuideWebActivity.this).onSelectCountCmd(query);

        if (count > 0) {
            ivGetCoupon.setBackgroundDrawable(getResources().getDrawable(R.drawable.coupon_icon_ok));
            Toast.makeText(CafeGuideWebActivity.this, getResources().getString(R.string.text_coupon_get_already), Toast.LENGTH_SHORT).show();
            return;
        }

        // Asks for confirmation, then requests the coupon with cafeVo's index rather than the
        // cafeIdx argument. On a "success" first element it stores the coupon locally and marks
        // the icon.
        AlertUtil.onAlarmMessageYesNo(CafeGuideWebActivity.this, getResources().getString(R.string.text_do_you_want_to_get_a_coupon), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                WebServerRequest.getNewCouponForCafe(CafeGuideWebActivity.this,
                        cafeVo.getIdx(),
                        ShareClass.TOKEN,
                        strCouponIdx, new IfReturnWithString() {
                            @Override
                            public void onReturnTrue(ShareClass.MODE_TYPE mode, String string) {
                                // ret must hold at least eight elements: [0] is the status, and
                                // [2] through [7] fill cafe_idx, uuid_no, start_date, end_date,
                                // use_yn and reg_date.
                                String[] ret = ParsingArray.getNewCouponForCafe(CafeGuideWebActivity.this, string);
                                if (ret[0].equals("success")) {
                                    StringBuffer sbQuery = new StringBuffer();

                                    // The stored cafe_idx comes from the server reply (ret[2])
                                    // while coupon_idx is the requested one. Every value passes
                                    // through sqlEscapeString and is inserted as a quoted literal.
                                    String insert_coupon_query = sbQuery.append(String.format("insert into %s (", "MY_COUPON"))
                                            .append(String.format("cafe_idx "))
                                            .append(String.format(",coupon_idx "))
                                            .append(String.format(",uuid_no "))
                                            .append(String.format(",start_date "))
                                            .append(String.format(",end_date "))
                                            .append(String.format(",use_yn "))
                                            .append(String.format(",reg_date "))
                                            .append(String.format(") values ("))
                                            .append(String.format("%s", DatabaseUtils.sqlEscapeString(ret[2])))
                                            .append(String.format(",%s", DatabaseUtils.sqlEscapeString(strCouponIdx)))
                                            .append(String.format(",%s", DatabaseUtils.sqlEscapeString(ret[3])))
                                            .append(String.format(",%s", DatabaseUtils.sqlEscapeString(ret[4])))
                                            .append(String.format(",%s", DatabaseUtils.sqlEscapeString(ret[5])))
                                            .append(String.format(",%s", DatabaseUtils.sqlEscapeString(ret[6])))
                                            .append(String.format(",%s", DatabaseUtils.sqlEscapeString(ret[7])))
                                            .append(String.format(") ")).toString();

                                    new DBRunner(CafeGuideWebActivity.this).onInsertCmd(insert_coupon_query);
                                    ivGetCoupon.setBackgroundDrawable(getResources().getDrawable(R.drawable.coupon_icon_ok));
                                }
                            }
                        });
            }
        });
    }

    // QR코드 화면을 표시한다.
    public void showQRCode(String cpIndex) {
        // Returns without effect until the cafe-info request has filled cafeInfoBean.
        if (cafeInfoBean == null) {
            return;
        }
        ArrayList<CouponBean> arrCallBean = cafeInfoBean.getCouponList();

        for (int i = 0; i < arrCallBean.size(); i++) {
            CouponBean callBean = arrCallBean.get(i);
            // Each coupon whose index equals cpIndex starts its own QR screen with that coupon and
            // the cafe's name and index; no match starts nothing.
            if (callBean.getCouponIdx().equals(cpIndex)) {
                Log.d("coupon_test", "input ok");
                Intent intent = new Intent(this, QRCodeCaptureActivity.class);
                intent.putExtra("bean", callBean);
                intent.putExtra("cafename", cafeVo.getCafeName());
                intent.putExtra("cafeidx", cafeVo.getIdx());
                // REQUEST_QRCODE_PAYMENT has no case of its own in onActivityResult, so its result
                // goes to the default branch and on to super.
                startActivityForResult(intent, ShareClass.REQUEST_QRCODE_PAYMENT);
            }
        }
    }

    /**
     * The first call creates an indeterminate dialog titled "Processing"; later calls only show
     * the same dialog again, so msg takes effect only on the first call.
     */
    private void onProgressDialogOn(String msg) {
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(this, "Processing", msg, true);
        } else {
            mProgressDialog.show();
        }
    }

    /**
     * Must follow at least one onProgressDialogOn call, because the dialog is created only there.
     */
    private void onProgressDialogOff() {
        mProgressDialog.dismiss();
    }
}
