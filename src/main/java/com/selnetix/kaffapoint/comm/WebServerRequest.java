/*
 * Builds HTTP requests for two API hosts and a separate content service. On the action host, every
 * request except getEventList picks its operation with an action parameter. On the path host, the
 * URL path picks it. Each method fills an ArrayList of name/value pairs and a URL, then either
 * calls WebServer directly and returns the response string, or wraps the request in a BackWorker
 * that delivers the string to an IfReturnWithString callback on the UI thread. The WithCache
 * methods read a per-type .dat file through DeviceUtils when asked to and the file exists;
 * otherwise they call a fetcher that overwrites that file. Several requests read static session
 * values from ShareClass and Version at call time, so those must be set first.
 */
package com.selnetix.kaffapoint.comm;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.selnetix.kaffapoint.async.CacheLoadingTask.CACHE_LOADING_TYPE;
import com.selnetix.kaffapoint.async.IfReturnWithString;
import com.selnetix.kaffapoint.component.Crypto;
import com.selnetix.kaffapoint.contants.ShareClass;
import com.selnetix.kaffapoint.contants.StringCmd;
import com.selnetix.kaffapoint.database.DBRunner;
import com.selnetix.kaffapoint.model.ImageDataBean;
import com.selnetix.kaffapoint.utils.DeviceUtils;
import com.selnetix.kaffapoint.version.Version;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Holds only static helpers and no instance state. Nothing here checks array lengths or nulls, so
 * a short String[] or a null argument fails inside the helper, before any request is started.
 */
public class WebServerRequest {


	public enum SERVER_WORK_TYPE {
		RECEIVE_AUTH_NO,RECEIVE_AUTH_NO2
	}


