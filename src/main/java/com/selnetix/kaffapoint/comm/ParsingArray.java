/*
 * Turns JSON response text from the server into the shapes returned to callers: fixed-slot String
 * arrays, bean lists, ModelVO pages that carry a total, HashMaps and single beans. Three envelopes
 * recur: result equal to success with a data payload; code equal to 000 with msg and data; and
 * result equal to 255 with rows, used by the album, category and board parsers. All methods are
 * static and keep no state of their own. The only shared state is ShareClass.albumTotalCount and
 * ShareClass.tmpTotalCount, each written by one parser. Exceptions raised inside the parsing
 * blocks are caught: array parsers report fail or the login_fail string in slot 0, list parsers
 * keep what they built before the first bad entry, and a few return null. Some parsers also show a
 * Toast, so they need a thread that can display one.
 */
package com.selnetix.kaffapoint.comm;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.async.IfReturnWithString;
import com.selnetix.kaffapoint.component.Crypto;
import com.selnetix.kaffapoint.contants.ShareClass;
import com.selnetix.kaffapoint.model.AddressBean;
import com.selnetix.kaffapoint.model.AlbumInfoBean;
import com.selnetix.kaffapoint.model.AnimBean;
import com.selnetix.kaffapoint.model.BoardBean;
import com.selnetix.kaffapoint.model.BoardVO;
import com.selnetix.kaffapoint.model.CafeBean;
import com.selnetix.kaffapoint.model.CafeInfoBean;
import com.selnetix.kaffapoint.model.CafeMenuVO;
import com.selnetix.kaffapoint.model.CategoryBean;
import com.selnetix.kaffapoint.model.CouponBean;
import com.selnetix.kaffapoint.model.CoverBean;
import com.selnetix.kaffapoint.model.EventBean;
import com.selnetix.kaffapoint.model.FrenchiseBean;
import com.selnetix.kaffapoint.model.MagazineBean;
import com.selnetix.kaffapoint.model.ModelVO;
import com.selnetix.kaffapoint.model.MyOrderBean;
import com.selnetix.kaffapoint.model.ObjectBean;
import com.selnetix.kaffapoint.model.PageInfoBean;
import com.selnetix.kaffapoint.model.PointPartnerBean;
import com.selnetix.kaffapoint.model.PositionBean;
import com.selnetix.kaffapoint.model.ReplyBean;
import com.selnetix.kaffapoint.model.StrokeBean;
import com.selnetix.kaffapoint.model.ThumbnailBean;
import com.selnetix.kaffapoint.model.UnivBean;
import com.selnetix.kaffapoint.model.UserVO;
import com.selnetix.kaffapoint.utils.StringUtils;
import com.selnetix.kaffapoint.version.Version;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All members are static and the class declares no fields, so callers use it without an instance.
 * The parsers share only the private optText helper, Crypto.decrypt, StringUtils.null2string and
 * the two ShareClass counters.
 */
public class ParsingArray {

	/**
	 * Returns four slots in the order result, receiver, sender, auth_no. The outer result must be
	 * success; data is then parsed as a JSON object, and its own result decides whether auth_no is
	 * filled. Slot 0 ends up holding that inner result text, so a caller compares it with success
	 * rather than with a resource string.
	 */
	public static String[] getReceiveAuthno(Context context, String resultJson){
		String[] resultParse = null;
		String[] resultData = { "result", "data" };
		String[] data = { "result", "receiver", "sender", "auth_no"};
		try{
			// Sized from data so that the four slots line up with result, receiver, sender and
			// auth_no in that order.
			resultParse = new String[data.length];
			JSONObject parseResult = new JSONObject(resultJson);
			String parseResultJson = parseResult.get(resultData[0]).toString();
			// Only the exact text success passes. Any other outer result, including a differently
			// cased one, returns login_fail with empty receiver, sender and auth fields.
			if (!parseResultJson.equals("success")){
				resultParse[0] = context.getResources().getString(R.string.login_fail);
				resultParse[1] = "";
				resultParse[2] = "";
				resultParse[3] = "";
				return resultParse;
			}else{
				
				// Provisional value: both branches below overwrite slot 0 with the inner result.
				// An exception while reading data jumps to the catch, which writes login_fail
				// instead, so this string never reaches the caller.
				resultParse[0] = context.getResources().getString(R.string.login_success);
				
				String parseResultData = parseResult.get(resultData[1]).toString();
				JSONObject resultObject = new JSONObject(parseResultData);
				
				// Only an inner success carries auth_no. Otherwise slot 3 is left empty, but
				// receiver and sender are still read with get, so those two keys must exist in
				// either case or the catch takes over.
				if (resultObject.get(data[0]).toString().equals("success")){
					resultParse[0] = resultObject.get(data[0]).toString();
					resultParse[1] = resultObject.get(data[1]).toString();
					resultParse[2] = resultObject.get(data[2]).toString();
					resultParse[3] = resultObject.get(data[3]).toString();
				}else{
					resultParse[0] = resultObject.get(data[0]).toString();
					resultParse[1] = resultObject.get(data[1]).toString();
					resultParse[2] = resultObject.get(data[2]).toString();
					resultParse[3] = "";
				}
				
				return resultParse;
			}
		}catch(Exception e){
			// A fresh array replaces any slots written before the exception. A parse error, a
			// missing key or a data value that is not an object all end here with login_fail and
			// empty strings.
			resultParse = new String[data.length];
			resultParse[0] = context.getResources().getString(R.string.login_fail);
			resultParse[1] = "";
			resultParse[2] = "";
			resultParse[3] = "";
		}
		return resultParse;
	}
	
	/**
	 * Returns a three-slot array. The failure paths set slots 0 and 1; success sets only slot 0.
	 * Slot 2 is never written, so it is null on every path.
	 */
	public static String[] getConfirmAuthno(Context context, String resultJson){
		String[] resultParse = null;
		String[] resultData = { "result", "data" };
		try{
			resultParse = new String[3];
			JSONObject parseResult = new JSONObject(resultJson);
			String parseResultJson = parseResult.get(resultData[0]).toString();
			// Any outer result other than the exact text success returns login_fail with an empty
			// slot 1, and the data payload is not examined.
			if (!parseResultJson.equals("success")){
				resultParse[0] = context.getResources().getString(R.string.login_fail);
				resultParse[1] = "";
				return resultParse;
			}else{
				resultParse[0] = context.getResources().getString(R.string.login_success);
				
				String parseResultData = parseResult.get(resultData[1]).toString();
				// The parsed object is discarded. This line only checks that data holds a JSON
				// object; any other payload throws into the catch and turns the outcome into
				// login_fail even though the outer result was success.
				new JSONObject(parseResultData);
				
				return resultParse;
			}
		}catch(Exception e){
			resultParse = new String[3];
			resultParse[0] = context.getResources().getString(R.string.login_fail);
			resultParse[1] = "";
		}
		return resultParse;
	}
	
	/**
	 * Uses the code/msg/data envelope, where 000 means success. Example: {code:"000", msg:"ok",
	 * data:{useYN:"Y"}} yields [success, ok, Y]; code 101 with msg busy yields [fail, busy,
	 * empty].
	 */
	public static String[] getPhoneCheck(Context context, String resultJson){
		String[] resultParse = null;
		String[] resultData = { "code", "msg", "data" };
		String[] data = { "useYN"};
		try{
			// The size is 3 + 1 - 1 = 3 slots: status, message and useYN.
			resultParse = new String[resultData.length + data.length-1];
			JSONObject parseResult = new JSONObject(resultJson);
			JSONObject parseData;
			String parseResultJson = parseResult.get(resultData[0]).toString();
			// code is compared as text after toString, so only the exact string 000 counts as
			// success. A numeric 0 prints as 0 and takes the fail path.
			if (!parseResultJson.equals("000")){
				resultParse[0] = "fail";
				resultParse[1] = parseResult.get(resultData[1]).toString();
				resultParse[2] = "";
			}else{
				resultParse[0] = "success";
				resultParse[1] = parseResult.get(resultData[1]).toString();
				// The cast requires data to be a JSON object. An array or a string here throws
				// ClassCastException, which the catch below also handles.
				parseData = (JSONObject) parseResult.get(resultData[2]);
				resultParse[2] = parseData.get(data[0]).toString();
			}
		}catch(Exception ex){
			// Any exception, including a missing msg, returns fail with a fixed Korean error
			// message in slot 1 and an empty useYN.
			resultParse = new String[resultData.length + data.length-1];
			resultParse[0] = "fail";
			resultParse[1] = "오류발생";
			resultParse[2] = "";
		}
		return resultParse;
	}

	/**
	 * Returns eleven slots: status, then the ten userInfo fields in userInfodata order, so slot
	 * i+1 holds userInfodata[i] (slot 1 is memberNo, slot 10 is point). On a server failure, slot
	 * 1 holds msg instead of memberNo.
	 */
	public static String[] getUserAdd(Context context, String resultJson){
		String[] resultParse = null;
		String[] resultData = { "code", "msg" ,"data" };
		String[] data = { "userInfo"};
		String[] userInfodata = { "memberNo", "name" , "nickname", "latitude", "longitude", "email", "token", "duration", "thumbnail", "point"};
		try{
			resultParse = new String[userInfodata.length + 1];
			JSONObject parseResult = new JSONObject(resultJson);
			String parseResultJson = parseResult.get(resultData[0]).toString();
			
			if (!parseResultJson.equals("000")){
				resultParse[0] = "fail";
				resultParse[1] = parseResult.get(resultData[1]).toString();
				// Starts at 2 because slot 1 already holds msg; the bound userInfodata.length + 1
				// = 11 covers every remaining slot with an empty string.
				for (int i=2 ; i<(userInfodata.length + 1) ; i++) {
					resultParse[i] = "";
				}
			}else{
				resultParse[0] = "success";
				
				// The user fields sit two levels down, at data.userInfo. Each get below throws if
				// its key is missing, so one absent field turns the whole result into fail.
				JSONObject resultObject = (JSONObject) parseResult.get(resultData[2]);
				JSONObject userInfo = (JSONObject) resultObject.get(data[0]) ;
				
				resultParse[1] = userInfo.get(userInfodata[0]).toString();
				resultParse[2] = userInfo.get(userInfodata[1]).toString();
				resultParse[3] = userInfo.get(userInfodata[2]).toString();
				resultParse[4] = userInfo.get(userInfodata[3]).toString();
				resultParse[5] = userInfo.get(userInfodata[4]).toString();
				resultParse[6] = userInfo.get(userInfodata[5]).toString();
				resultParse[7] = userInfo.get(userInfodata[6]).toString();
				resultParse[8] = userInfo.get(userInfodata[7]).toString();
				resultParse[9] = userInfo.get(userInfodata[8]).toString();
				resultParse[10] = userInfo.get(userInfodata[9]).toString();
			}
		}catch(Exception ex){
			// Unlike the server-failure path, slot 1 is empty here because no message could be
			// read.
			resultParse = new String[userInfodata.length + 1];
			resultParse[0] = "fail";
			resultParse[1] = "";
			for (int i=2 ; i<(userInfodata.length + 1) ; i++) {
				resultParse[i] = "";
			}
		}
		return resultParse;
	}
	
	/**
	 * Returns a two-element Object array holding a UserVO and the auth string; callers cast each
	 * element themselves. The UserVO is created before parsing, so a failure code or an exception
	 * still returns a UserVO, blank or partly filled, and auth stays empty.
	 */
	public static Object[] getMyInfo(Context context, String resultJson){
		String[] resultData = { "code", "msg" ,"data" };
		String[] data = { "userInfo"};
		String auth = "";
		// The setters below read these names by position, so order matters: index 13 is memberId
		// and index 20 is address. Inserting a name shifts every later read.
		String[] userInfodata = { "memberNo", "name" , "nickname", "latitude", "longitude", "email", "token", "duration", "thumbnail", "point",
				"memberLevel", "memType", "suportersYn", "memberId", "sex", "birthday", "nationality", "mobile", "telcom", "zipcode",
				"address"};
		UserVO vo = new UserVO();
		try{
			JSONObject parseResult = new JSONObject(resultJson);
			
			String parseResultJson = parseResult.get(resultData[0]).toString();
			// Only 000 fills the object. Any other code falls through without a message or flag,
			// so a caller detects failure from the empty UserVO and auth.
			if (parseResultJson.equals("000")){
				
				JSONObject resultObject = (JSONObject) parseResult.get(resultData[2]);
				JSONObject userInfo = (JSONObject) resultObject.get(data[0]) ;
				
				
				// optString with a "" fallback covers missing keys. A JSON null comes back as the
				// text "null", which optText turns into the empty string.
				vo.setMember_no(optText(userInfo, userInfodata[0]));
				// name, email, memberId, birthday, mobile, zipcode and address (indexes 1, 5, 13,
				// 15, 17, 19 and 20) are passed through Crypto.decrypt; the other fields are
				// stored as received.
				vo.setName(Crypto.decrypt(optText(userInfo, userInfodata[1])));
				vo.setNickname(optText(userInfo, userInfodata[2]));
				vo.setLatitude(optText(userInfo, userInfodata[3]));
				vo.setLongitude(optText(userInfo, userInfodata[4]));
				vo.setEmail(Crypto.decrypt(optText(userInfo, userInfodata[5])));
				vo.setToken(optText(userInfo, userInfodata[6]));
				vo.setDuration(optText(userInfo, userInfodata[7]));
				vo.setThumbnail(optText(userInfo, userInfodata[8]));
				vo.setPoint(optText(userInfo, userInfodata[9]));
				vo.setMember_level(optText(userInfo, userInfodata[10]));
				vo.setMem_type(optText(userInfo, userInfodata[11]));
				vo.setSuporters_yn(optText(userInfo, userInfodata[12]));
				vo.setMember_id(Crypto.decrypt(optText(userInfo, userInfodata[13])));
				vo.setSex(optText(userInfo, userInfodata[14]));
				vo.setBirthday(Crypto.decrypt(optText(userInfo, userInfodata[15])));
				vo.setNationality(optText(userInfo, userInfodata[16]));
				vo.setMobile(Crypto.decrypt(optText(userInfo, userInfodata[17])));
				vo.setTelcom(optText(userInfo, userInfodata[18]));
				vo.setZipcode(Crypto.decrypt(optText(userInfo, userInfodata[19])));
				vo.setAddress(Crypto.decrypt(optText(userInfo, userInfodata[20])));
				
				// auth is read outside userInfodata; through optText, a missing key yields an
				// empty string rather than an exception.
				auth = optText(userInfo, "auth");
				Log.d("authTest", auth + "parsing!");
			}
		}catch(Exception ex){
		}
		// The catch above is empty, so an exception part-way through keeps whatever setters had
		// already run on vo, and auth keeps its empty default unless it was reached.
		return new Object[]{vo, auth};
	}
	
	/**
	 * Example: for {a:null}, optString gives the text null, which is returned as empty; a missing
	 * key gives the empty fallback; a real value such as nullable is returned unchanged, because
	 * only an exact match with null is blanked.
	 */
	private static String optText(JSONObject o, String key) {
		String v = o.optString(key, "");
		return v.equals("null") ? "" : v;
	}
	
	/**
	 * Returns four slots: status plus email, telCom and tel from data.userInfo. On a failure code,
	 * msg is stored in slot 1 and also shown as a Toast. Slots 2 and 3 stay null on the failure
	 * and exception paths.
	 */
	public static String[] getMyInfo1(Context context, String resultJson){
		String[] resultParse = null;
		String[] resultData = { "code", "msg" ,"data" };
		String[] data = { "userInfo"};
		String[] userInfodata = { "email", "telCom" , "tel"};
		try{
			resultParse = new String[userInfodata.length + 1];
			JSONObject parseResult = new JSONObject(resultJson);
			
			String parseResultJson = parseResult.get(resultData[0]).toString();
			
			if (!parseResultJson.equals("000")){
				resultParse[0] = "fail";
				resultParse[1] = parseResult.get(resultData[1]).toString();
				// Toast.makeText needs a thread with a Looper. If it throws here, the catch
				// replaces the result with fail and an empty message.
				Toast.makeText(context, parseResult.get(resultData[1]).toString(), Toast.LENGTH_SHORT).show();
			}else{
				resultParse[0] = "success";
				
				JSONObject resultObject = (JSONObject) parseResult.get(resultData[2]);
				JSONObject userInfo = (JSONObject) resultObject.get(data[0]) ;
				
				resultParse[1] = userInfo.get(userInfodata[0]).toString();
				resultParse[2] = userInfo.get(userInfodata[1]).toString();
				resultParse[3] = userInfo.get(userInfodata[2]).toString();
				
			}
		}catch(Exception ex){
			resultParse = new String[userInfodata.length + 1];
			resultParse[0] = "fail";
			resultParse[1] = "";
		}
		return resultParse;
	}

