/*
 * Shows coupons as list rows, and lets the user claim a coupon from a row's download icon. getView
 * builds each row from a CouponBean and caches it per position through a weak reference; update
 * and the filter's publishResults clear that cache. A claim goes through onGetCreateCoupon: a
 * yes/no dialog, then a server request, then a local MY_COUPON insert, then an in-place update of
 * the row. getCount, getItem and getView read filtered_items, which starts as the same list as
 * original_items; ItemFilter later replaces it with a new list.
 */
package com.selnetix.kaffapoint.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.async.IfReturnWithString;
import com.selnetix.kaffapoint.comm.ParsingArray;
import com.selnetix.kaffapoint.comm.WebServerRequest;
import com.selnetix.kaffapoint.contants.ErrorCode;
import com.selnetix.kaffapoint.contants.ShareClass;
import com.selnetix.kaffapoint.database.DBRunner;
import com.selnetix.kaffapoint.exceptions.DisplayException;
import com.selnetix.kaffapoint.model.CouponBean;
import com.selnetix.kaffapoint.utils.AlertUtil;
import com.selnetix.kaffapoint.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Both original_items and filtered_items are kept, so filtering always starts from the full list
 * and never from an earlier filter result.
 */
public class CouponListAdapter extends BaseAdapter implements Filterable
{
	public interface OnItemClickListener {
		void onItemClick(View view, CouponBean cafeObject, int pos);
	}

