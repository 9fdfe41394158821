/*
 * Builds event rows from BoardVO items: each row shows a title, a period, a plain-text
 * description, the cafe name, the distance, a shortened address and a thumbnail, and a tap on a
 * row is reported through OnItemClickListener. ItemFilter picks items from original_items whose
 * title or number contains the constraint, ignoring case, and then update() makes getView rebuild
 * every row. One clicked flag, shared by all rows, blocks repeat taps until setClicked(false) is
 * called or getView builds another row. Rows are cached under weak references, so a row the
 * garbage collector has reclaimed is inflated again.
 */
package com.selnetix.kaffapoint.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.etsy.android.grid.util.DynamicHeightImageView;
import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.contants.ErrorCode;
import com.selnetix.kaffapoint.exceptions.DisplayException;
import com.selnetix.kaffapoint.model.BoardVO;
import com.selnetix.kaffapoint.utils.ImageUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for event rows. Rows come from filtered_items and are cached per position; a
 * published filter result clears the cache.
 */
public class EventListAdapter extends BaseAdapter implements Filterable {

    private ItemFilter mFilter = new ItemFilter();
    private OnItemClickListener mOnItemClickListener;

    /**
     * original_items is the full list that the filter always searches. filtered_items is what
     * getCount, getItem and getView read. The constructor sets both to the same list, so they are
     * one object until a filter result is published.
     */
    private ArrayList<BoardVO> original_items;
    private ArrayList<BoardVO> filtered_items;
    /**
     * Shared by every row: it turns true once a tap is delivered, and from then on taps on any row
     * are ignored.
     */
    private boolean clicked = false;
    private Context ctx;
    private int lastPosition = -1;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, BoardVO beanObj, int position);
    }

    Activity mainAct;
    int layout;
    LayoutInflater inflater;

    public EventListAdapter(Activity mainAct, int layout, ArrayList<BoardVO> items) {
        this.mainAct = mainAct;
        this.layout = layout;
        this.original_items = items;
        this.filtered_items = items;

        viewArray = new SparseArray<WeakReference<View>>(original_items.size());
        inflater = (LayoutInflater) this.mainAct.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Counts filtered_items, so a published filter result changes the row count.
     */
    public int getCount() {
        return filtered_items.size();
    }


    public BoardVO getItem(int position) {
        return filtered_items.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    private void setAnimation(View view, int position) {
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(ctx, R.anim.slide_in_bottom);
            view.startAnimation(animation);
            lastPosition = position;
        }
    }

    // Cache of already built row views, keyed by position
    SparseArray<WeakReference<View>> viewArray;

    public View getView(final int pos, View convertView, ViewGroup parent) {
        // A cached row is returned as it is, whatever convertView the list offers. A position is
        // rebuilt only after update() clears the cache or after its weak reference has been
        // cleared.
        if (viewArray != null && viewArray.get(pos) != null) {
            convertView = viewArray.get(pos).get();
            if (convertView != null) {
                return convertView;
            }
        }
        try {
            // Each build inflates a fresh view and never reuses convertView. The finished view is
            // cached for this position in the finally block.
            convertView = inflater.inflate(layout, parent, false);
            final BoardVO bean = filtered_items.get(pos);
            LinearLayout llEvent = (LinearLayout) convertView.findViewById(R.id.llEvent);
            llEvent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is set only when a listener exists, so with no listener taps never
                    // block.
                    if (!clicked) {
                        if (mOnItemClickListener != null) {
                            clicked = true;
                            mOnItemClickListener.onItemClick(v, bean, pos);
                        }
                    }
                }
            });

            TextView tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            if (bean.getTitle().equals("")) {
                bean.getTitle();
            }
            tvTitle.setText(bean.getTitle());

            TextView tvTime = (TextView) convertView.findViewById(R.id.tvEventTime);
            String strTime = String.format("이벤트 기간 : %s ~ %s", bean.getStart_date(), bean.getEnd_date());
            tvTime.setText(strTime);

            TextView tvDescription = (TextView) convertView.findViewById(R.id.tvDescription);

            String strContents = bean.getContents();
            String description = "";

            // A null body leaves the description empty. Otherwise the HTML is turned into plain
            // text, using compact mode on API 24 and later, and then cut by getStringCrop to 250
            // characters plus "...".
            if (strContents != null) {
                String label = "";
                final int FORMAT_OPTIONS = Html.FROM_HTML_MODE_COMPACT;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    label = Html.fromHtml(strContents, FORMAT_OPTIONS).toString();
                } else {
                    label = Html.fromHtml(strContents).toString();
                }
                description = getStringCrop(label, 250);
            }

            tvDescription.setText(description);

            TextView tvCafeName = (TextView) convertView.findViewById(R.id.tvCafeName);

            String strCafeName = bean.getCafe_name();
            tvCafeName.setText("by " + strCafeName);

            TextView tvDistance = (TextView) convertView.findViewById(R.id.tvDistance);

            // An empty distance leaves the text as it was inflated. Any other value is parsed and
            // shown to two decimals, so "1.234" becomes "1.23km". A non-numeric value throws, and
            // the build ends in the catch block.
            if (!bean.getDistance().equals("")) {
                String strDistance = String.format("%.2f", Double.parseDouble(bean.getDistance())) + "km";
                tvDistance.setText(strDistance);
            }


            TextView tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);

            String strAddress = "";
            String strCafeAddress = bean.getAddress();
            // An address of up to 27 characters is shown whole. A longer one keeps its first 25
            // characters plus "...", so a 30-character address is shown as 28 characters.
            if (strCafeAddress.length() > 27) {
                strAddress = strCafeAddress.substring(0, 25) + "...";
            } else {
                strAddress = strCafeAddress;
            }
            tvAddress.setText(strAddress);

            DynamicHeightImageView ivImage = (DynamicHeightImageView) convertView.findViewById(R.id.ivImage);

            String strUrl = bean.getThumb_url();

            if (strUrl != null) {
                ivImage.setVisibility(View.VISIBLE);
                if (strUrl.indexOf("http://") < 0 && strUrl.indexOf("https://") < 0) {
                    strUrl = "http://www.coffeestamp.example/file/cafe/" + bean.getCafe_no() + "/event/" + strUrl;
                }

                ImageUtils.onSetBitmapFromUrl(mainAct, ivImage, strUrl);
                Log.d("checkImageUrl", strUrl);
            } else {
                ivImage.setVisibility(View.GONE);
            }
            // Building any row turns taps back on, so an earlier tap stops blocking once the list
            // builds a row again.
            clicked = false;
        } catch (Exception e) {
            // Any failure while filling the row, such as a parse error, shows an error toast. The
            // view, even if only partly filled, is still returned.
            new DisplayException(ErrorCode.GETVIEWFORCOUPONCAFELIST, e).onDisplayToast(mainAct);
        } finally {
            // This runs on both the normal path and the error path, so a partly filled view is
            // also reused for this position until update() clears the cache.
            viewArray.put(pos, new WeakReference<View>(convertView));
        }
        return convertView;
    }

    /**
     * The cache must be cleared before notifying. Cached rows are keyed by position, so after the
     * list changes an old cache would return rows built for different items.
     */
    public void update() {
        viewArray.clear();
        notifyDataSetChanged();
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // An empty constraint matches every item, because contains("") is true. A constraint
            // of "LATTE" becomes "latte" and matches a title such as "Iced Latte Day".
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            // The search runs over original_items, not over the last result, so each new
            // constraint filters the full list.
            List<BoardVO> list = original_items;

            int count = list.size();
            final List<BoardVO> nlist = new ArrayList<BoardVO>(count);

            String filterableString;
            String filterableStringId;

            for (int i = 0; i < count; i++) {
                filterableString = list.get(i).getTitle();
                filterableStringId = list.get(i).getNo();
                if (filterableString.toLowerCase().contains(filterString) || filterableStringId.toLowerCase().contains(filterString)) {
                    nlist.add(list.get(i));
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Stores the matches and clears the row cache, so getCount and getView show them.
            filtered_items = (ArrayList<BoardVO>) results.values;
            update();
        }

    }

    /**
     * Text of up to nMaxLen characters is returned unchanged. Longer text keeps its first nMaxLen
     * characters plus "...", so with 250 a 300-character text becomes 253 characters. strInput
     * must not be null.
     */
    public String getStringCrop(String strInput, int nMaxLen) {
        int nLen = nMaxLen;
        String strRet = "";

        if (strInput.length() > nLen) {
            strRet = strInput.substring(0, nLen) + "...";
        } else {
            strRet = strInput;
        }

        return strRet;
    }

}
