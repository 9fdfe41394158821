/*
 * Looks up the row's ImageView (R.id.ivItem) once, when the holder is created, so that binding a
 * row needs no further lookup.
 */
package com.selnetix.kaffapoint.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.selnetix.kaffapoint.R;

/**
 * Holds the image of one inflate_layout_hlv_view_item row.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder
{
    protected ImageView imageview;

    public RecyclerViewHolder(View view)
    {
        super(view);
        imageview = (ImageView)view.findViewById(R.id.ivItem);
    }
}