	/**
	 * Two slots, status and message. The message is filled only on failure; success and exceptions
	 * leave it empty.
	 */
	public static String[] getUserModify(Context context, String resultJson){
		String[] resultParse = null;
		String[] resultData = { "code", "msg" };
		try{
			resultParse = new String[resultData.length];
			JSONObject parseResult = new JSONObject(resultJson);
			
			String parseResultJson = parseResult.get(resultData[0]).toString();
			
			if (!parseResultJson.equals("000")){
				resultParse[0] = "fail";
				resultParse[1] = parseResult.get(resultData[1]).toString();
			}else{
				resultParse[0] = "success";
				resultParse[1] = "";
			}
		}catch(Exception ex){
			resultParse = new String[resultData.length];
			resultParse[0] = "fail";
			resultParse[1] = "";
		}
		return resultParse;
	}
		
	/**
	 * Returns sixteen slots: status in slot 0, then slot i+1 holds data[i]. The field list ends
	 * with memberNo a second time, so slots 1 and 15 carry the same value. On failure, slot 1
	 * holds a message and slots 2 to 15 stay null.
	 */
	public static String[] getLoginResult(Context context, String resultJson){
		String[] resultParse ;
		String[] data = { "memberNo", "name" , "nickname", "latitude", "longitude", "email", "token", "duration", "thumbnail", "point",
							"memberLevel", "memType", "suportersYn", "memberId","memberNo"};
		try{
			resultParse = new String[data.length+1];
			JSONObject result = new JSONObject(resultJson);
			String resultJsonStr = result.get("code").toString();
			
			if (!resultJsonStr.equals("000")){
				resultParse[0] = "fail";
				// optString gives an empty string for a missing msg, and replace blanks the text
				// null, so slot 1 is never the literal null.
				resultParse[1] = result.optString("msg").replace("null", "");
				// A fixed Korean login-failure Toast is shown in addition to returning fail; it
				// needs a thread that can show Toasts.
				Toast.makeText(context, "로그인에 실패했습니다.", Toast.LENGTH_SHORT).show();
			}else{
				resultParse[0] = "success";
				
				JSONObject resultObject = (JSONObject) result.get("data");
				JSONObject userInfo = (JSONObject) resultObject.get("userInfo");
				
				// Each plain field defaults to empty when missing or null. name, email and
				// memberId (data indexes 1, 5 and 13) go through optText and Crypto.decrypt
				// instead.
				resultParse[1] = userInfo.optString(data[0], "").replace("null", "");
				resultParse[2] = Crypto.decrypt(optText(userInfo, data[1]));
				resultParse[3] = userInfo.optString(data[2], "").replace("null", "");
				resultParse[4] = userInfo.optString(data[3], "").replace("null", "");
				resultParse[5] = userInfo.optString(data[4], "").replace("null", "");
				resultParse[6] = Crypto.decrypt(optText(userInfo, data[5]));
				resultParse[7] = userInfo.optString(data[6], "").replace("null", "");
				resultParse[8] = userInfo.optString(data[7], "").replace("null", "");
				resultParse[9] = userInfo.optString(data[8], "").replace("null", "");
				resultParse[10] = userInfo.optString(data[9], "").replace("null", "");
				resultParse[11] = userInfo.optString(data[10], "").replace("null", "");
				resultParse[12] = userInfo.optString(data[11], "").replace("null", "");
				resultParse[13] = userInfo.optString(data[12], "").replace("null", "");
				resultParse[14] = Crypto.decrypt(optText(userInfo, data[13]));
				resultParse[15] = userInfo.optString(data[14], "").replace("null", "");
				
				// Debug output of slots 8 to 10, which hold duration, thumbnail and point.
				Log.d("point~", resultParse[8] + "!!!");
				Log.d("point~", resultParse[9] + "!!!");
				Log.d("point~", resultParse[10] + "!!!");
				
				return resultParse;
			}
		}catch(Exception e){
			// The array is rebuilt with a fixed Korean read-failure message in slot 1; the other
			// slots are null.
			resultParse = new String[data.length+1];
			resultParse[0] = "fail";
			resultParse[1] = "데이터를 읽어오는데 실패했습니다.";
		}
		return resultParse;
	}
	
	/**
	 * Returns a 20-slot array in which only slots 0 and 1 are written: status, then either msg or
	 * data.idx. The remaining slots are null, and only data[0] of the field list is read.
	 */
	public static String[] getOrderMenu(Context context, String resultJson){
		String[] resultArray = new String[20];
		String[] data = { "idx", "memberNo", "name" , "nickname", "memberId", "couponSN", "type", "dcprice", "price"};
		
		try{
			JSONObject result = new JSONObject(resultJson);
		
			String resultJsonStr = result.get("code").toString();
			if (!resultJsonStr.equals("000")){
				resultArray[0] = "fail";
				resultArray[1] = result.get("msg").toString();
			}else{
				resultArray[0] = "success";
				JSONObject object = (JSONObject) result.get("data");
				// idx is read from data directly and becomes an empty string when the key is
				// missing or null.
				resultArray[1] = object.optString(data[0], "").replace("null", "");
			}
		}catch(Exception e){
			resultArray[0] = "fail";
			resultArray[1] = "";
		}
		return resultArray;
		
	}
	
	/**
	 * Like getOrderMenu, except that a failure code carries its details inside data: failmsg goes
	 * to slot 1 and failcode to slot 2. If data or those keys are missing on failure, the catch
	 * yields fail with empty slots 1 and 2.
	 */
	public static String[] getOrderMenuByCustomer(Context context, String resultJson){
		String[] resultArray = new String[20];
		String[] data = { "idx", "memberNo", "name" , "nickname", "memberId", "couponSN", "type", "dcprice", "price"};
		
		try{
			JSONObject result = new JSONObject(resultJson);
			String resultJsonStr = result.get("code").toString();
			if (!resultJsonStr.equals("000")){
				// On this path data must be an object that holds failmsg and failcode; a missing
				// msg at the top level does not matter here.
				JSONObject object = (JSONObject) result.get("data");
				resultArray[0] = "fail";
				resultArray[1] = object.get("failmsg").toString();
				resultArray[2] = object.get("failcode").toString();
			}else{
				resultArray[0] = "success";
				JSONObject object = (JSONObject) result.get("data");
				resultArray[1] = object.optString(data[0], "").replace("null", "");
			}
		}catch(Exception e){
			resultArray[0] = "fail";
			resultArray[1] = "";
			resultArray[2] = "";
		}
		return resultArray;
	}
	
	/**
	 * Returns the parsed list on code 000, and null on any other code or on an exception, so
	 * callers must null-check. An empty frenchiseList gives an empty, non-null list.
	 */
	public static ArrayList<FrenchiseBean> getFrenchiseList(Context context, String resultJson){
		ArrayList<FrenchiseBean> list = new ArrayList<FrenchiseBean>();
		String[] data = new String[3];
		data[0] = "idx";
		data[1] = "frenchiseName";
		data[2] = "imgUrl";
		try{
			JSONObject result = new JSONObject(resultJson);
			String parseResultJson = result.get("code").toString();
			
			if (!parseResultJson.equals("000")){
				// The server message is shown as a Toast before null is returned.
				Toast.makeText(context, result.get("msg").toString(), Toast.LENGTH_SHORT).show();
				return null;
			}else{
				JSONObject obj = (JSONObject) result.get("data");
				JSONArray resjarr = (JSONArray) obj.get("frenchiseList");
				
				for(int i=0; i<resjarr.length(); i++){
					JSONObject resultarray = (JSONObject) resjarr.get(i);
					// Each entry needs idx, frenchiseName and imgUrl. One missing key throws, and
					// the whole call returns null, so entries already built are discarded.
					FrenchiseBean frenchise = new FrenchiseBean(resultarray.get(data[0]).toString(),
															resultarray.get(data[1]).toString(),
															resultarray.get(data[2]).toString());
					list.add(frenchise);
				}
				return list;
			}
		}catch(Exception ex){
			return null;
		}
	}
	
	
	//포인트 파트너 목록보기
	public static ArrayList<PointPartnerBean> getPointPartnerList(Context context, String resultJson){
		// Reads data.partnerList and builds each bean from the keys pointPartnerIdx, partnerName
		// and imgUrl. It follows the same contract as getFrenchiseList: null after a Toast on a
		// failure code, null on any exception, and a list otherwise.
		ArrayList<PointPartnerBean> list = new ArrayList<PointPartnerBean>();
		String[] data = new String[3];
		data[0] = "idx";
		data[1] = "frenchise_name";
		data[2] = "img_url";
		
		try{
			JSONObject result = new JSONObject(resultJson);
			String parseResultJson = result.get("code").toString();
			
			if (!parseResultJson.equals("000")) {
				Toast.makeText(context, result.get("msg").toString(), Toast.LENGTH_SHORT).show();
				return null;
			}else{
				JSONObject obj = (JSONObject) result.get("data");
				JSONArray resjarr = (JSONArray) obj.get("partnerList");
				
				for(int i=0; i<resjarr.length(); i++){
					JSONObject resultarray = (JSONObject) resjarr.get(i);
					PointPartnerBean frenchise = new PointPartnerBean(
							resultarray.get( "pointPartnerIdx" ).toString(),
							resultarray.get( "partnerName" ).toString(), 
							resultarray.get( "imgUrl" ).toString());
					list.add(frenchise);
				}
				return list;
			}
		}catch(Exception e){
			return null;
		} 
		
	}
	
	//1:1문의하기 보내기
	public static String[] getInquiry1vs1Result(Context context, String resultJson){
		// Two slots, status and message. On failure, msg is shown in a Toast and also returned in
		// slot 1; success leaves slot 1 empty.
		String[] resultparsearray = new String[2];
		
		try{
			JSONObject result = new JSONObject(resultJson);
			String parseResultJson = result.get("code").toString();
			
			if (!parseResultJson.equals("000")) {
				Toast.makeText(context, result.get("msg").toString(), Toast.LENGTH_SHORT).show();
				resultparsearray[0] = "fail";
				resultparsearray[1] = result.get("msg").toString();
			}else{
				resultparsearray[0] = "success";
				resultparsearray[1] = "";
			}
		}catch(Exception ex){
			resultparsearray[0] = "fail";
			resultparsearray[1] = "";
		}
		return resultparsearray;
	}
	
	/**
	 * Uses the result/success envelope but reads the seven fields from the top-level object, not
	 * from data, into slots 0 to 6 in jsonUserInfoData order. On failure, slot 0 holds login_fail,
	 * slot 1 is empty and slots 2 to 6 stay null.
	 */
	public static String[] getUserInfo(Context context, String resultJson) {
	    
	    String[] result ;
	    String[] json결재Field = { "result", "data" };
	    String[] jsonUserInfoData = { "id", "name" , "nickname", "LATITUDE", "LONGITUDE", "token", "duration"};
	    
	    try{
	       result = new String[jsonUserInfoData.length];
	       JSONObject obj = new JSONObject(resultJson);
	       String parseResultJson = obj.get(json결재Field[0]).toString();
	       
	       if (!parseResultJson.equals( "success" )) {
	          result[0] = context.getResources().getString(R.string.login_fail);
	          result[1] = "";
	          return result;
	       }else{
	          
	          // Keys are case-sensitive, so LATITUDE and LONGITUDE must arrive in upper case. A
	          // missing key throws, and the catch returns the failure array.
	          for (int i=0 ; i<jsonUserInfoData.length ; i++) {
	             
	             result[i] = obj.get(jsonUserInfoData[i]).toString();
	             
	          }
	          
	          return result;
	       }
	    }catch(Exception e){
	       result = new String[jsonUserInfoData.length];
	       result[0] = context.getResources().getString(R.string.login_fail);
	       result[1] = "";
	    }
	    return result;
	 }
	
	/**
	 * Returns a 20-slot array. On success, slots 1 to 8 hold the couponTicket fields, and slot 8
	 * repeats uuid_no from slot 3. On failure, slots 1 to 7 are empty strings and slot 8 onward
	 * stays null.
	 */
	public static String[] getNewCouponForCafe(Context context, String strJson) {
		String[] resultparsearray = new String[20];
		try{
			JSONObject obj = new JSONObject(strJson);
			String result = obj.get("code").toString();
			if (!result.equals("000")){
				resultparsearray[0] = "fail";
				// The bound i < 8 fills slots 1 through 7 only.
				for (int i=1 ; i<8 ; i++) {
					resultparsearray[i] = "";
				}
			}else{
				resultparsearray[0] = "success";
				JSONObject obj1 = (JSONObject) obj.get("data");
				// The ticket sits at data.couponTicket; each get below throws on a missing key and
				// sends control to the catch.
				JSONObject objmsg = (JSONObject) obj1.get("couponTicket");
				
				resultparsearray[1] = objmsg.get("coupon_ticket_no").toString();
				resultparsearray[2] = objmsg.get("cafe_idx").toString();
				resultparsearray[3] = objmsg.get("uuid_no").toString();
				resultparsearray[4] = objmsg.get("start_date").toString();
				resultparsearray[5] = objmsg.get("end_date").toString();
				resultparsearray[6] = objmsg.get("use_yn").toString();
				resultparsearray[7] = objmsg.get("reg_date").toString();
				resultparsearray[8] = objmsg.get("uuid_no").toString();
				return resultparsearray;
			}
		}catch(Exception ex){
			resultparsearray[0] = "fail";
			for (int i=1 ; i<8 ; i++) {
				resultparsearray[i] = "";
			}
		}
		return resultparsearray;
	}
	
	/**
	 * Returns status, a version string and an apply flag. Version.Version and Y are the fallbacks:
	 * they are used when the code is not 000, when parsing throws, and for each key when version
	 * or apply_yn is absent. Slots 1 and 2 are therefore never null.
	 */
	public static String[] getVersionCheck(Context context, String result) {
		String[] resultparsearray = new String[3];
		try{
			JSONObject resultobj = new JSONObject(result);
			String jsonresult = resultobj.get("code").toString();
				
			if (!jsonresult.equals("000")){
				resultparsearray[0] = "fail";
				resultparsearray[1] = Version.Version;
				resultparsearray[2] = "Y";
				return resultparsearray;
			}else{
				resultparsearray[0] = "success";
				// data is turned back into text and parsed again, which requires it to be a JSON
				// object; an array throws into the catch and gives the fallback values.
				JSONObject obj = new JSONObject(resultobj.get("data").toString());
				if(obj.has("version")){
					resultparsearray[1] = obj.get("version").toString();
				}else{
					resultparsearray[1] = Version.Version;
				}
				if(obj.has("apply_yn")){
					resultparsearray[2] = obj.get("apply_yn").toString();
				}else{
					resultparsearray[2] = "Y";
				}
				
				
				return resultparsearray;
			}
		
		}catch (Exception e) {
			resultparsearray[0] = "fail";
			resultparsearray[1] = Version.Version;
			resultparsearray[2] = "Y";
			return resultparsearray;
		}
	}
	
	/**
	 * Same shape as getVersionCheck, but reads version and type. On a failure code the type
	 * fallback is 1; the catch uses Y.
	 */
	public static String[] getAppVer(Context context, String result) {
		String[] resultparsearray = new String[3];
		try{
			JSONObject resultobj = new JSONObject(result);
			String jsonresult = resultobj.get("code").toString();
			
			if (!jsonresult.equals("000")){
				resultparsearray[0] = "fail";
				resultparsearray[1] = Version.Version;
				resultparsearray[2] = "1";
				return resultparsearray;
			}else{
				resultparsearray[0] = "success";
				JSONObject obj = new JSONObject(resultobj.get("data").toString());
				
				// optString returns an empty string for a missing key, and replace acts only on
				// the text null. A missing version therefore gives an empty slot, while a JSON
				// null gives Version.Version. The same holds for type with 1.
				resultparsearray[1] = obj.optString("version").replace("null", Version.Version);
				resultparsearray[2] = obj.optString("type").replace("null", "1");
				
				return resultparsearray;
			}
			
		}catch (Exception e) {
			resultparsearray[0] = "fail";
			resultparsearray[1] = Version.Version;
			resultparsearray[2] = "Y";
			return resultparsearray;
		}
	}
	
