/*
 * Feeds either a review list or a picture grid from one list of beans, chosen by the ADAPTER_TYPE
 * given at construction, with T cast to ReplyBean or MagazineBean to match. Built rows are kept
 * per position in a SparseArray of weak references and returned again while they have not been
 * collected, so the framework's convertView is never recycled; update clears this cache before
 * notifying. In review mode position 0 is always a form for posting a new review: the user picks
 * one of eighteen icons and types text, and on success the form asks CafeReviewActivity to reload
 * its list. BackDrawableTask downloads an image off the main thread and applies it as a layout
 * background.
 */
package com.selnetix.kaffapoint.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.etsy.android.grid.util.DynamicHeightImageView;
import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.activity.CafeReviewActivity;
import com.selnetix.kaffapoint.async.IfReturnWithString;
import com.selnetix.kaffapoint.comm.ParsingArray;
import com.selnetix.kaffapoint.comm.WebServerRequest;
import com.selnetix.kaffapoint.contants.ErrorCode;
import com.selnetix.kaffapoint.contants.ShareClass;
import com.selnetix.kaffapoint.exceptions.DisplayException;
import com.selnetix.kaffapoint.model.MagazineBean;
import com.selnetix.kaffapoint.model.ReplyBean;
import com.selnetix.kaffapoint.utils.DeviceUtils;
import com.selnetix.kaffapoint.utils.ImageUtils;
import com.selnetix.kaffapoint.utils.IntentUtils;
import com.selnetix.kaffapoint.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class CafeGuideDataAdapter<T> extends BaseAdapter {

    /**
     * Selects which builder getView uses; each type expects a matching bean class in arrBeanList,
     * or the cast in the builder fails.
     */
    public enum ADAPTER_TYPE {
        CONTENT_CAFEGUIDE_REVIEWLIST,
        CONTENT_CAFEGUIDE_PICLIST,
    }

    CafeReviewActivity mainAct;

    ADAPTER_TYPE mAdapterType;
    /**
     * Held by reference as passed in, not copied, so changes the owner makes to the list show up
     * on the next getView.
     */
    ArrayList<T> arrBeanList;

    /**
     * Cache of built rows keyed by position; the weak references let views be reclaimed, in which
     * case they are rebuilt on demand.
     */
    SparseArray<WeakReference<View>> viewArray;
    LayoutInflater inflater;
    int layout;

    /**
     * Holds the form most recently built for position 0, which is inflated again on each request
     * for that position.
     */
    View ReviewAdd;

    String nCafeIdx;

    public CafeGuideDataAdapter(CafeReviewActivity mainAct, int layout, ArrayList<T> arrBeanList, ADAPTER_TYPE adapterType,
                              String nCafeIdx) {
        super();
        this.mainAct = mainAct;
        this.layout = layout;
        this.arrBeanList = arrBeanList;
        this.mAdapterType = adapterType;
        this.nCafeIdx = nCafeIdx;

        // The size argument only pre-sizes the array; positions added later still fit.
        this.viewArray = new SparseArray<WeakReference<View>>(arrBeanList.size());
        this.inflater = (LayoutInflater) mainAct
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return arrBeanList.size();
    }
    public T getItem(int position) {
        return arrBeanList.get(position);
    }
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // A type matching neither branch returns the passed-in convertView unchanged.
        if (mAdapterType == ADAPTER_TYPE.CONTENT_CAFEGUIDE_REVIEWLIST) {
            convertView = getViewReviewList(position, convertView, parent);
        } else if (mAdapterType == ADAPTER_TYPE.CONTENT_CAFEGUIDE_PICLIST) {
            convertView = getViewForMagazineList(position, convertView, parent);
        }
        return convertView;
    }

    /**
     * List View 세팅
     */
    private View getViewReviewList(final int position, View convertView, ViewGroup parent){
        View itemLayout;
        try {
            // Position 0 of the review list is the entry form, so element 0 of arrBeanList is
            // never shown as a review; the finally block still caches the form, but this check
            // runs before the cache lookup, so that entry is never read.
            if (position == 0) {
                convertView = getViewReviewAdd(position, convertView, parent);
                return convertView;
            }

            // A cached view whose referent is still alive is returned as is; if it was collected,
            // convertView becomes null and a new row is inflated below.
            if (this.viewArray != null && this.viewArray.get(position) != null) {
                itemLayout = this.viewArray.get(position).get();
                convertView = itemLayout;
                if (itemLayout != null) {
                    return convertView;
                }
            }

            final int[] iReviewIcons = {
                    R.drawable.review_01, R.drawable.review_02, R.drawable.review_03,
                    R.drawable.review_04, R.drawable.review_05, R.drawable.review_06,
                    R.drawable.review_07, R.drawable.review_08, R.drawable.review_09,
                    R.drawable.review_10, R.drawable.review_11, R.drawable.review_12,
                    R.drawable.review_13, R.drawable.review_14, R.drawable.review_15,
                    R.drawable.review_16, R.drawable.review_17, R.drawable.review_18
            };

            convertView = inflater.inflate(layout, parent, false);
            final ReplyBean bean = (ReplyBean) arrBeanList.get(position);

            ImageView ivFeel = (ImageView) convertView.findViewById(R.id.ivFeel);
            // The star count is a 1-based icon number: "5" shows review_05 (index 4), while values
            // outside 1 to 18, such as "0" or "25", fall back to the first icon; a non-numeric
            // value throws, is caught below and leaves the row partly filled.
            if (bean.getStarCount() != null) {
                int iStarCount = Integer.parseInt(bean.getStarCount());
                ivFeel.setBackgroundResource((iStarCount >= 1 && iStarCount <= 18) ? iReviewIcons[iStarCount - 1] :
                iReviewIcons[0]);
            }

            TextView tvWriter = ((TextView) convertView.findViewById(R.id.tvWriter));
            tvWriter.setText(bean.getMemberName());

            String sWriteDate = "";
            // Dates longer than ten characters are cut to their first ten; shorter ones are shown
            // whole.
            if( bean.getCreateDat().length() > 10 ) {
                sWriteDate = bean.getCreateDat().substring(0,10);
            } else {
                sWriteDate = bean.getCreateDat();
            }

            TextView tvWriteDate = ((TextView) convertView.findViewById(R.id.tvWriteDate));
            tvWriteDate.setText(sWriteDate);

            TextView tvReviewText = ((TextView) convertView.findViewById(R.id.tvReviewText));
            tvReviewText.setText(bean.getReviewText());
        } catch (Exception e) {
            // Errors only raise a toast; the row built so far is still cached and returned.
            new DisplayException(ErrorCode.GETVIEWFORNEARALLCAFELIST,e).onDisplayToast(mainAct);
        }finally {
            // Runs on every exit, early returns included, so a cache hit is stored again under the
            // same position.
            this.viewArray.put(position, new WeakReference<View>(convertView));
        }
        return convertView;
    }

    /**
     * Grid view 세팅 2
     */
    private View getViewForMagazineList(final int position, View convertView, ViewGroup parent) {
        View itemLayout;
        // Same weak-reference cache as the review list, but checked before the try, so a hit
        // returns without passing through the finally block.
        if (this.viewArray != null && this.viewArray.get(position) != null) {
            itemLayout = this.viewArray.get(position).get();
            if (itemLayout != null) {
                return itemLayout;
            }
        }

        try {
            convertView = inflater.inflate(layout, parent, false);
            final MagazineBean bean = (MagazineBean) arrBeanList.get(position);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (bean.getUrl().startsWith("http://") || bean.getUrl().startsWith("https://")) {
                        IntentUtils.onActionUrl(mainAct, bean.getUrl());
                        return;
                    }
                    IntentUtils.onActionUrl(mainAct, "http://www.partner-site.example");
                }
            });

            DynamicHeightImageView imgvImage = (DynamicHeightImageView)convertView.findViewById(R.id.ivImage);
            // The thumbnail is fetched through ImageUtils straight into the row's image view.
            ImageUtils.onSetBitmapFromUrl(mainAct, imgvImage, bean.getThumbnailUrl());

            TextView tvTitle = ((TextView) convertView.findViewById(R.id.tvTitle));
            tvTitle.setText(bean.getArticleTitle());

            TextView tvDescription = ((TextView) convertView.findViewById(R.id.tvDescription));
            tvDescription.setText(bean.getArticleText());
        } catch (Exception e) {
            new DisplayException(ErrorCode.GETVIEWFORMAGAZINELIST,e).onDisplayToast(mainAct);
        }finally {
            this.viewArray.put(position, new WeakReference<View>(convertView));
        }
        return convertView;
    }

    /**
     * 리뷰 리스트에서 가장 앞에 위치하며, 리뷰 등록때 사용 되는 화면을 보여준다
     */
    private View getViewReviewAdd(final int position, View convertView, final ViewGroup parent) {

        // A new form is inflated on every call and stored in ReviewAdd, so an icon choice or typed
        // text from an earlier instance is not carried over.
        final View reviewAdd = inflater.inflate(R.layout.inflate_layout_review_add_check, parent, false);
        ReviewAdd = reviewAdd;
        final View incReviewAdd = ReviewAdd.findViewById(R.id.incReviewAdd);

        final int[] arrIds = {
                R.id.ivReview01, R.id.ivReview02, R.id.ivReview03, R.id.ivReview04,
                R.id.ivReview05, R.id.ivReview06, R.id.ivReview07, R.id.ivReview08,
                R.id.ivReview09, R.id.ivReview10, R.id.ivReview11, R.id.ivReview12,
                R.id.ivReview13, R.id.ivReview14, R.id.ivReview15, R.id.ivReview16,
                R.id.ivReview17, R.id.ivReview18
        };
        // Each icon's listener captures its own index through finalNSelectedIdx, since the
        // changing loop variable cannot be used inside the anonymous class.
        for (int nSelectedIdx = 0; nSelectedIdx < arrIds.length; nSelectedIdx++) {
            ImageView ivIcon = (ImageView)incReviewAdd.findViewById(arrIds[nSelectedIdx]);

            final int finalNSelectedIdx = nSelectedIdx;
            ivIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // All eighteen icons are reset to white first, so only the clicked one stays
                    // highlighted grey.
                    for (int icon = 0; icon < arrIds.length; icon++) {
                        ImageView ivIcon = (ImageView)incReviewAdd.findViewById(arrIds[icon]);
                        ivIcon.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    }

                    final TextView tvSelectedIcon = (TextView) reviewAdd.findViewById(R.id.tvSelectedIcon);
                    // The stored number is 1-based: clicking the third icon (index 2) writes "3",
                    // the same numbering the review list maps back to review_03.
                    tvSelectedIcon.setText(String.valueOf(finalNSelectedIdx + 1));

                    ImageView ivIcon = (ImageView)incReviewAdd.findViewById(arrIds[finalNSelectedIdx]);
                    ivIcon.setBackgroundColor(Color.parseColor("#DDDDDD"));
                }
            });
        }

        Button btnReviewAdd = (Button)incReviewAdd.findViewById(R.id.btnReviewAdd);
        btnReviewAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView tvSelectedIcon = (TextView) reviewAdd.findViewById(R.id.tvSelectedIcon);
                EditText etReviewText = (EditText) incReviewAdd.findViewById(R.id.etReviewText);

                // Sending needs both an icon choice (a non-empty tvSelectedIcon) and review text
                // accepted by StringUtils.isAllArgumentFilled; otherwise a toast asks for the
                // missing fields and nothing is sent.
                if( tvSelectedIcon.getText().toString().equals("") ||
                        !StringUtils.isAllArgumentFilled(etReviewText.getText().toString()) ) {
                    Toast.makeText(mainAct
                            , mainAct.getResources().getString(R.string.plz_fill_required_data_in_the_form)
                            , Toast.LENGTH_SHORT).show();
                    return;
                }

                String strTOKEN = ShareClass.TOKEN;
                String strCAFEIDX = nCafeIdx;
                String strREVIEW = etReviewText.getText().toString();
                String strSTARCOUNT = tvSelectedIcon.getText().toString();

                // Arguments are positional: token, cafe index, review text, then star count.
                WebServerRequest.getReviewAdd(mainAct, new String[]{strTOKEN, strCAFEIDX, strREVIEW, strSTARCOUNT}, new IfReturnWithString() {
                    @Override
                    public void onReturnTrue(ShareClass.MODE_TYPE mErrorTYpe, String bodyResult) {
                        // Only the first element of the parsed reply is checked: "success" reloads
                        // the activity's list and shows a confirmation, while "fail" and any other
                        // value show nothing.
                        String[] ReviewAdd = ParsingArray.getReviewAdd(mainAct, bodyResult);
                        if (ReviewAdd[0].equals("fail")) {
                            // 팝업을 띄우는 등 디자인적인 부분 추가 필요
                        } else  if (ReviewAdd[0].equals("success")) {
                            mainAct.OnSetCafeReviewList();
                            Toast.makeText(mainAct
                                    , mainAct.getResources().getString(R.string.text_reply_insert_ok)
                                    , Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

        return ReviewAdd;
    }

    /**
     * Downloads strCafePic1 in the background and sets it as the background of rlCafeSale, half
     * transparent when isSalesEnd is true.
     */
    private class BackDrawableTask extends AsyncTask<Void, Void, String> {
        Context context;
        Drawable drawBg;
        RelativeLayout rlCafeSale;
        boolean isSalesEnd;
        String strCafePic1;

        public BackDrawableTask(Context context, RelativeLayout rlCafeSale, boolean isSalesEnd, String strCafePic1) {
            this.context = context;
            this.rlCafeSale = rlCafeSale;
            this.isSalesEnd = isSalesEnd;
            this.strCafePic1 = strCafePic1;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if(!DeviceUtils.isNetworkConnected(context)) {
                // Without a network the task is cancelled, so the download is skipped.
                cancel(false);
            }
        }

        /**
         * After a cancellation AsyncTask calls this instead of onPostExecute; it does nothing, so
         * the layout's background and alpha stay as they were.
         */
        @Override
        protected void onCancelled() {
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Returns before sleeping or downloading if the task was already cancelled.
            if(isCancelled()) {
                return null;
            }

            try {
                // Waits one second before downloading; an interrupt only cuts the wait short.
                Thread.sleep(1000);
            } catch (InterruptedException e) {

            }

            try {
                URL url = new URL(strCafePic1);
                InputStream is = (InputStream) url.getContent();
                try {
                    drawBg = Drawable.createFromStream(is, "cafe_pic1");
                } finally {
                    // The stream is closed even when decoding throws.
                    is.close();
                }
            } catch (IOException e) {

            }

            // "OK" is returned whether or not the download worked; after an IOException drawBg
            // stays null, and onPostExecute applies that null background.
            return "OK";
        }

        @Override
        protected void onPostExecute(String result) {
            // isSalesEnd true gives alpha 0.5; otherwise the layout stays fully opaque at 1.0.
            float alpha = 1.0f;
            if(isSalesEnd) {
                alpha = 0.5f;
            }
            rlCafeSale.setAlpha(alpha);
            rlCafeSale.setBackgroundDrawable(drawBg);

            super.onPostExecute(result);
        }
    }

    public void update(){
        // The cache has to be cleared first, or getView would keep returning rows built from the
        // old data.
        this.viewArray.clear();
        super.notifyDataSetChanged();
    }

}
