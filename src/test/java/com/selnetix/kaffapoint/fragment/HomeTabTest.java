package com.selnetix.kaffapoint.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnetix.kaffapoint.Host;
import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.activity.CafeMenuInfoWebActivity;
import com.selnetix.kaffapoint.activity.CafeSearchActivity;
import com.selnetix.kaffapoint.activity.CommunityDetailsWebActivity;
import com.selnetix.kaffapoint.activity.MainActivity;
import com.selnetix.kaffapoint.comm.WebServer;
import com.selnetix.kaffapoint.component.CircleIndicator;
import com.selnetix.kaffapoint.component.SliderLayout;
import com.selnetix.kaffapoint.contants.ShareClass;
import com.selnetix.kaffapoint.gcm.GcmJobsTest;
import com.selnetix.kaffapoint.model.BoardVO;
import com.selnetix.kaffapoint.model.CafeBean;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** The home tab (HomeFragment): banners, the stamp-card pager and its buttons. Also the host help of the cafe tests. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /** Host.prepare, with the app's static state as a new process has it. */
    public static void freshDevice() {
        Host.prepare();
        restartState();
    }

    /** Lets the app's queued background tasks (run one after another) end, as when its process ends. */
    public static void drain() {
        for (int round = 0; round < 2; round++) {
            final boolean[] done = {false};
            new AsyncTask<Void, Void, Void>() {
                protected Void doInBackground(Void... none) {
                    return null;
                }

                protected void onPostExecute(Void none) {
                    done[0] = true;
                }
            }.execute();
            waitLong(() -> done[0]);
        }
    }

    /** Host.waitFor with more time: work queued behind the app's picture downloads (one a second). */
    public static void waitLong(Callable<Boolean> condition) {
        for (int i = 0; ; i++) {
            try {
                Host.waitFor(condition);
                return;
            } catch (AssertionError e) {
                if (i == 3) throw e;
            }
        }
    }

    /** The app's static state as a new process has it. */
    public static void restartState() {
        drain();
        ShareClass.g_isLogin = false;
        ShareClass.TOKEN = "";
        ShareClass.arrLoginResult = null;
        ShareClass.arrCafeList = null;
        ShareClass.mainActivity = null;
        ShareClass.arrFavoriteList.clear();
        ShareClass.g_nPage_Favorite = 0;
        HomeFragment.stampCountList = new HashMap<>();
        HomeFragment.myStampList = new HashMap<>();
        HomeFragment.setCafeBean(null);
    }

    public static Dialog dialogWith(int id) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(id) != null) found = d;
        return found;
    }

    public static void login(MainActivity main, String id, String pw) {
        main.findViewById(R.id.tvLoginState).performClick();
        fillLogin(id, pw);
    }

    public static void fillLogin(String id, String pw) {
        Dialog d = dialogWith(R.id.etUserId);
        ((EditText) d.findViewById(R.id.etUserId)).setText(id);
        ((EditText) d.findViewById(R.id.etUserPwd)).setText(pw);
        d.findViewById(R.id.btnLogin).performClick();
        Host.waitFor(() -> !ShareClass.TOKEN.isEmpty());
    }

    /** A member who logged in once starts the app again. */
    public static MainActivity startLoggedIn(String id, String pw) {
        login(Host.startMain(), id, pw);
        restartState();
        MainActivity main = Host.startMain();
        assertTrue(ShareClass.g_isLogin);
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /** The member sees his cards on the home tab, then opens the favourites tab. */
    public static FavoriteFragment favourites(MainActivity main, final int cards) {
        final HomeFragment home = (HomeFragment) main.contentFrag[0];
        Host.waitFor(() -> home.cardAdapter.getCount() == cards && home.cardAdapter.getItem(0).getView() != null
                && !text(home.cardAdapter.getItem(0).getView(), R.id.cafeTitle).isEmpty());
        main.findViewById(R.id.btnTab1).performClick();
        final FavoriteFragment fav = (FavoriteFragment) main.contentFrag[1];
        Host.waitFor(() -> fav.adapter != null);
        return fav;
    }

    /** Another client's request to the cafe server: a test's input. */
    public static String post(Context context, String path, String... kv) {
        ArrayList<NameValuePair> params = new ArrayList<>();
        for (int i = 0; i < kv.length; i += 2) params.add(new BasicNameValuePair(kv[i], kv[i + 1]));
        return WebServer.getServerReturnDocumentWithEncodingV4Dot35WithNoThread(context, "http://api.cafe-service.example" + path, params);
    }

    /** The user scrolls the list to its top, pulls it down and lets go. */
    public static void pull(PullToRefreshListView list) {
        list.getRefreshableView().setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 810; y += 30) list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 810, 0));
    }

    /** The user scrolls to the last row; the list reports the scroll's end. */
    public static void scrollToEnd(PullToRefreshListView list) {
        ListView rows = list.getRefreshableView();
        int last = rows.getCount() - 1 - rows.getFooterViewsCount();
        for (int i = 0; i < 20 && rows.getLastVisiblePosition() < last; i++) {
            rows.setSelection(last);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        list.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    public static int stickers(View card) {
        int n = 0;
        for (int i = 1; i <= 12; i++) {
            ImageView iv = card.findViewById(card.getResources().getIdentifier("stampe" + i, "id", "com.selnetix.kaffapoint"));
            if (iv != null && iv.getDrawable() != null && shadowOf(iv.getDrawable()).getCreatedFromResId() == R.drawable.sticker) n++;
        }
        return n;
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Before
    public void setUp() {
        freshDevice();
    }

    @Test
    public void loggedOutHomeShowsBannersTheLoginCardAndItsButtons() {
        MainActivity main = Host.startMain();
        shadowOf(main).clearNextStartedActivities();
        final View home = main.contentFrag[0].getView();
        Host.waitFor(() -> home.findViewById(R.id.slider).getVisibility() == View.VISIBLE);

        // the banner shown is tapped: the event page opens with its board entry (the server's newest first: "1")
        SliderLayout slider = home.findViewById(R.id.slider);
        String shown = slider.getCurrentSlider().getDescription();
        View slide = find(slider, shown);
        while (!slide.hasOnClickListeners()) slide = (View) slide.getParent();
        slide.performClick();
        Intent event = shadowOf(main).getNextStartedActivity();
        assertEquals(CommunityDetailsWebActivity.class.getName(), event.getComponent().getClassName());
        assertEquals(shown.equals("1") ? "모카하우스 신메뉴" : "빈스토리 봄 이벤트",
                ((BoardVO) event.getSerializableExtra(CommunityDetailsWebActivity.EXTRA_OBJCT)).getTitle());

        // the next banner slides in with its description
        slider.moveNextPosition(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNotEquals(shown, slider.getCurrentSlider().getDescription());
        assertEquals(View.VISIBLE, ((View) find(slider, slider.getCurrentSlider().getDescription()).getParent()).getVisibility());

        // one card, the logged-out one: no cafe, no barcode
        HomeFragment fragment = (HomeFragment) main.contentFrag[0];
        assertEquals(1, ((ViewPager) home.findViewById(R.id.viewPager)).getAdapter().getCount());
        View card = fragment.cardAdapter.getItem(0).getView();
        assertEquals("", text(card, R.id.cafeTitle));
        assertEquals(View.GONE, card.findViewById(R.id.barcode_img).getVisibility());

        // order has no cafe to open; search opens the cafe list; "my coupon" shows the coupon tab
        home.findViewById(R.id.orderBtn).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        home.findViewById(R.id.search).performClick();
        assertEquals(CafeSearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.myCoupon).performClick();
        Host.idle(200);
        assertFalse(main.contentFrag[2].isHidden());
        assertTrue(main.contentFrag[0].isHidden());
    }

    @Test
    public void loggedInHomeShowsEachFavouriteCafesCardFilledToTheUsersCount() {
        MainActivity main = startLoggedIn("hong", "pw1234");
        final HomeFragment home = (HomeFragment) main.contentFrag[0];
        final ViewPager pager = home.getView().findViewById(R.id.viewPager);
        Host.waitFor(() -> pager.getAdapter().getCount() == 3);

        // nearest first: cafe 2 (12 places, 7 drinks), cafe 1 (8, 3), cafe 5 (10, none); a dot for each
        CircleIndicator dots = home.getView().findViewById(R.id.indicator);
        assertEquals(3, dots.getSize());
        String[][] want = {{"라떼야 시청점", "7", "2"}, {"모카하우스 교대점", "3", "1"}, {"빈스토리 잠실점", "0", "5"}};
        for (int i = 0; i < want.length; i++) {
            pager.setCurrentItem(i, false);
            Host.idle(100);
            View card = home.cardAdapter.getItem(i).getView();
            assertEquals(want[i][0], text(card, R.id.cafeTitle));
            assertEquals(Integer.parseInt(want[i][1]), stickers(card));
            assertEquals(View.GONE, card.findViewById(R.id.pageCount).getVisibility());
            assertEquals("9520 - 0000 - 0000 - 1001", text(card, R.id.barcode_num));
            assertNotNull(((ImageView) card.findViewById(R.id.barcode_img)).getDrawable());
            for (int d = 0; d < 3; d++) {
                assertEquals(d == i ? R.drawable.selected_dot : R.drawable.default_dot,
                        shadowOf(((ImageView) dots.getChildAt(d)).getDrawable()).getCreatedFromResId());
            }
            // order opens the menu page of the card shown
            home.getView().findViewById(R.id.orderBtn).performClick();
            Intent menu = shadowOf(main).getNextStartedActivity();
            assertEquals(CafeMenuInfoWebActivity.class.getName(), menu.getComponent().getClassName());
            assertEquals(want[i][2], ((CafeBean) menu.getSerializableExtra(CafeMenuInfoWebActivity.EXTRA_OBJCT)).getIdx());
        }

        // cafe 2 stamps one drink more; back on the main screen the kept favourites' cards show it
        drain();
        for (Map<String, String> card : GcmJobsTest.served("cards")) if (card.get("member").equals("1001") && card.get("cafe").equals("2")) card.put("drinks", "8");
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        Host.waitFor(() -> home.cardAdapter.getItem(0).getView() != null && stickers(home.cardAdapter.getItem(0).getView()) == 8);
    }

    /** Favourites state: a member without favourites gets the card without a cafe (with his barcode) and an empty tab. */
    @Test
    public void aMemberWithoutFavouritesGetsTheCardWithoutACafe() {
        MainActivity main = Host.startMain();
        login(main, "kim", "kim5678");
        post(main, "/mypage/delWishCafe", "token", ShareClass.TOKEN, "cafeNo", "3"); // on another device
        restartState();
        main = Host.startMain();
        final HomeFragment home = (HomeFragment) main.contentFrag[0];
        Host.waitFor(() -> home.cardAdapter.getCount() == 1 && home.cardAdapter.getItem(0).getView() != null);
        drain();
        View card = home.cardAdapter.getItem(0).getView();
        assertEquals("", text(card, R.id.cafeTitle));
        assertTrue(text(card, R.id.barcode_num).endsWith("1002"));
        assertEquals(0, stickers(card));

        main.findViewById(R.id.btnTab1).performClick();
        View none = main.contentFrag[1].getView().findViewById(R.id.tvNodata);
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals(main.getString(R.string.text_no_data), ((TextView) none).getText().toString());
    }

    /** A login from the drawer fills the home cards and the favourites for that member; a logout takes them away. */
    @Test
    public void loginAndLogoutReloadTheHomeAndFavouritesTabs() {
        final MainActivity main = Host.startMain();
        login(main, "hong", "pw1234");
        drain(); // the login's loads end before he logs out
        final FavoriteFragment fav = favourites(main, 3);
        Host.waitFor(() -> fav.adapter.getCount() == 3);
        final HomeFragment home = (HomeFragment) main.contentFrag[0];
        assertEquals(7, stickers(home.cardAdapter.getItem(0).getView()));

        main.findViewById(R.id.tvLoginState).performClick();
        final TextView tvNodata = fav.getView().findViewById(R.id.tvNodata);
        assertEquals(main.getString(R.string.text_you_need_to_login), tvNodata.getText().toString());
        assertEquals(View.GONE, fav.lvNormal.getVisibility());
        main.findViewById(R.id.btnTab0).performClick();
        Host.waitFor(() -> home.cardAdapter.getCount() == 1 && home.cardAdapter.getItem(0).getView() != null);
        assertEquals(View.GONE, home.cardAdapter.getItem(0).getView().findViewById(R.id.barcode_img).getVisibility());

        // another member: his one favourite, his card (11 drinks on a card of 10: the second card's first)
        login(main, "kim", "kim5678");
        Host.waitFor(() -> home.cardAdapter.getCount() == 1 && home.cardAdapter.getItem(0).getView() != null
                && text(home.cardAdapter.getItem(0).getView(), R.id.cafeTitle).equals("브루잉랩 홍대점"));
        assertEquals(1, stickers(home.cardAdapter.getItem(0).getView()));
        main.findViewById(R.id.btnTab1).performClick();
        Host.waitFor(() -> fav.lvNormal.getVisibility() == View.VISIBLE && fav.adapter.getCount() == 1);
        assertEquals("브루잉랩 홍대점", text(fav.adapter.getView(0, null, fav.lvNormal.getRefreshableView()), R.id.tvCafeName));
    }

    /** The slide's description text view that reads text. */
    static View find(View v, String text) {
        if (v.getId() == com.daimajia.slider.library.R.id.description && ((TextView) v).getText().toString().equals(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View hit = find(((ViewGroup) v).getChildAt(i), text);
            if (hit != null) return hit;
        }
        return null;
    }
}
