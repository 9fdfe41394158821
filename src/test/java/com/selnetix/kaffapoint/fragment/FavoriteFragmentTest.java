/*
 * Tests the favourites tab for the member hong. setUp gets a fresh device from HomeTabTest, logs
 * in and opens the tab, keeping the main screen and fragment in fields for the helpers. rows and
 * row read the list through the fragment's adapter. search types into the box, taps search and
 * waits for both the fragment's keyword and the rows. keywords reads the recent keywords saved in
 * default SharedPreferences, and assertMokaCard checks the extras of the next started screen.
 */
package com.selnetix.kaffapoint.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selnetix.kaffapoint.Host;
import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.activity.CafeStampActivity;
import com.selnetix.kaffapoint.activity.MainActivity;
import com.selnetix.kaffapoint.contants.ShareClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The favourites tab (FavoriteFragment): the member's wish-listed cafes, the keyword search, the point card. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteFragmentTest {

    MainActivity main;
    FavoriteFragment fav;

    @Before
    public void setUp() {
        HomeTabTest.freshDevice();
        main = HomeTabTest.startLoggedIn("hong", "pw1234");
        fav = HomeTabTest.favourites(main, 3);
    }

    /**
     * Cafe names joined with ";" after each, so an empty list gives "".
     */
    String rows() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < fav.adapter.getCount(); i++) s.append(HomeTabTest.text(row(i), R.id.tvCafeName)).append(';');
        return s.toString();
    }

    View row(int i) {
        return fav.adapter.getView(i, null, fav.lvNormal.getRefreshableView());
    }

    /** Searches the keyword and waits for the rows the list is to show. */
    void search(String keyword, String rows) {
        ((EditText) fav.getView().findViewById(R.id.etSearchbox)).setText(keyword);
        fav.getView().findViewById(R.id.ivSearch).performClick();
        // Checking the keyword too keeps a search from passing on the previous rows before the new
        // query has run, for example when two searches give the same list.
        Host.waitFor(() -> keyword.equals(fav.g_cafe_keyword) && rows().equals(rows));
    }

    String keywords() {
        // The recent keywords are saved as one comma-joined string, or null before any search.
        return PreferenceManager.getDefaultSharedPreferences(main).getString("SEARCH_KEYWORD", null);
    }

    /** The next screen started is hong's point card of cafe 1: 8 places, 3 drinks. */
    void assertMokaCard() {
        Intent card = shadowOf(main).getNextStartedActivity();
        assertEquals(CafeStampActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("모카하우스 교대점", card.getStringExtra("cafeName"));
        // Both stamp counts arrive as strings: the card's 8 places and the member's 3 stamps.
        assertEquals("8", card.getStringExtra("cafeStamp"));
        assertEquals("3", card.getStringExtra("myStamp"));
    }

    @Test
    public void listsTheWishedCafesSearchesThemAndOpensAPointCard() {
        assertEquals("라떼야 시청점;모카하우스 교대점;빈스토리 잠실점;", rows());
        search("교대", "모카하우스 교대점;");
        assertEquals("교대", keywords());

        // The third popup icon on a row opens that cafe's point card.
        row(0).findViewById(R.id.ivPopupIcon03).performClick();
        assertMokaCard();
    }

    /** A point card tapped on a row still held after a logout: the login comes first, then the member's card. */
    @Test
    public void aPointCardTappedAfterLogoutAsksForTheLoginFirst() {
        // The row is built while logged in and kept, so it still offers the card after the logout.
        View moka = row(1);
        main.findViewById(R.id.tvLoginState).performClick();
        assertFalse(ShareClass.g_isLogin);
        moka.findViewById(R.id.ivPopupIcon03).performClick();
        assertNotNull(HomeTabTest.dialogWith(R.id.etUserId));
        assertNull(shadowOf(main).getNextStartedActivity());
        // The cafe index is kept on the main screen so the card can open once the login succeeds.
        assertEquals("1", main.tmpCafeIdx);

        Dialog dialog = HomeTabTest.dialogWith(R.id.etUserId);
        ((EditText) dialog.findViewById(R.id.etUserId)).setText("hong");
        ((EditText) dialog.findViewById(R.id.etUserPwd)).setText("wrong");
        // A wrong password only toasts, and the member stays logged out.
        dialog.findViewById(R.id.btnLogin).performClick();
        Host.waitFor(() -> main.getString(R.string.text_invalid_password).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShareClass.g_isLogin);

        HomeTabTest.fillLogin("hong", "pw1234");
        // A good login closes the dialog.
        assertNull(HomeTabTest.dialogWith(R.id.etUserId));
        // The card starts after the login's server call returns, so the test waits for it.
        Host.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertMokaCard();
    }

    /** The keyword filter (name or address, none found) and the recent keywords: the last three, newest first, no repeats. */
    @Test
    public void keywordRules() {
        search("송파", "빈스토리 잠실점;");
        search("시청", "라떼야 시청점;");
        // No cafe name or address matches, so the list is empty and the no-data label shows.
        search("없는카페", "");
        final TextView none = fav.getView().findViewById(R.id.tvNodata);
        Host.waitFor(() -> none.getVisibility() == View.VISIBLE && none.getText().toString().equals(main.getString(R.string.text_no_data)));
        search("시청", "라떼야 시청점;");
        search("잠실", "빈스토리 잠실점;");
        // A repeated keyword keeps its place rather than moving up. The order grows as 송파, then 시청
        // and 없는카페 ahead of it; the second 시청 changes nothing; 잠실 then pushes 송파 out of the three.
        assertEquals("잠실,없는카페,시청", keywords());
    }
}