	/**
	 * Reads paging counts from the result/success envelope, where data is a JSON array: slot 1 is
	 * u_count and slot 2 is total_page, both taken from its first element. An empty array makes
	 * get(0) throw, so the caller sees fail with empty counts.
	 */
	public static String[] getDataAdaptorForNearAllCafelistTotalCount(
			Context context, String jsonResult) {
		// Three slots: status, u_count and total_page.
		String[] 절차 = new String[3];
		String jsonNearCafelistField[] = { "result", "version" , "data"};
		String jsonCountField[] = { "u_count", "total_page" };
		try {
			JSONObject obj = new JSONObject(jsonResult);
			String result = obj.get(jsonNearCafelistField[0]).toString();
			if (!result.equals("success")) {
				절차[0] = "fail";
				절차[1] = "";
				절차[2] = "";
				return 절차;
			}
			
			String data = obj.get(jsonNearCafelistField[2]).toString();
			JSONArray jarr = new JSONArray(data);
			JSONObject objmsg ;
			
			objmsg = (JSONObject) jarr.get(0);
			
			절차[0] = "success";
			절차[1] = objmsg.get(jsonCountField[0]).toString();
			절차[2] = objmsg.get(jsonCountField[1]).toString();
		} catch (Exception e) {
			절차[0] = "fail";
			절차[1] = "";
			절차[2] = "";
		}
		return 절차;
		
		
	}
	
	/**
	 * Returns a ModelVO whose list is always set: empty on blank input, on the text null, on a
	 * failure code or on an error before the loop. setTotal runs only after code 000, so on those
	 * failure paths it is never called.
	 */
	public static ModelVO<CouponBean> getDataAdaptorForNearAllCoupnlist(
			Context context, String jsonResult) {
		ModelVO<CouponBean> model = new ModelVO<CouponBean>();
		ArrayList<CouponBean> list = new ArrayList<CouponBean>();
		String jsonListField[] = { "code", "data", "totalCount", "couponCafeList" };
		// jsonResult must not be null: equals is called on it outside the try, so a null argument
		// throws NullPointerException to the caller.
		if( jsonResult.equals("") || jsonResult.equals("null") ){
			model.setArrayList(list);
			return model;
		}
		try {
			JSONObject obj = new JSONObject(jsonResult);
			String result = obj.get(jsonListField[0]).toString();
			if (!result.equals("000")) {
				model.setArrayList(list);
				return model;
			}
			
			JSONObject l = (JSONObject) obj.get(jsonListField[1]);
			// A totalCount that is not an integer makes parseInt throw; the catch then returns the
			// model with an empty list and no total.
			String total = StringUtils.null2string(l.getString(jsonListField[2]), "0");
			model.setTotal(Integer.parseInt(total));
			
			String data = l.get(jsonListField[3]).toString();
			JSONArray jarr = new JSONArray(data);
			
			JSONObject obj1;
			// coupon_idx, title, coupon_type_value, start_date, end_date, apply_prd_image_url,
			// apply_prd_text and coupon_img are read with get and are required. A missing one
			// throws, ends the loop, and the model keeps the coupons added before it. The
			// optString fields below may be absent.
			for (int i = 0; i < jarr.length(); i++) {
				obj1 = (JSONObject) jarr.get(i);
				CouponBean c = new CouponBean();
				c.setCouponIdx(obj1.get("coupon_idx").toString().replace("null", ""));
				c.setCouponName(obj1.get("title").toString().replace("null", ""));
				c.setDiscount(obj1.get("coupon_type_value").toString().replace("null", ""));
				c.setValidDate1(obj1.get("start_date").toString().replace("null", ""));
				c.setValidDate2(obj1.get("end_date").toString().replace("null", ""));
				// The password field is always blank for coupons from this list.
				c.setPassword("");
				c.setApplyPrdImage(obj1.get("apply_prd_image_url").toString().replace("null", ""));
				c.setApplyPrdText(obj1.get("apply_prd_text").toString().replace("null", ""));
				c.setCouponImage(obj1.get("coupon_img").toString().replace("null", ""));
				
				c.setCouponSN(obj1.optString("couponSN").replace("null", ""));
				c.setTitle(obj1.optString("title").replace("null", ""));
				c.setContents(obj1.optString("contents").replace("null", ""));
				c.setCouponType(obj1.optString("coupon_type").replace("null", ""));
				c.setCouponTypeValue(obj1.optString("coupon_type_value").replace("null", ""));
				c.setThumbUrl(obj1.optString("thumb_url").replace("null", ""));
				c.setDownCount(obj1.optString("down_count").replace("null", ""));
				c.setUseCount(obj1.optString("use_count").replace("null", ""));
				c.setCreateCount(obj1.optString("create_count").replace("null", ""));
				c.setUseYn(obj1.optString("use_yn").replace("null", ""));
				c.setCafeIdx(obj1.optString("cafe_idx").replace("null", ""));
				c.setCafeName(obj1.optString("cafe_name").replace("null", ""));
				c.setAddress(obj1.optString("address").replace("null", ""));
				c.setZipcode(obj1.optString("zipcode").replace("null", ""));
				c.setLatitude(obj1.optString("latitude").replace("null", ""));
				c.setLongitude(obj1.optString("longitude").replace("null", ""));
				c.setDistance(obj1.optString("distance").replace("null", ""));
				c.setProgressYn(obj1.optString("progress_yn").replace("null", ""));
				c.setRegDt(obj1.optString("reg_dt").replace("null", ""));
				
				list.add(c);
			}
		} catch (Exception e) {
		}
		model.setArrayList(list);
		return model;
	}
	
	/**
	 * Same envelope and partial-result behaviour as the near-coupon list, building a CafeBean from
	 * each cafeList entry. The raw response text is written to the debug log first.
	 */
	public static ModelVO<CafeBean> getDataAdaptorForNearAllCafelist(
			Context context, String jsonResult) {
		ModelVO<CafeBean> model = new ModelVO<CafeBean>();
		String jsonNearCafelistField[] = { "code", "data", "totalCount", "cafeList" };
		
		Log.d("cafeImageTest", jsonResult);
		ArrayList<CafeBean> list = new ArrayList<CafeBean>();
		if(jsonResult.equals("") || jsonResult.equals("null")){
			model.setArrayList(list);
			return model;
		}
		try {
			JSONObject obj = new JSONObject(jsonResult);
			String result = obj.get(jsonNearCafelistField[0]).toString();
			if (!result.equals("000")) {
				model.setArrayList(list);
				return model;
			}
			
			JSONObject l = (JSONObject) obj.get(jsonNearCafelistField[1]);
			String total = StringUtils.null2string(l.getString(jsonNearCafelistField[2]), "0");
			model.setTotal(Integer.parseInt(total));
			
			String data = l.get(jsonNearCafelistField[3]).toString();
			JSONArray jarr = new JSONArray(data);
			
			JSONObject obj1;
			for (int i = 0; i < jarr.length(); i++) {
				obj1 = (JSONObject) jarr.get(i);
				// Arguments follow the CafeBean constructor order, and all 21 keys are required.
				// When the server sends null, longitude, latitude, frenchise_no and point fall
				// back to 0, tel_yn to N, and the other text fields to empty.
				CafeBean cafe = new CafeBean(obj1.get("cafeNo").toString().replace("null", ""),
						obj1.get("cafe_name").toString().replace("null", ""),
						obj1.get("distance").toString().replace("null", ""),
						obj1.get("address").toString().replace("null", ""),
						obj1.get("tel").toString().replace("null", ""),
						obj1.get("wifi").toString().replace("null", ""),
						obj1.get("smoking").toString().replace("null", ""),
						obj1.get("animal").toString().replace("null", ""),
						obj1.get("parking").toString().replace("null", ""),
						obj1.get("open24").toString().replace("null", ""),
						obj1.get("kidscafe").toString().replace("null", ""),
						obj1.get("openhour1").toString().replace("null", ""),
						obj1.get("openhour2").toString().replace("null", ""),
						obj1.get("closehour1").toString().replace("null", ""),
						obj1.get("closehour2").toString().replace("null", ""),
						obj1.get("longitude").toString().replace("null", "0"),
						
						obj1.get("latitude").toString().replace("null", "0"),
						obj1.get("frenchise_no").toString().replace("null", "0"),
						obj1.get("point").toString().replace("null", "0"),
						obj1.get("sales_end").toString().replace("null", ""),
						obj1.get("tel_yn").toString().replace("null", "N"));
				
				// cafe_pic1, is_cafe and thumb_url are optional. is_cafe becomes N only for a JSON
				// null; a missing key gives an empty string, since optString returns empty and
				// replace then has nothing to change.
				cafe.setCafePic1(obj1.optString("cafe_pic1").replace("null", ""));
				cafe.setIs_Cafe(obj1.optString("is_cafe").replace("null", "N"));
				cafe.setThumb_url(obj1.optString("thumb_url").replace("null", ""));
				
				// stamp_count is read here with get, so it is also required: an entry without it
				// throws before list.add, and the loop ends with only the earlier cafes kept.
				Log.d("cafeBeanChecking", obj1.get("cafe_name") + ">" + obj1.get("stamp_count") + "stamp_count"); 
				list.add(cafe);
			}
			
			
		} catch (Exception e) {
		}
		model.setArrayList(list);
		return model;
	}
	
	/**
	 * Same logic as getDataAdaptorForNearAllCafelistTotalCount: u_count and total_page come from
	 * the first element of the data array, and an empty array gives fail.
	 */
	public static String[] getDataAdaptorForUnivlistTotal(
			Context context, String jsonResult) {
		String[] 절차 = new String[3];
		String jsonNearCafelistField[] = { "result", "version" , "data"};
		String jsonCountField[] = { "u_count", "total_page" };
		try {
			JSONObject obj = new JSONObject(jsonResult);
			String result = obj.get(jsonNearCafelistField[0]).toString();
			if (!result.equals("success")) {
				절차[0] = "fail";
				절차[1] = "";
				절차[2] = "";
				return 절차;
			}
			
			String data = obj.get(jsonNearCafelistField[2]).toString();
			JSONArray jarr = new JSONArray(data);
			JSONObject objmsg ;
			
			objmsg = (JSONObject) jarr.get(0);
			
			절차[0] = "success";
			절차[1] = objmsg.get(jsonCountField[0]).toString();
			절차[2] = objmsg.get(jsonCountField[1]).toString();
		} catch (Exception e) {
			절차[0] = "fail";
			절차[1] = "";
			절차[2] = "";
		}
		return 절차;
	}
	
	/**
	 * Builds one UnivBean per data entry from thirteen required keys, passed in jsonListField
	 * order. Values are used as received, with no null replacement, so a JSON null arrives as the
	 * text null. A missing key ends the loop and keeps the earlier entries.
	 */
	public static ArrayList<UnivBean> getDataAdaptorForUnivlist(
			Context context, String jsonResult) {
		ArrayList<UnivBean> arraylist = new ArrayList<UnivBean>();
		String jsonUnivlistField[] = { "result", "version" , "data"};
		String jsonListField[] = { "type", "city", "univ_name" , "gubun", "state", "owner",
				"zip_code", "address", "tel", "fax", "www", "latitude", "longitude" };
		if( jsonResult.equals("") || jsonResult.equals("null") ){
			return arraylist;
		}
		try {
			
			JSONObject obj = new JSONObject(jsonResult);
			String result = obj.get(jsonUnivlistField[0]).toString();
			if (!result.equals("success")) {
				return arraylist;
			}
			
			String data = obj.get(jsonUnivlistField[2]).toString();
			JSONArray jarr = new JSONArray(data);
			
			JSONObject obj1;
			
			for (int i = 0; i < jarr.length(); i++) {
				obj1 = (JSONObject) jarr.get(i);
				UnivBean ub = new UnivBean(obj1.get(jsonListField[0]).toString(),
						obj1.get(jsonListField[1]).toString(), 
						obj1.get(jsonListField[2]).toString(),
						obj1.get(jsonListField[3]).toString(), 
						obj1.get(jsonListField[4]).toString(), 
						obj1.get(jsonListField[5]).toString(),
						obj1.get(jsonListField[6]).toString(), 
						obj1.get(jsonListField[7]).toString(), 
						obj1.get(jsonListField[8]).toString(),
						obj1.get(jsonListField[9]).toString(), 
						obj1.get(jsonListField[10]).toString(), 
						obj1.get(jsonListField[11]).toString(),
						obj1.get(jsonListField[12]).toString());
				arraylist.add(ub);
			}
		} catch (Exception e) {
		}
		return arraylist;
	}
	
	
	
	/**
	 * Returns one AddressBean per entry, built from its addr1 key. Blank input, the text null, a
	 * result other than success, or an error yields the list built so far, possibly empty.
	 */
	public static ArrayList<AddressBean> getDataAdaptorForAddr1(
			Context context, String jsonResult) {
		String jsonUnivlistField[] = { "result", "version" , "data"};
		String jsonListField[] = { "addr1" };
		ArrayList<AddressBean> arraylist = new ArrayList<AddressBean>();
		
		if( jsonResult.equals("") || jsonResult.equals("null") ){
			return arraylist;
		}
		try {
			
			JSONObject obj = new JSONObject(jsonResult);
			String result = obj.get(jsonUnivlistField[0]).toString();
			if (!result.equals("success")) {
				return arraylist;
			}
			
			String data = obj.get(jsonUnivlistField[2]).toString();
			JSONArray jarr = new JSONArray(data);
			
			JSONObject obj1;
			for (int i = 0; i < jarr.length(); i++) {
				obj1 = (JSONObject) jarr.get(i);
				AddressBean ub = new AddressBean(obj1.get(jsonListField[0]).toString());
				arraylist.add(ub);
			}
		} catch (Exception e) {
		}
		return arraylist;
	}
	
	/**
	 * addr2[0] carries the already chosen first level and is copied into every bean together with
	 * the entry's own addr2 value. The caller's array needs at least one element; otherwise the
	 * first iteration throws and an empty list is returned.
	 */
	public static ArrayList<AddressBean> getDataAdaptorForAddr2(
			Context context, String jsonResult, String[] addr2) {
		String jsonUnivlistField[] = { "result", "version" , "data"};
		String jsonListField[] = { "addr2" };
		ArrayList<AddressBean> arraylist = new ArrayList<AddressBean>();
		
		if( jsonResult.equals("") || jsonResult.equals("null") ){
			return arraylist;
		}
		try {
			
			JSONObject obj = new JSONObject(jsonResult);
			String result = obj.get(jsonUnivlistField[0]).toString();
			if (!result.equals("success")) {
				return arraylist;
			}
			
			String data = obj.get(jsonUnivlistField[2]).toString();
			JSONArray jarr = new JSONArray(data);
			
			JSONObject obj1;
			for (int i = 0; i < jarr.length(); i++) {
				obj1 = (JSONObject) jarr.get(i);
				AddressBean ub 
					= new AddressBean(addr2[0], 
							obj1.get(jsonListField[0]).toString());
				arraylist.add(ub);
			}
		} catch (Exception e) {
		}
		return arraylist;
	}
	
	
	/**
	 * Pairs addr3[0] and addr3[1] with each entry's addr3 value, so the caller's array needs at
	 * least two elements for any bean to be built.
	 */
	public static ArrayList<AddressBean> getDataAdaptorForAddr3(
			Context context, String jsonResult, String[] addr3) {
		String jsonUnivlistField[] = { "result", "version" , "data"};
		String jsonListField[] = { "addr3" };
		ArrayList<AddressBean> arraylist = new ArrayList<AddressBean>();
		
		if( jsonResult.equals("") || jsonResult.equals("null") ){
			return arraylist;
		}
		try {
			
			JSONObject obj = new JSONObject(jsonResult);
			String result = obj.get(jsonUnivlistField[0]).toString();
			if (!result.equals("success")) {
				return arraylist;
			}
			
			String data = obj.get(jsonUnivlistField[2]).toString();
			JSONArray jarr = new JSONArray(data);
			
			JSONObject obj1;
			for (int i = 0; i < jarr.length(); i++) {
				obj1 = (JSONObject) jarr.get(i);
				AddressBean ub = new AddressBean(addr3[0], addr3[1], obj1.get(jsonListField[0]).toString());
				arraylist.add(ub);
			}
		} catch (Exception e) {
		}
		return arraylist;
	}

	
	/**
	 * Unlike the other count parsers, this one reads data as a single JSON object rather than an
	 * array. Blank input or the text null returns the array with all three slots null, not fail.
	 */
	public static String[] getDataAdaptorForFavoriteCafelistTotalcount(
			Context context, String jsonResult) {
		String[] 절차 = new String[3];
		String jsonNearCafelistField[] = { "result", "version" , "data"};
		String jsonCountField[] = { "u_count", "total_page" };
		if( jsonResult.equals("") || jsonResult.equals("null") ){
			return 절차;
		}
		
		try {
			JSONObject obj = new JSONObject(jsonResult);
			String result = obj.get(jsonNearCafelistField[0]).toString();
			if (!result.equals("success")) {
				절차[0] = "fail";
				절차[1] = "";
				절차[2] = "";
				return 절차;
			}
			
			String data = obj.get(jsonNearCafelistField[2]).toString();
			
			JSONObject objmsg ;
			
			objmsg = new JSONObject(data);
			
			절차[0] = "success";
			절차[1] = objmsg.get(jsonCountField[0]).toString();
			절차[2] = objmsg.get(jsonCountField[1]).toString();
		} catch (Exception e) {
			절차[0] = "fail";
			절차[1] = "";
			절차[2] = "";
		}
		return 절차;
	}
	
