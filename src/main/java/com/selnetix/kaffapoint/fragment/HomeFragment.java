/*
 * Shows the home screen: a pager of stamp cards, one CardActivity fragment per favorite cafe or a
 * single placeholder card when logged out or without favorites, a dot indicator that follows the
 * pager, a banner slider filled from the server, and buttons for search, coupons and ordering.
 * onCreateView inflates the view, and the setup methods only look up widgets after that, through
 * view.findViewById. The favorite list lives in ShareClass.arrFavoriteList and is filled page by
 * page by LoadDataTask. The stamp maps are static fields shared by every instance and are replaced
 * by the stamp requests. setCafeCard rebuilds the whole adapter from cafeList and those maps each
 * time data arrives, and it sets or clears the static hBean that the order button opens.
 */
package com.selnetix.kaffapoint.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.activity.CafeMenuInfoWebActivity;
import com.selnetix.kaffapoint.activity.CafeSearchActivity;
import com.selnetix.kaffapoint.activity.CardActivity;
import com.selnetix.kaffapoint.activity.CommunityDetailsWebActivity;
import com.selnetix.kaffapoint.activity.MainActivity;
import com.selnetix.kaffapoint.adapter.CardPagerAdapter;
import com.selnetix.kaffapoint.async.IfReturnWithString;
import com.selnetix.kaffapoint.comm.ParsingArray;
import com.selnetix.kaffapoint.comm.WebServerRequest;
import com.selnetix.kaffapoint.component.ChildAnimationExample;
import com.selnetix.kaffapoint.component.CircleIndicator;
import com.selnetix.kaffapoint.component.SliderLayout;
import com.selnetix.kaffapoint.contants.ErrorCode;
import com.selnetix.kaffapoint.contants.ShareClass;
import com.selnetix.kaffapoint.contants.ShareClass.MODE_TYPE;
import com.selnetix.kaffapoint.contants.StringCmd;
import com.selnetix.kaffapoint.exceptions.DisplayException;
import com.selnetix.kaffapoint.model.BoardVO;
import com.selnetix.kaffapoint.model.CafeBean;
import com.selnetix.kaffapoint.model.ModelVO;
import com.rollinglayout.RollingLayoutAction;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Listens for banner slider clicks and rolling-layout events; both rolling callbacks are empty.
 */
