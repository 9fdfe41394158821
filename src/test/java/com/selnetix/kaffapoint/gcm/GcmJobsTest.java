package com.selnetix.kaffapoint.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.selnetix.kaffapoint.Host;
import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.activity.GcmCheckActivity;
import com.selnetix.kaffapoint.activity.MainActivity;
import com.selnetix.kaffapoint.activity.WebActivity;
import com.selnetix.kaffapoint.async.IfReturnWithString;
import com.selnetix.kaffapoint.contants.ShareClass;
import com.selnetix.kaffapoint.contants.StringCmd;
import com.selnetix.kaffapoint.contants.Variable;
import com.selnetix.kaffapoint.gcm.db.PushDB;
import com.selnetix.kaffapoint.gcm.db.PushDataManager;
import com.selnetix.kaffapoint.utils.SettingsUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/** The push jobs of the GCM side, each from the app's start; the host's helpers for push are at the end. */
@RunWith(RobolectricTestRunner.class)
public class GcmJobsTest {
    static final String PUSHINFO = "{\"alert\":\"새 쿠폰이 도착했습니다\",\"url\":\"http://www.cafe-point.example/coupon/7\"}";
    Application app;

    @Before
    public void setUp() throws Exception {
        app = Host.prepare();
        fresh();
    }

    /** Start-up without a stored REG_ID: a token is made and stored with the device id, and the push relay records the device. */
    @Test
    public void registrationAtStartReachesThePushRelay() {
        final GcmCheckActivity check = Host.next(Host.startMain());
        runStartedService(app);
        Host.waitFor(() -> check.isFinishing() && !served("pushDevices").isEmpty());

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals("Y", prefs.getString("SENT_TOKEN_TO_SERVER_YN", ""));
        assertEquals("350000000000001", prefs.getString("DEVICE_ID", ""));
        Map<String, String> device = served("pushDevices").get(0);
        assertEquals("350000000000001", device.get("device_id"));
        assertEquals(prefs.getString("REG_ID", ""), device.get("reg_id"));
        assertTrue(device.get("reg_id").length() > 20);
    }

    /** Start-up: PushManager.regist() gets a new id, stores it and reports it to MainActivity. */
    @Test
    public void legacyRegistrationAtStartStoresTheId() {
        Host.startMain();
        Host.waitFor(() -> Variable.token != null);
        assertEquals(Variable.token, SettingsUtil.getPushRegistrationId(app));
        assertTrue(Variable.token.length() > 20);
    }

    /** A GCM message: stored in the push list, and ShowMessage opens with its alert; OK opens its url. */
    @Test
    public void legacyMessageIsStoredAndShown() throws Exception {
        Host.startMain();
        Activity show = receiveLegacy(app, new Intent().putExtra("pushinfo", PUSHINFO));

        assertEquals("KaffaPoint\n새 쿠폰이 도착했습니다\n확인\n", Host.texts(show.getWindow().getDecorView()));
        show.findViewById(R.id.btnPushOk).performClick();
        Intent web = shadowOf(show).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.cafe-point.example/coupon/7", web.getStringExtra("url"));
        JSONObject stored = new JSONArray(PushDataManager.getInstance(app).getPushMessageListWithLimit("10", "0")).getJSONObject(0);
        assertEquals("새 쿠폰이 도착했습니다", stored.getString("message"));
        assertEquals("http://www.cafe-point.example/coupon/7", stored.getString("url"));
    }

    /** A topic "new_coupon" message: MainActivity shows it and the coupon tab reloads, showing the coupon the cafe just published. */
    @Test
    public void newCouponMessageReloadsTheCouponTab() {
        MainActivity main = Host.startMain();
        main.findViewById(R.id.btnTab2).performClick();
        Host.waitFor(() -> Host.texts(main.contentFrag[2].getView()).contains("라떼 무료"));
        String today = new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime());
        add("coupons", "idx", "cafe", "1", "title", "깜짝 쿠폰", "contents", "오늘만 20% 할인", "type", "P", "value", "20", "start", today,
                "end", today, "thumb", "coupon1.png", "img", "coupon1.png", "prd_img", "", "prd_text", "", "create_count", "0", "reg_dt", "");

