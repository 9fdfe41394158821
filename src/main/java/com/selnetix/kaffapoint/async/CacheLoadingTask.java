/*
 * Preloads shared startup data into ShareClass static fields so that later screens can read it
 * without fetching again. In the background it fetches franchise, university and point-partner
 * lists as raw strings and records both the app's own version and the server's version. It then
 * parses the nearby cafe, event and magazine lists into arrays with totals and 30-per-page counts,
 * and finally fetches new coupon and event items. The fetches run in this fixed order, and the
 * first offline failure returns early, leaving all later fields unchanged. onPostExecute then
 * either ends the process, shows an offline alert or passes the result to the callback.
 */
package com.selnetix.kaffapoint.async;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.comm.ParsingArray;
import com.selnetix.kaffapoint.comm.WebServerRequest;
import com.selnetix.kaffapoint.contants.ShareClass;
import com.selnetix.kaffapoint.contants.StringCmd;
import com.selnetix.kaffapoint.model.BoardVO;
import com.selnetix.kaffapoint.model.CafeBean;
import com.selnetix.kaffapoint.model.ModelVO;
import com.selnetix.kaffapoint.utils.AlertUtil;
import com.selnetix.kaffapoint.utils.DeviceUtils;
import com.selnetix.kaffapoint.version.Version;

public class CacheLoadingTask extends AsyncTask<Void, Void, String> {
        /**
         * Passed as the cache flag to each WithCache request and never changed in this class.
         */
        boolean g_isCache = false;
        /**
         * Never set to true here, so each offline check below depends only on whether the response
         * equals the NO_INTERNET_CONNECTION string.
         */
        boolean g_isConnect = false;
        Context context;
        IfReturnWithString ifstring;
        public CacheLoadingTask(Context context, IfReturnWithString ifstring) {
            this.context = context;
            this.ifstring = ifstring;
        }
        public enum CACHE_LOADING_TYPE {
            FRENCHISE_LIST,
            POINT_PARTNER_LIST,
            UNIV_LIST_TOTALCOUNT,
            UNIV_LIST,
            HOME_TOTALCOUNT,
            HOME_LIST,
            COUPON_TOTALCOUNT,
            COUPON_CAFE_LIST,
            EVENT_TOTALCOUNT,
            EVENT_CAFE_LIST,
            MAGAZINE_TOTALCOUNT,
            MAGAZINE_LIST,
            COUPON_LIST,
            EVENT_LIST,
        }

