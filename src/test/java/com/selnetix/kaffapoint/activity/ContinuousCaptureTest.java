package com.selnetix.kaffapoint.activity;

import static com.selnetix.kaffapoint.fragment.CouponFragmentTest.couponTab;
import static com.selnetix.kaffapoint.fragment.HomeTabTest.dialogWith;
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
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selnetix.kaffapoint.Host;
import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.fragment.FavoriteFragment;
import com.selnetix.kaffapoint.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The shop-side scanner in the drawer: each new serial it reads is redeemed at the cafe MainActivity holds. */
@RunWith(RobolectricTestRunner.class)
public class ContinuousCaptureTest {

    static View favourite(FavoriteFragment fav, String cafe) {
        ListView lv = fav.lvNormal.getRefreshableView();
        ListAdapter rows = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            View v = rows.getView(i, null, lv);
            if (((TextView) v.findViewById(R.id.tvCafeName)).getText().toString().equals(cafe)) return v;
        }
        return null;
    }

    @Test
    public void eachNewSerialIsRedeemedOnce() throws Exception {
        MainActivity main = start();
        couponTab(main);
        login(main, "hong", "pw1234");
        String serial = take(main, "1,000원 할인");

        // started again with the login kept; the favourites' point card of 모카하우스 교대점, tapped after a
        // logout, parks that cafe on MainActivity (and asks for a login, declined here): the shop's cafe
        main = Host.startMain();
        Host.waitFor(() -> HomeFragment.stampCountList != null);
        main.findViewById(R.id.btnTab1).performClick();
        final FavoriteFragment fav = (FavoriteFragment) main.contentFrag[1];
        Host.waitFor(() -> fav.lvNormal.getRefreshableView().getAdapter() != null);
        main.findViewById(R.id.tvLoginState).performClick();
        favourite(fav, "모카하우스 교대점").findViewById(R.id.ivPopupIcon03).performClick();
        dialogWith(R.id.etUserId).findViewById(R.id.btnCancel).performClick();

        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.tvCouponScanner).performClick();
        ContinuousCaptureActivity shop = Host.next(main);

        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        scan(shop, serial);
        assertEquals("|정산적으로 결제되었습니다.", nextAlert(before));
        press(DialogInterface.BUTTON_POSITIVE);
        before = ShadowAlertDialog.getLatestAlertDialog();
        scan(shop, serial);
        Host.idle(1500);
        assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());

        scan(shop, "NO-SUCH-SERIAL");
        assertEquals("|이미 사용한 쿠폰이거나 발행되지 않은 쿠폰번호입니다..", nextAlert(before));
        press(DialogInterface.BUTTON_POSITIVE);
        before = ShadowAlertDialog.getLatestAlertDialog();
        scan(shop, serial);
        assertEquals("|이미 사용한 쿠폰이거나 발행되지 않은 쿠폰번호입니다..", nextAlert(before));
    }
}
