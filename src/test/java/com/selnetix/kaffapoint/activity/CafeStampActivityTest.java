/*
 * Checks CafeStampActivity's stamp card, reached once from a logged-in member's favourites and
 * otherwise started directly with extras for the cafe name, the card size (cafeStamp) and the
 * drinks (myStamp). The start helper builds the activity from those extras. stampArithmetic runs a
 * table of sizes and counts against the number of stickers, the full-card counter and the
 * barcode's visibility.
 */
package com.selnetix.kaffapoint.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selnetix.kaffapoint.Host;
import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.fragment.FavoriteFragment;
import com.selnetix.kaffapoint.fragment.HomeTabTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The stamp card (CafeStampActivity): the cafe's card filled to the member's drinks, full cards counted, the barcode. */
@RunWith(RobolectricTestRunner.class)
public class CafeStampActivityTest {

    @Test
    public void theFavouritesPointCardShowsTheMembersStamps() {
        HomeTabTest.freshDevice();
        MainActivity main = HomeTabTest.startLoggedIn("kim", "kim5678");
        FavoriteFragment fav = HomeTabTest.favourites(main, 1);

        // kim's cafe 3: 10 places, 11 drinks: one full card and one stamp
        fav.adapter.getView(0, null, fav.lvNormal.getRefreshableView()).findViewById(R.id.ivPopupIcon03).performClick();
        // The stamp card is started from the favourites row's stamp icon.
        CafeStampActivity stamp = Host.next(main);
        View card = stamp.findViewById(R.id.container);
        assertEquals("브루잉랩 홍대점 스탬프", stamp.getSupportActionBar().getTitle().toString());
        // A 10-place card has a stampe10 view but no stampe11.
        assertNotNull(card.findViewById(R.id.stampe10));
        assertNull(card.findViewById(R.id.stampe11));
        // 11 drinks on a 10-place card = 1 full card and 1 sticker.
        assertEquals(1, HomeTabTest.stickers(card));
        assertEquals(View.VISIBLE, stamp.findViewById(R.id.pageCount).getVisibility());
        assertEquals("1", HomeTabTest.text(stamp.getWindow().getDecorView(), R.id.pageCount));
        // The barcode number must end in 1002, with a first group of 9 followed by three digits.
        assertTrue(HomeTabTest.text(stamp.getWindow().getDecorView(), R.id.barcode_num).matches("9\\d{3} - 0000 - 0000 - 1002"));
        assertNotNull(((ImageView) stamp.findViewById(R.id.barcode_img)).getDrawable());
    }

    /**
     * Starts a stamp card with the given size and drink count as string extras; either may be
     * null.
     */
    static CafeStampActivity start(String places, String drinks) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CafeStampActivity.class)
                .putExtra("cafeName", "카페").putExtra("cafeStamp", places).putExtra("myStamp", drinks);
        return Robolectric.buildActivity(CafeStampActivity.class, intent).setup().get();
    }

    /** Places of 8, 10 or 12: full cards over the top, the rest as stamps; another size, or none, is an error; logged out, no barcode. */
    @Test
    public void stampArithmetic() {
        HomeTabTest.freshDevice();
        // Each row is {places, drinks, stickers, full-card count or "" for a hidden counter}. For
        // 8 places and 19 drinks, 19 = 2×8 + 3, giving 3 stickers and "2". For 12 and 7, 7
        // stickers and no counter. For 10 and 20, 0 stickers and "2". A null drink count gives an
        // empty card.
        String[][] cases = {{"8", "19", "3", "2"}, {"12", "7", "7", ""}, {"10", "20", "0", "2"}, {"8", null, "0", ""}};
        for (String[] c : cases) {
            CafeStampActivity stamp = start(c[0], c[1]);
            assertEquals(Integer.parseInt(c[2]), HomeTabTest.stickers(stamp.findViewById(R.id.container)));
            assertEquals(c[3].isEmpty() ? View.GONE : View.VISIBLE, stamp.findViewById(R.id.pageCount).getVisibility());
            if (!c[3].isEmpty()) assertEquals(c[3], HomeTabTest.text(stamp.getWindow().getDecorView(), R.id.pageCount));
            // After freshDevice nobody is logged in, so the barcode box is hidden and the login
            // prompt shows.
            assertEquals(View.GONE, stamp.findViewById(R.id.barcodeBox).getVisibility());
            assertEquals(View.VISIBLE, stamp.findViewById(R.id.loginPlz).getVisibility());
        }
        for (String size : new String[] {"6", null}) {
            // Resets the toasts so the latest toast comes from this start.
            ShadowToast.reset();
            CafeStampActivity odd = start(size, "3");
            assertEquals("시스템 오류가 발생했습니다.", ShadowToast.getTextOfLatestToast());
            // An unsupported size, 6 or null, shows the system-error toast and leaves the card
            // empty.
            assertEquals(0, ((ViewGroup) odd.findViewById(R.id.container)).getChildCount());
        }
    }
}
