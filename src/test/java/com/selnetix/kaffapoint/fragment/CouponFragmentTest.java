/*
 * Holds the helpers that the tab tests share, plus the coupon tab's own tests. The helpers play
 * the parts a JVM test lacks: pull feeds synthetic touch events, scan posts a decode result
 * straight into the scanner's handler, result hands a finished screen's result back by hand, and
 * nextAlert and press drive dialogs through their shadows. row rebuilds a list row from the
 * adapter, and text reads it, treating hidden views as empty so assertions match what the user
 * sees. The tests log in through HomeTabTest.login and compare rows, icons and toasts as each
 * coupon's state changes.
 */
package com.selnetix.kaffapoint.fragment;

import static com.selnetix.kaffapoint.fragment.HomeTabTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.SourceData;
import com.selnetix.kaffapoint.Host;
import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.activity.MainActivity;
import com.selnetix.kaffapoint.contants.ShareClass;
import com.selnetix.kaffapoint.gcm.MyGcmListenerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/** The coupon tab: the coupons in their period with the member's serials, taking one, the new-coupon push. */
@RunWith(RobolectricTestRunner.class)
public class CouponFragmentTest {

    // ------------------------------------------------------------ the host's part, shared by the tab tests

    /** A new install started: no coupon list in memory; the phone can beep. */
    public static MainActivity start() {
        Host.prepare();
        // The list is a static ShareClass field, so it is emptied by hand to keep coupons from an
        // earlier start out of this one.
        ShareClass.arrCouponList.clear();
        // Gives every MediaPlayer data source an empty MediaInfo. Robolectric's shadow player
        // rejects sources without registered info, so a beep would fail without this.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        return Host.startMain();
    }

    /** The user's pull-down gesture on a pull-to-refresh list, then the wait for the reload. */
    public static void pull(final PullToRefreshBase<?> list) {
        long t = SystemClock.uptimeMillis();
        // The drag runs from y 50 to y 650 in ten moves, each 60 px further and 20 ms later, then
        // lifts at 240 ms: a 600 px pull.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int i = 1; i <= 10; i++) list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 100, 50 + 60 * i, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, 100, 650, 0));
        // Checking that the refresh started keeps the wait below from passing at once on a list
        // that never began to reload.
        assertEquals(true, list.isRefreshing());
        Host.waitFor(() -> !list.isRefreshing());
    }

