/*
 * Shows the user's coupon list in a pull-to-refresh list and turns a tapped coupon into a QR
 * payment step. All list state is static in ShareClass: arrCouponList holds the rows,
 * couponListPage is the last page fetched and couponListTotalPage is the page count. LoadDataTask
 * is the only code that fetches and fills these, and each display path reads them. A pull from the
 * top restarts at page one, and reaching the last row fetches the next page while pages remain. A
 * tap checks the coupon, then opens QRCodeCaptureActivity, and a result of "0" marks that coupon
 * as used.
 */
package com.selnetix.kaffapoint.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidmads.library.qrgenearator.QRGContents;
import androidmads.library.qrgenearator.QRGEncoder;

import com.google.zxing.WriterException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.activity.QRCodeCaptureActivity;
import com.selnetix.kaffapoint.adapter.CouponListAdapter;
import com.selnetix.kaffapoint.async.IfReturnWithString;
import com.selnetix.kaffapoint.comm.ParsingArray;
import com.selnetix.kaffapoint.comm.WebServerRequest;
import com.selnetix.kaffapoint.contants.ErrorCode;
import com.selnetix.kaffapoint.contants.ShareClass;
import com.selnetix.kaffapoint.exceptions.DisplayException;
import com.selnetix.kaffapoint.model.CouponBean;
import com.selnetix.kaffapoint.model.ModelVO;
import com.selnetix.kaffapoint.utils.AlertUtil;

import java.util.ArrayList;

import static com.selnetix.kaffapoint.contants.ShareClass.MODE_TYPE.LOAD_MORE;
import static com.selnetix.kaffapoint.contants.ShareClass.MODE_TYPE.REFRESH;
import static com.selnetix.kaffapoint.contants.ShareClass.MY_LATITUDE;
import static com.selnetix.kaffapoint.contants.ShareClass.MY_LONGITUDE;
import static com.selnetix.kaffapoint.contants.ShareClass.TOKEN;
import static com.selnetix.kaffapoint.contants.ShareClass.g_isLogin;
import static com.selnetix.kaffapoint.contants.ShareClass.mainActivity;
import static com.selnetix.kaffapoint.contants.StringCmd.CANCEL;
import static com.selnetix.kaffapoint.contants.StringCmd.SUCCESS;
import static com.selnetix.kaffapoint.utils.DeviceUtils.isNetworkConnected;
import static com.selnetix.kaffapoint.utils.StringUtils.getYYYYMMDD;
import static com.selnetix.kaffapoint.utils.StringUtils.null2string;

public class CouponFragment extends Fragment {

    /**
     * Root of the inflated layout, set in onCreateView before onInitial runs, because onInitial
     * looks up its child views here.
     */
    public View v;

