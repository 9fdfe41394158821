package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the web pages the app's web screens load (it can't reach those sites here): the
 * terms and privacy pages (www.pointshop.example/about/term.do, policy.do), the settings page
 * (www.cafe-rewards.example/mypage/setConfig.jsp), a cafe's page (www.coffee-app.example
 * /mobile/cafe/cafeDetail.do), its menu and order pages and the member's points
 * (www.coffeeshop.example/mobile/cafe/cafeMenuList.do, cafeMenuOrder.do, /mobile/mypage/mypointList.do),
 * a board post (/mobile/bdDetail.do on www.cafeboard.example and www.brewhouse.example, and the
 * posts' own links www.cafe-point.example/event/N and /magazine/N) and the identity check
 * (https://www.stamp-service.example/mobile/app/certificate.do). Each is plain HTML computed from
 * the data {@link Api} serves and the request; its buttons call the screen's bridge
 * (window.CoffeeInterface). An unknown cafe, post or token answers a short "not found" page, 404.
 */
final class Pages implements HttpHandler {

	static final String[] HOSTS = { "www.pointshop.example", "www.cafe-rewards.example", "www.coffee-app.example", "www.coffeeshop.example",
			"www.cafeboard.example", "www.brewhouse.example", "www.cafe-point.example", "www.stamp-service.example" };
	static final String SHOP = "http://www.coffeeshop.example/mobile/";

	/** A page that can't be made: its status is 404. */
	static final class NotFound extends Exception {
		NotFound(String what) {
			super(what);
		}
	}

	public void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = Backend.params(ex, "UTF-8");
		String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "").toLowerCase();
		String html;
		int status = 200;
		synchronized (Backend.class) {
			try {
				html = page(Backend.api, host + ex.getRequestURI().getPath(), p, ex.getRequestMethod().equals("POST"));
			} catch (NotFound e) {
				status = 404;
				html = html("찾을 수 없습니다", "<p>" + esc(e.getMessage()) + "</p>");
			}
		}
		Backend.send(ex, status, "text/html; charset=UTF-8", html);
	}

	static String page(Api api, String at, Map<String, String> p, boolean post) throws NotFound {
		String token = Api.s(p.get("token"));
		if (!token.isEmpty() && !api.tokens.containsKey(token)) throw new NotFound("로그인 정보가 없습니다.");
		Map<String, String> u = api.one("users", "memberNo", api.tokens.get(token));
		if (at.startsWith("www.pointshop.example/about/")) {
			Map<String, String> d = found(api.one("docs", "path", at.substring(at.indexOf('/'))), "문서");
			return html(d.get("title"), "<p>" + esc(d.get("text")).replace("\n", "</p>\n<p>") + "</p>");
		} else if (at.equals("www.cafe-rewards.example/mypage/setConfig.jsp")) {
			Map<String, String> app = api.one("app", "os", "A");
			StringBuilder b = new StringBuilder("<h2>앱 정보</h2>\n<p>최신 버전 ").append(app == null ? "-" : esc(app.get("version"))).append("</p>\n<h2>약관</h2>\n<ul>\n");
			for (Map<String, String> d : api.table("docs")) {
				b.append("<li><a href=\"http://www.pointshop.example").append(esc(d.get("path"))).append("\">").append(esc(d.get("title"))).append("</a></li>\n");
			}
			return html("설정", b.append("</ul>").toString());
		} else if (at.equals("www.coffee-app.example/mobile/cafe/cafeDetail.do")) {
			return cafe(api, found(api.one("cafes", "no", Api.s(p.get("cafeNo"))), "카페"), u, token);
		} else if (at.equals("www.coffeeshop.example/mobile/cafe/cafeMenuList.do")) {
			Map<String, String> c = found(api.one("cafes", "no", Api.s(p.get("cafeNo"))), "카페");
			String order = SHOP + "cafe/cafeMenuOrder.do?token=" + token + "&cafeNo=" + c.get("no");
			return html(c.get("name") + " 메뉴", menus(api, c, false) + button("주문하기", "openNewAct", order));
		} else if (at.equals("www.coffeeshop.example/mobile/cafe/cafeMenuOrder.do")) {
			Map<String, String> c = found(api.one("cafes", "no", Api.s(p.get("cafeNo"))), "카페");
			return post ? pay(api, c, u, p, token) : html(c.get("name") + " 주문", "<form method=\"post\" action=\"cafeMenuOrder.do?token=" + token
					+ "&amp;cafeNo=" + c.get("no") + "\">\n" + menus(api, c, true) + "<button type=\"submit\">결제하기</button>\n</form>");
		} else if (at.equals("www.coffeeshop.example/mobile/mypage/mypointList.do")) {
			found(u, "회원");
			StringBuilder b = new StringBuilder("<p>").append(esc(u.get("nickname"))).append("님의 포인트: <b>").append(won(u.get("point")))
					.append(" P</b></p>\n<h2>스탬프</h2>\n<ul>\n");
			for (Map<String, String> k : api.where("cards", "member", u.get("memberNo"))) {
				Map<String, String> c = api.one("cafes", "no", k.get("cafe"));
				b.append("<li>").append(esc(c.get("name"))).append(" 스탬프 ").append(k.get("drinks")).append("/").append(c.get("stamps")).append("</li>\n");
			}
			return html("포인트 내역", b.append("</ul>").toString());
		} else if (at.equals("www.cafeboard.example/mobile/bdDetail.do") || at.equals("www.brewhouse.example/mobile/bdDetail.do")) {
			return board(api, api.one("posts", "no", Api.s(p.get("bNo"))), null);
		} else if (at.matches("www\\.cafe-point\\.example/(event|magazine)/\\d+")) {
			return board(api, api.one("posts", "no", at.substring(at.lastIndexOf('/') + 1)), at.contains("/event/") ? "012001" : "011001");
		} else if (at.equals("www.stamp-service.example/mobile/app/certificate.do")) {
			return certificate(api, Api.s(p.get("tel")), Api.s(p.get("name")));
		}
		throw new NotFound("없는 페이지입니다.");
	}

	/** The cafe's page: where and when, its menu, running coupons and events; the bridge's buttons. */
	static String cafe(Api api, Map<String, String> c, Map<String, String> u, String token) {
		StringBuilder b = new StringBuilder("<p>").append(esc(c.get("address"))).append("<br>전화 ").append(esc(c.get("tel"))).append("</p>\n<p>평일 ")
				.append(c.get("open1")).append("~").append(c.get("close1")).append("<br>주말 ").append(c.get("open2")).append("~").append(c.get("close2"))
				.append(c.get("sales_end").equals("Y") ? "<br>영업을 마친 매장입니다." : "").append("</p>\n");
		if (!c.get("intro").isEmpty()) b.append("<p>").append(esc(c.get("intro"))).append("</p>\n");
		b.append("<h2>메뉴</h2>\n").append(menus(api, c, false))
				.append(button("메뉴 보기", "openNewAct", SHOP + "cafe/cafeMenuList.do?token=" + token + "&cafeNo=" + c.get("no")));
		b.append("<h2>쿠폰</h2>\n<ul>\n");
		for (Map<String, String> k : api.where("coupons", "cafe", c.get("no"))) {
			Map<String, String> t = api.ticket(k, u);
			if (Api.running(k)) b.append("<li>").append(esc(k.get("title"))).append(" - ").append(esc(k.get("contents"))).append(" (").append(date(k.get("start")))
					.append("~").append(date(k.get("end"))).append(")").append(t == null ? "" : t.get("used").equals("Y") ? " 사용함" : " 받음")
					.append(" ").append(button("QR 코드", "showQRCode", k.get("idx")).trim()).append("</li>\n");
		}
		b.append("</ul>\n<h2>이벤트</h2>\n<ul>\n");
		for (Map<String, String> e : api.where("posts", "cafe", c.get("no"))) {
			if (e.get("code").equals("012001") && e.get("hidden_yn").equals("N") && Api.running(e)) b.append("<li>").append(esc(e.get("title"))).append(" (")
					.append(date(e.get("start"))).append("~").append(date(e.get("end"))).append(") ").append(esc(e.get("contents"))).append("</li>\n");
		}
		b.append("</ul>\n");
		if (u != null) b.append(button("멤버십 바코드", "showBarcode"));
		if (!c.get("www").isEmpty()) {
			String www = "http://" + c.get("www");
			b.append("<a href=\"").append(esc(www)).append("\" target=\"_blank\" onclick=\"").append(esc(call("openWindow", www))).append("\">홈페이지</a>\n");
		}
		return html(c.get("name"), b.append(button("닫기", "closeWindow", "", "1")).toString());
	}

	/** The cafe's menus by kind with their prices; as an order form, a quantity for each. */
	static String menus(Api api, Map<String, String> c, boolean form) {
		StringBuilder b = new StringBuilder();
		String kind = null;
		for (Map<String, String> m : api.where("menus", "cafe", c.get("no"))) {
			if (!m.get("code_name").equals(kind)) b.append(kind == null ? "" : "</ul>\n").append("<h3>").append(esc(kind = m.get("code_name"))).append("</h3>\n<ul>\n");
			b.append("<li><b>").append(esc(m.get("title"))).append("</b> ").append(esc(m.get("spec"))).append(" - ").append(esc(m.get("summary"))).append("<br>")
					.append(m.get("price_dc").isEmpty() ? "" : "<s>" + won(m.get("price")) + "원</s> ").append(won(price(m))).append("원");
			if (form) b.append(" <input type=\"number\" name=\"qty").append(m.get("no")).append("\" value=\"0\" min=\"0\">");
			b.append("</li>\n");
		}
		return kind == null ? "<p>등록된 메뉴가 없습니다.</p>\n" : b.append("</ul>\n").toString();
	}

	/** The order form's answer: what was ordered and its total, or why it can't be paid (the bridge's openPayFailed). */
	static String pay(Api api, Map<String, String> c, Map<String, String> u, Map<String, String> p, String token) {
		List<String> lines = new ArrayList<String>();
		int total = 0;
		for (Map<String, String> m : api.where("menus", "cafe", c.get("no"))) {
			int n = Api.num(p.get("qty" + m.get("no")));
			if (n <= 0) continue;
			total += n * Api.num(price(m));
			lines.add("<li>" + esc(m.get("title")) + " " + n + "잔 " + won(String.valueOf(n * Api.num(price(m)))) + "원</li>");
		}
		// An order here completes without any payment step or charge. A real order page would take
		// payment through the shop's payment service before it answers.
		String why = u == null ? "로그인이 필요합니다." : c.get("sales_end").equals("Y") ? "주문을 받지 않는 매장입니다." : total == 0 ? "주문할 메뉴를 골라 주세요." : null;
		if (why != null) {
			String again = SHOP + "cafe/cafeMenuOrder.do?token=" + token + "&cafeNo=" + c.get("no");
			return html("결제 실패", "<p>" + why + "</p>\n" + button("다시 주문하기", "openPayFailed", again));
		}
		return html("주문 완료", "<p>" + esc(u.get("nickname")) + "님, " + esc(c.get("name")) + "에 주문했습니다.</p>\n<ul>\n" + String.join("\n", lines)
				+ "\n</ul>\n<p>합계 <b>" + won(String.valueOf(total)) + "원</b></p>");
	}

	/** A board post: its title, dates, cafe and text, and a close button; a hidden post, or one of another board, is not found. */
	static String board(Api api, Map<String, String> e, String code) throws NotFound {
		if (e == null || e.get("hidden_yn").equals("Y") || code != null && !code.equals(e.get("code"))) throw new NotFound("글이 없습니다.");
		Map<String, String> c = api.one("cafes", "no", e.get("cafe"));
		return html(e.get("title"), "<p>" + esc(e.get("reg_dt").substring(0, 10))
				+ (e.get("start").isEmpty() ? "" : " · 기간 " + date(e.get("start")) + "~" + date(e.get("end")))
				+ (c == null ? "" : " · " + esc(c.get("name"))) + "</p>\n<p>" + esc(e.get("contents")) + "</p>\n" + button("닫기", "closeWindow", "", "1"));
	}

	/**
	 * The identity check: the name and phone it was given, the birth date and sex to enter. Confirm
	 * answers authResult("tel=..&name=..&birth=..&gender=..&result=R"): R is U for a phone a member
	 * has, N without a phone or name, else Y; cancel answers the same with N.
	 */
	static String certificate(Api api, String tel, String name) {
		// The result depends only on whether the name and phone are present and on the stored
		// members. No identity or phone-carrier check is made, so any name with a number no member
		// has gives Y.
		String digits = Api.digits(tel), r = digits.isEmpty() || name.isEmpty() ? "N" : api.one("users", "mobile", digits) != null ? "U" : "Y";
		String who = "tel=" + (digits.isEmpty() ? "-" : digits) + "&name=" + (name.isEmpty() ? "-" : name);
		return html("본인인증", "<p>이름 " + esc(name) + "<br>휴대폰 " + esc(tel) + "</p>\n<p>생년월일 <input id=\"birth\" placeholder=\"YYYYMMDD\"> 성별 "
				+ "<select id=\"gender\"><option value=\"M\">남</option><option value=\"F\">여</option></select></p>\n"
				+ "<button onclick=\"answer('" + r + "')\">확인</button> <button onclick=\"answer('N')\">취소</button>\n<script>\nfunction answer(r) {\n"
				+ "  var b = document.getElementById('birth').value, ok = /^[0-9]{8}$/.test(b);\n"
				+ "  if (r != 'N' && !ok) { alert('생년월일 8자리를 입력해 주세요.'); return; }\n"
				+ "  CoffeeInterface.authResult('" + js(who) + "&birth=' + (ok ? b : '-') + '&gender=' + document.getElementById('gender').value + '&result=' + r);\n"
				+ "}\n</script>");
	}

	// ---------------------------------------------------------------- helpers
	static <T> T found(T row, String what) throws NotFound {
		if (row == null) throw new NotFound(what + " 정보가 없습니다.");
		return row;
	}

	static String html(String title, String body) {
		return "<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title)
				+ "</title></head>\n<body>\n<h1>" + esc(title) + "</h1>\n" + body + "\n</body></html>\n";
	}

	/** A button that calls the bridge's method with these strings. */
	static String button(String label, String method, String... args) {
		return "<button onclick=\"" + esc(call(method, args)) + "\">" + esc(label) + "</button>\n";
	}

	static String call(String method, String... args) {
		StringBuilder b = new StringBuilder("CoffeeInterface.").append(method).append("(");
		for (int i = 0; i < args.length; i++) b.append(i == 0 ? "'" : ", '").append(js(args[i])).append("'");
		return b.append(")").toString();
	}

	static String price(Map<String, String> m) {
		return m.get("price_dc").isEmpty() ? m.get("price") : m.get("price_dc");
	}

	static String won(String n) {
		return String.format(Locale.KOREA, "%,d", Api.num(n));
	}

	/** 20240301 as 2024.03.01. */
	static String date(String d) {
		return d.matches("\\d{8}") ? d.substring(0, 4) + "." + d.substring(4, 6) + "." + d.substring(6) : d;
	}

	static String esc(String v) {
		return Api.xml(Api.s(v)).replace("\"", "&quot;");
	}

	static String js(String v) {
		return v.replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\x3c").replace("\n", "\\n");
	}
}
