package com.selnetix.kaffapoint.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.selnetix.kaffapoint.Host;
import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.contants.ShareClass;
import com.selnetix.kaffapoint.fragment.HomeTabTest;
import com.selnetix.kaffapoint.model.CafeBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TreeSet;

/**
 * The cafe list and search (CafeSearchActivity, CafeSearchAdapter), opened by the home tab's search button. Each row
 * downloads its picture after a second's pause, and the app's background work runs in turn: loads wait (waitLong).
 */
@RunWith(RobolectricTestRunner.class)
public class CafeSearchTest {

    CafeSearchActivity search;

    @Before
    public void setUp() {
        HomeTabTest.freshDevice();
        MainActivity main = Host.startMain();
        shadowOf(main).clearNextStartedActivities();
        main.contentFrag[0].getView().findViewById(R.id.search).performClick();
        search = Host.next(main);
        Host.waitFor(() -> search.adapter != null);
    }

    int rows() {
        return search.adapter.getCount();
    }

    String name(int i) {
        return HomeTabTest.text(search.adapter.getView(i, null, search.listView.getRefreshableView()), R.id.tvCafeName);
    }

    void find(String keyword) {
        ((EditText) search.findViewById(R.id.etSearchbox)).setText(keyword);
        search.findViewById(R.id.ivSearch).performClick();
        HomeTabTest.waitLong(() -> keyword.equals(search.g_cafe_keyword) && ShareClass.caftListPage == 1 && !ShareClass.arrCafeList.isEmpty());
    }

    @Test
    public void pagesRefreshesSearchesAndOpensTheCafe() {
        // the nearest 30 of the 33 cafes, the rest at the last row; pull to refresh: page 1 again
        assertEquals(30, rows());
        HomeTabTest.scrollToEnd(search.listView);
        HomeTabTest.waitLong(() -> rows() == 33);
        HomeTabTest.pull(search.listView);
        HomeTabTest.waitLong(() -> rows() == 30);

        find("홍대");
        assertEquals(2, rows());
        assertEquals("라떼야 홍대점", name(0));
        assertEquals("브루잉랩 홍대점", name(1));
        // the row's downloaded picture takes the placeholder's place
        ImageView picture = search.adapter.getView(1, null, search.listView.getRefreshableView()).findViewById(R.id.imgCafe);
        HomeTabTest.waitLong(() -> shadowOf(picture.getDrawable()).getCreatedFromResId() != R.drawable.no_img1);
        assertEquals("홍대", PreferenceManager.getDefaultSharedPreferences(search).getString("SEARCH_KEYWORD", null));

        search.adapter.getView(1, null, search.listView.getRefreshableView()).findViewById(R.id.llCafe).performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(CafeGuideWebActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", ((CafeBean) detail.getSerializableExtra(CafeGuideWebActivity.EXTRA_OBJCT)).getIdx());
    }

    /** Paging stops at the last page; a keyword (name or address) searches every franchise (0) and stays for refresh and paging; three keywords are kept. */
    @Test
    public void pagingAndKeywordRules() {
        find("송파구");
        assertEquals(4, rows());
        TreeSet<String> franchises = new TreeSet<>();
        for (CafeBean c : ShareClass.arrCafeList) franchises.add(c.getFrenchiseNo());
        assertEquals("[0, 1, 2, 4]", franchises.toString());
        HomeTabTest.scrollToEnd(search.listView);
        Host.idle(1500);
        assertEquals(4, rows());
        assertEquals(1, ShareClass.caftListPage);
        HomeTabTest.pull(search.listView);
        Host.idle(1500);
        assertEquals(4, rows());

        find("서울");
        assertEquals(30, rows());
        HomeTabTest.scrollToEnd(search.listView);
        HomeTabTest.waitLong(() -> rows() == 33);

        find("카페");
        find("송파구");
        find("종로");
        assertEquals("종로,카페,서울", PreferenceManager.getDefaultSharedPreferences(search).getString("SEARCH_KEYWORD", null));
    }
}
