/*
 * Makes sure the device has a push registration token and then closes itself. When Play services
 * are available and a token is already stored in default shared preferences, it copies the token
 * and device id into ShareClass and finishes. Otherwise it starts RegistrationIntentService and
 * waits for that service's "registrationComplete" local broadcast. The receiver stores the new
 * values, and GcmBackWorker then subscribes the token to a topic and posts it to the push server
 * off the main thread. A "success" reply changes the SENT_TOKEN_TO_SERVER_YN preference from "N"
 * to "Y".
 */
package com.selnetix.kaffapoint.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.gcm.GcmPubSub;
import com.selnetix.kaffapoint.async.IfReturnWithString;
import com.selnetix.kaffapoint.comm.WebServer;
import com.selnetix.kaffapoint.contants.ShareClass;
import com.selnetix.kaffapoint.contants.StringCmd;
import com.selnetix.kaffapoint.exceptions.FileException;
import com.selnetix.kaffapoint.gcm.RegistrationIntentService;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GcmCheckActivity extends AppCompatActivity {
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Request code passed to the Play services error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, Intent intent) {
                String strRegId = intent.getStringExtra("REG_ID");
                String strDeviceId = intent.getStringExtra("DEVICE_ID");

                // The values are saved before any network work, so a later launch that finds a
                // non-empty REG_ID takes the fast path in onCreate.
                SharedPreferences.Editor sharedPreferencesEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                sharedPreferencesEditor.putString("REG_ID", strRegId);
                sharedPreferencesEditor.putString("DEVICE_ID", strDeviceId);
                // The token is marked as sent only once the server request has succeeded.
                sharedPreferencesEditor.putString("SENT_TOKEN_TO_SERVER_YN", "N");
                sharedPreferencesEditor.apply();

                // A missing token, from a failed registration, or a device id of all zeros is not
                // sent to the server.
                if (strRegId == null || strDeviceId.equals("000000000000000")) ;
                else {
                    // The callback runs from onPostExecute on the main thread, and only after the
                    // server answered "success".
                    new GcmBackWorker(context, strRegId, strDeviceId, new IfReturnWithString() {

                        @Override
                        public void onReturnTrue(ShareClass.MODE_TYPE typeBack, String strBack) {
                            PreferenceManager.getDefaultSharedPreferences(context).edit()
                                .putString("SENT_TOKEN_TO_SERVER_YN", "Y").apply();
                        }
                    }).execute();
                }
                // The screen closes as soon as the broadcast arrives, without waiting for the
                // worker to finish.
                finish();
            }
        };

        // When checkPlayServices returns false nothing else runs here. For a resolvable error the
        // activity stays open behind the Play services dialog.
        if (checkPlayServices()) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(GcmCheckActivity.this);
            String gcmToken = sharedPreferences.getString("REG_ID", "");
            // An empty stored token means registration has not happened yet.
            if (gcmToken.equals("")) {
                Intent intent = new Intent(this, RegistrationIntentService.class);
                startService(intent);
            } else {
                ShareClass.REG_ID = sharedPreferences.getString("REG_ID", "");
                ShareClass.DEVICE_ID = sharedPreferences.getString("DEVICE_ID", "");
                finish();
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Because the receiver is registered in onResume and removed in onPause, a completion
        // broadcast sent while the screen is paused is not received.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
            new IntentFilter("registrationComplete"));
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS. A resolvable problem shows the Play services
     * dialog, and any other failure is logged and finishes the activity.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST)
                    .show();
            } else {
                Log.i(getClass().getSimpleName(), "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Static, so it holds no implicit reference to the activity. It keeps the Context it is given
     * and runs the topic subscription and server post on the AsyncTask's background thread.
     */
    private static class GcmBackWorker extends AsyncTask<Void, Void, String> {
        private static final String TAG = "GcmBackWorker";
        String strRegId, strDeviceID;
        Context context;
        private IfReturnWithString ifstring;

        public GcmBackWorker(Context ctx, String regId, String DeviceID, IfReturnWithString callback) {
            super();
            context = ctx;
            strDeviceID = DeviceID;
            strRegId = regId;
            ifstring = callback;
        }

        @Override
        protected String doInBackground(Void... p) {

            // A task cancelled before it starts work returns StringCmd.CANCEL, and AsyncTask then
            // calls onCancelled instead of onPostExecute.
            if (isCancelled()) {
                return StringCmd.CANCEL;
            }

            try {

                // Waits one second before subscribing; an interrupt only ends the wait early.
                Thread.sleep(1000);

            } catch (InterruptedException ie) {
            }
            String pushTopic = "/topics/globals";
            try {
                GcmPubSub pubSub = GcmPubSub.getInstance(context);
                // A subscription failure is reported through FileException and does not stop the
                // server post below.
                pubSub.subscribe(strRegId, pushTopic, null);
            } catch (Exception e) {
                new FileException(e).onDisplayToast(context);
            }


            String url = String.format("http://%s", "api.pushrelay.example");
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // Form fields for the server request, where device_id and reg_id carry the values from
            // the broadcast.
            nameValuePairs.add(new BasicNameValuePair("action", "gng_cafe_regid_send"));
            nameValuePairs.add(new BasicNameValuePair("version", "1.0.0.1"));
            nameValuePairs.add(new BasicNameValuePair("client", ""));
            nameValuePairs.add(new BasicNameValuePair("device_id", strDeviceID));
            nameValuePairs.add(new BasicNameValuePair("reg_id", strRegId));

            // Blocking call whose response text becomes strResult in onPostExecute.
            return WebServer.getServerReturnDocumentWithEncodingV4Dot35WithNoThread(context, url, nameValuePairs);
        }


        @Override
        protected void onPostExecute(String strResult) {
            // Only a "success" result reaches the callback. A response that is not JSON or a
            // missing "result" key throws a JSONException, which is logged and skips the callback.
            try {
                JSONObject jo = new JSONObject(strResult);
                String str = jo.get("result").toString();
                if (str.equals("success")) {

                } else {
                    return;
                }
            } catch (JSONException je) {
                Log.e(TAG, je.getMessage());
                return;
            }
            ifstring.onReturnTrue(ShareClass.MODE_TYPE.NOTHING, "success");

            super.onPostExecute(strResult);
        }
    }
}
