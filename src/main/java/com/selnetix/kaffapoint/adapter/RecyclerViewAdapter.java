/*
 * Fills a RecyclerView with images. Each row inflates inflate_layout_hlv_view_item, and each bind
 * passes the item's Data_Model image URL to ImageUtils to load into the holder's imageview.
 */
package com.selnetix.kaffapoint.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.model.Data_Model;
import com.selnetix.kaffapoint.utils.ImageUtils;

import java.util.ArrayList;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {


    private Context context;
    private ArrayList<Data_Model> arrayList;

    public RecyclerViewAdapter(Context context, ArrayList<Data_Model> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        if (arrayList != null) {
            return arrayList.size();
        }

        return 0;
    }


    @Override
    public void onBindViewHolder(RecyclerViewHolder recyclerViewHolder, int i) {

        Data_Model mdata_model = arrayList.get(i);

        // The URL is passed on every bind, so a recycled holder is given its new item's URL.
        ImageUtils.onSetBitmapFromUrl(context,recyclerViewHolder.imageview,mdata_model.getImageUrl());

    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with attachToRoot false, so RecyclerView attaches the row itself. The layout's
        // root must be a ViewGroup for the cast to work.
        ViewGroup mViewGroup = (ViewGroup) LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.inflate_layout_hlv_view_item, viewGroup, false);

        RecyclerViewHolder mViewHolder = new RecyclerViewHolder(mViewGroup);
        return mViewHolder;

    }



}
