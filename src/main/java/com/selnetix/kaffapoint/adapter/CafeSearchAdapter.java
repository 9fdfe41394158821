/*
 * Fills a list of cafe search results, building each row from a CafeBean with its name, address,
 * distance, a cafe badge, eight facility icons and a picture. getView inflates a row once per
 * position and keeps it in a weakly referenced cache, so later calls return that same view until
 * update clears the cache. When nCafeNo is 0, the picture comes from a thumbnail URL downloaded by
 * the inner BackDrawableTask, or else from a bundled franchise drawable. Other nCafeNo values and
 * any failure end on the placeholder picture. A sales-ended cafe has its picture dimmed to half
 * opacity.
 */
package com.selnetix.kaffapoint.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.activity.CafeGuideWebActivity;
import com.selnetix.kaffapoint.activity.CafeSearchActivity;
import com.selnetix.kaffapoint.contants.ErrorCode;
import com.selnetix.kaffapoint.contants.ShareClass;
import com.selnetix.kaffapoint.exceptions.DisplayException;
import com.selnetix.kaffapoint.model.CafeBean;
import com.selnetix.kaffapoint.utils.DeviceUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;

public class CafeSearchAdapter<T> extends BaseAdapter {

    /**
     * Bundled pictures indexed by franchise number minus one, so franchise "1" maps to the first
     * entry and the 29 entries cover numbers 1 to 29.
     */
    static int[] nResArrays = {
            R.drawable.yogerpresso, R.drawable.baskinrobbins, R.drawable.tomntoms,
            R.drawable.caffebene, R.drawable.seolbing, R.drawable.atwosomeplace, R.drawable.angelinus,
            R.drawable.topresso, R.drawable.caffetiamo, R.drawable.starbucks, R.drawable.hollys,
            R.drawable.coffeemama, R.drawable.canmore, R.drawable.dunkindonuts, R.drawable.natuur,
            R.drawable.banhada, R.drawable.cocohodo_01, R.drawable.coffeebay, R.drawable.ediyacoffee,
            R.drawable.droptop, R.drawable.pascucci, R.drawable.kruspykreme, R.drawable.coffeenie,
            R.drawable.zoocoffee, R.drawable.coffinegurunaru, R.drawable.coffeebean, R.drawable.smoothieking,
            R.drawable.wafflebant, R.drawable.handscoffee
    };

    Context context;
    LayoutInflater inflater;
    ArrayList<CafeBean> cafeList;
    /**
     * Row views by position, held weakly so the garbage collector may reclaim them; a cleared
     * reference makes getView inflate that row again.
     */
    SparseArray<WeakReference<View>> viewArray;

    CafeSearchActivity activity;

    /**
     * Picture mode: 0 uses the thumbnail or franchise picture, and any other value ends on the
     * placeholder picture.
     */
    int nCafeNo;

    /**
     * The list cast is unchecked, so a list of other types fails only later at cafeList.get, while
     * an activity that is not a CafeSearchActivity fails right here.
     */
    public CafeSearchAdapter(Activity activity, ArrayList<T> list, int nCafeNo) {
        this.cafeList = (ArrayList<CafeBean>) list;
        viewArray = new SparseArray<WeakReference<View>>(cafeList.size());

        this.nCafeNo = nCafeNo;
        this.activity = (CafeSearchActivity) activity;
    }

