/*
 * Lists AddressBean items, one text per row showing the third address part. A tap is reported
 * through OnItemClickListener with the item and its position. The filter from getFilter matches
 * the constraint, ignoring case, against the first and second address parts of original_items. It
 * publishes the matches into filtered_items, which getItemCount and onBindViewHolder read. A
 * shared clicked flag blocks further taps after one is delivered, until setClicked(false) is
 * called or the next bind runs.
 */
package com.selnetix.kaffapoint.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.model.AddressBean;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

public class PostCodeGridAdapter extends RecyclerView.Adapter<PostCodeGridAdapter.ViewHolder> implements Filterable {

    /**
     * The constructor replaces both initial lists with its own list, so the two start as the same
     * object. The filter always searches original_items.
     */
    private List<AddressBean> original_items = new ArrayList<AddressBean>();
    private List<AddressBean> filtered_items = new ArrayList<AddressBean>();
    private ItemFilter mFilter = new ItemFilter();
    private OnItemClickListener mOnItemClickListener;

    private boolean clicked = false;
    private Context ctx;
    private int lastPosition = -1;

    public PostCodeGridAdapter(Context context, List<AddressBean> items) {
        this.ctx = context;
        this.original_items = items;
        this.filtered_items = items;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, AddressBean obj, int position);
    }

    @Override
    public PostCodeGridAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_postcode, parent, false);
        PostCodeGridAdapter.ViewHolder vh = new PostCodeGridAdapter.ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(PostCodeGridAdapter.ViewHolder holder, final int position) {
        // This reads the filtered list, so positions refer to the last published filter result.
        final AddressBean c = filtered_items.get(position);

        holder.postcode.setText(c.getAddr3());
        Currency.getInstance(Locale.KOREA).getSymbol();

        holder.postcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap is delivered only when no earlier tap is blocking and a listener is set.
                // The position passed on is the one captured at bind time.
                if (!clicked) {
                    if (mOnItemClickListener != null) {
                        clicked = true;
                        mOnItemClickListener.onItemClick(view, c, position);
                    }
                }
            }
        });
        // Each bind turns taps back on, so binding any row, for example while scrolling, ends the
        // block set by an earlier tap.
        clicked = false;

    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    /**
     * A row is animated only when its position is beyond the furthest one animated so far, so
     * scrolling back up does not replay the animation.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(ctx, R.anim.slide_in_bottom);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return filtered_items.size();
    }

    /**
     * Ids equal positions, so an item's id changes when a filter result moves it.
     */
    public long getItemId(int position) {
        return position;
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // An empty constraint keeps every item, because contains("") is true. "SEOUL" and
            // "seoul" match the same items.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            List<AddressBean> list = original_items;

            int count = list.size();
            final List<AddressBean> nlist = new ArrayList<AddressBean>(count);

            String filterableString;
            String filterableStringId;

            for (int i = 0; i < count; i++) {
                filterableString = list.get(i).getAddr1();
                filterableStringId = list.get(i).getAddr2();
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
            // Replaces the shown list and redraws every row. Positions captured by earlier binds
            // still point into the old list until those rows are bound again.
            filtered_items = (List<AddressBean>) results.values;
            notifyDataSetChanged();
        }

    }

    /**
     * Holds the row's postcode TextView, looked up once for each created view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView postcode;
        public ViewHolder(View view) {
            super(view);
            postcode = (TextView) view.findViewById(R.id.postcode);
        }
    }
}
