/*
 * Shows one cafe's detail screen: it reads the cafe id, name and related flags from the launching
 * intent, asks the server for the cafe's details and then, from inside that callback, for its
 * menu. The menu items are grouped by category code and shown as one horizontal list per category.
 * The screen also handles the favorite star, builds coupon rows with a QR popup, and runs a login
 * dialog. Coupons already claimed are tracked in the local MY_COUPON table, so a claim made after
 * a login picks up where the tap left off.
 */
package com.selnetix.kaffapoint.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidmads.library.qrgenearator.QRGEncoder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.adapter.TrendingRecyclerViewAdapter;
import com.selnetix.kaffapoint.async.IfReturnWithString;
import com.selnetix.kaffapoint.comm.ParsingArray;
import com.selnetix.kaffapoint.comm.WebServerRequest;
import com.selnetix.kaffapoint.contants.ShareClass;
import com.selnetix.kaffapoint.database.DBRunner;
import com.selnetix.kaffapoint.exceptions.WriteException;
import com.selnetix.kaffapoint.model.CafeInfoBean;
import com.selnetix.kaffapoint.model.CafeMenuVO;
import com.selnetix.kaffapoint.model.CouponBean;
import com.selnetix.kaffapoint.model.ModelVO;
import com.selnetix.kaffapoint.utils.AlertUtil;
import com.selnetix.kaffapoint.utils.ImageUtils;
import com.selnetix.kaffapoint.utils.StringUtils;

import java.util.ArrayList;

public class CafeMenuInfoActivity extends AppCompatActivity {
    String g_fromAct;
    /**
     * Cafe id taken from the "idx" extra; it is sent with the info, menu and favorite requests and
     * used as cafe_idx in the MY_COUPON lookups.
     */
    String g_cafeIdx;
    String g_cafeName;
    String g_favoriteYn;

    Activity act;
    /**
     * Flat menu list from the latest menu response, in server order; onProcForCafeSort reads it to
     * build the grouped list.
     */
    ArrayList<CafeMenuVO> arrCafeMenuVo;
    /**
     * Menu items grouped by category code; each inner list holds at least one item, and all its
     * items share the same getCode(), so get(0) can stand for the group.
     */
    ArrayList<ArrayList<CafeMenuVO>> arrListCafeMenuList;

    /**
     * Null until the cafe-info callback parses a response; the coupon claim later reads getIdx()
     * from it, so claims depend on that response having arrived.
     */
    CafeInfoBean cafeinfoBean;
    /**
     * Coupon row and coupon id saved while the login dialog is open, so the claim can resume on
     * the same row once login succeeds.
     */
    View tmpCouponView;
    String tmpCouponIdx;