	/**
	 * Called from a row's body click; the clicked flag lets only one call through until
	 * setClicked(false) is called or another row is built.
	 */
	private OnItemClickListener mOnItemClickListener;
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}
	private ItemFilter mFilter = new ItemFilter();
	Activity mainAct;
	SparseArray<WeakReference<View>> viewArray;
	int layout;
	/**
	 * original_items and filtered_items are the caller's list itself until the first filter result
	 * replaces filtered_items, so changes the caller makes show up after update().
	 */
	private ArrayList<CouponBean> original_items;
	private ArrayList<CouponBean> filtered_items;
	LayoutInflater inflater;
	private boolean clicked = false;
	private int lastPosition = -1;
	private Context ctx;

	public CouponListAdapter(Activity act,int layout,ArrayList<CouponBean> list)
	{
		mainAct = act;
		this.layout = layout;
		original_items = list;
		filtered_items = list;
		// The list size only sets the SparseArray's starting capacity; later positions can still
		// be added.
		this.viewArray = new SparseArray<WeakReference<View>>(this.original_items.size());
		inflater = (LayoutInflater)mainAct.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public Filter getFilter()
	{
		return mFilter;
	}
	@Override
	public int getCount()
	{
		return filtered_items.size();
	}
	@Override
	public CouponBean getItem(int i)
	{
		return filtered_items.get(i);
	}
	@Override
	public long getItemId(int i)
	{
		return 0;
	}
	public void setClicked(boolean b) {
		clicked = b;
	}
	private void setAnimation(View viewToAnimate, int position)
	{
		if (position > lastPosition) {
			viewToAnimate.startAnimation(AnimationUtils.loadAnimation(ctx, R.anim.slide_in_bottom));
			lastPosition = position;
		}
	}
	@Override
	public View getView(final int pos, View inView, ViewGroup parent)
	{
		// A cached row is returned whatever convertView is, so the row for a position is built
		// once and rebound only after update() or a new filter result clears the cache or the view
		// is collected.
		if (this.viewArray != null && this.viewArray.get(pos) != null) {
			inView = this.viewArray.get(pos).get();
			if (inView != null)
				return inView;
		}
		try {
			inView = inflater.inflate(layout, parent, false);
			final CouponBean bean = filtered_items.get(pos);
			((RelativeLayout) inView.findViewById(R.id.rlCoupon)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (!clicked && mOnItemClickListener != null) {
						clicked = true;
						mOnItemClickListener.onItemClick(view, bean, pos);
					}
				}
			});
			((TextView) inView.findViewById(R.id.tvCouponText)).setText(bean.getTitle().equals("") ?
					bean.getCouponName() : bean.getTitle());
			((TextView)inView.findViewById(R.id.tvCouponDate)).setText(String.format("%s ~ %s",
					bean.getValidDate1(), bean.getValidDate2()));
			((TextView)inView.findViewById(R.id.tvCouponDesc)).setText(bean.getContents().equals("") ?
					bean.getApplyPrdText() : bean.getContents());
			// With an empty coupon type the label depends on the discount text alone, and "100",
			// "100%" or "100 %" show the fixed free label. "P" treats couponTypeValue as a
			// percent, so "20" becomes "... : 20%", while "100" shows the free label. "W" adds an
			// amount suffix, "G" shows an extra product, and any other type falls back to the
			// discount.
			TextView tvCouponDC = (TextView)inView.findViewById(R.id.tvCouponDC);
			String strType = bean.getCouponType();
			if (strType.equals(""))
			{
				if ( bean.getDiscount().equals("100")
						|| bean.getDiscount().equals("100%")
						|| bean.getDiscount().equals("100 %"))
				{
					tvCouponDC.setText("무료쿠폰");
				}
				else
					tvCouponDC.setText("할인율 : " + bean.getDiscount());
			}
			else if(strType.equals("P"))
			{
				if (bean.getCouponTypeValue().equals("100"))
					tvCouponDC.setText("무료쿠폰");
				else
					tvCouponDC.setText("할인율 : " + bean.getCouponTypeValue() + "%");
			}
			else if(strType.equals("W"))
				tvCouponDC.setText("할인금액 : " + bean.getCouponTypeValue() + "원");
			else if(strType.equals("G"))
				tvCouponDC.setText("추가상품 : " + bean.getCouponTypeValue());
			else
				tvCouponDC.setText("할인율 : " + bean.getDiscount());
			int iCreate = Integer.parseInt(StringUtils.null2string(bean.getCreateCount(),"0"));
			int iDown = Integer.parseInt(StringUtils.null2string(bean.getDownCount(),"0"));
			// The remaining count is clamped at zero: created 10 and downloaded 12 gives 0, not
			// -2.
			int iRemain = iCreate - iDown<0?0:iCreate - iDown;
			TextView tvCouponCount = (TextView)inView.findViewById(R.id.tvCouponCount);
			// An empty or "0" create count means unlimited stock, so the remaining count is not
			// shown and stock never ends the coupon.
			boolean bInfinity = bean.getCreateCount().equals("") || bean.getCreateCount().equals("0");
			if (bInfinity)
				tvCouponCount.setText("발행수량제한없음");
			else
				tvCouponCount.setText("남은쿠폰 : " + iRemain + "(총수량 : " + iCreate + ")");
			// The dates are compared as strings against today's value, so the range is inclusive
			// at both ends. Lexicographic order matches date order only when both sides use the
			// same fixed-width digit format.
			boolean isCouponEnd = !(StringUtils.getYYYYMMDD().compareTo(bean.getValidDate1()) >= 0 &&
					StringUtils.getYYYYMMDD().compareTo(bean.getValidDate2()) <= 0);
			// outside the valid date range
			final boolean bOutOfDate = isCouponEnd;
			// A coupon inside its dates still counts as ended when a limited stock is used up;
			// bOutOfDate keeps the date-only result for its own message.
			if (!isCouponEnd)
				isCouponEnd = (iRemain <= 0 && !bInfinity);
			// The icon shows the ended image for an out-of-date coupon or for used-up limited
			// stock. A row with a serial number replaces this image further down.
			ImageView ivGetCoupon = (ImageView)inView.findViewById(R.id.ivGetCoupon);
			ivGetCoupon.setBackgroundResource(isCouponEnd?R.drawable.couponend_icon:R.drawable.icon_coupon_down);
			final boolean bCouponEnd = isCouponEnd;
			final View itemView = inView;
			// Checks run in a fixed order: already used, out of date, stock used up (only when no
			// serial is held and the user is logged in), not logged in. Only then does the claim
			// begin. A coupon that already has a serial skips the stock check, so
			// onGetCreateCoupon can show the already-received message.
			ivGetCoupon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(bean.getUseYn().equals("Y")) {
						Toast.makeText(mainAct, mainAct.getResources().getString(R.string.text_coupon_get_alused), Toast.LENGTH_SHORT).show();
						return;
					}
					if(bOutOfDate) {
						Toast.makeText(mainAct, mainAct.getResources().getString(R.string.text_coupon_date_end), Toast.LENGTH_SHORT).show();
						return;
					}

					if(bCouponEnd&&bean.getCouponSN().equals("")&&!ShareClass.TOKEN.equals("")) {
						Toast.makeText(mainAct, mainAct.getResources().getString(R.string.text_coupon_coupon_count_end), Toast.LENGTH_SHORT).show();
						return;
					}

					if(ShareClass.TOKEN.equals("")) {
						Toast.makeText(mainAct, mainAct.getResources().getString(R.string.text_you_need_to_login), Toast.LENGTH_SHORT).show();
						return;
					}

					onGetCreateCoupon(bean, bean.getCafeIdx(), bean.getCouponIdx(), itemView);
				}
			});
			LinearLayout llCouponSN = (LinearLayout)inView.findViewById(R.id.llCouponSN);
			TextView tvCouponSN = (TextView)inView.findViewById(R.id.tvCouponSN);
			String strSN = bean.getCouponSN();
			// A non-empty serial means the coupon is already held, so the serial row is shown and
			// the icon changes to used or received depending on useYn.
			if(!strSN.equals("")) {
				tvCouponSN.setText(strSN);
				llCouponSN.setVisibility(View.VISIBLE);
				if(bean.getUseYn().equals("Y"))  ivGetCoupon.setBackgroundDrawable(mainAct.getResources().getDrawable(R.drawable.couponused_icon));
				else                             ivGetCoupon.setBackgroundDrawable(mainAct.getResources().getDrawable(R.drawable.coupon_icon_ok));
			}
			else
				llCouponSN.setVisibility(View.GONE);
			((TextView)inView.findViewById(R.id.tvCafeName)).setText(bean.getCafeName());
			((TextView)inView.findViewById(R.id.tvDistance)).setVisibility(View.GONE);
			((TextView)inView.findViewById(R.id.tvAddress)).setText(bean.getAddress().length() > 27 ?
					bean.getAddress().substring(0, 25) + "..." : bean.getAddress());
			// Building any row clears the click guard, so item clicks work again after a rebind.
			clicked = false;
		} catch (Exception ex) {
			new DisplayException(ErrorCode.GETVIEWFORCOUPONCAFELIST, ex).onDisplayToast(mainAct);
		} finally {
			// The row is cached in finally, so a row whose binding threw partway is still stored
			// and returned for that position later.
			this.viewArray.put(pos, new WeakReference<View>(inView));
		}
		return inView;
	}
	/**
	 * Repeats the used and already-held checks, because the bean may have changed since the row's
	 * listener was set. It then asks for confirmation and sends the request with the global token.
	 * The view lookups are taken from the row passed in, so the result is drawn into that row and
	 * not into a fresh one.
	 */
	private void onGetCreateCoupon(final CouponBean bean, final String strCafeIdx, final String strCouponIdx,View itemView)
	{
		final ImageView ivGetCoupon = (ImageView)itemView.findViewById(R.id.ivGetCoupon);
		final TextView tvCouponSN = (TextView)itemView.findViewById(R.id.tvCouponSN);
		final LinearLayout llCouponSN = (LinearLayout)itemView.findViewById(R.id.llCouponSN);
		if(bean.getUseYn().equals("Y")) {
			ivGetCoupon.setBackgroundDrawable(mainAct.getResources().getDrawable(R.drawable.couponused_icon));
			Toast.makeText(mainAct, mainAct.getResources()
					.getString(R.string.text_coupon_get_alused), Toast.LENGTH_SHORT).show();
			return;
		}
		if(!bean.getCouponSN().equals("")) {
			ivGetCoupon.setBackgroundDrawable(mainAct.getResources().getDrawable(R.drawable.coupon_icon_ok));
			Toast.makeText(mainAct, mainAct.getResources()
					.getString(R.string.text_coupon_get_already), Toast.LENGTH_SHORT).show();
			return;
		}
		AlertUtil.onAlarmMessageYesNo(mainAct, mainAct.getResources()
						.getString(R.string.text_do_you_want_to_get_a_coupon)
				, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//쿠폰의 여유가 있다면 쿠폰을 받는다.
						WebServerRequest.getNewCouponForCafe(mainAct, bean.getCafeIdx(), ShareClass.TOKEN
								, strCouponIdx, new IfReturnWithString() {
									@Override
									public void onReturnTrue(ShareClass.MODE_TYPE mode, String netData) {
										// The parsed array is read by position: element 0 is the
										// status, elements 2 to 7 fill cafe_idx, uuid_no,
										// start_date, end_date, use_yn and reg_date, and element 8
										// is the serial. coupon_idx comes from the argument, not
										// from the response.
										String[] arrData = ParsingArray.getNewCouponForCafe(mainAct, netData);
										if (arrData[0].equals("success")) {
											StringBuffer sb = new StringBuffer();
											// Each value goes through
											// DatabaseUtils.sqlEscapeString, which wraps it in
											// single quotes and doubles any quote inside it, so
											// the values stay literals in the built statement.
											sb.append(String.format("insert into %s (", "MY_COUPON"))
													.append(String.format("cafe_idx "))
													.append(String.format(",coupon_idx ")).append(String.format(",uuid_no ")).append(String.format(",start_date "))
													.append(String.format(",end_date ")).append(String.format(",use_yn "))
													.append(String.format(",reg_date ")).append(String.format(") values ("))
													.append(String.format("%s", DatabaseUtils.sqlEscapeString(arrData[2])))
													.append(String.format(",%s", DatabaseUtils.sqlEscapeString(strCouponIdx)))
													.append(String.format(",%s", DatabaseUtils.sqlEscapeString(arrData[3]))).append(String.format(",%s", DatabaseUtils.sqlEscapeString(arrData[4])))
													.append(String.format(",%s", DatabaseUtils.sqlEscapeString(arrData[5]))).append(String.format(",%s", DatabaseUtils.sqlEscapeString(arrData[6])))
													.append(String.format(",%s", DatabaseUtils.sqlEscapeString(arrData[7]))).append(String.format(") "));
											DBRunner db = new DBRunner(mainAct);
											db.onInsertCmd(sb.toString());

											// Storing the serial on the bean makes a later getView
											// rebuild show it, and makes a second click stop at
											// the already-received check.
											if (!arrData[8].equals("")) {
												bean.setCouponSN(arrData[8]);
												tvCouponSN.setText(arrData[8]);
												llCouponSN.setVisibility(View.VISIBLE);
											} else
												llCouponSN.setVisibility(View.GONE);

											ivGetCoupon.setBackgroundDrawable(mainAct.getResources()
													.getDrawable(R.drawable.coupon_icon_ok));
										}
									}
								});
					}
				});
	}
	/**
	 * Clearing the cache first is needed, because getView would otherwise keep returning the old
	 * rows after the data changes.
	 */
	public void update()
	{
		viewArray.clear();
		notifyDataSetChanged();
	}
	private class ItemFilter extends Filter
	{
		@Override
		protected FilterResults performFiltering(CharSequence constraint)
		{
			// Matching is a lower-cased substring test on coupon name or coupon idx: "abc" matches
			// "ABCD". An empty constraint matches every item, since contains("") is true. Android
			// runs performFiltering on a worker thread and publishResults on the UI thread.
			String filterString = constraint.toString().toLowerCase();
			FilterResults results = new FilterResults();
			final List<CouponBean> list = original_items;
			int count = list.size();
			final List<CouponBean> nlist = new ArrayList<CouponBean>(count);
			String filterableString01="", filterableString02="";
			for (int i = 0; i < count; i++) {
				filterableString01 = list.get(i).getCouponName();
				filterableString02 = list.get(i).getCouponIdx();
				if (filterableString01.toLowerCase().contains(filterString) ||
						filterableString02.toLowerCase().contains(filterString)) {
					nlist.add(list.get(i));
				}
			}
			results.values = nlist;
			results.count = nlist.size();
			return results;
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results)
		{
			// The result goes to filtered_items, which getCount, getItem and getView read; cached
			// rows are dropped since positions now map to other items.
			filtered_items = (ArrayList<CouponBean>) results.values;
			viewArray.clear();
			notifyDataSetChanged();
		}
	}
	/**
	 * Cuts only when the text is longer than iCut, and adds "..." after the cut: ("abcdef", 3)
	 * gives "abc...", while ("abc", 3) is returned unchanged.
	 */
	public String getStringCrop(String strData,int iCut)
	{
		if(strData.length() > iCut)
			return strData.substring(0,iCut) + "...";
		else
			return strData;
	}
}