        public String[] values0 = { "KOR", "0000000001", "011001", "1", "", "" };

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onCancelled is an empty method called directly here, so isCancelled stays false and
            // doInBackground still runs when there is no network; each response is then checked
            // against the offline text.
            if (!DeviceUtils.isNetworkConnected(context)) {
                onCancelled();
                g_isConnect = false;
            }
            // Runs on the UI thread before doInBackground, which later reads
            // ShareClass.MY_LATITUDE and MY_LONGITUDE for the cafe list.
            DeviceUtils.onSetMyLocationCoords(context);
        }
        @Override
        protected String doInBackground(Void... voids) {
            if (isCancelled()) return StringCmd.CANCEL;
            String result = StringCmd.SUCCESS;

            // franchise list
            ShareClass.strCacheForFrenchiseList = WebServerRequest.getFrenchiseListWithCache(context, g_isCache);
            // When offline, the request returns the NO_INTERNET_CONNECTION resource text instead
            // of data; a match ends the whole preload with NO_INTERNET_WITH_NO_CACHE.
            if(!g_isConnect && ShareClass.strCacheForFrenchiseList.equals(context.getResources().getString(R.string.NO_INTERNET_CONNECTION))) {
                return StringCmd.NO_INTERNET_WITH_NO_CACHE;
            }

            // university list
            ShareClass.strCacheForUnivList = WebServerRequest.getUnivListWithCache(context, 1, g_isCache);
            if(!g_isConnect && ShareClass.strCacheForUnivList.equals(context.getResources().getString(R.string.NO_INTERNET_CONNECTION))) {
                return StringCmd.NO_INTERNET_WITH_NO_CACHE;
            }

            // point partner list
            ShareClass.strCacheForPointPartnerList = WebServerRequest.getPointPartnerListWithCache(context, g_isCache);
            if(!g_isConnect && ShareClass.strCacheForPointPartnerList.equals(context.getResources().getString(R.string.NO_INTERNET_CONNECTION))) {
                return StringCmd.NO_INTERNET_WITH_NO_CACHE;
            }

            //get Version info from package info
            String version = null;
            PackageInfo i = null;
            try {
                i = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            }  catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // The version code is stored as decimal text, so 12 becomes "12", next to the
            // versionName.
            int versionCode = i.versionCode;
            version = versionCode + "";
            Version.Version = i.versionName;
            Version.VersionCode = version;

            // app version from the server
            ShareClass.strVersion = WebServerRequest.getAppVer(context);

            ShareClass.strCacheForUnivListTotalCount = WebServerRequest.getUnivListTotalCountWithCache(context, g_isCache);

            ShareClass.strCacheForUnivList = WebServerRequest.getUnivListWithCache(context, 1, g_isCache);
            if(!g_isConnect && ShareClass.strCacheForUnivList.equals(context.getResources().getString(R.string.NO_INTERNET_CONNECTION))) {
                return StringCmd.NO_INTERNET_WITH_NO_CACHE;
            }
            // 내 주변 카페 리스트
            String strRet = WebServerRequest.getCafelistWithCache(context, ShareClass.MY_LATITUDE, ShareClass.MY_LONGITUDE, 0, 1, g_isCache, "");
            if(!g_isConnect && strRet.equals(context.getResources().getString(R.string.NO_INTERNET_CONNECTION))) {
                return StringCmd.NO_INTERNET_WITH_NO_CACHE;
            }
            // Parsing uses ShareClass.mainActivity rather than this task's context; the parsed
            // list and its total feed the paging fields below.
            ModelVO<CafeBean> listObj = ParsingArray.getDataAdaptorForNearAllCafelist(ShareClass.mainActivity, strRet);
            ShareClass.arrCafeList = listObj.getArrayList();
            ShareClass.cafeListCnt = listObj.getTotal();

            // 30 records per page
            if(ShareClass.cafeListCnt == 0) ShareClass.caftListTotalPage = 0;
            else ShareClass.caftListTotalPage = (ShareClass.cafeListCnt - 1) / 30 + 1;
            // The page counts above round up: 61 cafes give (61 - 1) / 30 + 1 = 3 pages, 60 cafes
            // give 2 pages, and 0 cafes give 0 pages. The current page then restarts at 1.
            ShareClass.caftListPage = 1;

            // 이벤트 리스트
            strRet = WebServerRequest.getEventList(context, 0);
            if(!g_isConnect && strRet.equals(context.getResources().getString(R.string.NO_INTERNET_CONNECTION))) {
                return StringCmd.NO_INTERNET_WITH_NO_CACHE;
            }
            ModelVO<BoardVO> eventListObj = ParsingArray.getDataAdaptorForEventList(ShareClass.mainActivity, strRet);
            ShareClass.arrEventList = eventListObj.getArrayList();
            ShareClass.eventListCnt = eventListObj.getTotal();

            // Uses the same rounding-up page count as the cafe list.
            if(ShareClass.eventListCnt == 0) ShareClass.eventListTotalPage = 0;
            else ShareClass.eventListTotalPage = (ShareClass.eventListCnt - 1) / 30 + 1;
            ShareClass.eventListPage = 1;

            // 매거진 목록
            String[] boardValues = { "KOR", "0000000001", "011001", "1", "", "" };
            // The board list is requested with a fixed six-element array of values.
            strRet = WebServerRequest.getBoardList(context, boardValues);
            if(!g_isConnect && strRet.equals(context.getResources().getString(R.string.NO_INTERNET_CONNECTION))) {
                return StringCmd.NO_INTERNET_WITH_NO_CACHE;
            }
            ModelVO<BoardVO> boardListObj = ParsingArray.getBoardList(ShareClass.mainActivity, strRet);
            ShareClass.arrMagazineList = boardListObj.getArrayList();
            ShareClass.magazineListCnt = boardListObj.getTotal();

            // Follows the same page count rule as the cafe and event lists.
            if(ShareClass.magazineListCnt == 0) ShareClass.magazineListTotalPage = 0;
            else ShareClass.magazineListTotalPage = (ShareClass.magazineListCnt - 1) / 30 + 1;
            ShareClass.magazineListPage = 1;
            // The last step, stored as raw text with no offline check.
            ShareClass.strCacheForNewCouponAndNewEvent = WebServerRequest.getNewItemForCouponAndEvent(context);

            return result;
        }
        @Override
        protected void onCancelled() {

        }
        @Override
        protected void onPostExecute(String result) {
            // CANCEL sends the intro screen to the back, finishes it and then ends the app's own
            // process.
            if (result.equals(StringCmd.CANCEL)) {
                ShareClass.introActivity.moveTaskToBack(true);
                ShareClass.introActivity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }  else if(result.equals(StringCmd.NO_INTERNET_WITH_NO_CACHE)) {
                // AlertUtil shows the offline message; the callback is not called in this case.
                AlertUtil.onAlarmMessage(context);
            } else {
                // On success the caller receives the SUCCESS string, tagged MODE_TYPE.NOTHING.
                ifstring.onReturnTrue(ShareClass.MODE_TYPE.NOTHING, result);
                super.onPostExecute(result);
            }
        }
    }