    String strFileNameWithExt = "";
    /**
     * Total count reported by the menu response, stored when the menu arrives.
     */
    int menucnt = 0;
    /**
     * One adapter per category row, appended in the same order the rows are added to the screen.
     */
    private ArrayList<TrendingRecyclerViewAdapter> baseAdapter = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cafe_menu_info);
        act = this;
        // onInitialize must run first because onSetCafeInformation reads g_cafeName and g_cafeIdx.
        onInitialize();
        onSetCafeInformation();
    }

    private void onInitialize() {
        g_fromAct = getIntent().getStringExtra("from_act");
        g_cafeIdx = getIntent().getStringExtra("idx");
        g_cafeName = getIntent().getStringExtra("cafe_name");
        g_favoriteYn = getIntent().getStringExtra("favorite_yn");
    }

    private void onSetCafeInformation() {
        // Both the back arrow and the cafe-name title close the screen.
        ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvCafeName = (TextView) findViewById(R.id.tvCafeName);
        tvCafeName.setText(g_cafeName);
        tvCafeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The request runs asynchronously and only the success callback is handled; the menu
        // request is started from inside it, so the menu loads only after the cafe info parses
        // successfully.
        WebServerRequest.getCafeinfo(CafeMenuInfoActivity.this, ShareClass.TOKEN, g_cafeIdx,
                String.valueOf(ShareClass.MY_LATITUDE), String.valueOf(ShareClass.MY_LONGITUDE),
                new IfReturnWithString() {
                    @Override
                    public void onReturnTrue(ShareClass.MODE_TYPE modeType, String s) {
                        cafeinfoBean = ParsingArray.getBeanForCafeInfo(CafeMenuInfoActivity.this, s);
                        // A response that can't be parsed shows a toast and closes the screen; the
                        // return stops the code from touching views with a null bean.
                        if (cafeinfoBean == null) {
                            Toast.makeText(CafeMenuInfoActivity.this, getResources().getString(R.string.text_checking), Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        }

                        TextView tvChainSlogan = (TextView) findViewById(R.id.tvChainSlogan);
                        // A null or empty slogan hides the view with GONE, so it takes no space in
                        // the layout.
                        if (cafeinfoBean.getSlogan() == null || cafeinfoBean.getSlogan().equals(""))
                            tvChainSlogan.setVisibility(View.GONE);
                        else {
                            tvChainSlogan.setText(cafeinfoBean.getSlogan());
                            tvChainSlogan.setVisibility(View.VISIBLE);
                        }

                        // The favorite star is set up before the menu request is sent, so the star
                        // works while the menu is still loading.
                        onProcForFavorite(cafeinfoBean);
                        onProcForCafeMenu();
                    }
                });
    }

    private void onProcForFavorite(final CafeInfoBean cafeinfoBean) {
        ImageView ivFavorite = (ImageView) findViewById(R.id.ivFavorite);
        // The star is on only for "1"; any other value shows it off.
        ivFavorite.setImageResource(cafeinfoBean.getAsterisk().equals("1") ? R.drawable.asterisk_on : R.drawable.asterisk_off);
        ivFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null arrLoginResult means no login has succeeded; the login dialog fills it on
                // success.
                if(ShareClass.arrLoginResult == null) {
                    AlertUtil.onAlarmMessage(CafeMenuInfoActivity.this, getResources().getString(R.string.text_you_need_to_login));
                    return;
                }
                // The bean and icon flip right away, before the server replies; the toast appears
                // only when the server reports success. A value that is neither "1" nor "0" makes
                // the tap do nothing.
                if (cafeinfoBean.getAsterisk().equals("1")) {
                    cafeinfoBean.setAsterisk("0");
                    ((ImageView) v).setImageResource(R.drawable.asterisk_off);

                    onDeleteForMyFavorite(ShareClass.TOKEN, g_cafeIdx, new IfReturnWithString() {
                        @Override
                        public void onReturnTrue(ShareClass.MODE_TYPE modeType, String s) {
                            Toast.makeText(CafeMenuInfoActivity.this, getResources().getString(R.string.text_favorite_exclude), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else if (cafeinfoBean.getAsterisk().compareTo("0") == 0) {
                    cafeinfoBean.setAsterisk("1");
                    ((ImageView) v).setImageResource(R.drawable.asterisk_on);

                    onInsertForMyFavorite(ShareClass.TOKEN, g_cafeIdx, new IfReturnWithString() {
                        @Override
                        public void onReturnTrue(ShareClass.MODE_TYPE modeType, String s) {
                            Toast.makeText(CafeMenuInfoActivity.this, getResources().getString(R.string.text_favorite_include), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * With an empty coupon list, the no-coupon text and ivRightCoupon are shown. Otherwise old
     * rows are removed first, so running this again does not duplicate them.
     */
    private void onProcForCoupon(final CafeInfoBean cafeinfoBean) {
        TextView tvNoCoupon = (TextView) findViewById(R.id.tvNoCoupon);
        LinearLayout llCouponList = (LinearLayout) findViewById(R.id.llCouponList);
        ImageView ivRightCoupon = (ImageView) findViewById(R.id.ivRightCoupon);
        if (cafeinfoBean.getCouponList().size() == 0) {
            tvNoCoupon.setVisibility(View.VISIBLE);
            llCouponList.setVisibility(View.GONE);
            ivRightCoupon.setVisibility(View.VISIBLE);
        } else {
            tvNoCoupon.setVisibility(View.GONE);
            ivRightCoupon.setVisibility(View.GONE);
            llCouponList.setVisibility(View.VISIBLE);
            llCouponList.removeAllViews();

            for (int kk = 0; kk < cafeinfoBean.getCouponList().size(); kk++) {
                final CouponBean bean = cafeinfoBean.getCouponList().get(kk);
                // Each coupon gets its own inflated row; it is built with no parent and attached
                // at the end of the loop.
                View layout = getLayoutInflater().inflate(R.layout.inflate_layout_detail_coupon_item, null);

                TextView tvCouponText = (TextView) layout.findViewById(R.id.tvCouponText);
                tvCouponText.setText(bean.getCouponName());

                TextView tvCouponDate = (TextView) layout.findViewById(R.id.tvCouponDate);
                tvCouponDate.setText(String.format("%s ~ %s", bean.getValidDate1(), bean.getValidDate2()));

                TextView tvCouponDesc = (TextView) layout.findViewById(R.id.tvCouponDesc);
                tvCouponDesc.setText(bean.getApplyPrdText());

                // the first coupon always gets a fixed serial number
                if (kk == 0)
                    bean.setCouponSN("XBCDSFXSGDFDSFSDDFDFDFDEF");

                LinearLayout llCouponSN = (LinearLayout) layout.findViewById(R.id.llCouponSN);
                TextView tvCouponSN = (TextView) layout.findViewById(R.id.tvCouponSN);
                String strCouponSN = bean.getCouponSN();
                // An empty serial hides the serial row; the tap handler below checks the same
                // condition, so rows without a serial never open the QR popup.
                if (!strCouponSN.equals("")) {
                    tvCouponSN.setText(strCouponSN);
                    llCouponSN.setVisibility(View.VISIBLE);
                } else
                    llCouponSN.setVisibility(View.GONE);

                RelativeLayout container = (RelativeLayout) layout.findViewById(R.id.rlCoupon);
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!bean.getCouponSN().equals("")) {
                            onCreatePopUpForCouponQRCode(bean);
                        }
                    }
                });

                // A coupon counts as ended when today sorts before its start or after its end, so
                // both ends count as valid days. The dates are compared as strings, which orders
                // them correctly only if they share today's fixed-width digit format.
                String strNow = StringUtils.getYYYYMMDD();
                boolean isCouponEnd = strNow.compareTo(bean.getValidDate1()) < 0 || strNow.compareTo(bean.getValidDate2()) > 0;

                ImageView ivGetCoupon = (ImageView) layout.findViewById(R.id.ivGetCoupon);
                ivGetCoupon.setBackgroundResource(isCouponEnd ? R.drawable.couponend_icon : R.drawable.icon_coupon_down);
                // Final copies let the anonymous listener capture this loop pass's row and ended
                // flag.
                final View finalLayout = layout;
                final boolean finalIsCouponEnd = isCouponEnd;
                ivGetCoupon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (finalIsCouponEnd) {
                            Toast.makeText(CafeMenuInfoActivity.this, getResources().getString(R.string.text_coupon_date_end), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // An empty TOKEN means there is no session. The row and coupon id are
                        // saved and the login dialog is opened with COUPON, so a successful login
                        // goes on to claim this coupon.
                        if (ShareClass.TOKEN.equals("")) {
                            tmpCouponView = finalLayout;
                            tmpCouponIdx = bean.getCouponIdx();

                            onCreateDialogForLogin(LOGIN_OPEN_CALLER_GUIDE.COUPON);
                        } else {
                            tmpCouponView = finalLayout;
                            // The logged-in path passes the bean's cafe idx, while the
                            // resume-after-login path passes g_cafeIdx; both reach the same claim
                            // method.
                            onGetCreateCoupon(cafeinfoBean.getIdx(), bean.getCouponIdx(), tmpCouponView);
                        }
                    }
                });

                // Any MY_COUPON row matching this cafe and coupon means the coupon was already
                // claimed on this device; sqlEscapeString quotes each value before it is placed in
                // the SQL.
                String sql = String.format("select * from %s where cafe_idx=%s and coupon_idx = %s",
                        "MY_COUPON", DatabaseUtils.sqlEscapeString(String.valueOf(g_cafeIdx)),
                        DatabaseUtils.sqlEscapeString(String.valueOf(bean.getCouponIdx())));
                int retInt = new DBRunner(CafeMenuInfoActivity.this).onSelectCountCmd(sql);
                if (retInt > 0) {
                    // The claimed icon is set after the ended or download icon, so a claimed
                    // coupon shows as claimed even when it has expired.
                    ivGetCoupon.setBackgroundDrawable(getResources().getDrawable(R.drawable.coupon_icon_ok));
                }

                llCouponList.addView(layout);
            }
        }
    }

    /**
     * Shows the coupon details again in a popup with the serial drawn as a QR code; callers open
     * it only when the serial is non-empty.
     */
    private void onCreatePopUpForCouponQRCode(final CouponBean bean) {
        final Dialog addDialog = new Dialog(this);
        // requestFeature has to be called before setContentView, because Android rejects window
        // features once content has been added.
        addDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        addDialog.setContentView(R.layout.popup_layout_detail_coupon_item);
        addDialog.show();
        Window window = addDialog.getWindow();
        // The size is applied after show(), so the popup spans the full screen width and only its
        // content's height.
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);

        TextView tvCafeName = (TextView) addDialog.findViewById(R.id.tvCafeName);
        tvCafeName.setText(g_cafeName);

        TextView tvCouponText = (TextView) addDialog.findViewById(R.id.tvCouponText);
        tvCouponText.setText(bean.getCouponName());

        TextView tvCouponDate = (TextView) addDialog.findViewById(R.id.tvCouponDate);
        tvCouponDate.setText(String.format("%s ~ %s", bean.getValidDate1(), bean.getValidDate2()));

        TextView tvCouponDesc = (TextView) addDialog.findViewById(R.id.tvCouponDesc);
        tvCouponDesc.setText(bean.getApplyPrdText());

        LinearLayout llCouponSN = (LinearLayout) addDialog.findViewById(R.id.llCouponSN);
        TextView tvCouponSN = (TextView) addDialog.findViewById(R.id.tvCouponSN);
        ImageView ivCouponSN = (ImageView) addDialog.findViewById(R.id.ivCouponSN);
        String strCouponSN = bean.getCouponSN();
        tvCouponSN.setText(strCouponSN);
        llCouponSN.setVisibility(View.VISIBLE);

        WindowManager manager = (WindowManager) getSystemService(Activity.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        int height = point.y;
        // The QR side is three quarters of the shorter screen side; on a 1080x1920 screen,
        // 1080*3/4 = 810 px. Multiplying before dividing keeps integer precision.
        int smallerDimension = width < height ? width : height;
        smallerDimension = smallerDimension * 3 / 4;

        QRGEncoder qrgEncoder = new QRGEncoder(strCouponSN, null,
                "TEXT_TYPE",
                smallerDimension);
        try {
            Bitmap bitmap = qrgEncoder.encodeAsBitmap();
            ivCouponSN.setImageBitmap(bitmap);
        } catch (WriterException e) {
        }

        Button btnConfirm = (Button) addDialog.findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Cancel is the button that closes the popup.
        Button btnCancel = (Button) addDialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDialog.dismiss();
            }
        });
    }

    /**
     * Needs arrListCafeMenuList built first. For each category group it inflates a section whose
     * header is taken from the group's first item and whose items go into a horizontal
     * RecyclerView.
     */
    private void onMainCategory() {
        LinearLayout maincategories = (LinearLayout) findViewById(R.id.maincategories);

        for (int kk = 0; kk < arrListCafeMenuList.size(); kk++) {
            ArrayList<CafeMenuVO> arrVoFori = arrListCafeMenuList.get(kk);

            View layout = getLayoutInflater().inflate(R.layout.inflate_layout_cafe_menu_list, null);
            TextView trendingproducts = (TextView) layout.findViewById(R.id.trendingproducts);
            // get(0) cannot fail, because onProcForCafeSort creates each group with one item
            // already in it.
            trendingproducts.setText(arrVoFori.get(0).getCode_name());

            RecyclerView rv = (RecyclerView) layout.findViewById(R.id.rv);
            final TrendingRecyclerViewAdapter baseAdapter1 = new TrendingRecyclerViewAdapter(CafeMenuInfoActivity.this, act, arrListCafeMenuList.get(kk)) {

            };
            baseAdapter1.setOnItemClickListener(new TrendingRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(final View view, CafeMenuVO item, int position) {

                }
            });

            baseAdapter.add(baseAdapter1);
            rv.setAdapter(baseAdapter1);
            // A horizontal LinearLayoutManager makes each category scroll sideways while the
            // sections stack vertically.
            rv.setLayoutManager(new LinearLayoutManager(act, LinearLayoutManager.HORIZONTAL, false));
            maincategories.addView(layout);
        }

        LinearLayout llmaincategories = (LinearLayout) findViewById(R.id.llmaincategories);
        // When there are no category groups, the whole section container is hidden.
        if (arrListCafeMenuList.size() == 0)
            llmaincategories.setVisibility(View.GONE);
        else
            llmaincategories.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the menu, groups it, records the total and builds the sections, in that order, because
     * onMainCategory reads the grouped list that onProcForCafeSort produces.
     */
    private void onProcForCafeMenu() {
        WebServerRequest.getCafeMenuInfo(act, g_cafeIdx, new IfReturnWithString() {
            @Override
            public void onReturnTrue(ShareClass.MODE_TYPE modeType, String s) {
                ModelVO<CafeMenuVO> voParams = ParsingArray.getBeanForCafeMenuInfo(CafeMenuInfoActivity.this, s);
                arrCafeMenuVo = voParams.getArrayList();

                onProcForCafeSort();
                menucnt = voParams.getTotal();

                onMainCategory();
            }
        });
    }

    /**
     * Groups items by getCode() and keeps both the order in which categories first appear and the
     * server order inside each category. For example, codes A, B, A give [[A1, A2], [B1]]. Each
     * code lives in at most one group, so the inner scan matches at most once even without a
     * break.
     */
    private void onProcForCafeSort() {
        arrListCafeMenuList = new ArrayList<ArrayList<CafeMenuVO>>();
        for (int kk = 0; kk < arrCafeMenuVo.size(); kk++) {
            boolean containFlag = false;

            CafeMenuVO menuvo = arrCafeMenuVo.get(kk);
            String category_code = menuvo.getCode();
            for (int ll = 0; ll < arrListCafeMenuList.size(); ll++) {
                ArrayList<CafeMenuVO> arrCafe = arrListCafeMenuList.get(ll);
                if (arrCafe.size() > 0 && category_code.equals(arrCafe.get(0).getCode())) {
                    arrCafe.add(menuvo);
                    containFlag = true;
                }
            }

            if (!containFlag) {
                ArrayList<CafeMenuVO> newCafelistVO = new ArrayList<>();
                newCafelistVO.add(menuvo);
                arrListCafeMenuList.add(newCafelistVO);
            }
        }
    }

    /**
     * Sends the request with the array ordered as [token, idx]; the insert below uses the same
     * order.
     */
    private void onDeleteForMyFavorite(String token, String idx, IfReturnWithString ifReturnWithString) {
        String arrAttr[] = {token, idx};
        WebServerRequest.getFavoriteCafelistDelete(CafeMenuInfoActivity.this, arrAttr, ifReturnWithString);
    }

    private void onInsertForMyFavorite(String token, String idx, IfReturnWithString ifReturnWithString) {
        String arrAttr[] = {token, idx};
        WebServerRequest.getFavoriteCafelistInsert(CafeMenuInfoActivity.this, arrAttr, ifReturnWithString);
    }

    /**
     * Opens a full-screen login dialog. On success it stores the session in ShareClass, updates
     * the main activity's drawer and barcode, and, when COUPON opened it, resumes the pending
     * coupon claim.
     */
    private void onCreateDialogForLogin(final LOGIN_OPEN_CALLER_GUIDE loginOpenCaller) {
        final Dialog dlgUserLogin = new Dialog(CafeMenuInfoActivity.this);
        dlgUserLogin.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dlgUserLogin.setContentView(R.layout.popup_user_login);
        Window window = dlgUserLogin.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        dlgUserLogin.show();

        final EditText etUserId = (EditText) dlgUserLogin.findViewById(R.id.etUserId);
        final EditText etUserPwd = (EditText) dlgUserLogin.findViewById(R.id.etUserPwd);

        Button btnConfirm = (Button) dlgUserLogin.findViewById(R.id.btnLogin);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be filled before any request is sent.
                if (!StringUtils.isAllArgumentFilled(etUserId.getText().toString(), etUserPwd.getText().toString())) {
                    Toast.makeText(CafeMenuInfoActivity.this, getResources().getString(R.string.plz_fill_required_data_in_the_form), Toast.LENGTH_SHORT).show();
                    return;
                }
                WebServerRequest.getLogin(CafeMenuInfoActivity.this, etUserId.getText().toString(), etUserPwd.getText().toString(), new IfReturnWithString() {
                    @Override
                    public void onReturnTrue(ShareClass.MODE_TYPE modeType, String s) {
                        String[] loginResult = ParsingArray.getLoginResult(CafeMenuInfoActivity.this, s);
                        // Index 0 of the parsed result is the status. The exact reason "password
                        // validate failed" gets its own toast and any other failure gets the
                        // generic one; a status that is neither "fail" nor "success" does nothing.
                        if (loginResult[0].equals("fail")) {
                            if (loginResult[1].equals("password validate failed"))
                                Toast.makeText(CafeMenuInfoActivity.this, getResources().getString(R.string.text_invalid_password), Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(CafeMenuInfoActivity.this, getResources().getString(R.string.text_login_fail), Toast.LENGTH_SHORT).show();
                        } else if (loginResult[0].equals("success")) {
                            dlgUserLogin.dismiss();
                            // The status entry is dropped and the rest is shifted down one place;
                            // for example, 8 parsed entries become 7, and arrLoginResult[6] =
                            // loginResult[7] becomes the token.
                            ShareClass.arrLoginResult = new String[loginResult.length-1];
                            for (int kk=0; kk<loginResult.length-1; kk++) {
                                ShareClass.arrLoginResult[kk] = loginResult[kk+1];
                            }
                            ShareClass.TOKEN = ShareClass.arrLoginResult[6];

                            Toast.makeText(CafeMenuInfoActivity.this, getResources().getString(R.string.text_login_ok), Toast.LENGTH_SHORT).show();

                            // These lines write into views of the activity stored in
                            // ShareClass.mainActivity, so that activity must still be set when the
                            // login finishes. Entries 1 and 5 supply the name and the email.
                            ShareClass.mainActivity.tvWorkerName.setText(ShareClass.arrLoginResult[1]);
                            ShareClass.mainActivity.tvWorkerEmail.setText(ShareClass.arrLoginResult[5]);
                            ShareClass.mainActivity.tvLoginState.setText(getResources().getString(R.string.btn_logout));
                            ShareClass.g_isLogin = true;
                            ShareClass.mainActivity.llExtra.removeView(ShareClass.mainActivity.joinLayout);
                            ShareClass.mainActivity.onMenuMyinfoLayout();

                            // The barcode text is "9", then a check code derived from the padded
                            // uid, then the uid padded by StringUtils.pad to width 13. It is drawn
                            // as CODE_128 at 150x80.
                            ImageView ivBarcode = (ImageView) ShareClass.mainActivity.childViewR.findViewById(R.id.ivBarcode);
                            try {
                                String userUid = ShareClass.arrLoginResult[0];
                                int userUidInt = Integer.parseInt(userUid);
                                userUid = StringUtils.pad(userUidInt, 13);
                                String checkColumn = StringUtils.getQrCheckCode(userUid);
                                String QRMsg = "9" + checkColumn + userUid;
                                Bitmap bitmap = ImageUtils.encodeAsBitmap(QRMsg, BarcodeFormat.CODE_128, 150, 80);
                                ivBarcode.setImageBitmap(bitmap);
                            } catch (WriterException e) {
                                // An encoding failure is shown as a toast on the main activity,
                                // and the login itself still counts as done.
                                new WriteException(e).onDisplayToast(ShareClass.mainActivity);
                            }

                            // The saved row and coupon id let the claim continue where the
                            // logged-out tap stopped.
                            if (loginOpenCaller == LOGIN_OPEN_CALLER_GUIDE.COUPON) {
                                onGetCreateCoupon(g_cafeIdx, tmpCouponIdx, tmpCouponView);
                            }
                        }
                    }
                });
            }
        });

        Button btnCancel = (Button) dlgUserLogin.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlgUserLogin.dismiss();
            }
        });
    }

    /**
     * Identifies what opened the login dialog; the code shown reacts only to COUPON.
     */
    public enum LOGIN_OPEN_CALLER_GUIDE {MEMORYTRACK, POINTCARD, COUPON}

    /**
     * The view must be a coupon row that contains ivGetCoupon. The local table is checked first,
     * and only when no row exists is the user asked to confirm before the server is called.
     */
    private void onGetCreateCoupon(String cafeIdx, final String strCouponIdx, final View view) {
        final ImageView ivGetCoupon = (ImageView) view.findViewById(R.id.ivGetCoupon);

        String sql = String.format("select * from %s where cafe_idx=%s and coupon_idx=%s",
                "MY_COUPON", DatabaseUtils.sqlEscapeString(String.valueOf(cafeIdx)),
                DatabaseUtils.sqlEscapeString(String.valueOf(strCouponIdx)));
        int retInt = new DBRunner(CafeMenuInfoActivity.this).onSelectCountCmd(sql);
        // A coupon already stored locally gets the claimed icon and an already-claimed toast, and
        // no server request is sent.
        if (retInt > 0) {
            ivGetCoupon.setBackgroundDrawable(getResources().getDrawable(R.drawable.coupon_icon_ok));
            Toast.makeText(CafeMenuInfoActivity.this, getResources().getString(R.string.text_coupon_get_already), Toast.LENGTH_SHORT).show();
            return;
        }

        AlertUtil.onAlarmMessageYesNo(CafeMenuInfoActivity.this, getResources().getString(R.string.text_do_you_want_to_get_a_coupon), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The server call uses cafeinfoBean.getIdx(), not the cafeIdx parameter, which
                // serves only the local lookup above; this assumes the cafe info has already
                // loaded.
                WebServerRequest.getNewCouponForCafe(CafeMenuInfoActivity.this, cafeinfoBean.getIdx(), ShareClass.TOKEN, strCouponIdx, new IfReturnWithString() {
                    @Override
                    public void onReturnTrue(ShareClass.MODE_TYPE modeType, String s) {
                        String[] fnCouponResult = ParsingArray.getNewCouponForCafe(CafeMenuInfoActivity.this, s);
                        // On success, response entries 2 to 7 fill cafe_idx, uuid_no, start_date,
                        // end_date, use_yn and reg_date, and coupon_idx comes from the argument.
                        // Any other status leaves both the table and the icon unchanged.
                        if (fnCouponResult[0].equals("success")) {
                            StringBuffer sb = new StringBuffer();
                            sb.append(String.format("insert into %s (", "MY_COUPON"))
                                    .append(String.format("cafe_idx "))
                                    .append(String.format(",coupon_idx "))
                                    .append(String.format(",uuid_no "))
                                    .append(String.format(",start_date "))
                                    .append(String.format(",end_date "))
                                    .append(String.format(",use_yn "))
                                    .append(String.format(",reg_date "))
                                    .append(String.format(") values ("))
                                    .append(String.format("%s", DatabaseUtils.sqlEscapeString(String.valueOf(fnCouponResult[2]))))
                                    .append(String.format(",%s", DatabaseUtils.sqlEscapeString(String.valueOf(strCouponIdx))))
                                    .append(String.format(",%s", DatabaseUtils.sqlEscapeString(String.valueOf(fnCouponResult[3]))))
                                    .append(String.format(",%s", DatabaseUtils.sqlEscapeString(String.valueOf(fnCouponResult[4]))))
                                    .append(String.format(",%s", DatabaseUtils.sqlEscapeString(String.valueOf(fnCouponResult[5]))))
                                    .append(String.format(",%s", DatabaseUtils.sqlEscapeString(String.valueOf(fnCouponResult[6]))))
                                    .append(String.format(",%s", DatabaseUtils.sqlEscapeString(String.valueOf(fnCouponResult[7]))))
                                    .append(String.format(") "));

                            // Once this row exists, later taps on the same coupon hit the local
                            // check and stop with the already-claimed toast.
                            new DBRunner(CafeMenuInfoActivity.this).onInsertCmd(sb.toString());
                            ivGetCoupon.setBackgroundDrawable(getResources().getDrawable(R.drawable.coupon_icon_ok));
                        }
                    }
                });
            }
        });
    }
}
