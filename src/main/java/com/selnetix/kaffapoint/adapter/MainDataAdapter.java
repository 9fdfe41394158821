/*
 * Turns a list of beans into list rows for one of several screens: the ADAPTER_TYPE given at
 * construction picks which builder getView calls, and each builder casts items to the bean class
 * it expects (CafeBean, CouponBean, BoardVO or AlbumInfoBean). Every builder except the favorite
 * one stores its finished row per position in viewArray as a weak reference, so a later getView
 * for that position returns the same View until update() clears the cache or the View is
 * collected. Builders fill in text, status icons and click handlers that open other activities.
 * Cafe rows with a thumbnail hand the download to BackDrawableTask, which sets the row background
 * on the UI thread when it finishes. Every builder except the favorite one catches binding
 * failures, shows them as a toast with an ErrorCode string, and still caches the row as far as it
 * got.
 */
package com.selnetix.kaffapoint.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.etsy.android.grid.util.DynamicHeightImageView;
import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.activity.CafeGuideWebActivity;
import com.selnetix.kaffapoint.activity.CafeMenuInfoWebActivity;
import com.selnetix.kaffapoint.activity.CafeMenuOrderWebActivity;
import com.selnetix.kaffapoint.activity.CafeStampActivity;
import com.selnetix.kaffapoint.activity.CommunityDetailsWebActivity;
import com.selnetix.kaffapoint.activity.MainActivity;
import com.selnetix.kaffapoint.contants.ErrorCode;
import com.selnetix.kaffapoint.contants.ShareClass;
import com.selnetix.kaffapoint.exceptions.DisplayException;
import com.selnetix.kaffapoint.fragment.FavoriteFragment;
import com.selnetix.kaffapoint.fragment.HomeFragment;
import com.selnetix.kaffapoint.model.AlbumInfoBean;
import com.selnetix.kaffapoint.model.BoardVO;
import com.selnetix.kaffapoint.model.CafeBean;
import com.selnetix.kaffapoint.model.CouponBean;
import com.selnetix.kaffapoint.model.MagazineBean;
import com.selnetix.kaffapoint.utils.AlertUtil;
import com.selnetix.kaffapoint.utils.DeviceUtils;
import com.selnetix.kaffapoint.utils.ImageUtils;
import com.selnetix.kaffapoint.utils.IntentUtils;
import com.selnetix.kaffapoint.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;

/**
 * Generic over the row bean type. T must be the class that the chosen ADAPTER_TYPE's builder casts
 * to, or the cast fails inside that builder and is reported like any other binding error.
 */
public class MainDataAdapter<T> extends BaseAdapter {

    /**
     * Set true by a tap on a magazine row and read only there. While it is true, further taps on
     * magazine rows are ignored, so the owner must call setClicked(false) before another detail
     * screen can be opened from this list.
     */
    private boolean clicked = false;
    Activity mainAct;
    /**
     * Layout resource inflated for every row. It must contain the view ids the chosen builder
     * looks up, because a missing id makes findViewById return null and the next call on it
     * throws.
     */
    int layout;

    /**
     * Held by reference and not copied, so the caller's edits to this list show up in getCount and
     * getItem. After changing it, call update() so cached rows are rebuilt instead of showing the
     * old items.
     */
    ArrayList<T> arrBeanList;

    /**
     * Chooses the row builder in getView. CONTENT_CATEGORY_LIST has no branch there, so getView
     * hands back the recycled view unchanged for it.
     */
    public enum ADAPTER_TYPE {
        CONTENT_NEAR_ALL_CAFELIST,
        CONTENT_FAVORITE_CAFELIST,
        CONTENT_NEAR_COUPON_CAFELIST,
        CONTENT_NEAR_EVENT_CAFELIST,
        CONTENT_MAGAZINE_LIST,
        CONTENT_SELNETIX_LIST,
        CONTENT_CATEGORY_LIST,
        CONTENT_NEAR_COUPONLIST,
        CONTENT_NEAR_EVENTLIST
    }

    /**
     * Fixed at construction; nothing shown here changes it afterwards, so one adapter always
     * builds one kind of row.
     */
    ADAPTER_TYPE mAdapterType;
    View g_favoriteConvertView;
    /**
     * Obtained from mainAct in the constructor and used for every inflate.
     */
    LayoutInflater inflater;
    /**
     * Maps a list position to its weakly held row View. A hit returns the stored View without
     * rebinding it. A cleared reference makes get() return null, and that position is inflated and
     * bound again, so the garbage collector can drop rows the list no longer holds.
     */
    SparseArray<WeakReference<View>> viewArray;

    /**
     * Background pictures indexed by franchise number minus one: franchise "1" picks index 0, and
     * "29" picks index 28, the last of the 29 entries. A number outside 1..29 does not index the
     * array and goes to the fallback or exception path of the builder using it.
     */
    static int[] nResArrays = new int[]{R.drawable.yogerpresso, R.drawable.baskinrobbins, R.drawable.tomntoms,
            R.drawable.caffebene, R.drawable.seolbing, R.drawable.atwosomeplace,
            R.drawable.angelinus, R.drawable.topresso, R.drawable.caffetiamo,
            R.drawable.starbucks, R.drawable.hollys, R.drawable.coffeemama,
            R.drawable.canmore, R.drawable.dunkindonuts, R.drawable.natuur,
            R.drawable.banhada, R.drawable.cocohodo_01, R.drawable.coffeebay,
            R.drawable.ediyacoffee, R.drawable.droptop, R.drawable.pascucci,
            R.drawable.kruspykreme, R.drawable.coffeenie, R.drawable.zoocoffee,
            R.drawable.coffinegurunaru, R.drawable.coffeebean, R.drawable.smoothieking,
            R.drawable.wafflebant, R.drawable.handscoffee};


