/*
 * Drives the cafe web screens from a logged-in main screen whose favourites tab starts with three
 * cafes. Each test checks the address a web view loads, the favourite star's state, or what the
 * page's script bridge starts. setUp resets the device, logs in as hong and reaches the favourites
 * list before every test. openCafe1 taps one row and hands back the opened page. The star test
 * takes a favourite off and puts it back across two screens, checking the favourites tab after
 * each pull-to-refresh. The other two tests call the bridge directly and read the intents it
 * starts.
 */
package com.selnetix.kaffapoint.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.selnetix.kaffapoint.Host;
import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.contants.ShareClass;
import com.selnetix.kaffapoint.fragment.FavoriteFragment;
import com.selnetix.kaffapoint.fragment.HomeTabTest;
import com.selnetix.kaffapoint.model.CafeBean;
import com.selnetix.kaffapoint.model.CouponBean;
import com.selnetix.kaffapoint.webview.interfaces.CoffeeInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The web pages: the cafe's (CafeGuideWebActivity: star, bridge, results), its menu and order pages, the point history. */
@RunWith(RobolectricTestRunner.class)
public class CafeWebPagesTest {

    /**
     * Main screen shared by every test; setUp replaces it before each one.
     */
    MainActivity main;
    /**
     * Favourites tab of main; its adapter and lvNormal list are read by the tests and by
     * openCafe1.
     */
    FavoriteFragment fav;

    @Before
    public void setUp() {
        HomeTabTest.freshDevice();
        main = HomeTabTest.startLoggedIn("hong", "pw1234");
        fav = HomeTabTest.favourites(main, 3);
    }

    /**
     * Joins each favourite's idx in list order, each followed by ';'. For example, cafes 2, 1 and
     * 5 give "2;1;5;" and an empty list gives "". Comparing this string checks both which cafes
     * are favourites and their order.
     */
    String favourites() {
        StringBuilder s = new StringBuilder();
        for (CafeBean c : ShareClass.arrFavoriteList) s.append(c.getIdx()).append(';');
        return s.toString();
    }

    /** The favourites row of cafe 1 is tapped: its page opens and shows the star once the cafe's information has come. */
    CafeGuideWebActivity openCafe1() {
        // Position 1 holds cafe 1 because the list starts as "2;1;5;". getView with a null
        // convertView builds a fresh row, whose llCafeGo view takes the tap.
        fav.adapter.getView(1, null, fav.lvNormal.getRefreshableView()).findViewById(R.id.llCafeGo).performClick();
        CafeGuideWebActivity guide = Host.next(main);
        // The cafe page address carries the login token and the cafe number from the tapped row.
        assertEquals("http://www.coffee-app.example/mobile/cafe/cafeDetail.do?token=" + ShareClass.TOKEN + "&cafeNo=1",
                shadowOf(guide.webView).getLastLoadedUrl());
        return guide;
    }

