/*
 * When the messaging token is refreshed, gathers the new token, the instance id and its creation
 * time, plus the device id and line number from the telephony service, and sends them to the
 * server. Token, instance id, device id and line number go through Crypto.encrypt first, while the
 * creation time is sent as plain digits. The callback passed with the request is empty, so nothing
 * here reacts to the server's answer.
 */
package com.selnetix.kaffapoint.fcm;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.selnetix.kaffapoint.async.IfReturnWithString;
import com.selnetix.kaffapoint.comm.WebServerRequest;
import com.selnetix.kaffapoint.component.Crypto;
import com.selnetix.kaffapoint.contants.ShareClass;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static String TAG = MyFirebaseInstanceIDService.class.getSimpleName();
    String result;

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        String instanceId = FirebaseInstanceId.getInstance().getId(); // 생성한 instanceId 확인
        String createtime =  FirebaseInstanceId.getInstance().getCreationTime()+""; // 생성시간확인

        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // Both telephony reads need phone-state permission at run time, and either can return
        // null, for example when no line number is stored on the SIM.
        String imei = telephonyManager.getDeviceId();
        String pNumber = telephonyManager.getLine1Number();


        String imeiEC = Crypto.encrypt(imei);
        String pNumberEC = Crypto.encrypt(pNumber);
        String refreshedTokenEC = Crypto.encrypt(refreshedToken);


        String instanceIdEC = Crypto.encrypt(instanceId);


        sendRegistrationToServer(refreshedTokenEC, imeiEC, pNumberEC, instanceIdEC, createtime);

        Log.d(TAG, "Refreshed token: " + refreshedTokenEC);
    }

    public void sendRegistrationToServer(String refreshedToken, String imei, String pNumber, String instanceId , String createtime) {
        ArrayList<NameValuePair> reqData;
        // The fields are sent as name-value pairs, in the order added, through
        // WebServerRequest.getPushKey with this service as the context.
        reqData = new ArrayList();
        reqData.add(new BasicNameValuePair("app_type", "M")); // 앱타입
        reqData.add(new BasicNameValuePair("app_os", "A")); // 앱OS 타입
        reqData.add(new BasicNameValuePair("token", refreshedToken));
        reqData.add(new BasicNameValuePair("imei", imei)); // IMEI
        reqData.add(new BasicNameValuePair("tel", pNumber)); // 폰넘버
        reqData.add(new BasicNameValuePair("id", instanceId)); // 인스턴스ID
        reqData.add(new BasicNameValuePair("createtime", createtime )); // 생성시간

        WebServerRequest.getPushKey(this, reqData, new IfReturnWithString() {
            @Override
            public void onReturnTrue(ShareClass.MODE_TYPE nextAction, String returnValue) {
            }

        });
    }

}
