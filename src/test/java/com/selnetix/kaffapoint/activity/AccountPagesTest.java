/*
 * Drives the account screens through Robolectric: the first-start terms page reached from
 * IntroActivity, the about page's terms and privacy links before and after a login, and the
 * drawer's settings web page. Each test starts from Host.prepare() and walks the app as a user
 * would, using the helpers imported from AccountJobsTest to open activities, click views and read
 * text, URLs and toasts. Order matters: the agreement preference is written before MainActivity
 * starts, and the privacy link is checked only after a login makes it visible.
 */
package com.selnetix.kaffapoint.activity;

import static com.selnetix.kaffapoint.activity.AccountJobsTest.click;
import static com.selnetix.kaffapoint.activity.AccountJobsTest.clickForToast;
import static com.selnetix.kaffapoint.activity.AccountJobsTest.layOut;
import static com.selnetix.kaffapoint.activity.AccountJobsTest.login;
import static com.selnetix.kaffapoint.activity.AccountJobsTest.message;
import static com.selnetix.kaffapoint.activity.AccountJobsTest.open;
import static com.selnetix.kaffapoint.activity.AccountJobsTest.string;
import static com.selnetix.kaffapoint.activity.AccountJobsTest.text;
import static com.selnetix.kaffapoint.activity.AccountJobsTest.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebViewClient;

import com.selnetix.kaffapoint.Host;
import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.contants.Urls;
import com.selnetix.kaffapoint.contants.Variable;
import com.selnetix.kaffapoint.utils.SettingsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

/** The account pages: terms and privacy, about, settings; from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {

    /**
     * Expected address of the terms page; assertPage and the first-start check compare the loaded
     * URL against it exactly.
     */
    static final String TERMS = "http://www.pointshop.example/about/term.do";
    static final String PRIVACY = "http://www.pointshop.example/about/policy.do";

    /**
     * Runs before each test, so every test begins from Host.prepare() rather than from preferences
     * or a login left by an earlier test.
     */
    @Before
    public void freshDevice() {
        Host.prepare();
    }

    /** The first start's terms (page 0: disagree refused, agree stored), then the about page's terms (3) and privacy (4). */
    @Test
    public void termsAndAbout() {
        // IntroActivity is built with setup(), and open waits for it to start
        // InfoProviderAgreeWebActivity; this is the first-start path.
        InfoProviderAgreeWebActivity terms = open(Robolectric.buildActivity(IntroActivity.class).setup().get(), InfoProviderAgreeWebActivity.class);
        assertEquals(TERMS, url(terms));
        // Disagreeing only shows a toast with the go-ok button's text, and the page stays open.
        assertEquals(string(R.string.text_go_ok_button), clickForToast(terms, R.id.btnAgreeNo));
        assertFalse(terms.isFinishing());
        click(terms, R.id.btnAgreeYes);
        // The agreement is stored as "Y" under GPS_PROVIDER_AGREE in the default shared
        // preferences; the "N" default makes this fail if nothing was written.
        assertEquals("Y", PreferenceManager.getDefaultSharedPreferences(terms).getString(InfoProviderAgreeAct.GPS_PROVIDER_AGREE, "N"));
        assertTrue(terms.isFinishing());
        // After agreeing, the next screen is GpsConfirmInstallAct, read from the shadow's queue of
        // started activities.
        assertEquals(GpsConfirmInstallAct.class.getName(), shadowOf(terms).getNextStartedActivity().getComponent().getClassName());

        MainActivity main = Host.startMain();
        click(main, R.id.tvAbout);
        AboutActivity about = open(main, AboutActivity.class);
        assertEquals("KaffaPoint Ver1.0", text(about, R.id.tvNowVersion));
        // Logged out, the privacy row on the about page is hidden, so only the terms link can be
        // followed.
        assertEquals(View.GONE, about.findViewById(R.id.lluserInfoAgree).getVisibility());
        click(about, R.id.usingAgree);
        assertPage(open(about, InfoProviderAgreeWebActivity.class), TERMS);

        // Logging in on the same MainActivity and reopening the about page is what makes
        // lluserInfoAgree visible below.
        login(main, "hong", "pw1234");
        click(main, R.id.tvAbout);
        about = open(main, AboutActivity.class);
        assertEquals(View.VISIBLE, about.findViewById(R.id.lluserInfoAgree).getVisibility());
        click(about, R.id.userInfoAgree);
        assertPage(open(about, InfoProviderAgreeWebActivity.class), PRIVACY);
    }

    /** The drawer's settings page loads, keeps the push id, reloads on a swipe; its network-error box exits with a result. */
    @Test
    public void settingsPage() throws Exception {
        MainActivity main = Host.startMain();
        // Waits for Variable.token to be set, because the settings page's stored push id is
        // compared with that token.
        Host.waitFor(() -> Variable.token != null);
        click(main, R.id.tvSettings);
        WebActivity web = open(main, WebActivity.class);
        assertEquals(Urls.SETTINGS_URL, url(web));
        assertEquals(string(R.string.settings_main), text(web, R.id.tvTitle));
        assertEquals(Variable.token, SettingsUtil.getPushRegistrationId(web));

        // a swipe down the page pulls the spinner; its settling animation (which needs drawn frames) then calls the listener
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) web.findViewById(R.id.swipe_refresh);
        // The layout is measured and laid out first, since the drag below is sent as raw
        // coordinates into it.
        layOut(swipe);
        long t = SystemClock.uptimeMillis();
        // Each row is {action, y}: down at 10, moves to 100 and 390, up at 390, all at x 360 and
        // event time t; the 380-pixel drag must be enough to start refreshing.
        for (float[] e : new float[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_MOVE, 390}, {MotionEvent.ACTION_UP, 390}}) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], 360, e[1], 0));
        }
        assertTrue(swipe.isRefreshing());
        // Reflection reaches SwipeRefreshLayout's private mListener so onRefresh can be called by
        // hand; the field name belongs to the support library, and getDeclaredField throws if it
        // is renamed there.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertEquals(1, shadowOf(web.webView).getReloadInvocations());

        // a load that fails as the page's client reports it
        WebViewClient client = shadowOf(web.webView).getWebViewClient();
        // The page's client is fed ERROR_HOST_LOOKUP for the settings URL and then onPageFinished,
        // in that order, before the dialog is read.
        client.onReceivedError(web.webView, WebViewClient.ERROR_HOST_LOOKUP, "host lookup", Urls.SETTINGS_URL);
        client.onPageFinished(web.webView, Urls.SETTINGS_URL);
        final AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string(R.string.alert_not_connect_internet), message(box));
        box.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Waits until the dialog is dismissed before checking the finish and the result.
        Host.waitFor(() -> !box.isShowing());
        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        // The result intent carries exit=true; the false default makes the check fail when the
        // extra is missing.
        assertTrue(shadowOf(web).getResultIntent().getBooleanExtra("exit", false));
    }

    /**
     * Checks that a terms or privacy page opened from the about page has the expected URL, a
     * WebView, and no agree bar.
     */
    static void assertPage(InfoProviderAgreeWebActivity page, String url) {
        assertEquals(url, url(page));
        // llAgree holds the agree and disagree buttons; opened from the about page it must be
        // hidden, unlike on first start.
        assertEquals(View.GONE, page.findViewById(R.id.llAgree).getVisibility());
        assertNotNull(page.webView);
    }
}