    /**
     * Returns 0 while the star has no click listener yet. After that it returns the resource the
     * star's drawable was made from: fav2 while the cafe is a favourite, fav1 once it is taken
     * off.
     */
    static int star(Activity guide) {
        ImageView star = guide.findViewById(R.id.tbFavorite);
        return !star.hasOnClickListeners() ? 0 : shadowOf(star.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theStarTakesTheFavouriteOffAndOnAndTheFavouritesTabFollows() {
        // The order here fixes which row index holds which cafe in openCafe1 and in the third
        // test.
        assertEquals("2;1;5;", favourites());
        final CafeGuideWebActivity guide = openCafe1();
        // Waits for the star to take taps and show fav2, meaning cafe 1 is known to be a
        // favourite.
        Host.waitFor(() -> star(guide) == R.drawable.fav2);
        // One tap switches the star to fav1 at once, and the exclusion toast follows.
        guide.findViewById(R.id.tbFavorite).performClick();
        assertEquals(R.drawable.fav1, star(guide));
        Host.waitFor(() -> ShadowToast.showedToast(guide.getString(R.string.text_favorite_exclude)));
        // Back finishes the page with RESULT_OK and "ret" set to "0".
        guide.onBackPressed();
        assertTrue(guide.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());
        assertEquals("0", shadowOf(guide).getResultIntent().getStringExtra("ret"));
        // The list changes only after a pull-to-refresh reloads it; cafe 1 is then gone and 2 and
        // 5 keep their order.
        HomeTabTest.pull(fav.lvNormal);
        Host.waitFor(() -> favourites().equals("2;5;"));

        // found again through the home tab's search, the star puts it back
        main.findViewById(R.id.btnTab0).performClick();
        main.contentFrag[0].getView().findViewById(R.id.search).performClick();
        final CafeSearchActivity search = Host.next(main);
        // Typing waits until the search screen's adapter exists.
        Host.waitFor(() -> search.adapter != null);
        ((EditText) search.findViewById(R.id.etSearchbox)).setText("모카하우스 교대");
        search.findViewById(R.id.ivSearch).performClick();
        // The search narrows the shared cafe list to exactly cafe 1, so row 0 is the cafe to open.
        Host.waitFor(() -> ShareClass.arrCafeList.size() == 1 && ShareClass.arrCafeList.get(0).getIdx().equals("1"));
        search.adapter.getView(0, null, search.listView.getRefreshableView()).findViewById(R.id.llCafe).performClick();
        final CafeGuideWebActivity again = Host.next(search);
        // the search list's pictures load first, one a second, as the app's background work runs in turn
        HomeTabTest.waitLong(() -> star(again) == R.drawable.fav1);
        again.findViewById(R.id.tbFavorite).performClick();
        HomeTabTest.waitLong(() -> ShadowToast.showedToast(again.getString(R.string.text_favorite_include)));
        // Tab 1 is the favourites tab. After a refresh, cafe 1 is back between 2 and 5, as at the
        // start.
        main.findViewById(R.id.btnTab1).performClick();
        HomeTabTest.pull(fav.lvNormal);
        HomeTabTest.waitLong(() -> favourites().equals("2;1;5;"));
    }

    /** The page's bridge: member barcode, a coupon's QR screen, a new menu page, a new window, the close message. */
    @Test
    public void theBridgeCallsDoWhatTheySay() {
        final CafeGuideWebActivity guide = openCafe1();
        Host.waitFor(() -> star(guide) == R.drawable.fav2);
        // The page's CoffeeInterface is called directly, standing for the page's script.
        CoffeeInterface page = guide.webView.getCoffeeInterface();

        page.showBarcode();
        // showBarcode opens a dialog showing the member number in four groups of four digits.
        assertEquals("9520 - 0000 - 0000 - 1001", HomeTabTest.text(HomeTabTest.dialogWith(R.id.tvBarcode).getWindow().getDecorView(), R.id.tvBarcode));

        // showQRCode("2") starts QRCodeCaptureActivity. The intent carries coupon 2's bean and the
        // open cafe's idx, "1".
        page.showQRCode("2");
        Intent qr = shadowOf(guide).getNextStartedActivity();
        assertEquals(QRCodeCaptureActivity.class.getName(), qr.getComponent().getClassName());
        assertEquals("1,000원 할인", ((CouponBean) qr.getSerializableExtra("bean")).getTitle());
        assertEquals("1", qr.getStringExtra("cafeidx"));

        // openNewAct starts a CafeMenuInfoWebActivity. It passes the address unchanged as
        // start_url, with no token added, together with the current cafe's bean.
        page.openNewAct("http://www.coffee-app.example/mobile/cafe/cafeMenuList.do?cafeNo=1");
        Intent menu = shadowOf(guide).getNextStartedActivity();
        assertEquals(CafeMenuInfoWebActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals("http://www.coffee-app.example/mobile/cafe/cafeMenuList.do?cafeNo=1", menu.getStringExtra("start_url"));
        assertEquals("1", ((CafeBean) menu.getSerializableExtra(CafeMenuInfoWebActivity.EXTRA_OBJCT)).getIdx());

        // a window the page opens goes to the browser with its address
        page.openWindow("");
        // A Message holding a WebViewTransport is built by hand, as the WebView does when a page
        // opens a window. onCreateWindow puts the new window's WebView into the transport.
        Message msg = Message.obtain(new Handler(Looper.getMainLooper()));
        WebView.WebViewTransport transport = guide.webView.new WebViewTransport();
        msg.obj = transport;
        shadowOf(guide.webView).getWebChromeClient().onCreateWindow(guide.webView, false, true, msg);
        WebView window = transport.getWebView();
        // The new window's client hands the address to the browser through an ACTION_VIEW intent.
        shadowOf(window).getWebViewClient().shouldOverrideUrlLoading(window, "http://www.cafe4.example/");
        Intent browser = shadowOf(guide).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.cafe4.example/", browser.getDataString());

        // closeWindow with "1" finishes the page with "ret" set to "1". idle(100) lets the posted
        // finish run first.
        page.closeWindow("cafe", "1");
        Host.idle(100);
        assertTrue(guide.isFinishing());
        assertEquals("1", shadowOf(guide).getResultIntent().getStringExtra("ret"));
    }

    /** The menu, order and point-history pages load with the token and the cafe; the menu page's bridge opens new ones. */
    @Test
    public void menuOrderAndPointPagesLoadWithTheTokenAndTheCafe() {
        // Row index 2 is cafe 5 in the starting "2;1;5;" order.
        View row = fav.adapter.getView(2, null, fav.lvNormal.getRefreshableView()); // cafe 5
        String page = "http://www.coffeeshop.example/mobile/";

        // The first popup icon opens the menu page with the token and cafeNo=5. The action bar
        // shows the cafe's name.
        row.findViewById(R.id.ivPopupIcon01).performClick();
        CafeMenuInfoWebActivity menu = Host.next(main);
        assertEquals(page + "cafe/cafeMenuList.do?token=" + ShareClass.TOKEN + "&cafeNo=5", shadowOf(menu.webView).getLastLoadedUrl());
        assertEquals("빈스토리 잠실점", menu.getSupportActionBar().getTitle().toString());

        // the page's bridge opens a new menu page on the address it gives: a next page, a failed payment
        menu.webView.getCoffeeInterface().openNewAct(page + "order/cart.do?cafeNo=5");
        CafeMenuInfoWebActivity cart = Host.next(menu);
        // A page opened through the bridge loads the address exactly as given and keeps the same
        // cafe's title.
        assertEquals(page + "order/cart.do?cafeNo=5", shadowOf(cart.webView).getLastLoadedUrl());
        assertEquals("빈스토리 잠실점", cart.getSupportActionBar().getTitle().toString());
        // openPayFailed also starts a new menu page, on the failure address.
        cart.webView.getCoffeeInterface().openPayFailed(page + "order/payFail.do?cafeNo=5");
        CafeMenuInfoWebActivity failed = Host.next(cart);
        assertEquals(page + "order/payFail.do?cafeNo=5", shadowOf(failed.webView).getLastLoadedUrl());

        // The second popup icon opens the order page, built the same way as the menu page.
        row.findViewById(R.id.ivPopupIcon02).performClick();
        CafeMenuOrderWebActivity order = Host.next(main);
        assertEquals(page + "cafe/cafeMenuOrder.do?token=" + ShareClass.TOKEN + "&cafeNo=5", shadowOf(order.webView).getLastLoadedUrl());

        main.findViewById(R.id.tvPointHistory).performClick();
        CafePointWebActivity points = Host.next(main);
        // The point history address carries only the token, with no cafe.
        assertEquals(page + "mypage/mypointList.do?token=" + ShareClass.TOKEN, shadowOf(points.webView).getLastLoadedUrl());
    }
}
