/*
 * Tests the event tab through its fragment's adapter and list. Helpers list the row titles and
 * rebuild a row. open taps a row, checks the started request code, launches the screen and hands
 * the started intent back through the array, so result can return the page's answer to the main
 * screen. The second test seeds posts through GcmJobsTest.add and delivers a new_event topic
 * message, then polls until the titles reload.
 */
package com.selnetix.kaffapoint.fragment;

import static com.selnetix.kaffapoint.fragment.CouponFragmentTest.back;
import static com.selnetix.kaffapoint.fragment.CouponFragmentTest.day;
import static com.selnetix.kaffapoint.fragment.HomeTabTest.login;
import static com.selnetix.kaffapoint.fragment.CouponFragmentTest.pull;
import static com.selnetix.kaffapoint.fragment.CouponFragmentTest.result;
import static com.selnetix.kaffapoint.fragment.CouponFragmentTest.start;
import static com.selnetix.kaffapoint.fragment.CouponFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.selnetix.kaffapoint.Host;
import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.activity.EventDetailsWebActivity;
import com.selnetix.kaffapoint.activity.MainActivity;
import com.selnetix.kaffapoint.contants.ShareClass;
import com.selnetix.kaffapoint.gcm.GcmJobsTest;
import com.selnetix.kaffapoint.gcm.MyGcmListenerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity;

/** The event tab: the running events, newest first; a row opens the event's page. */
@RunWith(RobolectricTestRunner.class)
public class EventFragmentTest {

    static String titles(EventFragment tab) {
        StringBuilder s = new StringBuilder();
        // Each title is followed by ";", so an empty tab gives "" and three rows give three
        // separators.
        for (int i = 0; i < tab.adapter.getCount(); i++) s.append(text(row(tab, i), R.id.tvTitle)).append(';');
        return s.toString();
    }

    static View row(EventFragment tab, int i) {
        // A null convertView builds a fresh row from the adapter's current data.
        return tab.adapter.getView(i, null, tab.lvNormal.getRefreshableView());
    }

    /** Taps row i and returns the event page it opens for result 5500, started. */
    static EventDetailsWebActivity open(MainActivity main, EventFragment tab, int i, ShadowActivity.IntentForResult[] started) {
        // Cleared so the next activity started for result is the one this row's tap opens.
        shadowOf(main).clearNextStartedActivities();
        row(tab, i).findViewById(R.id.llEvent).performClick();
        // The array carries the started intent out to the caller, which needs it to return the
        // page's result.
        started[0] = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ShareClass.REQUEST_EVENT, started[0].requestCode);
        return Host.launch(started[0].intent);
    }

    @Test
    public void listsTheRunningEventsRefreshesAndOpensOne() {
        MainActivity main = start();
        login(main, "hong", "pw1234");
        main.findViewById(R.id.btnTab3).performClick();
        final EventFragment tab = (EventFragment) main.contentFrag[3];
        // The adapter is set once the first load ends, so polling for it waits out the load.
        Host.waitFor(() -> tab.adapter != null);
        assertEquals("라떼야 포토 리뷰;모카하우스 신메뉴;빈스토리 봄 이벤트;", titles(tab));
        // Row 1's period runs from two days ago to fourteen days ahead, in yyyyMMdd form.
        assertEquals("이벤트 기간 : " + day(-2) + " ~ " + day(14), text(row(tab, 1), R.id.tvEventTime));
        assertEquals("by 라떼야 시청점", text(row(tab, 1), R.id.tvCafeName));
        pull(tab.lvNormal);
        // A pull reloads the same events in the same order.
        assertEquals("라떼야 포토 리뷰;모카하우스 신메뉴;빈스토리 봄 이벤트;", titles(tab));

        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        EventDetailsWebActivity page = open(main, tab, 1, started);
        // A row with a link loads that link in the page's WebView.
        assertEquals("http://www.cafe-point.example/event/6", shadowOf(page.webView).getLastLoadedUrl());
        back(page);
        // Leaving the page with back returns "0" in its ret extra.
        assertEquals("0", result(main, started[0].intent, page));

        // an event without a link: the board's detail page of the event, with the member's token
        page = open(main, tab, 0, started);
        assertEquals("http://www.brewhouse.example/mobile/bdDetail.do?bNo=7&bdCode=012001&token=" + ShareClass.TOKEN,
                shadowOf(page.webView).getLastLoadedUrl());
    }

    /** A "new_event" topic push: the events the server added since show in the tab. */
    @Test
    public void aNewEventPushReloadsTheTab() {
        MainActivity main = start();
        main.findViewById(R.id.btnTab3).performClick();
        final EventFragment tab = (EventFragment) main.contentFrag[3];
        Host.waitFor(() -> tab.adapter != null);
        // Both posts run from today for seven days and are neither hidden nor main. They are added
        // in this order.
        for (String title : new String[]{"라떼야 여름 이벤트", "브루잉랩 오픈 이벤트"}) {
            GcmJobsTest.add("posts", "no", "code", "012001", "title", title, "contents", title, "thumb", "event1.png", "cafe", "2", "link", "",
                    "start", day(0), "end", day(7), "main_yn", "N", "hidden_yn", "N", "notice_yn", "N", "name", "관리자",
                    "reg_dt", "2024-03-09 09:00:00", "visit_cnt", "0", "like_count", "0");
        }
        GcmJobsTest.deliver(RuntimeEnvironment.getApplication(), MyGcmListenerService.class,
                GcmJobsTest.gcmMessage("/topics/globals").putExtra("data", "new_event").putExtra("message", "새 이벤트"));
        // The post added last comes first, then the other new one, then the three earlier events.
        Host.waitFor(() -> titles(tab).equals("브루잉랩 오픈 이벤트;라떼야 여름 이벤트;라떼야 포토 리뷰;모카하우스 신메뉴;빈스토리 봄 이벤트;"));
        // The push's message is also shown as a toast.
        assertEquals("새 이벤트", ShadowToast.getTextOfLatestToast());
    }
}