	/**
	 * Async request to the action host. sender and receiver are passed through unchanged, and the
	 * method returns at once; the server's answer reaches mIfReturnWithString only after the
	 * worker's one-second delay and the network round trip.
	 */
	public static void getReceiveAuthno(final Context mContext, String sender,
										String receiver, IfReturnWithString mIfReturnWithString) {

		// With a single %s, String.format only prefixes the scheme. Requests to the action host
		// therefore carry no path, and the action value below selects the operation.
		String paramUrl = String.format("http://%s", "api.point-platform.example");
		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("action", "send_auth_no"));
		urlParameters.add(new BasicNameValuePair("version", "1.0.0.1"));
		// The action host's requests in this class send client as an empty value and version as
		// the same literal.
		urlParameters.add(new BasicNameValuePair("client", ""));
		urlParameters.add(new BasicNameValuePair("sender", sender));
		urlParameters.add(new BasicNameValuePair("receiver", receiver));
		BackWorker mWorker = new BackWorker(mContext, paramUrl, urlParameters,
				mIfReturnWithString);
		// AsyncTask requires execute() on the UI thread, and each instance runs only once. That is
		// why every helper builds a fresh BackWorker instead of reusing one.
		mWorker.execute();
	}






	/**
	 * Selects which WebServer call BackWorker makes. TEXT sends only the name/value pairs;
	 * TEXT_WITH_IMAGE also passes arrImageList to the upload call.
	 */
	enum DATA_TYPE {
		TEXT,TEXT_WITH_IMAGE
	}


	/**
	 * Runs a single request off the UI thread and hands the raw response string to ifstring
	 * without parsing it. Parsing, error detection and any UI feedback are left to the callback's
	 * owner.
	 */
	@SuppressWarnings({"rawtypes", "hiding", "unchecked" })
	static class BackWorker extends AsyncTask<Void, Void, String> {

		ProgressDialog progDialog = null;
		String strUrl;
		ArrayList<NameValuePair> urlParameters;
		Context context;
		// Callback that receives the result in onPostExecute. It is dereferenced there without a
		// check, so passing null makes the worker throw on the UI thread once the request
		// finishes.
		IfReturnWithString ifstring;

		// Starts as TEXT so that a worker built with the four-argument constructor takes the
		// plain-text branch.
		DATA_TYPE mDataType = DATA_TYPE.TEXT;
		// Read only on the TEXT_WITH_IMAGE branch, so it may stay null for text requests.
		ArrayList<ImageDataBean> arrImageList;





		// Text-only form. The image list is left null, which doInBackground never touches on the
		// TEXT branch.
		public BackWorker(Context thecontext, String inUrl,
						  ArrayList<NameValuePair> parameters, IfReturnWithString theIfstring) {
			context = thecontext;
			strUrl = inUrl;
			urlParameters = parameters;
			ifstring = theIfstring;
			mDataType = DATA_TYPE.TEXT;
		}

		// Form used when images may be attached. getMainBannerList calls it with a null list and
		// TEXT, which takes the same path as the four-argument constructor.
		public BackWorker(Context thecontext, String inUrl,
						  ArrayList<NameValuePair> parameters,
						  ArrayList<ImageDataBean> arrImageList, DATA_TYPE mDataType,
						  IfReturnWithString theIfstring) {
			context = thecontext;
			strUrl = inUrl;
			urlParameters = parameters;
			this.arrImageList = arrImageList;
			this.mDataType = mDataType;
			ifstring = theIfstring;
		}






		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}


		// Runs on the worker thread. A task cancelled before this point returns StringCmd.CANCEL,
		// but AsyncTask then calls onCancelled instead of onPostExecute, so that marker never
		// reaches ifstring.
		@Override
		protected String doInBackground(Void... params) {
			if (isCancelled()) {
				return StringCmd.CANCEL;
			}
			// Starts as an empty string, so a data type matching neither branch yields "" rather
			// than null.
			String serverReturn = "";
			// A fixed one-second pause precedes every request. An interrupt only shortens the
			// wait, because the exception is swallowed and the request is still sent.
			try {
				Thread.sleep(1000);// 1초 지연
			} catch (InterruptedException e) {

			}

			// TEXT posts the parameters and returns the server document. TEXT_WITH_IMAGE hands the
			// same parameters plus arrImageList to the upload helper.
			if (mDataType == DATA_TYPE.TEXT) {
				serverReturn = WebServer
						.getServerReturnDocumentWithEncodingV4Dot35WithNoThread(
								context, strUrl, urlParameters);
			} else if (mDataType == DATA_TYPE.TEXT_WITH_IMAGE) {
				serverReturn = WebServer
						.doUploadImageWithDataBy3rdLib(context, strUrl,
								urlParameters, arrImageList);
			} else {
				serverReturn = "";
			}

			Log.d("login_test",serverReturn+"test");
			return serverReturn;
		}






		// Runs on the UI thread. Every response, including error text from the server, is reported
		// through onReturnTrue with MODE_TYPE.NOTHING, so the callback must inspect the string
		// itself to tell success from failure.
		@Override
		protected void onPostExecute(String result) {
			ifstring.onReturnTrue(ShareClass.MODE_TYPE.NOTHING, result);
			super.onPostExecute(result);
		}






		// Empty override: a cancelled worker sends nothing to ifstring, so a caller waiting on the
		// callback is never told the request was dropped.
		@Override
		protected void onCancelled() {
		}
	}

		/**
		 * Needs at least nine values in this order: name, yyyymmdd, phone, email, password, sex,
		 * nationality, tel, telcom. A shorter array throws ArrayIndexOutOfBoundsException here,
		 * before any worker exists.
		 */
		public static void getUserAdd(final Context mContext, String[] in, IfReturnWithString theIfstring) {
			String paramUrl = String.format("http://%s","api.point-platform.example");
			ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
			urlParameters.add(new BasicNameValuePair("action", "useradd2"));
			urlParameters.add(new BasicNameValuePair("version", "1.0.0.1"));
			urlParameters.add(new BasicNameValuePair("client", ""));
			urlParameters.add(new BasicNameValuePair("name", in[0]));
			urlParameters.add(new BasicNameValuePair("yyyymmdd", in[1]));
			urlParameters.add(new BasicNameValuePair("phone", in[2]));
			urlParameters.add(new BasicNameValuePair("email", in[3]));
			urlParameters.add(new BasicNameValuePair("password", in[4]));
			urlParameters.add(new BasicNameValuePair("sex", in[5]));
			urlParameters.add(new BasicNameValuePair("nationality", in[6]));
			urlParameters.add(new BasicNameValuePair("tel", in[7]));
			urlParameters.add(new BasicNameValuePair("telcom", in[8]));
			BackWorker mWorker = new BackWorker(mContext, paramUrl, urlParameters,
					theIfstring);
			mWorker.execute();
		}


	/**
	 * Overload for the path host's join endpoint. The caller supplies the complete parameter list,
	 * so this form and the String[] form reach different services with different keys.
	 */
	public static void getUserAdd(final Context mContext, ArrayList<NameValuePair> urlParameters, IfReturnWithString theIfstring) {
		String paramUrl = String.format("http://%s%s","api.cafe-service.example", "/user/joinUser");
		BackWorker mWorker = new BackWorker(mContext, paramUrl, urlParameters,
				theIfstring);
		mWorker.execute();
	}

	/**
	 * Reads in[0] to in[5] in the order email, password, telcom, phone, userid, passwd. The
	 * session token is not taken from the array but from ShareClass.TOKEN, and it is sent between
	 * phone and userid.
	 */
	public static void getUserModify1(final Context mContext, String[] in, IfReturnWithString theIfstring) {
		String paramUrl = String.format("http://%s%s","api.cafe-service.example", "/user/updateUser");
		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

		urlParameters.add(new BasicNameValuePair("email", in[0]));
		urlParameters.add(new BasicNameValuePair("password", in[1]));
		urlParameters.add(new BasicNameValuePair("telcom", in[2]));
		urlParameters.add(new BasicNameValuePair("phone", in[3]));
		// ShareClass.TOKEN is read when this line runs, so an empty or stale token at call time is
		// sent as is.
		urlParameters.add(new BasicNameValuePair("token", ShareClass.TOKEN));
		urlParameters.add(new BasicNameValuePair("userid", in[4]));
		urlParameters.add(new BasicNameValuePair("passwd", in[5]));
		BackWorker mWorker = new BackWorker(mContext, paramUrl, urlParameters,
				theIfstring);

		mWorker.execute();
	}
	/**
	 * Same endpoint as getUserModify1, but nothing is added to the caller's list, not even the
	 * token.
	 */
	public static void getUserModify(final Context mContext, ArrayList<NameValuePair> urlParameters, IfReturnWithString theIfstring) {
		String paramUrl = String.format("http://%s%s","api.cafe-service.example", "/user/updateUser");
		BackWorker mWorker = new BackWorker(mContext, paramUrl, urlParameters,
				theIfstring);
		mWorker.execute();
	}

	/**
	 * The password change goes to its own path. As with the other list-taking overloads, the
	 * caller must include every key the server expects.
	 */
	public static void getUserPasswdModify(final Context mContext, ArrayList<NameValuePair> urlParameters, IfReturnWithString theIfstring) {

		String paramUrl = String.format("http://%s%s","api.cafe-service.example", "/user/updatePasswd");
		BackWorker mWorker = new BackWorker(mContext, paramUrl, urlParameters,
				theIfstring);
		mWorker.execute();
	}

	/**
	 * The token is the only parameter, and the profile arrives later through theIfstring.
	 */
	public static void getMyinfo(final Context mContext, String token, IfReturnWithString theIfstring) {
		String paramUrl = String.format("http://%s%s","api.cafe-service.example", "/user/userInfo");
		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("token", token));
		BackWorker mWorker = new BackWorker(mContext, paramUrl, urlParameters, theIfstring);
		mWorker.execute();
	}


	/**
	 * Async login. userid, passwd and the device IMEI pass through Crypto.encrypt before being
	 * added, so only their encrypted forms leave the device. app_type and app_os are fixed
	 * literals, the same pair getAppVer sends.
	 */
	public static void getLogin(final Context mContext, String userid, String passwd, IfReturnWithString theIfstring) {
		String paramUrl = String.format("http://%s%s","api.cafe-service.example", "/user/login");
		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

		urlParameters.add(new BasicNameValuePair("userid", Crypto.encrypt(userid)));
		urlParameters.add(new BasicNameValuePair("passwd", Crypto.encrypt(passwd)));

		urlParameters.add(new BasicNameValuePair("app_type", "M"));
		urlParameters.add(new BasicNameValuePair("app_os", "A"));

		// ShareClass.imei_number is read at call time and must be filled before login is
		// attempted.
		urlParameters.add(new BasicNameValuePair("imei", Crypto.encrypt(ShareClass.imei_number)));

		Log.d("login_test~",paramUrl+" loginUri");
		Log.d("login_test~",ShareClass.imei_number+" loginUri");

		BackWorker mWorker = new BackWorker(mContext, paramUrl, urlParameters, theIfstring);
		mWorker.execute();
	}

	/**
	 * Registers a push key through the setToken path using the caller's parameter list unchanged.
	 */
	public static void getPushKey(final Context mContext, ArrayList<NameValuePair> urlParameters, IfReturnWithString theIfstring) {
		String paramUrl = String.format("http://%s%s","api.cafe-service.example", "/user/setToken");
		BackWorker mWorker = new BackWorker(mContext, paramUrl, urlParameters, theIfstring);
		mWorker.execute();

	}

	/**
	 * username and contents go out exactly as given. The server's reply, not this method, says
	 * whether the inquiry was accepted.
	 */
	public static void getInquiry1vs1(final Context mContext, String username, String contents,  IfReturnWithString theIfstring) {
		String paramUrl = String.format("http://%s%s","api.cafe-service.example", "/user/inquiry");
		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

		urlParameters.add(new BasicNameValuePair("username", username));
		urlParameters.add(new BasicNameValuePair("contents", contents));
		BackWorker mWorker = new BackWorker(mContext, paramUrl, urlParameters, theIfstring);
		mWorker.execute();

	}

	/**
	 * Blocking variant: it returns the action host's response directly instead of using a
	 * callback, so the caller waits for the whole round trip and should not be on the UI thread.
	 */
	public static String getUserinfo(final Context mContext, String token, String mem_no) {
		String paramUrl = String.format("http://%s", "api.point-platform.example");
		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("action", "userinfo"));
		urlParameters.add(new BasicNameValuePair("version", "1.0.0.1"));
		urlParameters.add(new BasicNameValuePair("token", token));
		urlParameters.add(new BasicNameValuePair("id", mem_no));
		String mResult = WebServer
				.getServerReturnDocumentWithEncodingV4Dot35WithNoThread(
						mContext, paramUrl, urlParameters);
		return mResult;
	}

	/**
	 * Sends the build's date, time and gubun values from Version, which the server compares
	 * against its own records. The reply is returned unparsed.
	 */
	public static String getVersionCheck(final Context mContext) {
		String paramUrl = String.format("http://%s%s", "api.cafe-service.example", "/user/versionCheck");

		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("yyyymmdd", Version.YYYYMMDD));
		urlParameters.add(new BasicNameValuePair("hhmiss", Version.HHMISS));
		urlParameters.add(new BasicNameValuePair("gubun", Version.Gubun));

		String mResult = WebServer
				.getServerReturnDocumentWithEncodingV4Dot35WithNoThread(
						mContext, paramUrl, urlParameters);
		return mResult;
	}

	/**
	 * Blocking request sending the same app_type and app_os literals as getLogin. The raw response
	 * is returned to the caller.
	 */
	public static String getAppVer(final Context mContext) {
		String paramUrl = String.format("http://%s%s", "api.cafe-service.example", "/user/appVer");

		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("app_type", "M"));
		urlParameters.add(new BasicNameValuePair("app_os", "A"));

		String mResult = WebServer
				.getServerReturnDocumentWithEncodingV4Dot35WithNoThread(
						mContext, paramUrl, urlParameters);
		return mResult;
	}

	/**
	 * Order submission uses the caller's parameter list without adding a token or any other value.
	 */
	public static void getOrderMenu(final Context mContext, ArrayList<NameValuePair> urlParameters, IfReturnWithString theIfstring) {
		String paramUrl = String.format("http://%s%s","api.cafe-service.example", "/order/orderMenu");
		BackWorker mWorker = new BackWorker(mContext, paramUrl, urlParameters, theIfstring);
		mWorker.execute();

	}

	/**
	 * Same shape as getOrderMenu but on the customer-specific path. The result comes back through
	 * theIfstring.
	 */
	public static void getOrderMenuByCustomer(final Context mContext, ArrayList<NameValuePair> urlParameters, IfReturnWithString theIfstring) {
		String paramUrl = String.format("http://%s%s","api.cafe-service.example", "/order/orderMenuByCustomer");
		BackWorker mWorker = new BackWorker(mContext, paramUrl, urlParameters, theIfstring);
		mWorker.execute();
	}


	//=================================== 캐쉬 ===================================
	public static String getCafelistTotalCountWithCache(final Context mContext,
														double curLatitude, double curLongitude, int frenchiseno, boolean bCache,String keyword) {
		// When bCache is true and HOME_TOTALCOUNT.dat exists, its content is returned without
		// contacting the server, whatever coordinates, franchise number or keyword were passed.
		// Only a missing file or bCache false triggers a fetch, and that fetch rewrites the file.
		String strUri = "";
		if(bCache) {
			// The cache name is the enum constant's name plus .dat, here HOME_TOTALCOUNT.dat. It
			// must match the name getCafelistTotalCount writes, or cached reads would never hit.
			String strFileName = String
					.format("%s.dat",
							CACHE_LOADING_TYPE.HOME_TOTALCOUNT
									.toString());
			if(DeviceUtils.isFileExist(mContext, strFileName)) {
				strUri = DeviceUtils.onReadDataToFile(mContext,
						strFileName);
			} else {
				strUri = getCafelistTotalCount(mContext, curLatitude, curLongitude, frenchiseno,keyword);
			}
		} else {
			strUri = getCafelistTotalCount(mContext, curLatitude, curLongitude, frenchiseno,keyword);
		}
		return strUri;
	}
