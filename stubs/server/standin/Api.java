package standin;

import com.selnetix.kaffapoint.component.Crypto;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The stand-in servers' answers, each computed from the stored tables (data.json: per table its
 * column names and rows; a date cell "+Nd"/"-Nd" means N days from today) and the request, and
 * the changes a server makes: users join and log in (a token per login names the user in later
 * calls), wishes, coupon tickets and their use, reviews, push registrations. Family B answers
 * {"code":"000"|other,"msg","data"}; family A {"result":"success"|"fail","version","data"}.
 * Personal fields travel encrypted with the app's own Crypto. Lists give 30 rows a page.
 */
final class Api {

	static final int PAGE = 30;
	static final String[] FLAGS = { "wifi", "tel_yn", "point", "smoking", "animal", "parking", "open24", "kidscafe" };
	/** The paths that need a member's token. */
	static final String MEMBER = "/user/userInfo /user/updateUser /user/updatePasswd /point/getMyMypoint /cafe/pointCardList /mypage/wishCafeList "
			+ "/mypage/addWishCafe /mypage/delWishCafe /cafe/writeReview /cafe/createCouponTicket /order/orderMenuByCustomer ";
	static final String[] USER_ENC = { "name", "email", "birthday", "mobile", "zipcode", "address" };

	final Map<String, List<Map<String, String>>> db = new HashMap<String, List<Map<String, String>>>();
	final Map<String, String> tokens = new HashMap<String, String>();

	Api(JSONObject data) throws Exception {
		for (java.util.Iterator<String> it = data.keys(); it.hasNext();) {
			String name = it.next();
			JSONArray cols = data.getJSONObject(name).getJSONArray("cols"), rows = data.getJSONObject(name).getJSONArray("rows");
			List<Map<String, String>> list = table(name);
			for (int r = 0; r < rows.length(); r++) {
				Map<String, String> row = new LinkedHashMap<String, String>();
				for (int c = 0; c < cols.length(); c++) {
					String v = String.valueOf(rows.getJSONArray(r).get(c));
					row.put(cols.getString(c), v.matches("[+-]\\d+d") ? day(Integer.parseInt(v.substring(v.startsWith("+") ? 1 : 0, v.length() - 1))) : v);
				}
				list.add(row);
			}
		}
	}

