/*
 * Binds cafe records into CustomViewHolder rows and opens CafeGuideActivity when a row is tapped.
 * Each row shows a shortened name, weekday and weekend hours, the distance, a shortened address,
 * eight amenity icons and a background drawable. The nCafeNo given at construction decides where
 * the background comes from. With 0, each row looks its background up by the cafe's franchise
 * number; any other value uses one entry of nResArrays for every row. Strings and drawables are
 * read through ShareClass.mainActivity, so that activity must be set before any row is bound.
 */
package com.selnetix.kaffapoint.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.activity.CafeGuideActivity;
import com.selnetix.kaffapoint.contants.ShareClass;
import com.selnetix.kaffapoint.model.CafeBean;
import com.selnetix.kaffapoint.utils.DeviceUtils;
import com.selnetix.kaffapoint.utils.IntentUtils;
import com.selnetix.kaffapoint.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

public class MyRecyclerAdapter extends RecyclerView.Adapter<CustomViewHolder> {
    private List<CafeBean> arrCafeBean;
    private Context mContext = null;
    /**
     * 0 means each row looks up its own background. A value n from 1 to 29 picks entry n-1 for
     * every row.
     */
    int nCafeNo = 0;
    /**
     * Holds 29 drawables addressed by a 1-based number minus one: number 1 picks the first entry,
     * and any number above 29 falls outside the array.
     */
    static int[] nResArrays = new int[]{R.drawable.yogerpresso, R.drawable.baskinrobbins,
            R.drawable.tomntoms, R.drawable.caffebene,
            R.drawable.seolbing, R.drawable.atwosomeplace, R.drawable.angelinus,
            R.drawable.topresso, R.drawable.caffetiamo,
            R.drawable.starbucks, R.drawable.hollys, R.drawable.coffeemama,
            R.drawable.canmore, R.drawable.dunkindonuts,
            R.drawable.natuur,R.drawable.banhada,R.drawable.cocohodo_01,R.drawable.coffeebay,
            R.drawable.ediyacoffee,R.drawable.droptop,R.drawable.pascucci,R.drawable.kruspykreme,
            R.drawable.coffeenie,R.drawable.zoocoffee,R.drawable.coffinegurunaru,R.drawable.coffeebean,
            R.drawable.smoothieking,R.drawable.wafflebant,R.drawable.handscoffee};

    public MyRecyclerAdapter(Context context, List<CafeBean> arrCafeBean, int nCafeNo) {
        this.arrCafeBean = arrCafeBean;
        this.mContext = context;
        this.nCafeNo = nCafeNo;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflate_layout_cafe_list_item, parent, false);
        return new CustomViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        final CafeBean cafebean = arrCafeBean.get(position);