//=================================== 캐쉬 ===================================


	//=================================== 캐쉬 ===================================
	public static String getCafelistWithCache(final Context mContext,
											  double curLatitude, double curLongitude, int frenchiseno, int page_num, boolean bCache,String keyword) {
		// getCafelist writes HOME_LIST.dat for every page it fetches. A cache hit therefore
		// returns whichever page was fetched last, which need not be page_num.
		String strUri = "";
		if(bCache) {
			String strFileName = String
					.format("%s.dat",
							CACHE_LOADING_TYPE.HOME_LIST.toString());
			if(DeviceUtils.isFileExist(mContext, strFileName)) {
				strUri = DeviceUtils.onReadDataToFile(mContext,
						strFileName);
			} else {
				strUri = getCafelist(mContext, curLatitude, curLongitude, frenchiseno, page_num,keyword);
			}
		} else {
			strUri = getCafelist(mContext, curLatitude, curLongitude, frenchiseno, page_num,keyword);
		}
		return strUri;
	}
//=================================== 캐쉬 ===================================

	//======================= 매장 페이지별 갯수 (캐쉬) =======================
	public static String getCafelistTotalCount(final Context mContext,
											   double curLatitude, double curLongitude, int frenchiseno,String keyword) {
		// The response is written to HOME_TOTALCOUNT.dat every time, even when the caller passed
		// bCache false. A forced refresh therefore also updates what later cached reads return.
		String strReturn = getCafelistTotalCountWithoutCache(mContext,
				curLatitude, curLongitude, frenchiseno,keyword);
		DeviceUtils.onWriteDataToFile(mContext,
				String.format("%s.dat", CACHE_LOADING_TYPE.HOME_TOTALCOUNT.toString()),
				strReturn);
		return strReturn;
	}
	/**
	 * Action-host request. Coordinates are turned into text with String.valueOf, e.g. 37.5 becomes
	 * "37.5", and the franchise number likewise, e.g. 3 becomes "3".
	 */
	public static String getCafelistTotalCountWithoutCache(final Context mContext, double curLatitude, double curLongitude,int frenchiseno,String keyword) {
		String paramUrl = String.format("http://%s", "api.point-platform.example");
		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("action", "gng_cafelist_total"));
		urlParameters.add(new BasicNameValuePair("version", "1.0.0.1"));
		urlParameters.add(new BasicNameValuePair("client", ""));
		urlParameters
				.add(new BasicNameValuePair("Latitude", String.valueOf(curLatitude)));
		urlParameters
				.add(new BasicNameValuePair("Longitude", String.valueOf(curLongitude)));
		urlParameters.add(new BasicNameValuePair("frenchise_no", String.valueOf(frenchiseno)));
		urlParameters.add(new BasicNameValuePair("keyword", keyword));
		String mResult = WebServer
				.getServerReturnDocumentWithEncodingV4Dot35WithNoThread(
						mContext, paramUrl, urlParameters);
		return mResult;
	}
//======================= 매장 페이지별 갯수 (캐쉬) =======================


	//=================================== 매장  (캐쉬) ===================================
	public static String getCafelist(final Context mContext, double curLatitude, double curLongitude, int frenchiseno, int page_num,String keyword) {
		// Unlike the univ, coupon, event and magazine lists, this fetcher caches the response for
		// every page number, not only page 1.
		String strReturn = getCafelistWithoutCache(mContext, curLatitude, curLongitude, frenchiseno, page_num,keyword);
		DeviceUtils.onWriteDataToFile(mContext,
				String.format("%s.dat", CACHE_LOADING_TYPE.HOME_LIST
						.toString()), strReturn);
		return strReturn;
	}
	/**
	 * Path-host cafe list. page is sent as decimal text, e.g. 2 becomes "2", and keyword is passed
	 * through unchanged.
	 */
	public static String getCafelistWithoutCache(final Context mContext, double curLatitude, double curLongitude, int frenchiseno, int page_num,String keyword) {
		String paramUrl = String.format("http://%s%s","api.cafe-service.example", "/cafe/cafeList");

		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("Latitude", String.valueOf(curLatitude)));
		urlParameters.add(new BasicNameValuePair("Longitude", String.valueOf(curLongitude)));
		urlParameters.add(new BasicNameValuePair("frenchise_no", String.valueOf(frenchiseno)));
		urlParameters.add(new BasicNameValuePair("page", String.valueOf(page_num)));
		urlParameters.add(new BasicNameValuePair("keyword", keyword));
		String mResult = WebServer .getServerReturnDocumentWithEncodingV4Dot35WithNoThread(mContext, paramUrl, urlParameters);
		return mResult;
	}
//=================================== 매장  (캐쉬) ===================================

//=================================== 찜리스트 ===================================

	public static String getFavoriteCafelistWithoutCache1(final Context mContext, double curLatitude, double curLongitude, String token , int page_num , String keyword) { //Favorite cafe list

		// Wish-list request with a keyword filter. Key names are sent exactly as written, so this
		// one uses capitalised Latitude and Longitude, unlike getFavoriteCafelistWithoutCache.
		String paramUrl = String.format("http://%s%s","api.cafe-service.example", "/mypage/wishCafeList");

		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("Latitude", String.valueOf(curLatitude)));
		urlParameters.add(new BasicNameValuePair("Longitude", String.valueOf(curLongitude)));
		urlParameters.add(new BasicNameValuePair("token", token));
		urlParameters.add(new BasicNameValuePair("page", String.valueOf(page_num)));
		urlParameters.add(new BasicNameValuePair("keyword", keyword));
		String mResult = WebServer
				.getServerReturnDocumentWithEncodingV4Dot35WithNoThread(
						mContext, paramUrl, urlParameters);
		return mResult;
	}

	/**
	 * Action-host count request keyed by member_no rather than a token. The result is returned
	 * without being cached.
	 */
	public static String getFavoriteCafelistTotalCountWithoutCache(final Context mContext, String mno) { //찜리스트
		String paramUrl = String.format("http://%s", "api.point-platform.example");
		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("action", "gng_favorite_list_total"));
		urlParameters.add(new BasicNameValuePair("version", "1.0.0.1"));
		urlParameters.add(new BasicNameValuePair("client", ""));
		urlParameters
				.add(new BasicNameValuePair("member_no", mno));

		String mResult = WebServer
				.getServerReturnDocumentWithEncodingV4Dot35WithNoThread(
						mContext, paramUrl, urlParameters);

		return mResult;
	}



	/**
	 * Same path as getFavoriteCafelistWithoutCache1, but it sends lowercase latitude and longitude
	 * keys and no keyword.
	 */
	public static String getFavoriteCafelistWithoutCache(final Context mContext, double curLatitude, double curLongitude, String token , int page_num) { //Favorite cafe list

		String paramUrl = String.format("http://%s%s","api.cafe-service.example", "/mypage/wishCafeList");

		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("latitude", String.valueOf(curLatitude)));
		urlParameters.add(new BasicNameValuePair("longitude", String.valueOf(curLongitude)));
		urlParameters.add(new BasicNameValuePair("token", token));
		urlParameters.add(new BasicNameValuePair("page", String.valueOf(page_num)));


		String mResult = WebServer
				.getServerReturnDocumentWithEncodingV4Dot35WithNoThread(
						mContext, paramUrl, urlParameters);

		Log.d("data_test!!", paramUrl);
		Log.d("data_test!", mResult);

		return mResult;
	}

	//=================================== 스탬프 ===================================
	public static String getCafeStampe(final Context mContext, String token) { //스탬프
		// Blocking request whose only parameter is the token. The raw response is returned as is.
		String paramUrl = String.format("http://%s%s","api.cafe-service.example", "/mypage/wishCafeList");

		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("token", token));
		String mResult = WebServer
				.getServerReturnDocumentWithEncodingV4Dot35WithNoThread(
						mContext, paramUrl, urlParameters);

		return mResult;
	}
	//=================================== 스탬프 ===================================

//=================================== 찜리스트 ===================================


	public static void getFavoriteCafelistInsert(final Context mContext, String[] in,IfReturnWithString theIfstring) { // 즐겨찾기 service
		// in[0] is the token and in[1] the cafe number. Both are required, and the server's reply
		// arrives through theIfstring.
		String paramUrl = String.format("http://%s%s","api.cafe-service.example", "/mypage/addWishCafe");

		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("token", in[0]));
		urlParameters.add(new BasicNameValuePair("cafeNo", in[1]));

		BackWorker mWorker = new BackWorker(mContext, paramUrl, urlParameters,  theIfstring);
		mWorker.execute();

	}


	/**
	 * Mirrors getFavoriteCafelistInsert on the delete path, reading the same two array slots in
	 * the same order.
	 */
	public static void getFavoriteCafelistDelete(final Context mContext, String[] in,IfReturnWithString theIfstring) { // 즐겨찾기 service
		String paramUrl = String.format("http://%s%s","api.cafe-service.example", "/mypage/delWishCafe");

		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

		urlParameters.add(new BasicNameValuePair("token", in[0]));
		urlParameters.add(new BasicNameValuePair("cafeNo", in[1]));
		BackWorker mWorker = new BackWorker(mContext, paramUrl, urlParameters,  theIfstring);
		mWorker.execute();
	}