	// ---------------------------------------------------------------- family B: /path
	String cafe(String path, Map<String, String> p) throws Exception {
		Map<String, String> u = tokens.containsKey(p.get("token")) ? one("users", "memberNo", tokens.get(p.get("token"))) : null;
		Map<String, String> c = one("cafes", "no", first(p, "cafeNo", "cafe_idx", "searchCafeNo"));
		if (path.equals("/user/login")) {
			u = one("users", "id", dec(p, "userid"));
			if (u == null) return fail("가입되지 않은 아이디입니다.");
			return !u.get("password").equals(dec(p, "passwd")) ? fail("password validate failed") : login(u);
		} else if (path.equals("/user/joinUser")) {
			String id = dec(p, "member_id");
			if (id.isEmpty() || dec(p, "password").isEmpty()) return fail("아이디와 비밀번호를 입력해주세요.");
			if (one("users", "id", id) != null) return fail("이미 사용중인 아이디입니다.");
			if (!dec(p, "mobile").isEmpty() && one("users", "mobile", digits(dec(p, "mobile"))) != null) return fail("이미 가입된 휴대폰 번호입니다.");
			u = add("users", "memberNo", "id", id, "password", dec(p, "password"), "nickname", dec(p, "name"), "sex", s(p.get("sex")),
					"telcom", s(p.get("telcom")), "nationality", s(p.get("nationality")), "point", "0", "level", "5", "memType", "N",
					"supporters", "N", "auth", dec(p, "auth_yn"));
			for (String k : USER_ENC) u.put(k, dec(p, k));
			u.put("mobile", digits(u.get("mobile")));
			return login(u);
		} else if (path.equals("/user/checkTel")) {
			String tel = digits(s(p.get("tel")));
			if (tel.isEmpty()) return fail("전화번호를 입력해주세요.");
			boolean used = one("users", "mobile", tel) != null;
			return json("000", used ? "이미 사용중인 번호입니다." : "사용 가능한 번호입니다.", obj("useYN", used ? "N" : "Y"));
		} else if (path.equals("/user/setToken")) {
			if (dec(p, "token").isEmpty()) return fail("토큰이 없습니다.");
			add("pushTokens", "no", "token", dec(p, "token"), "imei", dec(p, "imei"), "tel", dec(p, "tel"), "id", dec(p, "id"), "createtime", s(p.get("createtime")));
			return ok(new JSONObject());
		} else if (path.equals("/user/appVer")) {
			Map<String, String> v = one("app", "os", p.get("app_os"));
			return v == null ? fail("앱 정보가 없습니다.") : ok(obj("version", v.get("version"), "type", v.get("type")));
		} else if (path.equals("/cafe/frenchiseList")) {
			JSONArray a = new JSONArray();
			for (Map<String, String> f : table("franchises")) a.put(obj("idx", f.get("idx"), "frenchiseName", f.get("name"), "imgUrl", logo(f)));
			return ok(obj("frenchiseList", a));
		} else if (path.equals("/partner/partnerList")) {
			JSONArray a = new JSONArray();
			for (Map<String, String> f : table("partners")) a.put(obj("pointPartnerIdx", f.get("idx"), "partnerName", f.get("name"), "imgUrl", logo(f)));
			return ok(obj("partnerList", a));
		} else if (path.equals("/cafe/newItem")) {
			int coupons = 0, events = 0;
			for (Map<String, String> x : table("coupons")) coupons += isNew(x) ? 1 : 0;
			for (Map<String, String> x : table("posts")) events += x.get("code").equals("012001") && isNew(x) ? 1 : 0;
			return ok(obj("new_coupon", coupons > 0 ? "Y" : "N", "newCouponCnt", coupons, "new_event", events > 0 ? "Y" : "N", "newEventCnt", events));
		} else if (path.equals("/cafe/cafeList")) {
			return ok(cafeList(cafes(p, table("cafes")), p, "cafeList"));
		} else if (path.equals("/cafe/cafeDetail")) {
			return c == null ? fail("카페 정보가 없습니다.") : ok(detail(c, u, p));
		} else if (path.equals("/cafe/cafeMenuList")) {
			JSONArray a = new JSONArray();
			int order = 0;
			for (Map<String, String> m : where("menus", "cafe", s(p.get("searchCafeNo")))) a.put(menu(m, ++order, p));
			return ok(obj("totalCount", a.length(), "cafeMenuList", a));
		} else if (path.equals("/cafe/reviewList")) {
			List<Map<String, String>> list = where("reviews", "cafe", s(p.get("cafeNo")));
			Collections.reverse(list);
			JSONArray a = new JSONArray();
			for (Map<String, String> r : page(list, p)) a.put(review(r));
			return ok(obj("totalCount", list.size(), "reviewList", a));
		} else if (path.equals("/event/eventList") || path.equals("/comm/boardList")) {
			return ok(board(p, path.startsWith("/event") ? "eventCafeList" : "boardList"));
		} else if (path.equals("/coupon/couponList")) {
			return ok(coupons(p, u));
		} else if (path.equals("/order/orderMenu")) {
			return orderMenu(p, u);
		} else if (!MEMBER.contains(path + " ")) {
			return null;
		} else if (u == null) {
			return path.equals("/order/orderMenuByCustomer") ? refuse("로그인이 필요합니다.", "10") : fail("로그인이 필요합니다.");
		} else if (path.equals("/user/userInfo")) {
			JSONObject info = userInfo(u, p.get("token"));
			for (String k : new String[] { "sex", "nationality", "telcom", "auth" }) info.put(k, u.get(k));
			for (String k : new String[] { "birthday", "mobile", "zipcode", "address" }) info.put(k, Crypto.encrypt(u.get(k)));
			return ok(obj("userInfo", info));
		} else if (path.equals("/user/updateUser")) {
			for (String k : USER_ENC) if (p.containsKey(k)) u.put(k, k.equals("mobile") ? digits(dec(p, k)) : dec(p, k));
			for (String k : new String[] { "sex", "telcom", "nationality" }) if (p.containsKey(k)) u.put(k, p.get(k));
			return ok(new JSONObject());
		} else if (path.equals("/user/updatePasswd")) {
			if (!u.get("password").equals(p.get("passwd"))) return fail("현재 비밀번호가 일치하지 않습니다.");
			if (s(p.get("newpasswd")).isEmpty()) return fail("새 비밀번호를 입력해주세요.");
			u.put("password", p.get("newpasswd"));
			return ok(new JSONObject());
		} else if (path.equals("/point/getMyMypoint")) {
			return ok(obj("myPoint", u.get("point")));
		} else if (path.equals("/cafe/pointCardList")) {
			JSONArray a = new JSONArray();
			for (Map<String, String> k : where("cards", "member", u.get("memberNo"))) a.put(obj("cafe_idx", k.get("cafe"), "drink_count", k.get("drinks")));
			return ok(obj("pointCardList", a));
		} else if (path.equals("/mypage/wishCafeList")) {
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			for (Map<String, String> w : where("wishes", "member", u.get("memberNo"))) list.add(one("cafes", "no", w.get("cafe")));
			return ok(cafeList(cafes(p, list), p, "wishCafeList"));
		} else if (path.equals("/mypage/addWishCafe") || path.equals("/mypage/delWishCafe")) {
			Map<String, String> w = null;
			for (Map<String, String> x : where("wishes", "member", u.get("memberNo"))) if (c != null && x.get("cafe").equals(c.get("no"))) w = x;
			if (c == null) return fail("카페 정보가 없습니다.");
			if (path.contains("/add") == (w != null)) return fail(w != null ? "이미 찜한 카페입니다." : "찜한 카페가 아닙니다.");
			if (w == null) add("wishes", null, "member", u.get("memberNo"), "cafe", c.get("no"));
			else table("wishes").remove(w);
			return ok(new JSONObject());
		} else if (path.equals("/cafe/writeReview")) {
			String star = s(p.get("starcount"));
			if (c == null || s(p.get("review")).trim().isEmpty() || !star.matches("\\d+") || Integer.parseInt(star) < 1 || Integer.parseInt(star) > 18) {
				return fail("리뷰를 등록할 수 없습니다.");
			}
			Map<String, String> r = add("reviews", "idx", "cafe", c.get("no"), "member", u.get("memberNo"), "review", p.get("review"), "star", star, "createdate", now());
			return ok(obj("idx", r.get("idx")));
		} else if (path.equals("/cafe/createCouponTicket")) {
			Map<String, String> k = one("coupons", "idx", s(p.get("coupon_idx")));
			if (k == null || c == null || !k.get("cafe").equals(c.get("no"))) return fail("쿠폰 정보가 없습니다.");
			if (!running(k)) return fail("쿠폰을 받을 수 있는 기간이 아닙니다.");
			if (ticket(k, u) != null) return fail("이미 받은 쿠폰입니다.");
			int limit = Integer.parseInt(k.get("create_count"));
			if (limit > 0 && where("tickets", "coupon", k.get("idx")).size() >= limit) return fail("쿠폰이 모두 소진되었습니다.");
			Map<String, String> t = add("tickets", "no", "uuid", UUID.randomUUID().toString(), "coupon", k.get("idx"), "member", u.get("memberNo"), "used", "N", "reg_date", now());
			return ok(obj("couponTicket", obj("coupon_ticket_no", t.get("no"), "cafe_idx", k.get("cafe"), "uuid_no", t.get("uuid"),
					"start_date", k.get("start"), "end_date", k.get("end"), "use_yn", "N", "reg_date", t.get("reg_date"))));
		}
		return orderMenu(p, u);
	}

