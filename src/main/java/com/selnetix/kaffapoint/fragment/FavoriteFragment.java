/*
 * Shows the signed-in user's favourite cafés in a pull-to-refresh list, paging them from the
 * server into the shared ShareClass.arrFavoriteList and the ShareClass favourite page counters.
 * LoadDataTask fetches one page on a background thread, then on the UI thread clears the shared
 * list for a first page, appends the results, recomputes the page total and reports back through
 * an IfReturnWithString callback that usually calls adapter.update(). onInitial checks login
 * first; onDisplayCafedataWithMyLocationLoad then either fetches page one or shows what is already
 * cached, and onDisplayCafedataWithMyLocation builds the adapter and wires pull-down refresh and
 * bottom load-more. A keyword search runs through BackWorkerForCafelistForCafeno, saves up to
 * three recent keywords in default shared preferences, then clears the list, stores the keyword
 * and re-runs onInitial so later page loads send that keyword. The remaining methods open no-title
 * dialogs, log a point-card request and light stamp icons.
 */
package com.selnetix.kaffapoint.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.adapter.MainDataAdapter;
import com.selnetix.kaffapoint.adapter.MainDataAdapter.ADAPTER_TYPE;
import com.selnetix.kaffapoint.async.IfReturnWithString;
import com.selnetix.kaffapoint.comm.ParsingArray;
import com.selnetix.kaffapoint.comm.WebServerRequest;
import com.selnetix.kaffapoint.contants.ErrorCode;
import com.selnetix.kaffapoint.contants.ShareClass;
import com.selnetix.kaffapoint.contants.ShareClass.MODE_TYPE;
import com.selnetix.kaffapoint.contants.StringCmd;
import com.selnetix.kaffapoint.exceptions.DisplayException;
import com.selnetix.kaffapoint.model.CafeBean;
import com.selnetix.kaffapoint.model.ModelVO;
import com.selnetix.kaffapoint.utils.AlertUtil;
import com.selnetix.kaffapoint.utils.DeviceUtils;

import java.util.ArrayList;

public class FavoriteFragment extends Fragment {
    public View v;
    Activity activity;

    /**
     * Set through setCafeNo and passed on as the franchise number when the cached list is
     * displayed; a keyword search resets it to 0.
     */
    int g_nFrenchiseNo = 0;
    /**
     * Sent as the keyword with every LoadDataTask page request; empty until setKeyword stores the
     * text of a keyword search.
     */
    String g_cafe_keyword = "";

    public Dialog popupCafeMenu;
    public Dialog popupCafeOrderDrink;
    public Dialog popupCafePointCard;

    public PullToRefreshListView lvNormal;

    EditText etSearchbox;
    ImageView ivSearch;

    TextView tvNodata;
    /**
     * Preference key under which the recent keywords are saved as one comma-joined string.
     */
    private static String SEARCH_KEYWORD = "SEARCH_KEYWORD";

    /**
     * Recent search keywords, newest first, capped at three entries by doCafeSearchByKeyword.
     */
    public ArrayList<String> arrKeywords = new ArrayList<>();

    private enum CUSTOM_CAFE_SEARCH_TYPE {
        CAFE_NO, KEYWORD;

    }

    /**
     * Built directly over ShareClass.arrFavoriteList, so adapter.update() shows whatever the load
     * tasks have added to or removed from that shared list.
     */
    public MainDataAdapter<CafeBean> adapter;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        v = (LinearLayout) inflater.inflate(R.layout.inflate_layout_tap02_tmap, container, false);
        activity = getActivity();
        Context context = container.getContext();