    /**
     * The cache is cleared before notifying. Otherwise getView would return the old View for a
     * position even when the item at that position has changed.
     */
    public void update() {
        viewArray.clear();
        this.notifyDataSetChanged();
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    /**
     * arrBeanList must not be null, since its size gives the cache's initial capacity. A cafeNo of
     * 0 lets each near-cafe row pick its own picture; any other value makes every near-cafe row
     * use nResArrays[cafeNo - 1].
     */
    public MainDataAdapter(Activity mainAct, int layout, ArrayList<T> arrBeanList, ADAPTER_TYPE adapterType, int cafeNo) {
        this.mainAct = mainAct;
        this.layout = layout;

        this.arrBeanList = arrBeanList;
        this.mAdapterType = adapterType;
        this.nCafeNo = cafeNo;

        viewArray = new SparseArray<>(this.arrBeanList.size());
        inflater = (LayoutInflater) mainAct.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Read only by getViewForNearAllCafeList.
     */
    int nCafeNo;

    @Override
    public int getCount() {
        return arrBeanList.size();
    }


    @Override
    public T getItem(int i) {
        return arrBeanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0. Rows are told apart by position, which also keys the view cache.
        return 0;
    }

    @Override
    public View getView(int i, View swap_view, ViewGroup viewGroup) {

        Log.d("display_test", "getView");
        if (mAdapterType == ADAPTER_TYPE.CONTENT_NEAR_ALL_CAFELIST) {

            return getViewForNearAllCafeList(i, swap_view, viewGroup);
        } else if (mAdapterType == ADAPTER_TYPE.CONTENT_FAVORITE_CAFELIST) {

            return getViewForFavoriteCafeList(i, swap_view, viewGroup);
        } else if (mAdapterType == ADAPTER_TYPE.CONTENT_NEAR_COUPON_CAFELIST) {

            return getViewForCouponCafeList(i, swap_view, viewGroup);

        } else if (mAdapterType == ADAPTER_TYPE.CONTENT_NEAR_EVENT_CAFELIST) {

            return getViewForEventCafeList(i, swap_view, viewGroup);

        } else if (mAdapterType == ADAPTER_TYPE.CONTENT_MAGAZINE_LIST) {

            return getViewForMagazineList(i, swap_view, viewGroup);

        } else if (mAdapterType == ADAPTER_TYPE.CONTENT_SELNETIX_LIST) {

            return getViewForSELNETIXList(i, swap_view, viewGroup);

        } else if (mAdapterType == ADAPTER_TYPE.CONTENT_NEAR_COUPONLIST) {

            return getViewForCouponList(i, swap_view, viewGroup);

        } else if (mAdapterType == ADAPTER_TYPE.CONTENT_NEAR_EVENTLIST) {

            return getViewForEventList(i, swap_view, viewGroup);
        }
        return swap_view;
    }

    /**
     * Builds a CafeBean row. Tapping the title opens the cafe guide, the name and address are
     * shortened, a background picture is chosen from nCafeNo, the thumbnail or the franchise
     * number, and eight feature icons show on or off. An exception is shown as a toast, and the
     * partly filled row is still cached.
     */
    private View getViewForNearAllCafeList(int i, View swap_view, ViewGroup viewGroup) {

        View convertView = swap_view;
        // Only a cached View that is still alive is reused. If the weak reference was cleared,
        // get() returns null and the row is built again below.
        if (viewArray != null && viewArray.get(i) != null) {

            convertView = viewArray.get(i).get();
            if (convertView != null) {
                return convertView;
            }
        }
        CafeBean bean = null;
        try {

            // Inflated with attachToRoot false, so the parent supplies layout params while the
            // ListView adds the row itself.
            convertView = inflater.inflate(layout, viewGroup, false);
            bean = (CafeBean) arrBeanList.get(i);

            // Final copy so the click listener can capture the bean.
            final CafeBean finalBean = bean;

            final RelativeLayout rlTitleLayout = (RelativeLayout) convertView.
                    findViewById(R.id.rlTitleView);

            rlTitleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // view is the clicked title layout, so the icon handed to navigate is looked
                    // up inside that layout.
                    CafeGuideWebActivity.navigate(mainAct, view.findViewById(R.id.ivIsCafeIcon), finalBean);
                }
            });

            Log.d("test~", bean.getIdx());
            ((TextView) convertView.findViewById(R.id.tvCafeIdx)).setText(bean.getIdx());

            TextView tvCafeName = (TextView) convertView.findViewById(R.id.tvCafename);

            // Names longer than 18 characters are cut to their first 10 plus "...". A 20-character
            // name therefore shows as 13 characters, and names of 18 or fewer show whole.
            String strCafeName = (bean.getCafeName().length() > 18 ?
                    bean.getCafeName().substring(0, 10) + "..."
                    : bean.getCafeName());

            tvCafeName.setText(strCafeName);


            ImageView civCafe = null;

            ImageView isCafeIcon = (ImageView) convertView.findViewById(R.id.ivIsCafeIcon);
            // Is_Cafe must be non-null. "Y" shows the icon, and any other value removes it from
            // the layout with GONE.
            if (bean.getIs_Cafe().equals("Y"))
                isCafeIcon.setVisibility(View.VISIBLE);
            else
                isCafeIcon.setVisibility(View.GONE);

            final RelativeLayout rlCafeLayout = (RelativeLayout) convertView.findViewById(R.id.rlCafeSale);

            // The ImageView only ever gets the placeholder. The cafe picture itself goes on
            // rlCafeLayout's background.
            civCafe = (ImageView) convertView.findViewById(R.id.sivCafe);
            civCafe.setImageResource(R.drawable.no_img1);

            // Picture errors are handled here so the rest of the row still binds. A franchise
            // number that does not parse, or an index past the array, lands in this catch, which
            // uses cafeimagea1.
            try {

                // nCafeNo 0 means each row chooses: the thumbnail if it is non-empty, otherwise
                // the franchise picture.
                if (nCafeNo == 0) {

                    if (bean.getThumb_url() != null && !bean.getThumb_url().equals("")) {
                        String strThumb_url = bean.getThumb_url();
                        // A value containing neither scheme anywhere is treated as a file name on
                        // the cafe site. For example, idx "42" with "a.jpg" becomes the fixed
                        // prefix followed by 42/cafe/a.jpg.
                        if (strThumb_url.indexOf("http://") < 0 && strThumb_url.indexOf("https://") < 0) {

                            strThumb_url = "http://www.cafe-point.example/file/cafe/" + bean.getIdx() + "/cafe/" + strThumb_url;
                        }

                        // The download runs off the UI thread and sets this layout's background
                        // and alpha when it ends. Until then the layout keeps the background from
                        // its layout file, and ShareClass.mainActivity is the context used for the
                        // task's network check.
                        new BackDrawableTask(ShareClass.mainActivity, rlCafeLayout, bean.isSalesEnd(), strThumb_url).execute();
                    } else {
                        // FrenchiseNo must parse as an int, or the catch below takes over. "3"
                        // gives nIdx 3 and nResArrays[2]; "0" fails the nIdx - 1 >= 0 test and
                        // gets cafeimagea1.
                        int nIdx = Integer.parseInt(bean.getFrenchiseNo());
                        if (nIdx - 1 >= 0) {
                            Drawable drawBg = mainAct.getResources().getDrawable(nResArrays[nIdx - 1]);
                            rlCafeLayout.setBackgroundDrawable(drawBg);
                        } else {
                            Drawable drawBg = mainAct.getResources().getDrawable(R.drawable.cafeimagea1);
                            rlCafeLayout.setBackgroundDrawable(drawBg);
                        }
                    }
                } else {

                    // Every row gets the same picture here, whatever its own thumbnail. An nCafeNo
                    // above 29 throws and lands in the catch below.
                    Drawable drawBg = mainAct.getResources().getDrawable(nResArrays[nCafeNo - 1]);

                    // Rows whose sale has ended are drawn at half opacity.
                    rlCafeLayout.setAlpha(bean.isSalesEnd() ? 0.5f : 1.0f);
                    rlCafeLayout.setBackgroundDrawable(drawBg);

                }

            } catch (Exception e) {
                // Fallback picture used for any failure in the picture choice, with the same
                // sales-end opacity rule.
                Drawable drawBg = mainAct.getResources().getDrawable(R.drawable.cafeimagea1);

                rlCafeLayout.setAlpha(bean.isSalesEnd() ? 0.5f : 1.0f);
                rlCafeLayout.setBackgroundDrawable(drawBg);

                Log.d("test~e", e.toString());
            }

            // An empty distance leaves the TextView as inflated. Otherwise it must parse as a
            // double: "1.236" formats to "1.24 km" using the default locale's decimal sign. A
            // non-numeric value throws to the outer catch, leaving the address and icons unbound.
            // The address that follows is cut when it is over 27 characters, to 25 plus "...", so
            // a 30-character address shows as 28.
            if (!bean.getDistance().equals(""))
                ((TextView) convertView.findViewById(R.id.tvDistance)).
                        setText(String.format("%.2f",
                                Double.parseDouble(bean.getDistance())) + " km");

            ((TextView) convertView.findViewById(R.id.tvAddress)).
                    setText(bean.getAddress().length() > 27 ? bean.getAddress().substring(0, 25) + "..." : bean.getAddress());

            ImageView iv1 = (ImageView) convertView.findViewById(R.id.ivIcon1);
            ImageView iv2 = (ImageView) convertView.findViewById(R.id.ivIcon2);
            ImageView iv3 = (ImageView) convertView.findViewById(R.id.ivIcon3);
            ImageView iv4 = (ImageView) convertView.findViewById(R.id.ivIcon4);
            ImageView iv5 = (ImageView) convertView.findViewById(R.id.ivIcon5);
            ImageView iv6 = (ImageView) convertView.findViewById(R.id.ivIcon6);
            ImageView iv7 = (ImageView) convertView.findViewById(R.id.ivIcon7);
            ImageView iv8 = (ImageView) convertView.findViewById(R.id.ivIcon8);

            // Each flag shows the on icon only for the exact string "1". Any other value shows the
            // off icon, and a null flag throws into the outer catch.
            iv1.setImageResource((bean.getWifi().equals("1")) ? R.drawable.wi_fi_on : R.drawable.wi_fi_off);
            iv2.setImageResource((bean.getTelYn().equals("1")) ? R.drawable.tel_on : R.drawable.tel_off);
            iv3.setImageResource((bean.getPoint().equals("1")) ? R.drawable.save_on : R.drawable.save_off);
            iv4.setImageResource((bean.getSmoking().equals("1")) ? R.drawable.smoking_on : R.drawable.smoking_off);
            iv5.setImageResource((bean.getAnimal().equals("1")) ? R.drawable.pet_on : R.drawable.pet_off);
            iv6.setImageResource((bean.getParking().equals("1")) ? R.drawable.parking_on : R.drawable.parking_off);
            iv7.setImageResource((bean.getOpen24().equals("1")) ? R.drawable.t24hour_on : R.drawable.t24hour_off);
            iv8.setImageResource((bean.getKidscafe().equals("1")) ? R.drawable.kids_on : R.drawable.kids_off);

        } catch (Exception e) {

            // Any failure above, including a ClassCastException when the list holds another bean
            // type, is reported as a toast with this code and then logged.
            final String strBuffer = ErrorCode.GETVIEWFORNEARALLCAFELIST;

            new DisplayException(strBuffer, e).onDisplayToast(mainAct);

            Log.d("test~", e.toString());
        } finally {

            // Runs on success and on failure, so a partly bound row is cached too. If inflate
            // itself failed, convertView is still swap_view; if that is null, an empty reference
            // is cached and a later call simply misses.
            WeakReference<View> weakView = new WeakReference<View>(convertView);
            viewArray.put(i, weakView);
        }
        return convertView;
    }

    /**
     * Builds a favorite CafeBean row with guide, menu, order and stamp-card buttons. Unlike the
     * other builders it has no outer catch and never puts its row into viewArray, so each call
     * inflates and binds afresh and an exception reaches the caller. Only its distance and picture
     * steps swallow their own errors.
     */
    private View getViewForFavoriteCafeList(int i, View swap_view, ViewGroup viewGroup) {

        if (viewArray != null && viewArray.get(i) != null) {

            View topView = viewArray.get(i).get();
            if (topView != null) {
                return topView;
            }
        }

        View convertView = swap_view;

        convertView = inflater.inflate(layout, viewGroup, false);
        final CafeBean bean = (CafeBean) arrBeanList.get(i);

        // Final so the stamp listener can capture the value read at bind time.
        final String usePoint;

        ((TextView) convertView.findViewById(R.id.tvCafeIdx)).setText(bean.getIdx());

        TextView tvCafeName = (TextView) convertView.findViewById(R.id.tvCafeName);

        // Names over 12 characters become their first 10 plus "...". A 13-character name still
        // shows as 13 characters, and names of 12 or fewer show whole.
        String strCafeName = (bean.getCafeName().length() > 12 ?
                bean.getCafeName().substring(0, 10) + "..."
                : bean.getCafeName());

        tvCafeName.setText(strCafeName);

        ImageView isCafeIcon = (ImageView) convertView.findViewById(R.id.ivIsCafeIcon);
        if (bean.getIs_Cafe().equals("Y"))
            isCafeIcon.setVisibility(View.VISIBLE);
        else
            isCafeIcon.setVisibility(View.GONE);

        ((LinearLayout) convertView.findViewById(R.id.llCafeGo)).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the cafe guide for this favorite's bean when the go area is
                        // tapped.
                        CafeGuideWebActivity.navigate(mainAct, view.findViewById(R.id.ivIsCafeIcon), bean);
                    }
                });

        TextView tvDistnace = ((TextView) convertView.findViewById(R.id.tvDistance));

        // A missing or non-numeric distance is ignored, leaving the layout's own text. Here "km"
        // follows the number with no space.
        try {
            tvDistnace.setText(String.format("%.2f",
                    Double.parseDouble(bean.getDistance())) + "km");
        } catch (Exception e) {

        }

        RelativeLayout rlCafeLayout = (RelativeLayout) convertView.findViewById(R.id.rlCafeSale);

        ImageView civCafe = (ImageView) convertView.findViewById(R.id.sivCafe);
        civCafe.setImageResource(R.drawable.no_img1);

        try {
            // Uses the same URL rule and background task as the near-cafe list.
            if (bean.getThumb_url() != null && !bean.getThumb_url().equals("")) {
                String strThumb_url = bean.getThumb_url();

                if (strThumb_url.indexOf("http://") < 0 && strThumb_url.indexOf("https://") < 0) {

                    strThumb_url = "http://www.cafe-point.example/file/cafe/" + bean.getIdx()
                            + "/cafe/" + strThumb_url;
                }

                new BackDrawableTask(ShareClass.mainActivity,
                        rlCafeLayout,
                        bean.isSalesEnd(), strThumb_url).execute();

            } else {
                // This fallback has no zero check: "0" indexes -1 and throws, and the empty catch
                // leaves the background as inflated.
                int nIdx = Integer.parseInt(bean.getFrenchiseNo());
                Drawable drawBg = mainAct.getResources().getDrawable(nResArrays[nIdx - 1]);

                // The placeholder image is hidden (alpha 0) for active cafes and half visible over
                // ended ones, so the franchise background shows through.
                civCafe.setAlpha(bean.isSalesEnd() ? 0.5f : 0.0f);
                rlCafeLayout.setBackgroundDrawable(drawBg);
            }

        } catch (Exception e) {

        }

        ((TextView) convertView.findViewById(R.id.tvAddress)).
                setText(bean.getAddress().length() > 27 ? bean.getAddress().substring(0, 25) + "..." : bean.getAddress());

        ((ImageView) convertView.findViewById(R.id.ivPopupIcon01)).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the menu-info screen for this cafe.
                        CafeMenuInfoWebActivity.navigate(mainAct, bean);
                    }
                });

        ((ImageView) convertView.findViewById(R.id.ivPopupIcon02)).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the order screen for this cafe; the cafe name is logged after
                        // navigate returns.
                        CafeMenuOrderWebActivity.navigate(mainAct, view.findViewById(R.id.ivIsCafeIcon), bean);
                        Log.d("url_Test", bean.getCafeName());
                    }
                });

        ImageView ivCafeStampIcon = (ImageView) convertView.findViewById(R.id.ivPopupIcon03);


        // Read once at bind time: "0" when the shared stamp list is not loaded, otherwise the
        // entry for this cafe's idx. The tap handler parses it with no catch, so it must be an
        // integer string by then.
        if (HomeFragment.stampCountList == null) {
            usePoint = "0";
        } else {
            usePoint = HomeFragment.stampCountList.get(bean.getIdx());
        }

        ivCafeStampIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only a value above 0 opens the point card. Zero or less shows the
                // is_cafe_pointcard alert instead.
                if (Integer.parseInt(usePoint) > 0) {

                    // An empty token takes the login path. The cafe idx and name are stored on the
                    // main activity before the login dialog opens with FAVORITE_POINT_CARD as its
                    // caller.
                    if (ShareClass.TOKEN.equals("")) {

                        ShareClass.mainActivity.tmpCafeIdx = bean.getIdx();
                        ShareClass.mainActivity.tmpCafeName = bean.getCafeName();

                        ShareClass.mainActivity.
                                onCreateDialogForLogin(
                                        MainActivity.LOGIN_OPEN_CALLER_MAIN.FAVORITE_POINT_CARD);
                    } else {
                        // contentFrag[1] must be a FavoriteFragment or the cast throws. That
                        // fragment is told to create the card before the stamp screen starts.
                        FavoriteFragment favoriteFragment =
                                (FavoriteFragment) ShareClass.mainActivity.contentFrag[1];

                        favoriteFragment.onCreatePointcard(bean.getIdx());

                        // The stamp screen receives the name plus both stamp values for this idx.
                        // Those values are read again from HomeFragment at tap time, not taken
                        // from usePoint.
                        Intent intent = new Intent(mainAct, CafeStampActivity.class);
                        intent.putExtra("cafeName", bean.getCafeName());
                        intent.putExtra("cafeStamp", HomeFragment.stampCountList.get(bean.getIdx()));
                        intent.putExtra("myStamp", HomeFragment.myStampList.get(bean.getIdx()));

                        mainAct.startActivity(intent);

                        Log.d("stamp~~", HomeFragment.stampCountList + "1");
                        Log.d("stamp~~", bean.getIdx() + "1");
                        Log.d("stamp~~", bean.getIdx() + "1");
                    }
                } else {
                    AlertUtil.onAlarmMessage(mainAct,
                            mainAct.getResources().getString(R.string.is_cafe_pointcard)
                    );
                }
            }
        });

        return convertView;
    }

    /**
     * Builds a CafeBean coupon row with the full name, the "start ~ end" period in grey, distance,
     * address, a call button, a coupon icon that turns to the ended icon outside the period, and
     * the eight feature icons.
     */
    private View getViewForCouponCafeList(int i, View swap_view, ViewGroup viewGroup) {

        View convertView = swap_view;
        if (viewArray != null && viewArray.get(i) != null) {

            convertView = viewArray.get(i).get();
            if (convertView != null) {
                return convertView;
            }
        }

        try {

            convertView = inflater.inflate(layout, viewGroup, false);
            final CafeBean bean = (CafeBean) arrBeanList.get(i);

            final RelativeLayout rlTitleLayout = (RelativeLayout) convertView.
                    findViewById(R.id.rlTitleView);

            rlTitleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CafeGuideWebActivity.navigate(mainAct, view.findViewById(R.id.ivIsCafeIcon), bean);
                }
            });

            ((TextView) convertView.findViewById(R.id.tvCafeIdx)).setText(bean.getIdx());

            TextView tvCafeName = (TextView) convertView.findViewById(R.id.tvCafename);

            String strCafeName = bean.getCafeName();
            tvCafeName.setText(strCafeName);

            TextView tvTimeForOpenClose = (TextView) convertView. // 영업 시간 혹은 쿠폰 기간
                    findViewById(R.id.tvTimeForOpenClose);

            // %s writes both date strings exactly as the bean holds them, joined by " ~ ".
            String strCouponDate =
                    String.format("%s ~ %s", bean.getStartDate(), bean.getEndDate());

            tvTimeForOpenClose.setTextColor(Color.parseColor("#cccccc"));
            tvTimeForOpenClose.setText(strCouponDate);

            if (!bean.getDistance().equals(""))
                ((TextView) convertView.findViewById(R.id.tvDistance)).
                        setText(String.format("%.2f",
                                Double.parseDouble(bean.getDistance())) + "km");

            ((TextView) convertView.findViewById(R.id.tvAddress)).
                    setText(bean.getAddress().length() > 27 ? bean.getAddress().substring(0, 25) + "..." : bean.getAddress());

            // 전화 아이콘 클릭 리스너
            ImageView ivCall = (ImageView) convertView.findViewById(R.id.ivCall);
            ivCall.setImageResource(R.drawable.tel_icon_mini);
            ivCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dials the cafe's tel through IntentUtils when the call icon is tapped.
                    IntentUtils.onActionCall(mainAct, bean.getTel());
                }
            });

            // The coupon counts as ended when today sorts before the start or after the end. The
            // comparison is on strings, so it follows date order only when getYYYYMMDD and the
            // bean dates share one fixed-width digit layout. A bound equal to today counts as
            // active, since only < 0 and > 0 end it.
            boolean isEndCoupon = (StringUtils.getYYYYMMDD().compareTo(bean.getStartDate()) < 0
                    || StringUtils.getYYYYMMDD().compareTo(bean.getEndDate()) > 0);

            ImageView ivCafeDetail = ((ImageView) convertView.findViewById(R.id.ivGoCafeDetail));
            ivCafeDetail.setImageResource(isEndCoupon ? R.drawable.couponend_icon : R.drawable.coupon_icon);

            // Wifi
            ImageView iv1 = (ImageView) convertView.findViewById(R.id.ivIcon1);
            // Tel Yn
            ImageView iv2 = (ImageView) convertView.findViewById(R.id.ivIcon2);
            // Point
            ImageView iv3 = (ImageView) convertView.findViewById(R.id.ivIcon3);
            // Smoking
            ImageView iv4 = (ImageView) convertView.findViewById(R.id.ivIcon4);
            // Animal
            ImageView iv5 = (ImageView) convertView.findViewById(R.id.ivIcon5);
            // Parking
            ImageView iv6 = (ImageView) convertView.findViewById(R.id.ivIcon6);
            // Open 24
            ImageView iv7 = (ImageView) convertView.findViewById(R.id.ivIcon7);
            // Kids
            ImageView iv8 = (ImageView) convertView.findViewById(R.id.ivIcon8);

            iv1.setImageResource((bean.getWifi().equals("1")) ? R.drawable.wi_fi_on : R.drawable.wi_fi_off);
            iv2.setImageResource((bean.getTelYn().equals("1")) ? R.drawable.tel_on : R.drawable.tel_off);
            iv3.setImageResource((bean.getPoint().equals("1")) ? R.drawable.save_on : R.drawable.save_off);
            iv4.setImageResource((bean.getSmoking().equals("1")) ? R.drawable.smoking_on : R.drawable.smoking_off);
            iv5.setImageResource((bean.getAnimal().equals("1")) ? R.drawable.pet_on : R.drawable.pet_off);
            iv6.setImageResource((bean.getParking().equals("1")) ? R.drawable.parking_on : R.drawable.parking_off);
            iv7.setImageResource((bean.getOpen24().equals("1")) ? R.drawable.t24hour_on : R.drawable.t24hour_off);
            iv8.setImageResource((bean.getKidscafe().equals("1")) ? R.drawable.kids_on : R.drawable.kids_off);

        } catch (Exception e) {

            // Failures in this coupon row are reported with the coupon-cafe code.
            final String strBuffer = ErrorCode.GETVIEWFORCOUPONCAFELIST;
            new DisplayException(strBuffer, e).onDisplayToast(mainAct);

        } finally {

            WeakReference<View> weakView = new WeakReference<View>(convertView);
            viewArray.put(i, weakView);
        }

        return convertView;
    }

    /**
     * Builds an event CafeBean row with the same binding as the coupon cafe row, reading the
     * period from the event's start and end dates.
     */
    private View getViewForEventCafeList(int i, View swap_view, ViewGroup viewGroup) {

        View convertView = swap_view;
        if (viewArray != null && viewArray.get(i) != null) {

            convertView = viewArray.get(i).get();
            if (convertView != null) {
                return convertView;
            }
        }

        try {

            convertView = inflater.inflate(layout, viewGroup, false);
            final CafeBean bean = (CafeBean) arrBeanList.get(i);


            final RelativeLayout rlTitleLayout = (RelativeLayout) convertView.
                    findViewById(R.id.rlTitleView);

            rlTitleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CafeGuideWebActivity.navigate(mainAct, view.findViewById(R.id.ivIsCafeIcon), bean);
                }
            });

            ((TextView) convertView.findViewById(R.id.tvCafeIdx)).setText(bean.getIdx());
            TextView tvCafeName = (TextView) convertView.findViewById(R.id.tvCafename);

            tvCafeName.setText(bean.getCafeName());

            TextView tvTimeForOpenClose = (TextView) convertView. // 영업 시간 혹은 쿠폰 기간
                    findViewById(R.id.tvTimeForOpenClose);

            String strEventDate =
                    String.format("%s ~ %s", bean.getStartDate(), bean.getEndDate());

            tvTimeForOpenClose.setTextColor(Color.parseColor("#cccccc"));
            tvTimeForOpenClose.setText(strEventDate);

            if (!bean.getDistance().equals(""))
                ((TextView) convertView.findViewById(R.id.tvDistance)).
                        setText(String.format("%.2f",
                                Double.parseDouble(bean.getDistance())) + "km");

            ((TextView) convertView.findViewById(R.id.tvAddress)).
                    setText(bean.getAddress().length() > 27 ? bean.getAddress().substring(0, 25) + "..." : bean.getAddress());

            // 전화 아이콘 클릭 리스너
            ImageView ivCall = (ImageView) convertView.findViewById(R.id.ivCall);
            ivCall.setImageResource(R.drawable.tel_icon_mini);
            ivCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentUtils.onActionCall(mainAct, bean.getTel());
                }
            });

            // Same string rule as the coupon row: today equal to either bound keeps the active
            // coupon_icon.
            boolean isEndCoupon = (
                    StringUtils.getYYYYMMDD().compareTo(bean.getStartDate()) < 0
                            ||
                            StringUtils.getYYYYMMDD().compareTo(
                                    bean.getEndDate()) > 0);

            ImageView ivCafeDetail = ((ImageView) convertView.findViewById(R.id.ivGoCafeDetail));
            ivCafeDetail.setImageResource(isEndCoupon ? R.drawable.couponend_icon : R.drawable.coupon_icon);

            // Wifi
            ImageView iv1 = (ImageView) convertView.findViewById(R.id.ivIcon1);
            // Tel Yn
            ImageView iv2 = (ImageView) convertView.findViewById(R.id.ivIcon2);
            // Point
            ImageView iv3 = (ImageView) convertView.findViewById(R.id.ivIcon3);
            // Smoking
            ImageView iv4 = (ImageView) convertView.findViewById(R.id.ivIcon4);
            // Animal
            ImageView iv5 = (ImageView) convertView.findViewById(R.id.ivIcon5);
            // Parking
            ImageView iv6 = (ImageView) convertView.findViewById(R.id.ivIcon6);
            // Open 24
            ImageView iv7 = (ImageView) convertView.findViewById(R.id.ivIcon7);
            // Kids
            ImageView iv8 = (ImageView) convertView.findViewById(R.id.ivIcon8);

            iv1.setImageResource((bean.getWifi().equals("1")) ? R.drawable.wi_fi_on : R.drawable.wi_fi_off);
            iv2.setImageResource((bean.getTelYn().equals("1")) ? R.drawable.tel_on : R.drawable.tel_off);
            iv3.setImageResource((bean.getPoint().equals("1")) ? R.drawable.save_on : R.drawable.save_off);
            iv4.setImageResource((bean.getSmoking().equals("1")) ? R.drawable.smoking_on : R.drawable.smoking_off);
            iv5.setImageResource((bean.getAnimal().equals("1")) ? R.drawable.pet_on : R.drawable.pet_off);
            iv6.setImageResource((bean.getParking().equals("1")) ? R.drawable.parking_on : R.drawable.parking_off);
            iv7.setImageResource((bean.getOpen24().equals("1")) ? R.drawable.t24hour_on : R.drawable.t24hour_off);
            iv8.setImageResource((bean.getKidscafe().equals("1")) ? R.drawable.kids_on : R.drawable.kids_off);

        } catch (Exception e) {
            // Failures are reported with the event-cafe code.
            final String strBuffer = ErrorCode.GETVIEWFOREVENTCAFELIST;
            new DisplayException(strBuffer, e).onDisplayToast(mainAct);

        } finally {

            WeakReference<View> weakView = new WeakReference<View>(convertView);
            viewArray.put(i, weakView);
        }
        return convertView;
    }


    /**
     * Keeps the first nCount characters and appends "..." only when the string is longer. With
     * nCount 250, a 300-character text becomes 253 characters. strCrop must not be null.
     */
    public String getStringCrop(String strCrop, int nCount) {
        String strBuffer = null;

        strBuffer = (strCrop.length() > nCount ? strCrop.substring(0, nCount) + "..." : strCrop);

        return strBuffer;
    }

    /**
     * Builds a BoardVO row. Its tap opens the community detail screen at most once until clicked
     * is reset, its text is a plain-text excerpt of the HTML contents, and its thumbnail is loaded
     * through ImageUtils.
     */
    private View getViewForMagazineList(int i, View swap_view, ViewGroup viewGroup) {
        View convertView = swap_view;
        if (viewArray != null && viewArray.get(i) != null) {

            convertView = viewArray.get(i).get();
            if (convertView != null) {
                return convertView;
            }
        }
        try {

            convertView = inflater.inflate(layout, viewGroup, false);
            final BoardVO bean = (BoardVO) arrBeanList.get(i);

            final String strNo = bean.getNo();
            final String strCode = bean.getCode();
            // Final handle for the listener, used to find ivImage1 for the view passed to
            // navigate.
            final View convertView1 = convertView;

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Setting the flag before navigating ignores repeated taps while the first
                    // open is under way.
                    if (!clicked) {
                        clicked = true;
                        CommunityDetailsWebActivity.
                                navigate((MainActivity) mainAct, convertView1.findViewById(R.id.ivImage1), bean);
                    }

                }
            });

            // Stays empty when contents is null, so the description view is set to empty text.
            String description = "";
            String strContent = bean.getContents();

            if (strContent != null) {
                // From Android N on, the form with a mode flag is used; older releases only have
                // the one-argument form. In both cases toString drops the markup, and the result
                // is cut to 250 characters plus "...".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    description = Html.fromHtml(strContent, Html.FROM_HTML_MODE_COMPACT).toString();
                } else {

                    description = Html.fromHtml(strContent).toString();
                }

                description = getStringCrop(description, 250);

            }

            DynamicHeightImageView ivImage = (DynamicHeightImageView) convertView.findViewById(R.id.ivImage);
            // A null thumbnail makes indexOf throw, which the catch reports. A bare file name is
            // placed under the cafe number's magazine folder: cafe_no "7" with "m.png" gives the
            // prefix followed by 7/magazine/m.png.
            String strThumb_url = bean.getThumb_url();

            if (strThumb_url.indexOf("http://") < 0 && strThumb_url.indexOf("https://") < 0) {

                strThumb_url = "http://www.cafe-point.example/file/cafe/" + bean.getCafe_no() + "/magazine/" + strThumb_url;
            }

            ImageUtils.onSetBitmapFromUrl(mainAct, ivImage, strThumb_url);

            ((TextView) convertView.findViewById(R.id.tvTitle)).setText(bean.getTitle());
            ((TextView) convertView.findViewById(R.id.tvDescription)).setText(description);

        } catch (Exception e) {

            final String strBuffer = ErrorCode.GETVIEWFORMAGAZINELIST;
            new DisplayException(strBuffer, e).onDisplayToast(mainAct);

        } finally {

            WeakReference<View> weakView = new WeakReference<View>(convertView);
            viewArray.put(i, weakView);
        }
        return convertView;
    }

    private View getViewForMagazineBKList(int i, View swap_view, ViewGroup viewGroup) {
        View convertView = swap_view;
        if (viewArray != null && viewArray.get(i) != null) {

            convertView = viewArray.get(i).get();
            if (convertView != null) {
                return convertView;
            }
        }
        try {

            convertView = inflater.inflate(layout, viewGroup, false);
            final MagazineBean bean = (MagazineBean) arrBeanList.get(i);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String strUrl = bean.getUrl();

                    if (strUrl.startsWith("http://") || strUrl.startsWith("https://")) {
                        IntentUtils.onActionUrl(mainAct, strUrl);
                    } else {

                        IntentUtils.onActionUrl(mainAct, "http://www.app-studio.example");
                    }
                }
            });

            DynamicHeightImageView ivImage = (DynamicHeightImageView) convertView.findViewById(R.id.ivImage);
            ImageUtils.onSetBitmapFromUrl(mainAct, ivImage, bean.getThumbnailUrl());

            ((TextView) convertView.findViewById(R.id.tvTitle)).setText(bean.getArticleTitle());
            ((TextView) convertView.findViewById(R.id.tvDescription)).setText(bean.getArticleText());

        } catch (Exception e) {

            final String strBuffer = ErrorCode.GETVIEWFORMAGAZINELIST;
            new DisplayException(strBuffer, e).onDisplayToast(mainAct);

        } finally {

            WeakReference<View> weakView = new WeakReference<View>(convertView);
            viewArray.put(i, weakView);

        }

        return convertView;
    }


    /**
     * Binds an AlbumInfoBean row: the cover's image url for the picture, ca_name as the title and
     * title as the description. A null cover throws and is reported with the album error code.
     */
    private View getViewForSELNETIXList(int i, View swap_view, ViewGroup viewGroup) {
        View convertView = swap_view;
        if (viewArray != null && viewArray.get(i) != null) {

            convertView = viewArray.get(i).get();
            if (convertView != null) {
                return convertView;
            }
        }

        try {

            convertView = inflater.inflate(layout, viewGroup, false);
            final AlbumInfoBean bean = (AlbumInfoBean) arrBeanList.get(i);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            DynamicHeightImageView ivImage = (DynamicHeightImageView) convertView.findViewById(R.id.ivImage);
            ImageUtils.onSetBitmapFromUrl(mainAct, ivImage, bean.getCover().getImage_url());

            ((TextView) convertView.findViewById(R.id.tvTitle)).setText(bean.getCa_name());
            ((TextView) convertView.findViewById(R.id.tvDescription)).setText(bean.getTitle());

        } catch (Exception e) {
            final String strBuffer = ErrorCode.GETVIEWFORKAFFAALBUMLIST;
            new DisplayException(strBuffer, e).onDisplayToast(mainAct);

        } finally {

            WeakReference<View> weakView = new WeakReference<View>(convertView);
            viewArray.put(i, weakView);
        }
        return convertView;
    }

    /**
     * Builds a CouponBean row with the validity period, distance, address and coupon state. It
     * binds no call button or feature icons, and failures are reported with the coupon-cafe code.
     */
    private View getViewForCouponList(int i, View swap_view, ViewGroup viewGroup) {


        View convertView = swap_view;
        if (viewArray != null && viewArray.get(i) != null) {

            convertView = viewArray.get(i).get();
            if (convertView != null) {
                return convertView;
            }
        }


        try {

            convertView = inflater.inflate(layout, viewGroup, false);
            final CouponBean bean = (CouponBean) arrBeanList.get(i);


            final RelativeLayout rlTitleLayout = (RelativeLayout) convertView.
                    findViewById(R.id.rlTitleView);

            rlTitleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The coupon holds no CafeBean of its own, so a minimal one carrying only the
                    // idx and name is built for the guide screen.
                    CafeBean cafeBean = new CafeBean();
                    cafeBean.setIdx(bean.getCafeIdx());
                    cafeBean.setCafeName(bean.getCafeName());

                    CafeGuideWebActivity.navigate(mainAct, view.findViewById(R.id.ivImage1), cafeBean);
                }
            });

            ((TextView) convertView.findViewById(R.id.tvCafeIdx)).setText(bean.getCafeIdx());
            TextView tvCafeName = (TextView) convertView.findViewById(R.id.tvCafename);

            String strCafeName = bean.getCafeName();

            tvCafeName.setText(strCafeName);

            TextView tvTimeForOpenClose = (TextView) convertView. // 영업 시간 혹은 쿠폰 기간
                    findViewById(R.id.tvTimeForOpenClose);

            // validDate1 and validDate2 serve as the coupon's start and end, both for the shown
            // period and for the ended check below.
            String strCouponDate =
                    String.format("%s ~ %s", bean.getValidDate1(), bean.getValidDate2());

            tvTimeForOpenClose.setTextColor(Color.parseColor("#cccccc"));
            tvTimeForOpenClose.setText(strCouponDate);

            if (!bean.getDistance().equals(""))
                ((TextView) convertView.findViewById(R.id.tvDistance)).
                        setText(String.format("%.2f",
                                Double.parseDouble(bean.getDistance())) + "km");

            ((TextView) convertView.findViewById(R.id.tvAddress)).
                    setText(bean.getAddress().length() > 27 ? bean.getAddress().substring(0, 25) + "..." : bean.getAddress());

            // Same string-order rule as the other coupon rows, applied to the two valid dates.
            boolean isEndCoupon = (
                    StringUtils.getYYYYMMDD().compareTo(bean.getValidDate1()) < 0
                            ||
                            StringUtils.getYYYYMMDD().compareTo(
                                    bean.getValidDate2()) > 0);

            ImageView ivCafeDetail = ((ImageView) convertView.findViewById(R.id.ivGoCafeDetail));
            ivCafeDetail.setImageResource(isEndCoupon ? R.drawable.couponend_icon : R.drawable.coupon_icon);

        } catch (Exception e) {

            final String strBuffer = ErrorCode.GETVIEWFORCOUPONCAFELIST;
            new DisplayException(strBuffer, e).onDisplayToast(mainAct);

        } finally {

            WeakReference<View> weakView = new WeakReference<View>(convertView);
            viewArray.put(i, weakView);
        }

        return convertView;
    }

    /**
     * Builds an event CafeBean row with the same binding as the event cafe row, except that the
     * guide screen gets ivImage1 looked up on the clicked title layout.
     */
    private View getViewForEventList(int i, View swap_view, ViewGroup viewGroup) {


        View convertView = swap_view;
        if (viewArray != null && viewArray.get(i) != null) {

            convertView = viewArray.get(i).get();
            if (convertView != null) {
                return convertView;
            }
        }

        try {

            convertView = inflater.inflate(layout, viewGroup, false);
            final CafeBean bean = (CafeBean) arrBeanList.get(i);


            final RelativeLayout rlTitleLayout = (RelativeLayout) convertView.
                    findViewById(R.id.rlTitleView);

            rlTitleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CafeGuideWebActivity.navigate(mainAct, view.findViewById(R.id.ivImage1), bean);
                }
            });

            ((TextView) convertView.findViewById(R.id.tvCafeIdx)).setText(bean.getIdx());
            TextView tvCafeName = (TextView) convertView.findViewById(R.id.tvCafename);

            tvCafeName.setText(bean.getCafeName());

            TextView tvTimeForOpenClose = (TextView) convertView. // 영업 시간 혹은 쿠폰 기간
                    findViewById(R.id.tvTimeForOpenClose);

            String strEventDate =
                    String.format("%s ~ %s", bean.getStartDate(), bean.getEndDate());

            tvTimeForOpenClose.setTextColor(Color.parseColor("#cccccc"));
            tvTimeForOpenClose.setText(strEventDate);

            if (!bean.getDistance().equals(""))
                ((TextView) convertView.findViewById(R.id.tvDistance)).
                        setText(String.format("%.2f",
                                Double.parseDouble(bean.getDistance())) + "km");

            ((TextView) convertView.findViewById(R.id.tvAddress)).
                    setText(bean.getAddress().length() > 27 ? bean.getAddress().substring(0, 25) + "..." : bean.getAddress());

            // This is the call icon; tapping it dials the cafe's tel through IntentUtils.
            ImageView tvDistance = (ImageView) convertView.findViewById(R.id.ivCall);
            tvDistance.setImageResource(R.drawable.tel_icon_mini);
            tvDistance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentUtils.onActionCall(mainAct, bean.getTel());
                }
            });

            // Today equal to either event bound keeps the active icon.
            boolean isEndCoupon = (
                    StringUtils.getYYYYMMDD().compareTo(bean.getStartDate()) < 0
                            ||
                            StringUtils.getYYYYMMDD().compareTo(
                                    bean.getEndDate()) > 0);

            ImageView ivCafeDetail = ((ImageView) convertView.findViewById(R.id.ivGoCafeDetail));
            ivCafeDetail.setImageResource(isEndCoupon ? R.drawable.couponend_icon : R.drawable.coupon_icon);

            // Wifi
            ImageView iv1 = (ImageView) convertView.findViewById(R.id.ivIcon1);
            // Tel Yn
            ImageView iv2 = (ImageView) convertView.findViewById(R.id.ivIcon2);
            // Point
            ImageView iv3 = (ImageView) convertView.findViewById(R.id.ivIcon3);
            // Smoking
            ImageView iv4 = (ImageView) convertView.findViewById(R.id.ivIcon4);
            // Animal
            ImageView iv5 = (ImageView) convertView.findViewById(R.id.ivIcon5);
            // Parking
            ImageView iv6 = (ImageView) convertView.findViewById(R.id.ivIcon6);
            // Open 24
            ImageView iv7 = (ImageView) convertView.findViewById(R.id.ivIcon7);
            // Kids
            ImageView iv8 = (ImageView) convertView.findViewById(R.id.ivIcon8);

            iv1.setImageResource((bean.getWifi().equals("1")) ? R.drawable.wi_fi_on : R.drawable.wi_fi_off);
            iv2.setImageResource((bean.getTelYn().equals("1")) ? R.drawable.tel_on : R.drawable.tel_off);
            iv3.setImageResource((bean.getPoint().equals("1")) ? R.drawable.save_on : R.drawable.save_off);
            iv4.setImageResource((bean.getSmoking().equals("1")) ? R.drawable.smoking_on : R.drawable.smoking_off);
            iv5.setImageResource((bean.getAnimal().equals("1")) ? R.drawable.pet_on : R.drawable.pet_off);
            iv6.setImageResource((bean.getParking().equals("1")) ? R.drawable.parking_on : R.drawable.parking_off);
            iv7.setImageResource((bean.getOpen24().equals("1")) ? R.drawable.t24hour_on : R.drawable.t24hour_off);
            iv8.setImageResource((bean.getKidscafe().equals("1")) ? R.drawable.kids_on : R.drawable.kids_off);

        } catch (Exception e) {

            // Failures are reported with the event-cafe code.
            final String strBuffer = ErrorCode.GETVIEWFOREVENTCAFELIST;
            new DisplayException(strBuffer, e).onDisplayToast(mainAct);

        } finally {

            WeakReference<View> weakView = new WeakReference<View>(convertView);
            viewArray.put(i, weakView);
        }

        return convertView;
    }

    public void testFnc() {
        Log.d("testFnc", "bug");
    }

    /*
    카페 이미지를 별도 스레드에서 받아와 레이아웃 배경으로 지정함.
     */
    private class BackDrawableTask extends AsyncTask<Void, Void, String> {

        /**
         * Shared by the task's steps. AsyncTask runs onPreExecute and onPostExecute on the UI
         * thread and doInBackground on a worker thread, and onPostExecute only starts after
         * doInBackground has returned, so drawBg written there is complete when it is read.
         */
        Context context;
        /**
         * Stays null when the URL fails, the read fails, or the data cannot be decoded.
         */
        Drawable drawBg;
        RelativeLayout rlCafeSale;
        boolean isSalesEnd;
        String strThumb_url;

        /*
        @param
        1. context
        2. 배경을 지정할 layout
        3. 판매 종료 여부
        4. 카페 이미지 url 주소
         */
        public BackDrawableTask(Context context, RelativeLayout rlCafeSale, boolean isSalesEnd, String strThumb_url) {

            // context is used only for the network check in onPreExecute.
            this.context = context;
            this.rlCafeSale = rlCafeSale;

            this.isSalesEnd = isSalesEnd;
            this.strThumb_url = strThumb_url;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Without a network the task is cancelled, so isCancelled() is true and the download
            // is skipped.
            if (!DeviceUtils.isNetworkConnected(context)) {
                cancel(false);
            }
        }

        @Override
        protected String doInBackground(Void... voids) {

            // Returns early after the no-network cancel. onPostExecute then does not run;
            // AsyncTask calls onCancelled instead.
            if (isCancelled()) return null;

            try {
                // Each task waits one second before fetching. An interrupt only ends the wait
                // early, and the fetch still follows.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }

            try {
                // The stream is closed in the inner finally even when decoding throws. Any
                // IOException from opening or reading is swallowed, leaving drawBg null.
                URL url = new URL(strThumb_url);
                InputStream is = (InputStream) url.getContent();
                try {
                    drawBg = Drawable.createFromStream(is, "cafe_pic1");
                } finally {
                    is.close();
                }
            } catch (IOException e) {

            }
            // "OK" is returned whatever happened, and onPostExecute does not use the value.
            return "OK";
        }

        @Override
        protected void onPostExecute(String s) {
            // Rows whose sale has ended are drawn half transparent, as in the other branches.
            Log.d("testTest", isSalesEnd + "?!?!");
            rlCafeSale.setAlpha(isSalesEnd ? 0.5f : 1.0f);

            // Runs on the UI thread, so the layout may be changed here. A null drawBg removes the
            // layout's background rather than keeping the inflated one.
            rlCafeSale.setBackgroundDrawable(drawBg);
            super.onPostExecute(s);
        }

        @Override
        protected void onCancelled() {

        }

    }

}
