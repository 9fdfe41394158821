/*
 * Shows one cafe's detail screen. A server request for the cafe, keyed by the index in the
 * launching intent, fills the photo strip, slogan, intro, hours, phone, address and feature icons,
 * and then builds the coupon, event, point-card and review sections in that callback. A second
 * request loads the menu and groups it into one horizontal list per code. Coupons are issued after
 * a yes/no prompt and recorded in a local MY_COUPON table, and redeemed through a QR capture
 * screen whose result marks the row as used. Actions that need an account open a login dialog that
 * updates the process-wide ShareClass login state and then runs a follow-up chosen by the caller.
 */
package com.selnetix.kaffapoint.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidmads.library.qrgenearator.QRGEncoder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.adapter.CustomArrayAdapter;
import com.selnetix.kaffapoint.adapter.TrendingRecyclerViewAdapter;
import com.selnetix.kaffapoint.async.IfReturnWithString;
import com.selnetix.kaffapoint.comm.ParsingArray;
import com.selnetix.kaffapoint.comm.WebServerRequest;
import com.selnetix.kaffapoint.contants.ShareClass;
import com.selnetix.kaffapoint.database.DBRunner;
import com.selnetix.kaffapoint.exceptions.WriteException;
import com.selnetix.kaffapoint.model.BoardVO;
import com.selnetix.kaffapoint.model.CafeInfoBean;
import com.selnetix.kaffapoint.model.CafeMenuVO;
import com.selnetix.kaffapoint.model.CouponBean;
import com.selnetix.kaffapoint.model.EventBean;
import com.selnetix.kaffapoint.model.ModelVO;
import com.selnetix.kaffapoint.model.ReplyBean;
import com.selnetix.kaffapoint.utils.AlertUtil;
import com.selnetix.kaffapoint.utils.ImageUtils;
import com.selnetix.kaffapoint.utils.IntentUtils;
import com.selnetix.kaffapoint.utils.StringUtils;
import com.meetme.android.horizontallistview.HorizontalListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Almost every section is built inside the cafe-info callback, so those findViewById calls assume
 * activity_cafe_guide was inflated in onCreate and the request has already answered.
 */
public class CafeGuideActivity extends AppCompatActivity {

	/**
	 * Set in onCreate before any request starts, because getCafeMenuInfo, the favorite calls and
	 * the menu adapters pass it as their context.
	 */
	Activity act = null;

	/**
	 * Read from intent extras in onInitialize; g_cafeIdx keys every server request here, and
	 * g_cafeName is shown as the title and forwarded to the scanner screens.
	 */
	String g_fromAct;
	String g_cafeIdx;
	String g_cafeName;
	String g_favoriteYn;

	/**
	 * Assigned only when no token exists, at the same point the point card gets its login
	 * background.
	 */
	String strFileNameWithExt = "";
	/**
	 * Total reported by the menu response, stored after the items are grouped.
	 */
	int menucnt = 0;

	/**
	 * Flat menu list from the server; arrListCafeMenuList holds the same items regrouped so that
	 * each inner list shares one code and is never empty.
	 */
	ArrayList<CafeMenuVO> arrCafeMenuVo;
	ArrayList<ArrayList<CafeMenuVO>> arrListCafeMenuList;
	/**
	 * Coupon row remembered when a QR redemption starts. onActivityResult marks tmpBean used and
	 * restyles the icon inside tmpCouponView, and the COUPON login follow-up passes all three to
	 * onGetCreateCoupon. They stay null until a row holding a serial is tapped.
	 */
	CouponBean tmpBean = null;
	String tmpCouponIdx;
	View tmpCouponView = null;

	/**
	 * One adapter per menu category, appended by onMainCategory in display order.
	 */
	private ArrayList<TrendingRecyclerViewAdapter> baseAdapter = new ArrayList<>();
	/**
	 * Filled by the cafe-info callback; click handlers attached later read it, and
	 * onGetCreateCoupon takes the cafe index for its issue request from this field.
	 */
	CafeInfoBean cafeinfoBean = null;

	/**
	 * onInitialize must run before onSetCafeInformation, since the title and the cafe request use
	 * the extras it reads.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cafe_guide);

		// Must come before the requests below, which receive act as their context.
		this.act = this;

		onInitialize();
		onSetCafeInformation();
	}


	/**
	 * getStringExtra returns null for a missing key, so any of these fields can be null when the
	 * launcher leaves an extra out.
	 */
	private void onInitialize() {
		g_fromAct = getIntent().getStringExtra("from_act") ;

		g_cafeIdx = getIntent().getStringExtra("idx") ;
		g_cafeName = getIntent().getStringExtra("cafe_name") ;

		g_favoriteYn = getIntent().getStringExtra("favorite_yn") ;
	}

	/**
	 * Records which action opened the login dialog. After a successful login COUPON reissues the
	 * remembered coupon request and MEMORYTRACK expands the review panel; POINTCARD has no
	 * follow-up.
	 */
	public enum LOGIN_OPEN_CALLER_GUIDE{
		MEMORYTRACK, POINTCARD,COUPON
	}

