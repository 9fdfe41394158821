/*
 * Routes incoming GCM messages to the rest of the app through local broadcasts. Messages carrying
 * "mode" or "type" are replies to a pending OKCB authentication or point use: they close the main
 * activity's progress dialog, then forward either the result fields or, when "err" is not "0", an
 * error broadcast. Other messages from a topic carry a mode in "data" and a text in "message" and
 * become new-coupon or new-event broadcasts. The auth and use handlers act only while the matching
 * static flag on MainActivity is set, and clear it, so each pending request takes one reply.
 */
package com.selnetix.kaffapoint.gcm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.gcm.GcmListenerService;
import com.selnetix.kaffapoint.activity.MainActivity;
import com.selnetix.kaffapoint.contants.ShareClass;

import org.json.JSONException;
import org.json.JSONObject;

public class MyGcmListenerService extends GcmListenerService {

    private static final String TAG = "MyGcmListenerService";

    String[] g_arrResults;

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data)
    {
        String mode = data.getString("mode");
        String pushType = data.getString("type");
        String err = data.getString("err");

        if (mode != null || pushType != null) {
            // The reference is set to null after dismissing, so a later reply finds no dialog to
            // close.
            if(ShareClass.mainActivity.g_progDialog != null)
            {
                ShareClass.mainActivity.g_progDialog.dismiss();
                ShareClass.mainActivity.g_progDialog = null;
            }
            // A missing "err" also counts as failure: "0".equals(null) is false, so the error
            // broadcast then carries a null message.
            if ("0".equals(err)) // 성공일때만 data 넘어온다.
            {
                // pushType, mode 별로 처리하는 부분.
                if ("auth".equals(mode)) {
                    // Only the CARD type is handled under "auth"; other types with this mode are
                    // dropped after the dialog closes.
                    if ("CARD".equals(pushType)) {
                        doAuthProcByCard(data);
                    }
                } else if ("auth_callback".equals(mode)) {
                    doAuthProcByApp(data);
                } else if ("using".equals(mode)) {
                    doUsingProc(data);
                }
            } else {
                doSendMessage(err);
            }
        } else if(from.startsWith("/topics/")) {

            String mMode = data.getString("data");
            String mMessage = data.getString("message");
            // Both fields must be present; modes other than the two below are ignored.
            if(mMode != null && mMessage != null)
            {
                if(mMode.equals("new_coupon"))
                {
                    Intent intent = new Intent(MainActivity.STATIC_NEW_COUPON);
                    intent.putExtra("message", mMessage);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

                    sendNotification("새로운 쿠폰 발행", mMessage);
                }
                else if(mMode.equals("new_event"))
                {
                    Intent intent = new Intent(MainActivity.STATIC_NEW_EVENT);
                    intent.putExtra("message", mMessage);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

                    sendNotification("새로운 이벤트 실시", mMessage);
                }
            }
        }
    }

    private void doAuthProcByCard(Bundle data) {
        doAuthEnd(data);
    }

    private void doAuthProcByApp(Bundle data) {
        doAuthEnd(data);
    }

    private void doAuthEnd(Bundle data) {
        // The flag is cleared before parsing, so later replies for the same request are ignored
        // even when this one fails to parse.
        if (MainActivity.g_isOkcbProgressAuth) {
            ShareClass.mainActivity.dlgOkcbInForm.dismiss();
            ShareClass.mainActivity.dlgOkcbInForm = null;
            MainActivity.g_isOkcbProgressAuth = false;

            String retData = data.getString("data");

            try
            {
                JSONObject jobj = new JSONObject(retData);


                Intent intent = new Intent(MainActivity.STATIC_OKCB_AUTH); //action명을 작성
                // Each key must be present; a missing one makes get throw JSONException, and the
                // error broadcast is sent instead.
                String mctId        = jobj.get("MctId").toString();
                String mctTrNo      = jobj.get("MctTrNo").toString();
                String mctTrDate    = jobj.get("MctTrDate").toString();
                String txNo         = jobj.get("TxNo").toString();
                String avPoint      = jobj.get("AvPoint").toString();

                intent.putExtra("MctId", mctId);
                intent.putExtra("MctTrNo", mctTrNo);
                intent.putExtra("MctTrDate", mctTrDate);
                intent.putExtra("TxNo", txNo);
                intent.putExtra("AvPoint", avPoint);

                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
            catch (JSONException je)
            {
                doSendMessage(je.toString());
            }
        }
    }

    private void doUsingProc(Bundle data)
    {
        // Same pattern as doAuthEnd, but any Exception, not only a JSON error, is caught and its
        // text forwarded as the error message.
        if (MainActivity.g_isOkcbProgressUsing) {
            MainActivity.g_isOkcbProgressUsing = false;

            String retData = data.getString("data");

            try
            {
                JSONObject jobj = new JSONObject(retData);
                String avPoint = jobj.get("AvPoint").toString();
                String convPoint = jobj.get("ConvPoint").toString();

                Intent intent = new Intent(MainActivity.STATIC_OKCB_USING); //action명을 작성
                intent.putExtra("AvPoint", avPoint);
                intent.putExtra("ConvPoint", convPoint);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
            catch (Exception e) {
                doSendMessage(e.toString());
            }
        }
    }

    private void doSendMessage(String err) {
        Intent intent = new Intent(MainActivity.STATIC_OKCB_ERROR); //action명을 작성
        intent.putExtra("ErrMessage", err);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    // No notification is shown.
    private void sendNotification(String title, String message) {

    }
}