    PullToRefreshListView lvNormal;
    /**
     * tmpBean and tmpView hold the coupon and row view from the last tap, so onActivityResult can
     * update them when the QR screen returns.
     */
    CouponBean tmpBean;
    View tmpView;
    TextView tvNodata;
    /**
     * Stays null until the first display; onDisplayCafedataWithMyLocation uses that null check to
     * build the adapter and wire the listeners only once.
     */
    CouponListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = (RelativeLayout)inflater.inflate(R.layout.inflate_layout_tap03_tmap,container,false);
        // Passing false lets an already filled shared list be shown again without a network
        // request when the view is recreated.
        onInitial(false);
        return v;
    }

    /**
     * With a non-empty cached list and isMyLocation false, the list is shown straight away;
     * otherwise a REFRESH task loads page one first and shows the list in its callback.
     */
    public void onInitial(boolean isMyLocation) {
        Log.d("제발", "CouponFragment");

        tvNodata = (TextView)v.findViewById(R.id.tvNodata);
        lvNormal = (PullToRefreshListView) v.findViewById(R.id.lvNormal);

        if (ShareClass.arrCouponList.size() != 0 && !isMyLocation) {
            onDisplayCafedataWithMyLocation(ShareClass.MY_LONGITUDE, ShareClass.MY_LATITUDE, true);
        } else {
            new LoadDataTask(getContext(), lvNormal, new IfReturnWithString() {
                @Override
                public void onReturnTrue(ShareClass.MODE_TYPE type, String jsresult) {
                    onDisplayCafedataWithMyLocation(MY_LONGITUDE, MY_LATITUDE, true);
                }
            }, REFRESH).execute();
        }
    }

    /**
     * The first call creates the adapter over the shared list, attaches the refresh, last-item and
     * click listeners, and sets it on the inner ListView. Later calls only ask the existing
     * adapter to update. The no-data label follows whether the shared list is empty.
     */
    public void onDisplayCafedataWithMyLocation(double dbmylat, double dbmylng, boolean isMyLocation) {
        if(ShareClass.arrCouponList.size() == 0) {
            tvNodata.setVisibility(View.VISIBLE);
        }else{
            tvNodata.setVisibility(View.GONE);
        }
            // The list stays visible even when the no-data label shows, so the user can still pull
            // down to refresh.
            lvNormal.setVisibility(View.VISIBLE);
            if(adapter == null) {
                adapter = new CouponListAdapter(getActivity(), R.layout.inflate_layout_list_coupon_item, ShareClass.arrCouponList);
                IfReturnWithString ifstring = new IfReturnWithString() {
                    @Override
                    public void onReturnTrue(ShareClass.MODE_TYPE type, String strret) {
                        if (strret.equals(CANCEL)) {
                            Toast.makeText(mainActivity, mainActivity.getResources().getString(R.string.text_user_cancel), Toast.LENGTH_SHORT).show();
                        } else if (strret.equals(SUCCESS)) {
                            if (type == REFRESH || type == LOAD_MORE) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                };
                lvNormal.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Builds an abbreviated date and time from the current clock, shown as the
                        // last-updated text in the pull header.
                        String label = DateUtils.formatDateTime(mainActivity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                        onExecuteAtTop();
                    }

                    private void onExecuteAtTop() {
                        // When offline, the alert is shown and onRefreshComplete is still called,
                        // so the pull header does not stay in its loading state.
                        if (!isNetworkConnected(mainActivity)) {
                            AlertUtil.onAlarmMessage(mainActivity);
                            lvNormal.onRefreshComplete();
                            return;
                        }
                        new LoadDataTask(mainActivity, lvNormal, new IfReturnWithString() {
                            @Override
                            public void onReturnTrue(ShareClass.MODE_TYPE type, String strret) {
                                adapter.update();
                            }
                        }, REFRESH).execute();

                    }
                });

                lvNormal.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

                    // Guards against overlapping page loads, since the last-item event can fire
                    // again while a request is still running; it is cleared in the task callback
                    // or when the device is offline.
                    boolean isBottomLoading = false;

                    @Override
                    public void onLastItemVisible() {
                        onExecuteAtBottom();
                    }

                    private void onExecuteAtBottom() {
                        if (!isBottomLoading) {
                            // Loads only while a later page exists. For example, page 2 of 3 gives
                            // 3 <= 3, so page 3 is fetched; on page 3, 4 <= 3 fails and nothing
                            // more loads.
                            if (ShareClass.couponListPage + 1 <= ShareClass.couponListTotalPage) {
                                isBottomLoading = true;
                                if (!isNetworkConnected(mainActivity)) {
                                    AlertUtil.onAlarmMessage(mainActivity);
                                    isBottomLoading = false;
                                    return;
                                }

                                new LoadDataTask(mainActivity, lvNormal, new IfReturnWithString() {
                                    @Override
                                    public void onReturnTrue(ShareClass.MODE_TYPE type, String strret) {
                                        // LoadDataTask calls this callback on both success and
                                        // failure, so the guard is released either way.
                                        adapter.update();
                                        isBottomLoading = false;
                                    }
                                }, LOAD_MORE).execute();
                            }
                        }
                    }
                });

                adapter.setOnItemClickListener(new CouponListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final CouponBean bean, final int pos) {
                        // Kept for onActivityResult, which changes this bean and this row's icon
                        // after the QR screen returns.
                        tmpBean = bean;
                        tmpView = view;
                        onCouponQRCode(bean);
                    }
                });
                // The adapter goes on the wrapped ListView, not on the pull-to-refresh container.
                lvNormal.getRefreshableView().setAdapter(adapter);
            } else {
                adapter.update();
            }
    }

    /**
     * Rejects the tap in this order: coupon already used, today outside the valid range, then no
     * serial. Each rejection shows a toast and calls adapter.setClicked(false) before returning.
     * Only a coupon that passes all three checks starts the QR capture screen.
     */
    private void onCouponQRCode(CouponBean bean) {
        //아래 두가지는 사용 안함
        boolean isCreateCountMinus = false;
        if (bean.getCreateCount().equals("") || bean.getCreateCount().equals("0")) {
            isCreateCountMinus = false;
        }
        // Missing counts are read as "0" by null2string before parsing, so a null value does not
        // throw here.
        isCreateCountMinus = Integer.parseInt(null2string(bean.getCreateCount(), "0")) - Integer.parseInt(null2string(bean.getDownCount(), "0")) < 0;
        boolean isDateInvalid = true;
        // Plain string comparison, so the range check is only correct when today and both bounds
        // use the same fixed-width digit format; both ends of the range count as valid.
        if (getYYYYMMDD().compareTo(bean.getValidDate1()) >= 0 && getYYYYMMDD().compareTo(bean.getValidDate2()) <= 0)
            isDateInvalid = false;

        if (bean.getUseYn().equals("Y")) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.text_coupon_get_alused), Toast.LENGTH_SHORT).show();
            adapter.setClicked(false);
            return;
        }

        if (isDateInvalid) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.text_coupon_date_end), Toast.LENGTH_SHORT).show();
            adapter.setClicked(false);
            return;
        }

        // An empty serial gets one of two messages: with a non-empty TOKEN and g_isLogin set, the
        // user is told no coupon exists; otherwise the user is asked to log in.
        if (bean.getCouponSN().equals("")) {
            if (!TOKEN.equals("") && g_isLogin) {
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.text_coupon_donot_coupon), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.text_you_need_to_login), Toast.LENGTH_SHORT).show();
            }
            adapter.setClicked(false);
            return;
        }

        Intent intent = new Intent(getActivity(), QRCodeCaptureActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("cafename", bean.getCafeName());
        intent.putExtra("cafeidx", bean.getCafeIdx());
        // REQUEST_QRCODE_PAYMENT is the request code that onActivityResult below checks for.
        getActivity().startActivityForResult(intent, ShareClass.REQUEST_QRCODE_PAYMENT);
    }

    /**
     * Builds a full-width dialog with the coupon's cafe, name, validity range, description and
     * serial, plus a QR image of the serial; Cancel calls adapter.setClicked(false) and closes the
     * dialog.
     */
    private void onCreatePopUpForCouponQRCode(CouponBean bean) {
        final Dialog d = new Dialog(getActivity());
        d.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.popup_layout_detail_coupon_item);
        d.show();
        // The window width and height are set after show() and then written back with
        // setAttributes, making the dialog full width and only as tall as its content.
        WindowManager.LayoutParams layoutParams = d.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        d.getWindow().setAttributes(layoutParams);

        ((TextView) d.findViewById(R.id.tvCafeName)).setText(bean.getCafeName());
        ((TextView) d.findViewById(R.id.tvCouponText)).setText(bean.getCouponName());
        ((TextView) d.findViewById(R.id.tvCouponDate)).setText(String.format("%s ~ %s", bean.getValidDate1(), bean.getValidDate2()));
        ((TextView) d.findViewById(R.id.tvCouponDesc)).setText(bean.getApplyPrdText());

        LinearLayout llCouponSN = (LinearLayout) d.findViewById(R.id.llCouponSN);
        TextView tvCouponSN = (TextView) d.findViewById(R.id.tvCouponSN);
        ImageView ivCouponSN = (ImageView) d.findViewById(R.id.ivCouponSN);
        final String couponSN = bean.getCouponSN();
        tvCouponSN.setText(couponSN);
        llCouponSN.setVisibility(View.VISIBLE);
        WindowManager manager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        int height = point.y;
        int smallerDimension = width < height ? width : height;
        // The QR side is three quarters of the shorter screen side; for example, 1080 x 1920 gives
        // 1080 * 3 / 4 = 810 pixels.
        smallerDimension = smallerDimension * 3 / 4;
        // Encodes the serial as plain text with no extra bundle, at the square size computed
        // above.
        QRGEncoder qrgEncoder = new QRGEncoder(couponSN, null, QRGContents.Type.TEXT, smallerDimension);
        try {
            Bitmap bitmap = qrgEncoder.encodeAsBitmap();
            ivCouponSN.setImageBitmap(bitmap);
        } catch (WriterException e) { }

        Button btnConfirm = (Button) d.findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        Button btnCancel = (Button) d.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.setClicked(false);
                d.dismiss();
            }
        });
    }

   @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // -1 is Activity.RESULT_OK; a null Intent is skipped because the "ret" extra is read from
        // it.
        if(resultCode == -1 && data != null) { /* result code를 -1을 반환한다. */
            if (requestCode == ShareClass.REQUEST_QRCODE_PAYMENT) {
                adapter.setClicked(false);
                String ret = data.getStringExtra("ret");
                // A "0" result marks the stored bean as used and swaps the icon on the stored row
                // view, so the change shows without reloading the list.
                if (ret.equals("0")) {
                    tmpBean.setUseYn("Y");
                    ImageView ivGetCoupon = (ImageView)tmpView.findViewById(R.id.ivGetCoupon);
                    ivGetCoupon.setBackgroundDrawable(getResources().getDrawable(R.drawable.couponused_icon));
                }
            }
        }
    }

    /**
     * Fetches one page of coupons off the main thread and merges it into ShareClass.arrCouponList.
     * REFRESH restarts at page one and replaces the list; LOAD_MORE appends the next page and
     * shows a spinning footer while it loads. The callback gets SUCCESS or CANCEL once the result
     * is handled.
     */
    private class LoadDataTask extends AsyncTask<Void, Void, String> {
        Context context;
        IfReturnWithString ifstring;
        PullToRefreshListView lvNormal;
        ShareClass.MODE_TYPE mModeType;
        View refreshFooter;

        public LoadDataTask(Context context, PullToRefreshListView lvNormal, IfReturnWithString ifstring, ShareClass.MODE_TYPE mModeType) {
            this.context = context;
            this.lvNormal = lvNormal;
            this.ifstring = ifstring;
            this.mModeType = mModeType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Only a bottom load shows the footer spinner; a refresh uses the pull header's own
            // indicator instead.
            if (LOAD_MORE == mModeType) {
                refreshFooter = inflater.inflate(R.layout.listview_addon_load_more_footer, null);
                Animation a = AnimationUtils.loadAnimation(context, R.anim.rotate);
                refreshFooter.findViewById(R.id.pull_to_refresh_image).startAnimation(a);
                lvNormal.getRefreshableView().addFooterView(refreshFooter);
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            // A task cancelled before it starts returns CANCEL without making a request.
            if (this.isCancelled()) {
                return CANCEL;
            }

            try {
                // Waits about 200 ms before the request.
                Thread.sleep(200);
            } catch (InterruptedException e) {
            }

            // Resetting to 0 makes the pre-increment below request page 1; for LOAD_MORE the same
            // increment moves from the last loaded page to the next one.
            if (REFRESH == mModeType) {
                ShareClass.couponListPage = 0;
            }

            String jsresult = WebServerRequest.getCouponList(context,++ShareClass.couponListPage);
            return jsresult;
        }

        @Override
        protected void onPostExecute(String jsresult) {
            try {
                if (LOAD_MORE == mModeType && refreshFooter != null) {
                    lvNormal.getRefreshableView().removeFooterView(refreshFooter);
                }

                //리스트 갱신할 데이터
                ModelVO<CouponBean> vo = ParsingArray.getDataAdaptorForNearAllCoupnlist(context, jsresult);
                ArrayList<CouponBean> arrNewCouponList = vo.getArrayList();
                // Page 1 means a fresh load, so the old rows are cleared and the new page replaces
                // them instead of being appended.
                if(ShareClass.couponListPage == 1) {
                    ShareClass.arrCouponList.clear();
                }
                ShareClass.arrCouponList.addAll(arrNewCouponList);
                int dbTotal = vo.getTotal();

                if (dbTotal == 0) {
                    ShareClass.couponListTotalPage = 0;
                } else {
                    // Rounds the total up to whole pages of 30 rows; for example, 61 gives (60 /
                    // 30) + 1 = 3 pages and 60 gives (59 / 30) + 1 = 2 pages.
                    ShareClass.couponListTotalPage = ((dbTotal - 1) / 30) + 1;
                }
                if (REFRESH == mModeType) {
                    if(ShareClass.arrCouponList.size() == 0) {
                        tvNodata.setVisibility(View.VISIBLE);
                    }else{
                        tvNodata.setVisibility(View.GONE);
                    }

                    // Only REFRESH ends the pull header; LOAD_MORE already removed its footer
                    // above.
                    lvNormal.onRefreshComplete();
                }

                // Both the success path and the catch path call the callback, with SUCCESS or
                // CANCEL, so every caller's follow-up runs whatever the outcome.
                ifstring.onReturnTrue(mModeType, SUCCESS);
            } catch (Exception e) {
                // Any failure while parsing or merging ends up here, and the error toast is shown
                // using ErrorCode.HOME_LOADMORE.
                new DisplayException(ErrorCode.HOME_LOADMORE, e).onDisplayToast(context);
                if (REFRESH == mModeType) {
                    lvNormal.onRefreshComplete();
                }
                ifstring.onReturnTrue(mModeType, CANCEL);
            } finally {
                super.onPostExecute(SUCCESS);
            }
        }

        @Override
        protected void onCancelled() {
        }
    }
}
