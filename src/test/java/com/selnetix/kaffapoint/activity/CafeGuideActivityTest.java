/*
 * Exercises the native cafe page reached from MainActivity's drawer list of nearby cafes, and the
 * review list behind it. Each test starts from HomeTabTest.freshDevice() and a new MainActivity.
 * The static open helper scrolls the drawer's RecyclerView to the cafe with the given idx, taps
 * its row and waits until the coupon area has loaded, so later checks can read the page's views
 * directly. The tests cover the page's text, icons, menus, coupons, events, pictures and map
 * links, the reviews and coupon download that need a login, and the paging of reviews, with
 * MY_COUPON queried through DBRunner to confirm what was stored.
 */
package com.selnetix.kaffapoint.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnetix.kaffapoint.Host;
import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.contants.ShareClass;
import com.selnetix.kaffapoint.database.DBRunner;
import com.selnetix.kaffapoint.fragment.HomeTabTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** The native cafe page (CafeGuideActivity) from the drawer's list of nearby cafes, and its reviews (CafeReviewActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h960dp") // tall enough for the drawer's list of cafes
public class CafeGuideActivityTest {

    /**
     * The MainActivity started fresh for each test; open is called on it to reach a cafe page.
     */
    MainActivity main;

    @Before
    public void setUp() {
        HomeTabTest.freshDevice();
        main = Host.startMain();
    }

    @After
    public void tearDown() {
        // The first test sets ShareClass.googlemap to false to reach the TMap branch; restoring
        // true here keeps that static flag from carrying into later tests.
        ShareClass.googlemap = true;
    }

