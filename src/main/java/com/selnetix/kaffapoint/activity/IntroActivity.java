/*
 * Decides the app's entry path on launch. It records the device language and whether Google Maps
 * is used in shared static state, then makes sure the storage, location, phone-state and call
 * permissions are granted (from Android M on). After that it runs three steps in order: add a
 * launcher shortcut once, restore a cached login into the shared static fields, and move on to
 * either the main screen or the terms-agreement screen. A user who refuses the permission prompt
 * stays on this screen, because none of the three steps run.
 */
package com.selnetix.kaffapoint.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.async.IfReturnWithString;
import com.selnetix.kaffapoint.comm.ParsingArray;
import com.selnetix.kaffapoint.comm.WebServerRequest;
import com.selnetix.kaffapoint.contants.ErrorCode;
import com.selnetix.kaffapoint.contants.ShareClass;
import com.selnetix.kaffapoint.exceptions.DisplayException;
import com.selnetix.kaffapoint.utils.DeviceUtils;
import com.selnetix.kaffapoint.utils.IntentUtils;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class IntroActivity extends AppCompatActivity {

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult acts only on results
     * carrying this value.
     */
    private final int MY_PERMISSION_REQUEST_STORAGE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        // Publishes this instance and the device language through static ShareClass fields so
        // other screens can read them after this activity finishes.
        ShareClass.introActivity = this;
        ShareClass.deviceLocale = Locale.getDefault().getLanguage();
        // Google Maps is switched off only when the language code is exactly "ko"; every other
        // language, including region variants of other languages, turns it on.
        if(ShareClass.deviceLocale.equals("ko")){
            ShareClass.googlemap = false;
        }else {
            ShareClass.googlemap = true;
        }
        // Before Android M, permissions are granted at install time, so the launch sequence runs
        // straight away; from M on it waits for the runtime check.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermission();
        } else {
            createShortcut();
            onEnterLogin();
            enterActivity();
        }
    }

    /**
     * Last launch step. It ends this activity and opens the next screen, so it has to run after
     * createShortcut and onEnterLogin have done their work.
     */
    private void enterActivity(){
        // The GPS toast is only a hint; navigation goes ahead whether or not GPS is on.
        if (!DeviceUtils.isGpsEnable(IntroActivity.this)) {
            Toast.makeText(IntroActivity.this, getResources().getString(R.string.text_go_gps_option1), Toast.LENGTH_SHORT).show();
        }
        // A missing GPS_PROVIDER_AGREE preference counts as "N", so a first-time user is sent to
        // the agreement page rather than to MainActivity.
        if(PreferenceManager.getDefaultSharedPreferences(IntroActivity.this).getString(InfoProviderAgreeAct.GPS_PROVIDER_AGREE, "N").equals("Y")) {
            IntentUtils.onActionNextActivityWithFinish(IntroActivity.this, MainActivity.class, new HashMap<String, String>(), IntroActivity.this);
        }else{
            // Extras for the agreement web screen: page "0" plus a display title.
            HashMap<String, String> hshPage = new HashMap<>();
            hshPage.put("page", "0");
            hshPage.put("title", "이용약관");
            IntentUtils.onActionNextActivityWithFinish(IntroActivity.this, InfoProviderAgreeWebActivity.class, hshPage, IntroActivity.this);
        }
    }

    /**
     * Sends the legacy install-shortcut broadcast at most once per install, tracked by the
     * "addshotcut" boolean in default preferences.
     */
    private void createShortcut() {
        SharedPreferences app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = app_preferences.edit();
        if (!app_preferences.getBoolean("addshotcut", false)) {
            editor.putBoolean("addshotcut", true);
            // commit() writes the flag synchronously before the broadcast, so a quick relaunch
            // will not send the shortcut request again.
            editor.commit();
            Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
            shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            shortcutIntent.setClassName(this,	this.getClass().getName());
            shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            Intent intent = new Intent();
            intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            intent.putExtra(Intent.EXTRA_SHORTCUT_NAME,	getResources().getString(R.string.app_name));
            Parcelable icon = Intent.ShortcutIconResource.fromContext(this,R.drawable.ic_launcher);
            intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
            // Extra asking the launcher not to add a second icon if one already exists.
            intent.putExtra("duplicate", false);
            intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            sendBroadcast(intent);
        }
    }


    /**
     * Rebuilds login state from the cached login file. A cache whose "is_success" is not "Y"
     * leaves the globals untouched; a cache that fails to parse shows an error toast and leaves
     * g_isLogin as it was.
     */
    private void onEnterLogin(){
        String strLogin = DeviceUtils.onReadDataToFile(IntroActivity.this, getResources().getString(R.string.login_cache));
        Log.d("dataTest >> ", "IntroActivity onEnterLogin : " + strLogin.length());
        try{
            // An empty cache means there was no earlier login, so the method returns without
            // changing anything.
            if(!strLogin.equals("")){
                JSONObject jsonDetail = new JSONObject(strLogin);
                if(jsonDetail.has("is_success") && jsonDetail.get("is_success").toString().equals("Y")){
                    String[] arrResult = new String[ShareClass.arrLoginColumn.length+1];
                    arrResult[0] = "success";
                    ShareClass.arrLoginResult = new String[arrResult.length-1];
                    for(int loop = 0; loop < ShareClass.arrLoginColumn.length; loop++){
                        // Copies each column named in arrLoginColumn in order, so later indices
                        // depend on that column order. A key that is missing becomes "N", so the
                        // empty-string checks below only catch keys that are present but empty.
                        ShareClass.arrLoginResult[loop] = jsonDetail.optString(ShareClass.arrLoginColumn[loop], "N");
                    }

                    // Index 6 holds the token. With an empty token, g_isLogin becomes false and
                    // the level, type and supporter fields are not set.
                    if(!ShareClass.arrLoginResult[6].equals("")){
                        ShareClass.TOKEN = ShareClass.arrLoginResult[6];
                        // Starts the asynchronous point fetch with the token just stored.
                        // enterActivity usually runs before the reply arrives.
                        getMyPoint();

                        if(!ShareClass.arrLoginResult[10].equals("")){
                            ShareClass.MEMBERLEVEL = ShareClass.arrLoginResult[10];
                        }else{
                            // An empty level falls back to "5"; the type and supporter flags below
                            // fall back to "N" the same way.
                            ShareClass.MEMBERLEVEL = "5";
                        }
                        if(!ShareClass.arrLoginResult[11].equals("")){
                            ShareClass.MEMBERTYPE = ShareClass.arrLoginResult[11];
                        }else{
                            ShareClass.MEMBERTYPE = "N";
                        }
                        if(!ShareClass.arrLoginResult[12].equals("")){
                            ShareClass.SUPORTERSYN = ShareClass.arrLoginResult[12];
                        }else{
                            ShareClass.SUPORTERSYN = "N";
                        }
                        ShareClass.g_isLogin = true;
                    }else{
                        ShareClass.g_isLogin = false;
                    }
                }
            }
        }catch(Exception e){
            // Any JSON error or array index error lands here and is shown as a toast tagged
            // ONENTERLOGIN.
            new DisplayException(ErrorCode.ONENTERLOGIN, e).onDisplayToast(IntroActivity.this);
        }
    }
    /**
     * Asks the server for the user's points and stores the parsed value in ShareClass.POINT when
     * the callback fires. Nothing waits on it.
     */
    private void getMyPoint() {
        Log.d("pointTest@", "getMyPoint-intro");
        WebServerRequest.getMyPoint(IntroActivity.this, ShareClass.TOKEN, new IfReturnWithString() {
            @Override
            public void onReturnTrue(ShareClass.MODE_TYPE mode_type, String results) {
                ShareClass.POINT = ParsingArray.getMyPoint(this, results);
                Log.d("pointTest@", ShareClass.POINT + "point!");
            }
        });
    }

    @SuppressLint("NewApi")
    private void checkPermission() {
        // All six permissions must already be granted to skip the prompt and go straight into the
        // launch sequence.
        if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                ) {
            createShortcut();
            onEnterLogin();
            enterActivity();
        } else {
            // Only the storage permission triggers the rationale toast; the request itself still
            // asks for all six.
            if (shouldShowRequestPermissionRationale(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                Toast.makeText(IntroActivity.this,"Read/Write external storage",Toast.LENGTH_SHORT).show();
            }
            // The array order matters: index 0 and 1 of the results in onRequestPermissionsResult
            // are read and write storage.
            requestPermissions(new String[]{
                            android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.ACCESS_FINE_LOCATION,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION,
                            android.Manifest.permission.READ_PHONE_STATE,
                            android.Manifest.permission.CALL_PHONE
                    }
                    ,MY_PERMISSION_REQUEST_STORAGE );
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first two results, read and write storage, decide whether to go on. Location
        // and phone results are not checked, so the sequence runs even if those were denied.
        if(requestCode == MY_PERMISSION_REQUEST_STORAGE && grantResults.length > 1
                && grantResults[0]== PackageManager.PERMISSION_GRANTED
                && grantResults[1]==PackageManager.PERMISSION_GRANTED){
            createShortcut();
            onEnterLogin();
            enterActivity();
        }
    }
}