//========================== 프랜차이즈 리스트 캐쉬 =========================


	public static String getFrenchiseListWithCache(final Context mContext,
												   boolean bCache) {
		// When bCache is true and FRENCHISE_LIST.dat exists, the file wins. Otherwise
		// getFrenchiseList fetches and also refreshes the file.
		String strUri = "";
		if (bCache) {
			String strFileName = String
					.format("%s.dat",
							CACHE_LOADING_TYPE.FRENCHISE_LIST
									.toString());
			if (DeviceUtils.isFileExist(mContext, strFileName)) {
				strUri = DeviceUtils.onReadDataToFile(mContext,
						strFileName);
			} else {
				strUri = getFrenchiseList(mContext);
			}
		} else {
			strUri = getFrenchiseList(mContext);
		}
		return strUri;
	}

	/**
	 * Sends an empty parameter list, so the response depends only on the server. The result is
	 * cached before it is returned.
	 */
	public static String getFrenchiseList(final Context mContext) {
		String paramUrl = String.format("http://%s%s","api.cafe-service.example", "/cafe/frenchiseList");
		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

		// The cache name is computed before the request but only written after it, so a slow or
		// failing request leaves any older file in place until WebServer returns.
		String strFileName = String.format("%s.dat",
				CACHE_LOADING_TYPE.FRENCHISE_LIST.toString());
		String mResult = WebServer
				.getServerReturnDocumentWithEncodingV4Dot35WithNoThread(
						mContext, paramUrl, urlParameters);
		DeviceUtils.onWriteDataToFile(mContext, strFileName, mResult);

		return mResult;
	}

//========================== 프랜차이즈 리스트 캐쉬 =========================

//========================== 포인트제휴점 (캐쉬) =========================

	public static String getPointPartnerListWithCache(final Context mContext, boolean bCache) {
		// Cache-or-fetch wrapper. A present POINT_PARTNER_LIST.dat is returned as is when bCache
		// is true.
		String strUri = "";

		if (bCache) {
			String strFileName = String
					.format("%s.dat",
							CACHE_LOADING_TYPE.POINT_PARTNER_LIST
									.toString());
			if (DeviceUtils.isFileExist(mContext, strFileName)) {
				strUri = DeviceUtils.onReadDataToFile(mContext, strFileName);
			} else {
				strUri = getPointPartnerList(mContext);
			}
		} else {
			strUri = getPointPartnerList(mContext);
		}
		return strUri;
	}

	/**
	 * Empty parameter list. Each fetch overwrites POINT_PARTNER_LIST.dat with whatever WebServer
	 * returned.
	 */
	public static String getPointPartnerList(final Context mContext) {
		String paramUrl = String.format("http://%s%s","api.cafe-service.example", "/partner/partnerList");
		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

		String mResult = WebServer .getServerReturnDocumentWithEncodingV4Dot35WithNoThread(mContext, paramUrl, urlParameters);
		DeviceUtils.onWriteDataToFile(mContext, String.format("%s.dat", CACHE_LOADING_TYPE.POINT_PARTNER_LIST.toString()), mResult);
		return mResult;
	}
//========================== 포인트제휴점 (캐쉬) =========================

