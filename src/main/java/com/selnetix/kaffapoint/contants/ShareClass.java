/*
 * Holds process-wide state in static fields: the device's location and identifiers, references to
 * the main and intro activities, login details, cached response strings, and paging counters with
 * item lists for the cafe, favorite, coupon, event and magazine lists. Nothing is synchronized, so
 * every reader and writer shares one copy of each value. Fields without an initializer start as
 * null, 0 or false until some code assigns them.
 */
package com.selnetix.kaffapoint.contants;

import com.selnetix.kaffapoint.activity.IntroActivity;
import com.selnetix.kaffapoint.activity.MainActivity;
import com.selnetix.kaffapoint.model.BoardVO;
import com.selnetix.kaffapoint.model.CafeBean;
import com.selnetix.kaffapoint.model.CouponBean;

import java.util.ArrayList;

public class ShareClass {
    public static String GET_AUTH_NO_SENDER_NO = "07012345678";

    /**
     * Latitude and longitude start at 0.0, and the address starts as null, until a location is
     * stored.
     */
    public static double MY_LATITUDE;
    public static double MY_LONGITUDE;
    public static String MY_ADDRESS;

    public static MainActivity mainActivity;
    public static IntroActivity introActivity;
    public static int iPoMoney;

    public static String REG_ID;

    public static String DEVICE_ID;

    /**
     * These request codes step by 100 from 5000 to 5700 and stay clear of the 4000-range MYPAGE
     * codes below.
     */
    public static final int POMONEY_REQUEST = 5000;
    public static final int POSTCODE_REQUEST = 5100;
    public static final int USINGAGREE_REQUEST = 5200;
    public static final int USERINFOAGREE_REQUEST = 5300;
    public static final int REQUEST_QRCODE_PAYMENT = 5400 ;
    public static final int REQUEST_EVENT = 5500;
    public static final int REQUEST_MAGAZINE = 5600;
    public static final int REQUEST_HOME = 5700;

    public static final int MYPAGE_CREATEUSER = 4000;
    public static final int MYPAGE_MODIFYUSER = 4001;

    /**
     * Page size for list views: 10 items per page.
     */
    public static int LISTVIEW_COUNT = 10;

    /**
     * Marks a list as either ING or CLOSE.
     */
    public enum LIST_TYPE {
        ING, CLOSE
    }

    /**
     * NOTHING, REFRESH or LOAD_MORE tells how a list load should treat the items it already holds.
     */
    public enum MODE_TYPE {
        NOTHING, REFRESH, LOAD_MORE
    }

    public static String   deviceLocale = "en";
    public static boolean g_isLogin = false;

    // 개별아이디 로그인 관리 변수
    public static String ID       ="";
    public static String TOKEN    ="";
    public static String POINT    ="0";
    public static String MEMBERLEVEL    ="5";
    public static String MEMBERTYPE    ="N";
    public static String SUPORTERSYN    ="N";

    public static boolean googlemap = true;

    public static String imei_number;
    public static String strVersion;

    public static String strCacheForFrenchiseList;
    public static String strCacheForPointPartnerList;
    public static String strCacheForList1;

    public static String strCacheForList2;
    public static String strCacheForList3;
    public static String strCacheForList4;
    public static String strCacheForList5;
    public static String strCacheForList6;
    public static String strCacheForList7;

    public static String strCacheForUnivListTotalCount;

    public static String strCatagory;

    /**
     * Cafe paging starts at page 1 with no total, and arrCafeList stays null until assigned,
     * unlike the coupon, event, magazine and favorite lists, which start empty.
     */
    public static int cafeListCnt = 0;
    public static int caftListTotalPage = 0;
    public static int caftListPage = 1;
    public static ArrayList<CafeBean> arrCafeList;

    public static String[] arrCacheForTotalCount6;
    /**
     * The three-slot total-count caches start as an empty string followed by "0" and "0";
     * arrCacheForTotalCount6 has no such default and stays null.
     */
    public static String[] arrCacheForTotalCount1 = {"", "0", "0"};

    public static String strCacheForCityList1;

    public static String strCacheForUnivList;

    public static String LOCATION_DETECT_COMPLETE          = "LOCATION_DETECT_COMPLETE";
    public static String GPS_PROVIDER_AGREE_YN             = "GPS_PROVIDER_AGREE_YN";

    /**
     * Fifteen column names for login data, from "id" through "memberNo"; arrLoginResult has no
     * initializer and is null until assigned.
     */
    public static String[] arrLoginColumn = new String[]{"id", "name", "nickname", "LATITUDE", "LONGITUDE", "EMAIL", "token", "duration", "profilefic"
            , "point", "memberLevel", "memType", "suportersYn", "memberId", "memberNo"};

    public static String[] arrLoginResult;

    public static String [] strCacheForTotalCount2 = {"", "0", "0"};

    public static String [] arrCacheForTotalCount3 = {"", "0", "0"};
    public static String [] arrCacheForTotalCount4 = {"", "0", "0"};
    public static String [] arrCacheForTotalCount5 = {"", "0", "0"};

    /**
     * Favorite paging counts from page 0, while the cafe, coupon, event and magazine lists start
     * their page at 1.
     */
    public static int g_nPage_Favorite = 0;
    public static int g_nTotalPage_Favorite = 0;
    public static ArrayList<CafeBean> arrFavoriteList = new ArrayList<CafeBean>();

    public static int couponListCnt = 0;
    public static int couponListTotalPage = 0;
    public static int couponListPage = 1;
    public static ArrayList<CouponBean> arrCouponList = new ArrayList<CouponBean>();

    public static int eventListCnt = 0;
    public static int eventListTotalPage = 0;
    public static int eventListPage = 1;
    public static ArrayList<BoardVO> arrEventList = new ArrayList<BoardVO>();

    public static int magazineListCnt = 0;
    public static int magazineListTotalPage = 0;
    public static int magazineListPage = 1;
    public static ArrayList<BoardVO> arrMagazineList = new ArrayList<BoardVO>();

    public static int albumTotalCount;
    public static String strAlbum1;
    public static String strAlbum;

    public static int tmpTotalCount;
    public static String strCacheForNewCouponAndNewEvent;
}