        // Must run before the listeners below are attached, because onInitial is what assigns
        // ivSearch and etSearchbox.
        onInitial();
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("search","Search Icon");
                // Tapping the search icon hides the soft keyboard first, so the results are not
                // covered, and then searches with the current text.
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etSearchbox.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                doCafeSearchByKeyword(etSearchbox.getText().toString());
            }
        });

        etSearchbox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Log.d("search","Search Box");
                boolean handled = false;
                // Only the search, next and done IME actions trigger a search. Returning true for
                // them consumes the action; any other action returns false and keeps its default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etSearchbox.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    doCafeSearchByKeyword(etSearchbox.getText().toString());
                    handled = true;
                }
                return handled;
            }
        });

        return v;
    }

    /**
     * Loads one page of favourites for the current keyword. REFRESH restarts at page 1, and
     * LOAD_MORE fetches the page after ShareClass.g_nPage_Favorite. The shared list, counters and
     * adapter are all updated through onPostExecute and the callback.
     */
    private class LoadDataTask extends AsyncTask<Void, Void, String> {
        PullToRefreshListView lvNormal;
        View refreshFooter;
        Context context;
        IfReturnWithString ifstring;

        MODE_TYPE mModeType;

        public LoadDataTask(Context context, PullToRefreshListView lvNormal, IfReturnWithString ifstring,
                            MODE_TYPE mModeType) {
            this.context = context;
            this.lvNormal = lvNormal;
            this.ifstring = ifstring;
            this.mModeType = mModeType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Only a load-more shows the footer: a spinning image added under the list for the
            // duration of the request. A REFRESH relies on the pull-to-refresh header instead.
            if (MODE_TYPE.LOAD_MORE == mModeType) {
                refreshFooter = inflater.inflate(R.layout.listview_addon_load_more_footer, null);

                Animation mAnimationClockwise = AnimationUtils.loadAnimation(activity, R.anim.rotate);
                View imageview = refreshFooter.findViewById(R.id.pull_to_refresh_image);

                imageview.startAnimation(mAnimationClockwise);

                lvNormal.getRefreshableView().addFooterView(refreshFooter);
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            if (isCancelled()) {
                return StringCmd.CANCEL;
            }

            try {
                // Short pause before the request; an interrupt simply ends the pause early and the
                // load continues.
                Thread.sleep(200);
            } catch (InterruptedException e) {
            }

            if (MODE_TYPE.REFRESH == mModeType) {
                // This reset happens on the background thread and writes the shared static counter
                // that the load-more check also reads.
                ShareClass.g_nPage_Favorite = 0;
            }

            // The next page number is requested, so after a REFRESH reset to 0 the first request
            // is page 1. The shared counter is advanced in onPostExecute only once the response
            // has been parsed.
            String strData = WebServerRequest.getFavoriteCafelistWithoutCache1(context,
                    ShareClass.MY_LATITUDE, ShareClass.MY_LONGITUDE, ShareClass.TOKEN,
                    ShareClass.g_nPage_Favorite + 1,g_cafe_keyword);


            return strData;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // The footer is removed before parsing, so it also disappears when parsing throws.
                if (MODE_TYPE.LOAD_MORE == mModeType && refreshFooter != null) {
                    lvNormal.getRefreshableView().removeFooterView(refreshFooter);
                }

                ModelVO<CafeBean> mModelVO = ParsingArray.getDataAdaptorForFavoriteCafelist(context, result);
                ArrayList<CafeBean> arrList = mModelVO.getArrayList();
                // Counts this page as loaded; the total-page check in the load-more listener
                // compares against this value.
                ShareClass.g_nPage_Favorite++;


                // The page counter was incremented just above, so a value of 1
                // means this is the first page of a fresh load. Only then is the shared list
                // cleared before appending, so LOAD_MORE pages accumulate.
                if (ShareClass.g_nPage_Favorite == 1) {

                    ShareClass.arrFavoriteList.clear();
                }
                ShareClass.arrFavoriteList.addAll(arrList);


                int nTotal = mModelVO.getTotal();

                if (nTotal == 0) {
                    ShareClass.g_nTotalPage_Favorite = 0;
                } else {
                    // Ceiling division by a page size of 30. For example, 61 items gives (60 / 30)
                    // + 1 = 3 pages, and exactly 30 gives (29 / 30) + 1 = 1 page.
                    ShareClass.g_nTotalPage_Favorite = ((nTotal - 1) / 30) + 1;
                }

                // Only a refresh decides whether the no-data text shows and stops the
                // pull-to-refresh spinner; a load-more leaves both alone.
                if (MODE_TYPE.REFRESH == mModeType) {
                    if (ShareClass.arrFavoriteList.size() == 0) {
                        tvNodata.setVisibility(View.VISIBLE);
                    } else {
                        tvNodata.setVisibility(View.GONE);
                    }
                    lvNormal.onRefreshComplete();
                }

                ifstring.onReturnTrue(mModeType, StringCmd.SUCCESS);
            } catch (Exception e) {
                new DisplayException(ErrorCode.HOME_LOADMORE, e).onDisplayToast(activity);
                if (MODE_TYPE.REFRESH == mModeType) {
                    lvNormal.onRefreshComplete();
                } else if (MODE_TYPE.LOAD_MORE == mModeType) {
                    ifstring.onReturnTrue(mModeType, StringCmd.CANCEL);
                }
            } finally {
                super.onPostExecute(StringCmd.SUCCESS);
            }
        }

        @Override
        protected void onCancelled() {
        }
    }

    /**
     * Rebinds the views from v and starts the display path again. It is called again after a
     * keyword search and after a background refresh, so it has to be repeatable. Logged-out users
     * get the list hidden and a login message instead of a request.
     */
    public void onInitial() {
        lvNormal = (PullToRefreshListView) v.findViewById(R.id.lvNormal);
        tvNodata = (TextView) v.findViewById(R.id.tvNodata);

        etSearchbox = (EditText) v.findViewById(R.id.etSearchbox);
        ivSearch = (ImageView) v.findViewById(R.id.ivSearch);


        if (ShareClass.g_isLogin) {
            onDisplayCafedataWithMyLocationLoad(ShareClass.MY_LONGITUDE, ShareClass.MY_LATITUDE, true);
        } else {
            lvNormal = (PullToRefreshListView) v.findViewById(R.id.lvNormal);
            lvNormal.setVisibility(View.GONE);
            tvNodata.setVisibility(View.VISIBLE);
            tvNodata.setText(getResources().getString(R.string.text_you_need_to_login));
        }

    }


    /**
     * With an empty shared list it fetches page one as a REFRESH and then displays with isNewData
     * true, which builds a new adapter. Otherwise it displays the cached list at once with no
     * request. The fetch branch takes its coordinates from ShareClass rather than the arguments.
     */
    public void onDisplayCafedataWithMyLocationLoad(final double dblMyLongitude, final double dblMyLatitude, final boolean iSMyLocation) {
        if (ShareClass.arrFavoriteList.size() == 0) {
            Log.d("search","재검색");
            new LoadDataTask(getActivity(), lvNormal, new IfReturnWithString() {
                @Override
                public void onReturnTrue(MODE_TYPE mModeType, String result) {
                    onDisplayCafedataWithMyLocation(ShareClass.MY_LONGITUDE,
                            ShareClass.MY_LATITUDE, true, g_nFrenchiseNo, true);
                }
            }, MODE_TYPE.REFRESH).execute();
        } else {
            Log.d("search","검색");
            onDisplayCafedataWithMyLocation(dblMyLongitude, dblMyLatitude, true, g_nFrenchiseNo, iSMyLocation);
        }
    }


    /**
     * An empty list shows the no-data text and returns before any adapter or listener is set up. A
     * missing adapter or isNewData creates a fresh adapter and re-attaches both list listeners;
     * otherwise only adapter.update() runs.
     */
    public void onDisplayCafedataWithMyLocation(double dblMyLongitude, double dblMyLatitude, boolean isMyLocation,
                                                int frenchiseNo, boolean isNewData) {
        if (ShareClass.arrFavoriteList.size() == 0) {
            tvNodata.setVisibility(View.VISIBLE);
            tvNodata.setText(getResources().getString(R.string.text_no_data));
            return;
        }
        tvNodata.setVisibility(View.GONE);
        lvNormal.setVisibility(View.VISIBLE);

        if (adapter == null || isNewData) {
            adapter = new MainDataAdapter<CafeBean>(activity, R.layout.inflate_layout_tap02_cafe_list_item_new,
                    ShareClass.arrFavoriteList, ADAPTER_TYPE.CONTENT_FAVORITE_CAFELIST, 0);


            IfReturnWithString ifString = new IfReturnWithString() {
                @Override
                public void onReturnTrue(MODE_TYPE mModeType, String result) {
                    if (result.equals(StringCmd.CANCEL)) {
                        Toast.makeText(activity, activity.getResources().getString(R.string.text_user_cancel), Toast.LENGTH_SHORT).show();
                    } else if (result.equals(StringCmd.SUCCESS)) {
                        if (mModeType == MODE_TYPE.REFRESH
                                || mModeType == MODE_TYPE.LOAD_MORE) {

                            adapter.update();

                        }
                    }
                }
            };

            // Pull-down refresh: it stamps the header with the current date and time, then reloads
            // from page one.
            lvNormal.setOnRefreshListener(new OnRefreshListener<ListView>() {

                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                    String label = DateUtils.formatDateTime(activity, System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                    onExecuteAtTop();
                }

                private void onExecuteAtTop() {

                    // Offline, an alert is shown and onRefreshComplete is called right away;
                    // without that call the pull-to-refresh header would stay in its loading
                    // state.
                    if (DeviceUtils.isNetworkConnected(activity)) {
                        LoadDataTask homeLoadData = new LoadDataTask(activity, lvNormal, new IfReturnWithString() {

                            @Override
                            public void onReturnTrue(MODE_TYPE mModeType, String result) {

                                adapter.update();
                            }
                        }, MODE_TYPE.REFRESH);

                        homeLoadData.execute();
                    } else {
                        AlertUtil.onAlarmMessage(activity);
                        lvNormal.onRefreshComplete();
                    }
                }

            });

            // 리스트의 끝으로 이동됬을때 발생되는 이벤트 처리 (Ex : loadmore)..
            lvNormal.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
                // Belongs to this listener instance, so each rebuild of the adapter starts with
                // the flag cleared.
                boolean isBottomLoading = false;

                @Override
                public void onLastItemVisible() {
                    onExecuteAtBottom();
                }

                private void onExecuteAtBottom() {

                    // Guards against the last-item event firing repeatedly while a page is still
                    // loading. The flag is cleared in the task callback, which also runs when
                    // LoadDataTask.onPostExecute fails, or on the offline branch.
                    if (isBottomLoading) {
                        return;
                    }

                    // More pages remain only while the next page number is within the total. For
                    // example, with 2 of 3 pages loaded, 2 + 1 <= 3 loads page 3; after that, 3 +
                    // 1 <= 3 fails and nothing more is requested.
                    if (ShareClass.g_nPage_Favorite + 1 <= ShareClass.g_nTotalPage_Favorite) {
                        isBottomLoading = true;

                        if (DeviceUtils.isNetworkConnected(activity)) {

                            LoadDataTask homeLoadData = new LoadDataTask(activity, lvNormal, new IfReturnWithString() {

                                @Override
                                public void onReturnTrue(MODE_TYPE mModeType, String result) {
                                    adapter.update();
                                    isBottomLoading = false;
                                }
                            }, MODE_TYPE.LOAD_MORE);

                            homeLoadData.execute();
                        } else {
                            AlertUtil.onAlarmMessage(activity);
                            isBottomLoading = false;
                        }
                    }
                }
            });

            lvNormal.getRefreshableView().setAdapter(adapter);
        } else {
            adapter.update();
        }
    }

    /**
     * Reloads page one in the background and then re-runs onInitial. When the shared list now has
     * items, onInitial displays it without another request. When a failure skips the callback,
     * onInitial is not re-run.
     */
    public void onRefreshFavoriteDataByBackworker() {
        new LoadDataTask(activity, lvNormal, new IfReturnWithString() {

            @Override
            public void onReturnTrue(MODE_TYPE mModeType, String result) {
                onInitial();
            }
        }, MODE_TYPE.REFRESH).execute();
    }

    public void onCreatePopupForCafemenu() {
        popupCafeMenu = new Dialog(activity);
        // Android requires requestFeature to be called before setContentView; called later it
        // throws.
        popupCafeMenu.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        popupCafeMenu.setContentView(R.layout.popup_favorite_menu_list);
        popupCafeMenu.show();
    }

    public void onCreatePopupMenuForCafeOrderList() {
        popupCafeOrderDrink = new Dialog(activity);
        popupCafeOrderDrink.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        popupCafeOrderDrink.setContentView(R.layout.popup_favorite_myorder_list);
        popupCafeOrderDrink.show();

        // The close icon is looked up in the dialog's own content; closing it also drops the field
        // reference, so a later call builds a new dialog.
        ImageView ivClose = (ImageView) popupCafeOrderDrink.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupCafeOrderDrink.dismiss();
                popupCafeOrderDrink = null;
            }
        });
    }

    /**
     * Requests the point-card count with the user token and only logs the raw response and the
     * value parsed from it.
     */
    public void onCreatePointcard(final String nFranchiseNo) {
        WebServerRequest.getPointcardCountForCafe(activity, ShareClass.TOKEN, new IfReturnWithString() {
            @Override
            public void onReturnTrue(MODE_TYPE mModeType, String result) {
                Log.d("pointCardTest!",result+"~~~~~~");
                Log.d("pointCardTest~",ParsingArray.getDatasForPointcardForCafe(activity, result)+"!");
            }
        });
    }

    /**
     * Relies on case fall-through: a value of n lights icons n down to 1. For example, 3 lights
     * icons 3, 2 and 1. Values outside 1 to 10 change nothing, and icons above n are left as they
     * were.
     */
    private void onMarkForStamp(Dialog popup, int val) {
        ImageView ivIcon01 = (ImageView) popup.findViewById(R.id.ivIcon01);
        ImageView ivIcon02 = (ImageView) popup.findViewById(R.id.ivIcon02);
        ImageView ivIcon03 = (ImageView) popup.findViewById(R.id.ivIcon03);
        ImageView ivIcon04 = (ImageView) popup.findViewById(R.id.ivIcon04);
        ImageView ivIcon05 = (ImageView) popup.findViewById(R.id.ivIcon05);
        ImageView ivIcon06 = (ImageView) popup.findViewById(R.id.ivIcon06);
        ImageView ivIcon07 = (ImageView) popup.findViewById(R.id.ivIcon07);
        ImageView ivIcon08 = (ImageView) popup.findViewById(R.id.ivIcon08);
        ImageView ivIcon09 = (ImageView) popup.findViewById(R.id.ivIcon09);
        ImageView ivIcon10 = (ImageView) popup.findViewById(R.id.ivIcon10);

        switch (val) {
            case 10:
                ivIcon10.setImageResource(R.drawable.point_stamp_on);
            case 9:
                ivIcon09.setImageResource(R.drawable.point_stamp_on);
            case 8:
                ivIcon08.setImageResource(R.drawable.point_stamp_on);
            case 7:
                ivIcon07.setImageResource(R.drawable.point_stamp_on);
            case 6:
                ivIcon06.setImageResource(R.drawable.point_stamp_on);
            case 5:
                ivIcon05.setImageResource(R.drawable.point_stamp_on);
            case 4:
                ivIcon04.setImageResource(R.drawable.point_stamp_on);
            case 3:
                ivIcon03.setImageResource(R.drawable.point_stamp_on);
            case 2:
                ivIcon02.setImageResource(R.drawable.point_stamp_on);
            case 1:
                ivIcon01.setImageResource(R.drawable.point_stamp_on);
            default:
                break;
        }
    }


    /**
     * Searches only while the search box hint equals the text_plz_input_the_keyword1 string; with
     * any other hint the call does nothing. The callback runs only on the success path of the
     * worker.
     */
    public void doCafeSearchByKeyword(final String strKeyword) {
        Log.d("search","doCafeSearchByKeyword");
        if (etSearchbox.getHint().toString().equals(this.getResources().getString(R.string.text_plz_input_the_keyword1))) {
            new BackWorkerForCafelistForCafeno(getActivity(), CUSTOM_CAFE_SEARCH_TYPE.KEYWORD, strKeyword,
                    new IfReturnWithString() {
                        @Override
                        public void onReturnTrue(MODE_TYPE mModeType, String result) {
                            boolean isExist = true;
                            //최근검색어 갱신
                            for (int i = 0; i < arrKeywords.size(); i++ ) {
                                // A keyword that is already stored is neither added again nor
                                // moved to the front.
                                if (arrKeywords.get(i).equals(strKeyword)) {
                                    isExist = false;
                                    break;
                                }
                            }
                            if (isExist ) {

                                arrKeywords.add(0, strKeyword);
                                // Keeps the three newest entries. For example, [a, b, c] plus d
                                // becomes [d, a, b, c], and removing index 3 leaves [d, a, b].
                                if (arrKeywords.size() > 3) {
                                    for (int i = arrKeywords.size() - 1; i > 2; i--) {
                                        arrKeywords.remove(i);
                                    }
                                }
                                String strKeywords = "";

                                for (int i = 0; i < arrKeywords.size(); i++) {
                                    strKeywords += arrKeywords.get(i) + ",";
                                }
                                // Drops the trailing comma, so [d, a, b] is saved as "d,a,b". The
                                // list always holds at least the keyword just added, so the string
                                // is never empty here.
                                strKeywords = strKeywords.substring(0, strKeywords.length() - 1);

                                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                                SharedPreferences.Editor edit = prefs.edit();
                                edit.putString(SEARCH_KEYWORD, strKeywords);
                                edit.commit();
                            }

                            if (result.equals(StringCmd.SUCCESS)) {
                                // Clearing the shared list makes onInitial take the fetch branch,
                                // and that load then sends the newly stored keyword.
                                ShareClass.arrFavoriteList.clear();
                                setCafeNo(0);
                                setKeyword(strKeyword);
                                Log.d("search",strKeyword);
                                onInitial();
                            }
                        }
                    }).execute();
        }
    }



    /**
     * Static nested task, so it reaches the UI only through its own context and callback. A
     * non-cancelable spinner dialog covers the screen while it runs.
     */
    public static class BackWorkerForCafelistForCafeno extends AsyncTask<Void, Void, String> {
        ProgressDialog progDialog;
        Context context;
        boolean g_isConnect = true;
        CUSTOM_CAFE_SEARCH_TYPE mSearchType;
        String strValue;

        IfReturnWithString ifstring;


        public BackWorkerForCafelistForCafeno(Context context, CUSTOM_CAFE_SEARCH_TYPE mSearchType,
                                              String strValue, IfReturnWithString ifstring) {
            this.context = context;
            this.mSearchType = mSearchType;
            this.strValue = strValue;
            this.ifstring = ifstring;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // With no network, no dialog is shown and onCancelled is called directly. This does
            // not cancel the AsyncTask itself; doInBackground reads g_isConnect and returns
            // without making a request.
            if (!DeviceUtils.isNetworkConnected(context)) {
                if (progDialog != null) {
                    progDialog.dismiss();
                }
                progDialog = null;
                g_isConnect = false;
                onCancelled();
            } else {
                progDialog = new ProgressDialog(context);
                progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progDialog.setMessage(context.getResources().getString(R.string.text_loading));
                progDialog.setCancelable(false);
                progDialog.show();
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            if (isCancelled()) {
                return StringCmd.CANCEL;
            }

            if (!g_isConnect) {
                return StringCmd.NO_INTERNET_WITH_NO_CACHE;
            }

            if (mSearchType == CUSTOM_CAFE_SEARCH_TYPE.CAFE_NO) {
                // For CAFE_NO the value has to be a decimal integer; any other text makes parseInt
                // throw.
                int nNo = Integer.parseInt(strValue);

                WebServerRequest.getCafelistTotalCountWithoutCache(context, ShareClass.MY_LATITUDE,
                        ShareClass.MY_LONGITUDE, nNo, "");
                // The CAFE_NO branch fetches page one of favourites with no keyword into the
                // shared cache string. The KEYWORD branch below does the same with the keyword.
                ShareClass.strCacheForList1 = WebServerRequest.getFavoriteCafelistWithoutCache(context,
                        ShareClass.MY_LATITUDE, ShareClass.MY_LONGITUDE,
                        ShareClass.TOKEN, 1);
            } else if (mSearchType == CUSTOM_CAFE_SEARCH_TYPE.KEYWORD) {
                String strKeyword = strValue;
                WebServerRequest.getCafelistTotalCountWithoutCache(context, ShareClass.MY_LATITUDE,
                        ShareClass.MY_LONGITUDE, 0, strKeyword);

                ShareClass.strCacheForList1 = WebServerRequest.getFavoriteCafelistWithoutCache1(context,
                        ShareClass.MY_LATITUDE, ShareClass.MY_LONGITUDE,
                        ShareClass.TOKEN, 1, strKeyword);
            }

            // SUCCESS is returned whatever the server responded, so the CANCEL and
            // NO_INTERNET_WITH_NO_CACHE branches in onPostExecute are reached only through the
            // checks above.
            return StringCmd.SUCCESS;
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed before any result is handled, including the no-network case
            // where no dialog was ever shown.
            if (progDialog != null) {
                progDialog.dismiss();
            }
            progDialog = null;

            if (result.equals(StringCmd.CANCEL)) {
                Toast.makeText(context, context.getResources().getString(R.string.text_user_cancel), Toast.LENGTH_SHORT).show();
            } else if (result.equals(StringCmd.NO_INTERNET_WITH_NO_CACHE)) {
                AlertUtil.onAlarmMessage(context);
            } else {
                // Only results other than CANCEL and NO_INTERNET_WITH_NO_CACHE reach the callback,
                // and they are tagged MODE_TYPE.NOTHING.
                ifstring.onReturnTrue(MODE_TYPE.NOTHING, result);
                super.onPostExecute(result);
            }
        }
    }


    /**
     * Stored for the next display call; this method neither reloads nor redraws anything.
     */
    public void setCafeNo(int franchise_no) {
        this.g_nFrenchiseNo = franchise_no;
    }

    /**
     * Stored here and picked up by the next LoadDataTask request; this method triggers no request
     * itself.
     */
    public void setKeyword(String keyword) {
        this.g_cafe_keyword = keyword;
    }
}
