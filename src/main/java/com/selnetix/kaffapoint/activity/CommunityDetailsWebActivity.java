/*
 * Shows one community board post in a custom web view and reports back to the caller through an
 * activity result. navigate starts it with a BoardVO extra, and onCreate reads that board.
 * onInitialize then builds the start URL: the board link if it is absolute, otherwise a detail URL
 * made from bNo, code and ShareClass.TOKEN. onCreate registers a listener and a handler with the
 * web view before loading. The listener's onReceivedError sets the shared error flag, and onFinish
 * reads it to choose between marking the page loaded and opening the retry dialog. File choosers
 * return through onActivityResult, which hands the chosen Uri to the chrome client and clears
 * Variable.mList_UploadUri; the code's exit paths set RESULT_OK with a "ret" extra of "1" when the
 * page asks to close and "0" otherwise.
 */
package com.selnetix.kaffapoint.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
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
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.contants.ShareClass;
import com.selnetix.kaffapoint.contants.Variable;
import com.selnetix.kaffapoint.model.BoardVO;
import com.selnetix.kaffapoint.utils.CommonUtils;
import com.selnetix.kaffapoint.utils.NetworkUtil;
import com.selnetix.kaffapoint.webview.CoffeeWebView;
import com.selnetix.kaffapoint.webview.interfaces.CoffeeInterface;
import com.selnetix.kaffapoint.webview.interfaces.OnWebViewListener;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;

public class CommunityDetailsWebActivity extends AppCompatActivity {

    /**
     * Board passed in by navigate. Its number, code, title and link drive the toolbar title and
     * the start URL. onCreate dereferences it without a check, so the extra must be present.
     */
    private com.selnetix.kaffapoint.model.BoardVO board;

    String keyword;
    /**
     * These defaults for code and bNo are overwritten from the board in onCreate before
     * onInitialize reads them.
     */
    String code = "001001";  //bdCode
    String page = "1";
    String langCd = "KOR"; //KOR,CHN,VNM,ENG,KHM,MMR
    String bNo = "101";
    String channelCd = "0000000001";
    String hidden_yn;
    public CoffeeWebView webView;

    private FloatingActionButton fab;
    private CollapsingToolbarLayout collapsingToolbarLayout;

    private View parent_view;
    private String startUrl;

    private ProgressDialog mProgressDialog;
    private OnWebViewListener onWebViewListner;
    /**
     * check_load becomes true after a load finishes without a connection error and false after one
     * that failed. error is set by onReceivedError during a load, and is cleared in onStarted and
     * again once onFinish has handled it.
     */
    boolean check_load = false;
    boolean error = false;
    public int g_iPageIdx = 0;
    /**
     * Handles locale-change broadcasts by passing the carried Configuration straight to
     * onConfigurationChanged. Null intents are ignored.
     */
    private BroadcastReceiver localeChangeReciever = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if( intent == null )
                return;

