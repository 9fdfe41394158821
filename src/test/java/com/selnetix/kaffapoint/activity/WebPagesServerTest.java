/*
 * Fetches every web screen's page over HTTP, at the very address that screen loads. Each page must
 * answer 200 and show the given texts in order, and some unknown addresses must answer 404. The
 * test first logs in over the API to get a token, so addresses built afterwards carry it. loads
 * starts a screen with extras and reads the address its web view loaded, assertPage fetches that
 * address and scans the body, and fetch does the HTTP work behind both.
 */
package com.selnetix.kaffapoint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.selnetix.kaffapoint.Host;
import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.component.Crypto;
import com.selnetix.kaffapoint.contants.ShareClass;
import com.selnetix.kaffapoint.contants.Urls;
import com.selnetix.kaffapoint.model.BoardVO;
import com.selnetix.kaffapoint.model.CafeBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;

/** The stand-in's web pages, each fetched at the address its screen loads: what the address names, or 404. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesServerTest {

    @Test
    public void eachScreensPageShowsWhatItsAddressNames() throws Exception {
        Host.prepare();
        // The user id and password are encrypted with Crypto, then form-encoded for the POST body.
        String login = fetch("http://api.cafe-service.example/user/login", "userid=" + form(Crypto.encrypt("hong")) + "&passwd=" + form(Crypto.encrypt("pw1234")));
        // substring(4) drops fetch's three-digit status and space. The token sits at
        // data.userInfo.token, and screens started later put it into their addresses.
        ShareClass.TOKEN = new JSONObject(login.substring(4)).getJSONObject("data").getJSONObject("userInfo").getString("token");

        assertPage(loads(InfoProviderAgreeWebActivity.class, "page", "3"), "<h1>이용약관</h1>", "제1조 (목적)");
        assertPage(loads(InfoProviderAgreeWebActivity.class, "page", "4"), "<h1>개인정보처리방침</h1>", "1. 수집하는 항목");
        assertPage(loads(WebActivity.class, "url", Urls.SETTINGS_URL), "<h1>설정</h1>", "최신 버전 1.0", "\"http://www.pointshop.example/about/policy.do\"");
        assertPage(loads(CafeGuideWebActivity.class, "obj", cafe("1")), "<h1>모카하우스 교대점</h1>", "평일 08:00~22:00", "<b>아메리카노</b>",
                "CoffeeInterface.openNewAct('http://www.coffeeshop.example/mobile/cafe/cafeMenuList.do?token=" + ShareClass.TOKEN,
                "아메리카노 10% 할인", "CoffeeInterface.showQRCode('1')", "CoffeeInterface.showBarcode()", "CoffeeInterface.closeWindow('', '1')");
        assertPage(loads(CafeGuideWebActivity.class, "obj", cafe("4")), "<h1>카페 종각 4호</h1>", "CoffeeInterface.openWindow('http://www.cafe4.example')");
        assertPage(loads(CafeMenuInfoWebActivity.class, "obj", cafe("2")), "<h1>라떼야 시청점 메뉴</h1>", "<s>3,700원</s> 3,400원", "CoffeeInterface.openNewAct(");
        String order = loads(CafeMenuOrderWebActivity.class, "obj", cafe("1"));
        assertPage(order, "<h1>모카하우스 교대점 주문</h1>", "name=\"qty2\"");
        // Posting quantities to the order page: 2 americanos at 3,400 make 6,800, plus 1 latte at
        // 4,100, for a total of 10,900.
        assertTrue(fetch(order, "qty1=2&qty2=1").contains("아메리카노 2잔 6,800원</li>\n<li>카페라떼 1잔 4,100원</li>\n</ul>\n<p>합계 <b>10,900원</b>"));
        // With no quantity the order page answers with the payment-failed page and its
        // openPayFailed button.
        assertTrue(fetch(order, "qty1=0").contains("<h1>결제 실패</h1>\n<p>주문할 메뉴를 골라 주세요.</p>\n<button onclick=\"CoffeeInterface.openPayFailed("));
        assertPage(loads(CafePointWebActivity.class), "길동님의 포인트: <b>1,500 P</b>", "라떼야 시청점 스탬프 7/12");
        assertPage(loads(CommunityDetailsWebActivity.class, "obj", post("2", "011001", "")), "<h1>핸드드립 입문</h1>", "집에서 즐기는 핸드드립.");
        assertPage(loads(CommunityDetailsWebActivity.class, "obj", post("3", "011001", "http://www.cafe-point.example/magazine/3")), "<h1>디저트와 커피 궁합</h1>");
        assertPage(loads(EventDetailsWebActivity.class, "obj", post("7", "012001", "")), "<h1>라떼야 포토 리뷰</h1>", "CoffeeInterface.closeWindow('', '1')");
        assertPage(loads(EventDetailsWebActivity.class, "obj", post("5", "012001", "http://www.cafe-point.example/event/5")), "<h1>빈스토리 봄 이벤트</h1>");
        assertPage(loads(CheckUserInfoActivity.class, "type", "0", "phone", "01055551234", "name", "박민수"), "이름 박민수<br>휴대폰 01055551234",
                "answer('Y')", "CoffeeInterface.authResult('tel=01055551234&name=박민수&birth='");

        // An unknown cafe, an unknown board post, an unknown magazine number and an unknown token
        // must each answer 404.
        for (String unknown : new String[] { "http://www.coffee-app.example/mobile/cafe/cafeDetail.do?token=&cafeNo=99",
                "http://www.cafeboard.example/mobile/bdDetail.do?bNo=99&bdCode=011001&token=", "http://www.cafe-point.example/magazine/5",
                "http://www.coffeeshop.example/mobile/mypage/mypointList.do?token=nobody" }) {
            // The message names the address that failed; the first three characters are the
            // status.
            assertEquals(unknown, "404", fetch(unknown, null).substring(0, 3));
        }
    }

    /**
     * A cafe bean with only the number and an empty name, enough for a screen to build its
     * address.
     */
    static CafeBean cafe(String no) {
        CafeBean cafe = new CafeBean(0);
        cafe.setIdx(no);
        cafe.setCafeName("");
        return cafe;
    }

    /**
     * A board post with number, board code and link; an empty link and a given link each lead to a
     * page.
     */
    static BoardVO post(String no, String code, String link) {
        BoardVO post = new BoardVO();
        post.setNo(no);
        post.setCode(code);
        post.setTitle("");
        post.setLink(link);
        return post;
    }

    /** The address the screen loads when started with these extras. */
    static String loads(Class<? extends Activity> screen, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof String) intent.putExtra((String) extras[i], (String) extras[i + 1]);
            else intent.putExtra((String) extras[i], (Serializable) extras[i + 1]);
        }
        Activity started = Robolectric.buildActivity(screen, intent).setup().get();
        // The screen's web view has the id webView; its last loaded address is returned without
        // being fetched.
        return shadowOf((WebView) started.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /** The page at the address fetched as the web view does (a form posted when given): 200 and the texts in order. */
    static void assertPage(String url, String... texts) throws Exception {
        // The body is fetched without a form, like the web view's first load.
        String page = fetch(url, null);
        assertEquals(url, "200", page.substring(0, 3));
        int at = 0;
        for (String text : texts) {
            // Each search starts where the previous text was found, so the texts must appear in
            // the given order. The position does not move past a match, so the same text given
            // twice matches the same place.
            at = page.indexOf(text, at);
            assertTrue(url + " shows " + text + ":\n" + page, at >= 0);
        }
    }

    /** The status, a space and the body. */
    static String fetch(String url, String form) throws Exception {
        // URI.toASCIIString percent-encodes non-ASCII characters, such as the Korean name in the
        // user check address, before URL opens the connection.
        HttpURLConnection c = (HttpURLConnection) new URL(new URI(url).toASCIIString()).openConnection();
        if (form != null) {
            // A form switches the request to a POST with a form-encoded UTF-8 body.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes("UTF-8"));
        }
        int status = c.getResponseCode();
        // For 400 and above the body is read from the error stream, because getInputStream would
        // throw there. A null error stream leaves the body empty.
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Copies the body in 4 KB chunks until read returns -1.
        for (int n; in != null && (n = in.read(buf)) > 0;) body.write(buf, 0, n);
        // For example, "404 " followed by the error body; callers read the first three characters
        // as the status.
        return status + " " + body.toString("UTF-8");
    }

    static String form(String value) throws Exception {
        // Form-encodes a value as UTF-8 for the login POST body.
        return URLEncoder.encode(value, "UTF-8");
    }
}
