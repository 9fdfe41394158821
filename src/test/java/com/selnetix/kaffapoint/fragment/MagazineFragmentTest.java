package com.selnetix.kaffapoint.fragment;

import static com.selnetix.kaffapoint.fragment.CouponFragmentTest.back;
import static com.selnetix.kaffapoint.fragment.CouponFragmentTest.pull;
import static com.selnetix.kaffapoint.fragment.CouponFragmentTest.result;
import static com.selnetix.kaffapoint.fragment.CouponFragmentTest.start;
import static com.selnetix.kaffapoint.fragment.CouponFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.selnetix.kaffapoint.Host;
import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.activity.CommunityDetailsWebActivity;
import com.selnetix.kaffapoint.activity.MainActivity;
import com.selnetix.kaffapoint.contants.ShareClass;
import com.selnetix.kaffapoint.gcm.GcmJobsTest;
import com.etsy.android.grid.StaggeredGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The magazine tab: the posts in the staggered grid; a post opens its page. */
@RunWith(RobolectricTestRunner.class)
public class MagazineFragmentTest {

    /**
     * Each title is followed by ';', so three posts read "a;b;c;", with the trailing separator
     * included in the expected strings.
     */
    static String titles(MagazineFragment tab) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < tab.adapter.getCount(); i++) s.append(text(post(tab, i), R.id.tvTitle)).append(';');
        return s.toString();
    }

    /**
     * A null convertView makes the adapter inflate a fresh row each call, with its own click
     * listener set by the adapter.
     */
    static View post(MagazineFragment tab, int i) {
        return tab.adapter.getView(i, null, tab.lvNormal.getRefreshableView());
    }

    /**
     * Earlier started activities are cleared first so the next one read is the page this click
     * started; the intent is kept in started[0] because the caller needs it again to read the
     * page's result.
     */
    static CommunityDetailsWebActivity open(MainActivity main, MagazineFragment tab, int i, ShadowActivity.IntentForResult[] started) {
        shadowOf(main).clearNextStartedActivities();
        post(tab, i).performClick();
        started[0] = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ShareClass.REQUEST_MAGAZINE, started[0].requestCode);
        return Host.launch(started[0].intent);
    }

    @Test
    public void showsThePostsRefreshesAndOpensOne() {
        MainActivity main = start();
        main.findViewById(R.id.btnTab4).performClick();
        final MagazineFragment tab = (MagazineFragment) main.contentFrag[4];
        Host.waitFor(() -> tab.adapter != null);
        assertEquals("디저트와 커피 궁합;핸드드립 입문;봄 원두 이야기;", titles(tab));
        assertEquals("어울리는 한 쌍을 찾아서.", text(post(tab, 0), R.id.tvDescription));
        // The server data has not changed, so a refresh must give back the same three titles in
        // the same order.
        pull(tab.lvNormal);
        assertEquals("디저트와 커피 궁합;핸드드립 입문;봄 원두 이야기;", titles(tab));

        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        CommunityDetailsWebActivity page = open(main, tab, 0, started);
        assertEquals("http://www.cafe-point.example/magazine/3", shadowOf(page.webView).getLastLoadedUrl());
        back(page);
        // Going back from the page returns "0" as its result to the main screen.
        assertEquals("0", result(main, started[0].intent, page));

        // a post without a link: the board's detail page by its number and board code
        page = open(main, tab, 2, started);
        assertEquals("http://www.cafeboard.example/mobile/bdDetail.do?bNo=1&bdCode=011001&token=",
                shadowOf(page.webView).getLastLoadedUrl());
    }

    /** Scrolled to its end, the grid asks for the next page and adds its posts below the first 30. */
    @Test
    public void theNextPageIsAddedAtTheEnd() {
        Host.prepare();
        for (int i = 1; i <= 28; i++) {
            GcmJobsTest.add("posts", "no", "code", "011001", "title", "매거진 " + i, "contents", "글 " + i, "thumb", "mag1.png", "cafe", "0",
                    "link", "", "start", "", "end", "", "main_yn", "N", "hidden_yn", "N", "notice_yn", "N", "name", "관리자",
                    "reg_dt", "2024-03-10 09:00:00", "visit_cnt", "0", "like_count", "0");
        }
        MainActivity main = Host.startMain();
        main.findViewById(R.id.btnTab4).performClick();
        final MagazineFragment tab = (MagazineFragment) main.contentFrag[4];
        Host.waitFor(() -> tab.adapter != null);
        assertEquals(30, tab.adapter.getCount());

        StaggeredGridView grid = tab.lvNormal.getRefreshableView();
        // the user drags the grid up until its last post shows
        for (int i = 0; i < 40 && grid.getLastVisiblePosition() < grid.getCount() - 1; i++) {
            long t = SystemClock.uptimeMillis();
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
            // Event times rise 20 ms for each 20 px step, so the drag has a real speed.
            for (int y = 380; y >= 100; y -= 20) grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 400 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 100, 100, 0));
            Host.idle(100);
        }
        // The first page held 30 posts; the next page adds one more, making 31.
        Host.waitFor(() -> tab.adapter.getCount() == 31);
        assertEquals("봄 원두 이야기", text(post(tab, 30), R.id.tvTitle));
        // The loading footer must be gone once the page has loaded.
        assertEquals(0, grid.getFooterViewsCount());
        assertEquals(2, ShareClass.magazineListPage);
    }
}