	/**
	 * Both the back icon and the cafe name close the screen. Nothing below the title is filled
	 * until the cafe request answers, because every remaining section is built in its callback.
	 */
	private void onSetCafeInformation() {
		((ImageView)findViewById(R.id.ivBack)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.tvCouponScanner).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the cafe name and index under the keys "cafename" and "cafeidx", which
				// the capture screen has to read with the same keys.
				startActivity(new Intent(CafeGuideActivity.this, ContinuousCaptureActivity.class).putExtra("cafename", g_cafeName).putExtra("cafeidx", g_cafeIdx));
			}
		});

		TextView tvCafeName = ((TextView)findViewById(R.id.tvCafeName));
		tvCafeName.setText(g_cafeName);
		tvCafeName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Sends the token, the cafe index and the device's stored latitude and longitude as
		// strings; only the success callback is implemented.
		WebServerRequest.getCafeinfo(this
				, ShareClass.TOKEN, g_cafeIdx, String.valueOf(ShareClass.MY_LATITUDE), String.valueOf(ShareClass.MY_LONGITUDE), new IfReturnWithString() {
					@Override
					public void onReturnTrue(ShareClass.MODE_TYPE mode_type, String result) {
						cafeinfoBean = ParsingArray.getBeanForCafeInfo(CafeGuideActivity.this, result);
						// A null parse result means the response could not become a bean, so the
						// screen shows a toast and closes rather than rendering empty sections.
						if(cafeinfoBean == null) {
							Toast.makeText(CafeGuideActivity.this, getResources().getString(R.string.text_checking), Toast.LENGTH_SHORT).show();
							finish();
							return;
						}
						// onProcForCafeMenu starts its own request, so the menu can arrive after
						// the rest of this callback has run.
						onProcForFavorite(cafeinfoBean);
						onProcForIconType(cafeinfoBean);
						onProcForCafeMenu();
						final ArrayList<String> arrUrlList = cafeinfoBean.getImgurlList();
						// With no gallery images, three fixed URLs are added to the list the bean
						// returned, so the horizontal strip and the image viewer always have
						// entries.
						if(arrUrlList.size() == 0) {
							arrUrlList.add("http://api.cafe-images.example/upload/upload/goods/cafeimagea1.png");
							arrUrlList.add("http://api.cafe-images.example/upload/upload/goods/cafeimageb1.png");
							arrUrlList.add("http://api.cafe-images.example/upload/upload/goods/cafeimagec1.png");
						}
						CustomArrayAdapter customAdapter = new CustomArrayAdapter(CafeGuideActivity.this, arrUrlList, g_cafeIdx);
						HorizontalListView hlvCustomList = (HorizontalListView) findViewById(R.id.hlvCustomList);
						hlvCustomList.setAdapter(customAdapter);

						// The viewer receives every value as a list: all URLs, a one-element list
						// holding the tapped position as text (tapping the third image sends "2"),
						// and a one-element list with the cafe index.
						final ArrayList<String> arrCafeIdx = new ArrayList<>();
						arrCafeIdx.add(g_cafeIdx);
						hlvCustomList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								ArrayList<String> arrImgnum = new ArrayList<String>();
								arrImgnum.add(Integer.toString(position));

								HashMap<String, ArrayList<String>> hmImageUrl = new HashMap<>();
								hmImageUrl.put("ImgUrl", arrUrlList);
								hmImageUrl.put("ImgNum", arrImgnum);
								hmImageUrl.put("cafeIdx", arrCafeIdx);
								IntentUtils.onActionNextActivityWithArray(CafeGuideActivity.this, CafeImageViewActivity.class,  hmImageUrl, CafeGuideActivity.this);
							}
						});
						TextView tvChainSlogan = (TextView)findViewById(R.id.tvChainSlogan);
						// A null or empty slogan hides the view entirely instead of leaving a
						// blank line.
						if(cafeinfoBean.getSlogan() == null || cafeinfoBean.getSlogan().equals("")) {
							tvChainSlogan.setVisibility(View.GONE);
						} else {
							tvChainSlogan.setText(cafeinfoBean.getSlogan());
							tvChainSlogan.setVisibility(View.VISIBLE);
						}

						LinearLayout llIntro = (LinearLayout)findViewById(R.id.llIntro);
						// The whole intro block, label included, is hidden when the intro is null
						// or empty.
						if(cafeinfoBean.getIntro() == null || cafeinfoBean.getIntro().equals("")) {
							llIntro.setVisibility(View.GONE);
						} else {
							TextView tvIntro = (TextView)findViewById(R.id.tvIntro);
							tvIntro.setText(cafeinfoBean.getIntro());
							llIntro.setVisibility(View.VISIBLE);
						}
						TextView tvWorkingHours = (TextView)findViewById(R.id.tvWorkingHours);
						// Builds two lines, weekdays then weekend, each as "open~close"; every
						// hour passes through StringUtils.getDefaultValueForOpenHour before
						// formatting.
						String strWorkingHours = String.format(getResources().getString(R.string.weekdays) + " %s~%s\n" +
								getResources().getString(R.string.weekend) + " %s~%s"
								, StringUtils.getDefaultValueForOpenHour(cafeinfoBean.getOpenhour1())
								, StringUtils.getDefaultValueForOpenHour(cafeinfoBean.getClosehour1())
								, StringUtils.getDefaultValueForOpenHour(cafeinfoBean.getOpenhour2())
								, StringUtils.getDefaultValueForOpenHour(cafeinfoBean.getClosehour2()) );
						// Opaque black: the top byte 0xFF is the alpha channel.
						tvWorkingHours.setTextColor(0xFF000000);
						tvWorkingHours.setText(strWorkingHours);

						// The number is underlined over its full length to mark it as tappable; a
						// tap dials it through IntentUtils.onActionCall.
						SpannableString stringTelNo = new SpannableString(cafeinfoBean.getTel());
						stringTelNo.setSpan(new UnderlineSpan(), 0, stringTelNo.length(), 0);
						TextView tvTel = (TextView)findViewById(R.id.tvTel);
						tvTel.setText(stringTelNo);
						tvTel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								IntentUtils.onActionCall(CafeGuideActivity.this, cafeinfoBean.getTel());
							}
						});

						// The address is shown with the zip code in parentheses, so a zip of 12345
						// produces "...(12345)" after the street text.
						String strFullAddress = String.format("%s(%s)", cafeinfoBean.getAddress(), cafeinfoBean.getZipcode());
						SpannableString stringAddress = new SpannableString(strFullAddress);
						stringAddress.setSpan(new UnderlineSpan(), 0, stringAddress.length(), 0);
						TextView tvAddress = (TextView)findViewById(R.id.tvAddress);
						tvAddress.setText(stringAddress);

						LinearLayout llGoMap = (LinearLayout)findViewById(R.id.llGoMap);
						llGoMap.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								HashMap<String, String> hmCafeInfo = new HashMap<String, String>();
								hmCafeInfo.put("Latitude", cafeinfoBean.getLatitude());
								hmCafeInfo.put("Longitude", cafeinfoBean.getLongitude());
								hmCafeInfo.put("cafe_name", cafeinfoBean.getCafeName());
								hmCafeInfo.put("cafe_tel", cafeinfoBean.getTel());
								hmCafeInfo.put("cafe_idx", cafeinfoBean.getIdx());
								hmCafeInfo.put("cafe_pic1", cafeinfoBean.getCafePic1());

								// ShareClass.googlemap false opens TMapAct and true opens
								// GoogleMapAct; both receive the same six keys, including
								// coordinates as the strings the bean holds.
								if(!ShareClass.googlemap ){
									IntentUtils.onActionNextActivity(CafeGuideActivity.this, TMapAct.class, hmCafeInfo, CafeGuideActivity.this);
								} else {
									IntentUtils.onActionNextActivity(CafeGuideActivity.this, GoogleMapAct.class, hmCafeInfo, CafeGuideActivity.this);
								}
							}
						});
						// These four sections read only the bean, so they are built after the
						// header views are in place.
						onProcForCoupon(cafeinfoBean);
						onProcForEvent(cafeinfoBean);
						onProcForPointcard(cafeinfoBean);
						onProcForMemoryTrack(cafeinfoBean);
					}
		});
	}

	/**
	 * The star is on only when the asterisk flag is exactly "1". A click needs a non-null
	 * ShareClass.arrLoginResult, then flips the flag between "1" and "0" and asks the server to
	 * delete or insert the favorite. Any other flag value matches neither branch, so the click
	 * does nothing.
	 */
	private void onProcForFavorite(final CafeInfoBean cafeinfoBean) {
		final ImageView ivFavorite = (ImageView)findViewById(R.id.ivFavorite);
		ivFavorite.setImageResource(cafeinfoBean.getAsterisk().equals("1") ? R.drawable.asterisk_on : R.drawable.asterisk_off);
		ivFavorite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(ShareClass.arrLoginResult == null) {
					AlertUtil.onAlarmMessage(CafeGuideActivity.this, getResources().getString(R.string.text_you_need_to_login));
					return;
				}
				if(cafeinfoBean.getAsterisk().equals("1")) {
					// The flag and the image change before the request is sent, so the star shows
					// the new state while the server call is still pending; the toast only appears
					// in the callback.
					cafeinfoBean.setAsterisk("0");
					ivFavorite.setImageResource(R.drawable.asterisk_off);
					onDeleteForMyFavorite(ShareClass.TOKEN, g_cafeIdx, new IfReturnWithString() {
						@Override
						public void onReturnTrue(ShareClass.MODE_TYPE mode_type, String result) {
							Toast.makeText(CafeGuideActivity.this, getResources().getString(R.string.text_favorite_exclude), Toast.LENGTH_SHORT).show();
						}
					});
				}
				else if(cafeinfoBean.getAsterisk().compareTo("0") == 0){
					cafeinfoBean.setAsterisk("1");
					ivFavorite.setImageResource(R.drawable.asterisk_on);
					onInsertForMyFavorite(ShareClass.TOKEN, g_cafeIdx, new IfReturnWithString() {
						@Override
						public void onReturnTrue(ShareClass.MODE_TYPE mode_type, String result) {
							Toast.makeText(CafeGuideActivity.this, getResources().getString(R.string.text_favorite_include), Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		});
	}

	/**
	 * Each of the eight flags drives one icon, and only the exact text "1" selects the on image,
	 * so "0", "" or "Y" all show off. equals is called on every getter, so a null flag would
	 * throw.
	 */
	private void onProcForIconType(final CafeInfoBean cafeinfoBean) {
		final ImageView ivIcon1 = (ImageView)findViewById(R.id.ivIcon1);
		final ImageView ivIcon2 = (ImageView)findViewById(R.id.ivIcon2);
		final ImageView ivIcon3 = (ImageView)findViewById(R.id.ivIcon3);
		final ImageView ivIcon4 = (ImageView)findViewById(R.id.ivIcon4);
		final ImageView ivIcon5 = (ImageView)findViewById(R.id.ivIcon5);
		final ImageView ivIcon6 = (ImageView)findViewById(R.id.ivIcon6);
		final ImageView ivIcon7 = (ImageView)findViewById(R.id.ivIcon7);
		final ImageView ivIcon8 = (ImageView)findViewById(R.id.ivIcon8);

		ivIcon1.setImageResource(cafeinfoBean.getWifi().equals("1") ? R.drawable.wi_fi_on : R.drawable.wi_fi_off);
		ivIcon2.setImageResource(cafeinfoBean.getTel_yn().equals("1") ? R.drawable.tel_on : R.drawable.tel_off);
		ivIcon3.setImageResource(cafeinfoBean.getPoint().equals("1") ? R.drawable.save_on : R.drawable.save_off);
		ivIcon4.setImageResource(cafeinfoBean.getSmoking().equals("1") ? R.drawable.smoking_on : R.drawable.smoking_off);
		ivIcon5.setImageResource(cafeinfoBean.getAnimal().equals("1") ? R.drawable.pet_on : R.drawable.pet_off);
		ivIcon6.setImageResource(cafeinfoBean.getParking().equals("1") ? R.drawable.parking_on : R.drawable.parking_off);
		ivIcon7.setImageResource(cafeinfoBean.getOpen24().equals("1") ? R.drawable.t24hour_on : R.drawable.t24hour_off);
		ivIcon8.setImageResource(cafeinfoBean.getKidscafe().equals("1") ? R.drawable.kids_on : R.drawable.kids_off);
	}

	/**
	 * An empty coupon list shows the placeholder text and arrow; otherwise the rows are rebuilt
	 * from scratch, and removeAllViews keeps a second call from stacking duplicates.
	 */
	private void onProcForCoupon(final CafeInfoBean cafeinfoBean) {
		TextView tvNoCoupon = (TextView)findViewById(R.id.tvNoCoupon);
		final LinearLayout llCouponList = (LinearLayout)findViewById(R.id.llCouponList);
		ImageView ivRightCoupon = (ImageView)findViewById(R.id.ivRightCoupon);

		if(cafeinfoBean.getCouponList().size() == 0) {
			tvNoCoupon.setVisibility(View.VISIBLE);
			llCouponList.setVisibility(View.GONE);
			ivRightCoupon.setVisibility(View.VISIBLE);
		}
		else {
			tvNoCoupon.setVisibility(View.GONE);
			ivRightCoupon.setVisibility(View.GONE);
			llCouponList.setVisibility(View.VISIBLE);
			llCouponList.removeAllViews();

			for(int i = 0; i < cafeinfoBean.getCouponList().size(); i++) {
				final CouponBean bean = cafeinfoBean.getCouponList().get(i);

				// An empty title falls back to the coupon name, and empty contents fall back to
				// the applicable-product text.
				final View couponItem = getLayoutInflater().inflate(R.layout.inflate_layout_detail_coupon_item, null);
				((TextView)couponItem.findViewById(R.id.tvCouponText)).setText( bean.getTitle().equals("") ?  bean.getCouponName() : bean.getTitle() );
				((TextView)couponItem.findViewById(R.id.tvCouponDate)).setText(String.format("%s ~ %s", bean.getValidDate1(), bean.getValidDate2()));
				((TextView)couponItem.findViewById(R.id.tvCouponDesc)).setText(bean.getContents().equals("") ? bean.getApplyPrdText() : bean.getContents());

				TextView tvCouponDC = (TextView)couponItem.findViewById(R.id.tvCouponDC);
				// The discount label depends on the type. Empty type uses the discount text, with
				// "100", "100%" or "100 %" getting the fixed free-coupon label; "P" treats the
				// value as a percent and "100" as free; "W" shows an amount and "G" an added
				// product; any other type falls back to the discount text.
				String couponType = bean.getCouponType();
				if(couponType.equals("")) {
					if(bean.getDiscount().equals("100") || bean.getDiscount().equals("100%")|| bean.getDiscount().equals("100 %")) {
						tvCouponDC.setText("무료쿠폰");
					} else {
						tvCouponDC.setText("할인율 : " + bean.getDiscount());
					}
				}
				else if(couponType.equals("P")) {
					if(bean.getCouponTypeValue().equals("100")) {
						tvCouponDC.setText("무료쿠폰");
					} else {
						tvCouponDC.setText("할인율 : " + bean.getCouponTypeValue() + "%");
					}
				}
				else if(couponType.equals("W")) {
					tvCouponDC.setText("할인금액 : " + bean.getCouponTypeValue() + "원");
				}
				else if(couponType.equals("G")) {
					tvCouponDC.setText("추가상품 : " + bean.getCouponTypeValue());
				}
				else {
					tvCouponDC.setText("할인율 : " + bean.getDiscount());
				}
				boolean isOutOfPeriod = true;

				// Remaining coupons are created minus downloaded, clamped at zero: created "50"
				// with downloaded "12" gives 38, and downloaded "60" gives 0. Null counts become
				// "0" through null2string, but non-numeric text makes parseInt throw.
				final int createCount = Integer.parseInt(StringUtils.null2string(bean.getCreateCount(), "0"));
				final int strCreateCountUse =   Integer.parseInt(StringUtils.null2string(bean.getDownCount(), "0"));
				int strCreateCount = createCount - strCreateCountUse;
				if(strCreateCount < 0) strCreateCount = 0;

				TextView tvCouponCount =  (TextView)couponItem.findViewById(R.id.tvCouponCount);
				// A null, empty or "0" create count means there is no issue limit, so the
				// remaining count is not shown.
				final boolean isCouponUnlimited = bean.getCreateCount() == null || bean.getCreateCount().equals("") || bean.getCreateCount().equals("0");
				if(isCouponUnlimited) {
					tvCouponCount.setText("발행수량제한없음");
				} else {
					tvCouponCount.setText("남은쿠폰 : " + strCreateCount + "(총수량 : " + createCount + ")");
				}

				// Today's string from getYYYYMMDD is compared lexically with both bounds,
				// inclusive, so the coupon is in period only when ValidDate1 <= today <=
				// ValidDate2 as strings; the ordering holds only when the bean's dates use the
				// same format.
				if(StringUtils.getYYYYMMDD().compareTo(bean.getValidDate1()) >= 0
						&& StringUtils.getYYYYMMDD().compareTo(bean.getValidDate2()) <= 0) {
					isOutOfPeriod = false;
				}
				// A coupon is ended when it is out of period, or in period with a limited supply
				// and nothing left; an unlimited coupon in period is never ended.
				boolean isCouponEnded = isOutOfPeriod;
				if(isOutOfPeriod == false && strCreateCount <= 0 && isCouponUnlimited == false) {
					isCouponEnded = true;
				}
				final ImageView ivGetCoupon = (ImageView)couponItem.findViewById(R.id.ivGetCoupon);
				ivGetCoupon.setBackgroundResource(isCouponEnded ? R.drawable.couponend_icon : R.drawable.icon_coupon_down);

				// Copied into final locals so that each row's listener captures that row's own
				// values.
				final boolean isOutOfPeriodRow = isOutOfPeriod;
				final boolean isCouponEndedRow = isCouponEnded;
				View.OnClickListener clickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Checks run in order: already used, out of period, sold out (only when
						// logged in and no serial is held), then login. Only after all of them
						// pass does onGetCreateCoupon ask to issue. A logged-out user tapping a
						// sold-out coupon gets the login message.
						if(bean.getUseYn().equals("Y")) {
							Toast.makeText(CafeGuideActivity.this, getResources().getString(R.string.text_coupon_get_alused), Toast.LENGTH_SHORT).show();
							return;
						}
						if(isOutOfPeriodRow == true) {
							Toast.makeText(CafeGuideActivity.this, getResources().getString(R.string.text_coupon_date_end), Toast.LENGTH_SHORT).show();
							return;
						}
						if(isCouponEndedRow == true && bean.getCouponSN().equals("") && !ShareClass.TOKEN.equals("")) {
							Toast.makeText(CafeGuideActivity.this, getResources().getString(R.string.text_coupon_coupon_count_end), Toast.LENGTH_SHORT).show();
							return;
						}
						if(ShareClass.TOKEN.equals("")) {
							Toast.makeText(CafeGuideActivity.this, getResources().getString(R.string.text_you_need_to_login), Toast.LENGTH_SHORT).show();
							return;
						}
						onGetCreateCoupon(bean, cafeinfoBean.getIdx(), bean.getCouponIdx(), couponItem);
					}
				};
				ivGetCoupon.setOnClickListener(clickListener);
				final LinearLayout llCouponSN = (LinearLayout)couponItem.findViewById(R.id.llCouponSN) ;
				final TextView tvCouponSN = (TextView)couponItem.findViewById(R.id.tvCouponSN);
				String couponSN = bean.getCouponSN();
				// A serial means the user already holds this coupon; the icon then shows the used
				// or ready image, replacing the ended or download image set above.
				if(!couponSN.equals("")) {
					tvCouponSN.setText(couponSN);
					llCouponSN.setVisibility(View.VISIBLE);
					if(bean.getUseYn().equals("Y")) {
						ivGetCoupon.setBackgroundDrawable(getResources().getDrawable(R.drawable.couponused_icon));
					} else {
						ivGetCoupon.setBackgroundDrawable(getResources().getDrawable(R.drawable.coupon_icon_ok));
					}

				} else {
					llCouponSN.setVisibility(View.GONE);
				}
				final boolean rowOutOfPeriod = isOutOfPeriod;
				((RelativeLayout)couponItem.findViewById(R.id.rlCoupon)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(bean.getUseYn().equals("Y")) {
							Toast.makeText(CafeGuideActivity.this, getResources().getString(R.string.text_coupon_get_alused), Toast.LENGTH_SHORT).show();
							return;
						}
						if(rowOutOfPeriod == true) {
							Toast.makeText(CafeGuideActivity.this, getResources().getString(R.string.text_coupon_date_end), Toast.LENGTH_SHORT).show();
							return;
						}
						if( !bean.getCouponSN().equals("")) {
							// These must be set before startActivityForResult, because
							// onActivityResult reads them when the capture screen returns.
							tmpCouponView = couponItem;
							tmpCouponIdx = bean.getCouponIdx();
							tmpBean = bean;
							Intent intent = new Intent(CafeGuideActivity.this, QRCodeCaptureActivity.class);
							intent.putExtra("bean", bean);
							intent.putExtra("cafename", g_cafeName);
							intent.putExtra("cafeidx", g_cafeIdx);
							startActivityForResult(intent, ShareClass.REQUEST_QRCODE_PAYMENT);
						} else {
							Toast.makeText(CafeGuideActivity.this, getResources().getString(R.string.text_you_need_to_login), Toast.LENGTH_SHORT).show();
							return;
						}
					}
				}) ;
				llCouponList.addView(couponItem);
			}
		}
	}

	/**
	 * Shows a dialog with the coupon's name, validity and product text, and renders its serial
	 * both as text and as a QR bitmap sized to three quarters of the smaller screen dimension.
	 */
	private void onCreatePopUpForCouponQRCode(CouponBean bean) {
		final Dialog dlgCoupon = new Dialog(CafeGuideActivity.this);
		// Android requires requestFeature to be called before content is set, so this line has to
		// stay above setContentView.
		dlgCoupon.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dlgCoupon.setContentView(R.layout.popup_layout_detail_coupon_item);
		dlgCoupon.show();

		WindowManager.LayoutParams lpWidth = dlgCoupon.getWindow().getAttributes();
		// Stretches the dialog to full screen width while its height wraps the content.
		lpWidth.width = WindowManager.LayoutParams.MATCH_PARENT;
		lpWidth.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dlgCoupon.getWindow().setAttributes(lpWidth);

		((TextView) dlgCoupon.findViewById(R.id.tvCafeName)).setText(g_cafeName);
		((TextView) dlgCoupon.findViewById(R.id.tvCouponText)).setText(bean.getCouponName());
		((TextView) dlgCoupon.findViewById(R.id.tvCouponDate)).setText(String.format("%s ~ %s", bean.getValidDate1(), bean.getValidDate2()));
		((TextView) dlgCoupon.findViewById(R.id.tvCouponDesc)).setText(bean.getApplyPrdText());

		final LinearLayout llCouponSN = (LinearLayout) dlgCoupon.findViewById(R.id.llCouponSN);
		final TextView tvCouponSN = (TextView) dlgCoupon.findViewById(R.id.tvCouponSN);
		final ImageView ivCouponSN = (ImageView) dlgCoupon.findViewById(R.id.ivCouponSN);

		String couponSN = bean.getCouponSN();

		tvCouponSN.setText(couponSN);
		llCouponSN.setVisibility(View.VISIBLE);

		// Find screen size
		WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		Point point = new Point();
		display.getSize(point);
		int width = point.x;
		int height = point.y;
		// On a 1080 by 1920 screen the smaller side is 1080, and 1080 * 3 / 4 gives a 810-pixel QR
		// code.
		int smallerDimension = width < height ? width : height;
		smallerDimension = smallerDimension * 3 / 4;

		// Encode with a QR Code image
		QRGEncoder qrgEncoder = new QRGEncoder(couponSN, null, "TEXT_TYPE", smallerDimension);
		// If encoding throws, the QR view is left without an image and the dialog stays open with
		// only the serial text.
		try {
			// Getting QR-Code as Bitmap
			Bitmap bitmap = qrgEncoder.encodeAsBitmap();
			// Setting Bitmap to ImageView
			ivCouponSN.setImageBitmap(bitmap);
		} catch (WriterException e) {
		}

		((Button) dlgCoupon.findViewById(R.id.btnConfirm)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		((Button) dlgCoupon.findViewById(R.id.btnCancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only dismisses; the coupon state is not touched.
				dlgCoupon.dismiss();
			}
		});
	}

	/**
	 * Rebuilds the event rows like the coupon rows. The row and its icon share one listener: an
	 * event outside its validity shows a toast, and any other opens EventDetailsWebActivity with a
	 * BoardVO carrying the event's name, index and link, a fixed board code and this cafe's index
	 * and name.
	 */
	private void onProcForEvent(final CafeInfoBean cafeinfoBean) {
		TextView tvNoEvent = (TextView)findViewById(R.id.tvNoEvent);
		final LinearLayout llEventList = (LinearLayout)findViewById(R.id.llEventList);
		ImageView ivRightEvent = (ImageView)findViewById(R.id.ivRightEvent);

		if(cafeinfoBean.getEventList().size() == 0) {
			tvNoEvent.setVisibility(View.VISIBLE);
			ivRightEvent.setVisibility(View.VISIBLE);
			llEventList.setVisibility(View.GONE);
		}
		else {
			tvNoEvent.setVisibility(View.GONE);
			ivRightEvent.setVisibility(View.GONE);
			llEventList.setVisibility(View.VISIBLE);
			llEventList.removeAllViews();

			for(int i = 0; i < cafeinfoBean.getEventList().size(); i++) {
				final EventBean eventBean = cafeinfoBean.getEventList().get(i);

				final View EventItem = getLayoutInflater().inflate(R.layout.inflate_layout_detail_event_item, null);
				((TextView)EventItem.findViewById(R.id.tvEventText)).setText(eventBean.getEventName());
				((TextView)EventItem.findViewById(R.id.tvEventDate)).setText(String.format("%s ~ %s", eventBean.getValidDate1(), eventBean.getValidDate2()));
				((TextView)EventItem.findViewById(R.id.tvEventDesc)).setText(eventBean.getEventName());

				// Uses the same inclusive lexical window test as the coupons; true means the event
				// is outside it.
				boolean isEventEnd = true;
				if(StringUtils.getYYYYMMDD().compareTo(eventBean.getValidDate1()) >= 0
						&& StringUtils.getYYYYMMDD().compareTo(eventBean.getValidDate2()) <= 0) {
					isEventEnd = false;
				}

				final boolean isEventEndRow = isEventEnd;
				View.OnClickListener clickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(isEventEndRow) {
							Toast.makeText(CafeGuideActivity.this, getResources().getString(R.string.text_event_date_end), Toast.LENGTH_SHORT).show();
							return;
						}
						BoardVO boardVO = new BoardVO();
						boardVO.setTitle(eventBean.getEventName());
						boardVO.setNo(eventBean.getEventIdx());
						boardVO.setLink(eventBean.getLinkUrl());
						boardVO.setCode("012001");
						boardVO.setCafe_no(g_cafeIdx);
						boardVO.setCafe_name(g_cafeName);
						// The icon view is passed along with the BoardVO to
						// EventDetailsWebActivity.navigate.
						EventDetailsWebActivity.navigate(CafeGuideActivity.this, EventItem.findViewById(R.id.ivGetEvent), boardVO);
					}
				};
				ImageView ivGetEvent = (ImageView)EventItem.findViewById(R.id.ivGetEvent);
				ivGetEvent.setBackgroundResource(isEventEnd ? R.drawable.couponend_icon : R.drawable.event_ing);
				ivGetEvent.setOnClickListener(clickListener);
				((LinearLayout)EventItem.findViewById(R.id.llEvent)).setOnClickListener(clickListener);

				llEventList.addView(EventItem);
			}
		}
	}

	/**
	 * Inflates one titled section per code group, headed by the first item's code name and holding
	 * a horizontal RecyclerView. Groups are never empty by construction, so get(0) always has an
	 * element. The wrapper and divider are hidden when there are no groups.
	 */
	private void onMainCategory() {
        LinearLayout llMainCategories = (LinearLayout)findViewById(R.id.maincategories);
        for(int i = 0; i < arrListCafeMenuList.size(); i++) {
            ArrayList<CafeMenuVO> list = arrListCafeMenuList.get(i);
            View menulistview = getLayoutInflater().inflate(R.layout.inflate_layout_cafe_menu_list, null);
            TextView tvCodeName = (TextView)menulistview.findViewById(R.id.trendingproducts);
            tvCodeName.setText(list.get(0).getCode_name());
            RecyclerView rvList = (RecyclerView)menulistview.findViewById(R.id.rv);
           // Each adapter is an empty anonymous subclass, and item clicks are registered with an
           // empty handler, so tapping a menu item has no effect.
           TrendingRecyclerViewAdapter adapter = new TrendingRecyclerViewAdapter(this, act, arrListCafeMenuList.get(i)) {

			};
            adapter.setOnItemClickListener(new TrendingRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, CafeMenuVO vo, int position) {
                }
            });
            baseAdapter.add(adapter);
            rvList.setAdapter(adapter);
            // Every list gets its own horizontal LinearLayoutManager; a layout manager cannot be
            // shared between RecyclerViews.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(act, LinearLayoutManager.HORIZONTAL, false);
            rvList.setLayoutManager(mLayoutManager);
            llMainCategories.addView(menulistview);
        }
        LinearLayout llContentsMenu = (LinearLayout)findViewById(R.id.llmaincategories);
        ImageView ivLine = (ImageView)findViewById(R.id.ivmaincategoriesgubun);
        if(arrListCafeMenuList.size() == 0) {
            llContentsMenu.setVisibility(View.GONE);
            ivLine.setVisibility(View.GONE);
        } else {
            llContentsMenu.setVisibility(View.VISIBLE);
            ivLine.setVisibility(View.VISIBLE);
        }
    }

	/**
	 * The grouping has to run before onMainCategory, which reads arrListCafeMenuList rather than
	 * the flat list.
	 */
	private void onProcForCafeMenu() {

		WebServerRequest.getCafeMenuInfo(act, g_cafeIdx, new IfReturnWithString() {
			@Override
			public void onReturnTrue(ShareClass.MODE_TYPE mode_type, String result) {
				ModelVO<CafeMenuVO> modelVO = ParsingArray.getBeanForCafeMenuInfo(CafeGuideActivity.this, result);
				arrCafeMenuVo = modelVO.getArrayList();
                onProcForCafeSort();
				menucnt = modelVO.getTotal();
				onMainCategory();
			}
		});
	}

	/* Groups the menu items into lists by their code, keeping the original order. */
	private void onProcForCafeSort() {
        arrListCafeMenuList = new ArrayList<>();

        for(int i = 0; i < arrCafeMenuVo.size(); i++) {
            CafeMenuVO vo = arrCafeMenuVo.get(i);
            String code = vo.getCode();
            boolean isExist = false;

            // Scans every group without breaking. A new group is created only when none matched,
            // so each code has exactly one group and the item is added once. Codes A, B, A give
            // [[A1, A2], [B1]], in first-seen order.
            for(int j = 0; j < arrListCafeMenuList.size(); j++) {
                ArrayList<CafeMenuVO> list = arrListCafeMenuList.get(j);
                // The size check guards get(0); the comparison uses the item's code, not its
                // display name.
                if(list.size() > 0 && code.equals(list.get(0).getCode())) {
                    list.add(vo);
                    isExist = true;
                }
            }

            // No group matched, so this item starts a new group at the end, keeping the order
            // codes first appear.
            if(isExist == false) {
                ArrayList<CafeMenuVO> list = new ArrayList<>();
                list.add(vo);
                arrListCafeMenuList.add(list);
            }
        }
    }

	/**
	 * The arrow toggles the extra point-card area. When there is no token, the card gets a login
	 * background, its vertical layout is hidden and a tap opens the login dialog; with a token
	 * nothing else changes here.
	 */
	private void onProcForPointcard(final CafeInfoBean cafeinfoBean) {
		final ImageView ivPointcardDown = (ImageView)findViewById(R.id.ivPointcardDown);
		ivPointcardDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The arrow shows up when collapsed and down when expanded; a visibility of
				// INVISIBLE matches neither branch.
				if(findViewById(R.id.llExtraForPointCard).getVisibility() == View.VISIBLE) {
					ivPointcardDown.setImageResource(R.drawable.gray_line_arrow_up);
					findViewById(R.id.llExtraForPointCard).setVisibility(View.GONE);
				}
				else if(findViewById(R.id.llExtraForPointCard).getVisibility() == View.GONE) {
					ivPointcardDown.setImageResource(R.drawable.gray_line_arrow_down);
					findViewById(R.id.llExtraForPointCard).setVisibility(View.VISIBLE);
				}
			}
		});
		if(ShareClass.TOKEN.equals("")) {
			strFileNameWithExt = "pointfront_login.png";
			LinearLayout llPointcard = (LinearLayout) findViewById(R.id.llPointcard);
			llPointcard.setBackgroundDrawable(getResources().getDrawable(R.drawable.pointfront_login));
			LinearLayout llPointcardVertical = (LinearLayout) findViewById(R.id.llPointcardVertical);
			llPointcard.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onCreateDialogForLogin(LOGIN_OPEN_CALLER_GUIDE.POINTCARD);
				}
			});
			llPointcardVertical.setVisibility(View.GONE);
		}
	}

	/**
	 * Refetches reviews with the token, the cafe index and "0" as the third argument, replaces the
	 * bean's reply list in place, and rebuilds the review section by running onProcForMemoryTrack
	 * again.
	 */
	private void onReviewList(final CafeInfoBean cafeinfoBean) {
		String[] args = new String[3];
		args[0] = ShareClass.TOKEN;
		args[1] = g_cafeIdx;
		args[2] = Integer.toString(0);

		WebServerRequest.getReviewList(this, args, new IfReturnWithString()    {
			@Override
			public void onReturnTrue(ShareClass.MODE_TYPE mode_type, String result) {
				ArrayList<ReplyBean> arrayList = ParsingArray.getReviewList(CafeGuideActivity.this, result);
				cafeinfoBean.getReplyList().clear();
				cafeinfoBean.getReplyList().addAll(arrayList);
				onProcForMemoryTrack(cafeinfoBean);
			}
		});
	}

	/**
	 * Sets up the collapsible review panel, the 18-icon rating picker, the submit button and the
	 * reply list. It runs once from the info callback and again after each successful review
	 * through onReviewList, each time reattaching listeners and rebuilding the list.
	 */
	private void onProcForMemoryTrack(final CafeInfoBean cafeinfoBean) {
		final ImageView ivTrackMemory = (ImageView)findViewById(R.id.ivTrackMemory);
		ivTrackMemory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(findViewById(R.id.llExtraForMemoryTrack).getVisibility() == View.VISIBLE) {
					ivTrackMemory.setImageResource(R.drawable.gray_line_arrow_up);
					findViewById(R.id.llExtraForMemoryTrack).setVisibility(View.GONE);
				}
				else if(findViewById(R.id.llExtraForMemoryTrack).getVisibility() == View.GONE) {
					// Expanding needs a token; without one the login dialog opens with
					// MEMORYTRACK, whose follow-up expands the panel after a successful login.
					if(!ShareClass.TOKEN.equals("")) {
						ivTrackMemory.setImageResource(R.drawable.gray_line_arrow_down);
						findViewById(R.id.llExtraForMemoryTrack).setVisibility(View.VISIBLE);

						final ScrollView svContentList = (ScrollView)findViewById(R.id.svContentList);
						final LinearLayout llExtraForMemoryTrack = (LinearLayout)findViewById(R.id.llExtraForMemoryTrack);
					} else {
						onCreateDialogForLogin(LOGIN_OPEN_CALLER_GUIDE.MEMORYTRACK);
					}
				}
			}
		});

		/* 별점 */
		final View incReviewAdd = findViewById(R.id.incReviewAdd);
		final int[] arrIds = {
				R.id.ivReview01 , R.id.ivReview02,
				R.id.ivReview03 , R.id.ivReview04,
				R.id.ivReview05 , R.id.ivReview06,
				R.id.ivReview07 , R.id.ivReview08,
				R.id.ivReview09 , R.id.ivReview10,
				R.id.ivReview11 , R.id.ivReview12,
				R.id.ivReview13 , R.id.ivReview14,
				R.id.ivReview15 , R.id.ivReview16,
				R.id.ivReview17 , R.id.ivReview18
		};

		// Each icon captures its own index. A tap resets all 18 backgrounds to white, highlights
		// the chosen one and writes index + 1 into tvSelectedIcon, so the fourth icon stores "4";
		// that text is the rating sent on submit.
		for(int i = 0; i < arrIds.length; i++) {
			final int nSelectedIdx = i;
			((ImageView)incReviewAdd.findViewById(arrIds[i])).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 초기화
					for(int j = 0; j < arrIds.length; j++) {
						((ImageView) incReviewAdd.findViewById(arrIds[j])).setBackgroundColor(Color.parseColor("#FFFFFF"));
					}
					((TextView) findViewById(R.id.tvSelectedIcon)).setText(String.valueOf(nSelectedIdx + 1) );
					((ImageView) incReviewAdd.findViewById(arrIds[nSelectedIdx])).setBackgroundColor(Color.parseColor("#DDDDDD"));
				}
			});
		}
		Button btnReviewAdd = (Button)incReviewAdd.findViewById(R.id.btnReviewAdd);
		btnReviewAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView tvSelectedIcon = (TextView)findViewById(R.id.tvSelectedIcon);
				final EditText etReviewText = (EditText)incReviewAdd.findViewById(R.id.etReviewText);
				// A review needs a chosen icon and text that passes isAllArgumentFilled; otherwise
				// only a toast is shown and nothing is sent.
				if(tvSelectedIcon.getText().toString().equals("") || (StringUtils.isAllArgumentFilled(etReviewText.getText().toString()) == false)) {
					Toast.makeText(CafeGuideActivity.this, CafeGuideActivity.this.getResources().getString(R.string.plz_fill_required_data_in_the_form), Toast.LENGTH_SHORT).show();
					return;
				}

				// Argument order is token, cafe index, review text, then the selected icon number
				// as text.
				String[] args = new String[4];
				args[0] = ShareClass.TOKEN ;
				args[1] = g_cafeIdx ;
				args[2] = etReviewText.getText().toString();
				args[3] = tvSelectedIcon.getText().toString();

				WebServerRequest.getReviewAdd(CafeGuideActivity.this, args, new IfReturnWithString() {
					@Override
					public void onReturnTrue(ShareClass.MODE_TYPE mode_type, String result) {
						String[] reviewAdd = ParsingArray.getReviewAdd(CafeGuideActivity.this, result);
						// Only a first element of "success" shows the toast and reloads the list;
						// any other response is dropped without a message.
						if (!reviewAdd[0].equals("fail") && reviewAdd[0].equals("success")) {
							Toast.makeText(CafeGuideActivity.this, CafeGuideActivity.this.getResources().getString(R.string.text_reply_insert_ok), Toast.LENGTH_SHORT).show();
							onReviewList(cafeinfoBean);
						}
					}
				});
			}
		});

		final LinearLayout llReplyList = (LinearLayout)findViewById(R.id.llReplyList);
		// Cleared first so that a rebuild after a new review does not append the old rows again.
		llReplyList.removeAllViews();
		final int[] arrImgs = {R.drawable.review_01,R.drawable.review_02,R.drawable.review_03,R.drawable.review_04,R.drawable.review_05
				,R.drawable.review_06,R.drawable.review_07,R.drawable.review_08,R.drawable.review_09,R.drawable.review_10
				,R.drawable.review_11,R.drawable.review_12,R.drawable.review_13,R.drawable.review_14,R.drawable.review_15	,R.drawable.review_16
				,R.drawable.review_17,R.drawable.review_18};
		for(int i = 0; i < cafeinfoBean.getReplyList().size(); i++) {
			final ReplyBean reply = cafeinfoBean.getReplyList().get(i);
			final View itemView = getLayoutInflater().inflate(R.layout.inflate_layout_reply_item, null);
			ImageView ivFeel = (ImageView)itemView.findViewById(R.id.ivFeel);
			// Star counts 1 to 18 map to review_01 to review_18, and anything outside falls back
			// to the first image: "5" gives review_05, "0" or "25" gives review_01. A null count
			// leaves no image, and non-numeric text makes parseInt throw.
			if(reply.getStarCount() != null) {
				int nStarCount = Integer.parseInt(reply.getStarCount());
				if(nStarCount < 1 || nStarCount > 18) {
					nStarCount = 1;
				}
				ivFeel.setBackgroundResource(arrImgs[nStarCount-1]);
			}
			((TextView)itemView.findViewById(R.id.tvWriter)).setText(reply.getMemberName());
			// Keeps the first 10 characters of the creation date text; shorter strings are shown
			// whole.
			String strWriteDate = reply.getCreateDat().length() > 10 ? reply.getCreateDat().substring(0, 10) : reply.getCreateDat();
			((TextView)itemView.findViewById(R.id.tvWriteDate)).setText(strWriteDate);
			((TextView)itemView.findViewById(R.id.tvReviewText)).setText(reply.getReviewText());
			llReplyList.addView(itemView);
		}
		((Button)findViewById(R.id.btnMore)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> hmCafeInfo = new HashMap<String, String>();
				hmCafeInfo.put("cafe_name", cafeinfoBean.getCafeName());
				hmCafeInfo.put("cafe_idx", cafeinfoBean.getIdx());
				IntentUtils.onActionNextActivity(CafeGuideActivity.this, CafeReviewActivity.class, hmCafeInfo, CafeGuideActivity.this);
				Toast.makeText(CafeGuideActivity.this, CafeGuideActivity.this.getResources().getString(R.string.text_progress_ing), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/*==========================================================================
	 * 즐겨찾기 삭제
	 *========================================================================*/
	private void  onDeleteForMyFavorite(String token, String cfNo, IfReturnWithString callback) {
		// Packs the token and cafe index into the two-element array that the favorite delete
		// request takes.
		String[] arrStr = new String[] {token, cfNo};
		WebServerRequest.getFavoriteCafelistDelete( act, arrStr, callback);
	}
	/*==========================================================================
	 * 즐겨찾기 추가
	 *========================================================================*/
	private void onInsertForMyFavorite(String token, String cfNo, IfReturnWithString callback) {
		// Same two-element array, in the same order, for the favorite insert request.
		String[] arrStr = new String[] {token,  cfNo};
		WebServerRequest.getFavoriteCafelistInsert( act, arrStr, callback);
	}

	/*==========================================================================
	 * 사용자 -로그-인 다이얼로그 생성
	 *========================================================================*/
	private void onCreateDialogForLogin( final LOGIN_OPEN_CALLER_GUIDE loc) {
		// 로그인 다이얼로그
		final Dialog dlgUserLogin = new Dialog(this);
		// Must precede setContentView, just as in the coupon dialog.
		dlgUserLogin.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dlgUserLogin.setContentView(R.layout.popup_user_login);

		WindowManager.LayoutParams lpWidth = dlgUserLogin.getWindow().getAttributes();
		lpWidth.width = WindowManager.LayoutParams.MATCH_PARENT;
		// Both dimensions match the parent, so the login dialog covers the whole screen.
		lpWidth.height =  WindowManager.LayoutParams.MATCH_PARENT;
		dlgUserLogin.getWindow().setAttributes(lpWidth);

		dlgUserLogin.show();

		final EditText etUserId = (EditText)dlgUserLogin.findViewById(R.id.etUserId);
		final EditText etUserPwd = (EditText)dlgUserLogin.findViewById(R.id.etUserPwd);

		Button btnLogin = (Button)dlgUserLogin.findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both fields must be filled before any login request is sent.
				if ( StringUtils.isAllArgumentFilled(etUserId.getText().toString(), etUserPwd.getText().toString()) == false) {
					Toast.makeText(CafeGuideActivity.this, CafeGuideActivity.this.getResources().getString(R.string.plz_fill_required_data_in_the_form), Toast.LENGTH_SHORT).show();
					return;
				}
				WebServerRequest.getLogin(CafeGuideActivity.this, etUserId.getText().toString(), etUserPwd.getText().toString(), new IfReturnWithString() {
					@Override
					public void onReturnTrue(ShareClass.MODE_TYPE mode_type, String result) {
						String[] loginResult = ParsingArray.getLoginResult(CafeGuideActivity.this, result);
						// The first element is "fail" or "success". A fail whose second element is
						// "password validate failed" shows the invalid-password message; any other
						// fail shows the general failure message.
						if ( loginResult[0].equals("fail")) {
							if (loginResult[1].equals("password validate failed")) {
								Toast.makeText(CafeGuideActivity.this, CafeGuideActivity.this.getResources().getString(R.string.text_invalid_password), Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(CafeGuideActivity.this, CafeGuideActivity.this.getResources().getString(R.string.text_login_fail), Toast.LENGTH_SHORT).show();
							}
						} else if (loginResult[0].equals("success")) {
							dlgUserLogin.dismiss();

							// Drops the status element by shifting everything one place left, so
							// loginResult[7] becomes arrLoginResult[6], the token; below, [0] is
							// parsed as the member number, [1] fills the name view and [5] the
							// email view.
							ShareClass.arrLoginResult = new String[loginResult.length - 1];
							for (int i = 0; i < loginResult.length - 1; i++) {
								ShareClass.arrLoginResult[i] = loginResult[i + 1];
							}
							ShareClass.TOKEN = ShareClass.arrLoginResult[6];

							Toast.makeText(CafeGuideActivity.this, CafeGuideActivity.this.getResources().getString(R.string.text_login_ok), Toast.LENGTH_SHORT).show();
							// Requires ShareClass.mainActivity and its views to exist; it updates
							// the name, email and login-state texts, removes the join layout and
							// adds the my-info menu.
							ShareClass.mainActivity.tvWorkerName.setText(ShareClass.arrLoginResult[1]);
							ShareClass.mainActivity.tvWorkerEmail.setText(ShareClass.arrLoginResult[5]);
							ShareClass.mainActivity.tvLoginState.setText(CafeGuideActivity.this.getResources().getString(R.string.btn_logout));
							ShareClass.g_isLogin = true;
							ShareClass.mainActivity.llExtra.removeView(ShareClass.mainActivity.joinLayout);
							ShareClass.mainActivity.onMenuMyinfoLayout();		//내 정보를 추가한다.

							/* 회원 No를 담고 있는 바코드를 상단 컨테츠에 포함 */
							ImageView ivBarcode = (ImageView) ShareClass.mainActivity.childViewR.findViewById(R.id.ivBarcode);
							try {
								// The member number is parsed as an int, padded to 13 through
								// StringUtils.pad, and prefixed with "9" and
								// StringUtils.getQrCheckCode; the whole string is drawn as a 150
								// by 80 CODE_128 barcode. A WriterException becomes a toast on the
								// main activity.
								String paddedNo = StringUtils.pad(Integer.parseInt(ShareClass.arrLoginResult[0]), 13);
								Bitmap bitmap = ImageUtils.encodeAsBitmap("9"+ StringUtils.getQrCheckCode(paddedNo) + paddedNo, BarcodeFormat.CODE_128, 150, 80);
								ivBarcode.setImageBitmap(bitmap);
							} catch (WriterException e) {
								new WriteException(e).onDisplayToast(ShareClass.mainActivity);
							}
							// COUPON reuses the tmp fields, so they must be set before the dialog
							// is opened with that value; MEMORYTRACK expands the review panel, and
							// POINTCARD runs nothing more.
							if (loc == LOGIN_OPEN_CALLER_GUIDE.COUPON) {
								onGetCreateCoupon(tmpBean, g_cafeIdx, tmpCouponIdx, tmpCouponView);
							} else if (loc == LOGIN_OPEN_CALLER_GUIDE.MEMORYTRACK) {
								final ImageView ivTrackMemory = (ImageView) findViewById(R.id.ivTrackMemory);
								ivTrackMemory.setImageResource(R.drawable.gray_line_arrow_down);
								findViewById(R.id.llExtraForMemoryTrack).setVisibility(View.VISIBLE);
							}
						}
					}
				});
			}
		});
		Button btnCancel = (Button)dlgUserLogin.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlgUserLogin.dismiss();
			}
		});
	}

	/**
	 * Re-checks the used and already-held states, restyling the icon and showing a toast for each,
	 * then asks yes/no. On yes it requests a new coupon with the cafe index from the cafeinfoBean
	 * field, the token and the coupon index, and on success stores it locally and updates the row.
	 */
	private void onGetCreateCoupon(final CouponBean bean, final String cafeIdx, final String strCouponIdx, final View couponItem) {
		final ImageView ivGetCoupon = (ImageView)couponItem.findViewById(R.id.ivGetCoupon);
		final TextView tvCouponSN = (TextView)couponItem.findViewById(R.id.tvCouponSN);
		final LinearLayout llCouponSN = (LinearLayout)couponItem.findViewById(R.id.llCouponSN);

		if (bean.getUseYn().equals("Y")) {
			ivGetCoupon.setBackgroundDrawable(getResources().getDrawable(R.drawable.couponused_icon));
			Toast.makeText(CafeGuideActivity.this, getResources().getString(R.string.text_coupon_get_alused), Toast.LENGTH_SHORT).show();
			return;
		}
		if(!bean.getCouponSN().equals("")) {
			ivGetCoupon.setBackgroundDrawable(getResources().getDrawable(R.drawable.coupon_icon_ok));
			Toast.makeText(CafeGuideActivity.this, getResources().getString(R.string.text_coupon_get_already), Toast.LENGTH_SHORT).show();
			return;
		}
		AlertUtil.onAlarmMessageYesNo(CafeGuideActivity.this
				, getResources().getString(R.string.text_do_you_want_to_get_a_coupon)
				, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						WebServerRequest.getNewCouponForCafe(CafeGuideActivity.this, cafeinfoBean.getIdx(), ShareClass.TOKEN, strCouponIdx
								, new IfReturnWithString() {
									@Override
									public void onReturnTrue(ShareClass.MODE_TYPE mode_type, String result) {
										String[] newCouponForCafe = ParsingArray.getNewCouponForCafe(CafeGuideActivity.this, result);
										if (newCouponForCafe[0].equals("success")) {
											// On "success", response elements 2 to 7 and the
											// coupon index are inserted into MY_COUPON in the
											// column order listed. sqlEscapeString wraps each
											// value in single quotes and doubles any quote inside,
											// so every value is stored as a SQL string literal.
											StringBuffer sb = new StringBuffer()
													.append(String.format("insert into %s (", "MY_COUPON"))
													.append(String.format("cafe_idx "))
													.append(String.format(",coupon_idx "))
													.append(String.format(",uuid_no "))
													.append(String.format(",start_date "))
													.append(String.format(",end_date "))
													.append(String.format(",use_yn "))
													.append(String.format(",reg_date "))
													.append(String.format(") values ("))
													.append(String.format("%s", DatabaseUtils.sqlEscapeString(newCouponForCafe[2])))
													.append(String.format(",%s", DatabaseUtils.sqlEscapeString(strCouponIdx)))
													.append(String.format(",%s", DatabaseUtils.sqlEscapeString(newCouponForCafe[3])))
													.append(String.format(",%s", DatabaseUtils.sqlEscapeString(newCouponForCafe[4])))
													.append(String.format(",%s", DatabaseUtils.sqlEscapeString(newCouponForCafe[5])))
													.append(String.format(",%s", DatabaseUtils.sqlEscapeString(newCouponForCafe[6])))
													.append(String.format(",%s", DatabaseUtils.sqlEscapeString(newCouponForCafe[7])))
													.append(String.format(") "));

											new DBRunner(CafeGuideActivity.this).onInsertCmd(sb.toString());
											// Element 8 is the serial. When present it is saved on
											// the bean, so later taps on this row treat the coupon
											// as held and go to QR redemption.
											if (!newCouponForCafe[8].equals("")) {
												bean.setCouponSN(newCouponForCafe[8]);
												tvCouponSN.setText(newCouponForCafe[8]);
												llCouponSN.setVisibility(View.VISIBLE);
											} else {
												llCouponSN.setVisibility(View.GONE);
											}
											ivGetCoupon.setBackgroundDrawable(getResources().getDrawable(R.drawable.coupon_icon_ok));
										}
									}
						});
					}
				});
	}

	/**
	 * Turns on the stamp slot numbered point, so 3 lights ivIcon03. Values below 1 or above 10 are
	 * ignored, and earlier slots are not touched.
	 */
	private void onMarkForStamp(int point) {
		final int[] arrIds = {R.id.ivIcon01 , R.id.ivIcon02 , R.id.ivIcon03 , R.id.ivIcon04 , R.id.ivIcon05
				, R.id.ivIcon06 , R.id.ivIcon07 , R.id.ivIcon08 , R.id.ivIcon09 , R.id.ivIcon10};

		if(point >=1 && point <= 10) {
			((ImageView)findViewById(arrIds[point -1])).setImageResource(R.drawable.point_stamp_on);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Acts only on an OK QR payment result with data. A "ret" of "0" marks the remembered
		// coupon used and shows the used icon, relying on tmpBean and tmpCouponView set by the row
		// tap that started the capture.
		if(resultCode == Activity.RESULT_OK  && data != null && requestCode == ShareClass.REQUEST_QRCODE_PAYMENT) {
			String scanData = data.getStringExtra("ret");
			if(scanData.equals("0")) {
				tmpBean.setUseYn("Y");
				ImageView ivGetCoupon = (ImageView)tmpCouponView.findViewById(R.id.ivGetCoupon) ;
				ivGetCoupon.setBackgroundDrawable(getResources().getDrawable(R.drawable.couponused_icon));
			}
		}
	}
}