        holder.rlCafe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoDetailAct(cafebean);
            }
        });

        String strCafeName = "";
        String strCafeMainName = cafebean.getCafeName();
        // A name of up to 12 characters is shown whole. A longer one keeps its first 10 characters
        // plus "...", so a 15-character name is shown as 13 characters.
        if (strCafeMainName.length() > 12) {
            strCafeName = strCafeMainName.substring(0, 10) + "...";
        } else {
            strCafeName = strCafeMainName;
        }
        holder.tvCafename.setText(strCafeName);

        // Each hour goes through StringUtils before it is formatted into the two labelled ranges,
        // weekday first and weekend second.
        String strTime = String.format(ShareClass.mainActivity.getResources().getString(R.string.weekdays) + " %s~%s "
                        + ShareClass.mainActivity.getResources().getString(R.string.weekend) + " %s~%s",
                StringUtils.getDefaultValueForOpenHour(cafebean.getOpenhour1()),
                StringUtils.getDefaultValueForCloseHour(cafebean.getClosehour1()),
                StringUtils.getDefaultValueForOpenHour(cafebean.getOpenhour2()),
                StringUtils.getDefaultValueForCloseHour(cafebean.getClosehour2()));
        holder.tvTimeForOpenClose.setTextColor(Color.parseColor("#cccccc"));
        holder.tvTimeForOpenClose.setText(strTime);

        // This sets the base image, the sales-end photo or the blank one. The alpha values set
        // below decide how much of it shows over the background.
        holder.sivCafe.setImageResource(cafebean.isSalesEnd() ? R.drawable.photo_blank_sales_end : R.drawable.no_img1);

        try {
            if (nCafeNo == 0) {
                if (cafebean.getThumb_url() != null && !cafebean.getThumb_url().equals("")) {
                    // The franchise number is 1-based, so "1" gives index 0. A negative result, as
                    // from "0", uses the default background. A non-numeric value or a number past
                    // the array throws, and the catch block then applies the same default.
                    int nIdxAtArray = Integer.parseInt(cafebean.getFrenchiseNo()) - 1;
                    if (nIdxAtArray >= 0) {
                        Drawable bgDrawable = ShareClass.mainActivity.getResources().getDrawable(nResArrays[nIdxAtArray]);
                        holder.rlCafeSale.setAlpha(cafebean.isSalesEnd() ? 0.5F : 1);
                        // With a franchise background the cafe image is made fully transparent so
                        // the background shows through. When sales have ended, both the image and
                        // the background are drawn at half opacity instead.
                        holder.sivCafe.setAlpha(cafebean.isSalesEnd() ? 0.5F : 0);
                        holder.rlCafeSale.setBackgroundDrawable(bgDrawable);
                    } else {
                        Drawable bgDrawable = ShareClass.mainActivity.getResources().getDrawable(
                                R.drawable.cafeimagea1);
                        holder.rlCafeSale.setAlpha(cafebean.isSalesEnd() ? 0.5F : 1);
                        holder.sivCafe.setAlpha(cafebean.isSalesEnd() ? 1 : 1);
                        holder.rlCafeSale.setBackgroundDrawable(bgDrawable);
                    }
                } else {
                    // A missing or empty thumbnail gets the default background, with the cafe
                    // image fully visible.
                    Drawable bgDrawable = ShareClass.mainActivity.getResources().getDrawable(R.drawable.cafeimagea1);
                    holder.rlCafeSale.setAlpha(cafebean.isSalesEnd() ? 0.5F : 1);
                    holder.sivCafe.setAlpha(1);
                    holder.rlCafeSale.setBackgroundDrawable(bgDrawable);
                }
            } else {
                // nCafeNo must lie between 1 and 29. Outside that range the array access throws,
                // and the catch block applies the default background.
                Drawable bgDrawable = ShareClass.mainActivity.getResources().getDrawable(nResArrays[nCafeNo - 1]);
                holder.rlCafeSale.setAlpha(cafebean.isSalesEnd() ? 0.5F : 1);
                holder.sivCafe.setAlpha(cafebean.isSalesEnd() ? 0.5F : 0);
                holder.rlCafeSale.setBackgroundDrawable(bgDrawable);
            }
        } catch (Exception e) {
            // Any failure above ends here, so every row still gets the default background with the
            // cafe image fully visible.
            Drawable bgDrawable = ShareClass.mainActivity.getResources().getDrawable(R.drawable.cafeimagea1);
            holder.rlCafeSale.setAlpha(cafebean.isSalesEnd() ? 0.5F : 1);
            holder.sivCafe.setAlpha(cafebean.isSalesEnd() ? 1 : 1);
            holder.rlCafeSale.setBackgroundDrawable(bgDrawable);
        }

        // An empty distance clears the text, so a recycled holder never keeps the previous row's
        // distance.
        if (!cafebean.getDistance().equals("")) {
            // For example, "0.5" is shown as "0.50km". A non-numeric value throws out of
            // onBindViewHolder.
            String strDistance = String.format("%.2f", Double.parseDouble(cafebean.getDistance())) + "km";
            holder.tvDistance.setText(strDistance);
        } else {
            holder.tvDistance.setText("");
        }

        String strAddress = "";
        String strCafeAddress = cafebean.getAddress();
        // Over 27 characters, an address keeps its first 25 characters plus "...", so a
        // 30-character address is shown as 28 characters.
        if (strCafeAddress.length() > 27) {
            strAddress = strCafeAddress.substring(0, 25) + "...";
        } else {
            strAddress = strCafeAddress;
        }
        holder.tvAddress.setText(strAddress);

        // Each amenity flag shows its on icon only for the exact string "1". Any other value, such
        // as "0" or "", shows the off icon. Each flag must be non-null.
        int nIcon01 = cafebean.getWifi().equals("1") ? R.drawable.wi_fi_on : R.drawable.wi_fi_off;
        holder.ivIcon01.setImageResource(nIcon01);

        int nIcon02 = cafebean.getTelYn().equals("1") ? R.drawable.tel_on : R.drawable.tel_off;
         holder.ivIcon02.setImageResource(nIcon02);

        int nIcon03 = cafebean.getPoint().equals("1") ? R.drawable.save_on : R.drawable.save_off;
        holder.ivIcon03.setImageResource(nIcon03);

        int nIcon04 = cafebean.getSmoking().equals("1") ? R.drawable.smoking_on : R.drawable.smoking_off;
        holder.ivIcon04.setImageResource(nIcon04);

        int nIcon05 = cafebean.getAnimal().equals("1") ? R.drawable.pet_on : R.drawable.pet_off;
        holder.ivIcon05.setImageResource(nIcon05);

        int nIcon06 = cafebean.getParking().equals("1") ? R.drawable.parking_on : R.drawable.parking_off;
        holder.ivIcon06.setImageResource(nIcon06);

        int nIcon07 = cafebean.getOpen24().equals("1") ? R.drawable.t24hour_on : R.drawable.t24hour_off;
        holder.ivIcon07.setImageResource(nIcon07);

        int nIcon08 = cafebean.getKidscafe().equals("1") ? R.drawable.kids_on : R.drawable.kids_off;
        holder.ivIcon08.setImageResource(nIcon08);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        if (arrCafeBean != null) return arrCafeBean.size();
        else return 0;
    }

    /**
     * 데이터 변경을 알려 목록을 다시 그림
     */
    public void update() {
        notifyDataSetChanged();
    }

    /**
     * Text longer than nMaxLen keeps its first nMaxLen characters plus "...", so 12 characters
     * with a limit of 10 become 13. Text of nMaxLen characters or fewer is returned unchanged.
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

    /**
     * Loads the picture at strCafePic1 off the main thread and then sets it as the background of
     * the given layout, at half opacity when sales have ended.
     */
    private class BackDrawableTask extends AsyncTask<Void, Void, String> {
        Context context;
        RelativeLayout rlCafeSale;
        boolean isSalesEnd;
        String strCafePic1;
        Drawable drawBg;

        public BackDrawableTask(Context context, RelativeLayout rlCafeSale, boolean isSalesEnd, String strCafePic1) {
            this.context = context;
            this.rlCafeSale = rlCafeSale;
            this.isSalesEnd = isSalesEnd;
            this.strCafePic1 = strCafePic1;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!DeviceUtils.isNetworkConnected(context)) {
                // Without a network the task is cancelled, so the download is skipped.
                cancel(false);
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            if (isCancelled()) return null;
            try {
                // Waits one second before downloading. An interrupt only cuts the wait short.
                Thread.sleep(1000);
            } catch (InterruptedException e1) {
            }
            try {
                // The URL's content is read as a stream and decoded into a drawable. The stream is
                // closed even if decoding fails, and an IOException leaves drawBg null.
                InputStream is = (InputStream) new URL(strCafePic1).getContent();
                try {
                    drawBg = Drawable.createFromStream(is, "cafe_pic1");
                } finally {
                    is.close();
                }
            } catch (IOException e) {
            }

            return "OK";
        }

        @Override
        protected void onPostExecute(String result) {
            rlCafeSale.setAlpha(isSalesEnd ? 0.5F : 1);
            // After a failed download drawBg is null, so this call removes the background.
            rlCafeSale.setBackgroundDrawable(drawBg);
            super.onPostExecute(result);
        }

        /**
         * AsyncTask calls this instead of onPostExecute when the task was cancelled, so the
         * current background stays in place.
         */
        @Override
        protected void onCancelled() {

        }

    }

    /**
     * CafeGuideActivity 에 들어갈 데이터를 넘기고, 이동.
     *
     * @param cafebean
     */
    private void GoDetailAct(CafeBean cafebean) {
        HashMap<String, String> hsExtra = new HashMap<String, String>();
        // The target activity receives three string extras: the origin "home", the cafe's idx and
        // the cafe name.
        hsExtra.put("from_act", "home");
        hsExtra.put("idx", cafebean.getIdx());
        hsExtra.put("cafe_name", cafebean.getCafeName());
        IntentUtils.onActionNextActivity(ShareClass.mainActivity, CafeGuideActivity.class, hsExtra, ShareClass.mainActivity);
    }

}
