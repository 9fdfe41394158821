package com.selnetix.kaffapoint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.selnetix.kaffapoint.Host;
import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.contants.ShareClass;
import com.selnetix.kaffapoint.webview.interfaces.CoffeeInterface;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * The account jobs: log in and out, points, sign up, identity check, profile, password,
 * postcode search; each from the program's start against the stand-in server. The terms, about
 * and settings pages are in AccountPagesTest.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    static final File CACHE = new File("/storage/emulated/0/Android/data/com.selnetix.kaffapoint/cache");

    /** A fresh install: no login cache from an earlier run, the screens' statics as a new process has them. */
    @Before
    public void freshDevice() {
        Host.prepare();
        UserAddActivity.checkNum = "U";
        UserAddActivity.checkInfo = "N";
        UserModifyActivity.checkInfo = "";
    }

    // ------------------------------------------------------------------ jobs

    /** Log in through the drawer's dialog, see the member in the drawer, log out again. */
    @Test
    public void logInAndOutFromTheDrawer() throws Exception {
        MainActivity main = Host.startMain();
        click(main, R.id.btnMenu);
        assertEquals(string(R.string.text_login_ok), login(main, "hong", "pw1234"));

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("홍길동\nhong@mail.example\n" + string(R.string.btn_logout), drawer(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvMyinfo).getVisibility());
        assertNull(main.findViewById(R.id.tvJoin));
        // "9", the check code (digits plus i*i over the 13 places, mod 100: 2 + 650 -> 52), member 1001 in 13 digits
        assertEquals("9" + "52" + "0000000001001", barcode(main));
        JSONObject cache = new JSONObject(new String(Files.readAllBytes(new File(CACHE, "LOGIN_CACHE.dat").toPath()), "UTF-8"));
        assertEquals(ShareClass.TOKEN, cache.getString("token"));
        assertFalse(ShareClass.TOKEN.isEmpty());

        click(main, R.id.tvLoginState);
        assertEquals("\n\n" + string(R.string.btn_login_main), drawer(main));
        assertEquals(View.GONE, main.findViewById(R.id.tvMyinfo).getVisibility());
        assertNotNull(main.findViewById(R.id.tvJoin));
        assertNull(((BitmapDrawable) ((ImageView) main.findViewById(R.id.ivBarcode)).getDrawable()).getBitmap());
        assertEquals("", ShareClass.TOKEN);
        assertEquals(0, new File(CACHE, "LOGIN_CACHE.dat").length());
    }

    /** The cafe page's login dialog (its point card, when logged out) logs the member in app-wide. */
    @Test
    public void logInOnACafePage() throws Exception {
        MainActivity main = Host.startMain();
        RecyclerView cafes = (RecyclerView) main.findViewById(R.id.rvCafe);
        layOut(cafes);
        cafes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rlCafe).performClick();
        final CafeGuideActivity cafe = open(main, CafeGuideActivity.class);
        Host.waitFor(() -> cafe.findViewById(R.id.llPointcard).hasOnClickListeners());

        click(cafe, R.id.llPointcard);
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.etUserId, "kim");
        type(dialog, R.id.etUserPwd, "kim5678");
        assertEquals(string(R.string.text_login_ok), clickForToast(dialog, R.id.btnLogin));
        assertFalse(dialog.isShowing());
        assertEquals("김영희\nkim@mail.example\n" + string(R.string.btn_logout), drawer(main));
        assertEquals("9" + "53" + "0000000001002", barcode(main));
        assertTrue(ShareClass.g_isLogin);
    }

    /** A cached login is restored at the next start, and the member's points are fetched. */
    @Test
    public void pointsAfterACachedLogin() {
        login(Host.startMain(), "hong", "pw1234");
        // the app starts again: a new process keeps nothing but the login cache
        ShareClass.g_isLogin = false;
        ShareClass.TOKEN = "";
        ShareClass.arrLoginResult = null;
        ShareClass.POINT = "0";

        MainActivity main = Host.startMain();
        Host.waitFor(() -> ShareClass.POINT.equals("1500"));
        assertEquals("홍길동\nhong@mail.example\n" + string(R.string.btn_logout), drawer(main));
    }

    /** Sign up from the drawer (phone check, both terms, identity check); the favourites tab follows the new login; then log in as the new member. */
    @Test
    public void signUp() {
        MainActivity main = Host.startMain();
        click(main, R.id.tvJoin);
        UserAddActivity add = open(main, UserAddActivity.class);
        type(add, R.id.etName, "박민수");
        type(add, R.id.etPhone, "010-5555-1234");
        assertEquals("사용 가능한 번호입니다.", clickForToast(add, R.id.checkNum_btn));
        assertEquals("재확인", text(add, R.id.checkNum_btn));
        click(add, R.id.checkBox1);
        agree(add, "http://www.pointshop.example/about/term.do", R.id.btnAgreeYes);
        click(add, R.id.checkBox2);
        agree(add, "http://www.pointshop.example/about/policy.do", R.id.btnAgreeYes);
        assertTrue(checked(add, R.id.checkBox1) && checked(add, R.id.checkBox2));

        click(add, R.id.checkInfo_btn);
        bridge(open(add, CheckUserInfoActivity.class)).authResult("tel=01055551234&name=박민수&birth=19980305&gender=M&result=Y");
        assertEquals("01055551234", text(add, R.id.etPhone));
        type(add, R.id.etId, "minsu");
        type(add, R.id.etEmail, "minsu@mail.example");
        type(add, R.id.etPw, "minsu123");
        type(add, R.id.etCfPw, "minsu123");
        type(add, R.id.etBirth, "19980305");
        AlertDialog done = clickForAlert(add, R.id.signup_btn);
        assertEquals("회원가입을 축하합니다.", message(done));
        ok(done);
        back(add, main);
        assertEquals("박민수\nminsu@mail.example\n" + string(R.string.btn_logout), drawer(main));
        final TextView noFavourites = main.contentFrag[1].getView().findViewById(R.id.tvNodata);
        Host.waitFor(() -> noFavourites.getText().toString().equals(string(R.string.text_no_data)));

        click(main, R.id.tvLoginState);
        assertEquals(string(R.string.text_login_ok), login(main, "minsu", "minsu123"));
        assertEquals("박민수\nminsu@mail.example\n" + string(R.string.btn_logout), drawer(main));
    }

    /** The profile's identity check (after a phone re-check) certifies and locks the new number, which then saves. */
    @Test
    public void identityCheckFromTheProfile() {
        MainActivity main = Host.startMain();
        login(main, "hong", "pw1234");
        UserModifyActivity profile = profile(main);
        click(profile, R.id.btnPhone);
        type(profile, R.id.etPhone, "01077778888");
        assertEquals("사용 가능한 번호입니다.", clickForToast(profile, R.id.btnPhone));

        click(profile, R.id.btnAuth);
        CheckUserInfoActivity check = open(profile, CheckUserInfoActivity.class);
        assertEquals("https://www.stamp-service.example/mobile/app/certificate.do?tel=01077778888&name=%ED%99%8D%EA%B8%B8%EB%8F%99", url(check));
        bridge(check).authResult("tel=01077778888&name=홍길동&birth=19900101&gender=M&result=Y");
        assertEquals("본인인증을 성공했습니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(profile.findViewById(R.id.etPhone).isEnabled());

        assertEquals("계정을 업데이트 했습니다.", message(clickForAlert(profile, R.id.btnConfirm)));
        assertEquals("01077778888", text(profile(main), R.id.etPhone));
    }

    /** The profile shows the member, takes a new name, e-mail and address (found by postcode), and keeps them; the drawer follows. */
    @Test
    public void profile() throws Exception {
        MainActivity main = Host.startMain();
        login(main, "hong", "pw1234");
        UserModifyActivity profile = profile(main);
        assertEquals("홍길동 hong@mail.example 1990 01 01 01012345678 06236 서울특별시 강남구 테헤란로 152 재인증", form(profile));
        assertTrue(checked(profile, R.id.rbSex1));

        type(profile, R.id.etName, "홍길순");
        type(profile, R.id.etEmail, "gildong@mail.example");
        click(profile, R.id.tvSearchAddress);
        PostcodeActivity post = open(profile, PostcodeActivity.class);
        RecyclerView rows = search(post, "세종대로");
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.postcode).performClick();
        back(post, profile);
        type(profile, R.id.etAddress, "3층");
        AlertDialog done = clickForAlert(profile, R.id.btnConfirm);
        assertEquals("계정을 업데이트 했습니다.", message(done));
        ok(done);
        back(profile, main);
        Host.waitFor(() -> drawer(main).equals("홍길순\ngildong@mail.example\n" + string(R.string.btn_logout)));
        JSONObject cache = new JSONObject(new String(Files.readAllBytes(new File(CACHE, "LOGIN_CACHE.dat").toPath()), "UTF-8"));
        assertEquals("홍길순 gildong@mail.example", cache.getString("name") + " " + cache.getString("EMAIL"));

        assertEquals("홍길순 gildong@mail.example 1990 01 01 01012345678 04524 서울특별시 중구 세종대로 110 3층 재인증", form(profile(main)));
    }

    /** The password dialog changes the password: the old one no longer logs in, the new one does. */
    @Test
    public void passwordChange() {
        MainActivity main = Host.startMain();
        login(main, "hong", "pw1234");
        click(profile(main), R.id.llPasswd);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("hong", text(dialog, R.id.tvUserId));
        type(dialog, R.id.etUserOldPwd, "pw1234");
        type(dialog, R.id.etUserPwd, "newpw99");
        type(dialog, R.id.etUserPwd2, "newpw99");
        assertEquals("암호를 업데이트 했습니다.", message(clickForAlert(dialog, R.id.btnConfirm)));

        click(main, R.id.tvLoginState);
        assertEquals(string(R.string.text_invalid_password), login(main, "hong", "pw1234"));
        assertEquals(string(R.string.text_login_ok), login(main, "hong", "newpw99"));
    }

    /** A postcode query pages through the answer (30 a page, more on scrolling); a row returns its address. */
    @Test
    public void postcodeSearch() {
        MainActivity main = Host.startMain();
        login(main, "hong", "pw1234");
        UserModifyActivity profile = profile(main);
        click(profile, R.id.tvSearchAddress);
        final PostcodeActivity post = open(profile, PostcodeActivity.class);
        final RecyclerView rows = search(post, "테헤란로");
        assertEquals(30, rows.getAdapter().getItemCount());

        rows.scrollBy(0, 100000);
        Host.waitFor(() -> rows.getAdapter().getItemCount() == 32);
        layOut(rows);
        rows.scrollBy(0, 100000);
        TextView last = (TextView) rows.findViewHolderForAdapterPosition(31).itemView.findViewById(R.id.postcode);
        assertEquals("우편번호:06223\n서울특별시 강남구 테헤란로 348\n(지번)서울특별시 강남구 역삼동 731-2", last.getText().toString());
        last.performClick();
        Intent result = shadowOf(post).getResultIntent();
        assertTrue(post.isFinishing());
        assertEquals("06223|서울특별시 강남구 테헤란로 348|서울특별시 강남구 역삼동 731-2",
                result.getStringExtra("zipcode") + "|" + result.getStringExtra("address") + "|" + result.getStringExtra("jibun"));
    }

    // ------------------------------------------------------------------ rules and refusals

    /** The login dialog's refusals: empty fields, a wrong password, an unknown member. */
    @Test
    public void loginRefusals() {
        MainActivity main = Host.startMain();
        click(main, R.id.tvLoginState);
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.etUserId, "hong");
        assertEquals(string(R.string.plz_fill_required_data_in_the_form), clickForToast(dialog, R.id.btnLogin));
        type(dialog, R.id.etUserPwd, "wrong");
        assertEquals(string(R.string.text_invalid_password), clickForToast(dialog, R.id.btnLogin));
        type(dialog, R.id.etUserId, "nobody");
        assertEquals(string(R.string.text_login_fail), clickForToast(dialog, R.id.btnLogin));
        assertTrue(dialog.isShowing());
        assertFalse(ShareClass.g_isLogin);
        assertEquals(string(R.string.btn_login_main), text(main, R.id.tvLoginState));
    }

    /** Sign-up's rules: required fields, the phone check (of the number shown) before the identity check, password confirmation,
     *  birthday length, both terms, the identity check, a refused term, a used phone or id. */
    @Test
    public void signUpRefusals() {
        MainActivity main = Host.startMain();
        click(main, R.id.tvJoin);
        UserAddActivity add = open(main, UserAddActivity.class);
        assertEquals(string(R.string.plz_fill_required_data_in_the_form), clickForToast(add, R.id.checkInfo_btn).trim());
        type(add, R.id.etName, "박민수");
        type(add, R.id.etPhone, "01012345678");
        assertEquals("전화번호 중복 확인을 해주세요.", clickForToast(add, R.id.checkInfo_btn));
        assertEquals("이미 사용중인 번호입니다.", clickForToast(add, R.id.checkNum_btn));
        assertEquals("", text(add, R.id.etPhone));

        type(add, R.id.etPw, "a1");
        type(add, R.id.etCfPw, "a2");
        assertEquals(string(R.string.password_no_equal), clickForToast(add, R.id.signup_btn));
        type(add, R.id.etCfPw, "a1");
        type(add, R.id.etBirth, "199803");
        assertEquals("생년월일은 8자리로 입력해주세요", clickForToast(add, R.id.signup_btn));
        type(add, R.id.etBirth, "19980305");
        assertEquals(string(R.string.plz_fill_required_info_agree), clickForToast(add, R.id.signup_btn));
        click(add, R.id.checkBox1);
        agree(add, "http://www.pointshop.example/about/term.do", R.id.btnAgreeNo);
        assertFalse(checked(add, R.id.checkBox1));
        click(add, R.id.checkBox1);
        agree(add, "http://www.pointshop.example/about/term.do", R.id.btnAgreeYes);
        click(add, R.id.checkBox2);
        agree(add, "http://www.pointshop.example/about/policy.do", R.id.btnAgreeYes);
        assertEquals("전화번호 중복 확인을 해주세요.", clickForToast(add, R.id.signup_btn).trim());
        type(add, R.id.etPhone, "01055551234");
        clickForToast(add, R.id.checkNum_btn);
        assertEquals("본인 인증을 해주세요.", clickForToast(add, R.id.signup_btn).trim());
        type(add, R.id.etPhone, "01099990000");
        assertEquals("전화번호 중복 확인을 해주세요.", clickForToast(add, R.id.checkInfo_btn));
        type(add, R.id.etPhone, "01055551234");

        click(add, R.id.checkInfo_btn);
        bridge(open(add, CheckUserInfoActivity.class)).authResult("tel=01055551234&name=박민수&birth=19980305&gender=M&result=Y");
        type(add, R.id.etId, "kim");
        assertEquals("이미 사용중인 아이디입니다.", message(clickForAlert(add, R.id.signup_btn)));
        assertFalse(add.isFinishing());
    }

    /** The profile's rules: required fields, the identity check and the save after a re-checked phone, the identity
     *  check's other answers, a used phone cleared, an empty postcode query refused. */
    @Test
    public void profileRefusals() {
        MainActivity main = Host.startMain();
        login(main, "hong", "pw1234");
        UserModifyActivity profile = profile(main);
        type(profile, R.id.etEmail, "");
        assertEquals(string(R.string.plz_fill_required_data_in_the_form), clickForToast(profile, R.id.btnConfirm));
        type(profile, R.id.etEmail, "hong@mail.example");

        click(profile, R.id.btnPhone);
        type(profile, R.id.etPhone, "01098765432");
        assertEquals("전화번호 중복 확인을 해주세요.", clickForToast(profile, R.id.btnAuth).trim());
        assertEquals("전화번호 중복 확인을 해주세요.", clickForToast(profile, R.id.btnConfirm).trim());
        assertEquals("이미 사용중인 번호입니다.", clickForToast(profile, R.id.btnPhone));
        assertEquals("", text(profile, R.id.etPhone));
        type(profile, R.id.etPhone, "01077778888");
        clickForToast(profile, R.id.btnPhone);
        assertEquals("본인인증을 해주세요", clickForToast(profile, R.id.btnConfirm));

        click(profile, R.id.btnAuth);
        CoffeeInterface page = bridge(open(profile, CheckUserInfoActivity.class));
        page.authResult("tel=01077778888&name=홍길동&birth=19900101&gender=M&result=U");
        assertEquals("이미 사용 중인 번호입니다.", ShadowToast.getTextOfLatestToast());
        page.authResult("tel=01077778888&name=홍길동&birth=19900101&gender=M&result=N");
        assertEquals("본인인증에 실패했습니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(profile.findViewById(R.id.etPhone).isEnabled());

        click(profile, R.id.tvSearchAddress);
        PostcodeActivity post = open(profile, PostcodeActivity.class);
        ShadowToast.reset();
        RecyclerView rows = search(post, "");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("com.selnetix.kaffapoint.exceptions.ParsingException::"));
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    /** The password dialog's rules: the confirmation must match, every field is required, the old password must be right. */
    @Test
    public void passwordRefusals() {
        MainActivity main = Host.startMain();
        login(main, "hong", "pw1234");
        click(profile(main), R.id.llPasswd);
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.etUserPwd, "newpw99");
        type(dialog, R.id.etUserPwd2, "newpw98");
        assertEquals(string(R.string.password_no_equal), clickForToast(dialog, R.id.btnConfirm));
        type(dialog, R.id.etUserPwd2, "newpw99");
        assertEquals(string(R.string.plz_fill_required_data_in_the_form), clickForToast(dialog, R.id.btnConfirm));
        type(dialog, R.id.etUserOldPwd, "wrong");
        assertEquals("계정업데이트에 실패했습니다.", message(clickForAlert(dialog, R.id.btnConfirm)));

        click(main, R.id.tvLoginState);
        assertEquals(string(R.string.text_login_ok), login(main, "hong", "pw1234"));
    }

    // ------------------------------------------------------------------ driving the screens

    static View root(Object screen) {
        return screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView() : ((Dialog) screen).getWindow().getDecorView();
    }

    static void type(Object screen, int id, String text) {
        ((EditText) root(screen).findViewById(id)).setText(text);
    }

    static String text(Object screen, int id) {
        return ((TextView) root(screen).findViewById(id)).getText().toString();
    }

    static boolean checked(Object screen, int id) {
        return ((CompoundButton) root(screen).findViewById(id)).isChecked();
    }

    static void click(Object screen, int id) {
        root(screen).findViewById(id).performClick();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Clicks and runs the app until it shows a toast; returns the toast's text. */
    static String clickForToast(Object screen, int id) {
        ShadowToast.reset();
        click(screen, id);
        Host.waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks and runs the app until it shows a message box (not a progress box); returns it. */
    static AlertDialog clickForAlert(Object screen, int id) {
        final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(screen, id);
        Host.waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != before && !(d instanceof ProgressDialog) && d.isShowing();
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses a message box's button and lets the box act on it. */
    static void ok(final AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> !dialog.isShowing());
    }

    static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /** The drawer's name, e-mail and login entry. */
    static String drawer(MainActivity main) {
        return text(main, R.id.tvWorkerName) + "\n" + text(main, R.id.tvWorkerEmail) + "\n" + text(main, R.id.tvLoginState);
    }

    /** The drawer's login dialog, filled and sent; returns the toast the app answers with. */
    static String login(MainActivity main, String id, String password) {
        click(main, R.id.tvLoginState);
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.etUserId, id);
        type(dialog, R.id.etUserPwd, password);
        return clickForToast(dialog, R.id.btnLogin);
    }

    /** The screen of that type the activity asked for last (the others it asked for are passed over), started. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && !intent.getComponent().getClassName().equals(type.getName())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertNotNull(from.getClass().getSimpleName() + " did not start " + type.getSimpleName(), intent);
        return Host.launch(intent);
    }

    /** The finished screen's result, handed to the screen that asked for it. */
    static void back(Activity done, Activity caller) {
        assertTrue(done.isFinishing());
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** The drawer's "my info": the profile screen, filled from the server. */
    static UserModifyActivity profile(MainActivity main) {
        click(main, R.id.tvMyinfo);
        final UserModifyActivity profile = open(main, UserModifyActivity.class);
        Host.waitFor(() -> text(profile, R.id.tvUserID).length() > 0);
        return profile;
    }

    /** What the profile form shows: name, e-mail, birthday, phone, postcode, address, the identity button. */
    static String form(UserModifyActivity p) {
        int[] ids = {R.id.etName, R.id.etEmail, R.id.etYYYYMMDD1, R.id.etYYYYMMDD2, R.id.etYYYYMMDD3, R.id.etPhone, R.id.tvPostCode, R.id.tvAddress, R.id.btnAuth};
        StringBuilder out = new StringBuilder();
        for (int id : ids) out.append(out.length() > 0 ? " " : "").append(text(p, id));
        return out.toString();
    }

    /** The terms page the sign-up screen opened: its page, then agree or disagree, its answer handed back. */
    static void agree(UserAddActivity add, String page, int button) {
        InfoProviderAgreeWebActivity terms = open(add, InfoProviderAgreeWebActivity.class);
        assertEquals(page, url(terms));
        click(terms, button);
        back(terms, add);
    }

    /** Searches the postcode screen and runs until the answer is listed. */
    static RecyclerView search(final PostcodeActivity post, String query) {
        type(post, R.id.addressedit, query);
        click(post, R.id.btnsearch);
        final RecyclerView rows = (RecyclerView) post.findViewById(R.id.recyclerView);
        Host.waitFor(() -> rows.getAdapter() != null && ((View) post.findViewById(R.id.loader)).findViewById(R.id.pull_to_refresh_image) == null);
        layOut(rows);
        return rows;
    }

    /** Lays a list out on a screen-sized area (a short one, so that a page of rows overflows it). */
    static void layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 400);
    }

    static String url(Activity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /** The page's JavaScript bridge, as the page calls it. */
    static CoffeeInterface bridge(Activity screen) {
        return (CoffeeInterface) shadowOf((WebView) screen.findViewById(R.id.webView)).getJavascriptInterface("CoffeeInterface");
    }

    /** The text of the drawer's member barcode, read back from its picture. */
    static String barcode(MainActivity main) throws Exception {
        Bitmap b = ((BitmapDrawable) ((ImageView) main.findViewById(R.id.ivBarcode)).getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }
}
