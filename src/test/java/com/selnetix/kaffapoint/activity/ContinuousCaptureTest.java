/*
 * Shop-side scanning on a cafe's native page. hong takes two coupons, opens cafe 1's scanner and
 * feeds serials through scan. A first read of each serial gets the paid dialog, while the same
 * text read again at once brings no new dialog. An unknown serial or one already redeemed gets the
 * refusal. The before variable keeps the latest dialog so nextAlert can tell a new dialog from an
 * old one.
 */
package com.selnetix.kaffapoint.activity;

import static com.selnetix.kaffapoint.fragment.CouponFragmentTest.couponTab;
import static com.selnetix.kaffapoint.fragment.HomeTabTest.login;
import static com.selnetix.kaffapoint.fragment.CouponFragmentTest.nextAlert;
import static com.selnetix.kaffapoint.fragment.CouponFragmentTest.press;
import static com.selnetix.kaffapoint.fragment.CouponFragmentTest.scan;
import static com.selnetix.kaffapoint.fragment.CouponFragmentTest.start;
import static com.selnetix.kaffapoint.fragment.CouponFragmentTest.take;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.selnetix.kaffapoint.Host;
import com.selnetix.kaffapoint.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The shop-side scanner on a cafe's page: each new serial it reads is redeemed at that cafe, once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h960dp") // tall enough for the drawer's list of cafes
public class ContinuousCaptureTest {

    /**
     * Dialog texts as nextAlert returns them: PAID for a redeemed serial, REFUSED for an unknown
     * or used one.
     */
    static final String PAID = "|정산적으로 결제되었습니다.", REFUSED = "|이미 사용한 쿠폰이거나 발행되지 않은 쿠폰번호입니다..";

    @Test
    public void eachNewSerialIsRedeemedOnce() throws Exception {
        MainActivity main = start();
        couponTab(main);
        login(main, "hong", "pw1234");
        // take returns the serial of the coupon it took.
        String first = take(main, "1,000원 할인"), second = take(main, "아메리카노 10% 할인");

        // 모카하우스 교대점's page, its scanner entry
        CafeGuideActivity cafe = CafeGuideActivityTest.open(main, "1");
        cafe.findViewById(R.id.tvCouponScanner).performClick();
        ContinuousCaptureActivity shop = Host.next(cafe);
        // The scanner gets the cafe's idx, so serials are redeemed at cafe 1.
        assertEquals("1", shop.getIntent().getStringExtra("cafeidx"));

        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        for (String serial : new String[]{first, second}) {
            scan(shop, serial);
            assertEquals(PAID, nextAlert(before));
            press(DialogInterface.BUTTON_POSITIVE);
            // The dialog just answered becomes the reference for the next scan.
            before = ShadowAlertDialog.getLatestAlertDialog();
        }
        // the same text read again at once is the same code still in front of the camera
        scan(shop, second);
        Host.idle(1500);
        // After 1.5 seconds the latest dialog is unchanged, so the repeated read was not sent.
        assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());

        scan(shop, "NO-SUCH-SERIAL");
        assertEquals(REFUSED, nextAlert(before));
        press(DialogInterface.BUTTON_POSITIVE);
        before = ShadowAlertDialog.getLatestAlertDialog();
        // first was redeemed in the loop, so reading it again, now after a different text, is
        // refused.
        scan(shop, first);
        assertEquals(REFUSED, nextAlert(before));
    }
}