    /** Opens the drawer and taps the nearby cafe numbered idx; waits for its page. */
    static CafeGuideActivity open(MainActivity main, String idx) {
        main.findViewById(R.id.btnMenu).performClick();
        // Linear search for idx in ShareClass.arrCafeList; if the cafe is absent, get runs past
        // the end and throws IndexOutOfBoundsException.
        int pos = 0;
        while (!ShareClass.arrCafeList.get(pos).getIdx().equals(idx)) pos++;
        RecyclerView cafes = main.findViewById(R.id.rvCafe);
        cafes.scrollToPosition(pos);
        // Scrolling and then idling the main looper for 500 ms lets the RecyclerView bind the row,
        // so findViewHolderForAdapterPosition finds a holder.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Clearing the queue first makes Host.next return the cafe page started by this click, and
        // lets open be called again on the same MainActivity.
        shadowOf(main).clearNextStartedActivities();
        cafes.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.rlCafe).performClick();
        final CafeGuideActivity guide = Host.next(main);
        final ViewGroup coupons = guide.findViewById(R.id.llCouponList);
        // The page counts as ready once either the no-coupon text shows or at least one coupon row
        // is added, so cafes with and without coupons both pass.
        Host.waitFor(() -> guide.findViewById(R.id.tvNoCoupon).getVisibility() == View.VISIBLE || coupons.getChildCount() > 0);
        return guide;
    }

    static String text(View v, int id) {
        return HomeTabTest.text(v, id);
    }

    /**
     * Returns the resource id the drawable was created from: the view's background when background
     * is true, otherwise the ImageView's image; for cafe 1's second icon this is
     * R.drawable.tel_on.
     */
    static int drawn(View v, int id, boolean background) {
        View view = v.findViewById(id);
        return shadowOf(background ? view.getBackground() : ((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheCafeAndTakesACouponAndAReview() {
        final CafeGuideActivity guide = open(main, "1");
        View page = guide.getWindow().getDecorView();

        // information and amenity icons (cafe 1: telephone and smoking only)
        assertEquals("모카하우스 교대점", text(page, R.id.tvCafeName));
        assertEquals("매일 볶는 원두", text(page, R.id.tvChainSlogan));
        assertEquals("매장 안 좌석 26석", text(page, R.id.tvIntro));
        assertEquals("서울특별시 서초구 서초대로 13(06620)", text(page, R.id.tvAddress));
        // icons and want are paired by index; for cafe 1, only the second and fourth entries are
        // the _on variants.
        int[] icons = {R.id.ivIcon1, R.id.ivIcon2, R.id.ivIcon3, R.id.ivIcon4, R.id.ivIcon5, R.id.ivIcon6, R.id.ivIcon7, R.id.ivIcon8};
        int[] want = {R.drawable.wi_fi_off, R.drawable.tel_on, R.drawable.save_off, R.drawable.smoking_on,
                R.drawable.pet_off, R.drawable.parking_off, R.drawable.t24hour_off, R.drawable.kids_off};
        for (int i = 0; i < icons.length; i++) assertEquals(want[i], drawn(page, icons[i], false));

        // the menu in its groups, in the server's order
        final ViewGroup menus = guide.findViewById(R.id.maincategories);
        // The menu groups arrive asynchronously, so the test waits for three children before
        // reading their titles in the server's order.
        Host.waitFor(() -> menus.getChildCount() == 3);
        assertEquals(Arrays.asList("커피", "음료", "디저트"), Arrays.asList(text(menus.getChildAt(0), R.id.trendingproducts),
                text(menus.getChildAt(1), R.id.trendingproducts), text(menus.getChildAt(2), R.id.trendingproducts)));
        // The first group, coffee, holds two items in its inner RecyclerView.
        assertEquals(2, ((RecyclerView) menus.getChildAt(0).findViewById(R.id.rv)).getAdapter().getItemCount());

        // the coupons: 10% without a limit, 1,000 won of 100; logged out, none comes down
        ViewGroup coupons = guide.findViewById(R.id.llCouponList);
        // Row 0 is the percentage coupon without a limit, row 1 the 1,000 won coupon with 100
        // left; later steps keep a reference to row 1.
        assertEquals(2, coupons.getChildCount());
        final View won = coupons.getChildAt(1);
        assertEquals("할인율 : 10%", text(coupons.getChildAt(0), R.id.tvCouponDC));
        assertEquals("발행수량제한없음", text(coupons.getChildAt(0), R.id.tvCouponCount));
        assertEquals("할인금액 : 1000원", text(won, R.id.tvCouponDC));
        assertEquals("남은쿠폰 : 100(총수량 : 100)", text(won, R.id.tvCouponCount));
        won.findViewById(R.id.ivGetCoupon).performClick();
        // Logged out, the tap only shows the need-to-login toast; the single MY_COUPON row counted
        // later comes from the logged-in download.
        assertTrue(ShadowToast.showedToast(guide.getString(R.string.text_you_need_to_login)));

        // the event, the pictures, the map
        ViewGroup events = guide.findViewById(R.id.llEventList);
        assertEquals(1, events.getChildCount());
        assertEquals("빈스토리 봄 이벤트", text(events.getChildAt(0), R.id.tvEventText));
        events.getChildAt(0).findViewById(R.id.llEvent).performClick();
        // Tapping the event row starts EventDetailsWebActivity.
        assertEquals(EventDetailsWebActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        ((ViewGroup) guide.findViewById(R.id.hlvCustomList)).getChildAt(1).performClick();
        Intent pictures = shadowOf(guide).getNextStartedActivity();
        assertEquals(CafeImageViewActivity.class.getName(), pictures.getComponent().getClassName());
        // Both picture names go in ImgUrl, while ImgNum holds "1", matching the index of the
        // tapped child.
        assertEquals(Arrays.asList("cafe1a.png", "cafe1b.png"), pictures.getStringArrayListExtra("ImgUrl"));
        assertEquals(Arrays.asList("1"), pictures.getStringArrayListExtra("ImgNum"));

        guide.findViewById(R.id.llGoMap).performClick();
        Intent map = shadowOf(guide).getNextStartedActivity();
        assertEquals(GoogleMapAct.class.getName(), map.getComponent().getClassName());
        // The latitude travels as a string extra, not a double.
        assertEquals("37.48767", map.getStringExtra("Latitude"));
        // With googlemap false, the same button starts TMapAct instead of GoogleMapAct.
        ShareClass.googlemap = false;
        guide.findViewById(R.id.llGoMap).performClick();
        assertEquals(TMapAct.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        // the reviews ask for a login; then a review is written and shows first
        guide.findViewById(R.id.ivTrackMemory).performClick();
        // The review icon, tapped while logged out, brings up the login form that fillLogin
        // completes; after it the review area is visible.
        HomeTabTest.fillLogin("hong", "pw1234");
        assertEquals(View.VISIBLE, guide.findViewById(R.id.llExtraForMemoryTrack).getVisibility());
        final ViewGroup replies = guide.findViewById(R.id.llReplyList);
        assertEquals(2, replies.getChildCount());
        guide.findViewById(R.id.ivReview05).performClick();
        // Tapping the fifth face sets the selected rating to "5".
        assertEquals("5", text(page, R.id.tvSelectedIcon));
        ((EditText) guide.findViewById(R.id.etReviewText)).setText("창가 자리가 좋아요");
        guide.findViewById(R.id.btnReviewAdd).performClick();
        // The new review is added as a third row at index 0, so the list shows the newest first.
        Host.waitFor(() -> replies.getChildCount() == 3);
        assertEquals("창가 자리가 좋아요", text(replies.getChildAt(0), R.id.tvReviewText));
        assertEquals("길동", text(replies.getChildAt(0), R.id.tvWriter));
        // The new row's ivFeel background is review_05, matching the chosen rating.
        assertEquals(R.drawable.review_05, drawn(replies.getChildAt(0), R.id.ivFeel, true));

        // logged in, the coupon comes down once: its serial shows and MY_COUPON holds it; a second time is refused
        won.findViewById(R.id.ivGetCoupon).performClick();
        // The download is confirmed through an alert dialog; its positive button starts it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> won.findViewById(R.id.llCouponSN).getVisibility() == View.VISIBLE);
        String serial = text(won, R.id.tvCouponSN);
        // The serial shown on the coupon is 36 characters long.
        assertEquals(36, serial.length());
        // Exactly one MY_COUPON row matches cafe 1, coupon 2 and the shown serial, which is
        // concatenated straight into the query text.
        assertEquals(1, new DBRunner(guide).onSelectCountCmd(
                "SELECT * FROM MY_COUPON WHERE cafe_idx='1' AND coupon_idx='2' AND uuid_no='" + serial + "'"));
        // Once downloaded, the coupon's icon background switches to coupon_icon_ok.
        assertEquals(R.drawable.coupon_icon_ok, drawn(won, R.id.ivGetCoupon, true));
        won.findViewById(R.id.ivGetCoupon).performClick();
        assertTrue(ShadowToast.showedToast(guide.getString(R.string.text_coupon_get_already)));
        // The second tap only shows the already-downloaded toast; the table still holds one row.
        assertEquals(1, new DBRunner(guide).onSelectCountCmd("SELECT * FROM MY_COUPON"));
    }

    /** A coupon out of its period, and a limited one all taken, are refused with their messages. */
    @Test
    public void endedCouponsAreRefused() {
        // Logs in first, so the refusals below come from the coupons' own state rather than the
        // login check.
        HomeTabTest.login(main, "hong", "pw1234");
        CafeGuideActivity guide = open(main, "6");
        View expired = ((ViewGroup) guide.findViewById(R.id.llCouponList)).getChildAt(0);
        // Cafe 6's first coupon is out of its period and shows couponend_icon before any tap.
        assertEquals(R.drawable.couponend_icon, drawn(expired, R.id.ivGetCoupon, true));
        expired.findViewById(R.id.ivGetCoupon).performClick();
        assertTrue(ShadowToast.showedToast(guide.getString(R.string.text_coupon_date_end)));

        // open clears main's queue of started activities, so a second cafe can be opened from the
        // same MainActivity.
        guide = open(main, "8");
        View taken = ((ViewGroup) guide.findViewById(R.id.llCouponList)).getChildAt(0);
        // Cafe 8's limited coupon has 0 of 1 left.
        assertEquals("남은쿠폰 : 0(총수량 : 1)", text(taken, R.id.tvCouponCount));
        taken.findViewById(R.id.ivGetCoupon).performClick();
        assertTrue(ShadowToast.showedToast(guide.getString(R.string.text_coupon_coupon_count_end)));
        // Neither refused coupon stored a row.
        assertEquals(0, new DBRunner(guide).onSelectCountCmd("SELECT * FROM MY_COUPON"));
    }

    /**
     * The review list under test; review reads its rows through this field.
     */
    CafeReviewActivity reviews;

    /**
     * Builds the row's view fresh from the adapter and reads its review text; row 0 is the
     * write-a-review form, so reviews start at row 1.
     */
    String review(int row) {
        return HomeTabTest.text(reviews.adapter.getView(row, null, reviews.lvNormal.getRefreshableView()), R.id.tvReviewText);
    }

    /** The reviews (CafeReviewActivity, CafeGuideDataAdapter): the write-a-review row, pull to refresh, more at the last row. */
    @Test
    public void writesPullsAndPagesTheReviews() {
        HomeTabTest.login(main, "hong", "pw1234");
        // cafe 1 gets 30 more reviews from other visits: 32, two pages
        for (int i = 1; i <= 30; i++) {
            // Thirty reviews are posted straight to /cafe/writeReview with the current token, each
            // rated 2; with its two existing reviews, cafe 1 has 32.
            HomeTabTest.post(main, "/cafe/writeReview", "token", ShareClass.TOKEN, "cafeNo", "1", "review", "방문 " + i, "starcount", "2");
        }

        // the drawer's cafe 1, its reviews, "more"
        CafeGuideActivity guide = open(main, "1");
        guide.findViewById(R.id.ivTrackMemory).performClick();
        guide.findViewById(R.id.btnMore).performClick();
        reviews = Host.next(guide);
        Host.waitFor(() -> reviews.adapter != null);
        // 31 rows: the form row plus a first page of 30 reviews, with the last one posted at row
        // 1.
        assertEquals(31, reviews.adapter.getCount());
        assertEquals("방문 30", review(1));

        // the first row writes a review; the list starts again with it on top
        View form = reviews.adapter.getView(0, null, reviews.lvNormal.getRefreshableView());
        form.findViewById(R.id.ivReview03).performClick();
        assertEquals("3", ((TextView) form.findViewById(R.id.tvSelectedIcon)).getText().toString());
        ((EditText) form.findViewById(R.id.etReviewText)).setText("디저트가 맛있어요");
        form.findViewById(R.id.btnReviewAdd).performClick();
        // waitLong is used because the list is reloaded from the first page after the write.
        HomeTabTest.waitLong(() -> review(1).equals("디저트가 맛있어요"));
        assertTrue(ShadowToast.showedToast(reviews.getString(R.string.text_reply_insert_ok)));
        // Still 31: with 33 reviews, the first page holds 30 and the new review pushes one onto
        // the next page.
        assertEquals(31, reviews.adapter.getCount());

        // the last row brings the second page, the oldest reviews; after it there is no more
        HomeTabTest.scrollToEnd(reviews.lvNormal);
        // 34 rows = the form, 30 reviews on page 1, and the last 3 of the 33 on page 2.
        HomeTabTest.waitLong(() -> reviews.adapter.getCount() == 34);
        // The last row is the oldest review.
        assertEquals("라떼가 부드러워요", review(33));
        HomeTabTest.scrollToEnd(reviews.lvNormal);
        // A second scroll to the end is given 1.5 s; the count stays 34 and the no-more-data toast
        // shows.
        Host.idle(1500);
        assertEquals(34, reviews.adapter.getCount());
        assertTrue(ShadowToast.showedToast(reviews.getString(R.string.text_no_more_data)));

        // pull to refresh: the first page again, then the second once more
        HomeTabTest.pull(reviews.lvNormal);
        // Pulling resets the list to the form plus page 1, 31 rows, with the new review still at
        // row 1.
        HomeTabTest.waitLong(() -> reviews.adapter.getCount() == 31);
        assertEquals("디저트가 맛있어요", review(1));
        HomeTabTest.scrollToEnd(reviews.lvNormal);
        // Paging works again after the refresh, back to 34 rows.
        HomeTabTest.waitLong(() -> reviews.adapter.getCount() == 34);
    }
}