	/**
	 * Reads data.wishCafeList into CafeBeans. The guard here checks for null rather than blank; an
	 * empty string fails in new JSONObject, and the catch leaves an empty list. Except for
	 * longitude, latitude, cafe_pic1 and is_cafe, fields keep a JSON null as the text null.
	 */
	public static ModelVO<CafeBean> getDataAdaptorForFavoriteCafelist(
			Context context, String jsonResult) {
		
		ModelVO<CafeBean> model = new ModelVO<CafeBean>();
		String jsonNearCafelistField[] = { "code", "data", "totalCount", "wishCafeList" };
		ArrayList<CafeBean> list = new ArrayList<CafeBean>();
		if(jsonResult == null){
			model.setArrayList(list);
			return model;
		}

		try {
			JSONObject obj = new JSONObject(jsonResult);
			
			String result = obj.get(jsonNearCafelistField[0]).toString();
			if (!result.equals("000")) {
				model.setArrayList(list);
				return model;
			}

			JSONObject l = (JSONObject) obj.get(jsonNearCafelistField[1]);
			String totalCount = StringUtils.null2string(l.getString(jsonNearCafelistField[2]), "0");
			model.setTotal(Integer.parseInt(totalCount));
			
			String data = l.get(jsonNearCafelistField[3]).toString();

				JSONArray jarr = new JSONArray(data);
				
				JSONObject obj1;
				for (int i = 0; i < jarr.length(); i++) {
					obj1 = (JSONObject) jarr.get(i);
					// The order of this array fixes the indexes that the reads below depend
					// on.
					String[] flagFields = { "wifi", "tel_yn", "point", "smoking",
							"animal", "parking", "open24", "kidscafe" };
					String[] flagValues = new String[flagFields.length];
					
					// flags are collected and read back one value each
					for (int j = 0; j < flagFields.length; j++) {
						// get makes every flag key required; one missing flag throws and ends
						// parsing for this entry and all later ones.
						flagValues[j] = obj1.get(flagFields[j]).toString();
					}
		
					// The values are passed in the CafeBean constructor's argument order, not
					// in flagFields order, so point (index 2) and tel_yn (index 1) come near the
					// end.
					CafeBean cafe = new CafeBean(obj1.get("cafeNo").toString(),
							obj1.get("cafe_name").toString(),
							obj1.get("distance").toString(),
							obj1.get("address").toString(),
							obj1.get("tel").toString(),
							flagValues[0],
							flagValues[3],
							flagValues[4],
							flagValues[5],
							flagValues[6],
							flagValues[7],
							obj1.get("openhour1").toString(),
							obj1.get("openhour2").toString(),
							obj1.get("closehour1").toString(),
							obj1.get("closehour2").toString(),
							
							obj1.get("longitude").toString().replace("null", "0"), 
							obj1.get("latitude").toString().replace("null", "0"),
							obj1.get("frenchise_no").toString(), 
							flagValues[2],
							obj1.get("sales_end").toString(), 
							flagValues[1]);
					cafe.setCafePic1(obj1.optString("cafe_pic1").replace("null", ""));
					cafe.setIs_Cafe(obj1.optString("is_cafe").replace("null", "N"));
					
					list.add(cafe);
				}
		
		} catch (Exception e) {
		} 
		model.setArrayList(list);
		return model;
	}
	
	/**
	 * Returns status and distance from the first element of the data array. A result other than
	 * success leaves slot 1 null, as does an empty array. An exception after slot 0 is set keeps
	 * success with a null distance, because the catch does not touch the slots.
	 */
	public static String[] getDistance(Context context, String jsonResult) {
		String[] 절차 = new String[2];
		String field[] = { "result", "data" };
		String jsonField[] = { "distance" };
		try {
			JSONObject obj = new JSONObject(jsonResult);
			String result = obj.get(field[0]).toString();
			if (!result.equals("success")) {
				절차[0] = "fail";
				return 절차;
			}
			절차[0] = "success";
			String data = obj.get(field[1]).toString();
			JSONArray jarr = new JSONArray(data);
			
			JSONObject obj1;
			if (jarr.length() > 0) {
				obj1 = (JSONObject) jarr.get(0);
	
				절차[1] = obj1.get(jsonField[0]).toString();
			}
		} catch (Exception e) {
		}
		return 절차;
	}
	
	/**
	 * Seven slots: status, then sales_end, frenchise_no, openhour1, openhour2, closehour1 and
	 * closehour2 from the first data element. Unlike getDistance, an exception resets slot 0 to
	 * fail, although slots already copied keep their values.
	 */
	public static String[] getSaleendAndFrenchiseno(Context context, String jsonResult) {
		String[] 절차 = new String[7];
		String field[] = { "result", "data" };
		String jsonField[] = { "sales_end", "frenchise_no", "openhour1",
				"openhour2", "closehour1", "closehour2" };
		try {
			JSONObject obj = new JSONObject(jsonResult);
			String result = obj.get(field[0]).toString();
			if (!result.equals("success")) {
				절차[0] = "fail";
				return 절차;
			}
			절차[0] = "success";
			String data = obj.get(field[1]).toString();
			JSONArray jarr = new JSONArray(data);
			JSONObject obj1;
			
			if (jarr.length() > 0) {
				obj1 = (JSONObject) jarr.get(0);
				절차[1] = obj1.get(jsonField[0]).toString();
				절차[2] = obj1.get(jsonField[1]).toString();
				절차[3] = obj1.get(jsonField[2]).toString();
				절차[4] = obj1.get(jsonField[3]).toString();
				절차[5] = obj1.get(jsonField[4]).toString();
				절차[6] = obj1.get(jsonField[5]).toString();
			}
		} catch (Exception e) {
			절차[0] = "fail";
		}
		return 절차;
	}
	
	/**
	 * Returns a new empty list on every call, without reading jsonResult.
	 */
	public static ArrayList<MyOrderBean> getDataAdaptorForFavoriteMyOrderlist(
			Context context, ArrayList<String[]> jsonResult) {
		ArrayList<MyOrderBean> arraylist = new ArrayList<MyOrderBean>();
		return arraylist;
	}
	
	/**
	 * Reads data.cafeMenuList into CafeMenuVO objects. Every key is read with getString, which
	 * throws on a missing key and renders a JSON null as the text null, which replace then blanks.
	 * A missing key ends the loop, keeping earlier menus.
	 */
	public static ModelVO<CafeMenuVO> getBeanForCafeMenuInfo(
			Context context, String jsonResult) {
		ModelVO<CafeMenuVO> model = new ModelVO<CafeMenuVO>();
		String[] jsonFieldName = { "code", "data", "totalCount", "cafeMenuList"  };
		ArrayList<CafeMenuVO> list = new ArrayList<CafeMenuVO>();
		if( jsonResult.equals("") || jsonResult.equals("null")  ){
			model.setArrayList(list);
			return model;
		}
		try{
			JSONObject parseObj = new JSONObject(jsonResult);
			String result = parseObj.get(jsonFieldName[0]).toString();
			if (!result.equals("000")) {
				model.setArrayList(list);
				return model;
			}
			
			JSONObject l = (JSONObject) parseObj.get(jsonFieldName[1]);
			String totalCount = StringUtils.null2string(l.getString(jsonFieldName[2]), "0");
			model.setTotal(Integer.parseInt(totalCount));
			
			String dataString = l.get(jsonFieldName[3]).toString();
			JSONArray jarr = new JSONArray(dataString);
			JSONObject obj;
			
			for (int i = 0; i < jarr.length(); i++) {
				obj = (JSONObject) jarr.get(i);
				CafeMenuVO vo = new CafeMenuVO();
				vo.setReg_dt(obj.getString("reg_dt").replace("null", ""));
				vo.setReg_dt_v(obj.getString("reg_dt_v").replace("null", ""));
				vo.setToken(obj.getString("token").replace("null", ""));
				vo.setMember_no(obj.getString("member_no").replace("null", ""));
				vo.setMenu_no(obj.getString("menu_no").replace("null", ""));
				// This code key belongs to each menu entry and is separate from the envelope's
				// code checked above.
				vo.setCode(obj.getString("code").replace("null", ""));
				vo.setCode1(obj.getString("code1").replace("null", ""));
				vo.setCode_name(obj.getString("code_name").replace("null", ""));
				vo.setCafe_no(obj.getString("cafe_no").replace("null", ""));
				vo.setTitle(obj.getString("title").replace("null", ""));
				vo.setList_order(obj.getString("list_order").replace("null", ""));
				vo.setSummary(obj.getString("summary").replace("null", ""));
				vo.setContents(obj.getString("contents").replace("null", ""));
				vo.setProduct_spec(obj.getString("product_spec").replace("null", ""));
				vo.setThumb_url(obj.getString("thumb_url").replace("null", ""));
				vo.setAttach_file(obj.getString("attach_file").replace("null", ""));
				vo.setPhoto_file1(obj.getString("photo_file1").replace("null", ""));
				vo.setPhoto_file2(obj.getString("photo_file2").replace("null", ""));
				vo.setPhoto_file3(obj.getString("photo_file3").replace("null", ""));
				vo.setPrice_customer(obj.getString("price_customer").replace("null", ""));
				vo.setPrice(obj.getString("price").replace("null", ""));
				vo.setPrice_dc(obj.getString("price_dc").replace("null", ""));
				vo.setVisit_cnt(obj.getString("visit_cnt").replace("null", ""));
				vo.setStatus(obj.getString("status").replace("null", ""));
				vo.setBrand_yn(obj.getString("brand_yn").replace("null", ""));
				vo.setNotice_yn(obj.getString("notice_yn").replace("null", ""));
				vo.setHidden_yn(obj.getString("hidden_yn").replace("null", ""));
				vo.setMain_yn(obj.getString("main_yn").replace("null", ""));
				vo.setSearchKeyword(obj.getString("searchKeyword").replace("null", ""));
				vo.setSearchCateCode(obj.getString("searchCateCode").replace("null", ""));
				vo.setSearchCafeNo(obj.getString("searchCafeNo").replace("null", ""));
				vo.setPage(obj.getString("page").replace("null", ""));
				vo.setKeyword(obj.getString("keyword").replace("null", ""));
				list.add(vo);
			}
		}catch(Exception e){
		}
		model.setArrayList(list);
		return model;
	}
	
