/*
 * Checks the edge rules of the app's push handling under Robolectric: registration at start,
 * legacy and listener messages, the stored message list and sends the push service refuses. setUp
 * calls Host.prepare and GcmJobsTest.fresh before each test. The tests then drive the app through
 * GcmJobsTest's helpers (receiveLegacy, deliver, storeAt, served). They read the outcome from
 * static fields of ShareClass, Variable and MainActivity, from shared preferences, and from the
 * shadow toast and dialog records. Static flags set earlier in a test stay set for its later
 * steps, which listenerMessageRules relies on.
 */
package com.selnetix.kaffapoint.gcm;

import static com.selnetix.kaffapoint.gcm.GcmJobsTest.deliver;
import static com.selnetix.kaffapoint.gcm.GcmJobsTest.gcmMessage;
import static com.selnetix.kaffapoint.gcm.GcmJobsTest.receiveLegacy;
import static com.selnetix.kaffapoint.gcm.GcmJobsTest.served;
import static com.selnetix.kaffapoint.gcm.GcmJobsTest.storeAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.selnetix.kaffapoint.Host;
import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.activity.GcmCheckActivity;
import com.selnetix.kaffapoint.activity.MainActivity;
import com.selnetix.kaffapoint.contants.ShareClass;
import com.selnetix.kaffapoint.contants.Variable;
import com.selnetix.kaffapoint.gcm.db.PushDataManager;
import com.selnetix.kaffapoint.gcm.sender.GcmSender;
import com.selnetix.kaffapoint.gcm.sender.GcmServerSideSender;
import com.selnetix.kaffapoint.gcm.sender.Message;
import com.selnetix.kaffapoint.utils.SettingsUtil;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.HashMap;