    @Override
    public int getCount() {
        return cafeList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        /**
         * 해당 View 가 이미 Inflate 되어 있다면 이를 사용한다.
         * 그렇지 않을 경우만 새로운 객체를 만든다.
         * */

        try {

            // The convertView passed in by the list is ignored when a cached row exists; that row
            // is returned as is, without rebinding, so bean changes show only after update.
            if (viewArray != null && (viewArray.get(position) != null)) {
                convertView = viewArray.get(position).get();
                if (convertView != null) {
                    return convertView;
                }
            }

            inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.inflate_layout_cafe_list_item_new, null);

            final CafeBean bean = cafeList.get(position);
            LinearLayout llCafe = (LinearLayout) convertView.findViewById(R.id.llCafe);

            TextView tvIdx = (TextView) convertView.findViewById(R.id.tvCafeIdx);
            TextView tvCafeName = (TextView) convertView.findViewById(R.id.tvCafeName);
            TextView tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
            TextView tvDistance = (TextView) convertView.findViewById(R.id.tvDistance);
            ImageView imgCafe = (ImageView) convertView.findViewById(R.id.imgCafe);
            ImageView ivIsCafeIcon = (ImageView) convertView.findViewById(R.id.ivIsCafeIcon);
            ImageView iconPoint = (ImageView) convertView.findViewById(R.id.icon_point);

            llCafe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CafeGuideWebActivity.navigate(activity, v.findViewById(R.id.ivIsCafeIcon), bean);
                }
            });

            tvIdx.setText(bean.getIdx());

            // Names longer than 18 characters are cut to their first 10 plus "...", so a
            // 20-character name shows 13 characters.
            tvCafeName.setText(
                    bean.getCafeName().length() > 18 ?
                            bean.getCafeName().substring(0, 10) + "..." : bean.getCafeName());

            if (bean.getIs_Cafe().equals("Y")) {
                ivIsCafeIcon.setVisibility(View.VISIBLE);
            } else {
                ivIsCafeIcon.setVisibility(View.GONE);
            }

            // The placeholder is set first, so the row shows something while the download below
            // runs or if it fails.
            imgCafe.setImageResource(
                    bean.isSalesEnd() ? R.drawable.photo_blank_sales_end : R.drawable.no_img1);

            try {
                int nResCafe = -1;
                if (nCafeNo == 0) {

                    // A relative thumbnail path is prefixed with the server's cafe file folder for
                    // this idx, so "a.jpg" for idx 12 ends in /cafe/12/cafe/a.jpg.
                    if (bean.getThumb_url() != null && (!bean.getThumb_url().equals(""))) {
                        String strCafePicPath = bean.getThumb_url();
                        if (strCafePicPath.indexOf("http://") < 0 && strCafePicPath.indexOf("https://") < 0) {
                            strCafePicPath = "http://www.coffeepoint.example/file/cafe/" + bean.getIdx() + "/cafe/" + strCafePicPath;
                        }

                        BackDrawableTask mBackDrawable;


                        // The downloaded picture replaces the placeholder image set above.
                        mBackDrawable =
                                new BackDrawableTask(ShareClass.mainActivity, imgCafe, bean.isSalesEnd(), strCafePicPath);
                        mBackDrawable.execute();
                    } else {
                        // Franchise "1" gives index 0, while "0" or less gives a negative index
                        // and the placeholder; a non-numeric value or a number above 29 throws,
                        // and the catch below sets the placeholder.
                        nResCafe = Integer.parseInt(bean.getFrenchiseNo()) - 1;
                        if (nResCafe >= 0) {
                            Drawable draw = activity.getResources().getDrawable(nResArrays[nResCafe]);
                            imgCafe.setAlpha(bean.isSalesEnd() ? (float) 0.5 : 1);
                            imgCafe.setImageDrawable(draw);
                        } else {
                            Drawable draw = activity.getResources().getDrawable(R.drawable.no_img1);
                            imgCafe.setAlpha(bean.isSalesEnd() ? (float) 0.5 : 1);
                            imgCafe.setImageDrawable(draw);
                        }
                    }
                } else {
                    // nResCafe is still -1 here, so this always falls through to the default image below
                    Drawable draw = activity.getResources().getDrawable(nResArrays[nResCafe]);
                    imgCafe.setAlpha(bean.isSalesEnd() ? (float) 0.5 : 1);
                    imgCafe.setImageDrawable(draw);
                }
            } catch (Exception e) {

                Drawable draw = activity.getResources().getDrawable(R.drawable.no_img1);
                imgCafe.setAlpha(bean.isSalesEnd() ? (float) 0.5 : 1);
                imgCafe.setImageDrawable(draw);
            }

            // An empty distance leaves the text unset; otherwise it is shown with two decimals, so
            // "1.2345" becomes "1.23km".
            if (!bean.getDistance().equals(""))
                tvDistance.setText(String.format(String.format("%.2f", Double.parseDouble(bean.getDistance()))) + "km");

            // Addresses over 40 characters keep their first 39 characters plus "...".
            tvAddress.setText(bean.getAddress().length() > 40 ? bean.getAddress().substring(0, 39) + "..." : bean.getAddress());

            Log.d("log_checking", "try_catch pass");
            ImageView ivIcon1 = (ImageView) convertView.findViewById(R.id.ivIcon1);
            ImageView ivIcon2 = (ImageView) convertView.findViewById(R.id.ivIcon2);
            ImageView ivIcon3 = (ImageView) convertView.findViewById(R.id.ivIcon3);
            ImageView ivIcon4 = (ImageView) convertView.findViewById(R.id.ivIcon4);
            ImageView ivIcon5 = (ImageView) convertView.findViewById(R.id.ivIcon5);
            ImageView ivIcon6 = (ImageView) convertView.findViewById(R.id.ivIcon6);
            ImageView ivIcon7 = (ImageView) convertView.findViewById(R.id.ivIcon7);
            ImageView ivIcon8 = (ImageView) convertView.findViewById(R.id.ivIcon8);

            // Each facility flag shows its on icon only for the exact string "1"; any other value
            // shows the off icon, and a null value throws into the outer catch.
            ivIcon1.setImageResource(bean.getWifi().equals("1") ? R.drawable.wi_fi_on : R.drawable.wi_fi_off);
            ivIcon2.setImageResource(bean.getTelYn().equals("1") ? R.drawable.tel_on : R.drawable.tel_off);
            ivIcon3.setImageResource(bean.getPoint().equals("1") ? R.drawable.save_on : R.drawable.save_off);
            ivIcon4.setImageResource(bean.getSmoking().equals("1") ? R.drawable.smoking_on : R.drawable.smoking_off);
            ivIcon5.setImageResource(bean.getAnimal().equals("1") ? R.drawable.pet_on : R.drawable.pet_off);
            ivIcon6.setImageResource(bean.getParking().equals("1") ? R.drawable.parking_on : R.drawable.parking_off);
            ivIcon7.setImageResource(bean.getOpen24().equals("1") ? R.drawable.t24hour_on : R.drawable.t24hour_off);
            ivIcon8.setImageResource(bean.getKidscafe().equals("1") ? R.drawable.kids_on : R.drawable.kids_off);

            Log.d("log_checking", "before return");

            return convertView;
        } catch (Exception e) {
            // Any failure while binding shows an error toast and returns convertView as it stands
            // at the point of failure.
            new DisplayException(ErrorCode.GETVIEWFORNEARALLCAFELIST, e).onDisplayToast(activity);
            Log.e("log_checking", e.toString());
            Log.d("log_checking", "Exception");
            return convertView;

        } finally {
            // This runs on every exit, including the early return of a cached view and the error
            // path, so whatever view is returned becomes the cached one for this position.
            viewArray.put(position, new WeakReference<View>(convertView));
        }
    }


    /**
     * Downloads one picture off the main thread and sets it on the given ImageView; an AsyncTask
     * can be executed only once, so each download needs a new task.
     */
    private class BackDrawableTask extends AsyncTask<Void, Void, String> {

        Context context;
        ImageView imgCafe;
        String strCafePic1;
        Drawable drawBg;
        boolean isSalesEnd;

        public BackDrawableTask(Context context, ImageView imgCafe, boolean isSalesEnd, String strCafePic1) {
            this.context = context;
            this.imgCafe = imgCafe;
            this.isSalesEnd = isSalesEnd;
            this.strCafePic1 = strCafePic1;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Without a network the task is cancelled before it starts, so doInBackground returns
            // early and onCancelled runs instead of onPostExecute, leaving the placeholder.
            if (!DeviceUtils.isNetworkConnected(context)) {
                cancel(false);
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            if (isCancelled()) {
                return null;
            }

            try {
                // Waits one second before downloading; an interrupt just ends the wait early.
                Thread.sleep(1000);
            } catch (InterruptedException e) {

            }


            try {
                InputStream is =
                        (InputStream) new URL(strCafePic1).getContent();
                // An IOException leaves drawBg null, and onPostExecute then keeps the
                // placeholder.
                try {
                    drawBg = Drawable.createFromStream(is, "no_img1");
                } finally {
                    is.close();
                }
            } catch (IOException e) {}
            // Returns "OK" even when the download failed, because onPostExecute checks drawBg
            // rather than this result.
            return "OK";
        }

        @Override
        protected void onPostExecute(String s) {

            // Alpha is set before the picture, so sales-ended cafes are dimmed whether or not a
            // picture arrived.
            imgCafe.setAlpha(isSalesEnd ? (float) 0.5 : 1);
            if (drawBg != null) {
                imgCafe.setImageDrawable(drawBg);
            }

            super.onPostExecute(s);

        }

        @Override
        protected void onCancelled() {
        }
    }

    /**
     * Drops every cached row so that the next getView calls rebuild rows from the current list;
     * call this after changing cafeList.
     */
    public void update() {
        viewArray.clear();

        notifyDataSetChanged();
    }
}