//========================== univList (캐쉬) =========================


	public static String getUnivListTotalCountWithCache(final Context mContext, boolean bCache) {
		// Same cache-or-fetch rule, using UNIV_LIST_TOTALCOUNT.dat.
		String strUri = "";
		if (bCache) {
			String strFileName = String.format("%s.dat", CACHE_LOADING_TYPE.UNIV_LIST_TOTALCOUNT.toString());
			if (DeviceUtils.isFileExist(mContext, strFileName)) {
				strUri = DeviceUtils.onReadDataToFile(mContext, strFileName);
			} else {
				strUri = getUnivListTotalCount(mContext);
			}
		} else {
			strUri = getUnivListTotalCount(mContext);
		}
		return strUri;
	}

	/**
	 * Action-host count request with only the common action, version and client keys. The result
	 * is always cached.
	 */
	public static String getUnivListTotalCount(final Context mContext) {
		String paramUrl = String.format("http://%s", "api.point-platform.example");
		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("action", "univlist_total"));
		urlParameters.add(new BasicNameValuePair("version", "1.0.0.1"));
		urlParameters.add(new BasicNameValuePair("client", ""));

		String mResult = WebServer .getServerReturnDocumentWithEncodingV4Dot35WithNoThread(mContext, paramUrl, urlParameters );
		DeviceUtils.onWriteDataToFile(mContext, String.format("%s.dat", CACHE_LOADING_TYPE.UNIV_LIST_TOTALCOUNT.toString()), mResult);
		return mResult;
	}

	/**
	 * getUnivList writes UNIV_LIST.dat only for page 1. A cache hit therefore returns page-1
	 * content whatever page is passed, so cached reads match the request only when page is 1.
	 */
	public static String getUnivListWithCache(final Context mContext, int page,boolean bCache) {
		String strUri = "";
		if (bCache) {
			String strFileName = String.format("%s.dat", CACHE_LOADING_TYPE.UNIV_LIST.toString());
			if (DeviceUtils.isFileExist(mContext, strFileName)) {
				strUri = DeviceUtils.onReadDataToFile(mContext, strFileName);
			} else {
				strUri = getUnivList(mContext, page);
			}
		} else {
			strUri = getUnivList(mContext, page);
		}
		return strUri;
	}

	public static String getUnivList(final Context mContext, int page) {
		String paramUrl = String.format("http://%s", "api.point-platform.example");
		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("action", "univlist"));
		urlParameters.add(new BasicNameValuePair("version", "1.0.0.1"));
		urlParameters.add(new BasicNameValuePair("client", ""));
		urlParameters.add(new BasicNameValuePair("page", String.valueOf(page)));

		String mResult = WebServer .getServerReturnDocumentWithEncodingV4Dot35WithNoThread( mContext, paramUrl, urlParameters); //Request
		// Only the first page is cached. For example, page 2 is returned to the caller but leaves
		// UNIV_LIST.dat as it was.
		if (page == 1) {
			DeviceUtils.onWriteDataToFile(mContext, String.format("%s.dat", CACHE_LOADING_TYPE.UNIV_LIST.toString()), mResult);
		}
		return mResult;
	}

	/**
	 * Top level of the three-level address lookup. It sends no address filter, and only page
	 * selects the result.
	 */
	public static String getCityList1(final Context mContext, int page,String... str) {
		String paramUrl = String.format("http://%s", "api.point-platform.example");
		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("action", "addrlist1"));
		urlParameters.add(new BasicNameValuePair("version", "1.0.0.1"));
		urlParameters.add(new BasicNameValuePair("client", ""));
		urlParameters.add(new BasicNameValuePair("page", String.valueOf(page)));
		String mResult = WebServer
				.getServerReturnDocumentWithEncodingV4Dot35WithNoThread(
						mContext, paramUrl, urlParameters);
		return mResult;
	}

	/**
	 * Second level: str must hold at least one element, sent as addr1. With no varargs, str[0]
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static String getCityList2(final Context mContext, int page,String... str) {
		String paramUrl = String.format("http://%s", "api.point-platform.example");
		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("action", "addrlist2"));
		urlParameters.add(new BasicNameValuePair("version", "1.0.0.1"));
		urlParameters.add(new BasicNameValuePair("client", ""));
		urlParameters.add(new BasicNameValuePair("page", String.valueOf(page)));
		urlParameters.add(new BasicNameValuePair("addr1", str[0]));
		String mResult = WebServer
				.getServerReturnDocumentWithEncodingV4Dot35WithNoThread(
						mContext, paramUrl, urlParameters);
		return mResult;
	}

	/**
	 * Third level: str must hold at least two elements, addr1 then addr2, typically the values
	 * chosen at the two earlier levels.
	 */
	public static String getCityList3(final Context mContext, int page,String... str) {
		String paramUrl = String.format("http://%s", "api.point-platform.example");
		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("action", "addrlist3"));
		urlParameters.add(new BasicNameValuePair("version", "1.0.0.1"));
		urlParameters.add(new BasicNameValuePair("client", ""));
		urlParameters.add(new BasicNameValuePair("page", String.valueOf(page)));
		urlParameters.add(new BasicNameValuePair("addr1", str[0]));
		urlParameters.add(new BasicNameValuePair("addr2", str[1]));
		String mResult = WebServer
				.getServerReturnDocumentWithEncodingV4Dot35WithNoThread(
						mContext, paramUrl, urlParameters);
		return mResult;
	}

	/**
	 * Both points go to the server, which does the computation, so the result is whatever text the
	 * action host returns rather than a number.
	 */
	public static String getDistanceBetweenTwoLocation(final Context mContext, double latitude1, double longitude1, double distlatitude, double distlongitude) {
		String paramUrl = String.format("http://%s", "api.point-platform.example");
		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("action", "gng_distance"));
		urlParameters.add(new BasicNameValuePair("version", "1.0.0.1"));
		urlParameters.add(new BasicNameValuePair("client",""));
		urlParameters.add(new BasicNameValuePair("Latitude1",String.valueOf(latitude1)));
		urlParameters.add(new BasicNameValuePair("Longitude1",String.valueOf( longitude1)));
		urlParameters.add(new BasicNameValuePair("Latitude2", String.valueOf(distlatitude)));
		urlParameters.add(new BasicNameValuePair("Longitude2", String.valueOf(distlongitude)));
		String mResult = WebServer
				.getServerReturnDocumentWithEncodingV4Dot35WithNoThread(
						mContext, paramUrl, urlParameters);
		return mResult;
	}

	/**
	 * The cafe index is passed as a string and sent unchanged under the cafeidx key.
	 */
	public static String getSaleendAndFrenchiseno(final Context mContext, String intCafeIdx) {
		String paramUrl = String.format("http://%s", "api.point-platform.example");
		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("action",
				"gng_favorite_extra_info"));
		urlParameters.add(new BasicNameValuePair("version", "1.0.0.1"));
		urlParameters.add(new BasicNameValuePair("client", ""));
		urlParameters.add(new BasicNameValuePair("cafeidx", intCafeIdx));
		String mResult = WebServer
				.getServerReturnDocumentWithEncodingV4Dot35WithNoThread(
						mContext, paramUrl, urlParameters);
		return mResult;
	}

	/**
	 * Cache-or-fetch wrapper using COUPON_TOTALCOUNT.dat. A cache hit ignores where the device is
	 * now.
	 */
	public static String getCouponCafelistTotalCountWithCache(final Context mContext, boolean bCache) {
		String strUri = "";
		if (bCache) {
			String strFileName = String
					.format("%s.dat",
							CACHE_LOADING_TYPE.COUPON_TOTALCOUNT
							.toString());
			if (DeviceUtils.isFileExist(mContext, strFileName)) {
				strUri = DeviceUtils.onReadDataToFile(mContext,
						strFileName);
			} else {
				strUri = getCouponCafelistTotalCount(mContext);
			}
		} else {
			strUri = getCouponCafelistTotalCount(mContext);
		}
		return strUri;
	}

	/**
	 * Reads ShareClass.MY_LATITUDE and MY_LONGITUDE at call time. The cached count therefore
	 * reflects the location at fetch time, not at read time.
	 */
	public static String getCouponCafelistTotalCount(final Context mContext) {
		String paramUrl = String.format("http://%s", "api.point-platform.example");

		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("action", "gng_cafe_couponlist_total"));
		urlParameters.add(new BasicNameValuePair("version", "1.0.0.1"));
		urlParameters.add(new BasicNameValuePair("client", ""));
		urlParameters.add(new BasicNameValuePair("Latitude",String.valueOf(ShareClass.MY_LATITUDE)));
		urlParameters.add(new BasicNameValuePair("Longitude", String.valueOf( ShareClass.MY_LONGITUDE)));

		String mResult = WebServer	.getServerReturnDocumentWithEncodingV4Dot35WithNoThread(	mContext, paramUrl, urlParameters);
		DeviceUtils.onWriteDataToFile(mContext,	String.format("%s.dat",	CACHE_LOADING_TYPE.COUPON_TOTALCOUNT.toString()),	mResult);
		return mResult;
	}

	/**
	 * Page-aware wrapper, but COUPON_CAFE_LIST.dat only ever holds the page-1 response written by
	 * getCouponCafeList.
	 */
	public static String getCouponCafeListWithCache(final Context mContext, int page, boolean bCache) {
		String strUri = "";
		if (bCache) {
			String strFileName = String
					.format("%s.dat",
							CACHE_LOADING_TYPE.COUPON_CAFE_LIST
									.toString());
			if (DeviceUtils.isFileExist(mContext, strFileName)) {
				strUri = DeviceUtils.onReadDataToFile(mContext,
						strFileName);
			} else {
				strUri = getCouponCafeList(mContext, page);
			}
		} else {
			strUri = getCouponCafeList(mContext, page);
		}
		return strUri;
	}

	/**
	 * Location again comes from ShareClass, so the caller must have updated MY_LATITUDE and
	 * MY_LONGITUDE before asking for a page.
	 */
	public static String getCouponCafeList(final Context mContext, int page) {
		String paramUrl = String.format("http://%s%s","api.cafe-service.example", "/coupon/couponCafeList");

		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

		urlParameters.add(new BasicNameValuePair("Latitude",String.valueOf(ShareClass.MY_LATITUDE)));
		urlParameters.add(new BasicNameValuePair("Longitude", String.valueOf( ShareClass.MY_LONGITUDE)));
		urlParameters.add(new BasicNameValuePair("page", String.valueOf(page)));

		String mResult = WebServer	.getServerReturnDocumentWithEncodingV4Dot35WithNoThread(	mContext, paramUrl, urlParameters); //Request
		if (page == 1) {
			DeviceUtils.onWriteDataToFile(mContext,	String.format("%s.dat",	CACHE_LOADING_TYPE.COUPON_CAFE_LIST.toString()), mResult);
		}
		return mResult;
	}

	/**
	 * Cache-or-fetch wrapper using COUPON_LIST.dat, which getCouponList fills only for page 1.
	 */
	public static String getCouponListWithCache(final Context mContext, int page,boolean bCache) {
		String strUri = "";
		if (bCache) {
			String strFileName = String
					.format("%s.dat",
							CACHE_LOADING_TYPE.COUPON_LIST
									.toString());
			if (DeviceUtils.isFileExist(mContext, strFileName)) {
				strUri = DeviceUtils.onReadDataToFile(mContext,
						strFileName);
			} else {
				strUri = getCouponList(mContext, page);
			}
		} else {
			strUri = getCouponList(mContext, page);
		}
		return strUri;
	}

	/**
	 * Combines the session token from ShareClass.TOKEN with the stored location. progress_yn is
	 * fixed to Y, so this call has no way to ask for other coupon states.
	 */
	public static String getCouponList(final Context mContext, int page) {
		String paramUrl = String.format("http://%s%s","api.cafe-service.example", "/coupon/couponList");

		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

		urlParameters.add(new BasicNameValuePair("token", ShareClass.TOKEN));
		urlParameters.add(new BasicNameValuePair("Latitude",String.valueOf(ShareClass.MY_LATITUDE)));
		urlParameters.add(new BasicNameValuePair("Longitude", String.valueOf( ShareClass.MY_LONGITUDE)));
		urlParameters.add(new BasicNameValuePair("progress_yn", "Y"));
		urlParameters.add(new BasicNameValuePair("page", String.valueOf(page)));

		String mResult = WebServer	.getServerReturnDocumentWithEncodingV4Dot35WithNoThread(	mContext, paramUrl, urlParameters); //Request
		if (page == 1) {
			DeviceUtils.onWriteDataToFile(mContext,	String.format("%s.dat",	CACHE_LOADING_TYPE.COUPON_LIST.toString()), mResult); // Cache로 저장할것
		}
		return mResult;
	}

	/**
	 * Cache-or-fetch wrapper using EVENT_TOTALCOUNT.dat.
	 */
	public static String getEventCafelistTotalCountWithCache(final Context mContext, boolean bCache) {
		String strUri = "";
		if (bCache) {
			String strFileName = String
					.format("%s.dat",
							CACHE_LOADING_TYPE.EVENT_TOTALCOUNT
									.toString());
			if (DeviceUtils.isFileExist(mContext, strFileName)) {
				strUri = DeviceUtils.onReadDataToFile(mContext,
						strFileName);
			} else {
				strUri = getEventCafelistTotalCount(mContext);
			}
		} else {
			strUri = getEventCafelistTotalCount(mContext);
		}
		return strUri;
	}

	/**
	 * Action-host count request that reads the stored location from ShareClass. Every result
	 * overwrites EVENT_TOTALCOUNT.dat.
	 */
	public static String getEventCafelistTotalCount(final Context mContext) {
		String paramUrl = String.format("http://%s", "api.point-platform.example");

		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("action",	"gng_cafe_eventlist_total"));
		urlParameters.add(new BasicNameValuePair("version", "1.0.0.1"));
		urlParameters.add(new BasicNameValuePair("client", ""));
		urlParameters.add(new BasicNameValuePair("Latitude",String.valueOf(ShareClass.MY_LATITUDE)));
		urlParameters.add(new BasicNameValuePair("Longitude",String.valueOf(ShareClass.MY_LONGITUDE)));

		String mResult = WebServer	.getServerReturnDocumentWithEncodingV4Dot35WithNoThread(mContext, paramUrl, urlParameters);
		DeviceUtils.onWriteDataToFile(mContext,	String.format("%s.dat",	CACHE_LOADING_TYPE.EVENT_TOTALCOUNT.toString()),mResult);
		return mResult;
	}

	//========================== Event 리스트 캐쉬 =========================