/** The rules the GCM push jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class GcmRulesTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        app = Host.prepare();
        GcmJobsTest.fresh();
    }

    /**
     * A device id of zeros is stored but not sent to the relay; at the next start the stored REG_ID
     * and DEVICE_ID are loaded and no new token is asked for; a stored legacy id is reported as it is.
     */
    @Test
    public void registrationRules() {
        // The device id is set before the first start so that registration sees it; the test
        // expects it stored (82) but never posted to pushDevices (74).
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("000000000000000");
        // The stored id must reach Variable.token during the first start, as asserted next.
        SettingsUtil.setPushRegistrationId(app, "stored-registration-id");
        // Host.next on the main screen gives the screen it started, here the GCM check screen,
        // whose finishing is polled below.
        final GcmCheckActivity check = Host.next(Host.startMain());
        assertEquals("stored-registration-id", Variable.token);
        // The check screen only finishes once the service it started has run, so the service is
        // run by hand before waiting.
        GcmJobsTest.runStartedService(app);
        Host.waitFor(check::isFinishing);
        Host.idle(1500);
        assertTrue(served("pushDevices").isEmpty());
        // REG_ID must be non-empty even though nothing was sent, so the id is kept locally after
        // the first run.
        String regId = PreferenceManager.getDefaultSharedPreferences(app).getString("REG_ID", "");
        assertFalse(regId.isEmpty());

        // On the second start the check screen finishes at once and starts no service: no new
        // token is asked for, and the stored ids are loaded into ShareClass instead.
        GcmCheckActivity again = Host.next(Host.startMain());
        assertTrue(again.isFinishing());
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(regId, ShareClass.REG_ID);
        assertEquals("000000000000000", ShareClass.DEVICE_ID);
    }

    /** Only a message is handled: a deleted-messages notice or a pushinfo that is not JSON stores and shows nothing; without a url OK just closes. */
    @Test
    public void legacyMessageRules() {
        Host.startMain();
        // A null result means the receiver opened no screen for this intent.
        assertNull(receiveLegacy(app, new Intent().putExtra("message_type", "deleted_messages").putExtra("total_deleted", "3")
                .putExtra("pushinfo", GcmJobsTest.PUSHINFO)));
        // The pushinfo here is plain text, not JSON.
        assertNull(receiveLegacy(app, new Intent().putExtra("pushinfo", "새 쿠폰")));
        // Neither intent above left anything in the stored list (limit 10, offset 0).
        assertEquals("[]", PushDataManager.getInstance(app).getPushMessageListWithLimit("10", "0"));

        // A JSON pushinfo with an empty url opens the message screen; its OK must finish it and
        // start nothing.
        Activity show = receiveLegacy(app, new Intent().putExtra("pushinfo", "{\"alert\":\"오늘은 휴무입니다\",\"url\":\"\"}"));
        show.findViewById(R.id.btnPushOk).performClick();
        assertTrue(show.isFinishing());
        assertNull(shadowOf(show).getNextStartedActivity());
    }

    /**
     * Point-card results: one nobody waits for changes nothing; an auth or use result closes the
     * waiting dialogs and tells the points; an error tells the code; "new_event" is shown.
     */
    @Test
    public void listenerMessageRules() {
        MainActivity main = Host.startMain();
        String auth = "{\"MctId\":\"M01\",\"MctTrNo\":\"T77\",\"MctTrDate\":\"20240309\",\"TxNo\":\"X9\",\"AvPoint\":\"1500\"}";
        // Nobody is waiting yet, so the latest alert dialog must still be this same object after
        // delivery.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        deliver(app, MyGcmListenerService.class, pointResult("auth", "0", auth).putExtra("type", "CARD"));
        Host.idle(100);
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());

        // These set the waiting state: the flag, plus the form and progress dialogs held in
        // MainActivity's fields, which the service must close.
        MainActivity.g_isOkcbProgressAuth = true;
        Dialog form = main.dlgOkcbInForm = new Dialog(main);
        form.show();
        ProgressDialog progress = main.g_progDialog = ProgressDialog.show(main, null, "...");
        deliver(app, MyGcmListenerService.class, pointResult("auth", "0", auth).putExtra("type", "CARD"));
        Host.idle(100);
        assertFalse(form.isShowing());
        assertFalse(progress.isShowing());
        // The 1500 in the message comes from AvPoint in the auth data.
        assertEquals("포인트 인증이 완료되었습니다. 사용 가능 포인트: 1500", alert());

        MainActivity.g_isOkcbProgressUsing = true;
        // g_isOkcbProgressUsing was set just above; ConvPoint 300 and AvPoint 1200 fill the two
        // numbers of the message.
        deliver(app, MyGcmListenerService.class, pointResult("using", "0", "{\"AvPoint\":\"1200\",\"ConvPoint\":\"300\"}"));
        Host.idle(100);
        assertEquals("300 포인트가 전환되었습니다. 사용 가능 포인트: 1200", alert());

        // With err E101 and no data, the failure message quotes the code.
        deliver(app, MyGcmListenerService.class, pointResult("using", "E101", null));
        Host.idle(100);
        assertEquals("포인트 요청이 실패했습니다. (E101)", alert());

        deliver(app, MyGcmListenerService.class, gcmMessage("/topics/globals").putExtra("data", "new_event").putExtra("message", "주말 이벤트"));
        Host.idle(100);
        assertEquals("주말 이벤트", ShadowToast.getTextOfLatestToast());
    }

    /** The list pages by limit and offset, and entries a month old are dropped. */
    @Test
    public void storedListRules() throws Exception {
        // Three entries at 40, 2 and 1 back; only the 40 one is old enough to be dropped.
        storeAt(app, 40, "지난 달 소식", "");
        storeAt(app, 2, "그제 소식", "");
        storeAt(app, 1, "어제 소식", "");
        PushDataManager push = PushDataManager.getInstance(app);
        // Limit 1, offset 1 skips the newest entry (어제) and gives 그제, so the list runs newest
        // first.
        JSONArray second = new JSONArray(push.getPushMessageListWithLimit("1", "1"));
        assertEquals(1, second.length());
        assertEquals("그제 소식", second.getJSONObject(0).getString("message"));
        assertEquals(2, new JSONArray(push.getPushMessageListWithLimit("10", "0")).length());
    }

    /** A send the push service refuses (unknown key, a recipient that is no topic): the sender reports it; GcmSender keeps it to itself. */
    @Test
    public void refusedSends() {
        Message msg = new Message.Builder().addData("message", "새 쿠폰").build();
        // Each row holds a key, a recipient and the text the IOException's message must contain.
        for (String[] send : new String[][]{{"WRONG_KEY", "/topics/globals", "401"}, {"YOUR_GCM_SERVER_KEY", "no-such-device", "InvalidRegistration"}}) {
            try {
                new GcmServerSideSender(send[0]).sendHttpJsonDownstreamMessage(send[1], msg);
                // Reaching fail means the send returned normally instead of throwing.
                fail();
            } catch (IOException e) {
                assertTrue(e.getMessage(), e.getMessage().contains(send[2]));
            }
        }
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("message", "새 쿠폰");
        // The same wrong key through GcmSender must neither throw nor reach pushMessages.
        new GcmSender("WRONG_KEY", "/topics/globals", data).doGcmSend();
        assertTrue(served("pushMessages").isEmpty());
    }

    /**
     * A message from sender YOUR_GCM_SENDER_ID carrying the mode, err and data extras; data may be
     * null, as with the error case.
     */
    static Intent pointResult(String mode, String err, String data) {
        return gcmMessage("YOUR_GCM_SENDER_ID").putExtra("mode", mode).putExtra("err", err).putExtra("data", data);
    }

    static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Gives null once the latest dialog has been closed, so a test can tell a shown result
        // from a dismissed one.
        return dialog.isShowing() ? shadowOf(dialog).getMessage().toString() : null;
    }
}
