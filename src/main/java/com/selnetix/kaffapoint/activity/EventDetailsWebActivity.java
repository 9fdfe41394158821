/*
 * Shows one board post from the intent's BoardVO in a CoffeeWebView under a toolbar titled with
 * the post title, and hands a "ret" extra back to the caller when it closes. onCreate picks the
 * start URL, which is a built detail URL or the post link, replaced by a "url" extra when one is
 * present. It then wires a listener that drives a progress dialog and a retry dialog, and loads
 * the page. The page's script bridge reaches the activity through mInterfaceHandler, which can
 * finish with "ret" = "1", while back, up and the dialog's exit button finish with "ret" = "0".
 * File-chooser results for the page come back through onActivityResult and go to the chrome
 * client's pending upload callback.
 */
package com.selnetix.kaffapoint.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.contants.ShareClass;
import com.selnetix.kaffapoint.contants.Variable;
import com.selnetix.kaffapoint.model.BoardVO;
import com.selnetix.kaffapoint.utils.CommonUtils;
import com.selnetix.kaffapoint.utils.NetworkUtil;
import com.selnetix.kaffapoint.webview.CoffeeWebView;
import com.selnetix.kaffapoint.webview.client.CoffeeWebChromeClient;
import com.selnetix.kaffapoint.webview.dialog.WebViewDialog;
import com.selnetix.kaffapoint.webview.interfaces.CoffeeInterface;
import com.selnetix.kaffapoint.webview.interfaces.OnWebViewListener;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class EventDetailsWebActivity extends AppCompatActivity {
    private View parent_view;
    private BoardVO board;

    public static final String EXTRA_OBJCT = "obj";
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private FloatingActionButton fab;

    public CoffeeWebView webView;
    private String startUrl;
    /**
     * Records the outcome of the last finished load: true when onFinish saw no recorded error,
     * false when it opened the retry dialog instead.
     */
    boolean check_load = false;
    /**
     * Set by onReceivedError for the listed connection-type codes and cleared in onStarted, so
     * only an error raised during the current load opens the retry dialog.
     */
    boolean error = false;
    public int g_iPageIdx = 0;
    /**
     * Board code placed in the bdCode parameter of the built detail URL.
     */
    String code = "012001";
    String page = "1";
    String langCd = "KOR";
    /**
     * Default post number, which onCreate replaces with the BoardVO's number before the URL is
     * built.
     */
    String bNo = "101";
    String channelCd = "0000000001";
    String hidden_yn;
    String keyword;

    private ProgressDialog mProgressDialog;

    private OnWebViewListener onWebViewListner;

    /**
     * Starts this screen for a result under ShareClass.REQUEST_EVENT, with the post as a
     * serializable extra and transitionImage animated as a shared element named EXTRA_OBJCT. The
     * caller reads the "ret" extra in its own onActivityResult.
     */
    public static void navigate(Activity activity, View transitionImage, BoardVO obj) {
        Intent intent = new Intent(activity, EventDetailsWebActivity.class);
        intent.putExtra(EXTRA_OBJCT, obj);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, transitionImage, EXTRA_OBJCT);
        ActivityCompat.startActivityForResult(activity, intent, ShareClass.REQUEST_EVENT, options.toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_details_web);

        parent_view = findViewById(android.R.id.content);

        // init data
        board = (BoardVO) getIntent().getSerializableExtra(EXTRA_OBJCT);

        // The intent must carry a BoardVO under EXTRA_OBJCT, because the title is read from it
        // here without a check.
        setupToolbar(board.getTitle());


        // bNo must be set before onInitialize, which formats it into the detail URL.
        bNo = board.getNo();

        onInitialize();

        webView = (CoffeeWebView) findViewById(R.id.webView);
        Intent intent = getIntent();

        // The "url" extra is checked after onInitialize, so when present it overrides whatever URL
        // onInitialize chose.
        if (intent.hasExtra("url")) {
            startUrl = intent.getStringExtra("url");
        }

        // The listener must exist before init receives it, and building it also opens the progress
        // dialog that onFinish later dismisses.
        onInitialListener();
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_circular);
        webView.init(this, null, progressBar, onWebViewListner);
        webView.loadUrl(startUrl);

        // The handler is set statically on CoffeeInterface, so it is cleared again when this
        // screen is destroyed.
        webView.getCoffeeInterface();
        CoffeeInterface.setHandler(mInterfaceHandler);
    }

    @Override
    protected void onDestroy() {
        CoffeeInterface.setHandler(null);
        super.onDestroy();
    }

    private void onInitialize() {
        if (!board.getLink().startsWith("http://") && !board.getLink().startsWith("https://") && board.getLink().equals("")) {
            startUrl = String.format("http://%s%s%s%s%s%s%s", "www.brewhouse.example",
                    "/mobile/bdDetail.do?bNo=", bNo,
                    "&bdCode=", code,
                    "&token=", ShareClass.TOKEN);
        } else {
            startUrl = board.getLink();
        }
    }

    private void onInitialListener() {

        onProgressDialogOn("");
        onWebViewListner = new OnWebViewListener() {

            @Override
            public void onProgressChanged(int progress) {

            }

            @Override
            public void onStarted(String url) {
                error = false;
            }

            @Override
            public void onFinish(String url) {
                // The progress dialog is dismissed on every finish, failed loads included, before
                // any retry dialog opens.
                onProgressDialogOff();

                if (error) {
                    check_load = false;
                    // Clearing the flag here keeps this failure from counting against the load
                    // that the retry button starts.
                    error = false;
                    showNetworkDialog(url);
                } else {
                    check_load = true;
                }
            }

            @Override
            public void onReceivedError(int errorCode, String description, String failingUrl) {
                // Only these connection, lookup and URL failures mark the load as failed. Other
                // codes, such as SSL or authentication errors, let the page finish normally.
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
            public void onScrollChanged(int l, int t, int oldl, int oldt) {

            }

            @Override
            public boolean onUrlChange(String str) {
                return false;
            }

            @Override
            public void onShowNetworkDialog(String url) {
                showNetworkDialog(url);
            }

            @Override
            public void onShow3gLteConnectDialog(String url) {
                show3gLteSettingDialog(url);
            }
        };
    }


    /**
     * On API 21 and later the positive button is labelled as network settings instead of 3G/LTE
     * use, but in both cases it calls NetworkUtil.useMobileNetwork with true. Cancel only closes
     * the dialog.
     */
    public void show3gLteSettingDialog(final String url) {

        String button1String = getString(R.string.use_3g_lte);
        if (Build.VERSION.SDK_INT >= 21) {
            button1String = getString(R.string.network_setting);
        }

        CommonUtils.createYesNoDialog(
            EventDetailsWebActivity.this,
            null,
            getString(R.string.network_warning_message),
            button1String,
            getString(R.string.cancel),
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    switch (whichButton) {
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
     * Asks the chrome client's popup dialog, if one has been created, to detach the given web
     * view, and does nothing when there is no dialog.
     */
    public void removeWebViewFromWebDialog(WebView dialogWebView) {
        WebViewDialog webviewDialog = webView.getCoffeeWebChromeClient().getWebviewDialog();
        if (webviewDialog != null) {
            webviewDialog.removeWebView(dialogWebView);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {

        String url = intent.getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
        super.onNewIntent(intent);
    }

    /**
     * Only the two file-chooser request codes are handled here. Each returns early when the chrome
     * client has no pending callback; otherwise it delivers one value, then resets the client and
     * clears the shared candidate list so the next chooser starts empty.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Uri result = null;


        switch (requestCode) {

            // Array-style callback: a cancelled or empty pick delivers null, and anything else
            // delivers a one-element array.
            case Variable.REQUEST_CODE_FILECHOOSER5:

                CoffeeWebChromeClient webChromeClient = webView.getCoffeeWebChromeClient();
                if (webChromeClient.getmUploadMessages() == null) {
                    return;
                }

                result = getActivityResultData(intent, resultCode);
                if (result == null) {
                    webChromeClient.getmUploadMessages().onReceiveValue(null);
                } else {
                    Uri[] results = new Uri[]{result};

                    webChromeClient.getmUploadMessages().onReceiveValue(results);
                }
                webChromeClient.uploadReset();
                Variable.mList_UploadUri.clear();
                break;
            // Single-Uri callback. A null result intent is treated as a capture written straight
            // to a file, so the image path is tried before the video path, and the file found is
            // announced to the media scanner.
            case Variable.REQUEST_CODE_FILECHOOSER:

                webChromeClient = webView.getCoffeeWebChromeClient();

                if (webChromeClient.getmUploadMessage() == null) { return; }
                // A result code other than RESULT_OK leaves result null, and that null is still
                // delivered below.
                if (resultCode == RESULT_OK) {
                    try {
                        if (intent == null) {
                            result = getFileUri(webChromeClient.getImageFilePath());
                            if (result == null) {
                                result = getFileUri(webChromeClient.getVideoFilePath());
                            }
                            if (result != null) {
                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                            }
                        } else {
                            result = intent.getData();
                        }
                    } catch (Exception e) { }
                }
                webChromeClient.getmUploadMessage().onReceiveValue(result);
                webChromeClient.uploadReset();
                Variable.mList_UploadUri.clear();
                break;

            default:
                super.onActivityResult(requestCode, resultCode, intent);
                break;
        }
    }

    /**
     * Returns null unless resultCode is RESULT_OK, and otherwise prefers the intent's data URI.
     * Without one it returns the first entry of Variable.mList_UploadUri whose file exists and is
     * non-empty. For example, with candidates [a.jpg missing, b.jpg of 2 KB] it returns b.jpg, and
     * it returns null if none qualify.
     */
    private Uri getActivityResultData(Intent intent, int resultCode) {

        Uri result = null;

        if (resultCode != RESULT_OK) {
            return null;
        }

        if (intent != null) {
            result = intent.getData();
        }
        if (result == null) {
            for (Uri fileUri : Variable.mList_UploadUri) {
                if (existFile(fileUri)) {
                    result = fileUri;
                    return result;
                }
            }
        }

        return result;
    }

    /**
     * Makes the toolbar the action bar with white title text and an up arrow, which
     * onOptionsItemSelected turns into a back press.
     */
    private void setupToolbar(String originTitle) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(originTitle);

    }

    /**
     * Adds one CheckBox per string in array order, each wrapped in its own vertical LinearLayout;
     * an empty array adds nothing.
     */
    private void addIngredientsList(LinearLayout ll_ingredients, String[] list) {

        for (int i = 0; i < list.length; i++) {
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            CheckBox check = new CheckBox(this);
            check.setTextColor(getResources().getColor(R.color.material_grey_600));
            check.setText(list[i]);

            linearLayout.addView(check);

            ll_ingredients.addView(linearLayout);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu resource, so no option items are added.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        // Any item other than up only shows a snackbar with its title plus " clicked" before the
        // default handling runs.
        String message = item.getTitle() + " clicked";
        Snackbar.make(parent_view, message, Snackbar.LENGTH_SHORT).show();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the web view's history, and only on the first page does it finish the
        // screen with "ret" = "0".
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                onBackPressd();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        onBackPressd();
    }

    // Leaves the screen and returns "ret" = "0" to the caller.
    private void onBackPressd() {
        Intent intent = new Intent();

        intent.putExtra("ret", "0");

        setResult(RESULT_OK, intent);

        finish();
    }

    /**
     * Reacts only to the one custom locale action and passes the Configuration from its "config"
     * extra to onConfigurationChanged; a null intent is ignored.
     */
    private BroadcastReceiver localeChangeReciever = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            String action = intent.getAction();
            if (action.equals("com.rapids.benikea.ACTION_CHANGE_LOCALE")) {
                Configuration config = intent.getParcelableExtra("config");
                onConfigurationChanged(config);
            }
        }
    };

    /**
     * Retry reloads the url that failed, while the other button finishes with "ret" = "0", the
     * same result as back.
     */
    public void showNetworkDialog(final String url) {
        CommonUtils.createYesNoDialog(
            EventDetailsWebActivity.this,
            null,
            getString(R.string.alert_not_connect_internet),
            getString(R.string.retry),
            getString(R.string.exit_app),
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    switch (whichButton) {
                        case DialogInterface.BUTTON_POSITIVE:
                            webView.loadUrl(url);
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            Intent intent = new Intent();

                            intent.putExtra("ret", "0");

                            setResult(RESULT_OK, intent);
                            finish();
                            break;
                    }
                }
            }).show();
    }

    /**
     * Returns a file URI only for a non-null path whose file exists, and null otherwise.
     */
    private Uri getFileUri(final String filePath) {
        Uri fileUri = null;
        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists()) {
                fileUri = Uri.fromFile(file);
            }
        }
        return fileUri;
    }

    /**
     * Counts a file only if it exists and has non-zero length. Each accepted file is also sent to
     * the media scanner, so getActivityResultData scans the file it returns.
     */
    private boolean existFile(final Uri fileUri) {
        boolean returnValue = false;

        String filePath = fileUri.getPath();
        File existCheckFile = new File(filePath);

        if ((existCheckFile.exists()) && (existCheckFile.length() > 0)) {
            returnValue = true;
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(fileUri);
            sendBroadcast(mediaScanIntent);
        } else {
            returnValue = false;
        }

        return returnValue;
    }

    /**
     * Creates an indeterminate dialog titled "Processing" on first use and shows the same instance
     * again on later calls.
     */
    private void onProgressDialogOn(String string) {
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(this, "Processing", string, true);
        } else {
            mProgressDialog.show();
        }
    }

    // 프로그레스 바 닫기
    private void onProgressDialogOff() {
        // Requires onProgressDialogOn to have run first. Here it runs in onInitialListener before
        // any load, so mProgressDialog is already set when onFinish calls this.
        mProgressDialog.dismiss();
    }

    /**
     * Created during field initialization, which runs on the main thread for an activity, so
     * messages sent to it from the page's script interface are handled on the UI thread.
     */
    private Handler mInterfaceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1001:
                    // msg.obj is read as newline-separated text, and its second line decides the
                    // result. For example, "saved\n1" splits into ["saved", "1"] and finishes with
                    // "ret" = "1", while "saved\n0" or a single line leaves the screen open.
                    List<String> items = Arrays.asList(msg.obj.toString().split("\n"));

                    if (items.size() > 1) {
                        if (items.get(1).toString().equals("1")) {
                            Intent intent = new Intent();

                            intent.putExtra("ret", "1");

                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }

                    break;

                default:
                    break;
            }


        }


    };
}