	/**
	 * Builds one CafeInfoBean from data, which must hold cafeDetail as an object and cafeImage,
	 * couponList, eventList and reviewList as arrays. Returns null on blank input, on a failure
	 * code (after a Toast of msg) and on any exception, so one missing key anywhere discards the
	 * whole detail.
	 */
	public static CafeInfoBean getBeanForCafeInfo(Context context,
			String jsonResult) {
		
		CafeInfoBean cafeInfo = null;
		String jsonNearCafelistField[] = { "code", "data" };
		String jsonNearCafelistField1[] = { "cafeDetail", "cafeImage", "couponList", "eventList", "reviewList" };
		// The constructor call below reads these by index, so order matters: index 14 is longitude
		// and 25 is latitude, the two that fall back to 0 on null.
		String jsonNearCafelistField2 [] = { "parking", "cafe_name", "openhour1", "openhour2", "location", "tel_yn", "tel", 
				"open24", "thumb_url", "distance", "nation_code", "division", "smoking", "frenchise_no", "longitude", 
				"kidscafe", "animal", "frenchise", "cafeNo", "zipcode", "point", "wifi", "closehour1", "address", "closehour2",
				"latitude", "sales_end" };
		if( jsonResult.equals("") ){
			return cafeInfo;
		}
		try {
			JSONObject parseObj = new JSONObject(jsonResult);
			
			String result = parseObj.get(jsonNearCafelistField[0]).toString();
			if (!result.equals("000")) {
				
				Toast.makeText(context, parseObj.get("msg").toString(), Toast.LENGTH_SHORT).show();
				return null;
			}
			JSONObject l = (JSONObject) parseObj.get(jsonNearCafelistField[1]);
			JSONObject cafeDetail = (JSONObject) l.get(jsonNearCafelistField1[0]);
			
			JSONArray cafeImgj = (JSONArray) l.get(jsonNearCafelistField1[1]);
			
			JSONArray couponReviewList = (JSONArray) l.get(jsonNearCafelistField1[2]);
			JSONArray eventList = (JSONArray) l.get(jsonNearCafelistField1[3]);
			JSONArray reviewList = (JSONArray) l.get(jsonNearCafelistField1[4]);
			
			// The 27 cafeDetail values are passed in jsonNearCafelistField2 order, with a literal
			// 0 inserted as the 20th argument between cafeNo (index 18) and zipcode (index 19),
			// for 28 arguments in all.
			cafeInfo = new CafeInfoBean(cafeDetail.get(jsonNearCafelistField2[0]).toString().replace("null", ""), 
										cafeDetail.get(jsonNearCafelistField2[1]).toString().replace("null", ""),
										cafeDetail.get(jsonNearCafelistField2[2]).toString().replace("null", ""), 
										cafeDetail.get(jsonNearCafelistField2[3]).toString().replace("null", ""),
										cafeDetail.get(jsonNearCafelistField2[4]).toString().replace("null", ""), 
										cafeDetail.get(jsonNearCafelistField2[5]).toString().replace("null", ""),
										cafeDetail.get(jsonNearCafelistField2[6]).toString().replace("null", ""), 
										cafeDetail.get(jsonNearCafelistField2[7]).toString().replace("null", ""),
										cafeDetail.get(jsonNearCafelistField2[8]).toString().replace("null", ""), 
										cafeDetail.get(jsonNearCafelistField2[9]).toString().replace("null", ""),
										cafeDetail.get(jsonNearCafelistField2[10]).toString().replace("null", ""), 
										cafeDetail.get(jsonNearCafelistField2[11]).toString().replace("null", ""),
										cafeDetail.get(jsonNearCafelistField2[12]).toString().replace("null", ""), 
										cafeDetail.get(jsonNearCafelistField2[13]).toString().replace("null", ""),
										cafeDetail.get(jsonNearCafelistField2[14]).toString().replace("null", "0"), 
										cafeDetail.get(jsonNearCafelistField2[15]).toString().replace("null", ""),
										cafeDetail.get(jsonNearCafelistField2[16]).toString().replace("null", ""), 
										cafeDetail.get(jsonNearCafelistField2[17]).toString().replace("null", ""),
										cafeDetail.get(jsonNearCafelistField2[18]).toString().replace("null", ""), "0",
										cafeDetail.get(jsonNearCafelistField2[19]).toString().replace("null", ""), 
										cafeDetail.get(jsonNearCafelistField2[20]).toString().replace("null", ""), 
										cafeDetail.get(jsonNearCafelistField2[21]).toString().replace("null", ""),
										cafeDetail.get(jsonNearCafelistField2[22]).toString().replace("null", ""), 
										cafeDetail.get(jsonNearCafelistField2[23]).toString().replace("null", ""),
										cafeDetail.get(jsonNearCafelistField2[24]).toString().replace("null", ""), 
										cafeDetail.get(jsonNearCafelistField2[25]).toString().replace("null", "0"),
										cafeDetail.get(jsonNearCafelistField2[26]).toString().replace("null", ""));
			
			// These five keys are optional; is_cafe falls back to N only for a JSON null.
			cafeInfo.setWww(cafeDetail.optString("www").replace("null", ""));
			cafeInfo.setSlogan(cafeDetail.optString("slogan").replace("null", ""));
			cafeInfo.setIntro(cafeDetail.optString("intro").replace("null", ""));
			cafeInfo.setLogo_url(cafeDetail.optString("logo_url").replace("null", ""));
			cafeInfo.setIs_cafe(cafeDetail.optString("is_cafe").replace("null", "N"));
			
			// favorite_yn is required. Y maps to asterisk 1, and any other value, including the
			// text null, maps to 0.
			String asterisk = cafeDetail.get("favorite_yn").toString();
			
			if(asterisk != null){
				if(asterisk.equals("Y")){
					cafeInfo.setAsterisk("1");
				}else{
					cafeInfo.setAsterisk("0");
				}
			}else{
				cafeInfo.setAsterisk("0");
			}		
			
			// chain_cafe is also required and is stored without null replacement.
			cafeInfo.setChainCafe(cafeDetail.get("chain_cafe").toString());
			
			JSONObject objImg ;
			
			for(int i=0; i<cafeImgj.length(); i++){
				objImg = (JSONObject) cafeImgj.get(i);
				
				String imgUrl = "";
				if (objImg.has("imgUrl")) {
					imgUrl = objImg.get("imgUrl").toString();
				}
				
				// Image entries without imgUrl, or with an empty or null value, are skipped rather
				// than added, so the image list can be shorter than cafeImage.
				if( imgUrl.equals("") || imgUrl.equals( "null" ) ) continue;
				
				cafeInfo.addImgUrl(imgUrl);
			}
			
			JSONObject objCoupon ;
			
			for(int j=0; j<couponReviewList.length(); j++){
				objCoupon = (JSONObject) couponReviewList.get(j);
				
				CouponBean couponBean = null;
				// Coupon keys here are camelCase, unlike the snake_case keys of the near-coupon
				// list. couponIdx and discount fall back to 0 on null, and the sixth argument is
				// always empty.
				couponBean = new CouponBean(
						 		objCoupon.get("couponIdx").toString().replace("null", "0"),
								objCoupon.get("couponName").toString().replace("null", ""),
								objCoupon.get("discount").toString().replace("null", "0"), 
								objCoupon.get("startDate").toString().replace("null", ""), 
								objCoupon.get("endDate").toString().replace("null", ""),
								"",
								objCoupon.get("applyPrdImageUrl").toString().replace("null", ""),
								objCoupon.get("applyPrdText").toString().replace("null", ""), 
								objCoupon.get("couponImageUrl").toString().replace("null", ""));
				couponBean.setCouponSN(objCoupon.optString("couponSN").replace("null", ""));
				couponBean.setTitle(objCoupon.optString("title").replace("null", ""));
				couponBean.setContents(objCoupon.optString("contents").replace("null", ""));
				couponBean.setCouponType(objCoupon.optString("couponType").replace("null", ""));
				couponBean.setCouponTypeValue(objCoupon.optString("couponTypeValue").replace("null", ""));
				couponBean.setThumbUrl(objCoupon.optString("thumbUrl").replace("null", ""));
				couponBean.setDownCount(objCoupon.optString("downCount").replace("null", ""));
				couponBean.setUseCount(objCoupon.optString("useCount").replace("null", ""));
				couponBean.setCreateCount(objCoupon.optString("createCount").replace("null", ""));
				couponBean.setUseYn(objCoupon.optString("useYn").replace("null", ""));
				cafeInfo.getCouponList().add(couponBean);
			}
			
			JSONObject objEvent;
			
			for(int k=0; k<eventList.length(); k++){
				objEvent = (JSONObject) eventList.get(k);

				EventBean eventBean = null;
				// The fifth constructor argument is always empty; the other seven event keys are
				// required.
				eventBean = new EventBean(
						objEvent.get("eventIdx").toString().replace("null", ""),
						objEvent.get("eventName").toString().replace("null", ""),
						objEvent.get("startDate").toString().replace("null", ""),
						objEvent.get("endDate").toString().replace("null", ""),
						"", 
						objEvent.get("eventImageUrl").toString().replace("null", ""),
						objEvent.get("eventText").toString().replace("null", ""), 
						objEvent.get("linkUrl").toString().replace("null", ""));
				cafeInfo.getEventList().add(eventBean);
			}
			
			JSONObject objReview ;
			
			for(int r=0; r<reviewList.length(); r++){
				objReview = (JSONObject) reviewList.get(r);

				ReplyBean replyBean = null;
				// idx, cafeNo, starcount and memberNo fall back to 0 on null; the text fields fall
				// back to empty.
				replyBean = new ReplyBean(objReview.get("idx").toString().replace("null", "0"), objReview.get("cafeNo").toString().replace("null", "0"),
										objReview.get("review").toString().replace("null", ""), objReview.get("starcount").toString().replace("null", "0"), 
										objReview.get("createdate").toString().replace("null", ""), objReview.get("memberNm").toString().replace("null", ""),
										objReview.get("memberNo").toString().replace("null", "0"));
				cafeInfo.getReplyList().add(replyBean);
			}
			return cafeInfo;
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Maps each wishCafeList entry's cafeNo to its stamp_count. Returns null on blank input, on a
	 * failure code or on an exception, and an empty map when the list is empty. A repeated cafeNo
	 * keeps the last count: entries (7, 2) then (7, 5) map 7 to 5.
	 */
	public static HashMap<String, String> getDataForcafeStamp(Context context, String jsonResult) {
		HashMap<String, String> arr =null;
		String jsonFieldName[] = { "cafeNo", "stamp_count"};
		
		if( jsonResult.equals("") ){
			return null;
		}
		
		try{
			arr = new HashMap<String, String>();
			JSONObject obj = new JSONObject(jsonResult);
			Log.d("pointTest!", "resultJson" + obj);
			String resultJsonStr = obj.get("code").toString();
			if (!resultJsonStr.equals("000")) {
				return null;
			}else{
				
				JSONObject obj2 = (JSONObject) obj.get("data");
				JSONArray resultarray = (JSONArray) obj2.get("wishCafeList");
				for(int i=0; i<resultarray.length(); i++){
					JSONObject objarr = (JSONObject) resultarray.get(i);
					String idx = objarr.get(jsonFieldName[0]).toString();
					String drink_count = objarr.get(jsonFieldName[1]).toString();
					Log.d("erroerTest", idx + "..." + drink_count);
					arr.put(idx, drink_count);
				}
			 	return arr;
			}
		}catch(Exception ex){
			
		}
		return null;
	}
	
	/**
	 * Maps cafe_idx to drink_count for each data.pointCardList entry. Both values must be JSON
	 * strings: the casts throw on a number such as 3, and the catch returns null. Blank input and
	 * a failure code also return null.
	 */
	public static HashMap<String, String> getDatasForPointcardForCafe(Context context, String jsonResult) {
		String[] result = null;
		String jsonFieldName[] = { "pointCardList", "cafe_idx", "drink_count"};
		result = new String[jsonFieldName.length];
		Log.d("pointTest", "json " + jsonResult);
		HashMap<String, String> map =new HashMap<String, String>();
		
		if( jsonResult.equals("") ){
			return null;
		}
		
		try{
			JSONObject obj = new JSONObject(jsonResult);
			String resultJsonStr = obj.get("code").toString();
			if (!resultJsonStr.equals("000")) {
				return null;
			}else{
				
				JSONObject obj2 = (JSONObject) obj.get("data");
				JSONArray resultarray = (JSONArray) obj2.get(jsonFieldName[0]);
				for(int i=0; i<resultarray.length(); i++){
					JSONObject objarr = (JSONObject) resultarray.get(i);
					
					// As with HashMap.put generally, a repeated cafe_idx keeps the drink_count of
					// its last entry.
					map.put( (String) objarr.get(jsonFieldName[1]), (String) objarr.get(jsonFieldName[2]));
				}
			 	return map;
			}
		}catch(Exception ex){
			return null;
		}
	}
	
	
	/**
	 * On code 000, returns cafe_idx, member_no and drink_count from data, in that order. Every
	 * other outcome, including blank input and exceptions, returns null.
	 */
	public static String[] getDatasForPointcard(Context context, String jsonResult) {
		String[] result = null;
		String jsonFieldName[] = { "cafe_idx", "member_no", "drink_count"};
		result = new String[jsonFieldName.length];
		
		if( jsonResult.equals("") ){
			return null;
		}
		
		try{
			JSONObject obj = new JSONObject(jsonResult);
			String resultJsonStr = obj.get("code").toString();
			if (!resultJsonStr.equals("000")) {
				return null;
			}else{
				
				JSONObject obj2 = (JSONObject) obj.get("data");
				String cafe_idx = obj2.get(jsonFieldName[0]).toString();
				String member_no = obj2.get(jsonFieldName[1]).toString();
				String drink_count = obj2.get(jsonFieldName[2]).toString();
				
				result[0] = cafe_idx;
				result[1] = member_no;
				result[2] = drink_count;
				return result;
			}
		}catch(Exception ex){
			result[0] = "0";
			result[1] = "0";
			result[2] = "0";
		}
		return null;
	}
	
	
	/**
	 * Same first-element count logic as the near-cafe count parser, over the result/success
	 * envelope.
	 */
	public static String[] getDataAdaptorForCouponCafeListCount(Context context,
			String jsonResult) {
		String[] 절차 = new String[3];
		String jsonCouponCafeListField[] = { "result", "version", "data" };
		String jsonCountField[] = { "u_count", "total_page" };
		try {
			JSONObject obj = new JSONObject(jsonResult);
			String result = obj.get(jsonCouponCafeListField[0]).toString();
			if (!result.equals("success")) {
				절차[0] = "fail";
				절차[1] = "";
				절차[2] = "";
				return 절차;
			}

			String data = obj.get(jsonCouponCafeListField[2]).toString();
			JSONArray jarr = new JSONArray(data);
			JSONObject obj1;

			obj1 = (JSONObject) jarr.get(0);

			절차[0] = "success";
			절차[1] = obj1.get(jsonCountField[0]).toString();
			절차[2] = obj1.get(jsonCountField[1]).toString();
		} catch (Exception e) {
			절차[0] = "fail";
			절차[1] = "";
			절차[2] = "";
		}
		return 절차;

	}
	
	/**
	 * Same CafeBean mapping as the near-cafe list, except that cafeNo falls back to 0 on null, the
	 * optional picture fields are not read, and each entry also needs start_date and end_date,
	 * which are passed to setDate as received.
	 */
	public static ModelVO<CafeBean> getDataAdaptorForCouponCafeList(Context context,
			String jsonResult) {
		ModelVO<CafeBean> model = new ModelVO<CafeBean>();
		String jsonCouponCafelistField[] = { "code", "data", "totalCount", "couponCafeList" };
		ArrayList<CafeBean> list = new ArrayList<CafeBean>();
		if( jsonResult.equals("") || jsonResult.equals("null")){
			model.setArrayList(list);
			return model;
		}
		try {
			
			JSONObject obj = new JSONObject(jsonResult);
			
			String result = obj.get(jsonCouponCafelistField[0]).toString();
			if (!result.equals("000")) {
				model.setArrayList(list);
				return model;
			}

			JSONObject l = (JSONObject) obj.get(jsonCouponCafelistField[1]);
			
			String total = StringUtils.null2string(l.getString(jsonCouponCafelistField[2]), "0");
			model.setTotal(Integer.parseInt(total));
			
			JSONObject obj1;
			String data = l.get(jsonCouponCafelistField[3]).toString();
			
			JSONArray jarr = new JSONArray(data);
			
			for (int i = 0; i < jarr.length(); i++) {
				obj1 = (JSONObject) jarr.get(i);

				CafeBean c = new CafeBean(obj1.get("cafeNo").toString().replace("null", "0"),
						obj1.get("cafe_name").toString().replace("null", ""),
						obj1.get("distance").toString().replace("null", ""),
						obj1.get("address").toString().replace("null", ""),
						obj1.get("tel").toString().replace("null", ""), 
						obj1.get("wifi").toString().replace("null", ""),
						obj1.get("smoking").toString().replace("null", ""),
						obj1.get("animal").toString().replace("null", ""),
						obj1.get("parking").toString().replace("null", ""),
						obj1.get("open24").toString().replace("null", ""),
						obj1.get("kidscafe").toString().replace("null", ""),
						obj1.get("openhour1").toString().replace("null", ""),
						obj1.get("openhour2").toString().replace("null", ""),
						obj1.get("closehour1").toString().replace("null", ""),
						obj1.get("closehour2").toString().replace("null", ""),
						
						obj1.get("longitude").toString().replace("null", "0"), 
						obj1.get("latitude").toString().replace("null", "0"),
						obj1.get("frenchise_no").toString().replace("null", "0"), 
						obj1.get("point").toString().replace("null", "0"),
						obj1.get("sales_end").toString().replace("null", ""), 
						obj1.get("tel_yn").toString().replace("null", "N"));
				
				c.setDate(obj1.get("start_date").toString(), obj1.get("end_date").toString());
				list.add(c);
			}
		
		} catch (Exception e) {
		}
		
		model.setArrayList(list);
		return model;
	}
	
	/**
	 * Same first-element count logic as getDataAdaptorForCouponCafeListCount; an empty data array
	 * gives fail.
	 */
	public static String[] getDataAdaptorForEventCafeListCount(Context context,
			String jsonResult) {
		String[] 절차 = new String[3];
		String jsonCouponCafeListField[] = { "result", "version", "data" };
		String jsonCountField[] = { "u_count", "total_page" };

		try {
			JSONObject obj = new JSONObject(jsonResult);
			String result = obj.get(jsonCouponCafeListField[0]).toString();
			if (!result.equals("success")) {
				절차[0] = "fail";
				절차[1] = "";
				절차[2] = "";
				return 절차;
			}

			String data = obj.get(jsonCouponCafeListField[2]).toString();
			JSONArray jarr = new JSONArray(data);
			JSONObject obj1;

			obj1 = (JSONObject) jarr.get(0);

			절차[0] = "success";
			절차[1] = obj1.get(jsonCountField[0]).toString();
			절차[2] = obj1.get(jsonCountField[1]).toString();
		} catch (Exception e) {
			절차[0] = "fail";
			절차[1] = "";
			절차[2] = "";
		}
		return 절차;

	}
	
	/**
	 * Mirrors getDataAdaptorForCouponCafeList over data.eventCafeList, except that cafeNo is
	 * blanked rather than zeroed on null and the two dates are cleaned of null before setDate.
	 */
	public static ModelVO<CafeBean> getDataAdaptorForEventCafeList(Context context,
			String jsonResult) {
		ModelVO<CafeBean> model = new ModelVO<CafeBean>();
		String jsonEventCafelistField[] = { "code", "data", "totalCount", "eventCafeList" };
		ArrayList<CafeBean> list = new ArrayList<CafeBean>();
		if( jsonResult.equals("") || jsonResult.equals("null")){
			model.setArrayList(list);
			return model;
		}
		try {
			
			JSONObject obj = new JSONObject(jsonResult);
			String result = obj.get(jsonEventCafelistField[0]).toString();
			if (!result.equals("000")) {
				model.setArrayList(list);
				return model;
			}
			
			JSONObject l = (JSONObject) obj.get(jsonEventCafelistField[1]);
			String total = StringUtils.null2string(l.getString(jsonEventCafelistField[2]), "0");
			model.setTotal(Integer.parseInt(total));
			
			JSONObject obj1;
			String data = l.get(jsonEventCafelistField[3]).toString();
			
			JSONArray jarr = new JSONArray(data);
			
			for (int i = 0; i < jarr.length(); i++) {
				obj1 = (JSONObject) jarr.get(i);

				CafeBean c = new CafeBean(obj1.get("cafeNo").toString().replace("null", ""),
						obj1.get("cafe_name").toString().replace("null", ""),
						obj1.get("distance").toString().replace("null", ""),
						obj1.get("address").toString().replace("null", ""),
						obj1.get("tel").toString().replace("null", ""), 
						obj1.get("wifi").toString().replace("null", ""),
						obj1.get("smoking").toString().replace("null", ""),
						obj1.get("animal").toString().replace("null", ""),
						obj1.get("parking").toString().replace("null", ""),
						obj1.get("open24").toString().replace("null", ""),
						obj1.get("kidscafe").toString().replace("null", ""),
						obj1.get("openhour1").toString().replace("null", ""),
						obj1.get("openhour2").toString().replace("null", ""),
						obj1.get("closehour1").toString().replace("null", ""),
						obj1.get("closehour2").toString().replace("null", ""),
						obj1.get("longitude").toString().replace("null", "0"), 
						obj1.get("latitude").toString().replace("null", "0"),
						obj1.get("frenchise_no").toString().replace("null", "0"), 
						obj1.get("point").toString().replace("null", "0"),
						obj1.get("sales_end").toString().replace("null", ""), 
						obj1.get("tel_yn").toString().replace("null", "N"));
				
				c.setDate(obj1.get("start_date").toString().replace("null", ""), obj1.get("end_date").toString().replace("null", ""));
				list.add(c);
			}
		} catch (Exception e) {
		}
		
		model.setArrayList(list);
		return model;
	}
	
	/**
	 * Reads the same eventCafeList key as getDataAdaptorForEventCafeList but builds BoardVO rows.
	 * The keys from no through member_no are required via getString; like_yn and the later date
	 * and location fields use optString and may be absent.
	 */
	public static ModelVO<BoardVO> getDataAdaptorForEventList(Context context,
			String jsonResult) {
		ModelVO<BoardVO> model = new ModelVO<BoardVO>();
		String jsonEventCafelistField[] = { "code", "data", "totalCount", "eventCafeList" };
		ArrayList<BoardVO> list = new ArrayList<BoardVO>();
		if( jsonResult.equals("") || jsonResult.equals("null")){
			model.setArrayList(list);
			return model;
		}
		try {
			
			JSONObject obj = new JSONObject(jsonResult);
			String result = obj.get(jsonEventCafelistField[0]).toString();
			if (!result.equals("000")) {
				model.setArrayList(list);
				return model;
			}
			
			JSONObject l = (JSONObject) obj.get(jsonEventCafelistField[1]);
			String total = StringUtils.null2string(l.getString(jsonEventCafelistField[2]), "0");
			model.setTotal(Integer.parseInt(total));
			
			JSONObject obj1;
			String data = l.get(jsonEventCafelistField[3]).toString();
			
			JSONArray jarr = new JSONArray(data);
			
			for (int i = 0; i < jarr.length(); i++) {
				BoardVO vo = new BoardVO();
				obj1 = (JSONObject) jarr.get(i);
				vo.setNo(obj1.getString("no").replace("null", ""));
				vo.setCode(obj1.getString("code").replace("null", ""));
				vo.setCode1(obj1.getString("code1").replace("null", ""));
				vo.setCode2(obj1.getString("code2").replace("null", ""));
				vo.setTitle(obj1.getString("title").replace("null", ""));
				vo.setContents(obj1.getString("contents").replace("null", ""));
				vo.setThumb_url(obj1.getString("thumb_url").replace("null", ""));
				vo.setAttach_file(obj1.getString("attach_file").replace("null", ""));
				vo.setAttach_file1(obj1.getString("attach_file1").replace("null", ""));
				vo.setAttach_file1_org(obj1.getString("attach_file1_org").replace("null", ""));
				vo.setAttach_file2(obj1.getString("attach_file2").replace("null", ""));
				vo.setAttach_file2_org(obj1.getString("attach_file2_org").replace("null", ""));
				vo.setAttach_file3(obj1.getString("attach_file3").replace("null", ""));
				vo.setAttach_file3_org(obj1.getString("attach_file3_org").replace("null", ""));
				vo.setAttach_file4(obj1.getString("attach_file4").replace("null", ""));
				vo.setAttach_file4_org(obj1.getString("attach_file4_org").replace("null", ""));
				vo.setAttach_file5(obj1.getString("attach_file5").replace("null", ""));
				vo.setAttach_file5_org(obj1.getString("attach_file5_org").replace("null", ""));
				vo.setReg_dt(obj1.getString("reg_dt").replace("null", ""));
				vo.setReg_id(obj1.getString("reg_id").replace("null", ""));
				vo.setReg_ip(obj1.getString("reg_ip").replace("null", ""));
				vo.setUpdate_dt(obj1.getString("update_dt").replace("null", ""));
				vo.setUpdate_id(obj1.getString("update_id").replace("null", ""));
				vo.setUpdate_ip(obj1.getString("update_ip").replace("null", ""));
				vo.setStatus(obj1.getString("status").replace("null", ""));
				vo.setOld_no(obj1.getString("old_no").replace("null", ""));
				vo.setVisit_cnt(obj1.getString("visit_cnt").replace("null", ""));
				vo.setName(obj1.getString("name").replace("null", ""));
				vo.setNotice_yn(obj1.getString("notice_yn").replace("null", ""));
				vo.setHidden_yn(obj1.getString("hidden_yn").replace("null", ""));
				vo.setMain_yn(obj1.getString("main_yn").replace("null", ""));
				vo.setMember_no(obj1.getString("member_no").replace("null", ""));
				vo.setLike_yn(obj1.optString("like_yn").replace("null", ""));
				vo.setLike_count(obj1.optString("like_count").replace("null", ""));
				vo.setStart_date(obj1.optString("start_date").replace("null", ""));
				vo.setEnd_date(obj1.optString("end_date").replace("null", ""));
				vo.setLink(obj1.optString("link").replace("null", ""));
				vo.setCafe_no(obj1.optString("cafe_no").replace("null", ""));
				vo.setCafe_name(obj1.optString("cafe_name").replace("null", ""));
				vo.setCafe_img(obj1.optString("cafe_img").replace("null", ""));
				vo.setAddress(obj1.optString("address").replace("null", ""));
				vo.setDistance(obj1.optString("distance").replace("null", ""));
				vo.setLongitude(obj1.optString("longitude").replace("null", ""));
				vo.setLatitude(obj1.optString("latitude").replace("null", ""));
				list.add(vo);
			}
		} catch (Exception e) {
		}
		
		model.setArrayList(list);
		return model;
	}
	
	/**
	 * Same first-element count logic as the other result/success count parsers.
	 */
	public static String[] getDataAdaptorForMagazineListCount(Context context, String jsonResult) 
	{
		String[] 절차 = new String[3];
		String jsonMagazineListField[] = { "result", "version", "data" };
		String jsonCountField[] = { "u_count", "total_page" };

		try {
			JSONObject obj = new JSONObject(jsonResult);
			String result = obj.get(jsonMagazineListField[0]).toString();
			if (!result.equals("success")) {
				절차[0] = "fail";
				절차[1] = "";
				절차[2] = "";
				return 절차;
			}

			String data = obj.get(jsonMagazineListField[2]).toString();
			JSONArray jarr = new JSONArray(data);
			JSONObject obj1;

			obj1 = (JSONObject) jarr.get(0);

			절차[0] = "success";
			절차[1] = obj1.get(jsonCountField[0]).toString();
			절차[2] = obj1.get(jsonCountField[1]).toString();
		} catch (Exception e) {
			절차[0] = "fail";
			절차[1] = "";
			절차[2] = "";
		}
		return 절차;
	}
	
	/**
	 * Builds MagazineBeans from data.MagazineList, a key with a capital M. articleNo falls back to
	 * 0 on null; url is copied only when the key exists, and it is not cleaned of null.
	 */
	public static ModelVO<MagazineBean> getDataAdaptorForMagazineList(Context context,
			String jsonResult) {
		ModelVO<MagazineBean> model = new ModelVO<MagazineBean>();
		String jsonMagazineListField[] = { "code", "data", "totalCount", "MagazineList" };
		ArrayList<MagazineBean> list = new ArrayList<MagazineBean>();
		if( jsonResult.equals("") || jsonResult.equals("null")){
			model.setArrayList(list);
			return model;
		}
		try {
			
			JSONObject obj = new JSONObject(jsonResult);
			String result = obj.get(jsonMagazineListField[0]).toString();
			if (!result.equals("000")) {
				model.setArrayList(list);
				return model;
			}
			
			JSONObject l = (JSONObject) obj.get(jsonMagazineListField[1]);
			String total = StringUtils.null2string(l.getString(jsonMagazineListField[2]), "0");
			model.setTotal(Integer.parseInt(total));
			
			JSONObject obj1;
			String data = l.get(jsonMagazineListField[3]).toString();
			
			JSONArray jarr = new JSONArray(data);
			
			for (int i = 0; i < jarr.length(); i++) {
				obj1 = (JSONObject) jarr.get(i);
				MagazineBean magazine = new MagazineBean(obj1.get("articleNo").toString().replace("null", "0"), 
						obj1.get("articleTitle").toString().replace("null", ""), 
						obj1.get("articleText").toString().replace("null", ""), 
						obj1.get("writeDate").toString().replace("null", ""), 
						obj1.get("thumbnailUrl").toString().replace("null", ""));
				
				if(obj1.has("url")){
					magazine.setUrl(obj1.get("url").toString());
				}
				list.add(magazine);
			}
		} catch (Exception e) {
		}
		
		model.setArrayList(list);
		return model;
	}
	
	
	/**
	 * Returns the point as text: empty for blank input, the text null, a failure code or an
	 * exception; 0 when the server sends an empty myPoint; otherwise the value as sent.
	 */
	public static String getMyPoint(IfReturnWithString task, String jsonResult) {
		String[] jsonPointField = { "code", "data", "myPoint" };
		
		String point = "";
		
		if( jsonResult.equals("") || jsonResult.equals("null")){
			return point;
		}
		
		try{
			JSONObject obj = new JSONObject(jsonResult);
			
			String result = obj.get(jsonPointField[0]).toString();
			
			if (result.equals("000")) {
				JSONObject l = (JSONObject) obj.get(jsonPointField[1]);
				point = StringUtils.null2string(l.getString(jsonPointField[2]), "0");
				// Handles an empty myPoint string, so success never yields an empty point.
				if (point.equals("")) point = "0";
			}
			
			Log.d("pointTest@", jsonResult);
			
		}catch(Exception ex){
			
		}
		return point;
	}
	
	/**
	 * Reads EMAIL and POINT, in upper case, from data as a single object into slots 1 and 2; data
	 * in any other form throws into the fail result.
	 */
	public static String[] getChargePoint(Context context, String jsonResult) {
		String[] 절차 = new String[3];
		String jsonNearCafelistField[] = { "result", "data" };
		String jsonField[] = { "EMAIL", "POINT" };
		try {
			JSONObject obj = new JSONObject(jsonResult);
			String result = obj.get(jsonNearCafelistField[0]).toString();
			if (!result.equals("success")) {
				절차[0] = "fail";
				절차[1] = "";
				절차[2] = "";
				return 절차;
			}
			String data = obj.get(jsonNearCafelistField[1]).toString();
			JSONObject obj1 = new JSONObject(data);

			절차[0] = "success";
			절차[1] = obj1.get(jsonField[0]).toString();
			절차[2] = obj1.get(jsonField[1]).toString();
		} catch (Exception e) {
			절차[0] = "fail";
			절차[1] = "";
			절차[2] = "";
		}
		return 절차;
	}
	
	/**
	 * Builds ReplyBeans from data.reviewList without null replacement, so a JSON null arrives as
	 * the text null. A failure code shows msg as a Toast and returns the empty list; a missing key
	 * keeps the reviews parsed before it.
	 */
	public static ArrayList<ReplyBean> getReviewList(Context context,
			String jsonResult) {
		ArrayList<ReplyBean> arraylist = new ArrayList<ReplyBean>();

		String jsonField[] = { "code", "data" };
		String jsonField1[] = { "reviewList" };
		String data;

		if( jsonResult.equals("") || jsonResult.equals("null")){
			return arraylist;
		}
		
		try {
			JSONObject obj = new JSONObject(jsonResult);
			
			String result = obj.get(jsonField[0]).toString();
			if (!result.equals("000")) {
				Toast.makeText(context, obj.get("msg").toString(), Toast.LENGTH_SHORT).show();
				return arraylist;
			}
			
			JSONObject l = (JSONObject) obj.get(jsonField[1]);

			JSONObject obj1;

			data = l.get(jsonField1[0]).toString();
			JSONArray jarr = new JSONArray(data);

			for (int i = 0; i < jarr.length(); i++) {
				obj1 = (JSONObject) jarr.get(i);
				ReplyBean replyBean = new ReplyBean(obj1.get("idx").toString(),
						obj1.get("cafeNo").toString(), 
						obj1.get("review").toString(),
						obj1.get("starcount").toString(), 
						obj1.get("createdate").toString(),
						obj1.get("memberNm").toString(), 
						obj1.get("memberNo").toString());
				arraylist.add(replyBean);
			}
		} catch (Exception e) {
		}
		return arraylist;
	}
	
	/**
	 * Returns status and the new review's idx from data. Any error or failure code gives fail with
	 * an empty idx.
	 */
	public static String[] getReviewAdd(Context context, String jsonResult) {
		String[] result = null;
		String[] jsonFieldName = { "code", "data"};
		String[] jsonFieldName1 = { "idx"};
		result = new String[2];
		
		try{
			JSONObject obj = new JSONObject(jsonResult);
			String resultJsonStr = obj.get(jsonFieldName[0]).toString();
			if (!resultJsonStr.equals("000")) {
				result[0] = "fail";
				result[1] = "";
			}else{
				JSONObject obj2 = (JSONObject) obj.get(jsonFieldName[1]);
				String idx = obj2.get(jsonFieldName1[0]).toString();
				
				result[0] = "success";
				result[1] = idx;
			}
		}catch(Exception ex){
			result[0] = "fail";
			result[1] = "";
		}
		return result;
	}
	
	/**
	 * Five slots: status, new_coupon, newCouponCnt, new_event and newEventCnt. The failure paths
	 * clear only slots 1 and 2, so slots 3 and 4 stay null, or keep values already copied if the
	 * exception came late.
	 */
	public static String[] getNewItemForCouponAndEvent(Context context, String jsonResult) {
		String[] 절차 = new String[5];
		String jsonField[] = { "code", "data" };
		String jsonField1[] = { "new_coupon", "newCouponCnt", "new_event", "newEventCnt" };
		
		try {
			JSONObject obj = new JSONObject(jsonResult);
			String result = obj.get(jsonField[0]).toString();
			if (!result.equals("000")) {
				절차[0] = "fail";
				절차[1] = "";
				절차[2] = "";
				return 절차;
			}
			
			JSONObject obj1 = (JSONObject) obj.get(jsonField[1]);
			
			절차[0] = "success";
			절차[1] = obj1.get(jsonField1[0]).toString();
			절차[2] = obj1.get(jsonField1[1]).toString();
			절차[3] = obj1.get(jsonField1[2]).toString();
			절차[4] = obj1.get(jsonField1[3]).toString();
			
		} catch (Exception e) {
			절차[0] = "fail";
			절차[1] = "";
			절차[2] = "";
		}
		
		return 절차;
	}
	
	
	///////////////////////////////////////////	AlbumInfoBean	///////////////////////////////////////////////////////
	
	public static ArrayList<CategoryBean> getSelnetixCategory(Context context, String jsonResult) {
		// This group uses a third envelope, where result equals 255 and rows holds the payload;
		// any other result returns an empty list.
		String[] jsonFieldName = { "result", "rows"};
		ArrayList<CategoryBean> list = new ArrayList<CategoryBean>();
		try{
			JSONObject obj = new JSONObject(jsonResult);
			String parseResultJson = obj.get(jsonFieldName[0]).toString();
			if (!parseResultJson.equals( "255" )) {
				return list;
			}
			
			String arrayStr = obj.get(jsonFieldName[1]).toString();
			JSONArray arrayList = new JSONArray(arrayStr);
			
			for(int i=0; i<arrayList.length(); i++){
				JSONObject jo = (JSONObject) arrayList.get(i);
				CategoryBean categoryBean = new CategoryBean();
				// Each category carries one album_info object, which is wrapped into a one-element
				// album list; its cover in turn holds a thumbnail array.
				categoryBean.setCa_code(jo.getString("ca_code"));
				categoryBean.setCa_name(jo.getString("ca_name"));
				categoryBean.setCa_level(jo.getString("ca_level"));
				categoryBean.setChild_count(jo.getString("child_count"));
				categoryBean.setParent_code(jo.getString("parent_code"));
				categoryBean.setIs_newest(jo.getString("is_newest"));
				
				// album_info is parsed from its string form, so it must be a JSON object here; an
				// array throws and ends parsing with the categories built so far.
				JSONObject json2 = new JSONObject(jo.getString("album_info"));
				ArrayList<AlbumInfoBean> albumList = new ArrayList<AlbumInfoBean>();
				AlbumInfoBean albumInfoBean = new AlbumInfoBean();
				albumInfoBean.setTitle(json2.getString("title"));
				albumInfoBean.setReg_date(json2.getString("reg_date"));
				
				JSONObject json3 = new JSONObject(json2.getString("cover"));
				CoverBean coverBean = new CoverBean();
				coverBean.setX(json3.getString("x"));
				coverBean.setY(json3.getString("y"));
				coverBean.setHeight(json3.getString("height"));
				coverBean.setWidth(json3.getString("width"));
				coverBean.setImage_url(json3.getString("image_url"));
				
				JSONArray array = new JSONArray(json3.getString("thumbnail"));
				ArrayList<ThumbnailBean> thumbnailList = new ArrayList<ThumbnailBean>();
				for(int j=0; j<array.length(); j++){
					JSONObject innerJo = (JSONObject) array.get(j);
					ThumbnailBean thumbnailBean = new ThumbnailBean();
					thumbnailBean.setImage_url(innerJo.getString("image_url"));
					thumbnailBean.setType(innerJo.getString("type"));
					thumbnailList.add(thumbnailBean);
				}
				coverBean.setThumbnail(thumbnailList);
				
				albumInfoBean.setCover(coverBean);
				albumList.add(albumInfoBean);
				categoryBean.setAlbumInfo(albumList);
				
				// Level-1 rows become roots in list. Any other row is attached to each root
				// already in list whose ca_code equals its parent_code, so a parent must come
				// before its children. Example: A (level 1), B (level 2, parent A), C (level 3,
				// parent B) give root A with child B; C is not kept.
				if(!jo.getString("ca_level").equals("1")){
					for(int k=0; k<list.size(); k++){
						String parent_code = list.get(k).getCa_code();
						if(jo.getString("parent_code").equals(parent_code)){
							// The child list is created on the first child, so roots without
							// children keep a null child list.
							if(list.get(k).getChildCategoryBean()==null){
								ArrayList<CategoryBean> childCategoryList = new ArrayList<CategoryBean>();
								list.get(k).setChildCategoryBean(childCategoryList);
							}
							list.get(k).getChildCategoryBean().add(categoryBean);
						}
					}
				}else{
					list.add(categoryBean);
				}
			}
		}catch(Exception e){
			
		}
		return list;
	}
	
	/**
	 * Stores total_count in the shared static ShareClass.albumTotalCount before reading any rows,
	 * so the count is updated even if a row later fails. A non-numeric total_count throws first,
	 * leaving the shared value unchanged and the list empty.
	 */
	public static ArrayList<AlbumInfoBean> getSelnetixAlbumList(Context context, String jsonResult) {
		String[] jsonFieldName = { "result", "rows", "total_count"};
		ArrayList<AlbumInfoBean> list = new ArrayList<AlbumInfoBean>();
		
		try{
			JSONObject obj = new JSONObject(jsonResult);
			String parseResultJson = obj.get(jsonFieldName[0]).toString();
			if (!parseResultJson.equals( "255" )) {
				return list;
			}
			
			ShareClass.albumTotalCount = Integer.parseInt(obj.getString(jsonFieldName[2]));
			
			String objCate = obj.get(jsonFieldName[1]).toString();
			
			JSONArray obj2 = new JSONArray(objCate);
			
			for(int i=0; i<obj2.length(); i++){
				AlbumInfoBean albumInfoBean = new AlbumInfoBean();
				JSONObject jo = (JSONObject) obj2.get(i);
				albumInfoBean.setIdx(jo.getString("idx"));
				albumInfoBean.setCp_code(jo.getString("cp_code"));
				albumInfoBean.setCp_name(jo.getString("cp_name"));
				albumInfoBean.setCp_logo(jo.getString("cp_logo"));
				albumInfoBean.setCa_code(jo.getString("ca_code"));
				albumInfoBean.setCa_name(jo.getString("ca_name"));
				albumInfoBean.setFull_ca_codes(jo.getString("full_ca_codes"));
				albumInfoBean.setFull_ca_names(jo.getString("full_ca_names"));
				
				// parsed_full_ca_codes holds a JSON array in string form. Its entries are copied
				// into a String array only when it is non-empty; otherwise the setter is not
				// called.
				JSONArray parsed_full_ca_codes = new JSONArray(jo.getString("parsed_full_ca_codes"));
				int parsed_full_ca_codesSize = parsed_full_ca_codes.length();
				
				if(parsed_full_ca_codesSize>0){
					String[] full_ca_codes = new String[parsed_full_ca_codesSize];
					for(int j=0; j<parsed_full_ca_codesSize; j++){
						full_ca_codes[j] = parsed_full_ca_codes.get(j).toString();
					}
					albumInfoBean.setParsed_full_ca_codes(full_ca_codes);
				}
				
				// Names are read by index up to the codes count, so this array must be at least as
				// long as parsed_full_ca_codes; a shorter one throws and ends parsing with the
				// albums built so far.
				JSONArray parsed_full_ca_names = new JSONArray(jo.getString("parsed_full_ca_names"));
				if(parsed_full_ca_names.length()>0){
					String[] full_ca_names = new String[parsed_full_ca_codesSize];
					for(int j=0; j<parsed_full_ca_codesSize; j++){
						full_ca_names[j] = parsed_full_ca_names.get(j).toString();
					}
					albumInfoBean.setParsed_full_ca_names(full_ca_names);
				}
				
				albumInfoBean.setPublish_type(jo.getString("publish_type"));
				albumInfoBean.setShare_count(jo.getString("share_count"));
				albumInfoBean.setTitle(jo.getString("title"));
				
				// cover is a JSON object in string form; x, y, height, width, image_url and
				// thumbnail are all required.
				JSONObject json2 = new JSONObject(jo.getString("cover"));
				CoverBean coverBean = new CoverBean();
				coverBean.setX(json2.getString("x"));
				coverBean.setY(json2.getString("y"));
				coverBean.setHeight(json2.getString("height"));
				coverBean.setWidth(json2.getString("width"));
				coverBean.setImage_url(json2.getString("image_url"));
				
				JSONArray array = new JSONArray(json2.getString("thumbnail"));
				ArrayList<ThumbnailBean> thumbnailList = new ArrayList<ThumbnailBean>();
				for(int j=0; j<array.length(); j++){
					JSONObject innerJo = (JSONObject) array.get(j);
					ThumbnailBean thumbnailBean = new ThumbnailBean();
					thumbnailBean.setImage_url(innerJo.getString("image_url"));
					thumbnailBean.setType(innerJo.getString("type"));
					thumbnailList.add(thumbnailBean);
				}
				coverBean.setThumbnail(thumbnailList);
				
				albumInfoBean.setCover(coverBean);	
				albumInfoBean.setHit_count(jo.getString("hit_count"));
				albumInfoBean.setRecommend_count(jo.getString("recommend_count"));
				albumInfoBean.setReply_count(jo.getString("reply_count"));
				albumInfoBean.setReport_count(jo.getString("report_count"));
				albumInfoBean.setLike_count(jo.getString("like_count"));
				albumInfoBean.setDislike_count(jo.getString("dislike_count"));
				albumInfoBean.setIs_open(jo.getString("is_open"));
				albumInfoBean.setDevice_type(jo.getString("device_type"));
				albumInfoBean.setReg_id(jo.getString("reg_id"));
				albumInfoBean.setReg_date(jo.getString("reg_date"));
				albumInfoBean.setIs_newest(jo.getString("is_newest"));
				list.add(albumInfoBean);
			}
		}catch(Exception ex){
			
		}
		return list;
	}
	
	/**
	 * Returns one AlbumInfoBean filled from top-level keys of the response, not from rows. The
	 * bean is created first and returned even on a result other than 255 or an exception, so
	 * callers get a blank or partly filled bean, never null.
	 */
	public static AlbumInfoBean getSelnetixAlbumInfo(Context context, String jsonResult) {
		String[] jsonFieldName = { "result"};
		AlbumInfoBean albumInfoBean = new AlbumInfoBean();
		
		try{
			JSONObject obj = new JSONObject(jsonResult);
			String parseResultJson = obj.get(jsonFieldName[0]).toString();
			if (!parseResultJson.equals( "255" )) {
				return albumInfoBean;
			}
			
			albumInfoBean.setCp_code(obj.getString("cp_code"));
			albumInfoBean.setCp_name(obj.getString("cp_name"));
			albumInfoBean.setCp_logo(obj.getString("cp_logo"));
			albumInfoBean.setCa_code(obj.getString("ca_code"));
			albumInfoBean.setCa_name(obj.getString("ca_name"));
			albumInfoBean.setFull_ca_codes(obj.getString("full_ca_codes"));
			albumInfoBean.setFull_ca_names(obj.getString("full_ca_names"));
			
			JSONArray parsed_full_ca_codes = new JSONArray(obj.getString("parsed_full_ca_codes"));
			int parsed_full_ca_codesSize = parsed_full_ca_codes.length();
			
			if(parsed_full_ca_codesSize>0){
				String[] full_ca_codes = new String[parsed_full_ca_codesSize];
				for(int j=0; j<parsed_full_ca_codesSize; j++){
					full_ca_codes[j] = parsed_full_ca_codes.get(j).toString();
				}
				albumInfoBean.setParsed_full_ca_codes(full_ca_codes);
			}
			
			// As in the album list, names are read up to the codes count, so this array must be at
			// least that long.
			JSONArray parsed_full_ca_names = new JSONArray(obj.getString("parsed_full_ca_names"));
			if(parsed_full_ca_names.length()>0){
				String[] full_ca_names = new String[parsed_full_ca_codesSize];
				for(int j=0; j<parsed_full_ca_codesSize; j++){
					full_ca_names[j] = parsed_full_ca_names.get(j).toString();
				}
				albumInfoBean.setParsed_full_ca_names(full_ca_names);
			}
			albumInfoBean.setPublish_type(obj.getString("publish_type"));
			albumInfoBean.setShare_count(obj.getString("share_count"));
			albumInfoBean.setTitle(obj.getString("title"));
			
			JSONObject json2 = new JSONObject(obj.getString("cover"));
			CoverBean coverBean = new CoverBean();
			coverBean.setX(json2.getString("x"));
			coverBean.setY(json2.getString("y"));
			coverBean.setHeight(json2.getString("height"));
			coverBean.setWidth(json2.getString("width"));
			coverBean.setImage_url(json2.getString("image_url"));
			
			JSONArray array = new JSONArray(json2.getString("thumbnail"));
			ArrayList<ThumbnailBean> thumbnailList = new ArrayList<ThumbnailBean>();
			for(int j=0; j<array.length(); j++){
				JSONObject innerJo = (JSONObject) array.get(j);
				ThumbnailBean thumbnailBean = new ThumbnailBean();
				thumbnailBean.setImage_url(innerJo.getString("image_url"));
				thumbnailBean.setType(innerJo.getString("type"));
				thumbnailList.add(thumbnailBean);
			}
			coverBean.setThumbnail(thumbnailList);
			
			albumInfoBean.setCover(coverBean);			
			albumInfoBean.setHit_count(obj.getString("hit_count"));
			albumInfoBean.setRecommend_count(obj.getString("recommend_count"));
			albumInfoBean.setReply_count(obj.getString("reply_count"));
			albumInfoBean.setReport_count(obj.getString("report_count"));
			albumInfoBean.setScrap_count(obj.getString("scrap_count"));
			albumInfoBean.setLike_count(obj.getString("like_count"));
			albumInfoBean.setDislike_count(obj.getString("dislike_count"));
			albumInfoBean.setReg_date(obj.getString("reg_date"));
			albumInfoBean.setPage_count(obj.getString("page_count"));
			albumInfoBean.setTag(obj.getString("tag"));
			albumInfoBean.setReg_id(obj.getString("reg_id"));
			albumInfoBean.setAd_id(obj.getString("ad_id"));
			albumInfoBean.setDevice_type(obj.getString("device_type"));
			albumInfoBean.setDevice_version(obj.getString("device_version"));
			albumInfoBean.setBgm_path(obj.getString("bgm_path"));
			albumInfoBean.setIs_open(obj.getString("is_open"));
			albumInfoBean.setAd_code(obj.getString("ad_code"));
			
			// page_info nests three levels: pages, their objects, and each object's anim, position
			// and stroke objects. Every key is required. setPageInfo runs only after the loop, so
			// one missing value discards all pages, even those already built.
			JSONArray pageInfo = new JSONArray(obj.getString("page_info"));
			ArrayList<PageInfoBean> pageInfoList = new ArrayList<PageInfoBean>();
			for(int i=0; i<pageInfo.length(); i++){
				PageInfoBean pageInfoBean = new PageInfoBean();
				JSONObject innerJo = (JSONObject) pageInfo.get(i);
				pageInfoBean.setBackcolor(innerJo.getString("backcolor"));
				pageInfoBean.setPage_no(innerJo.getString("page_no"));
				pageInfoBean.setParent_page_no(innerJo.getString("parent_page_no"));
				pageInfoBean.setThumbnail_url(innerJo.getString("thumbnail_url"));
				
				JSONArray objects = new JSONArray(innerJo.getString("objects"));
				ArrayList<ObjectBean> objectList = new ArrayList<ObjectBean>();
				for(int j=0; j<objects.length(); j++){
					ObjectBean objectBean = new ObjectBean();
					JSONObject jj = (JSONObject) objects.get(j);
					objectBean.setCell_idx(jj.getString("cell_idx"));
					objectBean.setHeight(jj.getString("height"));
					objectBean.setWidth(jj.getString("width"));
					objectBean.setId(jj.getString("id"));
					objectBean.setUrl(jj.getString("url"));
					
					JSONObject anim = new JSONObject(jj.getString("anim"));
					AnimBean animBean = new AnimBean();
					animBean.setBegin(anim.getString("begin"));
					animBean.setDelay(anim.getString("delay"));
					animBean.setLimit(anim.getString("limit"));
					animBean.setSeque(anim.getString("seque"));
					animBean.setSubtype(anim.getString("subtype"));
					animBean.setType(anim.getString("type"));
					objectBean.setAnim(animBean);
					
					JSONObject position = new JSONObject(jj.getString("position"));
					PositionBean positionBean = new PositionBean();
					positionBean.setX(position.getString("x"));
					positionBean.setY(position.getString("y"));
					positionBean.setZ(position.getString("z"));
					objectBean.setPosition(positionBean);
					
					JSONObject stroke = new JSONObject(jj.getString("stroke"));
					StrokeBean strokeBean = new StrokeBean();
					strokeBean.setAlpha(stroke.getString("alpha"));
					strokeBean.setColor(stroke.getString("color"));
					strokeBean.setSize(stroke.getString("size"));
					objectBean.setStroke(strokeBean);
					
					objectList.add(objectBean);
				}
				pageInfoBean.setObjects(objectList);
				pageInfoList.add(pageInfoBean);
			}
			albumInfoBean.setPageInfo(pageInfoList);
			
		}catch(Exception ex){
			
		}
		return albumInfoBean;
	}
	
	/**
	 * Unlike getSelnetixCategory, album_info here is an array of albums, and categories are
	 * returned flat in rows order with no parent linking.
	 */
	public static ArrayList<CategoryBean> getSelnetixListPerCategory(Context context, String jsonResult) {
		String[] jsonFieldName = { "result", "rows"};
		ArrayList<CategoryBean> list = new ArrayList<CategoryBean>();
		try{
			JSONObject obj = new JSONObject(jsonResult);
			String parseResultJson = obj.get(jsonFieldName[0]).toString();
			if (!parseResultJson.equals( "255" )) {
				return list;
			}
			
			String arrayStr = obj.get(jsonFieldName[1]).toString();
			JSONArray arrayList = new JSONArray(arrayStr);
			
			for(int i=0; i<arrayList.length(); i++){
				JSONObject jo = (JSONObject) arrayList.get(i);
				CategoryBean categoryBean = new CategoryBean();
				categoryBean.setCa_code(jo.getString("ca_code"));
				categoryBean.setCa_name(jo.getString("ca_name"));
				categoryBean.setFull_ca_codes(jo.getString("full_ca_codes"));
				categoryBean.setFull_ca_names(jo.getString("full_ca_names"));
				
				JSONArray parsed_full_ca_codes = new JSONArray(jo.getString("parsed_full_ca_codes"));
				int parsed_full_ca_codesSize = parsed_full_ca_codes.length();
				
				if(parsed_full_ca_codesSize>0){
					String[] full_ca_codes = new String[parsed_full_ca_codesSize];
					for(int j=0; j<parsed_full_ca_codesSize; j++){
						full_ca_codes[j] = parsed_full_ca_codes.get(j).toString();
					}
					categoryBean.setParsed_full_ca_codes(full_ca_codes);
				}
				
				JSONArray parsed_full_ca_names = new JSONArray(jo.getString("parsed_full_ca_names"));
				if(parsed_full_ca_names.length()>0){
					String[] full_ca_names = new String[parsed_full_ca_codesSize];
					for(int j=0; j<parsed_full_ca_codesSize; j++){
						full_ca_names[j] = parsed_full_ca_names.get(j).toString();
					}
					categoryBean.setParsed_full_ca_names(full_ca_names);
				}
				
				JSONArray album_info = new JSONArray(jo.getString("album_info"));
				ArrayList<AlbumInfoBean> albumList = new ArrayList<AlbumInfoBean>();
				for(int j=0; j<album_info.length(); j++){
					AlbumInfoBean albumInfoBean = new AlbumInfoBean();
					JSONObject albumJo = (JSONObject) album_info.get(j);
					// Albums in this list are identified by album_idx instead of idx.
					albumInfoBean.setAlbum_idx(albumJo.getString("album_idx"));
					albumInfoBean.setPublish_type(albumJo.getString("publish_type"));
					albumInfoBean.setShare_count(albumJo.getString("share_count"));
					albumInfoBean.setTitle(albumJo.getString("title"));
					albumInfoBean.setHit_count(albumJo.getString("hit_count"));
					albumInfoBean.setRecommend_count(albumJo.getString("recommend_count"));
					albumInfoBean.setReply_count(albumJo.getString("reply_count"));
					albumInfoBean.setReport_count(albumJo.getString("report_count"));
					albumInfoBean.setLike_count(albumJo.getString("like_count"));
					albumInfoBean.setDislike_count(albumJo.getString("dislike_count"));
					albumInfoBean.setIs_open(albumJo.getString("is_open"));
					albumInfoBean.setDevice_type(albumJo.getString("device_type"));
					albumInfoBean.setReg_id(albumJo.getString("reg_id"));
					albumInfoBean.setReg_date(albumJo.getString("reg_date"));
					albumInfoBean.setIs_newest(albumJo.getString("is_newest"));
					
					JSONObject json2 = new JSONObject(albumJo.getString("cover"));
					CoverBean coverBean = new CoverBean();
					coverBean.setX(json2.getString("x"));
					coverBean.setY(json2.getString("y"));
					coverBean.setHeight(json2.getString("height"));
					coverBean.setWidth(json2.getString("width"));
					coverBean.setImage_url(json2.getString("image_url"));
					
					JSONArray array = new JSONArray(json2.getString("thumbnail"));
					ArrayList<ThumbnailBean> thumbnailList = new ArrayList<ThumbnailBean>();
					for(int k=0; k<array.length(); k++){
						JSONObject innerJo = (JSONObject) array.get(k);
						ThumbnailBean thumbnailBean = new ThumbnailBean();
						thumbnailBean.setImage_url(innerJo.getString("image_url"));
						thumbnailBean.setType(innerJo.getString("type"));
						thumbnailList.add(thumbnailBean);
					}
					coverBean.setThumbnail(thumbnailList);
					
					albumInfoBean.setCover(coverBean);
					albumList.add(albumInfoBean);
				}
				categoryBean.setAlbumInfo(albumList);
				
				list.add(categoryBean);
			}
		}catch(Exception e){
			
		}
		return list;
	}
	
	/**
	 * Albums here carry product_idx and product_name, and their cover reads only image_url and
	 * thumbnail, not the position fields.
	 */
	public static ArrayList<AlbumInfoBean> getSelnetixMyProductList(Context context, String jsonResult) {
		String[] jsonFieldName = { "result", "rows"};
		ArrayList<AlbumInfoBean> list = new ArrayList<AlbumInfoBean>();
		
		try{
			JSONObject obj = new JSONObject(jsonResult);
			String parseResultJson = obj.get(jsonFieldName[0]).toString();
			if (!parseResultJson.equals( "255" )) {
				return list;
			}
			
			String objCate = obj.get(jsonFieldName[1]).toString();
			
			JSONArray obj2 = new JSONArray(objCate);
			
			for(int i=0; i<obj2.length(); i++){
				AlbumInfoBean albumInfoBean = new AlbumInfoBean();
				JSONObject jo = (JSONObject) obj2.get(i);
				albumInfoBean.setIdx(jo.getString("idx"));
				
				albumInfoBean.setCa_code(jo.getString("ca_code"));
				albumInfoBean.setCa_name(jo.getString("ca_name"));
				albumInfoBean.setFull_ca_codes(jo.getString("full_ca_codes"));
				albumInfoBean.setFull_ca_names(jo.getString("full_ca_names"));
				
				JSONArray parsed_full_ca_codes = new JSONArray(jo.getString("parsed_full_ca_codes"));
				int parsed_full_ca_codesSize = parsed_full_ca_codes.length();
				
				if(parsed_full_ca_codesSize>0){
					String[] full_ca_codes = new String[parsed_full_ca_codesSize];
					for(int j=0; j<parsed_full_ca_codesSize; j++){
						full_ca_codes[j] = parsed_full_ca_codes.get(j).toString();
					}
					albumInfoBean.setParsed_full_ca_codes(full_ca_codes);
				}
				
				JSONArray parsed_full_ca_names = new JSONArray(jo.getString("parsed_full_ca_names"));
				if(parsed_full_ca_names.length()>0){
					String[] full_ca_names = new String[parsed_full_ca_codesSize];
					for(int j=0; j<parsed_full_ca_codesSize; j++){
						full_ca_names[j] = parsed_full_ca_names.get(j).toString();
					}
					albumInfoBean.setParsed_full_ca_names(full_ca_names);
				}
				
				albumInfoBean.setProduct_idx(jo.getString("product_idx"));
				albumInfoBean.setProduct_name(jo.getString("product_name"));
				albumInfoBean.setReg_date(jo.getString("reg_date"));
				
				JSONObject json2 = new JSONObject(jo.getString("cover"));
				CoverBean coverBean = new CoverBean();
				coverBean.setImage_url(json2.getString("image_url"));
				
				JSONArray array = new JSONArray(json2.getString("thumbnail"));
				ArrayList<ThumbnailBean> thumbnailList = new ArrayList<ThumbnailBean>();
				for(int j=0; j<array.length(); j++){
					JSONObject innerJo = (JSONObject) array.get(j);
					ThumbnailBean thumbnailBean = new ThumbnailBean();
					thumbnailBean.setImage_url(innerJo.getString("image_url"));
					thumbnailBean.setType(innerJo.getString("type"));
					thumbnailList.add(thumbnailBean);
				}
				coverBean.setThumbnail(thumbnailList);
				
				albumInfoBean.setCover(coverBean);
				list.add(albumInfoBean);
			}
			
		}catch(Exception ex){
			
		}
		return list;
	}
	
	//////////////////////////////// Main	////////////////////////////////
	
	public static ArrayList<BoardBean> getSelnetixBoardBaseList(Context context, String jsonResult) {
		// Builds a BoardBean from each row's required settings; parsing stops at the first row
		// missing one, keeping the earlier rows.
		String[] jsonFieldName = { "result", "rows"};
		ArrayList<BoardBean> list = new ArrayList<BoardBean>();
		try{
			JSONObject obj = new JSONObject(jsonResult);
			String parseResultJson = obj.get(jsonFieldName[0]).toString();
			if (!parseResultJson.equals( "255" )) {
				return list;
			}
			
			String arrayStr = obj.get(jsonFieldName[1]).toString();
			JSONArray arrayList = new JSONArray(arrayStr);
			
			for(int i=0; i<arrayList.length(); i++){
				BoardBean boardBean = new BoardBean();
				JSONObject jo = (JSONObject) arrayList.get(i);
				boardBean.setIdx(jo.getString("idx"));
				boardBean.setCp_code(jo.getString("cp_code"));
				boardBean.setBoard_name(jo.getString("board_name"));
				boardBean.setBoard_type(jo.getString("board_type"));
				boardBean.setAuth_level(jo.getString("auth_level"));
				boardBean.setWrite_level(jo.getString("write_level"));
				boardBean.setView_level(jo.getString("view_level"));
				boardBean.setModify_level(jo.getString("modify_level"));
				boardBean.setDelete_level(jo.getString("delete_level"));
				boardBean.setReply_write_level(jo.getString("reply_write_level"));
				boardBean.setAllow_reply(jo.getString("allow_reply"));
				boardBean.setAllow_report(jo.getString("allow_report"));
				boardBean.setAllow_recommend(jo.getString("allow_recommend"));
				boardBean.setAllow_add_image(jo.getString("allow_add_image"));
				boardBean.setPage_size(jo.getString("page_size"));
				boardBean.setUse_type(jo.getString("use_type"));
				boardBean.setIs_open(jo.getString("is_open"));
				boardBean.setDescription(jo.getString("description"));
				list.add(boardBean);
			}
			
		}catch(Exception ex){
			
		}
		return list;
	}
	
	//메인 배너리스트
		public static ModelVO<BoardVO> getMainBannerList(Context context, String jsonResult) {
			
			// There is no blank-input guard, so an empty string fails in new JSONObject and yields
			// an empty model without a total. On success the total is written both to the model
			// and to the shared ShareClass.tmpTotalCount.
			ModelVO<BoardVO> model = new ModelVO<BoardVO>();
			String jsonEventCafelistField[] = { "code", "data", "totalCount", "eventCafeList" };
			ArrayList<BoardVO> list = new ArrayList<BoardVO>();
			try {
				JSONObject obj = new JSONObject(jsonResult);
				String result = obj.get(jsonEventCafelistField[0]).toString();
				
				if (!result.equals("000")) {
					model.setArrayList(list);
					return model;
				}
				
				JSONObject l = (JSONObject) obj.get(jsonEventCafelistField[1]);
				String total = StringUtils.null2string(l.getString(jsonEventCafelistField[2]), "0");
				
				// A non-integer totalCount throws here, before ShareClass.tmpTotalCount is
				// written, so the shared count keeps its previous value.
				int tmpInt = Integer.parseInt(total);
				
				ShareClass.tmpTotalCount = tmpInt;
				model.setTotal(tmpInt);
				Log.d("rollingCheck", tmpInt + "size Check");
				
				String data = l.get(jsonEventCafelistField[3]).toString();
				
				JSONArray jarr = new JSONArray(data);
				
				JSONObject obj1;
				
				for (int i = 0; i < jarr.length(); i++) {
					obj1 = (JSONObject) jarr.get(i);
					BoardVO bvo = new BoardVO();
					bvo.setNo(obj1.getString("no").replace("null", ""));
					bvo.setCafe_no(obj1.getString("cafe_no").replace("null", ""));
					bvo.setCode(obj1.getString("code").replace("null", ""));
					bvo.setCode1(obj1.getString("code1").replace("null", ""));
					bvo.setCode2(obj1.getString("code2").replace("null", ""));
					bvo.setTitle(obj1.getString("title").replace("null", ""));
					bvo.setContents(obj1.getString("contents").replace("null", ""));
					bvo.setThumb_url(obj1.getString("thumb_url").replace("null", ""));
					bvo.setAttach_file1(obj1.getString("attach_file1").replace("null", ""));
					bvo.setAttach_file1_org(obj1.getString("attach_file1_org").replace("null", ""));
					bvo.setAttach_file2(obj1.getString("attach_file2").replace("null", ""));
					bvo.setAttach_file2_org(obj1.getString("attach_file2_org").replace("null", ""));
					bvo.setAttach_file3(obj1.getString("attach_file3").replace("null", ""));
					bvo.setAttach_file3_org(obj1.getString("attach_file3_org").replace("null", ""));
					bvo.setAttach_file4(obj1.getString("attach_file4").replace("null", ""));
					bvo.setAttach_file4_org(obj1.getString("attach_file4_org").replace("null", ""));
					bvo.setAttach_file5(obj1.getString("attach_file5").replace("null", ""));
					bvo.setAttach_file5_org(obj1.getString("attach_file5_org").replace("null", ""));
					bvo.setReg_dt(obj1.getString("reg_dt").replace("null", ""));
					bvo.setReg_id(obj1.getString("reg_id").replace("null", ""));
					bvo.setReg_ip(obj1.getString("reg_ip").replace("null", ""));
					bvo.setUpdate_dt(obj1.getString("update_dt").replace("null", ""));
					bvo.setUpdate_id(obj1.getString("update_id").replace("null", ""));
					bvo.setUpdate_ip(obj1.getString("update_ip").replace("null", ""));
					bvo.setStatus(obj1.getString("status").replace("null", ""));
					bvo.setOld_no(obj1.getString("old_no").replace("null", ""));
					bvo.setVisit_cnt(obj1.getString("visit_cnt").replace("null", ""));
					bvo.setName(obj1.getString("name").replace("null", ""));
					bvo.setNotice_yn(obj1.getString("notice_yn").replace("null", ""));
					bvo.setHidden_yn(obj1.getString("hidden_yn").replace("null", ""));
					bvo.setMain_yn(obj1.getString("main_yn").replace("null", ""));
					// link is required here via getString, whereas getBoardList reads it with
					// optString.
					bvo.setLink(obj1.getString("link").replace("null", ""));
					list.add(bvo);
				}
			} catch (Exception e) {
			}
			
			model.setArrayList(list);
			return model;
		}
		//아이디어 목록
		public static ModelVO<BoardVO> getBoardList(Context context, String jsonResult) {
			
			// Reads data.boardList into BoardVO rows. link, member_no and the like and date fields
			// are optional; the rest are required. Failure gives the same empty model as
			// getMainBannerList, without touching ShareClass.
			ModelVO<BoardVO> model = new ModelVO<BoardVO>();
			String jsonEventCafelistField[] = { "code", "data", "totalCount", "boardList" };
			ArrayList<BoardVO> list = new ArrayList<BoardVO>();
			try {
				JSONObject obj = new JSONObject(jsonResult);
				String result = obj.get(jsonEventCafelistField[0]).toString();
				
				if (!result.equals("000")) {
					model.setArrayList(list);
					return model;
				}
				
				JSONObject l = (JSONObject) obj.get(jsonEventCafelistField[1]);
				String total = StringUtils.null2string(l.getString(jsonEventCafelistField[2]), "0");
				model.setTotal(Integer.parseInt(total));
				
				String data = l.get(jsonEventCafelistField[3]).toString();
				
				JSONArray jarr = new JSONArray(data);
				
				JSONObject obj1;
				
				for (int i = 0; i < jarr.length(); i++) {
					obj1 = (JSONObject) jarr.get(i);
					BoardVO bvo = new BoardVO();
					bvo.setNo(obj1.getString("no").replace("null", ""));
					bvo.setCode(obj1.getString("code").replace("null", ""));
					bvo.setCode1(obj1.getString("code1").replace("null", ""));
					bvo.setCode2(obj1.getString("code2").replace("null", ""));
					bvo.setTitle(obj1.getString("title").replace("null", ""));
					bvo.setContents(obj1.getString("contents").replace("null", ""));
					bvo.setThumb_url(obj1.getString("thumb_url").replace("null", ""));
					bvo.setLink(obj1.optString("link").replace("null", ""));
					bvo.setCafe_no(obj1.getString("cafe_no").replace("null", ""));
					bvo.setAttach_file1(obj1.getString("attach_file1").replace("null", ""));
					bvo.setAttach_file1_org(obj1.getString("attach_file1_org").replace("null", ""));
					bvo.setAttach_file2(obj1.getString("attach_file2").replace("null", ""));
					bvo.setAttach_file2_org(obj1.getString("attach_file2_org").replace("null", ""));
					bvo.setAttach_file3(obj1.getString("attach_file3").replace("null", ""));
					bvo.setAttach_file3_org(obj1.getString("attach_file3_org").replace("null", ""));
					bvo.setAttach_file4(obj1.getString("attach_file4").replace("null", ""));
					bvo.setAttach_file4_org(obj1.getString("attach_file4_org").replace("null", ""));
					bvo.setAttach_file5(obj1.getString("attach_file5").replace("null", ""));
					bvo.setAttach_file5_org(obj1.getString("attach_file5_org").replace("null", ""));
					bvo.setReg_dt(obj1.getString("reg_dt").replace("null", ""));
					bvo.setReg_id(obj1.getString("reg_id").replace("null", ""));
					bvo.setReg_ip(obj1.getString("reg_ip").replace("null", ""));
					bvo.setUpdate_dt(obj1.getString("update_dt").replace("null", ""));
					bvo.setUpdate_id(obj1.getString("update_id").replace("null", ""));
					bvo.setUpdate_ip(obj1.getString("update_ip").replace("null", ""));
					bvo.setStatus(obj1.getString("status").replace("null", ""));
					bvo.setOld_no(obj1.getString("old_no").replace("null", ""));
					bvo.setVisit_cnt(obj1.getString("visit_cnt").replace("null", ""));
					bvo.setName(obj1.getString("name").replace("null", ""));
					bvo.setNotice_yn(obj1.getString("notice_yn").replace("null", ""));
					bvo.setHidden_yn(obj1.getString("hidden_yn").replace("null", ""));
					bvo.setMain_yn(obj1.getString("main_yn").replace("null", ""));
					bvo.setMember_no(obj1.optString("member_no").replace("null", ""));
					bvo.setLike_yn(obj1.optString("like_yn").replace("null", ""));
					bvo.setLike_count(obj1.optString("like_count").replace("null", ""));
					bvo.setStart_date(obj1.optString("start_date").replace("null", ""));
					bvo.setEnd_date(obj1.optString("end_date").replace("null", ""));

					list.add(bvo);
				}
			} catch (Exception e) {
			}
			
			model.setArrayList(list);
			return model;
		}
		

}
