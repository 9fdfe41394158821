/*
 * Fetches a GCM token for the sender id stored in resources and reports the result through an
 * in-app local broadcast. IntentService runs onHandleIntent on a worker thread, one intent at a
 * time, so the blocking token call is allowed here. On success the broadcast carries the device id
 * and the token; on any exception it carries no extras.
 */
package com.selnetix.kaffapoint.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.selnetix.kaffapoint.R;

/**
 * 이 서비스는 GCM 토큰을 받아 등록 완료 브로드캐스트를 보냅니다
 */
public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";

    public static final String[] TOPICS = {"global"};

    /**
     * The name is passed to IntentService, which uses it for its worker thread.
     */
    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {


        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            // getToken blocks on the network, so it must stay off the main thread; the last
            // argument passes no extra options.
            String token = instanceID.getToken(getString(R.string.gcm_sender_id), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

            Intent mRegistrationComplete = new Intent(QuickstartPreferences.REGISTRATION_COMPLETE);
            mRegistrationComplete.putExtra(QuickstartPreferences.DEVICE_ID, ((TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
            mRegistrationComplete.putExtra(QuickstartPreferences.REG_ID, token);
            // LocalBroadcastManager delivers only to receivers in this process that are registered
            // for the REGISTRATION_COMPLETE action.
            LocalBroadcastManager.getInstance(this).sendBroadcast(mRegistrationComplete);

        } catch (Exception e) {
            Log.e(TAG, "Failed to complete token registration", e);
            // Receivers are still notified; the token extra is absent when registration fails.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(QuickstartPreferences.REGISTRATION_COMPLETE));
        }
    }
}