        deliver(app, MyGcmListenerService.class, gcmMessage("/topics/globals").putExtra("data", "new_coupon").putExtra("message", "새 쿠폰이 나왔어요"));
        Host.waitFor(() -> Host.texts(main.contentFrag[2].getView()).contains("깜짝 쿠폰"));
        assertEquals("새 쿠폰이 나왔어요", ShadowToast.getTextOfLatestToast());
    }

    /** BackPushSender sends a topic message through the push service, which now holds it. */
    @Test
    public void topicPushIsSentToThePushService() throws Exception {
        final String[] result = new String[1];
        new BackPushSender(app, "새 쿠폰이 나왔어요", "new_coupon", new IfReturnWithString() {
            public void onReturnTrue(ShareClass.MODE_TYPE type, String value) {
                result[0] = value;
            }
        }).execute();
        Host.waitFor(() -> result[0] != null);

        assertEquals(StringCmd.SUCCESS, result[0]);
        Map<String, String> sent = served("pushMessages").get(0);
        assertEquals("/topics/globals", sent.get("to"));
        JSONObject data = new JSONObject(sent.get("data"));
        assertEquals("새 쿠폰이 나왔어요", data.getString("message"));
        assertEquals("new_coupon", data.getString("data"));
    }

    /** The stored push list: newest first, as JSON. */
    @Test
    public void storedPushListIsNewestFirst() throws Exception {
        storeAt(app, 3, "지난 주 이벤트", "http://www.cafe-point.example/event/1");
        PushDataManager.getInstance(app).insertPushMessage(PUSHINFO);

        JSONArray list = new JSONArray(PushDataManager.getInstance(app).getPushMessageListWithLimit("10", "0"));
        assertEquals(2, list.length());
        assertEquals("새 쿠폰이 도착했습니다", list.getJSONObject(0).getString("message"));
        assertEquals("지난 주 이벤트", list.getJSONObject(1).getString("message"));
        assertEquals("http://www.cafe-point.example/event/1", list.getJSONObject(1).getString("url"));
    }

    // ------------------------------------------------------------------ the host's part for push

    /** A fresh app process: the static state a new process starts with. */
    public static void fresh() throws Exception {
        java.lang.reflect.Field f = PushDataManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        Variable.token = null;
        ShareClass.REG_ID = null;
        ShareClass.DEVICE_ID = null;
        MainActivity.g_isOkcbProgressAuth = false;
        MainActivity.g_isOkcbProgressUsing = false;
        ShareClass.arrCouponList.clear();
        ShareClass.arrEventList.clear();
    }

    /** A push message intent as GCM delivers it. */
    public static Intent gcmMessage(String from) {
        return new Intent(GoogleCloudMessaging.ACTION_RECEIVE).putExtra("from", from);
    }

    /** GCM's part for a legacy message: the broadcast, then the service the receiver started; returns the screen the app opened. */
    static Activity receiveLegacy(Application app, Intent extras) {
        while (shadowOf(app).getNextStartedActivity() != null) ;
        app.sendBroadcast(gcmMessage("YOUR_GCM_SENDER_ID").addCategory(app.getPackageName()).putExtras(extras));
        Host.idle(50);
        final Service service = runStartedService(app);
        Host.waitFor(() -> shadowOf(service).isStoppedBySelf());
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : Host.launch(next);
    }

    /** A message stored the given number of days ago. */
    static void storeAt(Application app, int daysAgo, String message, String url) throws Exception {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DATE, -daysAgo);
        PushInfo info = new PushInfo();
        info.setMessage(message);
        info.setUrl(url);
        info.setCreate_date(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(at.getTime()));
        new PushDB(app).insertPushInfo(info);
    }

    /** The system's part: runs the service the app started. */
    @SuppressWarnings("unchecked")
    public static Service runStartedService(Application app) {
        Intent intent = shadowOf(app).getNextStartedService();
        try {
            return deliver(app, (Class<Service>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The push service's part: starts the app's service with the intent it delivers. */
    public static <T extends Service> T deliver(Application app, Class<T> service, Intent intent) {
        return Robolectric.buildService(service, intent.setClassName(app, service.getName())).create().startCommand(0, 1).get();
    }

    /** A table the stand-in servers hold now (the server's side, which the app can't read back). */
    @SuppressWarnings("unchecked")
    public static List<Map<String, String>> served(String table) {
        return new ArrayList<Map<String, String>>((List<Map<String, String>>) api("table", table));
    }

    /** The server side's part: a row added to a stand-in table. */
    public static void add(String table, String idCol, String... kv) {
        api("add", table, idCol, kv);
    }

    static Object api(String method, Object... args) {
        try {
            Class<?> backend = ClassLoader.getSystemClassLoader().loadClass("standin.Backend");
            java.lang.reflect.Field f = backend.getDeclaredField("api");
            f.setAccessible(true);
            Object api = f.get(null);
            for (java.lang.reflect.Method m : api.getClass().getDeclaredMethods()) {
                if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                    m.setAccessible(true);
                    synchronized (backend) {
                        return m.invoke(api, args);
                    }
                }
            }
            throw new NoSuchMethodException(method);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