    /** The camera's part: the scanner decoded this text from a preview frame and hands it on. */
    public static void scan(Activity screen, String text) throws Exception {
        BarcodeView view = ((DecoratedBarcodeView) screen.findViewById(R.id.barcode_scanner)).getBarcodeView();
        // resultHandler is private to BarcodeView, so it is reached by reflection to post the
        // result the decoder would send.
        Field handler = BarcodeView.class.getDeclaredField("resultHandler");
        handler.setAccessible(true);
        // An NV21 frame needs width times height bytes of luma plus half that for chroma: 64 * 48
        // * 3 / 2 = 4608 bytes.
        SourceData frame = new SourceData(new byte[64 * 48 * 3 / 2], 64, 48, ImageFormat.NV21, 0);
        frame.setCropRect(new Rect(0, 0, 64, 48));
        // zxing_decode_succeeded, with a BarcodeResult holding the text as a QR code, is the
        // message the scanner's handler turns into a scan callback.
        Message.obtain((Handler) handler.get(view), com.google.zxing.client.android.R.id.zxing_decode_succeeded,
                new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), frame)).sendToTarget();
        Host.idle(50);
    }

    /** Waits for a dialog other than the one shown before; returns its title and message. */
    public static String nextAlert(final AlertDialog before) {
        // The dialog is compared by identity with the one seen before, so a dialog that was
        // already showing is not taken for the new one.
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // An untitled dialog yields an empty title, so its string starts with the separator, as
        // take expects.
        return shadowOf(d).getTitle() + "|" + shadowOf(d).getMessage();
    }

    public static void press(int button) {
        // Always clicks the latest dialog, so it must run after nextAlert has confirmed the right
        // dialog is showing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        Host.idle(50);
    }

    /** The hardware back key, pressed and released. */
    public static void back(Activity screen) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Host.idle(50);
    }

    /** The system's part: the finished screen's result goes back to the activity that started it. */
    public static String result(MainActivity main, android.content.Intent request, Activity screen) {
        // Robolectric does not return results between activities, so the finished screen's code
        // and intent are handed to main's onActivityResult here.
        shadowOf(main).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        Host.idle(50);
        // The finished screen's answer travels in its "ret" extra.
        return shadowOf(screen).getResultIntent().getStringExtra("ret");
    }

    /**
     * Dates are formatted as yyyyMMdd with the given offset from today. For example, day(-3) is
     * three days ago, matching the coupon periods the assertions expect.
     */
    public static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
    }

    // ------------------------------------------------------------ the coupon tab

    public static PullToRefreshListView couponTab(MainActivity main) {
        main.findViewById(R.id.btnTab2).performClick();
        final PullToRefreshListView list = (PullToRefreshListView) main.contentFrag[2].getView().findViewById(R.id.lvNormal);
        // An adapter set on the list marks the first load as done.
        Host.waitFor(() -> list.getRefreshableView().getAdapter() != null);
        return list;
    }

    /** The row of the coupon with this title, as the list shows it. */
    public static View row(MainActivity main, String title) {
        ListView lv = ((PullToRefreshListView) main.contentFrag[2].getView().findViewById(R.id.lvNormal)).getRefreshableView();
        // The ListView wraps the adapter in a HeaderViewListAdapter for the pull-to-refresh
        // header. Unwrapping it makes index i count coupons only.
        ListAdapter rows = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row from its current data, so
            // each call reflects the latest state.
            View v = rows.getView(i, null, lv);
            if (text(v, R.id.tvCouponText).equals(title)) return v;
        }
        // No coupon carries this title, as for a coupon whose period has ended.
        return null;
    }

    /** The text the row shows at id: "" where that view or a parent inside the row is hidden. */
    public static String text(View row, int id) {
        // Walks from the view up to the row. Any ancestor that is GONE or INVISIBLE yields "", and
        // the row's own visibility is not checked.
        for (View v = row.findViewById(id); v != row; v = (View) v.getParent()) if (v.getVisibility() != View.VISIBLE) return "";
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    public static int icon(View row) {
        // The drawable resource id the download icon's background was created from, which tells
        // sold out, downloadable and taken apart.
        return shadowOf(row.findViewById(R.id.ivGetCoupon).getBackground()).getCreatedFromResId();
    }

    /** Takes the coupon with the row's download icon and the confirm dialog; returns the serial shown. */
    public static String take(final MainActivity main, final String title) {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        row(main, title).findViewById(R.id.ivGetCoupon).performClick();
        // The confirm dialog has no title, so the expected string is the separator followed by the
        // question.
        assertEquals("|" + main.getString(R.string.text_do_you_want_to_get_a_coupon), nextAlert(before));
        press(DialogInterface.BUTTON_POSITIVE);
        // The serial appears only after the download reaches the server and the row is redrawn, so
        // the test polls for it.
        Host.waitFor(() -> !text(row(main, title), R.id.tvCouponSN).isEmpty());
        return text(row(main, title), R.id.tvCouponSN);
    }

    /**
     * Joins cafe, discount, period, remaining count and serial with "|". A hidden field shows as
     * empty, so an untaken coupon ends in "|".
     */
    static String describe(View row) {
        return text(row, R.id.tvCafeName) + "|" + text(row, R.id.tvCouponDC) + "|" + text(row, R.id.tvCouponDate) + "|"
                + text(row, R.id.tvCouponCount) + "|" + text(row, R.id.tvCouponSN);
    }

    @Test
    public void listsEachCouponWithItsTypeDatesAndRemainingCountAndTakesOne() {
        MainActivity main = start();
        login(main, "hong", "pw1234");
        PullToRefreshListView tab = couponTab(main);

        // Unlimited coupons show no remaining count, while limited ones show remaining and total,
        // for example 100 of 100.
        assertEquals("모카하우스 교대점|할인율 : 10%|" + day(-10) + " ~ " + day(30) + "|발행수량제한없음|", describe(row(main, "아메리카노 10% 할인")));
        assertEquals("모카하우스 교대점|할인금액 : 1000원|" + day(-3) + " ~ " + day(20) + "|남은쿠폰 : 100(총수량 : 100)|", describe(row(main, "1,000원 할인")));
        assertEquals("라떼야 시청점|추가상품 : 쿠키|" + day(-20) + " ~ " + day(10) + "|발행수량제한없음|", describe(row(main, "쿠키 증정")));
        assertEquals("브루잉랩 홍대점|무료쿠폰|" + day(-5) + " ~ " + day(5) + "|남은쿠폰 : 50(총수량 : 50)|", describe(row(main, "라떼 무료")));
        assertEquals("브루잉랩 선릉점|할인율 : 50%|" + day(-2) + " ~ " + day(2) + "|남은쿠폰 : 0(총수량 : 1)|", describe(row(main, "선착순 한 명")));
        // This coupon's period has ended, so the tab leaves it out.
        assertNull(row(main, "지난 할인"));

        String serial = take(main, "1,000원 할인");
        // The icon turns to the taken state right after the download, before any reload.
        assertEquals(R.drawable.coupon_icon_ok, icon(row(main, "1,000원 할인")));
        pull(tab);
        // After the pull the remaining count drops from 100 to 99, and the row now shows the
        // serial returned by take.
        assertEquals("모카하우스 교대점|할인금액 : 1000원|" + day(-3) + " ~ " + day(20) + "|남은쿠폰 : 99(총수량 : 100)|" + serial,
                describe(row(main, "1,000원 할인")));
    }

    @Test
    public void aNewCouponPushReloadsTheTab() {
        MainActivity main = start();
        // The tab is opened before the login, so its rows still hold the logged-out state when kim
        // signs in.
        couponTab(main);
        login(main, "kim", "kim5678");
        // kim holds the ticket, yet the rows loaded before the login show no serial until
        // something reloads the tab.
        assertEquals("", text(row(main, "선착순 한 명"), R.id.tvCouponSN));

        Bundle push = new Bundle();
        push.putString("data", "new_coupon");
        push.putString("message", "새 쿠폰이 나왔습니다");
        // onMessageReceived is called directly on a set-up service, with the new_coupon data.
        Robolectric.setupService(MyGcmListenerService.class).onMessageReceived("/topics/global", push);
        // The push's reload is asynchronous, so the test polls until kim's serial appears.
        Host.waitFor(() -> !text(row(main, "선착순 한 명"), R.id.tvCouponSN).isEmpty());
        assertEquals("새 쿠폰이 나왔습니다", ShadowToast.getTextOfLatestToast());
        assertEquals("T-0006-1002", text(row(main, "선착순 한 명"), R.id.tvCouponSN));
    }

    /** What a tap does by the coupon's state: logged out, sold out, not taken, already held. */
    @Test
    public void tapsFollowTheLoginRemainingCountAndSerial() {
        MainActivity main = start();
        PullToRefreshListView tab = couponTab(main);
        shadowOf(main).clearNextStartedActivities();
        // Remembered so the test can later show that none of these taps opened a dialog.
        AlertDialog none = ShadowAlertDialog.getLatestAlertDialog();

        // Logged out, both the download icon and the row body only toast the login request.
        row(main, "1,000원 할인").findViewById(R.id.ivGetCoupon).performClick();
        assertEquals(main.getString(R.string.text_you_need_to_login), ShadowToast.getTextOfLatestToast());
        row(main, "1,000원 할인").findViewById(R.id.rlCoupon).performClick();
        assertEquals(main.getString(R.string.text_you_need_to_login), ShadowToast.getTextOfLatestToast());

        login(main, "hong", "pw1234");
        // A reload after the login fetches the member's state for each coupon.
        pull(tab);
        // the one ticket of "선착순 한 명" is kim's: sold out for hong
        assertEquals(R.drawable.couponend_icon, icon(row(main, "선착순 한 명")));
        row(main, "선착순 한 명").findViewById(R.id.ivGetCoupon).performClick();
        assertEquals(main.getString(R.string.text_coupon_coupon_count_end), ShadowToast.getTextOfLatestToast());
        // Not yet taken, the row shows the download icon. Tapping the row body then toasts that
        // there is no coupon to use.
        assertEquals(R.drawable.icon_coupon_down, icon(row(main, "라떼 무료")));
        row(main, "라떼 무료").findViewById(R.id.rlCoupon).performClick();
        assertEquals(main.getString(R.string.text_coupon_donot_coupon), ShadowToast.getTextOfLatestToast());
        // The taps above opened no dialog and started no screen.
        assertEquals(none, ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(main).getNextStartedActivity());

        take(main, "라떼 무료");
        row(main, "라떼 무료").findViewById(R.id.ivGetCoupon).performClick();
        // The second tap is refused because the coupon is already held.
        assertEquals(main.getString(R.string.text_coupon_get_already), ShadowToast.getTextOfLatestToast());
        pull(tab);
        // After the reload the remaining count drops from 50 to 49.
        assertEquals("남은쿠폰 : 49(총수량 : 50)", text(row(main, "라떼 무료"), R.id.tvCouponCount));
    }
}