public static String getEventCafeListWithCache(final Context mContext, int page, boolean bCache) {
		String strUri = "";
		if (bCache) {
			String strFileName = String
					.format("%s.dat",
							CACHE_LOADING_TYPE.EVENT_LIST.toString());
			if (DeviceUtils.isFileExist(mContext, strFileName)) {
				strUri = DeviceUtils.onReadDataToFile(mContext,
						strFileName);
			} else {
				strUri = getEventCafeList(mContext, page);
			}
		} else {
			strUri = getEventCafeList(mContext, page);
		}
		return strUri;
	}

	/**
	 * Path-host event list using the stored location. Only page 1 is cached.
	 */
	public static String getEventCafeList(final Context mContext, int page) {
		String paramUrl = String.format("http://%s%s","api.cafe-service.example", "/event/eventCafeList");

		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("Latitude", String.valueOf(ShareClass.MY_LATITUDE)));
		urlParameters.add(new BasicNameValuePair("Longitude", String.valueOf( ShareClass.MY_LONGITUDE)));
		urlParameters.add(new BasicNameValuePair("page", String.valueOf(page)));

		String mResult = WebServer.getServerReturnDocumentWithEncodingV4Dot35WithNoThread(mContext, paramUrl, urlParameters); //Request
		if (page == 1) {
			DeviceUtils.onWriteDataToFile(mContext,	String.format("%s.dat",	CACHE_LOADING_TYPE.EVENT_LIST.toString()), mResult); // Cache로 저장할것
		}
		return mResult;
	}


	/**
	 * Board-style event request. It goes to the action host but selects its endpoint by path and
	 * sends no action, version or client keys.
	 */
	public static String getEventList(final Context mContext, ShareClass.LIST_TYPE intype, String incafe_no, int page) {

		String progress_yn;
		// Only LIST_TYPE.ING maps to Y. Every other value, including a null intype, sends N.
		if(intype == ShareClass.LIST_TYPE.ING) progress_yn = "Y";
		else progress_yn = "N";

		String paramUrl = String
				.format("http://%s%s","api.point-platform.example",
						"/comm/boardList");

		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

		urlParameters.add(new BasicNameValuePair("token", ShareClass.TOKEN));
		urlParameters.add(new BasicNameValuePair("lang_cd", "KOR"));
		urlParameters.add(new BasicNameValuePair("channel_cd", "0000000001"));
		urlParameters.add(new BasicNameValuePair("code", "012001"));
		urlParameters.add(new BasicNameValuePair("progress_yn", progress_yn));
		// cafe_no is sent only when non-empty. incafe_no must not be null, because equals is
		// called on it.
		if (!incafe_no.equals("")) {
			urlParameters.add(new BasicNameValuePair("cafe_no", incafe_no));
		}
		urlParameters.add(new BasicNameValuePair("page", String.valueOf(page)));

		String mResult = WebServer
				.getServerReturnDocumentWithEncodingV4Dot35WithNoThread(
						mContext, paramUrl, urlParameters); //Request
		// Page 1 of this board request overwrites the same EVENT_LIST.dat that getEventCafeList
		// uses, so their results replace each other in the cache.
		if (page == 1) {
			DeviceUtils.onWriteDataToFile(mContext, String.format("%s.dat", CACHE_LOADING_TYPE.EVENT_LIST.toString()), mResult);
		}
		return mResult;
	}

	/**
	 * Path-host event list filtered by the stored location. It also writes EVENT_LIST.dat for page
	 * 1.
	 */
	public static String getEventList(final Context mContext, int page) {
		String paramUrl = String .format("http://%s%s","api.cafe-service.example", "/event/eventList");

		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

		urlParameters.add(new BasicNameValuePair("lang_cd", "KOR"));
		urlParameters.add(new BasicNameValuePair("channel_cd", "0000000001"));
		urlParameters.add(new BasicNameValuePair("Latitude", String.valueOf(ShareClass.MY_LATITUDE)));
		urlParameters.add(new BasicNameValuePair("progress_yn", "Y"));  // 진행 상태는 항상 Y
		urlParameters.add(new BasicNameValuePair("Longitude", String.valueOf(ShareClass.MY_LONGITUDE)));
		urlParameters.add(new BasicNameValuePair("page", String.valueOf(page)));

		String mResult = WebServer	.getServerReturnDocumentWithEncodingV4Dot35WithNoThread(mContext, paramUrl, urlParameters); //Request
		if (page == 1) {
			DeviceUtils.onWriteDataToFile(mContext,	String.format("%s.dat",	CACHE_LOADING_TYPE.EVENT_LIST.toString()), mResult); // Cache로 저장할것
		}
		return mResult;
	}





	/**
	 * Cache-or-fetch wrapper using MAGAZINE_TOTALCOUNT.dat.
	 */
	public static String getMagazineListTotalCountWithCache(final Context mContext, boolean bCache) {
		String strUri = "";
		if (bCache) {
			String strFileName = String
					.format("%s.dat",
							CACHE_LOADING_TYPE.MAGAZINE_TOTALCOUNT
									.toString());
			if (DeviceUtils.isFileExist(mContext, strFileName)) {
				strUri = DeviceUtils.onReadDataToFile(mContext,
						strFileName);
			} else {
				strUri = getMagazineListTotalCount(mContext);
			}
		} else {
			strUri = getMagazineListTotalCount(mContext);
		}
		return strUri;
	}

	/**
	 * Action-host count with only the common keys. The result is always written to
	 * MAGAZINE_TOTALCOUNT.dat.
	 */
	public static String getMagazineListTotalCount(final Context mContext) {
		String paramUrl = String.format("http://%s", "api.point-platform.example");

		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("action",	"gng_magazine_total"));
		urlParameters.add(new BasicNameValuePair("version", "1.0.0.1"));
		urlParameters.add(new BasicNameValuePair("client", ""));

		String mResult = WebServer	.getServerReturnDocumentWithEncodingV4Dot35WithNoThread(	mContext, paramUrl, urlParameters );
		DeviceUtils.onWriteDataToFile(mContext,	String.format("%s.dat",	CACHE_LOADING_TYPE.MAGAZINE_TOTALCOUNT.toString()),	mResult);
		return mResult;
	}

	/**
	 * Cache-or-fetch wrapper. MAGAZINE_LIST.dat holds page-1 content only, so later pages should
	 * be fetched with bCache false.
	 */
	public static String getMagazineListWithCache(final Context mContext, int page,boolean bCache) {
		String strUri = "";
		if (bCache) {
			String strFileName = String
					.format("%s.dat",
							CACHE_LOADING_TYPE.MAGAZINE_LIST
									.toString());
			if (DeviceUtils.isFileExist(mContext, strFileName)) {
				strUri = DeviceUtils.onReadDataToFile(mContext,
						strFileName);
			} else {
				strUri = getMagazineList(mContext, page);
			}
		} else {
			strUri = getMagazineList(mContext, page);
		}
		return strUri;
	}




	/**
	 * page is the only parameter. Only page 1 refreshes the cache file.
	 */
	public static String getMagazineList(final Context mContext, int page) {
		String paramUrl = String .format("http://%s%s","api.cafe-service.example", "/magazine/magazineList");

		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

		urlParameters.add(new BasicNameValuePair("page", String.valueOf(page)));

		String mResult = WebServer.getServerReturnDocumentWithEncodingV4Dot35WithNoThread(mContext, paramUrl, urlParameters); //Request
		if (page == 1) {
			DeviceUtils.onWriteDataToFile(mContext,	String.format("%s.dat",	CACHE_LOADING_TYPE.MAGAZINE_LIST.toString()), mResult); // Cache로 저장할것
		}
		return mResult;
	}








	/**
	 * Blocking request with an empty parameter list. The raw response is returned uncached.
	 */
	public static String getNewItemForCouponAndEvent(final Context mContext) {
		String paramUrl = String.format("http://%s%s","api.cafe-service.example", "/cafe/newItem");
		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		Log.d("contextTest!", mContext+"newItem");
		String mResult = WebServer
				.getServerReturnDocumentWithEncodingV4Dot35WithNoThread(mContext, paramUrl, urlParameters);
		return mResult;
	}

	/**
	 * Async check of a phone number. Language and channel codes are fixed literals, and the number
	 * is sent unchanged under tel.
	 */
	public static void getPhoneNumberCheck(final Context mContext, String intelno, IfReturnWithString theIfstring) {
		String paramUrl = String.format("http://%s%s","api.cafe-service.example", "/user/checkTel");


		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

		urlParameters.add(new BasicNameValuePair("lang_cd","KOR"));
		urlParameters.add(new BasicNameValuePair("channel_cd","0000000001"));
		urlParameters.add(new BasicNameValuePair("tel", intelno));

		Log.d("phoneNumberTest11", "startUrl"+paramUrl);
		BackWorker mWorker = new BackWorker(mContext, paramUrl, urlParameters,theIfstring);

		mWorker.execute();
	}

	//========================== Event 리스트 캐쉬 =========================

	//================DB 마이오더 쿼리======================
	public static int getFavoriteMyOrderlistTotalCountFromDeviceDB(final Context mContext, int pagesize) {

		// The local table name is formatted in, and the count comes back as text in the first
		// column of the first row.
		String query = String.format("select count(0) cnt from %s",
				"MY_ORDER");

		// Queries the on-device database through DBRunner rather than the network, so this call is
		// independent of the server.
		DBRunner dber = new DBRunner(mContext);
		ArrayList<String[]> lst = dber.onSelectCmd(query, 1);
		int intReturn = 0;
		// An empty result leaves the return value at 0. Otherwise the text count is parsed with
		// Integer.parseInt, which throws on non-numeric text.
		if (lst.size() != 0) {
			int indata = Integer.parseInt(lst.get(0)[0]);
			// Pages are rounded up. For example, 25 rows with pagesize 10 give 2 remainder 5,
			// hence 3 pages; 20 rows give exactly 2; 0 rows give 0. A pagesize of 0 throws
			// ArithmeticException here.
			int pageCount = indata / pagesize;
			int remainder = indata % pagesize;
			if (remainder != 0) {
				pageCount = pageCount + 1;
			}
			intReturn = pageCount;
		}
		return intReturn;
	}

	/**
	 * Reads one page with SQLite's LIMIT offset,count form, with page counted from 1. Page 1 with
	 * pageSize 10 becomes limit 0,10, and page 3 becomes limit 20,10. No ORDER BY is given, so row
	 * order is whatever the database yields.
	 */
	public static ArrayList<String[]> getFavoriteMyOrderlistFromDeviceDB(final Context mContext, int page , int pageSize) {

		// limit offset,count
		String query = String.format(
				"select * from %s limit %d,%d",
				"MY_ORDER", ((page - 1) * pageSize), pageSize);
		DBRunner dber = new DBRunner(mContext);
		ArrayList<String[]> lst = dber.onSelectCmd(query, 13);

		return lst;
	}