public class HomeFragment extends Fragment implements BaseSliderView.OnSliderClickListener, RollingLayoutAction.OnRollingChangedListener,
        RollingLayoutAction.OnRollingItemClickListener {
    public View view;
    CardPagerAdapter cardAdapter;
    private CircleIndicator circleIndicator;
    public View v1;

    SliderLayout mDemoSlider;
    /**
     * Replaced as a whole by LoadStampDataTask or setStameList, and handed to every card built
     * after that.
     */
    public static HashMap<String, String> stampCountList = new HashMap<>();
    /**
     * Replaced as a whole by the getMyStamp callback; the cards only see a new map the next time
     * setCafeCard runs.
     */
    public static HashMap<String, String> myStampList = new HashMap<>();
    ModelVO modelVo;
    Activity activity;
    /**
     * Set only when the server reports at least one banner; slide descriptions index into it
     * one-based.
     */
    ArrayList<BoardVO> BannerList;
    int g_nTotal;
    int g_nFrenchiseNo = 0;
    String g_cafe_keyword = "";

    TextView cafeTitle;
    ImageButton searchBtn, couponBtn;
    ImageButton orderBtn;
    static int currentPage = -1;
    RelativeLayout noLoginCard;
    ViewPager cardPager;
    /**
     * Cafe the order button opens; while it is null the button does nothing.
     */
    static CafeBean hBean;
    /**
     * Once getCafeList, the LoadDataTask callback or the logged-out branch runs, this holds the
     * same list object as ShareClass.arrFavoriteList, so the clear and addAll done in LoadDataTask
     * show up here too.
     */
    ArrayList<CafeBean> cafeList = new ArrayList<>();
    /**
     * Becomes true once the dot panel exists; before that, onInitial leaves the indicator alone.
     */
    private Boolean isLoad = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the root of activity_home to be a LinearLayout.
        view = (LinearLayout) inflater.inflate(R.layout.activity_home, container, false);

        // Stored before onInitial because the request callbacks and error toasts use this field.
        activity = getActivity();
        onInitial();
        onMainBannerList();
        onSetEvent();
        onInitIndicator();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the cards and fetches stamps again on every resume, so the first display runs
        // onInitial twice: once here and once from onCreateView.
        onInitial();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public static void setCafeBean(CafeBean bean)
    {
        hBean = bean;
    }

    public void onInitial() {
        searchBtn = (ImageButton) view.findViewById(R.id.search);
        couponBtn = (ImageButton) view.findViewById(R.id.myCoupon);
        orderBtn = (ImageButton) view.findViewById(R.id.orderBtn);
        cafeTitle = (TextView) view.findViewById(R.id.cafeTitle);
        cardPager = (ViewPager) view.findViewById(R.id.viewPager);

        cardAdapter = new CardPagerAdapter(getChildFragmentManager());

        cardPager.setAdapter(cardAdapter);
        cardPager.addOnPageChangeListener(mOnPageChangeListener);
        circleIndicator = (CircleIndicator) view.findViewById(R.id.indicator);



        // Stamp data needs a token. Both requests finish asynchronously: the cards built below
        // get whatever stamp maps are present at that moment, and getStamp builds them again.
        if (ShareClass.TOKEN != null) {
            getMyStamp();
            getStamp();
        }
        // Fetches only when nothing is held locally; a non-empty list is kept until a LoadDataTask
        // replaces its contents.
        if(cafeList.size() < 1){
            Log.d("lastCheck","리스트 가져오기");
            getCafeList();
        }
        Log.d("logTest", "OnInitial" + cafeList);
        Log.d("logTest", "OnInitial stamp" + stampCountList);

        setCafeCard();
        // On the call from onCreateView this is still false, because onInitIndicator runs only
        // after onInitial there.
        if (isLoad == true) {
            // For example, with three cafes and a two-dot panel, the panel is rebuilt with three
            // dots; when the counts match, selection just returns to the first dot.
            if (cafeList.size() != circleIndicator.getSize()) {
                onInitIndicator();
            } else {
                circleIndicator.selectDot(0);
            }

        }
    }

    private void onInitIndicator() {


        circleIndicator.setItemMargin(15);
        circleIndicator.setAnimDuration(300);
        // One dot per entry in cafeList, with 15 margin and 300 animation duration.
        circleIndicator.createDotPanel(cafeList.size(), R.drawable.default_dot, R.drawable.selected_dot);
        isLoad = true;
        Log.d("동작하나?",cafeList.size()+"test");

    }

    /**
     * Picks one of three layouts: logged out gives a single card with isLogin N, logged in with no
     * favorites gives a single card with isExist N, otherwise one card per cafe.
     */
    public void setCafeCard() {
        cardPager = (ViewPager) view.findViewById(R.id.viewPager);
        cardAdapter = new CardPagerAdapter(getChildFragmentManager());

        cardPager.setAdapter(cardAdapter);
        cardPager.addOnPageChangeListener(mOnPageChangeListener);
        Log.d("로그아웃","여기까지");
        if(ShareClass.g_isLogin == false){
            // When logged out, cafeList still takes the shared favorites, so the dot count below
            // follows that list even though only one card is added.
            cafeList= ShareClass.arrFavoriteList;
            cardAdapter = new CardPagerAdapter(getChildFragmentManager());
            cardPager.setAdapter(cardAdapter);
            CardActivity fragment = new CardActivity();
            Bundle bundle = new Bundle();
            bundle.putString("isLogin", "N");
            bundle.putString("isExist", "N");

            fragment.setArguments(bundle);

            cardAdapter.addItem(fragment);
            // Clearing the bean makes the order button do nothing after logout.
            if(hBean != null) {
                hBean = null;
            }
            Log.d("로그아웃",cafeList.size()+"!");

            onInitIndicator();

        }else if(cafeList.size()<1){
            Log.d("lastCheck","여기루!");
            CardActivity fragment = new CardActivity();
            Bundle bundle = new Bundle();
            bundle.putString("isLogin", "Y");
            bundle.putString("isExist", "N");

            fragment.setArguments(bundle);

            cardAdapter.addItem(fragment);
        }else{
            Log.d("stampTest",myStampList+"test");
            for (int i = 0; i < cafeList.size(); i++) {
                CardActivity fragment = new CardActivity();
                Bundle bundle = new Bundle();
                bundle.putSerializable("cafe", cafeList.get(i));
                // Every card gets the same two stamp maps, as they are at this call, plus its own
                // cafe.
                bundle.putSerializable("stamp", stampCountList);
                bundle.putSerializable("myStamp", myStampList);
                bundle.putString("isExist", "Y");
                bundle.putString("isLogin", "Y");

                fragment.setArguments(bundle);

                cardAdapter.addItem(fragment);
                Log.d("errorTest", cafeList.get(i) + " cafeList");
            }
            // The first card is the starting page, so ordering targets the first cafe;
            // onPageSelected in this class only moves the dot and leaves hBean unchanged.
            setCafeBean(cafeList.get(0));
        }

        // Needed because the cards were added to the adapter after it was attached to the pager.
        cardAdapter.notifyDataSetChanged();
    }

    private void getCafeList(){
        Log.d("lastCheck","리스트 가져오기 1");
        if (ShareClass.arrFavoriteList.size() < 1) {
            // The callback runs later, after the task's onPostExecute parsing, so the log lines
            // below still show the list as it was before the fetch.
            new LoadDataTask(getContext(), new IfReturnWithString() {
                @Override
                public void onReturnTrue(MODE_TYPE mode, String item) {
                    cafeList = ShareClass.arrFavoriteList;
                }
            }, MODE_TYPE.REFRESH).execute();
        } else {
            cafeList = ShareClass.arrFavoriteList;
        }
        Log.d("lastCheck","getCafeList 끝"+cafeList);
        Log.d("lastCheck","getCafeList 끝 "+ShareClass.arrFavoriteList);

    }

    private void onSetEvent() {
        searchBtn = (ImageButton) view.findViewById(R.id.search);
        couponBtn = (ImageButton) view.findViewById(R.id.myCoupon);
        orderBtn = (ImageButton) view.findViewById(R.id.orderBtn);
        cafeTitle = (TextView) view.findViewById(R.id.cafeTitle);
        cardPager = (ViewPager) view.findViewById(R.id.viewPager);

        cardAdapter = new CardPagerAdapter(getChildFragmentManager());

        cardPager.setAdapter(cardAdapter);

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, CafeSearchActivity.class);
                startActivity(intent);
            }
        });
        couponBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)getActivity()).replaceFragment();
            }
        });
        orderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hBean != null) {
                    CafeMenuInfoWebActivity.navigate(activity, hBean);
                }
            }
        });
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // The dot index matches the pager page because both are built from the same cafe
            // count.
            circleIndicator.selectDot(position);

            Log.d("동작하나?",position+"포지션");
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    };
    public void getMyStamp() {
        WebServerRequest.getPointcardCountForCafe(activity, ShareClass.TOKEN, new IfReturnWithString() {
            @Override
            public void onReturnTrue(MODE_TYPE mode, String json) {
                Log.d("pointCardTest!", json + "~~~~~~");

                // Replaces the static map; no rebuild happens here, so the cards pick it up on the
                // next setCafeCard.
                myStampList = ParsingArray.getDatasForPointcardForCafe(activity, json);
                Log.d("pointCardTest~", myStampList + "!");
            }
        });
    }

    public void getStamp() {
        new LoadStampDataTask(getContext(), new IfReturnWithString() {
            @Override
            public void onReturnTrue(MODE_TYPE mode, String item) {
                Log.d("stampTest", "getStamep 데이터 확인" + stampCountList);
                // getMyStamp's request was queued first on the same serial executor, so both
                // stamp maps are in when the cards are built again here.
                setCafeCard();
            }
        }, MODE_TYPE.REFRESH).execute();
    }

    /**
     * Fetches the stamp counts for the current token on a background thread, then parses them on
     * the main thread and calls back.
     */
    public class LoadStampDataTask extends AsyncTask<Void, Void, String> {
        Context context;
        View refreshFooter;
        IfReturnWithString ifstring;
        MODE_TYPE mModeType;

        public LoadStampDataTask(Context context, IfReturnWithString ifstring, MODE_TYPE type) {
            this.context = context;
            this.ifstring = ifstring;
            this.mModeType = type;
        }

        // 주로 백그라운드 작업 준비를 한다. 메인쓰레드에서 동작
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        // 백그라운드 쓰레드에서 동작한다. UI작업은 하지않는다.
        @Override
        protected String doInBackground(Void... unused) {
            if (isCancelled())
                return StringCmd.CANCEL;

            try {
                // Waits 200 ms before the request; an interrupt only shortens the wait and is
                // otherwise ignored.
                Thread.sleep(200);
            } catch (InterruptedException e) {
            }

            if (MODE_TYPE.REFRESH == mModeType) {
                // Resets the favorites page counter that LoadDataTask also uses; this task never
                // increments it.
                ShareClass.g_nPage_Favorite = 0;
            }

            return WebServerRequest.getCafeStampe(context, ShareClass.TOKEN);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (MODE_TYPE.LOAD_MORE == mModeType) {
                    View footer = refreshFooter;
                }

                // The map is replaced before the callback, so the setCafeCard that getStamp runs
                // reads the new counts.
                stampCountList = ParsingArray.getDataForcafeStamp(context, result);
                ifstring.onReturnTrue(mModeType, StringCmd.SUCCESS);

            } catch (Exception e) {
                // A failure in parsing or in the callback shows a toast with the HOME_LOADMORE
                // code, and the callback is skipped.
                new DisplayException(ErrorCode.HOME_LOADMORE, e).onDisplayToast(activity);

            } finally {
                super.onPostExecute(StringCmd.SUCCESS);
            }
        }

        @Override
        protected void onCancelled() {
        }
    }

    /**
     * Loads one page of favorite cafes near ShareClass.MY_LATITUDE and MY_LONGITUDE into the
     * shared list, showing a blocking spinner until the result is handled.
     */
    private class LoadDataTask extends AsyncTask<Void, Void, String> {
        Context context;
        ProgressDialog progDialog;
        View refreshFooter;
        IfReturnWithString ifstring;
        MODE_TYPE mModeType;

        public LoadDataTask(Context context, IfReturnWithString ifstring, MODE_TYPE type) {
            this.context = context;
            this.ifstring = ifstring;
            this.mModeType = type;
        }

        // 주로 백그라운드 작업 준비를 한다. 메인쓰레드에서 동작
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            progDialog = new ProgressDialog(context);
            progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDialog.setMessage(context.getResources().getString(R.string.text_loading));
            // The spinner can't be dismissed by the user; it closes only at the start of
            // onPostExecute.
            progDialog.setCancelable(false);
            progDialog.show();
        }

        // 백그라운드 쓰레드에서 동작한다. UI작업은 하지않는다.
        @Override
        protected String doInBackground(Void... unused) {
            if (isCancelled())
                return StringCmd.CANCEL;

            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
            }

            // With REFRESH the counter becomes 0 and the pre-increment below requests page 1.
            if (MODE_TYPE.REFRESH == mModeType) {
                ShareClass.g_nPage_Favorite = 0;
            }

            return WebServerRequest.getFavoriteCafelistWithoutCache(context,
                    ShareClass.MY_LATITUDE, ShareClass.MY_LONGITUDE,
                    ShareClass.TOKEN, ++ShareClass.g_nPage_Favorite);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (progDialog != null) {
                    progDialog.dismiss();
                    progDialog = null;
                }

                if (MODE_TYPE.LOAD_MORE == mModeType) {
                    View footer = refreshFooter;
                }

                ModelVO<CafeBean> modelVO = ParsingArray.getDataAdaptorForFavoriteCafelist(context, result);
                ArrayList<CafeBean> arrList = modelVO.getArrayList();
                Log.d("lastCheck","HomeFragment에서 데이터확인"+arrList);
                // Page 1 clears the shared list first, so a refresh replaces the favorites instead
                // of appending to them.
                if (ShareClass.g_nPage_Favorite == 1) {
                    ShareClass.arrFavoriteList.clear();
                }

                ShareClass.arrFavoriteList.addAll(arrList);
                Log.d("lastCheck","HomeFragment에서 동작중 "+ShareClass.arrFavoriteList);

                int nTotalCount = modelVO.getTotal();
                if (nTotalCount == 0)
                    ShareClass.g_nTotalPage_Favorite = 0;
                else
                    ShareClass.g_nTotalPage_Favorite = ((nTotalCount - 1) / 30) + 1;

                // The callback points cafeList at the shared list before setCafeCard reads it.
                ifstring.onReturnTrue(mModeType, StringCmd.SUCCESS);
                setCafeCard();
                // Rebuilds the dots so their count matches the newly loaded cafes.
                onInitIndicator();
            } catch (Exception e) {
                new DisplayException(ErrorCode.HOME_LOADMORE, e).onDisplayToast(activity);

            } finally {
                super.onPostExecute(StringCmd.SUCCESS);
            }
        }

        @Override
        protected void onCancelled() {
        }
    }

    private void onMainBannerList() {

        // Hidden until the response reports at least one banner; with a zero total it stays
        // hidden.
        view.findViewById(R.id.slider).setVisibility(View.GONE);
        WebServerRequest.getMainBannerList(activity, new IfReturnWithString() {
            @Override
            public void onReturnTrue(MODE_TYPE mode, String item) {
                modelVo = ParsingArray.getMainBannerList(activity, item);
                Log.d("rollingCheck", "model" + modelVo + "!");
                g_nTotal = modelVo.getTotal();
                if (modelVo.getTotal() > 0) {
                    BannerList = modelVo.getArrayList();

                    onNewsSlider();
                    view.findViewById(R.id.slider).setVisibility(View.VISIBLE);
                }
            }

        });
    }

    private void onNewsSlider() {
        mDemoSlider = (SliderLayout) view.findViewById(R.id.slider);

        // Keys are one-based positions stored as strings; slides are added in the map's key
        // iteration order.
        HashMap<String, String> url_maps = new HashMap<>();
        Log.d("rollingCheck", g_nTotal + " 왔다감");
        // The loop runs to the server-reported total, but no further than the parsed list.
        for (int i = 0; i < g_nTotal && i < BannerList.size(); i++) {
            BoardVO vo = BannerList.get(i);
            // The image address is built from each banner's cafe number and thumbnail file name.
            String url = "http://www.stamp-service.example/file/cafe/" + vo.getCafe_no() + "/event/" + vo.getThumb_url();
            Log.d("rollingCheck", url + " url");
            url_maps.put((i + 1) + "", url);
        }

        for (String name : url_maps.keySet()) {
            TextSliderView textSliderView = new TextSliderView(getContext());
            textSliderView
                    .description(name)
                    .image(url_maps.get(name))
                    .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                    .setOnSliderClickListener(this);

            // add your extra information
            textSliderView.bundle(new Bundle());
            // Stores the same one-based key under extra.
            textSliderView.getBundle()
                    .putString("extra", name);

            mDemoSlider.addSlider(textSliderView);
        }
        mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Default);
        mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mDemoSlider.setCustomAnimation(new ChildAnimationExample());
        // Each slide stays for 4000 ms.
        mDemoSlider.setDuration(4000);
        // Registers the host activity as the page change listener for the slider.
        mDemoSlider.addOnPageChangeListener(getActivity());
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Turns the one-based description back into a list index; for example, description 2 reads
        // BannerList index 1.
        int g_nPosition = Integer.parseInt(slider.getDescription());
        BoardVO vo = BannerList.get(g_nPosition - 1);
        View vi = slider.getView();
        Log.d("rollingBanner", vo.getThumb_url() + "Click");
        // Opens the banner detail with the banner and the slide's image view, using the host
        // activity cast to MainActivity.
        CommunityDetailsWebActivity.navigate((MainActivity) getActivity(), vi.findViewById(R.id.daimajia_slider_image), vo);
    }

    @Override
    public void onRollingChanged(View v, int startPosition, int totalCount) {
    }

    @Override
    public void onRollingItemClick(View v, ViewGroup rollingLayout, int selectedPosition) {
    }

    public void refresh() {
        // Detaching and attaching this fragment tears down its view and runs onCreateView again,
        // which rebuilds the cards, banners and listeners.
        getFragmentManager().beginTransaction()
                .detach(this).attach(this).commit();
    }

    public void setCafeNo(int nFranchisemNo) {
        this.g_nFrenchiseNo = nFranchisemNo;
    }

    public void setKeyword(String mKeyword) {
        g_cafe_keyword = mKeyword;
    }

    public static void setStameList(Object list){
        // Unchecked cast: an argument that is not a HashMap throws ClassCastException here.
        stampCountList = (HashMap<String, String>) list;
    }

    public static HashMap<String, String> getStampList(){
        // Returns the live shared map, so a caller's changes affect the cards built later.
        return stampCountList;
    }
}