	String login(Map<String, String> u) throws Exception {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, u.get("memberNo"));
		return ok(obj("userInfo", userInfo(u, token)));
	}

	JSONObject userInfo(Map<String, String> u, String token) throws Exception {
		return obj("memberNo", u.get("memberNo"), "name", Crypto.encrypt(u.get("name")), "nickname", u.get("nickname"),
				"email", Crypto.encrypt(u.get("email")), "token", token, "point", u.get("point"), "memberLevel", u.get("level"),
				"memType", u.get("memType"), "suportersYn", u.get("supporters"), "memberId", Crypto.encrypt(u.get("id")));
	}

	/** Cafes matching frenchise_no (0 = all) and keyword (name or address), nearest first. */
	List<Map<String, String>> cafes(Map<String, String> p, List<Map<String, String>> from) {
		final double[] at = at(p);
		String fr = s(p.get("frenchise_no")), kw = s(p.get("keyword")).trim();
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> c : from) {
			if ((fr.isEmpty() || fr.equals("0") || fr.equals(c.get("franchise"))) && (c.get("name").contains(kw) || c.get("address").contains(kw))) list.add(c);
		}
		if (at != null) {
			Collections.sort(list, new Comparator<Map<String, String>>() {
				public int compare(Map<String, String> a, Map<String, String> b) {
					return Double.compare(km(at, a), km(at, b));
				}
			});
		}
		return list;
	}

	JSONObject cafeList(List<Map<String, String>> list, Map<String, String> p, String key) throws Exception {
		JSONArray a = new JSONArray();
		for (Map<String, String> c : page(list, p)) a.put(cafeRow(c, p));
		return obj("totalCount", list.size(), key, a);
	}

	JSONObject cafeRow(Map<String, String> c, Map<String, String> p) throws Exception {
		JSONObject o = obj("cafeNo", c.get("no"), "cafe_name", c.get("name"), "distance", dist(c, p), "address", c.get("address"), "tel", c.get("tel"),
				"openhour1", c.get("open1"), "closehour1", c.get("close1"), "openhour2", c.get("open2"), "closehour2", c.get("close2"),
				"latitude", c.get("lat"), "longitude", c.get("lng"), "frenchise_no", c.get("franchise"), "sales_end", c.get("sales_end"),
				"stamp_count", c.get("stamps"), "thumb_url", c.get("pic"), "is_cafe", "Y",
				"cafe_pic1", "http://www.cafe-point.example/file/cafe/" + c.get("no") + "/cafe/" + c.get("pic"));
		for (int i = 0; i < FLAGS.length; i++) o.put(FLAGS[i], c.get("flags").substring(i, i + 1));
		return o;
	}

	JSONObject detail(Map<String, String> c, Map<String, String> u, Map<String, String> p) throws Exception {
		Map<String, String> f = one("franchises", "idx", c.get("franchise"));
		boolean wished = false;
		for (Map<String, String> w : where("wishes", "cafe", c.get("no"))) wished |= u != null && w.get("member").equals(u.get("memberNo"));
		JSONObject d = cafeRow(c, p);
		String[] kv = { "location", c.get("address").split(" ")[1], "nation_code", "KR", "division", c.get("franchise").equals("0") ? "개인" : "가맹",
				"frenchise", f == null ? "" : f.get("name"), "zipcode", c.get("zipcode"), "favorite_yn", wished ? "Y" : "N",
				"chain_cafe", f == null ? "N" : "Y", "www", c.get("www"), "slogan", f == null ? "" : f.get("slogan"), "intro", c.get("intro"),
				"logo_url", f == null ? "" : logo(f) };
		for (int i = 0; i < kv.length; i += 2) d.put(kv[i], kv[i + 1]);
		JSONArray images = new JSONArray(), coupons = new JSONArray(), events = new JSONArray(), reviews = new JSONArray();
		for (String img : c.get("images").split(" ")) if (!img.isEmpty()) images.put(obj("imgUrl", img));
		for (Map<String, String> k : where("coupons", "cafe", c.get("no"))) {
			Map<String, String> t = ticket(k, u);
			coupons.put(obj("couponIdx", k.get("idx"), "couponName", k.get("title"), "title", k.get("title"), "contents", k.get("contents"),
					"discount", k.get("value"), "couponType", k.get("type"), "couponTypeValue", k.get("value"), "startDate", k.get("start"),
					"endDate", k.get("end"), "applyPrdImageUrl", k.get("prd_img"), "applyPrdText", k.get("prd_text"), "couponImageUrl", k.get("img"),
					"thumbUrl", k.get("thumb"), "couponSN", t == null ? "" : t.get("uuid"), "useYn", t == null ? "" : t.get("used"),
					"downCount", where("tickets", "coupon", k.get("idx")).size(), "useCount", used(k), "createCount", k.get("create_count")));
		}
		for (Map<String, String> e : where("posts", "cafe", c.get("no"))) {
			if (e.get("code").equals("012001") && e.get("hidden_yn").equals("N") && running(e)) {
				events.put(obj("eventIdx", e.get("no"), "eventName", e.get("title"), "startDate", e.get("start"), "endDate", e.get("end"),
						"eventImageUrl", e.get("thumb"), "eventText", e.get("contents"), "linkUrl", e.get("link")));
			}
		}
		List<Map<String, String>> rl = where("reviews", "cafe", c.get("no"));
		Collections.reverse(rl);
		for (Map<String, String> r : rl) reviews.put(review(r));
		return obj("cafeDetail", d, "cafeImage", images, "couponList", coupons, "eventList", events, "reviewList", reviews);
	}

	JSONObject menu(Map<String, String> m, int order, Map<String, String> p) throws Exception {
		JSONObject o = obj("reg_dt", m.get("reg_dt"), "reg_dt_v", m.get("reg_dt").substring(0, 10), "menu_no", m.get("no"), "code", m.get("code"),
				"code_name", m.get("code_name"), "cafe_no", m.get("cafe"), "title", m.get("title"), "list_order", order, "summary", m.get("summary"),
				"contents", m.get("contents"), "product_spec", m.get("spec"), "thumb_url", m.get("thumb"), "price_customer", m.get("price_customer"),
				"price", m.get("price"), "price_dc", m.get("price_dc"), "brand_yn", m.get("brand_yn"), "main_yn", m.get("main_yn"),
				"searchCafeNo", p.get("searchCafeNo"), "page", "1", "status", "Y", "notice_yn", "N", "hidden_yn", "N", "visit_cnt", "0");
		for (String k : new String[] { "token", "member_no", "code1", "attach_file", "photo_file1", "photo_file2", "photo_file3", "searchKeyword",
				"searchCateCode", "keyword" }) o.put(k, "");
		return o;
	}

	JSONObject review(Map<String, String> r) throws Exception {
		Map<String, String> w = one("users", "memberNo", r.get("member"));
		return obj("idx", r.get("idx"), "cafeNo", r.get("cafe"), "review", r.get("review"), "starcount", r.get("star"),
				"createdate", r.get("createdate"), "memberNm", w == null ? "" : w.get("nickname"), "memberNo", r.get("member"));
	}

	/** Board posts: events (/event/eventList, code 012001 unless given) and boards by code, newest first. */
	JSONObject board(Map<String, String> p, String key) throws Exception {
		boolean events = key.equals("eventCafeList");
		String code = s(p.get("code")).isEmpty() && events ? "012001" : s(p.get("code")), kw = s(p.get("keyword"));
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> e : table("posts")) {
			if ((code.isEmpty() || code.equals(e.get("code"))) && e.get("hidden_yn").equals(s(p.get("hidden_yn")).isEmpty() ? "N" : p.get("hidden_yn"))
					&& (s(p.get("main_yn")).isEmpty() || p.get("main_yn").equals(e.get("main_yn")))
					&& (!"Y".equals(p.get("progress_yn")) || running(e)) && (!"N".equals(p.get("progress_yn")) || day(0).compareTo(e.get("end")) > 0)
					&& (e.get("title").contains(kw) || e.get("contents").contains(kw))) list.add(0, e);
		}
		JSONArray a = new JSONArray();
		for (Map<String, String> e : page(list, p)) {
			Map<String, String> c = one("cafes", "no", e.get("cafe"));
			JSONObject o = obj("no", e.get("no"), "code", e.get("code"), "title", e.get("title"), "contents", e.get("contents"), "thumb_url", e.get("thumb"),
					"reg_dt", e.get("reg_dt"), "update_dt", e.get("reg_dt"), "reg_id", e.get("name"), "update_id", e.get("name"), "name", e.get("name"),
					"status", "Y", "visit_cnt", e.get("visit_cnt"), "notice_yn", e.get("notice_yn"), "hidden_yn", e.get("hidden_yn"),
					"main_yn", e.get("main_yn"), "member_no", "0", "like_yn", "N", "like_count", e.get("like_count"), "start_date", e.get("start"),
					"end_date", e.get("end"), "link", e.get("link"), "cafe_no", e.get("cafe"), "cafe_name", c == null ? "" : c.get("name"),
					"cafe_img", c == null ? "" : c.get("pic"), "address", c == null ? "" : c.get("address"), "distance", c == null ? "" : dist(c, p),
					"latitude", c == null ? "" : c.get("lat"), "longitude", c == null ? "" : c.get("lng"));
			for (String k : new String[] { "code1", "code2", "attach_file", "reg_ip", "update_ip", "old_no" }) o.put(k, "");
			for (int i = 1; i <= 5; i++) o.put("attach_file" + i, "").put("attach_file" + i + "_org", "");
			a.put(o);
		}
		return obj("totalCount", list.size(), key, a);
	}

	/** Coupons in their period (progress_yn=Y), nearest cafe first, with the member's ticket if any. */
	JSONObject coupons(Map<String, String> p, Map<String, String> u) throws Exception {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> c : cafes(p, table("cafes"))) {
			for (Map<String, String> k : where("coupons", "cafe", c.get("no"))) if (!"Y".equals(p.get("progress_yn")) || running(k)) list.add(k);
		}
		JSONArray a = new JSONArray();
		for (Map<String, String> k : page(list, p)) {
			Map<String, String> c = one("cafes", "no", k.get("cafe")), t = ticket(k, u);
			a.put(obj("coupon_idx", k.get("idx"), "title", k.get("title"), "contents", k.get("contents"), "coupon_type", k.get("type"),
					"coupon_type_value", k.get("value"), "start_date", k.get("start"), "end_date", k.get("end"), "apply_prd_image_url", k.get("prd_img"),
					"apply_prd_text", k.get("prd_text"), "coupon_img", k.get("img"), "thumb_url", k.get("thumb"), "couponSN", t == null ? "" : t.get("uuid"),
					"use_yn", t == null ? "" : t.get("used"), "down_count", where("tickets", "coupon", k.get("idx")).size(), "use_count", used(k),
					"create_count", k.get("create_count"), "cafe_idx", c.get("no"), "cafe_name", c.get("name"), "address", c.get("address"),
					"zipcode", c.get("zipcode"), "latitude", c.get("lat"), "longitude", c.get("lng"), "distance", dist(c, p),
					"progress_yn", running(k) ? "Y" : "N", "reg_dt", k.get("reg_dt")));
		}
		return obj("totalCount", list.size(), "couponCafeList", a);
	}

	/**
	 * Redeems a ticket: the customer's scan (token + the cafe's QR text cafe_uuid) or the shop's
	 * scan (cafe_idx). The ticket must exist, be the member's, belong to that cafe, be unused and in
	 * its period; it is then marked used and an order number comes back.
	 */
	String orderMenu(Map<String, String> p, Map<String, String> u) throws Exception {
		boolean customer = p.containsKey("cafe_uuid");
		Map<String, String> t = one("tickets", "uuid", s(p.get("couponSN"))), k = t == null ? null : one("coupons", "idx", t.get("coupon"));
		Map<String, String> c = k == null ? null : one("cafes", "no", k.get("cafe"));
		String[] why = t == null || c == null ? new String[] { "쿠폰 정보가 없습니다.", "20" }
				: customer && !t.get("member").equals(u.get("memberNo")) ? new String[] { "회원님의 쿠폰이 아닙니다.", "21" }
				: !(customer ? c.get("uuid").equals(p.get("cafe_uuid")) : c.get("no").equals(p.get("cafe_idx"))) ? new String[] { "이 매장의 쿠폰이 아닙니다.", "30" }
				: t.get("used").equals("Y") ? new String[] { "이미 사용한 쿠폰입니다.", "40" }
				: !running(k) ? new String[] { "사용 기간이 아닌 쿠폰입니다.", "50" } : null;
		if (why != null) return customer ? refuse(why[0], why[1]) : fail(why[0]);
		t.put("used", "Y");
		Map<String, String> o = add("orders", "idx", "ticket", t.get("no"), "cafe", c.get("no"), "reg_date", now());
		return ok(obj("idx", o.get("idx")));
	}

	// ---------------------------------------------------------------- family A: action=...
	String action(Map<String, String> p) throws Exception {
		String a = s(p.get("action"));
		JSONObject o = obj("result", "success", "version", s(p.get("version")));
		if (a.equals("gng_cafelist_total") || a.equals("univlist_total")) {
			int n = a.startsWith("gng") ? cafes(p, table("cafes")).size() : table("univs").size();
			return o.put("data", new JSONArray().put(obj("u_count", n, "total_page", n == 0 ? 0 : (n - 1) / PAGE + 1))).toString();
		} else if (a.equals("univlist")) {
			JSONArray rows = new JSONArray();
			for (Map<String, String> r : page(table("univs"), p)) rows.put(new JSONObject(r));
			return o.put("data", rows).toString();
		} else if (a.equals("gng_cafe_regid_send") && !s(p.get("reg_id")).isEmpty()) {
			add("pushDevices", "no", "device_id", s(p.get("device_id")), "reg_id", p.get("reg_id"));
			return o.toString();
		}
		return o.put("result", "fail").put("msg", "unknown action: " + a).toString();
	}

	// ---------------------------------------------------------------- the postcode API (XML)
	String postcode(Map<String, String> p) {
		String q = s(p.get("query")).replace(" ", "");
		if (q.isEmpty()) return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<error>\n<message>검색어를 입력해주세요.</message>\n</error>\n";
		List<Map<String, String>> hits = new ArrayList<Map<String, String>>();
		for (Map<String, String> a : table("addresses")) {
			if (!q.isEmpty() && (a.get("road").replace(" ", "").contains(q) || a.get("jibun").replace(" ", "").contains(q))) hits.add(a);
		}
		int per = num(p.get("countPerPage")) > 0 ? num(p.get("countPerPage")) : 10, cur = Math.max(1, num(p.get("currentPage")));
		StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<post>\n<pageinfo>\n<totalCount>").append(hits.size())
				.append("</totalCount>\n<totalPage>").append(hits.isEmpty() ? 0 : (hits.size() - 1) / per + 1).append("</totalPage>\n<countPerPage>")
				.append(per).append("</countPerPage>\n<currentPage>").append(cur).append("</currentPage>\n</pageinfo>\n<itemlist>\n");
		for (Map<String, String> a : hits.subList(Math.min(hits.size(), (cur - 1) * per), Math.min(hits.size(), cur * per))) {
			x.append("<item>\n<postcd>").append(a.get("zipcode")).append("</postcd>\n<address>").append(xml(a.get("road")))
					.append("</address>\n<addrjibun>").append(xml(a.get("jibun"))).append("</addrjibun>\n</item>\n");
		}
		return x.append("</itemlist>\n</post>\n").toString();
	}

	// ---------------------------------------------------------------- helpers
	List<Map<String, String>> table(String name) {
		if (!db.containsKey(name)) db.put(name, new ArrayList<Map<String, String>>());
		return db.get(name);
	}

	List<Map<String, String>> where(String t, String col, String val) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : table(t)) if (r.get(col).equals(val)) list.add(r);
		return list;
	}

	Map<String, String> one(String t, String col, String val) {
		List<Map<String, String>> list = where(t, col, val);
		return list.isEmpty() ? null : list.get(0);
	}

	/** Appends a row; idCol (if any) gets the next number. */
	Map<String, String> add(String t, String idCol, String... kv) {
		Map<String, String> row = new LinkedHashMap<String, String>();
		if (idCol != null) {
			int max = 0;
			for (Map<String, String> r : table(t)) max = Math.max(max, num(r.get(idCol)));
			row.put(idCol, String.valueOf(max + 1));
		}
		for (int i = 0; i < kv.length; i += 2) row.put(kv[i], kv[i + 1]);
		table(t).add(row);
		return row;
	}

	Map<String, String> ticket(Map<String, String> coupon, Map<String, String> u) {
		for (Map<String, String> t : where("tickets", "coupon", coupon.get("idx"))) if (u != null && t.get("member").equals(u.get("memberNo"))) return t;
		return null;
	}

	int used(Map<String, String> coupon) {
		int n = 0;
		for (Map<String, String> t : where("tickets", "coupon", coupon.get("idx"))) n += t.get("used").equals("Y") ? 1 : 0;
		return n;
	}

	/** Page "page" (below 1 counts as 1) of 30 rows; without a page parameter, every row. */
	static <T> List<T> page(List<T> list, Map<String, String> p) {
		if (!p.containsKey("page")) return list;
		int from = (Math.max(1, num(p.get("page"))) - 1) * PAGE;
		return list.subList(Math.min(from, list.size()), Math.min(from + PAGE, list.size()));
	}

	static boolean running(Map<String, String> x) {
		return day(0).compareTo(x.get("start")) >= 0 && day(0).compareTo(x.get("end")) <= 0;
	}

	static boolean isNew(Map<String, String> x) {
		return running(x) && day(-7).compareTo(x.get("start")) <= 0;
	}

	static double[] at(Map<String, String> p) {
		String la = first(p, "Latitude", "latitude"), lo = first(p, "Longitude", "longitude");
		try {
			return new double[] { Double.parseDouble(la), Double.parseDouble(lo) };
		} catch (RuntimeException e) {
			return null;
		}
	}

	static double km(double[] at, Map<String, String> c) {
		double la1 = Math.toRadians(at[0]), la2 = Math.toRadians(Double.parseDouble(c.get("lat")));
		double dla = la2 - la1, dlo = Math.toRadians(Double.parseDouble(c.get("lng")) - at[1]);
		double h = Math.pow(Math.sin(dla / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dlo / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(h));
	}

	static String dist(Map<String, String> c, Map<String, String> p) {
		double[] at = at(p);
		return at == null ? "0" : String.format(java.util.Locale.US, "%.3f", km(at, c));
	}

	static String day(int offset) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, offset);
		return new SimpleDateFormat("yyyyMMdd").format(cal.getTime());
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String first(Map<String, String> p, String... keys) {
		for (String k : keys) if (p.containsKey(k)) return p.get(k);
		return null;
	}

	static String dec(Map<String, String> p, String k) {
		return s(Crypto.decrypt(p.get(k)));
	}

	static String s(String v) {
		return v == null ? "" : v;
	}

	static int num(String v) {
		try {
			return Integer.parseInt(s(v).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String digits(String v) {
		return v.replaceAll("\\D", "");
	}

	static String xml(String v) {
		return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static String logo(Map<String, String> f) {
		return "http://www.cafe-point.example/file/frenchise/" + f.get("idx") + "/logo/" + f.get("img");
	}

	static JSONObject obj(Object... kv) throws Exception {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
		return o;
	}

	static String json(String code, String msg, Object data) throws Exception {
		return obj("code", code, "msg", msg, "data", data).toString();
	}

	static String ok(Object data) throws Exception {
		return json("000", "", data);
	}

	static String fail(String msg) throws Exception {
		return json("999", msg, new JSONObject());
	}

	/** orderMenuByCustomer's failure: the parser reads data.failmsg and data.failcode. */
	static String refuse(String msg, String code) throws Exception {
		return json(code, msg, obj("failmsg", msg, "failcode", code));
	}
}
