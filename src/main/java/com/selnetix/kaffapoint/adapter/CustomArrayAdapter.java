/*
 * Shows a list of image names or addresses, one image per row, through ImageUtils. Entries that
 * are not already http or https addresses are completed with a fixed base address and the cafe
 * code given to the constructor. Built rows are cached per position through weak references and
 * returned as they are until the view is collected.
 */
package com.selnetix.kaffapoint.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.utils.ImageUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CustomArrayAdapter extends ArrayAdapter<String>
{
    Context context;
    ArrayList<String> arrList;
    /**
     * Holds the cafe code, which goes into the path of every relative image name.
     */
    String g_cafeIdx = "0";
    SparseArray<WeakReference<View>> viewArray;
    private LayoutInflater mInflater;

    public CustomArrayAdapter(Activity siteContext, ArrayList<String> iList,String strCode)
    {
        super(siteContext, R.layout.inflate_layout_hlv_view_item, iList);
        this.context=siteContext;
        this.arrList=iList;
        this.g_cafeIdx = strCode;
        this.viewArray = new SparseArray<WeakReference<View>>(arrList.size());
        mInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View row, ViewGroup parent)
    {
        // The cache ignores the recycled row passed in, so each position is inflated and loaded
        // once while its view stays reachable.
        if (this.viewArray != null && this.viewArray.get(position) != null) {
            row = this.viewArray.get(position).get();
            if (row != null)
                return row;
        }
        try {
            int layoutId = R.layout.inflate_layout_hlv_view_item;
            // Inflate a view template
            row = mInflater.inflate(layoutId, parent, false);

            ImageView iv = (ImageView)row.findViewById(R.id.ivItem);

            // A name such as "a.jpg" with code "7" becomes the base address, then 7, then the cafe
            // folder, then a.jpg. Entries already holding an http or https address are used as
            // given.
            String strUrl = getItem(position);
            // relative names are resolved against the cafe's image folder
            if (strUrl.indexOf("http://") < 0 && strUrl.indexOf("https://") < 0)
                strUrl = "http://www.cafe-images.example/file/cafe/" + g_cafeIdx + "/cafe/" + strUrl;
            ImageUtils.onSetBitmapFromUrl(context, iv, strUrl);
            // A row is cached only after the image call returns, so a row that failed to bind is
            // built again next time.
            this.viewArray.put(position, new WeakReference<View>(row));
        } catch (Exception e) {
            Log.e("CustomArrayAdapter", "Failed to build row " + position, e);
            // A failure after inflation returns the partly bound row. If inflation itself threw,
            // row is still the value passed in, and only a null there is rethrown.
            if (row == null)
                throw new RuntimeException(e);
        }
        return row;
    }
}