//===============DB 마이오더 쿼리======================

	public static void getCafeinfo(final Context mContext, String token, String cafeNo,String latitude , String longitude, IfReturnWithString theIfstring) {
		// Coordinates arrive already as strings and are sent under lowercase keys together with
		// the token and cafe number. The detail response comes back through theIfstring.
		String paramUrl = String.format("http://%s%s","api.cafe-service.example", "/cafe/cafeDetail");

		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

		urlParameters.add(new BasicNameValuePair("token", token));
		urlParameters.add(new BasicNameValuePair("latitude", latitude));
		urlParameters.add(new BasicNameValuePair("longitude", longitude));
		urlParameters.add(new BasicNameValuePair("cafeNo", cafeNo));

		Log.d("favorite test log", latitude+ "/"+longitude+"/"+cafeNo);

		BackWorker mWorker = new BackWorker(mContext, paramUrl, urlParameters, theIfstring);
		mWorker.execute();
	}

	/**
	 * The cafe to list is sent under the searchCafeNo key. The menu response is delivered through
	 * the callback.
	 */
	public static void getCafeMenuInfo(final Context mContext, String searchcafeNo, IfReturnWithString theIfstring) {
		String paramUrl = String.format("http://%s%s","api.cafe-service.example", "/cafe/cafeMenuList");
		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("searchCafeNo", searchcafeNo));
		BackWorker mWorker = new BackWorker(mContext, paramUrl, urlParameters,theIfstring);
		mWorker.execute();
	}



	/**
	 * Uses the six-argument worker with no images and TEXT, which behaves like the four-argument
	 * form. progress_yn and token are sent as empty values, while main_yn is Y.
	 */
	public static void getMainBannerList(final Context mContext,IfReturnWithString theIfstring) {

		String paramUrl = String.format("http://%s%s","api.cafe-service.example", "/event/eventList");

		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("lang_cd","KOR"));
		urlParameters.add(new BasicNameValuePair("channel_cd","0000000001"));
		urlParameters.add(new BasicNameValuePair("code", "012001"));
		urlParameters.add(new BasicNameValuePair("progress_yn", ""));
		urlParameters.add(new BasicNameValuePair("main_yn", "Y"));
		urlParameters.add(new BasicNameValuePair("token",""));

		BackWorker mWorker = new BackWorker(mContext, paramUrl, urlParameters, null, DATA_TYPE.TEXT, theIfstring);
		mWorker.execute();
	}

	/**
	 * Async point-balance request keyed only by the token.
	 */
	public static void getMyPoint(final Context mContext, String token, IfReturnWithString theIfstring) {
		String paramUrl = String.format("http://%s%s","api.cafe-service.example", "/point/getMyMypoint");
		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("token", token));
		BackWorker mWorker = new BackWorker(mContext, paramUrl, urlParameters,theIfstring);
		mWorker.execute();
	}

	/**
	 * Sends the same path and parameters as getPointCardListForCafe, so both callbacks receive the
	 * same kind of response.
	 */
	public static void getPointcardCountForCafe(final Context mContext, String token, IfReturnWithString theIfstring) {
		String paramUrl = String.format("http://%s%s","api.cafe-service.example", "/cafe/pointCardList");

		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("token", token));

		BackWorker mWorker = new BackWorker(mContext, paramUrl, urlParameters, theIfstring);
		mWorker.execute();

	}

	/**
	 * Identical request to getPointcardCountForCafe: the token is the only parameter, sent to the
	 * point-card list path.
	 */
	public static void getPointCardListForCafe(final Context mContext, String token, IfReturnWithString theIfstring) {
		String paramUrl = String.format("http://%s%s","api.cafe-service.example", "/cafe/pointCardList");
		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("token", token));

		BackWorker mWorker = new BackWorker(mContext, paramUrl, urlParameters, theIfstring);
		mWorker.execute();
	}

	/**
	 * Creates a point card for cafe_idx using the given token. The result is reported through
	 * theIfstring.
	 */
	public static void getCreatePointcard(final Context mContext, String cafeidx, String token, IfReturnWithString theIfstring) {

		String paramUrl = String.format("http://%s%s","api.cafe-service.example", "/cafe/createPointCard");
		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

		urlParameters.add(new BasicNameValuePair("cafe_idx", cafeidx));
		urlParameters.add(new BasicNameValuePair("token", token));

		BackWorker mWorker = new BackWorker(mContext, paramUrl, urlParameters, theIfstring);
		mWorker.execute();
	}

	/**
	 * Needs the cafe index, token and coupon index. All three are sent as strings exactly as
	 * given.
	 */
	public static void getNewCouponForCafe(final Context mContext, String cafeidx, String token, String couponidx, IfReturnWithString theIfstring) {
		String paramUrl = String.format("http://%s%s","api.cafe-service.example", "/cafe/createCouponTicket");
		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("cafe_idx", cafeidx));
		urlParameters.add(new BasicNameValuePair("token", token));
		urlParameters.add(new BasicNameValuePair("coupon_idx", couponidx));
		BackWorker mWorker = new BackWorker(mContext, paramUrl, urlParameters, theIfstring);

		mWorker.execute();
	}


	/**
	 * Action-host charge request. in must hold at least four values in the order token, gubun,
	 * using_point, conv_point, and the amounts are sent as given without any numeric check here.
	 */
	public static void getChargePoint(final Context mContext, String[] in, IfReturnWithString theIfstring) {
		String paramUrl = String.format("http://%s", "api.point-platform.example");
		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("action", "point_charge_by_okcb"));
		urlParameters.add(new BasicNameValuePair("version", "1.0.0.1"));
		urlParameters.add(new BasicNameValuePair("client", ""));
		urlParameters.add(new BasicNameValuePair("token", in[0]));
		urlParameters.add(new BasicNameValuePair("gubun", in[1]));
		urlParameters.add(new BasicNameValuePair("using_point", in[2]));
		urlParameters.add(new BasicNameValuePair("conv_point", in[3]));

		BackWorker mWorker = new BackWorker(mContext, paramUrl, urlParameters, theIfstring);
		mWorker.execute();
	}

	/**
	 * Blocking form. str holds token, cafe number and page in that order, with the page already as
	 * text.
	 */
	public static String getReviewList(final Context mContext, String[] str) {
		String paramUrl = String.format("http://%s%s","api.cafe-service.example", "/cafe/reviewList");
		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("token", str[0]));
		urlParameters.add(new BasicNameValuePair("cafeNo", str[1]));
		urlParameters.add(new BasicNameValuePair("page", str[2]));

		String mResult = WebServer .getServerReturnDocumentWithEncodingV4Dot35WithNoThread(mContext, paramUrl, urlParameters);
		return mResult;
	}


	/**
	 * Async form of getReviewList. It sends the same three keys from the same array slots.
	 */
	public static void getReviewList(final Context mContext, String[] str, IfReturnWithString theIfstring) {
		String paramUrl = String.format("http://%s%s","api.cafe-service.example", "/cafe/reviewList");
		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("token", str[0]));
		urlParameters.add(new BasicNameValuePair("cafeNo", str[1]));
		urlParameters.add(new BasicNameValuePair("page", str[2]));

		BackWorker mWorker = new BackWorker(mContext, paramUrl, urlParameters, theIfstring);
		mWorker.execute();
	}

	/**
	 * in holds token, cafe number, review text and star count in that order. The star count is
	 * sent as text.
	 */
	public static void getReviewAdd(final Context mContext, String[] in, IfReturnWithString theIfstring) {
		String paramUrl = String.format("http://%s%s","api.cafe-service.example", "/cafe/writeReview");
		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("token", in[0]));
		urlParameters.add(new BasicNameValuePair("cafeNo", in[1]));
		urlParameters.add(new BasicNameValuePair("review", in[2]));
		urlParameters.add(new BasicNameValuePair("starcount", in[3]));

		BackWorker mWorker = new BackWorker(mContext, paramUrl, urlParameters, theIfstring);
		mWorker.execute();
	}






	/**
	 * in needs at least six entries: lang_cd, channel_cd, code, page, hidden flag, keyword. code
	 * and keyword are dropped when empty, and hidden_yn is sent only when it is exactly Y, so N
	 * leaves the key out instead of sending N.
	 */
	public static void getBoardList(final Context mContext, String[] in, IfReturnWithString theIfstring) {
		String paramUrl = String.format("http://%s%s","api.cafe-service.example", "/comm/boardList");
		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		// The token always comes from ShareClass.TOKEN, not from the array.
		urlParameters.add(new BasicNameValuePair("token",ShareClass.TOKEN));
		urlParameters.add(new BasicNameValuePair("lang_cd",in[0]));
		urlParameters.add(new BasicNameValuePair("channel_cd",in[1]));
		if(!in[2].equals("")) {
			urlParameters.add(new BasicNameValuePair("code",in[2]));
		}
		urlParameters.add(new BasicNameValuePair("page",in[3]));
		if(in[4].equals("Y"))
		{
			urlParameters.add(new BasicNameValuePair("hidden_yn",in[4]));
		}
		if(!in[5].equals(""))	urlParameters.add(new BasicNameValuePair("keyword",in[5]));
		BackWorker mWorker = new BackWorker(mContext, paramUrl, urlParameters, theIfstring);
		mWorker.execute();
	}



	/**
	 * Blocking twin of the async getBoardList, applying the same inclusion rules to the same six
	 * array slots.
	 */
	public static String getBoardList(final Context mContext, String[] in) {
		String paramUrl = String.format("http://%s%s","api.cafe-service.example", "/comm/boardList");
		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("token",ShareClass.TOKEN));
		urlParameters.add(new BasicNameValuePair("lang_cd",in[0]));
		urlParameters.add(new BasicNameValuePair("channel_cd",in[1]));
		if(!in[2].equals(""))	urlParameters.add(new BasicNameValuePair("code",in[2]));
		urlParameters.add(new BasicNameValuePair("page",in[3]));

		if(in[4].equals("Y"))						urlParameters.add(new BasicNameValuePair("hidden_yn",in[4]));
		if(!in[5].equals(""))	urlParameters.add(new BasicNameValuePair("keyword",in[5]));
		String mResult = WebServer .getServerReturnDocumentWithEncodingV4Dot35WithNoThread(mContext, paramUrl, urlParameters);
		return mResult;
	}


	/**
	 * The query is built into the URL by String.format, and the parameter list stays empty. in[0]
	 * is inserted without escaping in this code; for example, in[0] = "7" gives a query of
	 * cpcode=7.
	 */
	public static void getSelnetixCategory(final Context mContext, String[] in, IfReturnWithString theIfstring) {
		String paramUrl = String.format("http://%s%s%s%s","content-service.example:8124/API/", "Common/Category.aspx?", "cpcode=", in[0]);
		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		BackWorker mWorker = new BackWorker(mContext, paramUrl, urlParameters,theIfstring);
		mWorker.execute();
	}




	/**
	 * Blocking form of getSelnetixCategory. It builds the same URL from in[0] and returns the raw
	 * response.
	 */
	public static String getSelnetixCategory(final Context mContext, String[] in) {
		String paramUrl = String.format("http://%s%s%s%s","content-service.example:8124/API/", "Common/Category.aspx?", "cpcode=", in[0]);
		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		String mResult = WebServer .getServerReturnDocumentWithEncodingV4Dot35WithNoThread(mContext, paramUrl, urlParameters);
		return mResult;
	}

	/**
	 * Ten format arguments fill the six placeholders in order. in[0] becomes cacode and in[1]
	 * becomes top, e.g. {"5","10"} gives cacode=5&top=10.
	 */
	public static void getSelnetixListPerCategory(final Context mContext, String[] in, IfReturnWithString theIfstring) {
		String paramUrl = String.format("http://%s%s%s%s%s%s","content-service.example:8124/API/",
				"Viewer/Album/ListPerCategory.aspx?", "cacode=", in[0], "&top=", in[1]);
		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		BackWorker mWorker = new BackWorker(mContext, paramUrl, urlParameters,theIfstring);
		mWorker.execute();
	}

	/**
	 * Blocking form with the same URL layout. It needs at least two array entries.
	 */
	public static String getSelnetixListPerCategory(final Context mContext, String[] in) {
		String paramUrl = String.format("http://%s%s%s%s%s%s","content-service.example:8124/API/",
				"Viewer/Album/ListPerCategory.aspx?", "cacode=", in[0], "&top=", in[1]);
		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		String mResult = WebServer .getServerReturnDocumentWithEncodingV4Dot35WithNoThread(mContext, paramUrl, urlParameters);
		return mResult;
	}

	public static void getSelnetixAlbumList(final Context mContext, String[] in, IfReturnWithString theIfstring) {
		// Ten %s placeholders take ten arguments. in[0] to in[3] fill cpcode, cacode, page and
		// pagesize, e.g. {"1","2","3","20"} gives cpcode=1&cacode=2&page=3&pagesize=20.
		String paramUrl = String.format("http://%s%s%s%s%s%s%s%s%s%s", "content-service.example:8124/API/",
				"Viewer/Album/List.aspx?", "cpcode=", in[0], "&cacode=", in[1], "&page=", in[2], "&pagesize=", in[3]);
		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		BackWorker mWorker = new BackWorker(mContext, paramUrl, urlParameters,theIfstring);
		mWorker.execute();
	}

	/**
	 * Blocking form with the same four-value layout, returning the raw response.
	 */
	public static String getSelnetixAlbumList(final Context mContext, String[] in) {
		String paramUrl = String.format("http://%s%s%s%s%s%s%s%s%s%s", "content-service.example:8124/API/",
				"Viewer/Album/List.aspx?", "cpcode=", in[0], "&cacode=", in[1], "&page=", in[2], "&pagesize=", in[3]);
		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		String mResult = WebServer .getServerReturnDocumentWithEncodingV4Dot35WithNoThread(mContext, paramUrl, urlParameters);
		return mResult;
	}

	/**
	 * A single idx value selects the album, and it is inserted into the URL as given.
	 */
	public static void getSelnetixAlbumInfo(final Context mContext, String[] in,IfReturnWithString theIfstring) {
		String paramUrl = String.format("http://%s%s%s%s","content-service.example:8124/API/", "Viewer/Album/Info.aspx?", "idx=", in[0]);
		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		BackWorker mWorker = new BackWorker(mContext, paramUrl, urlParameters,theIfstring);
		mWorker.execute();
	}

	/**
	 * Lists products for the member id in in[0]. The empty parameter list means all data travels
	 * in the URL.
	 */
	public static void getSelnetixMyProductList(final Context mContext, String[] in, IfReturnWithString theIfstring) {
		String paramUrl = String.format("http://%s%s%s%s","content-service.example:8124/API/", "Product/MyProductList.aspx?", "mbrid=", in[0]);
		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		BackWorker mWorker = new BackWorker(mContext, paramUrl, urlParameters, theIfstring);
		mWorker.execute();
	}

	/**
	 * in holds the member id, page and page size, all placed directly in the query string.
	 */
	public static void getSelnetixMyRecipeList(final Context mContext, String[] in, IfReturnWithString theIfstring) {
		String paramUrl = String.format("http://%s%s%s%s%s%s%s%s","content-service.example:8124/API/", "Recipe/CustomizedRecipeList.aspx?", "mbrid=", in[0], "&page=", in[1], "&pagesize=", in[2]);
		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		BackWorker mWorker = new BackWorker(mContext, paramUrl, urlParameters, theIfstring);
		mWorker.execute();
	}

	/**
	 * Fetches the board base list for the code in in[0]. The result arrives through theIfstring.
	 */
	public static void getSelnetixBoardBaseList(final Context mContext, String[] in, IfReturnWithString theIfstring) {
		String paramUrl = String.format("http://%s%s%s%s","content-service.example:8124/API/", "Viewer/Board/Base_List.aspx?", "cpcode=", in[0]);
		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		BackWorker mWorker = new BackWorker(mContext, paramUrl, urlParameters, theIfstring);
		mWorker.execute();
	}

	/**
	 * Same URL pattern as getSelnetixBoardBaseList but on the IsMain page, again taking only
	 * in[0].
	 */
	public static void getSelnetixBoardBaseIsMain(final Context mContext, String[] in, IfReturnWithString theIfstring) {
		String paramUrl = String.format("http://%s%s%s%s","content-service.example:8124/API/", "Viewer/Board/Base_IsMain.aspx?", "cpcode=", in[0]);
		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		BackWorker mWorker = new BackWorker(mContext, paramUrl, urlParameters, theIfstring);
		mWorker.execute();
	}



}
