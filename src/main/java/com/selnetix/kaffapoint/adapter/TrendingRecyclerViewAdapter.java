/*
 * Binds a list of cafe menu entries to rows that show a thumbnail, a title, a sale price, a
 * struck-through original price and a discount percentage. onCreateViewHolder inflates one row
 * layout, and DataObjectHolder caches that row's views. onBindViewHolder fills the cached views
 * from the list, and deleteItem edits the same list in place with a remove animation. Taps go to
 * the one registered OnItemClickListener behind an adapter-wide clicked flag: after one dispatch,
 * further taps on any row are dropped until setClicked(false) is called or any row is bound again.
 */
package com.selnetix.kaffapoint.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.model.CafeMenuVO;
import com.selnetix.kaffapoint.utils.ImageUtils;
import com.selnetix.kaffapoint.utils.StringUtils;

import java.util.ArrayList;

public class TrendingRecyclerViewAdapter extends RecyclerView
		.Adapter<TrendingRecyclerViewAdapter.DataObjectHolder> {
	private static String LOG_TAG = "MyRecyclerViewAdapter";
	Activity main;
	private Context context;
	private OnItemClickListener mOnItemClickListener;
	Typeface fonts1, fonts2, fonts3, fonts4, fonts5;
	/**
	 * True once a tap has been dispatched, and shared by all rows, so it blocks dispatches from
	 * every row until it is reset.
	 */
	private boolean clicked = false;


	public interface OnItemClickListener {
		void onItemClick(View view, CafeMenuVO viewModel, int pos);
	}

	public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
		this.mOnItemClickListener = mItemClickListener;
	}

	public void setClicked(final boolean clicked) {
		this.clicked = clicked;
	}
	/**
	 * Looks up each row's views once at inflation so that binding only sets values; the
	 * strike-through flag is set here, so it stays on through every rebind.
	 */
	public static class DataObjectHolder extends RecyclerView.ViewHolder {
		ImageView image,fav1,fav2;
		TextView title,price,cutprice, discount;
		RatingBar ratingbar;
		LinearLayout lyt_parent;
		LinearLayout lldiscount, llfav;
		public DataObjectHolder(View itemView) {
			super(itemView);
			image = (ImageView) itemView.findViewById(R.id.image);
			title = (TextView) itemView.findViewById(R.id.title);
			price = (TextView) itemView.findViewById(R.id.price);
			cutprice = (TextView) itemView.findViewById(R.id.cutprice);
			discount = (TextView) itemView.findViewById(R.id.discount);
			lyt_parent = (LinearLayout) itemView.findViewById(R.id.lyt_parent);
			lldiscount = (LinearLayout) itemView.findViewById(R.id.lldiscount);
			llfav = (LinearLayout) itemView.findViewById(R.id.llfav);
			// line through the cutprice
			cutprice.setPaintFlags(cutprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG );


			fav1 = (ImageView) itemView.findViewById(R.id.fav1);
			fav2 = (ImageView) itemView.findViewById(R.id.fav2);
		}
	}
	/**
	 * Stored by reference from the constructor, so deleteItem also removes the entry from the
	 * caller's list.
	 */
	private ArrayList<CafeMenuVO> bean;

	public TrendingRecyclerViewAdapter(Activity main, Context context,
									   ArrayList<CafeMenuVO> bean) {
		this.main = main;
		this.context = context;
		this.bean = bean;
		
	}

	@Override
	public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
		View view = layoutInflater.inflate(R.layout.inflate_layout_cafe_menu_info, parent, false);
		DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
		return dataObjectHolder;
	}

	@Override
	public void onBindViewHolder(final DataObjectHolder holder, final int position) {
		// The click listener reads the holder's current adapter position, so after a deleteItem
		// without a full rebind the reported position still matches the tapped row.
		final CafeMenuVO cafeMenu = bean.get(position);

		String thumb_url = cafeMenu.getThumb_url();

		// relative thumbnail paths are resolved against the cafe's product folder
		if(thumb_url.indexOf("http://") < 0 && thumb_url.indexOf("https://") < 0)
		{
			String cafeNo = cafeMenu.getCafe_no();
			thumb_url = "http://www.beanhouse.example/file/cafe/"+cafeNo+"/product/"+thumb_url;
		}
		
		ImageUtils.onSetBitmapFromUrl(context, holder.image, thumb_url);

		// Integer.parseInt throws NumberFormatException on text that is not a plain integer, such
		// as a decimal price.
		int price = Integer.parseInt(StringUtils.null2string(cafeMenu.getPrice(), "0"));
		int priceDc = Integer.parseInt(StringUtils.null2string(cafeMenu.getPrice_dc(), "0"));

		int priceDiscount = 0;
		if(price != 0) {
			// Percent off, truncated by integer division: a price of 3000 and a sale price of 2000
			// give 1000 * 100 / 3000 = 33. A zero price skips the division and shows 0%.
			priceDiscount = ((price - priceDc) * 100 / price);
		}
		// Equal prices mean no discount, so the badge and the struck price are hidden. Both are
		// set back to VISIBLE otherwise, because a recycled holder may still have them hidden from
		// an earlier row.
		if (price == priceDc){
			holder.lldiscount.setVisibility(View.GONE);
			holder.cutprice.setVisibility(View.GONE);
		} else {
			holder.lldiscount.setVisibility(View.VISIBLE);
			holder.cutprice.setVisibility(View.VISIBLE);
		}

		holder.title.setText(cafeMenu.getTitle());
		// The raw price strings are displayed, not the parsed integers.
		holder.price.setText(cafeMenu.getPrice_dc());
		holder.cutprice.setText(cafeMenu.getPrice());
		holder.discount.setText(priceDiscount + "%");
		holder.llfav.setVisibility(View.GONE);

		holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Setting clicked before the callback runs means a second tap is ignored even if
				// the callback returns at once.
				if (!clicked) {
					if (mOnItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
						clicked = true;
						mOnItemClickListener.onItemClick(view, cafeMenu, holder.getAdapterPosition());
					}
				}
			}
		});
		// Every bind turns clicks back on, so a row scrolling into view lifts the gate for all
		// rows.
		clicked = false;
	}

	
	/**
	 * notifyItemRemoved keeps the remove animation; other rows are not rebound, but clicks report
	 * their current adapter position.
	 */
	public void deleteItem(int index) {
		// An out-of-range index throws IndexOutOfBoundsException before any notification is sent.
		bean.remove(index);
		notifyItemRemoved(index);
	}

	@Override
	public int getItemCount() {
		return bean.size();
	}
}