            String action = intent.getAction();
            if( action.equals("com.rapids.benikea.ACTION_CHANGE_LOCALE") == true )
            {
                Configuration changedConfig = intent.getParcelableExtra("config");
                onConfigurationChanged( changedConfig );
            }
        }
    };
    /**
     * Serves both as the extra key for the BoardVO and as the shared-element transition name in
     * navigate.
     */
    public static final String EXTRA_OBJCT = "obj";
    /**
     * Starts this screen for a result with ShareClass.REQUEST_MAGAZINE and animates
     * transitionImage as the shared element. The caller receives the "ret" extra in its own
     * onActivityResult.
     */
    public static void navigate(Activity activity, View transitionImage, BoardVO obj) {
        Intent intent = new Intent(activity, CommunityDetailsWebActivity.class);
        intent.putExtra(EXTRA_OBJCT, obj);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                activity,
                transitionImage,
                EXTRA_OBJCT);
        ActivityCompat.startActivityForResult(activity, intent, ShareClass.REQUEST_MAGAZINE, options.toBundle());
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_details_web);

        parent_view = findViewById(android.R.id.content);

        board = (BoardVO)getIntent().getSerializableExtra(EXTRA_OBJCT);


        setupToolbar(board.getTitle());

        // bNo and code must be set here, before onInitialize builds the default URL from them.
        bNo = board.getNo();
        code = board.getCode();

        onInitialize();

        webView = (com.selnetix.kaffapoint.webview.CoffeeWebView) findViewById(R.id.webView);

        // An explicit "url" extra overrides the URL chosen by onInitialize.
        Intent intent = getIntent();
        if (intent.hasExtra("url")) {
            startUrl = intent.getStringExtra("url");
        }
        // The listener must exist before webView.init receives it. onInitialListener also opens
        // the progress dialog that the listener's onFinish later dismisses.
        onInitialListener();

        ProgressBar p1 =  (ProgressBar)findViewById( R.id.progress_circular);

        webView.init(this, null, p1, onWebViewListner);
        webView.loadUrl(startUrl);
        CoffeeInterface coffeeInterface = webView.getCoffeeInterface();
        // Messages from the web view's CoffeeInterface are delivered to mInterfaceHandler.
        coffeeInterface.setHandler(mInterfaceHandler);
    }




    private void onInitialize() {
        if (board.getLink().startsWith("http://") || board.getLink().startsWith("https://"))
        {
           startUrl = board.getLink();
        }
        else  startUrl = String.format("http://%s%s%s%s%s%s%s", "www.cafeboard.example", "/mobile/bdDetail.do?bNo=",bNo, "&bdCode=", code, "&token=", ShareClass.TOKEN);


    }

    /**
     * Opens the progress dialog with an empty message and builds the listener handed to
     * webView.init. The listener's onFinish closes that dialog on every finished load.
     */
    private void onInitialListener() {
        onProgressDialogOn("");

        onWebViewListner = new OnWebViewListener() {
            @Override
            public void onStarted(String url) {
                error = false;
            }

            @Override
            public void onProgressChanged(int newProgress) {

            }

            @Override
            public void onFinish(String url) {
                onProgressDialogOff();

                if (error) {
                    check_load = false;
                    error = false;
                    showNetworkDialog(url);
                } else
                    check_load = true;
            }

            @Override
            public void onReceivedError(int errorCode, String description, String failingUrl) {
                // Connection-type failures (host lookup, connect, timeout, etc.) trigger the retry dialog
                if (errorCode == -14 || errorCode == -12 || errorCode == -8 || errorCode == -6 || errorCode == -2 || errorCode == -1) {
                    // Any other error code leaves the flag unchanged, so onFinish treats that load
                    // as successful.
                    error = true;
                }
            }

            @Override
            public boolean onUrlChange(String url) {
                return false;
            }

            @Override
            public void onShowNetworkDialog(String url) {
                showNetworkDialog( url );
            }

            @Override
            public void onShow3gLteConnectDialog(String url) {
                show3gLteSettingDialog( url );
            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
            }
        };
    }

    /**
     * Asks the user to allow mobile data. On Lollipop and later the positive button is labelled as
     * network settings instead. Positive calls NetworkUtil.useMobileNetwork, and negative only
     * closes the dialog.
     */
    public void show3gLteSettingDialog(final String url)
    {
        String strPositive = getString( R.string.use_3g_lte );
        if( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP )
            strPositive = getString( R.string.network_setting );

        CommonUtils.createYesNoDialog( CommunityDetailsWebActivity.this, null,
                getString( R.string.network_warning_message ), strPositive, getString( R.string.cancel ), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int whichButton)
                    {
                        switch( whichButton )
                        {
                            case DialogInterface.BUTTON_POSITIVE:
                                NetworkUtil.useMobileNetwork( getBaseContext(), true );
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }

                    }
                } ).show();
    }

    /**
     * Removes a child web view from the dialog held by the chrome client when such a dialog
     * exists, and does nothing otherwise.
     */
    public void removeWebViewFromWebDialog( WebView childView )
    {
        com.selnetix.kaffapoint.webview.client.CoffeeWebChromeClient chromeClient = webView.getCoffeeWebChromeClient();
        com.selnetix.kaffapoint.webview.dialog.WebViewDialog webViewDlg = chromeClient.getWebviewDialog();
        if( webViewDlg != null )
            webViewDlg.removeWebView( childView );
    }

    /**
     * Loads a new "url" extra into the existing web view of this instance. Intents without that
     * extra change nothing.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        String url = intent.getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
        super.onNewIntent(intent);
    }

    /**
     * Handles messages whose what is 1001 and whose obj is newline-separated text. If there are at
     * least two lines and the second is exactly "1", the screen finishes with RESULT_OK and ret
     * "1". For example, "done\n1" closes the screen, while "done" or "done\n0" leaves it open.
     */
    private Handler mInterfaceHandler = new Handler() {
        @Override
        public void handleMessage( Message msg ) {
            super.handleMessage( msg );
            // Web interface message: a second line of "1" closes the screen with a positive result
            if(msg.what == 1001 ) {
                String strMsg = msg.obj.toString();
                String[] strParam = Arrays.asList( strMsg.split("\n") ).toArray( new String[0] );
                if(strParam.length > 1) {
                    strMsg = strParam[0].toString();
                    if (strParam[1].toString().equals("1"))
                    {
                        Intent intent = new Intent();
                        intent.putExtra("ret","1");
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
            }
        }
    };
    /**
     * Routes file chooser results back to the web view's chrome client. REQUEST_CODE_FILECHOOSER5
     * answers the array callback and REQUEST_CODE_FILECHOOSER answers the single-Uri callback.
     * Both then reset the chrome client and clear the shared upload URI list, so a later chooser
     * starts empty; other request codes go to super.
     */
    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent intent )
    {
        Uri result = null;
        switch( requestCode )
        {
            case Variable.REQUEST_CODE_FILECHOOSER5:
            {
                com.selnetix.kaffapoint.webview.client.CoffeeWebChromeClient coffeeChromeClient = webView.getCoffeeWebChromeClient();

                // With no pending callback there is nothing to answer, so the upload list is left
                // as it is.
                if(coffeeChromeClient.getmUploadMessages() == null)
                    return;

                Uri uriData = getActivityResultData(intent,resultCode);
                if(uriData != null) {
                    coffeeChromeClient.getmUploadMessages().onReceiveValue(new Uri[]{uriData});
                }
                else {
                    // A null value tells the page that no file was chosen.
                    coffeeChromeClient.getmUploadMessages().onReceiveValue(null);
                }

                coffeeChromeClient.uploadReset();

                Variable.mList_UploadUri.clear();

            }
            break;
            case Variable.REQUEST_CODE_FILECHOOSER:
            {
                com.selnetix.kaffapoint.webview.client.CoffeeWebChromeClient coffeeChromeClient = webView.getCoffeeWebChromeClient();

                if( coffeeChromeClient.getmUploadMessage() == null )
                    return;

                if( resultCode == Activity.RESULT_OK )
                {
                    // With no intent, a camera capture is assumed: the image path is tried first,
                    // then the video path, and any file found is broadcast to the media scanner.
                    // On an exception a toast is shown, and whatever result was set so far is
                    // still delivered.
                    try {
                        if (intent == null) {
                            result = getFileUri(coffeeChromeClient.getImageFilePath());
                            if (result == null)
                                result = getFileUri(coffeeChromeClient.getVideoFilePath());

                            if (result != null)
                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                        } else
                            result = intent.getData();
                    }
                    catch (Exception e)
                    {
                        Toast.makeText( getApplicationContext(), R.string.file_choose_fail, Toast.LENGTH_LONG).show();
                    }

                }

                // Runs for cancelled results too, with null, so the pending callback is answered
                // in every case that reaches here.
                coffeeChromeClient.getmUploadMessage().onReceiveValue( result );
                coffeeChromeClient.uploadReset();

                Variable.mList_UploadUri.clear();
            }
            break;
            default:
                super.onActivityResult( requestCode, resultCode, intent );
        }
    }


    /**
     * Returns null unless resultCode is RESULT_OK. Otherwise it prefers the intent's data Uri and
     * falls back to the first Uri in Variable.mList_UploadUri whose file exists and is non-empty.
     * The do/while(false) only gives break a way out, and existFile also triggers a media scan for
     * each file it accepts.
     */
    private Uri getActivityResultData(Intent intent, int resultCode) {
        Uri uriSelected = null;
        do {
            if( resultCode != Activity.RESULT_OK ) {
                uriSelected = null;
                break;
            }

            if( intent != null ) {
                uriSelected = intent.getData();
            }

            if( uriSelected == null ) {
                Iterator itrUri = Variable.mList_UploadUri.iterator();
                while( itrUri.hasNext() ) {
                    Uri uri = (Uri) itrUri.next();
                    if( existFile( uri ) ) {
                        uriSelected = uri;
                        break;
                    }
                }
            }
        }while(false);

        return uriSelected;
    }

    /**
     * The parameter carries the board title (onCreate passes board.getTitle()). The collapsing
     * layout's own title is disabled, so only the action bar title shows.
     */
    private void setupToolbar(String bNo ) {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(bNo);

        collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitleEnabled(false);
    }

    /**
     * Adds one vertical LinearLayout per string, each wrapping a grey CheckBox with that text. An
     * empty array adds nothing.
     */
    private void addIngredientsList(LinearLayout layout, String[] ingredientsList) {
        for (int i = 0; i < ingredientsList.length; i++) {
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            CheckBox checkBox = new CheckBox(this);
            checkBox.setTextColor(getResources().getColor(R.color.material_grey_600));
            checkBox.setText(ingredientsList[i]);
            linearLayout.addView(checkBox);
            layout.addView(linearLayout);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * The home arrow goes through onBackPressed and so returns ret "0". Any other item shows a
     * snackbar with its title.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        Snackbar.make(parent_view, item.getTitle() + " clicked", Snackbar.LENGTH_SHORT).show();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back first steps through the web view history and consumes the key. Only when there is no
     * history does it finish with ret "0".
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if( webView.canGoBack() ) {
                webView.goBack();
                return true;
            }
            else
                 onBackPressd();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        onBackPressd();
    }


    /**
     * Shared exit that sets RESULT_OK with ret "0", meaning the screen closed without the page
     * asking it to.
     */
    private void onBackPressd() {
        Intent intent = new Intent();
        intent.putExtra("ret","0");
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
    
    /**
     * Retry reloads the failed url in the same web view. The other button finishes with RESULT_OK
     * and ret "0".
     */
    public void showNetworkDialog( final  String url) {
        CommonUtils.createYesNoDialog(CommunityDetailsWebActivity.this, null, getString(R.string.alert_not_connect_internet),
                getString(R.string.retry), getString(R.string.exit_app), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                webView.loadUrl(url);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                Intent intent = new Intent();
                                intent.putExtra("ret","0");
                                setResult(Activity.RESULT_OK, intent);
                               finish();
                                break;
                        }
                    }
                }).show();
    }

    /**
     * Returns a file Uri only when the path is non-null and the file exists, and null otherwise.
     */
    private Uri getFileUri( String strFilePath )
    {
        Uri uri = null;
        do
        {
            if( strFilePath == null )
                break;

            File mediaFile = new File( strFilePath );
            if( mediaFile.exists() )
                uri = Uri.fromFile( mediaFile );

        }while(false);

        return uri;
    }


    /**
     * Returns true only for an existing, non-empty file, and for such a file it also sends a
     * media-scanner broadcast. The uri must carry a file path.
     */
    private boolean existFile( Uri uri )
    {
        boolean bRetVal = false;
        do
        {
            String strFilePath = uri.getPath();
            File mediaFile = new File( strFilePath );
            if( ( mediaFile.exists() ) && ( mediaFile.length() > 0 ) )
            {
                Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scanFileIntent.setData(uri);
                sendBroadcast( scanFileIntent  );

                bRetVal = true;
            }
        }while( false );

        return bRetVal;
    }

    /**
     * Creates an indeterminate dialog titled "Processing" on first use and shows the same instance
     * again on later calls.
     */
    private void onProgressDialogOn( String strMsg )
    {
        if( mProgressDialog == null)
        {
            mProgressDialog = ProgressDialog.show( this, "Processing", strMsg, true);

        }
        else {
            mProgressDialog.show();
        }

    }

    /**
     * onProgressDialogOn must have run first, because mProgressDialog stays null until then.
     */
    private void onProgressDialogOff()
    {
        mProgressDialog.dismiss();
    }

}
