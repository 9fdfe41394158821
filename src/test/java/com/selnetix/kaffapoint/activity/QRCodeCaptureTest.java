/*
 * Redeeming a coupon at the cafe. hong takes the cafe 1 coupon, and tapping its row opens
 * QRCodeCaptureActivity for a result. The screen shows the coupon's details and its serial as both
 * text and QR, and scanning a cafe's code brings up the server's answer. Success finishes the
 * screen with "0" and marks the coupon used. Another cafe's code, a used coupon, back and No all
 * end with "1", or let scanning go on after Ok. take and tap set the fields that result later
 * compares against.
 */
package com.selnetix.kaffapoint.activity;

import static com.selnetix.kaffapoint.fragment.CouponFragmentTest.couponTab;
import static com.selnetix.kaffapoint.fragment.CouponFragmentTest.icon;
import static com.selnetix.kaffapoint.fragment.HomeTabTest.login;
import static com.selnetix.kaffapoint.fragment.CouponFragmentTest.nextAlert;
import static com.selnetix.kaffapoint.fragment.CouponFragmentTest.press;
import static com.selnetix.kaffapoint.fragment.CouponFragmentTest.result;
import static com.selnetix.kaffapoint.fragment.CouponFragmentTest.row;
import static com.selnetix.kaffapoint.fragment.CouponFragmentTest.scan;
import static com.selnetix.kaffapoint.fragment.CouponFragmentTest.start;
import static com.selnetix.kaffapoint.fragment.CouponFragmentTest.back;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnetix.kaffapoint.Host;
import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.contants.ShareClass;
import com.selnetix.kaffapoint.fragment.CouponFragmentTest;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Redeeming a coupon at the cafe: the coupon's serial as text and QR, then the scan of the cafe's own QR code. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeCaptureTest {

    /**
     * Set by take; the coupon tab and results live here.
     */
    MainActivity main;
    /**
     * The intent tap launched, kept so result can match the screen's result to this request.
     */
    Intent request;

    /** hong logs in and takes the cafe 1 coupon in the coupon tab. */
    String take() {
        main = start();
        couponTab(main);
        login(main, "hong", "pw1234");
        return CouponFragmentTest.take(main, "아메리카노 10% 할인");
    }

    /** Taps the coupon's row: the redemption screen opens for result 5400. */
    QRCodeCaptureActivity tap() {
        // Clears earlier starts so the next recorded start is the row's.
        shadowOf(main).clearNextStartedActivities();
        row(main, "아메리카노 10% 할인").findViewById(R.id.rlCoupon).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ShareClass.REQUEST_QRCODE_PAYMENT, started.requestCode);
        request = started.intent;
        return Host.launch(request);
    }

    static String qr(ImageView view) throws Exception {
        // The drawable must be a BitmapDrawable. Its pixels are copied row by row into one int
        // array for ZXing.
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // a clean picture: read as the whole code (the finder search misreads some codes)
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    static String text(QRCodeCaptureActivity qr, int id) {
        return ((TextView) qr.findViewById(id)).getText().toString();
    }

    @Test
    public void scanningTheCafesCodeRedeemsTheCoupon() throws Exception {
        String serial = take();
        QRCodeCaptureActivity qr = tap();
        // The screen shows the coupon's cafe, title, discount rate and serial.
        assertEquals("모카하우스 교대점", text(qr, R.id.tvCafeName));
        assertEquals("아메리카노 10% 할인", text(qr, R.id.tvCouponText));
        assertEquals("할인율 : 10%", text(qr, R.id.tvCouponDC));
        assertEquals(serial, text(qr, R.id.tvCouponSN));
        // The QR image decodes back to the same serial.
        assertEquals(serial, qr((ImageView) qr.findViewById(R.id.ivCouponSN)));

        // The latest dialog before the scan, so nextAlert waits for a new one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        scan(qr, "KP-CAFE-0001");
        assertEquals("쿠폰인증성공|정상적으로 결제되었습니다.", nextAlert(before));
        press(DialogInterface.BUTTON_POSITIVE);
        // Ok on success finishes the screen with "0", and the row's icon turns to the used one.
        assertTrue(qr.isFinishing());
        assertEquals("0", result(main, request, qr));
        assertEquals(R.drawable.couponused_icon, icon(row(main, "아메리카노 10% 할인")));

        // the server holds it as used too
        CouponFragmentTest.pull((PullToRefreshListView) main.contentFrag[2].getView().findViewById(R.id.lvNormal));
        assertEquals(R.drawable.couponused_icon, icon(row(main, "아메리카노 10% 할인")));
        shadowOf(main).clearNextStartedActivities();
        // A used coupon's row only shows a toast and starts no screen.
        row(main, "아메리카노 10% 할인").findViewById(R.id.rlCoupon).performClick();
        assertEquals(main.getString(R.string.text_coupon_get_alused), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Another cafe's code and a used coupon show the server's message; Ok scans on, No and back give "1". */
    @Test
    public void refusedScansShowTheServersMessage() throws Exception {
        take();
        QRCodeCaptureActivity qr = tap();
        // Back before any scan gives "1", and the coupon stays usable.
        back(qr);
        assertEquals("1", result(main, request, qr));
        assertEquals(R.drawable.coupon_icon_ok, icon(row(main, "아메리카노 10% 할인")));

        qr = tap();
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        scan(qr, "KP-CAFE-0002");
        assertEquals("쿠폰인증실패|이 매장의 쿠폰이 아닙니다.\n쿠폰인증을 계속하시겠습니까?", nextAlert(before));
        // Kept so the next alert is known to be new even though its text is the same.
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        press(DialogInterface.BUTTON_POSITIVE);
        // Ok after a refusal keeps the screen open for another scan.
        assertFalse(qr.isFinishing());
        // the same code, scanned again after Ok, is sent again
        scan(qr, "KP-CAFE-0002");
        assertEquals("쿠폰인증실패|이 매장의 쿠폰이 아닙니다.\n쿠폰인증을 계속하시겠습니까?", nextAlert(refused));
        refused = ShadowAlertDialog.getLatestAlertDialog();
        press(DialogInterface.BUTTON_POSITIVE);
        scan(qr, "KP-CAFE-0001");
        // The right cafe's code succeeds, and the coupon is now used on the server.
        assertEquals("쿠폰인증성공|정상적으로 결제되었습니다.", nextAlert(refused));

        // the user leaves with back instead of Ok: the tab still shows the coupon as held
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        back(qr);
        // Because the screen was left without Ok, the row still shows the coupon as held and the
        // result is "1".
        assertEquals("1", result(main, request, qr));
        qr = tap();
        before = ShadowAlertDialog.getLatestAlertDialog();
        scan(qr, "KP-CAFE-0001");
        // Scanning again now gets the used-coupon refusal from the server.
        assertEquals("쿠폰인증실패|이미 사용한 쿠폰입니다.\n쿠폰인증을 계속하시겠습니까?", nextAlert(before));
        // No ends the screen with "1".
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("1", result(main, request, qr));
    }
}
