/*
 * Covers app start-up and the drawer. A first run goes from IntroActivity through the terms page
 * and the GPS screen to MainActivity's tabs; a restart with a cached login goes straight to the
 * tabs. The second test checks what start-up starts and which screen, with which request code,
 * each drawer entry opens. tabs waits for the first tab to be added; open taps an entry and
 * launches the recorded intent.
 */
package com.selnetix.kaffapoint.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selnetix.kaffapoint.Host;
import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.contants.ShareClass;
import com.selnetix.kaffapoint.fragment.HomeTabTest;
import com.selnetix.kaffapoint.contants.Urls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The start (launcher to MainActivity's tabs) and the screens only MainActivity's drawer and start-up open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h960dp") // a screen tall enough for the drawer's nearby cafe list under Robolectric's text sizes
public class MainActivityTest {

    /**
     * Waits until the first tab's fragment is added. The cast fails if the activity is not a
     * MainActivity.
     */
    static MainActivity tabs(Activity activity) {
        final MainActivity main = (MainActivity) activity;
        Host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return main.contentFrag[0].isAdded();
            }
        });
        return main;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void firstRunAgreesToTermsAndGpsLaterRunGoesStraightToMainWithTheLogin() {
        Host.prepare();
        // Host.next follows the screen each step starts: intro to terms, terms to GPS, GPS to
        // main.
        InfoProviderAgreeWebActivity terms = Host.next(Robolectric.buildActivity(IntroActivity.class).setup().get());
        assertEquals("이용약관", terms.getSupportActionBar().getTitle());
        assertEquals("http://www.pointshop.example/about/term.do", shadowOf(terms.webView).getLastLoadedUrl());
        terms.findViewById(R.id.btnAgreeYes).performClick();
        GpsConfirmInstallAct gps = Host.next(terms);
        gps.findViewById(R.id.btnAgreeYes).performClick();
        MainActivity main = tabs(Host.next(gps));
        // At first only tab 0 is shown; tabs 1 to 4 are hidden.
        for (int i = 0; i < 5; i++) {
            assertEquals(i != 0, main.contentFrag[i].isHidden());
        }
        main.findViewById(R.id.btnTab3).performClick();
        // Waits 100 ms so the tab switch is applied before visibility is checked.
        Host.idle(100);
        assertFalse(main.contentFrag[3].isHidden());
        assertTrue(main.contentFrag[0].isHidden());

        // login in the drawer
        HomeTabTest.login(main, "hong", "pw1234");
        assertEquals("홍길동", text(main, R.id.tvWorkerName));

        // the app starts again in a new process: IntroActivity reads the login cache, no terms, no GPS screen
        HomeTabTest.restartState();
        // With the login cached, intro starts MainActivity directly, logged in and with the drawer
        // showing the user's name, email, logout and my-info.
        Activity next = Host.next(Robolectric.buildActivity(IntroActivity.class).setup().get());
        assertEquals(MainActivity.class, next.getClass());
        main = tabs(next);
        assertTrue(ShareClass.g_isLogin);
        assertEquals("홍길동", text(main, R.id.tvWorkerName));
        assertEquals("hong@mail.example", text(main, R.id.tvWorkerEmail));
        assertEquals(main.getString(R.string.btn_logout), text(main, R.id.tvLoginState));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvMyinfo).getVisibility());
    }

    /** Clicks a drawer entry and opens the screen it asks for. */
    static Activity open(MainActivity main, int entry, Class<?> screen, int requestCode) {
        main.findViewById(entry).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        Activity activity = Host.launch(started.intent);
        assertFalse(activity.isFinishing());
        return activity;
    }

    @Test
    public void startAndDrawerOpenTheScreensNothingElseStarts() {
        Host.prepare();
        MainActivity main = Host.startMain();
        // The first screen start-up starts is GcmCheckActivity.
        assertEquals(GcmCheckActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        open(main, R.id.tvJoin, UserAddActivity.class, ShareClass.MYPAGE_CREATEUSER);
        open(main, R.id.tvAbout, AboutActivity.class, -1);
        WebActivity settings = (WebActivity) open(main, R.id.tvSettings, WebActivity.class, -1);
        assertEquals(Urls.SETTINGS_URL, shadowOf(settings.webView).getLastLoadedUrl());
        open(main, R.id.tvPointHistory, CafePointWebActivity.class, -1);

        // "my info" shows after login
        assertEquals(View.GONE, main.findViewById(R.id.tvMyinfo).getVisibility());
        HomeTabTest.login(main, "kim", "kim5678");
        open(main, R.id.tvMyinfo, UserModifyActivity.class, ShareClass.MYPAGE_MODIFYUSER);

        // a nearby cafe in the drawer opens the native cafe page
        main.findViewById(R.id.btnMenu).performClick();
        // Lets 500 ms pass so the drawer opens and its cafe list is laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView cafes = main.findViewById(R.id.rvCafe);
        // The first row shows the first cafe of the shared cafe list.
        View row = cafes.getChildAt(0);
        String name = ShareClass.arrCafeList.get(0).getCafeName();
        assertTrue(Host.texts(row).contains(name));
        row.findViewById(R.id.rlCafe).performClick();
        CafeGuideActivity guide = Host.next(main);
        assertTrue(Host.texts(guide.getWindow().getDecorView()).contains(name));
    }
}
