/*
 * Drives the app's two Firebase services under Robolectric. Each test starts the main screen and
 * hands an Intent to a service through GcmJobsTest.deliver. It then reads what came out: either
 * the records the server received, through GcmJobsTest.served, or the notifications posted to the
 * shadow NotificationManager. setUp calls Host.prepare and GcmJobsTest.fresh before every test.
 * The message helper builds the intent shape that the notification tests share.
 */
package com.selnetix.kaffapoint.fcm;

import static com.selnetix.kaffapoint.gcm.GcmJobsTest.deliver;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.telephony.TelephonyManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.selnetix.kaffapoint.Host;
import com.selnetix.kaffapoint.gcm.GcmJobsTest;
import com.selnetix.kaffapoint.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/** The Firebase push jobs from the app's start, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class FcmJobsTest {
    /**
     * Kept from setUp so the tests can reach the telephony and notification system services.
     */
    Application app;

    @Before
    public void setUp() throws Exception {
        app = Host.prepare();
        GcmJobsTest.fresh();
    }

    /** A token refresh: the server now holds the token, IMEI, phone number, instance id and its creation time. */
    @Test
    public void tokenRefreshReachesTheServer() {
        Host.startMain();
        // The line number is set after the start and before the refresh is delivered, and it is
        // the value the tel assertion expects back.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("01012345678");
        deliver(app, MyFirebaseInstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"));
        // The upload finishes off the test thread, so the test polls until pushTokens holds an
        // entry before reading the first one.
        Host.waitFor(() -> !GcmJobsTest.served("pushTokens").isEmpty());

        Map<String, String> stored = GcmJobsTest.served("pushTokens").get(0);
        FirebaseInstanceId id = FirebaseInstanceId.getInstance();
        // The expected token, id and creation time are read from FirebaseInstanceId itself, so the
        // check holds whatever values that instance generated.
        assertEquals(id.getToken(), stored.get("token"));
        assertEquals("350000000000001", stored.get("imei"));
        assertEquals("01012345678", stored.get("tel"));
        assertEquals(id.getId(), stored.get("id"));
        assertEquals(String.valueOf(id.getCreationTime()), stored.get("createtime"));
    }

    /** A data message: a notification on the app's channel in big text style; a tap opens ShowMessage with its title and message. */
    @Test
    public void dataMessageBecomesANotificationThatOpensTheMessage() throws Exception {
        Host.startMain();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        // bigTitle and bigBodyMessage are sent URL-encoded, while the assertions expect the plain
        // text, so the service must decode both before building the big text style.
        deliver(app, MyFirebaseMessagingService.class, message("주말 이벤트가 시작됐어요").putExtra("url", "http://www.cafe-point.example/event/3")
                .putExtra("bigTitle", URLEncoder.encode("주말 이벤트", "UTF-8"))
                .putExtra("bigBodyMessage", URLEncoder.encode("토, 일 이틀간 음료 20% 할인", "UTF-8")));

        Notification n = notifications().get(0);
        assertEquals("kaffapoint_push", n.getChannelId());
        assertEquals("카파포인트", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("주말 이벤트가 시작됐어요", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("주말 이벤트", n.extras.getString(Notification.EXTRA_TITLE_BIG));
        assertEquals("토, 일 이틀간 음료 20% 할인", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());

        // Firing the content intent acts as the user's tap on the notification.
        n.contentIntent.send();
        Activity show = Host.launch(shadowOf(app).getNextStartedActivity());
        // The expected string lists the title, the message and the confirm button's label, each
        // ended by a newline.
        assertEquals("카파포인트\n주말 이벤트가 시작됐어요\n확인\n", Host.texts(show.getWindow().getDecorView()));
        assertEquals("http://www.cafe-point.example/event/3", show.getIntent().getStringExtra("url"));
    }

    /** Push turned off, or a message without data: nothing shows. A big image gives the big picture style with the image. */
    @Test
    public void notificationRules() {
        Host.startMain();
        // This message carries only "from", with no title or message. The isEmpty check below
        // shows it posted nothing.
        deliver(app, MyFirebaseMessagingService.class, new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "YOUR_GCM_SENDER_ID"));
        PreferenceUtils.setPreference(app, "PUSH_USE", false);
        // Push is off through the PUSH_USE preference, so this message with full data must not
        // produce a notification either.
        deliver(app, MyFirebaseMessagingService.class, message("꺼진 알림"));
        assertTrue(notifications().isEmpty());

        PreferenceUtils.setPreference(app, "PUSH_USE", true);
        // The bigImage extra switches the style. Its bitmap is fetched from that URL, and
        // bigBodyMessage becomes the summary text under the picture.
        deliver(app, MyFirebaseMessagingService.class, message("신메뉴가 나왔어요").putExtra("bigTitle", "new").putExtra("bigBodyMessage", "menu")
                .putExtra("bigImage", "http://www.cafe-point.example/file/cafe/1/product/menu1.png"));
        Notification n = notifications().get(0);
        assertEquals(Notification.BigPictureStyle.class.getName(), n.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals(120, ((Bitmap) n.extras.getParcelable(Notification.EXTRA_PICTURE)).getWidth());
        assertEquals("menu", n.extras.getString(Notification.EXTRA_SUMMARY_TEXT));
    }

    /**
     * A messaging intent with the sender, a fixed title and the given text. Callers add url,
     * bigTitle, bigBodyMessage or bigImage as extras.
     */
    static Intent message(String text) {
        return new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "YOUR_GCM_SENDER_ID").putExtra("title", "카파포인트")
                .putExtra("message", text);
    }

    /**
     * Every notification posted so far through the shadow NotificationManager. Tests read index 0
     * as the one just delivered.
     */
    List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }
}
