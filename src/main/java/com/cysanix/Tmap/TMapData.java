/*
 * Wraps a remote map data service in blocking methods, plus listener methods that run the same
 * request on a new Thread and hand the result to a callback on that thread. Each request builds a
 * query string or form body from dataUrl, which setBaseUrl must fill first. It fetches the
 * response through getDownloadFromUrl or getDownloadFromPostUrl and reads the XML Document by tag
 * name into POI, address, category, polyline or string results. The two fetch helpers report each
 * HTTP status to the static responseCodeListener when one is set, and return null on an
 * IOException, so a null Document is the usual failure signal that callers turn into a null or
 * empty result. Static key checks run on their own threads and set MapUtils verification flags,
 * while async autoComplete results go into a small shared cache.
 */
package com.cysanix.Tmap;

import com.cysanix.Tmap.util.HttpConnect;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Every request method builds its URL from the static dataUrl, so all instances talk to whatever
 * server setBaseUrl last named. The latitude and longitude bounds below are per instance and are
 * checked only by convertGpsToAddress and reverseGeocoding.
 */
public class TMapData {

	/**
	 * Cap on autoName: when the map already holds 10 entries, addAutoName removes the earliest
	 * inserted key before the put, so the cache never holds more than 10 keywords.
	 */
	private final static int MAX_AUTO_NAME = 10;
	/**
	 * Static and shared by every instance, and written only by setBaseUrl. Only the mIsMapPickat
	 * branch of checkApiKey reads it directly; every other request goes through dataUrl.
	 */
	private static String baseUrl;
	/**
	 * Always baseUrl followed by "/tmap/", and every endpoint path is appended right after it.
	 * Until setBaseUrl runs it is null, and Java string concatenation then yields request URLs
	 * that begin with the text "null".
	 */
	private static String dataUrl;
	/**
	 * Static cache from the raw, unencoded keyword to its suggestions, shared across instances and
	 * worker threads; every access is wrapped in synchronized(autoName). A LinkedHashMap in its
	 * default insertion order does not move an entry on get, so eviction always drops the key
	 * inserted first, no matter how recently it was read.
	 */
	private static Map<String, TMapAutoComplete> autoName = new LinkedHashMap<String, TMapAutoComplete>();
	/**
	 * Static, so a listener set through any instance receives status reports for requests made by
	 * all instances. It is read on worker threads by both fetch helpers, and a null value turns
	 * reporting off.
	 */
	public static OnResponseCodeInfoCallback responseCodeListener;
	
	/* 지원 영역의 경도(X)/위도(Y) 범위 */
	private double X_MIN = 124.0;
	/**
	 * Together with X_MIN, this bounds longitude, and Y_MIN and Y_MAX bound latitude;
	 * checkBoundary treats all four as exclusive limits, so a point lying exactly on an edge is
	 * rejected.
	 */
	private double X_MAX = 133.0;
	private double Y_MIN = 32.0;
	private double Y_MAX = 39.0;

    /**
     * baseUrl을 설정
     */
    public static void setBaseUrl(String _baseUrl){
    	// Must run before any request, because every endpoint reads dataUrl. The base is used as
    	// given, so a base ending in "/" produces a double slash before "tmap/". For a base B, a
    	// POI search goes to B + "/tmap/pois?...".
    	baseUrl = _baseUrl;
    	dataUrl = baseUrl + "/tmap/";
    }
	
	/*
	 * 인증키 유효인증.
	 */ 
	protected static void checkApiKey(final String type, final CheckKeyResultListenerCallback result){
		// The work runs on a new thread, and result is called on that thread: with "OK" after a
		// 200 response, with a server or fallback message after another status, or with an
		// exception message after a failure.
		new Thread(){
			public void run(){
				 HttpClient httpClient = HttpConnect.getDefaultHttpClient();
				 try {
					       StringBuilder sbUrl = new StringBuilder();  					       
					       // mIsMapOp is tested first, so it wins when both mode flags are set.
					       // When neither is set, run returns without calling result, although the
					       // finally block below still shuts the client down.
					       if(MapUtils.mIsMapOp){
							       sbUrl.append(dataUrl);				        		     		        
							       sbUrl.append("js?version=1&format=xml");
							       sbUrl.append("&type=");
							       sbUrl.append(type);
							       sbUrl.append("&mobileVersion=");
							       sbUrl.append(MapUtils.mVersion);  
					       }else if(MapUtils.mIsMapPickat){
					    	   sbUrl.append(baseUrl);
					    	   sbUrl.append("/tlp/js?type=MOBILE");
					    	   sbUrl.append("&bizAppId=");
					    	   sbUrl.append(MapUtils.mApiKey);
					       }else{
					    	   return;
					       }
				    	   
				    	   // In both modes the key also travels in the appKey header; in the
				    	   // mIsMapPickat mode it is sent a second time in the bizAppId query
				    	   // parameter.
				    	   HttpGet httpget = new HttpGet(sbUrl.toString());
			        	   httpget.setHeader("appKey", MapUtils.mApiKey);			        	   
							        
					       HttpResponse response = httpClient.execute(httpget);
					       // Only status 200 counts as success. It sets MapUtils.isVerifyApiKey
					       // before result is called, so a callback that reads the flag already
					       // sees true.
					       if(response.getStatusLine().getStatusCode() == 200){
					    	   MapUtils.isVerifyApiKey = true;	  
					    	   result.onCheckKeyResult("OK");
					    	   return ;
					       }else{				    	   					    	   
					    	   // For any status other than 200, the response body is parsed as XML
					    	   // to find the server's error text. A body that is not XML throws
					    	   // SAXException, which the catch below turns into a result call
					    	   // carrying the parser message.
					    	   InputStream is = response.getEntity().getContent();
					    	   DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance(); 
				 	      	   DocumentBuilder builder = factory.newDocumentBuilder();	
				 	      	   Document _document = builder.parse(is);      	
				 	      	   if(_document != null){
				 	      		   String strValue = null;
				 	      		   NodeList  nodeList = _document.getElementsByTagName("error");
				 	      		   // Each pass overwrites strValue, so when the body holds two
				 	      		   // error elements, the message of the second is the one
				 	      		   // reported.
				 	      		   for (int i=0; i < nodeList.getLength(); i++) {        		  
				 	      			   Element node = (Element)nodeList.item(i);
				 	      			   strValue = HttpConnect.getContentFromNode(node, "message");				 	      			   			      			    
				 	      		   }				 	      		   
				 	      		   // Covers a body with no error element, or one whose message
				 	      		   // lookup gave null; the callback then receives a fixed failure
				 	      		   // text instead of null.
				 	      		   if(strValue == null){
				 	      			   strValue = "ApiKey \uc778\uc99d\uc5d0 \uc2e4\ud328 \ud588\uc2b5\ub2c8\ub2e4.";
				 	      		   }
				 	      		   result.onCheckKeyResult(strValue);
				 	      	   }
				 	      	   is.close();
				 	      	   
					       }
					       return ;
				 }catch (ParserConfigurationException e) {
					 result.onCheckKeyResult(e.getMessage());
				 }catch (SAXException e) {
					 result.onCheckKeyResult(e.getMessage());
				 }catch (ClientProtocolException e) {
					 result.onCheckKeyResult(e.getMessage());
				 }catch (IOException e) {
					 result.onCheckKeyResult(e.getMessage());
				 }finally{
		        	 // Runs on every exit, including both returns inside the try, so the
		        	 // HttpClient from this run cannot be used again once run ends.
		        	 httpClient.getConnectionManager().shutdown();
		         }			     			     
			}
		}.start(); 		
	}
	
	/**
	 * Verifies bizAppId on a new thread, sending it unencoded in the bizInfo query over HTTPS.
	 * listener is called only when the status is HTTP_OK or a checked exception is thrown; any
	 * other status ends the thread with no callback.
	 */
	protected static void checkBizAppId(final String bizAppId, final CheckKeyResultListenerCallback listener){

		new Thread(){
			public void run(){				
				StringBuilder stringBuilder = new StringBuilder();
				stringBuilder.append(dataUrl);
			 	stringBuilder.append("bizInfo?version=1&format=xml&bizAppId=");
			 	stringBuilder.append(bizAppId);
			 	try{
					HttpsURLConnection conn = HttpConnect.getHttps(stringBuilder.toString());
					
					if(conn.getResponseCode() == HttpsURLConnection.HTTP_OK)  {
							String strvalidation = null;							
							DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance(); 
							DocumentBuilder builder = factory.newDocumentBuilder(); 
							
							InputStream is = conn.getInputStream();
							InputStreamReader isr = new InputStreamReader(is);
							InputSource input = new InputSource(isr);									
							Document doc = builder.parse(input);		
							NodeList nodeList = null;
							nodeList = doc.getElementsByTagName("bizValidation");
							
							// Reads the text of the first child of the first bizValidation
							// element, which is where the server's verdict is expected.
							strvalidation = nodeList.item(0).getFirstChild().getNodeValue();
							// Only the exact text "OK" sets MapUtils.isVerifyBizappId. Any other
							// verdict is replaced with a fixed failure text, so the listener sees
							// either "OK" or that text, never the raw server value.
							if(strvalidation.equals("OK")){
								MapUtils.isVerifyBizappId = true;
							}else{
								strvalidation = "BizAppId \uc778\uc99d\uc5d0 \uc2e4\ud328 \ud588\uc2b5\ub2c8\ub2e4.";
							}
							
							listener.onCheckKeyResult(strvalidation);
							
							// Both streams are closed only after listener returns, so a listener
							// that blocks keeps the connection's input open.
							if(is != null){
								MapUtils.closeStream(is);
							}
							MapUtils.closeStream(isr);
					 }
				} catch (ParserConfigurationException e) {
					listener.onCheckKeyResult(e.getMessage());
				} catch (SAXException e) {
					listener.onCheckKeyResult(e.getMessage());
				} catch (ClientProtocolException e) {
					listener.onCheckKeyResult(e.getMessage());
				} catch (IOException e) {
					listener.onCheckKeyResult(e.getMessage());
				} 
			}
		}.start();
	}
	
	/**
	 * Sends the same request that checkApiKey builds in the mIsMapOp mode, but ignores the status
	 * code and has no callback. An IOException is dropped, and nothing runs at all unless mIsMapOp
	 * is set.
	 */
	protected static void checkInitMap(final String type){
		new Thread(){
			public void run(){
				HttpClient httpClient = HttpConnect.getDefaultHttpClient();
				try {
					   StringBuilder sbUrl = new StringBuilder();					 
					   if(MapUtils.mIsMapOp){
					       sbUrl.append(dataUrl);				        		     		        
					       sbUrl.append("js?version=1&format=xml");
					       sbUrl.append("&type=");
					       sbUrl.append(type);
					       sbUrl.append("&mobileVersion=");
					       sbUrl.append(MapUtils.mVersion);
					   }else{
						   return;
					   }
					       HttpGet httpget = new HttpGet(sbUrl.toString());		        	   
		        	   	   httpget.setHeader("appKey", MapUtils.mApiKey);			        	   
						        
				       // The status code is read only to make the request complete; the value is
				       // thrown away.
				       httpClient.execute(httpget).getStatusLine().getStatusCode();
				       return ;
				 }catch (IOException e) {
					
				 }finally{
		        	 httpClient.getConnectionManager().shutdown();
		         }			     			     
			}
		}.start(); 		
	}
	
	/**
	 * Runs on the caller's thread. For example, invokeSuc true sends invokeResult=su, and false
	 * sends fa. It returns true only when the reply is HTTP_OK and the first result element's text
	 * is exactly "OK". Any other status, a parse failure or any exception gives false.
	 */
	public static boolean invokeStatistics(String bizAppId, String invokeCate, boolean invokeSuc){
		boolean invok = false;
		String suc = "fa";
		
		if(invokeSuc == true){
			suc = "su";
		}
		
		StringBuilder stringBuilder = new StringBuilder();
    	stringBuilder.append(dataUrl);
    	stringBuilder.append("invokeStatistics?version=1&format=xml&bizAppId=");
    	stringBuilder.append(bizAppId);
    	stringBuilder.append("&invokeCate=");
    	stringBuilder.append(invokeCate);
    	stringBuilder.append("&invokeResult=");
    	stringBuilder.append(suc);
		try {
			HttpsURLConnection conn = HttpConnect.getHttps(stringBuilder.toString());
			
			if(conn.getResponseCode() == HttpsURLConnection.HTTP_OK){
				String strInvokeResult = null;
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance(); 
				DocumentBuilder builder = factory.newDocumentBuilder(); 
				
				InputStream is = conn.getInputStream();
				InputStreamReader isr = new InputStreamReader(is);
				// The inner finally closes both streams even when parsing throws; that exception
				// then reaches the outer catch, and the method returns false.
				try {
				InputSource input = new InputSource(isr);									
				Document doc = builder.parse(input);		
				NodeList nodeList = null;
				nodeList = doc.getElementsByTagName("result");
				
				strInvokeResult= nodeList.item(0).getFirstChild().getNodeValue();
				if(strInvokeResult.equals("OK")){
					invok = true;
				}else{
					invok = false;
				}
				} finally {
				if(is != null){
					MapUtils.closeStream(is);
				}
				MapUtils.closeStream(isr);
				}
			}
		} catch (Exception e) {}
		
		return invok;
	}

	/**
	 * Static, so it uses the static dataUrl and MapUtils.mBizAppId rather than any instance state.
	 * The coordinates go in with StringBuilder's default double formatting, and the coordinate
	 * types are fixed to WGS84GEO for both the request and the response.
	 */
	public static void findReverseLabel(final TMapPoint point, final int nReqLevel, final findReverseLabelCallBack callBack){
		
		new Thread() {
			public void run(){
				
				TMapLabelInfo labelInfo = new TMapLabelInfo();
				
				StringBuilder stringBuilder = new StringBuilder();
		    	stringBuilder.append(dataUrl);
		    	stringBuilder.append("geo/reverseLabel?version=" + 1 + "&format=xml"
		    			+ "&reqCoordType=" + "WGS84GEO"
		    			+ "&resCoordType=" + "WGS84GEO"
		    			+ "&bizAppId=" + MapUtils.mBizAppId);
		    	stringBuilder.append("&centerLat=");
		    	stringBuilder.append(point.getLatitude());
		    	stringBuilder.append("&centerLon=");
		    	stringBuilder.append(point.getLongitude());
		    	stringBuilder.append("&reqLevel=");
		    	stringBuilder.append(nReqLevel);
		    	
				try{
					// Any exception, including a failed download or a null document, is swallowed
					// below, and the callback then receives null.
					Document document = HttpConnect.getDocument(HttpConnect.getDownloadFromUrl(stringBuilder.toString()));	
					NodeList nodeList = document.getElementsByTagName("poiInfo");
					
					// Each poiInfo element overwrites the same labelInfo, so the last one wins.
					// With no poiInfo element, the callback receives the fresh TMapLabelInfo,
					// which this loop never touched.
					for (int i=0; i<nodeList.getLength(); i++){
						Element node = (Element)nodeList.item(i);
						labelInfo.id = HttpConnect.getContentFromNode(node, "id");
						labelInfo.labelLat = HttpConnect.getContentFromNode(node, "poiLat");
						labelInfo.labelLon = HttpConnect.getContentFromNode(node, "poiLon");
						labelInfo.labelName = HttpConnect.getContentFromNode(node, "name");
					}
				} catch(Exception e){
					labelInfo = null;
				}
				// Called outside the try, exactly once per run and on the worker thread, so an
				// exception thrown by the callback itself is not caught here.
				callBack.onReverseLabelCallBack(labelInfo);
			}		
		}.start();
	}
	
	/**
	 * 위도,경도를 이용하여 주소 정보를 반환한다. 
	 * 
	 * @param lat	해당 지역의 위도
	 * @param lon	해당 지역의 경도
	 * @return 전체 주소
	 */
	public String convertGpsToAddress(double lat, double lon) throws MalformedURLException, IOException, ParserConfigurationException, FactoryConfigurationError, SAXException {
		// A point outside the open box returns null without any network call. For example, lat
		// 37.5 and lon 127.0 pass, but lat 39.0 fails because the limits are exclusive.
		if (checkBoundary(lat, lon) == false)
			return null;
			
		String fullAddress = null;
		Document document = null;
		// URLEncoder leaves digits, '.', '-' and letters unchanged, so a value such as "37.5" or
		// "1.0E-4" goes into the query exactly as Double.toString produced it.
		String strLat = URLEncoder.encode(Double.toString(lat),"UTF-8");
		String strLon = URLEncoder.encode(Double.toString(lon),"UTF-8");

		// The address type is fixed at A02 here, unlike reverseGeocoding, which takes it from the
		// caller. "convertGpsToAddress" is the label passed on to responseCodeListener.
		document = getDownloadFromUrl(dataUrl + "geo/reversegeocoding?version=1&coordType=WGS84GEO&addressType=A02&format=xml&lat="+strLat+"&lon="+strLon, "convertGpsToAddress");
		if (document != null) {
			NodeList  nodeList = document.getElementsByTagName("addressInfo");
		
			// Later addressInfo elements overwrite earlier ones, so the last fullAddress wins. A
			// missing document or a reply with no addressInfo element returns null.
			for (int i=0; i<nodeList.getLength(); i++) {        		  
				Element node = (Element)nodeList.item(i);
				fullAddress = HttpConnect.getContentFromNode(node, "fullAddress");
			}
		}
		return fullAddress;
	}
	
	/**
	 * 위도,경도에 해당하는 주소를 리스너 형식으로 반환한다. 
	 * 
	 * @param lat	해당 지역의 위도
	 * @param lon	해당 지역의 경도
	 * @param convertGpsToAddressListener	위도/경도에 해당하는 전체 주소를 받는 리스너 
	 */
	public void convertGpsToAddress(final double lat, final double lon, final ConvertGPSToAddressListenerCallback convertGpsToAddressListener) {
		// Same request as the blocking overload, run on a new thread. The listener gets null right
		// away for a point outside the box. Any exception, runtime ones included, is swallowed by
		// the catch below, and the listener is then never called.
		new Thread() {
			public void run(){
				try
				{
					if (checkBoundary(lat, lon) == false){
						convertGpsToAddressListener.onConvertToGPSToAddress(null);
						return;
					}
						
					String fullAddress = null;
					Document document = null;
					String strLat = URLEncoder.encode(Double.toString(lat),"UTF-8");
					String strLon = URLEncoder.encode(Double.toString(lon),"UTF-8");
					document = getDownloadFromUrl(dataUrl + "geo/reversegeocoding?version=1&coordType=WGS84GEO&addressType=A02&format=xml&lat="+strLat+"&lon="+strLon, "convertGpsToAddress");
					if (document != null) {
						NodeList  nodeList = document.getElementsByTagName("addressInfo");
					
						for (int i=0; i<nodeList.getLength(); i++) {        		  
							Element node = (Element)nodeList.item(i);
							fullAddress = HttpConnect.getContentFromNode(node, "fullAddress");
						}
					}

					// null reaches the listener both for a failed download and for a reply with no
					// addressInfo, so a caller cannot tell those cases apart.
					convertGpsToAddressListener.onConvertToGPSToAddress(fullAddress);
				}catch(Exception e){}	
			}		
		}.start();
	}
	
	/**
	 * Compares latitude with the Y limits and longitude with the X limits. For example, lat 32.0
	 * returns false, while lat 32.0001 with lon 124.5 returns true.
	 */
	private boolean checkBoundary(double lat, double lon) {
		if (lat <= Y_MIN || lat >= Y_MAX || lon <= X_MIN || lon >= X_MAX)
			return false;
		return true;
	}
	
	/**
	 * 위도,경도에 해당하는 주소와 법정동코드를 반환한다. 
	 * 
	 * @param lat	해당 지역의 위도
	 * @param lon	해당 지역의 경도
	 * @param sAddressType	주소 타입
	 * @return addressInfo
	 */ 
	public TMapAddressInfo reverseGeocoding(double lat, double lon, String sAddressType) throws MalformedURLException, IOException, ParserConfigurationException, FactoryConfigurationError, SAXException{
		// Returns null for a point outside the box before encoding anything. sAddressType is
		// URL-encoded, so any text may be passed as the address type.
		if(checkBoundary(lat, lon) == false){
			return null;
		}
		TMapAddressInfo addressInfo = new TMapAddressInfo();
		String strLat = URLEncoder.encode(Double.toString(lat),"UTF-8");
		String strLon = URLEncoder.encode(Double.toString(lon),"UTF-8");
		String strAddrType = URLEncoder.encode(sAddressType,"UTF-8");

		Document document = getDownloadFromUrl(dataUrl + "geo/reversegeocoding?version=1&coordType=WGS84GEO&format=xml&lat="+strLat+"&lon="+strLon+"&addressType="+ strAddrType, "reverseGeocoding");
		// A null document gives null. A document with no addressInfo gives a non-null but empty
		// TMapAddressInfo, and with several addressInfo elements the last one fills every field.
		if (document != null) {
			NodeList  nodeList = document.getElementsByTagName("addressInfo");
		
			for (int i=0; i < nodeList.getLength(); i++) {
				Element node = (Element)nodeList.item(i);
				addressInfo.strFullAddress = HttpConnect.getContentFromNode(node, "fullAddress");	// 전체 주소
				addressInfo.strAddressType = HttpConnect.getContentFromNode(node, "addressType"); // 주소 타입
				addressInfo.strCity_do = HttpConnect.getContentFromNode(node, "city_do");	// 시/도
				addressInfo.strGu_gun = HttpConnect.getContentFromNode(node, "gu_gun");		// 구/군
				addressInfo.strLegalDong = HttpConnect.getContentFromNode(node, "legalDong");	// 법정동 
				addressInfo.strLegalDongCode = HttpConnect.getContentFromNode(node, "legalDongCode"); // 법정동 코드 
				addressInfo.strRi = HttpConnect.getContentFromNode(node, "ri");	// 리
				addressInfo.strRoadName = HttpConnect.getContentFromNode(node, "roadName"); // 도로명
				addressInfo.strBuildingIndex = HttpConnect.getContentFromNode(node, "buildingIndex"); // 건물번호
				addressInfo.strBuildingName = HttpConnect.getContentFromNode(node, "buildingName"); // 건물명 
				addressInfo.strMappingDistance = HttpConnect.getContentFromNode(node, "mappingDistance"); // 매칭 거리 
				addressInfo.strRoadCode = HttpConnect.getContentFromNode(node, "roadCode"); // 도로명 코드
				addressInfo.strBunji = HttpConnect.getContentFromNode(node, "bunji"); // 번지 
			}
		} else {
			addressInfo = null;
		}
		return addressInfo;
	}
	
	/**
	 * 위도,경도에 해당하는 주소와 법정동코드를 리스너 형식으로 반환한다. 
	 * 
	 * @param lat	해당 지역의 위도
	 * @param lon	해당 지역의 경도
	 * @param sAddressType	주소 타입
	 * @param addressListener	위도/경도에 해당하는 주소와 법정동코드가 있는 객체를 담는 리스너
	 */
	public void reverseGeocoding(final double lat, final double lon, final String sAddressType, final reverseGeocodingListenerCallback addressListener) {
		// Mirrors the blocking overload on a new thread. RuntimeExceptions are rethrown on the
		// worker thread, where they end it, and checked exceptions are swallowed; in both cases
		// addressListener is not called.
		new Thread() {
			public void run(){
				try
				{
					if(checkBoundary(lat, lon) == false){
						addressListener.onReverseGeocoding(null);
						return;
					}
					
					TMapAddressInfo addressInfo = new TMapAddressInfo();
					String strLat = URLEncoder.encode(Double.toString(lat),"UTF-8");
					String strLon = URLEncoder.encode(Double.toString(lon),"UTF-8");
					String strAddrType = URLEncoder.encode(sAddressType,"UTF-8");

					Document document = getDownloadFromUrl(dataUrl + "geo/reversegeocoding?version=1&coordType=WGS84GEO&format=xml&lat="+strLat+"&lon="+strLon+"&addressType="+ strAddrType, "reverseGeocoding");
					if (document != null) {
						NodeList  nodeList = document.getElementsByTagName("addressInfo");
					
						for (int i=0; i < nodeList.getLength(); i++) {        		  
							Element node = (Element)nodeList.item(i);
							addressInfo.strFullAddress = HttpConnect.getContentFromNode(node, "fullAddress");	// 전체 주소
							addressInfo.strAddressType = HttpConnect.getContentFromNode(node, "addressType"); // 주소 타입
							addressInfo.strCity_do = HttpConnect.getContentFromNode(node, "city_do");	// 시/도
							addressInfo.strGu_gun = HttpConnect.getContentFromNode(node, "gu_gun");	// 구/군
							addressInfo.strLegalDong = HttpConnect.getContentFromNode(node, "legalDong");	// 법정동 이름
							addressInfo.strLegalDongCode = HttpConnect.getContentFromNode(node, "legalDongCode"); // 법정동 코드
							addressInfo.strRi = HttpConnect.getContentFromNode(node, "ri");	// 리
							addressInfo.strRoadName = HttpConnect.getContentFromNode(node, "roadName"); // 도로명
							addressInfo.strBuildingIndex = HttpConnect.getContentFromNode(node, "buildingIndex"); // 건물번호
							addressInfo.strBuildingName = HttpConnect.getContentFromNode(node, "buildingName"); // 건물명
							addressInfo.strMappingDistance = HttpConnect.getContentFromNode(node, "mappingDistance"); // 매칭 거리
							addressInfo.strRoadCode = HttpConnect.getContentFromNode(node, "roadCode"); // 도로명 코드
							addressInfo.strBunji = HttpConnect.getContentFromNode(node, "bunji"); // 번지 
						}
					} else {
						addressInfo = null;
					}

					// Receives null for a point outside the box or a failed download, and an empty
					// TMapAddressInfo when the reply has no addressInfo.
					addressListener.onReverseGeocoding(addressInfo);
				}catch(RuntimeException e){
					throw e;
				}catch(Exception e){}	
			}		
		}.start();
	}
	
	/**
	 * 지명, 건물명, 주소명을 포함한 poi정보를 리스트 형태로 반환한다.
	 * 
	 * @param keyword	사용자 입력 검색 할 단어
	 * @return POI(지명, 건물명, 주소명등을 포함한 Data)가 있는 객체
	 */
	public ArrayList<TMapPOIItem> findAllPOI(String keyword) throws MalformedURLException, IOException, ParserConfigurationException, FactoryConfigurationError, SAXException {
		// Blocking keyword search with no count parameter, so the server decides how many results
		// to return. It returns null both for a failed download and for a reply with no poi
		// element; otherwise the list follows document order.
		ArrayList<TMapPOIItem> tmapPOIItems = new ArrayList<TMapPOIItem>();
		String strKeyword = URLEncoder.encode(keyword,"UTF-8");
		Document document = null;
		// "findAllPOI" is only the label reported to responseCodeListener; it does not change the
		// request.
		document = getDownloadFromUrl(dataUrl + "pois?version=1&searchType=all&resCoordType=WGS84GEO&format=xml&searchKeyword=" + strKeyword, "findAllPOI");
		
		if(document != null){
			NodeList  nodeList = document.getElementsByTagName("poi");
			if(nodeList.getLength() < 1){
				return null;
			}
		
			for (int i=0; i<nodeList.getLength(); i++) {	    
				TMapPOIItem poiItem = new TMapPOIItem();
				Element node = (Element)nodeList.item(i);
				poiItem.id = HttpConnect.getContentFromNode(node, "id");	//POI 정보가 있는 객체의 ID
				poiItem.name = HttpConnect.getContentFromNode(node, "name");	//POI명칭
				poiItem.telNo = HttpConnect.getContentFromNode(node, "telNo");	// POI 전화번호
				poiItem.frontLat = HttpConnect.getContentFromNode(node, "frontLat");	//POI 입구 위도
				poiItem.frontLon = HttpConnect.getContentFromNode(node, "frontLon");	//POI 입구 경도
				poiItem.noorLat = HttpConnect.getContentFromNode(node, "noorLat");	//POI 텍스트 위도
				poiItem.noorLon = HttpConnect.getContentFromNode(node, "noorLon");	//POI 텍스트 경도
				poiItem.upperAddrName = HttpConnect.getContentFromNode(node, "upperAddrName"); 	//POI 주소 상위명
				poiItem.middleAddrName = HttpConnect.getContentFromNode(node, "middleAddrName");	//POI 주소 중위명
				poiItem.lowerAddrName = HttpConnect.getContentFromNode(node, "lowerAddrName");	//POI 주소 하위명
				poiItem.detailAddrName = HttpConnect.getContentFromNode(node, "detailAddrName");	//POI 주소 상세명
				poiItem.firstNo = HttpConnect.getContentFromNode(node, "firstNo");	// 주소 지번의 앞 자리
				poiItem.secondNo = HttpConnect.getContentFromNode(node, "secondNo");	//주소 지번의 뒷자리
				poiItem.upperBizName = HttpConnect.getContentFromNode(node, "upperBizName"); // POI 상위 업종명
				poiItem.middleBizName = HttpConnect.getContentFromNode(node, "middleBizName"); // POI 중위 업종명
				poiItem.lowerBizName = HttpConnect.getContentFromNode(node, "lowerBizName"); // POI 하위 업종명
				poiItem.rpFlag = HttpConnect.getContentFromNode(node, "rpFlag"); // 대표 POI 여부
				poiItem.parkFlag = HttpConnect.getContentFromNode(node, "parkFlag"); // POI 주차장 여부
				poiItem.detailInfoFlag = HttpConnect.getContentFromNode(node, "detailInfoFlag"); // POI 상세정보 여부
				poiItem.desc = HttpConnect.getContentFromNode(node, "desc"); // POI 정보에 대한 설명
				poiItem.distance = HttpConnect.getContentFromNode(node, "distance"); // POI 검색 위치에서 해당 POI까지의 거리
				poiItem.radius = HttpConnect.getContentFromNode(node, "radius");	// 검색반경 
				
				tmapPOIItems.add(poiItem);
			}
		}else{
			tmapPOIItems = null;
		}
		
		return tmapPOIItems;
	}
	
	/**
	 * 지명, 건물명, 주소명을 포함한 poi정보를 리스트 형태로 반환한다.
	 * count 설정에 따라 검색 결과 개수를 제한할수 있다. 
	 * 
	 * @param keyword	사용자 입력 검색 할 단어
	 * @param count		요청 결과 ITEM 수
	 * @return POI(지명, 건물명, 주소명등을 포함한 Data)가 있는 객체
	 */
	public ArrayList<TMapPOIItem> findAllPOI(String keyword, int count) throws MalformedURLException, IOException, ParserConfigurationException, FactoryConfigurationError, SAXException {

		ArrayList<TMapPOIItem> tmapPOIItems = new ArrayList<TMapPOIItem>();
		String strKeyword = URLEncoder.encode(keyword,"UTF-8");
		Document document = null;
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(dataUrl);
		stringBuilder.append("pois?version=1&searchType=all&resCoordType=WGS84GEO&format=xml");
		stringBuilder.append("&searchKeyword=");
		stringBuilder.append(strKeyword);
		// Clamps the requested size: 0 or below becomes 20 and above 200 becomes 200. For example,
		// -5 sends count=20, 1000 sends count=200 and 50 is sent as is.
		if(count <= 0)
			count = 20;
		else if(count > 200)
			count = 200;
		stringBuilder.append("&count=");
		stringBuilder.append(count);											
		document = getDownloadFromUrl(stringBuilder.toString(), "findAllPOI");
	
		// Unlike the single-argument overload, a failed download and a reply with no poi both
		// return an empty list here, never null.
		if(document !=null){
			NodeList  nodeList = document.getElementsByTagName("poi");
		
			for (int i=0; i<nodeList.getLength(); i++) {	    
				TMapPOIItem poiItem = new TMapPOIItem();
				Element node = (Element)nodeList.item(i);
				poiItem.id = HttpConnect.getContentFromNode(node, "id");	//POI 정보가 있는 객체의 ID
				poiItem.name = HttpConnect.getContentFromNode(node, "name");	//POI명칭
				poiItem.telNo = HttpConnect.getContentFromNode(node, "telNo");	// POI 전화번호
				poiItem.frontLat = HttpConnect.getContentFromNode(node, "frontLat");	//POI 입구 위도
				poiItem.frontLon = HttpConnect.getContentFromNode(node, "frontLon");	//POI 입구 경도
				poiItem.noorLat = HttpConnect.getContentFromNode(node, "noorLat");	//POI 텍스트 위도
				poiItem.noorLon = HttpConnect.getContentFromNode(node, "noorLon");	//POI 텍스트 경도
				poiItem.upperAddrName = HttpConnect.getContentFromNode(node, "upperAddrName"); 	//POI 주소 상위명
				poiItem.middleAddrName = HttpConnect.getContentFromNode(node, "middleAddrName");	//POI 주소 중위명
				poiItem.lowerAddrName = HttpConnect.getContentFromNode(node, "lowerAddrName");	//POI 주소 하위명
				poiItem.detailAddrName = HttpConnect.getContentFromNode(node, "detailAddrName");	//POI 주소 상세명
				poiItem.firstNo = HttpConnect.getContentFromNode(node, "firstNo");	// 주소 지번의 앞 자리
				poiItem.secondNo = HttpConnect.getContentFromNode(node, "secondNo");	//주소 지번의 뒷자리
				poiItem.upperBizName = HttpConnect.getContentFromNode(node, "upperBizName"); // POI 상위 업종명
				poiItem.middleBizName = HttpConnect.getContentFromNode(node, "middleBizName"); // POI 중위 업종명
				poiItem.lowerBizName = HttpConnect.getContentFromNode(node, "lowerBizName"); // POI 하위 업종명
				poiItem.rpFlag = HttpConnect.getContentFromNode(node, "rpFlag"); // 대표 POI 여부
				poiItem.parkFlag = HttpConnect.getContentFromNode(node, "parkFlag"); // POI 주차장 여부
				poiItem.detailInfoFlag = HttpConnect.getContentFromNode(node, "detailInfoFlag"); // POI 상세정보 여부
				poiItem.desc = HttpConnect.getContentFromNode(node, "desc"); // POI 정보에 대한 설명
				poiItem.distance = HttpConnect.getContentFromNode(node, "distance"); // POI 검색 위치에서 해당 POI까지의 거리
				poiItem.radius = HttpConnect.getContentFromNode(node, "radius");	// 검색반경 
				
				tmapPOIItems.add(poiItem);
			}
		}
		
		return tmapPOIItems;
	}
	
	/**
	 * 지명, 건물명, 주소명을 포함한 poi정보를 리스너 형태로 반환한다.
	 * 
	 * @param keyword	사용자 입력 검색 할 단어
	 * @param findAllPoiListener	POI(지명, 건물명, 주소명등을 포함한 Data)가 있는 객체를 담는 리스너
	 */
	public void findAllPOI(final String keyword, final FindAllPOIListenerCallback findAllPoiListener) {
		
		// Async keyword search without a count. The listener receives an empty list for a failed
		// download or no matches, and never null.
		new Thread() { 
			public void run(){
				try
				{
					ArrayList<TMapPOIItem> tmapPOIItems = new ArrayList<TMapPOIItem>();
					String strKeyword = URLEncoder.encode(keyword,"UTF-8");
					Document document = getDownloadFromUrl(dataUrl + "pois?version=1&searchType=all&resCoordType=WGS84GEO&format=xml&searchKeyword=" + strKeyword, "findAllPOI");
					if(document != null){
						NodeList  nodeList = document.getElementsByTagName("poi");
					
						for (int i=0; i<nodeList.getLength(); i++) {	    
							TMapPOIItem poiItem = new TMapPOIItem();
							Element node = (Element)nodeList.item(i);
							poiItem.id = HttpConnect.getContentFromNode(node, "id");
							poiItem.name = HttpConnect.getContentFromNode(node, "name");
							poiItem.telNo = HttpConnect.getContentFromNode(node, "telNo");
							poiItem.frontLat = HttpConnect.getContentFromNode(node, "frontLat");
							poiItem.frontLon = HttpConnect.getContentFromNode(node, "frontLon");
							poiItem.noorLat = HttpConnect.getContentFromNode(node, "noorLat");
							poiItem.noorLon = HttpConnect.getContentFromNode(node, "noorLon");
							poiItem.upperAddrName = HttpConnect.getContentFromNode(node, "upperAddrName"); 
							poiItem.middleAddrName = HttpConnect.getContentFromNode(node, "middleAddrName");
							poiItem.lowerAddrName = HttpConnect.getContentFromNode(node, "lowerAddrName");
							poiItem.detailAddrName = HttpConnect.getContentFromNode(node, "detailAddrName");
							poiItem.firstNo = HttpConnect.getContentFromNode(node, "firstNo");
							poiItem.secondNo = HttpConnect.getContentFromNode(node, "secondNo");
							poiItem.upperBizName = HttpConnect.getContentFromNode(node, "upperBizName"); 
							poiItem.middleBizName = HttpConnect.getContentFromNode(node, "middleBizName"); 
							poiItem.lowerBizName = HttpConnect.getContentFromNode(node, "lowerBizName"); 
							poiItem.rpFlag = HttpConnect.getContentFromNode(node, "rpFlag"); 
							poiItem.parkFlag = HttpConnect.getContentFromNode(node, "parkFlag"); 
							poiItem.detailInfoFlag = HttpConnect.getContentFromNode(node, "detailInfoFlag"); 
							poiItem.desc = HttpConnect.getContentFromNode(node, "desc"); 
							poiItem.distance = HttpConnect.getContentFromNode(node, "distance"); 
							poiItem.radius = HttpConnect.getContentFromNode(node, "radius");
							
							tmapPOIItems.add(poiItem);
						}
					}
					
					findAllPoiListener.onFindAllPOI(tmapPOIItems);
				}catch(RuntimeException e){
					// Rethrowing sends runtime failures to the worker thread's uncaught-exception
					// handling. The checked exceptions caught after this one end the thread
					// silently, without calling the listener.
					throw e;
				}catch(Exception e){}	
			}
		}.start();
	}
	
	/**
	 * 지명, 건물명, 주소명을 포함한 poi정보를 리스너 형태로 반환한다.
	 * count 설정에 따라 검색 결과 개수를 제한할수 있다. 
	 * 
	 * @param data	사용자 입력 검색 할 단어
	 * @param nSearchCount	요청 결과 ITEM 수
	 * @param findAllPoiListener	POI(지명, 건물명, 주소명등을 포함한 Data)가 있는 객체를 담는 리스너
	 */
	public void findAllPOI(final String data, final int nSearchCount, final FindAllPOIListenerCallback findAllPoiListener) {
		
		new Thread() { 
			public void run(){
				try
				{
					ArrayList<TMapPOIItem> tmapPOIItems = new ArrayList<TMapPOIItem>();
					String strKeyword = URLEncoder.encode(data,"UTF-8");
					Document document = null;
			        StringBuilder stringBuilder = new StringBuilder();
			    	stringBuilder.append(dataUrl);
			    	stringBuilder.append("pois?version=1&searchType=all&resCoordType=WGS84GEO&format=xml");
			    	stringBuilder.append("&searchKeyword=");
			    	stringBuilder.append(strKeyword);
			    	// Same clamp as the blocking overload, written as three branches: 0 or below
			    	// sends 20, above 200 sends 200, and anything else is sent unchanged.
			    	if(nSearchCount <= 0){
			    		stringBuilder.append("&count=");
			    		stringBuilder.append(20);
			    	}
					else if(nSearchCount > 200){
			    		stringBuilder.append("&count=");
			    		stringBuilder.append(200);
			    	}
			    	else{
			    		stringBuilder.append("&count=");
			    		stringBuilder.append(nSearchCount);											
			    	}
			    	
			    	document = getDownloadFromUrl(stringBuilder.toString(), "findAllPOI");
					if(document != null){
						NodeList  nodeList = document.getElementsByTagName("poi");
					
						for (int i=0; i<nodeList.getLength(); i++) {	    
							TMapPOIItem poiItem = new TMapPOIItem();
							Element node = (Element)nodeList.item(i);
							poiItem.id = HttpConnect.getContentFromNode(node, "id");	//POI 정보가 있는 객체의 ID
							poiItem.name = HttpConnect.getContentFromNode(node, "name");	//POI명칭
							poiItem.telNo = HttpConnect.getContentFromNode(node, "telNo");	// POI 전화번호
							poiItem.frontLat = HttpConnect.getContentFromNode(node, "frontLat");	//POI 입구 위도
							poiItem.frontLon = HttpConnect.getContentFromNode(node, "frontLon");	//POI 입구 경도
							poiItem.noorLat = HttpConnect.getContentFromNode(node, "noorLat");	//POI 텍스트 위도
							poiItem.noorLon = HttpConnect.getContentFromNode(node, "noorLon");	//POI 텍스트 경도
							poiItem.upperAddrName = HttpConnect.getContentFromNode(node, "upperAddrName"); 	//POI 주소 상위명
							poiItem.middleAddrName = HttpConnect.getContentFromNode(node, "middleAddrName");	//POI 주소 중위명
							poiItem.lowerAddrName = HttpConnect.getContentFromNode(node, "lowerAddrName");	//POI 주소 하위명
							poiItem.detailAddrName = HttpConnect.getContentFromNode(node, "detailAddrName");	//POI 주소 상세명
							poiItem.firstNo = HttpConnect.getContentFromNode(node, "firstNo");	// 주소 지번의 앞 자리
							poiItem.secondNo = HttpConnect.getContentFromNode(node, "secondNo");	//주소 지번의 뒷자리
							poiItem.upperBizName = HttpConnect.getContentFromNode(node, "upperBizName"); // POI 상위 업종명
							poiItem.middleBizName = HttpConnect.getContentFromNode(node, "middleBizName"); // POI 중위 업종명
							poiItem.lowerBizName = HttpConnect.getContentFromNode(node, "lowerBizName"); // POI 하위 업종명
							poiItem.rpFlag = HttpConnect.getContentFromNode(node, "rpFlag"); // 대표 POI 여부
							poiItem.parkFlag = HttpConnect.getContentFromNode(node, "parkFlag"); // POI 주차장 여부
							poiItem.detailInfoFlag = HttpConnect.getContentFromNode(node, "detailInfoFlag"); // POI 상세정보 여부
							poiItem.desc = HttpConnect.getContentFromNode(node, "desc"); // POI 정보에 대한 설명
							poiItem.distance = HttpConnect.getContentFromNode(node, "distance"); // POI 검색 위치에서 해당 POI까지의 거리
							poiItem.radius = HttpConnect.getContentFromNode(node, "radius");	// 검색반경 
							
							tmapPOIItems.add(poiItem);						
						}
					}		
					// Receives a non-null list even when the download failed, since tmapPOIItems
					// is never set to null in this method.
					findAllPoiListener.onFindAllPOI(tmapPOIItems);
				}catch(RuntimeException e){
					throw e;
				}catch(Exception e){}	
			}
		}.start();
	}
	
	/**
	 * 입력된 주소명에 맞는 poi정보를 리스트 형태로 반환한다.
	 * 
	 * @param keyword	사용자 입력 검색 할 단어
	 * @return POI(주소명으로 검색 된 POI Data)가 있는 객체
	 */
	
	public ArrayList<TMapPOIItem> findAddressPOI(String keyword) throws MalformedURLException, IOException, ParserConfigurationException, FactoryConfigurationError, SAXException {
		// Sends the same pois query with searchType=all that findAllPOI sends; only the label
		// "findAddressPOI" given to responseCodeListener differs. Both a failed download and zero
		// matches return null.
		ArrayList<TMapPOIItem> tmapPOIItems = new ArrayList<TMapPOIItem>();
		String strKeyword = URLEncoder.encode(keyword, "UTF-8");
		Document document = null;

		document = getDownloadFromUrl(dataUrl + "pois?version=1&searchType=all&resCoordType=WGS84GEO&format=xml&searchKeyword=" + strKeyword, "findAddressPOI");
		if(document != null){
			NodeList  nodeList = document.getElementsByTagName("poi");
			if(nodeList.getLength() < 1){
				return null;
			}

			for (int i=0; i<nodeList.getLength(); i++) {	    
				TMapPOIItem poiItem = new TMapPOIItem();
				Element node = (Element)nodeList.item(i);
				poiItem.id = HttpConnect.getContentFromNode(node, "id");	//POI 정보가 있는 객체의 ID
				poiItem.name = HttpConnect.getContentFromNode(node, "name");	//POI명칭
				poiItem.telNo = HttpConnect.getContentFromNode(node, "telNo");	// POI 전화번호
				poiItem.frontLat = HttpConnect.getContentFromNode(node, "frontLat");	//POI 입구 위도
				poiItem.frontLon = HttpConnect.getContentFromNode(node, "frontLon");	//POI 입구 경도
				poiItem.noorLat = HttpConnect.getContentFromNode(node, "noorLat");	//POI 텍스트 위도
				poiItem.noorLon = HttpConnect.getContentFromNode(node, "noorLon");	//POI 텍스트 경도
				poiItem.upperAddrName = HttpConnect.getContentFromNode(node, "upperAddrName"); 	//POI 주소 상위명
				poiItem.middleAddrName = HttpConnect.getContentFromNode(node, "middleAddrName");	//POI 주소 중위명
				poiItem.lowerAddrName = HttpConnect.getContentFromNode(node, "lowerAddrName");	//POI 주소 하위명
				poiItem.detailAddrName = HttpConnect.getContentFromNode(node, "detailAddrName");	//POI 주소 상세명
				poiItem.firstNo = HttpConnect.getContentFromNode(node, "firstNo");	// 주소 지번의 앞 자리
				poiItem.secondNo = HttpConnect.getContentFromNode(node, "secondNo");	//주소 지번의 뒷자리
				poiItem.upperBizName = HttpConnect.getContentFromNode(node, "upperBizName"); // POI 상위 업종명
				poiItem.middleBizName = HttpConnect.getContentFromNode(node, "middleBizName"); // POI 중위 업종명
				poiItem.lowerBizName = HttpConnect.getContentFromNode(node, "lowerBizName"); // POI 하위 업종명
				poiItem.rpFlag = HttpConnect.getContentFromNode(node, "rpFlag"); // 대표 POI 여부
				poiItem.parkFlag = HttpConnect.getContentFromNode(node, "parkFlag"); // POI 주차장 여부
				poiItem.detailInfoFlag = HttpConnect.getContentFromNode(node, "detailInfoFlag"); // POI 상세정보 여부
				poiItem.desc = HttpConnect.getContentFromNode(node, "desc"); // POI 정보에 대한 설명
				poiItem.distance = HttpConnect.getContentFromNode(node, "distance"); // POI 검색 위치에서 해당 POI까지의 거리
				poiItem.radius = HttpConnect.getContentFromNode(node, "radius");	// 검색반경 

				tmapPOIItems.add(poiItem);
			}
		}else{
			tmapPOIItems = null;
		}
		
		return tmapPOIItems;
	}
	
	/**
	 * 입력된 주소명에 맞는 poi정보를 리스트 형태로 반환한다.
	 * count 설정에 따라 검색 결과 개수를 제한할수 있다. 
	 * 
	 * @param keyword	사용자 입력 검색 할 단어
	 * @param count	요청 결과 ITEM 수
	 * @return POI(주소명으로 검색 된 POI Data)가 있는 객체
	 */
	public ArrayList<TMapPOIItem> findAddressPOI(String keyword, int count) throws MalformedURLException, IOException, ParserConfigurationException, FactoryConfigurationError, SAXException {

		// Same count clamp as findAllPOI: 0 or below becomes 20, above 200 becomes 200, and 1
		// through 200 pass unchanged.
		ArrayList<TMapPOIItem> tmapPOIItems = new ArrayList<TMapPOIItem>();
		String strKeyword = URLEncoder.encode(keyword,"UTF-8");
		Document document = null;
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(dataUrl);
		stringBuilder.append("pois?version=1&searchType=all&resCoordType=WGS84GEO&format=xml");
		stringBuilder.append("&searchKeyword=");
		stringBuilder.append(strKeyword);
		if(count <= 0)
			count = 20;
		else if(count > 200)
			count = 200;
		stringBuilder.append("&count=");
		stringBuilder.append(count);											
		document = getDownloadFromUrl(stringBuilder.toString(), "findAddressPOI");
		// Both a failed download and zero matches return null here, unlike the counted findAllPOI,
		// which returns an empty list for both.
		if(document !=null){
			NodeList  nodeList = document.getElementsByTagName("poi");
			if(nodeList.getLength() < 1){
				return null;
			}

			for (int i=0; i<nodeList.getLength(); i++) {	    
				TMapPOIItem poiItem = new TMapPOIItem();
				Element node = (Element)nodeList.item(i);
				poiItem.id = HttpConnect.getContentFromNode(node, "id");	//POI 정보가 있는 객체의 ID
				poiItem.name = HttpConnect.getContentFromNode(node, "name");	//POI명칭
				poiItem.telNo = HttpConnect.getContentFromNode(node, "telNo");	// POI 전화번호
				poiItem.frontLat = HttpConnect.getContentFromNode(node, "frontLat");	//POI 입구 위도
				poiItem.frontLon = HttpConnect.getContentFromNode(node, "frontLon");	//POI 입구 경도
				poiItem.noorLat = HttpConnect.getContentFromNode(node, "noorLat");	//POI 텍스트 위도
				poiItem.noorLon = HttpConnect.getContentFromNode(node, "noorLon");	//POI 텍스트 경도
				poiItem.upperAddrName = HttpConnect.getContentFromNode(node, "upperAddrName"); 	//POI 주소 상위명
				poiItem.middleAddrName = HttpConnect.getContentFromNode(node, "middleAddrName");	//POI 주소 중위명
				poiItem.lowerAddrName = HttpConnect.getContentFromNode(node, "lowerAddrName");	//POI 주소 하위명
				poiItem.detailAddrName = HttpConnect.getContentFromNode(node, "detailAddrName");	//POI 주소 상세명
				poiItem.firstNo = HttpConnect.getContentFromNode(node, "firstNo");	// 주소 지번의 앞 자리
				poiItem.secondNo = HttpConnect.getContentFromNode(node, "secondNo");	//주소 지번의 뒷자리
				poiItem.upperBizName = HttpConnect.getContentFromNode(node, "upperBizName"); // POI 상위 업종명
				poiItem.middleBizName = HttpConnect.getContentFromNode(node, "middleBizName"); // POI 중위 업종명
				poiItem.lowerBizName = HttpConnect.getContentFromNode(node, "lowerBizName"); // POI 하위 업종명
				poiItem.rpFlag = HttpConnect.getContentFromNode(node, "rpFlag"); // 대표 POI 여부
				poiItem.parkFlag = HttpConnect.getContentFromNode(node, "parkFlag"); // POI 주차장 여부
				poiItem.detailInfoFlag = HttpConnect.getContentFromNode(node, "detailInfoFlag"); // POI 상세정보 여부
				poiItem.desc = HttpConnect.getContentFromNode(node, "desc"); // POI 정보에 대한 설명
				poiItem.distance = HttpConnect.getContentFromNode(node, "distance"); // POI 검색 위치에서 해당 POI까지의 거리
				poiItem.radius = HttpConnect.getContentFromNode(node, "radius");	// 검색반경 
				tmapPOIItems.add(poiItem);
			}
		}else{
			tmapPOIItems = null;
		}
		
		return tmapPOIItems;
	}
	
	/**
	 * 입력된 주소명에 맞는 poi정보를 리스너 형태로 반환한다.
	 * 
	 * @param keyword	사용자 입력 검색 할 단어
	 * @param findAddressPOIListener	POI(주소명으로 검색 된 POI Data)가 있는 객체를 담는 리스너
	 */
	public void findAddressPOI(final String keyword, final FindAddressPOIListenerCallback findAddressPOIListener) {
		
		// Async form of findAddressPOI. The listener gets null when the download failed and an
		// empty list when the reply has no poi element.
		new Thread() { 
			public void run(){
				try
				{		
					ArrayList<TMapPOIItem> tmapPOIItems = new ArrayList<TMapPOIItem>();
					String strKeyword = URLEncoder.encode(keyword, "UTF-8");
					Document document = getDownloadFromUrl(dataUrl + "pois?version=1&searchType=all&resCoordType=WGS84GEO&format=xml&searchKeyword=" + strKeyword, "findAddressPOI");

					if(document != null){
						NodeList  nodeList = document.getElementsByTagName("poi");

						for (int i=0; i<nodeList.getLength(); i++) {	    
							TMapPOIItem poiItem = new TMapPOIItem();
							Element node = (Element)nodeList.item(i);
							poiItem.id = HttpConnect.getContentFromNode(node, "id");
							poiItem.name = HttpConnect.getContentFromNode(node, "name");
							poiItem.telNo = HttpConnect.getContentFromNode(node, "telNo");
							poiItem.frontLat = HttpConnect.getContentFromNode(node, "frontLat");
							poiItem.frontLon = HttpConnect.getContentFromNode(node, "frontLon");
							poiItem.noorLat = HttpConnect.getContentFromNode(node, "noorLat");
							poiItem.noorLon = HttpConnect.getContentFromNode(node, "noorLon");
							poiItem.upperAddrName = HttpConnect.getContentFromNode(node, "upperAddrName"); 
							poiItem.middleAddrName = HttpConnect.getContentFromNode(node, "middleAddrName");
							poiItem.lowerAddrName = HttpConnect.getContentFromNode(node, "lowerAddrName");
							poiItem.detailAddrName = HttpConnect.getContentFromNode(node, "detailAddrName");
							poiItem.firstNo = HttpConnect.getContentFromNode(node, "firstNo");
							poiItem.secondNo = HttpConnect.getContentFromNode(node, "secondNo");
							poiItem.upperBizName = HttpConnect.getContentFromNode(node, "upperBizName"); 
							poiItem.middleBizName = HttpConnect.getContentFromNode(node, "middleBizName"); 
							poiItem.lowerBizName = HttpConnect.getContentFromNode(node, "lowerBizName"); 
							poiItem.rpFlag = HttpConnect.getContentFromNode(node, "rpFlag"); 
							poiItem.parkFlag = HttpConnect.getContentFromNode(node, "parkFlag"); 
							poiItem.detailInfoFlag = HttpConnect.getContentFromNode(node, "detailInfoFlag");
							poiItem.desc = HttpConnect.getContentFromNode(node, "desc");
							poiItem.distance = HttpConnect.getContentFromNode(node, "distance");
							poiItem.radius = HttpConnect.getContentFromNode(node, "radius");
							
							tmapPOIItems.add(poiItem);
						}
					}else{
						tmapPOIItems = null;
					}
					
					findAddressPOIListener.onFindAddressPOI(tmapPOIItems);
				}catch(RuntimeException e){
					throw e;
				}catch(Exception e){}	
			}
		}.start();
	}
	
	/**
	 * 입력된 주소명에 맞는 poi정보를 리스너 형태로 반환한다.
	 * count 설정에 따라 검색 결과 개수를 제한할수 있다. 
	 * 
	 * @param data	사용자 입력 검색 할 단어
	 * @param nSearchCount	요청 결과 ITEM 수
	 * @param findAddressPOIListener	POI(주소명으로 검색 된 POI Data)가 있는 객체를 담는 리스너
	 */
	public void findAddressPOI(final String data, final int nSearchCount, final FindAddressPOIListenerCallback findAddressPOIListener) {
		
		// Counted async form. The count is clamped to 20 when 0 or below and to 200 when above
		// 200, and null reaches the listener for a failed download.
		new Thread() { 
			public void run(){
				try
				{
					ArrayList<TMapPOIItem> tmapPOIItems = new ArrayList<TMapPOIItem>();
					String strKeyword = URLEncoder.encode(data, "UTF-8");
					Document document = null;
			        StringBuilder stringBuilder = new StringBuilder();
			    	stringBuilder.append(dataUrl);
			    	stringBuilder.append("pois?version=1&searchType=all&resCoordType=WGS84GEO&format=xml");
			    	stringBuilder.append("&searchKeyword=");
			    	stringBuilder.append(strKeyword);
			    	if(nSearchCount <= 0){
			    		stringBuilder.append("&count=");
			    		stringBuilder.append(20);
			    	}
					else if(nSearchCount > 200){
						stringBuilder.append("&count=");
			    		stringBuilder.append(200);
			    	}
			    	else{
			    		stringBuilder.append("&count=");
			    		stringBuilder.append(nSearchCount);											
			    	}
			    	document = getDownloadFromUrl(stringBuilder.toString(), "findAddressPOI");
					if(document != null){
						NodeList  nodeList = document.getElementsByTagName("poi");

						for (int i=0; i<nodeList.getLength(); i++) {	    
							TMapPOIItem poiItem = new TMapPOIItem();
							Element node = (Element)nodeList.item(i);
							poiItem.id = HttpConnect.getContentFromNode(node, "id");	//POI 정보가 있는 객체의 ID
							poiItem.name = HttpConnect.getContentFromNode(node, "name");	//POI명칭
							poiItem.telNo = HttpConnect.getContentFromNode(node, "telNo");	// POI 전화번호
							poiItem.frontLat = HttpConnect.getContentFromNode(node, "frontLat");	//POI 입구 위도
							poiItem.frontLon = HttpConnect.getContentFromNode(node, "frontLon");	//POI 입구 경도
							poiItem.noorLat = HttpConnect.getContentFromNode(node, "noorLat");	//POI 텍스트 위도
							poiItem.noorLon = HttpConnect.getContentFromNode(node, "noorLon");	//POI 텍스트 경도
							poiItem.upperAddrName = HttpConnect.getContentFromNode(node, "upperAddrName"); 	//POI 주소 상위명
							poiItem.middleAddrName = HttpConnect.getContentFromNode(node, "middleAddrName");	//POI 주소 중위명
							poiItem.lowerAddrName = HttpConnect.getContentFromNode(node, "lowerAddrName");	//POI 주소 하위명
							poiItem.detailAddrName = HttpConnect.getContentFromNode(node, "detailAddrName");	//POI 주소 상세명
							poiItem.firstNo = HttpConnect.getContentFromNode(node, "firstNo");	// 주소 지번의 앞 자리
							poiItem.secondNo = HttpConnect.getContentFromNode(node, "secondNo");	//주소 지번의 뒷자리
							poiItem.upperBizName = HttpConnect.getContentFromNode(node, "upperBizName"); // POI 상위 업종명
							poiItem.middleBizName = HttpConnect.getContentFromNode(node, "middleBizName"); // POI 중위 업종명
							poiItem.lowerBizName = HttpConnect.getContentFromNode(node, "lowerBizName"); // POI 하위 업종명
							poiItem.rpFlag = HttpConnect.getContentFromNode(node, "rpFlag"); // 대표 POI 여부
							poiItem.parkFlag = HttpConnect.getContentFromNode(node, "parkFlag"); // POI 주차장 여부
							poiItem.detailInfoFlag = HttpConnect.getContentFromNode(node, "detailInfoFlag"); // POI 상세정보 여부
							poiItem.desc = HttpConnect.getContentFromNode(node, "desc"); // POI 정보에 대한 설명
							poiItem.distance = HttpConnect.getContentFromNode(node, "distance"); // POI 검색 위치에서 해당 POI까지의 거리
							poiItem.radius = HttpConnect.getContentFromNode(node, "radius");	// 검색반경 
							tmapPOIItems.add(poiItem);
						}
					}else{
						tmapPOIItems = null;
					}
					
					findAddressPOIListener.onFindAddressPOI(tmapPOIItems);
				}catch(RuntimeException e){
					throw e;
				}catch(Exception e){}	
			}
		}.start();
	}
	
	/**
	 * 입력된 지명, 건물명에 맞는 poi정보를 리스트 형태로 반환한다.
	 * 
	 * @param keyword	사용자 입력 검색 할 단어
	 * @return POI(지명, 건물명으로 검색 된 POI Data)가 있는 객체
	 */
	public ArrayList<TMapPOIItem> findTitlePOI(String keyword) throws MalformedURLException, IOException, ParserConfigurationException, FactoryConfigurationError, SAXException {
		// Again the searchType=all pois query, labelled "findTitlePOI". A failed download returns
		// null, while a reply with no poi returns an empty list, since there is no zero-length
		// check.
		ArrayList<TMapPOIItem> tmapPOIItems = new ArrayList<TMapPOIItem>();
		String strKeyword = URLEncoder.encode(keyword, "UTF-8");
		Document document = getDownloadFromUrl(dataUrl + "pois?version=1&searchType=all&resCoordType=WGS84GEO&format=xml&searchKeyword=" + strKeyword, "findTitlePOI");
		
		if(document != null){
			NodeList  nodeList = document.getElementsByTagName("poi");
			for (int i=0; i<nodeList.getLength(); i++) {	    
				TMapPOIItem poiItem = new TMapPOIItem();
				Element node = (Element)nodeList.item(i);
				
				poiItem.id = HttpConnect.getContentFromNode(node, "id");	//POI 정보가 있는 객체의 ID
				poiItem.name = HttpConnect.getContentFromNode(node, "name");	//POI명칭
				poiItem.telNo = HttpConnect.getContentFromNode(node, "telNo");	// POI 전화번호
				poiItem.frontLat = HttpConnect.getContentFromNode(node, "frontLat");	//POI 입구 위도
				poiItem.frontLon = HttpConnect.getContentFromNode(node, "frontLon");	//POI 입구 경도
				poiItem.noorLat = HttpConnect.getContentFromNode(node, "noorLat");	//POI 텍스트 위도
				poiItem.noorLon = HttpConnect.getContentFromNode(node, "noorLon");	//POI 텍스트 경도
				poiItem.upperAddrName = HttpConnect.getContentFromNode(node, "upperAddrName"); 	//POI 주소 상위명
				poiItem.middleAddrName = HttpConnect.getContentFromNode(node, "middleAddrName");	//POI 주소 중위명
				poiItem.lowerAddrName = HttpConnect.getContentFromNode(node, "lowerAddrName");	//POI 주소 하위명
				poiItem.detailAddrName = HttpConnect.getContentFromNode(node, "detailAddrName");	//POI 주소 상세명
				poiItem.firstNo = HttpConnect.getContentFromNode(node, "firstNo");	// 주소 지번의 앞 자리
				poiItem.secondNo = HttpConnect.getContentFromNode(node, "secondNo");	//주소 지번의 뒷자리
				poiItem.upperBizName = HttpConnect.getContentFromNode(node, "upperBizName"); // POI 상위 업종명
				poiItem.middleBizName = HttpConnect.getContentFromNode(node, "middleBizName"); // POI 중위 업종명
				poiItem.lowerBizName = HttpConnect.getContentFromNode(node, "lowerBizName"); // POI 하위 업종명
				poiItem.rpFlag = HttpConnect.getContentFromNode(node, "rpFlag"); // 대표 POI 여부
				poiItem.parkFlag = HttpConnect.getContentFromNode(node, "parkFlag"); // POI 주차장 여부
				poiItem.detailInfoFlag = HttpConnect.getContentFromNode(node, "detailInfoFlag"); // POI 상세정보 여부
				poiItem.desc = HttpConnect.getContentFromNode(node, "desc"); // POI 정보에 대한 설명
				poiItem.distance = HttpConnect.getContentFromNode(node, "distance"); // POI 검색 위치에서 해당 POI까지의 거리
				poiItem.radius = HttpConnect.getContentFromNode(node, "radius");	// 검색반경 

				tmapPOIItems.add(poiItem);
			}
		}else{
			tmapPOIItems = null;
		}
		
		return tmapPOIItems;
	}
	
	/**
	 * 입력된 지명, 건물명에 맞는 poi정보를 리스트 형태로 반환한다.
	 * count 설정에 따라 검색 결과 개수를 제한할수 있다. 
	 * 
	 * @param keyword	사용자 입력 검색 할 단어
	 * @param count	요청 결과 ITEM 수
	 * @return POI(지명, 건물명으로 검색 된 POI Data)가 있는 객체
	 */
	public ArrayList<TMapPOIItem> findTitlePOI(String keyword, int count) throws MalformedURLException, IOException, ParserConfigurationException, FactoryConfigurationError, SAXException {
		// Counted blocking form. The count is clamped 0 or below to 20 and above 200 to 200, a
		// failed download returns null, and zero matches return an empty list.
		ArrayList<TMapPOIItem> tmapPOIItems = new ArrayList<TMapPOIItem>();
		String strKeyword = URLEncoder.encode(keyword, "UTF-8");
		Document document=null;

		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(dataUrl);
		stringBuilder.append("pois?version=1&searchType=all&resCoordType=WGS84GEO&format=xml");
		stringBuilder.append("&searchKeyword=");
		stringBuilder.append(strKeyword);
		if(count <= 0)
			count = 20;
		else if(count > 200)
			count = 200;
		stringBuilder.append("&count=");
		stringBuilder.append(count);											
		document = getDownloadFromUrl(stringBuilder.toString(), "findTitlePOI");
		if(document != null){
			NodeList  nodeList = document.getElementsByTagName("poi");
			for (int i=0; i<nodeList.getLength(); i++) {	    
				TMapPOIItem poiItem = new TMapPOIItem();
				Element node = (Element)nodeList.item(i);
				
				poiItem.id = HttpConnect.getContentFromNode(node, "id");	//POI 정보가 있는 객체의 ID
				poiItem.name = HttpConnect.getContentFromNode(node, "name");	//POI명칭
				poiItem.telNo = HttpConnect.getContentFromNode(node, "telNo");	// POI 전화번호
				poiItem.frontLat = HttpConnect.getContentFromNode(node, "frontLat");	//POI 입구 위도
				poiItem.frontLon = HttpConnect.getContentFromNode(node, "frontLon");	//POI 입구 경도
				poiItem.noorLat = HttpConnect.getContentFromNode(node, "noorLat");	//POI 텍스트 위도
				poiItem.noorLon = HttpConnect.getContentFromNode(node, "noorLon");	//POI 텍스트 경도
				poiItem.upperAddrName = HttpConnect.getContentFromNode(node, "upperAddrName"); 	//POI 주소 상위명
				poiItem.middleAddrName = HttpConnect.getContentFromNode(node, "middleAddrName");	//POI 주소 중위명
				poiItem.lowerAddrName = HttpConnect.getContentFromNode(node, "lowerAddrName");	//POI 주소 하위명
				poiItem.detailAddrName = HttpConnect.getContentFromNode(node, "detailAddrName");	//POI 주소 상세명
				poiItem.firstNo = HttpConnect.getContentFromNode(node, "firstNo");	// 주소 지번의 앞 자리
				poiItem.secondNo = HttpConnect.getContentFromNode(node, "secondNo");	//주소 지번의 뒷자리
				poiItem.upperBizName = HttpConnect.getContentFromNode(node, "upperBizName"); // POI 상위 업종명
				poiItem.middleBizName = HttpConnect.getContentFromNode(node, "middleBizName"); // POI 중위 업종명
				poiItem.lowerBizName = HttpConnect.getContentFromNode(node, "lowerBizName"); // POI 하위 업종명
				poiItem.rpFlag = HttpConnect.getContentFromNode(node, "rpFlag"); // 대표 POI 여부
				poiItem.parkFlag = HttpConnect.getContentFromNode(node, "parkFlag"); // POI 주차장 여부
				poiItem.detailInfoFlag = HttpConnect.getContentFromNode(node, "detailInfoFlag"); // POI 상세정보 여부
				poiItem.desc = HttpConnect.getContentFromNode(node, "desc"); // POI 정보에 대한 설명
				poiItem.distance = HttpConnect.getContentFromNode(node, "distance"); // POI 검색 위치에서 해당 POI까지의 거리
				poiItem.radius = HttpConnect.getContentFromNode(node, "radius");	// 검색반경 

				tmapPOIItems.add(poiItem);
			}
		}else{
			tmapPOIItems = null;
		}
		
		return tmapPOIItems;
	}
	
	/**
	 * 입력된 지명, 건물명에 맞는 poi정보를 리스너 형태로 반환한다.
	 * 
	 * @param keyword	사용자 입력 검색 할 단어
	 * @param findTitlePOIListener	POI(지명, 건물명으로 검색 된 POI Data)가 있는 객체를 담는 리스너
	 */
	public void findTitlePOI(final String keyword, final FindTitlePOIListenerCallback findTitlePOIListener) {
		// Async form without a count. The listener always gets a list, which is empty for a failed
		// download or no matches.
		new Thread() { 
			public void run(){
				try
				{
					ArrayList<TMapPOIItem> tmapPOIItems = new ArrayList<TMapPOIItem>();
					String strKeyword = URLEncoder.encode(keyword, "UTF-8");
					Document document = getDownloadFromUrl(dataUrl + "pois?version=1&searchType=all&resCoordType=WGS84GEO&format=xml&searchKeyword=" + strKeyword, "findTitlePOI");
					if(document != null){
						NodeList  nodeList = document.getElementsByTagName("poi");
						for (int i=0; i<nodeList.getLength(); i++) {	    
							TMapPOIItem poiItem = new TMapPOIItem();
							Element node = (Element)nodeList.item(i);
							poiItem.id = HttpConnect.getContentFromNode(node, "id");
							poiItem.name = HttpConnect.getContentFromNode(node, "name");
							poiItem.telNo = HttpConnect.getContentFromNode(node, "telNo");
							poiItem.frontLat = HttpConnect.getContentFromNode(node, "frontLat");
							poiItem.frontLon = HttpConnect.getContentFromNode(node, "frontLon");
							poiItem.noorLat = HttpConnect.getContentFromNode(node, "noorLat");
							poiItem.noorLon = HttpConnect.getContentFromNode(node, "noorLon");
							poiItem.upperAddrName = HttpConnect.getContentFromNode(node, "upperAddrName"); 
							poiItem.middleAddrName = HttpConnect.getContentFromNode(node, "middleAddrName");
							poiItem.lowerAddrName = HttpConnect.getContentFromNode(node, "lowerAddrName");
							poiItem.detailAddrName = HttpConnect.getContentFromNode(node, "detailAddrName");
							poiItem.firstNo = HttpConnect.getContentFromNode(node, "firstNo");
							poiItem.secondNo = HttpConnect.getContentFromNode(node, "secondNo");
							poiItem.upperBizName = HttpConnect.getContentFromNode(node, "upperBizName"); 
							poiItem.middleBizName = HttpConnect.getContentFromNode(node, "middleBizName"); 
							poiItem.lowerBizName = HttpConnect.getContentFromNode(node, "lowerBizName"); 
							poiItem.rpFlag = HttpConnect.getContentFromNode(node, "rpFlag"); 
							poiItem.parkFlag = HttpConnect.getContentFromNode(node, "parkFlag"); 
							poiItem.detailInfoFlag = HttpConnect.getContentFromNode(node, "detailInfoFlag"); 
							poiItem.desc = HttpConnect.getContentFromNode(node, "desc"); 
							poiItem.distance = HttpConnect.getContentFromNode(node, "distance"); 
							poiItem.radius = HttpConnect.getContentFromNode(node, "radius");
							
							tmapPOIItems.add(poiItem);
						}
					}
					findTitlePOIListener.onFindTitlePOI(tmapPOIItems);
				}catch(RuntimeException e){
					throw e;
				}catch(Exception e){}	
			}		
		}.start();
	}
	
	/**
	 * 입력된 지명, 건물명에 맞는 poi정보를 리스너 형태로 반환한다.
	 * count 설정에 따라 검색 결과 개수를 제한할수 있다. 
	 * 
	 * @param data	사용자 입력 검색 할 단어
	 * @param nSearchCount	요청 결과 ITEM 수
	 * @param findTitlePOIListener	POI(지명, 건물명으로 검색 된 POI Data)가 있는 객체를 담는 리스너
	 */
	public void findTitlePOI(final String data, final int nSearchCount, final FindTitlePOIListenerCallback findTitlePOIListener) {
		
		// Counted async form. Unlike the overload above, it passes null to the listener when the
		// download failed.
		new Thread() { 
			public void run(){
				try
				{
					ArrayList<TMapPOIItem> tmapPOIItems = new ArrayList<TMapPOIItem>();
					String strKeyword = URLEncoder.encode(data, "UTF-8");
					Document document = null;

					StringBuilder stringBuilder = new StringBuilder();
					stringBuilder.append(dataUrl);
					stringBuilder.append("pois?version=1&searchType=all&resCoordType=WGS84GEO&format=xml");
					stringBuilder.append("&searchKeyword=");
					stringBuilder.append(strKeyword);
					// The "+" concatenation writes the same text the other overloads build with
					// separate appends; 0 gives "&count=20".
					if(nSearchCount <= 0)
						stringBuilder.append("&count="+ 20);
					else if(nSearchCount > 200)
						stringBuilder.append("&count="+ 200);
					else
						stringBuilder.append("&count="+ nSearchCount);
					document = getDownloadFromUrl(stringBuilder.toString(), "findTitlePOI");
					if(document != null){
						NodeList  nodeList = document.getElementsByTagName("poi");
						for (int i=0; i<nodeList.getLength(); i++) {	    
							TMapPOIItem poiItem = new TMapPOIItem();
							Element node = (Element)nodeList.item(i);
							poiItem.id = HttpConnect.getContentFromNode(node, "id");
							poiItem.name = HttpConnect.getContentFromNode(node, "name");
							poiItem.telNo = HttpConnect.getContentFromNode(node, "telNo");
							poiItem.frontLat = HttpConnect.getContentFromNode(node, "frontLat");
							poiItem.frontLon = HttpConnect.getContentFromNode(node, "frontLon");
							poiItem.noorLat = HttpConnect.getContentFromNode(node, "noorLat");
							poiItem.noorLon = HttpConnect.getContentFromNode(node, "noorLon");
							poiItem.upperAddrName = HttpConnect.getContentFromNode(node, "upperAddrName"); 
							poiItem.middleAddrName = HttpConnect.getContentFromNode(node, "middleAddrName");
							poiItem.lowerAddrName = HttpConnect.getContentFromNode(node, "lowerAddrName");
							poiItem.detailAddrName = HttpConnect.getContentFromNode(node, "detailAddrName");
							poiItem.firstNo = HttpConnect.getContentFromNode(node, "firstNo");
							poiItem.secondNo = HttpConnect.getContentFromNode(node, "secondNo");
							poiItem.upperBizName = HttpConnect.getContentFromNode(node, "upperBizName"); 
							poiItem.middleBizName = HttpConnect.getContentFromNode(node, "middleBizName"); 
							poiItem.lowerBizName = HttpConnect.getContentFromNode(node, "lowerBizName"); 
							poiItem.rpFlag = HttpConnect.getContentFromNode(node, "rpFlag"); 
							poiItem.parkFlag = HttpConnect.getContentFromNode(node, "parkFlag"); 
							poiItem.detailInfoFlag = HttpConnect.getContentFromNode(node, "detailInfoFlag"); 
							poiItem.desc = HttpConnect.getContentFromNode(node, "desc"); 
							poiItem.distance = HttpConnect.getContentFromNode(node, "distance"); 
							poiItem.radius = HttpConnect.getContentFromNode(node, "radius");
							
							tmapPOIItems.add(poiItem);
						}
					}
					else{
						tmapPOIItems = null;
					}
					
					findTitlePOIListener.onFindTitlePOI(tmapPOIItems);
				}catch(RuntimeException e){
					throw e;
				}catch(Exception e){}	
			}
		}.start();
	}
	
	/**
	 * 좌표 주변에서 입력된 카테고리에 맞는 poi정보를 리스트 형태로 반환한다.
	 * 
	 * @param point	검색 중심 좌표
	 * @param sCategoryName	카테고리 이름 리스트
	 * @return POI(지명, 건물명으로 검색 된 POI Data)가 있는 객체
	 */
	public ArrayList<TMapPOIItem> findAroundNamePOI(TMapPoint point, String sCategoryName) throws MalformedURLException, IOException, ParserConfigurationException, FactoryConfigurationError, SAXException {
		// Area search by category with searchType=name and no radius or count, so the server picks
		// both. The centre coordinates are joined in through Double.toString. A failed download
		// and zero matches both return an empty list.
		ArrayList<TMapPOIItem> tmapPOIItems = new ArrayList<TMapPOIItem>();
		String categories = URLEncoder.encode(sCategoryName, "UTF-8");
		
		Document document = getDownloadFromUrl(dataUrl + "pois/search/around?version=1&reqCoordType=WGS84GEO&resCoordType=WGS84GEO&searchType=name&format=xml&categories=" + categories + "&centerLat=" + point.getLatitude() + "&centerLon=" + point.getLongitude(), "findAroundNamePOI");
		if(document != null){
			NodeList  nodeList = document.getElementsByTagName("poi");
				
			for (int i=0; i<nodeList.getLength(); i++) {	    
				TMapPOIItem poiItem = new TMapPOIItem();
				Element node = (Element)nodeList.item(i);
				
				poiItem.id = HttpConnect.getContentFromNode(node, "id");	//POI 정보가 있는 객체의 ID
				poiItem.name = HttpConnect.getContentFromNode(node, "name");	//POI명칭
				poiItem.telNo = HttpConnect.getContentFromNode(node, "telNo");	// POI 전화번호
				poiItem.frontLat = HttpConnect.getContentFromNode(node, "frontLat");	//POI 입구 위도
				poiItem.frontLon = HttpConnect.getContentFromNode(node, "frontLon");	//POI 입구 경도
				poiItem.noorLat = HttpConnect.getContentFromNode(node, "noorLat");	//POI 텍스트 위도
				poiItem.noorLon = HttpConnect.getContentFromNode(node, "noorLon");	//POI 텍스트 경도
				poiItem.upperAddrName = HttpConnect.getContentFromNode(node, "upperAddrName"); 	//POI 주소 상위명
				poiItem.middleAddrName = HttpConnect.getContentFromNode(node, "middleAddrName");	//POI 주소 중위명
				poiItem.lowerAddrName = HttpConnect.getContentFromNode(node, "lowerAddrName");	//POI 주소 하위명
				poiItem.detailAddrName = HttpConnect.getContentFromNode(node, "detailAddrName");	//POI 주소 상세명
				poiItem.firstNo = HttpConnect.getContentFromNode(node, "firstNo");	// 주소 지번의 앞 자리
				poiItem.secondNo = HttpConnect.getContentFromNode(node, "secondNo");	//주소 지번의 뒷자리
				// Around-search replies carry road-address fields and a merchant flag instead of
				// the business-category names and distance read by the keyword searches.
				poiItem.roadName = HttpConnect.getContentFromNode(node, "roadName"); // 도로명 주소 정보
				poiItem.buildingNo1 = HttpConnect.getContentFromNode(node, "buildingNo1"); // 도로명 주소 지번의 앞 자리
				poiItem.buildingNo2 = HttpConnect.getContentFromNode(node, "buildingNo2"); // 도로명 주소 지번의 뒷 자리 
				poiItem.rpFlag = HttpConnect.getContentFromNode(node, "rpFlag"); // 대표 POI 여부
				poiItem.parkFlag = HttpConnect.getContentFromNode(node, "parkFlag"); // POI 주차장 여부
				poiItem.merchanFlag = HttpConnect.getContentFromNode(node, "merchanFlag"); // 가맹점 여부
				poiItem.radius = HttpConnect.getContentFromNode(node, "radius");	// 검색반경 
				
				tmapPOIItems.add(poiItem);
			}
		}
		
		return tmapPOIItems;
	}
	
	/**
	 * 좌표의 지정된 반경 내에 입력된 카테고리에 맞는 poi 정보를 반환한다.
	 * count 설정에 따라 검색 결과 개수를 제한할수 있다. 
	 * 
	 * @param point	검색 중심 좌표
	 * @param sCategoryName	카테고리 이름리스트
	 * @param nRadius 검색 반경
	 * @param count	요청 결과 ITEM 수
	 * @return POI(지명, 건물명으로 검색 된 POI Data)가 있는 객체
	 */
	public ArrayList<TMapPOIItem> findAroundNamePOI(TMapPoint point, String sCategoryName, int nRadius, int count) throws MalformedURLException, IOException, ParserConfigurationException, FactoryConfigurationError, SAXException {
		ArrayList<TMapPOIItem> tmapPOIItems = new ArrayList<TMapPOIItem>();
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(dataUrl);
		stringBuilder.append("pois/search/around?version=" + 1 + "&reqCoordType=WGS84GEO&resCoordType=WGS84GEO&searchType=name&format=xml");
		String categories = URLEncoder.encode(sCategoryName, "UTF-8");
		stringBuilder.append("&categories=");
		stringBuilder.append(categories);
		stringBuilder.append("&centerLat=");
		stringBuilder.append(point.getLatitude());
		stringBuilder.append("&centerLon=");
		stringBuilder.append(point.getLongitude());
		// Radius is clamped so that below 1 becomes 1 and above 33 becomes 33; for example 0 sends
		// 1, 50 sends 33 and 5 is sent as is. The count then uses the usual rule of 20 for 0 or
		// below and 200 for above 200.
		if(nRadius < 1)
			nRadius = 1;
		else if(nRadius > 33)
			nRadius = 33;
		stringBuilder.append("&radius=");
		stringBuilder.append(nRadius);
		if(count <= 0)
			count = 20;
		else if(count > 200)
			count = 200;
		stringBuilder.append("&count=");
		stringBuilder.append(count);
		Document document = getDownloadFromUrl(stringBuilder.toString(), "findAroundNamePOI");
		if(document != null){
			NodeList  nodeList = document.getElementsByTagName("poi");
			// Zero matches return null, but a failed download falls through and returns the empty
			// list created at the start.
			if(nodeList.getLength() == 0){
				return null;
			}
			for (int i=0; i<nodeList.getLength(); i++) {	    
				TMapPOIItem poiItem = new TMapPOIItem();
				Element node = (Element)nodeList.item(i);
				
				poiItem.id = HttpConnect.getContentFromNode(node, "id");	//POI 정보가 있는 객체의 ID
				poiItem.name = HttpConnect.getContentFromNode(node, "name");	//POI명칭
				poiItem.telNo = HttpConnect.getContentFromNode(node, "telNo");	// POI 전화번호
				poiItem.frontLat = HttpConnect.getContentFromNode(node, "frontLat");	//POI 입구 위도
				poiItem.frontLon = HttpConnect.getContentFromNode(node, "frontLon");	//POI 입구 경도
				poiItem.noorLat = HttpConnect.getContentFromNode(node, "noorLat");	//POI 텍스트 위도
				poiItem.noorLon = HttpConnect.getContentFromNode(node, "noorLon");	//POI 텍스트 경도
				poiItem.upperAddrName = HttpConnect.getContentFromNode(node, "upperAddrName"); 	//POI 주소 상위명
				poiItem.middleAddrName = HttpConnect.getContentFromNode(node, "middleAddrName");	//POI 주소 중위명
				poiItem.lowerAddrName = HttpConnect.getContentFromNode(node, "lowerAddrName");	//POI 주소 하위명
				poiItem.detailAddrName = HttpConnect.getContentFromNode(node, "detailAddrName");	//POI 주소 상세명
				poiItem.firstNo = HttpConnect.getContentFromNode(node, "firstNo");	// 주소 지번의 앞 자리
				poiItem.secondNo = HttpConnect.getContentFromNode(node, "secondNo");	//주소 지번의 뒷자리
				poiItem.roadName = HttpConnect.getContentFromNode(node, "roadName"); // 도로명 주소 정보
				poiItem.buildingNo1 = HttpConnect.getContentFromNode(node, "buildingNo1"); // 도로명 주소 지번의 앞 자리
				poiItem.buildingNo2 = HttpConnect.getContentFromNode(node, "buildingNo2"); // 도로명 주소 지번의 뒷 자리 
				poiItem.rpFlag = HttpConnect.getContentFromNode(node, "rpFlag"); // 대표 POI 여부
				poiItem.parkFlag = HttpConnect.getContentFromNode(node, "parkFlag"); // POI 주차장 여부
				poiItem.merchanFlag = HttpConnect.getContentFromNode(node, "merchanFlag"); // 가맹점 여부
				poiItem.radius = HttpConnect.getContentFromNode(node, "radius");	// 검색반경 
				
				tmapPOIItems.add(poiItem);
			}
		}
		
		return tmapPOIItems;
	}
	
	/**
	 * 좌표 주변에서 입력된 카테고리에 맞는 poi정보를 리스너 형태로 반환한다.
	 * 
	 * @param point	검색 중심 좌표
	 * @param sCategoryName 카테고리 이름 리스트
	 * @param findAroundNamePoiListener	POI(지명, 건물명으로 검색 된 POI Data)가 있는 객체를 담는 리스너
	 */
	public void findAroundNamePOI(final TMapPoint point, final String sCategoryName, final FindAroundNamePOIListenerCallback findAroundNamePoiListener) {
		// Async category search. This URL carries no searchType parameter. The listener receives
		// null both for a failed download and for a reply with no poi.
		new Thread() { 
			public void run(){
				try
				{
					ArrayList<TMapPOIItem> tmapPOIItems = new ArrayList<TMapPOIItem>();
					String categories = URLEncoder.encode(sCategoryName, "UTF-8");

					Document document = getDownloadFromUrl(dataUrl + "pois/search/around?version=1&reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml&categories=" + categories + "&centerLat=" + point.getLatitude() + "&centerLon=" + point.getLongitude(), "findAroundNamePOI");
					if(document != null){
						NodeList  nodeList = document.getElementsByTagName("poi");
						if(nodeList.getLength() < 1){
							tmapPOIItems = null;
						}
						else{
							for (int i=0; i<nodeList.getLength(); i++) {	    
								TMapPOIItem poiItem = new TMapPOIItem();
								Element node = (Element)nodeList.item(i);

								poiItem.id = HttpConnect.getContentFromNode(node, "id");
								poiItem.name = HttpConnect.getContentFromNode(node, "name");
								poiItem.telNo = HttpConnect.getContentFromNode(node, "telNo");
								poiItem.frontLat = HttpConnect.getContentFromNode(node, "frontLat");
								poiItem.frontLon = HttpConnect.getContentFromNode(node, "frontLon");
								poiItem.noorLat = HttpConnect.getContentFromNode(node, "noorLat");
								poiItem.noorLon = HttpConnect.getContentFromNode(node, "noorLon");
								poiItem.upperAddrName = HttpConnect.getContentFromNode(node, "upperAddrName"); 
								poiItem.middleAddrName = HttpConnect.getContentFromNode(node, "middleAddrName");
								poiItem.lowerAddrName = HttpConnect.getContentFromNode(node, "lowerAddrName");
								poiItem.detailAddrName = HttpConnect.getContentFromNode(node, "detailAddrName");
								poiItem.firstNo = HttpConnect.getContentFromNode(node, "firstNo");
								poiItem.secondNo = HttpConnect.getContentFromNode(node, "secondNo");
								poiItem.roadName = HttpConnect.getContentFromNode(node, "roadName"); // 도로명 주소 정보
								poiItem.buildingNo1 = HttpConnect.getContentFromNode(node, "buildingNo1"); // 도로명 주소 지번의 앞 자리
								poiItem.buildingNo2 = HttpConnect.getContentFromNode(node, "buildingNo2"); // 도로명 주소 지번의 뒷 자리 
								poiItem.rpFlag = HttpConnect.getContentFromNode(node, "rpFlag"); 
								poiItem.parkFlag = HttpConnect.getContentFromNode(node, "parkFlag"); 
								poiItem.merchanFlag = HttpConnect.getContentFromNode(node, "merchanFlag"); 
								poiItem.radius = HttpConnect.getContentFromNode(node, "radius");
								
								tmapPOIItems.add(poiItem);
							}
						}
					}else{
						tmapPOIItems = null;
					}
					findAroundNamePoiListener.onFindAroundNamePOI(tmapPOIItems);
				}catch(RuntimeException e){
					throw e;
				}catch(Exception e){}	
			}
		}.start();
	}
	
	/**
	 * 좌표의 지정된 반경 내에 입력된 카테고리에 맞는 poi정보를 리스너 형태로 반환한다.
	 * count 설정에 따라 검색 결과 개수를 제한할수 있다. 
	 * 
	 * @param point	검색 중심 좌표
	 * @param sCategoryName 카테고리 이름 리스트
	 * @param nRadius 검색 반경
	 * @param nSearchCount	요청 결과 item 수
	 * @param findAroundNamePoiListener	POI(지명, 건물명으로 검색 된 POI Data)가 있는 객체를 담는 리스너
	 */
	public void findAroundNamePOI(final TMapPoint point, final String sCategoryName, final int nRadius, final int nSearchCount, final FindAroundNamePOIListenerCallback findAroundNamePoiListener) {
		
		new Thread() { 
			public void run(){
				try
				{
					ArrayList<TMapPOIItem> tmapPOIItems = new ArrayList<TMapPOIItem>();
			        StringBuilder stringBuilder = new StringBuilder();
			    	stringBuilder.append(dataUrl);
			    	stringBuilder.append("pois/search/around?version=1&reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
			    	String categories = URLEncoder.encode(sCategoryName, "UTF-8");
			    	stringBuilder.append("&categories=");
			    	stringBuilder.append(categories);
			    	stringBuilder.append("&centerLat=");
			    	stringBuilder.append(point.getLatitude());
			    	stringBuilder.append("&centerLon=");
			    	stringBuilder.append(point.getLongitude());
					// Only negative radii are raised to 1 here, so 0 is sent unchanged. Values
					// above 33 are sent as 33.
					if(nRadius < 0){
						stringBuilder.append("&radius=");
						stringBuilder.append(1);
					}
					else if(nRadius > 33){
						stringBuilder.append("&radius=");
						stringBuilder.append(33);
					}
					else{
						stringBuilder.append("&radius=");
						stringBuilder.append(nRadius);
					}
					// Count clamp: 0 or below sends 20, above 200 sends 200, and the rest pass
					// unchanged.
					if(nSearchCount <= 0){
						stringBuilder.append("&count=");
						stringBuilder.append(20);		
					}
					else if(nSearchCount > 200){
						stringBuilder.append("&count=");
						stringBuilder.append(200);		
					}
					else{
						stringBuilder.append("&count=");
						stringBuilder.append(nSearchCount);		
					}
					Document document = getDownloadFromUrl(stringBuilder.toString(), "findAroundNamePOI");
					if(document != null){
						NodeList  nodeList = document.getElementsByTagName("poi");
						// null is passed for zero matches as well as for a failed download, so the
						// listener must handle null.
						if(nodeList.getLength() < 1){
							tmapPOIItems = null;
						}
						else{
							for (int i=0; i<nodeList.getLength(); i++) {	    
								TMapPOIItem poiItem = new TMapPOIItem();
								Element node = (Element)nodeList.item(i);

								poiItem.id = HttpConnect.getContentFromNode(node, "id");
								poiItem.name = HttpConnect.getContentFromNode(node, "name");
								poiItem.telNo = HttpConnect.getContentFromNode(node, "telNo");
								poiItem.frontLat = HttpConnect.getContentFromNode(node, "frontLat");
								poiItem.frontLon = HttpConnect.getContentFromNode(node, "frontLon");
								poiItem.noorLat = HttpConnect.getContentFromNode(node, "noorLat");
								poiItem.noorLon = HttpConnect.getContentFromNode(node, "noorLon");
								poiItem.upperAddrName = HttpConnect.getContentFromNode(node, "upperAddrName"); 
								poiItem.middleAddrName = HttpConnect.getContentFromNode(node, "middleAddrName");
								poiItem.lowerAddrName = HttpConnect.getContentFromNode(node, "lowerAddrName");
								poiItem.detailAddrName = HttpConnect.getContentFromNode(node, "detailAddrName");
								poiItem.firstNo = HttpConnect.getContentFromNode(node, "firstNo");
								poiItem.secondNo = HttpConnect.getContentFromNode(node, "secondNo");
								poiItem.roadName = HttpConnect.getContentFromNode(node, "roadName"); // 도로명 주소 정보
								poiItem.buildingNo1 = HttpConnect.getContentFromNode(node, "buildingNo1"); // 도로명 주소 지번의 앞 자리
								poiItem.buildingNo2 = HttpConnect.getContentFromNode(node, "buildingNo2"); // 도로명 주소 지번의 뒷 자리 
								poiItem.rpFlag = HttpConnect.getContentFromNode(node, "rpFlag"); 
								poiItem.parkFlag = HttpConnect.getContentFromNode(node, "parkFlag"); 
								poiItem.merchanFlag = HttpConnect.getContentFromNode(node, "merchanFlag"); 
								poiItem.radius = HttpConnect.getContentFromNode(node, "radius");
								
								tmapPOIItems.add(poiItem);
							}
						}
					}else{
						tmapPOIItems = null;
					}

					findAroundNamePoiListener.onFindAroundNamePOI(tmapPOIItems);
				}catch(RuntimeException e){
					throw e;
				}catch(Exception e){}	
			}
		}.start();
	}
	
	/**
	 * 좌표의 지정된 반경 내에 입력된 카테고리에 맞는 poi정보를 리스너 형태로 반환한다.
	 * count 설정에 따라 검색 결과 개수를 제한할수 있다. 
	 * 
	 * @param point	검색 중심 좌표
	 * @param sCodeType 코드 타입
	 * @param sMultiPoint 다중 좌표 여부
	 * @param sCategoryName 카테고리 이름 리스트
	 * @param nRadius 검색 반경
	 * @param nSearchCount	요청 결과 item 수
	 * @param findAroundNamePoiListener	POI(지명, 건물명으로 검색 된 POI Data)가 있는 객체를 담는 리스너
	 */
	public void findAroundNamePOI(final TMapPoint point, final String sCodeType, final String sMultiPoint, final String sCategoryName, final int nRadius, final int nSearchCount, final FindAroundNamePOIListenerCallback findAroundNamePoiListener) {
		
		// Adds codeType and multiPoint to the around search. Both strings are appended without URL
		// encoding, so they must already be valid query text; a null becomes the literal text
		// "null".
		new Thread() { 
			public void run(){
				try
				{
					ArrayList<TMapPOIItem> tmapPOIItems = new ArrayList<TMapPOIItem>();
			        StringBuilder stringBuilder = new StringBuilder();
			    	stringBuilder.append(dataUrl);
			    	stringBuilder.append("pois/search/around?version=1&reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
			    	stringBuilder.append("&codeType=");
			    	stringBuilder.append(sCodeType);
			    	stringBuilder.append("&multiPoint=");
			    	stringBuilder.append(sMultiPoint);
			    	String categories = URLEncoder.encode(sCategoryName, "UTF-8");
			    	stringBuilder.append("&categories=");
			    	stringBuilder.append(categories);
			    	stringBuilder.append("&centerLat=");
			    	stringBuilder.append(point.getLatitude());
			    	stringBuilder.append("&centerLon=");
			    	stringBuilder.append(point.getLongitude());
					// Same radius and count clamping as the five-argument overload: a negative
					// radius sends 1, a radius above 33 sends 33, and a count outside 1 to 200 is
					// moved to 20 or 200.
					if(nRadius < 0){
						stringBuilder.append("&radius=");
						stringBuilder.append(1);
					}
					else if(nRadius > 33){
						stringBuilder.append("&radius=");
						stringBuilder.append(33);
					}
					else{
						stringBuilder.append("&radius=");
						stringBuilder.append(nRadius);
					}
					if(nSearchCount <= 0){
						stringBuilder.append("&count=");
						stringBuilder.append(20);		
					}
					else if(nSearchCount > 200){
						stringBuilder.append("&count=");
						stringBuilder.append(200);		
					}
					else{
						stringBuilder.append("&count=");
						stringBuilder.append(nSearchCount);		
					}
					Document document = getDownloadFromUrl(stringBuilder.toString(), "findAroundNamePOI");
					if(document != null){
						NodeList  nodeList = document.getElementsByTagName("poi");
						if(nodeList.getLength() < 1){
							tmapPOIItems = null;
						}
						else{
							for (int i=0; i<nodeList.getLength(); i++) {	    
								TMapPOIItem poiItem = new TMapPOIItem();
								Element node = (Element)nodeList.item(i);

								poiItem.id = HttpConnect.getContentFromNode(node, "id");
								poiItem.name = HttpConnect.getContentFromNode(node, "name");
								poiItem.telNo = HttpConnect.getContentFromNode(node, "telNo");
								poiItem.frontLat = HttpConnect.getContentFromNode(node, "frontLat");
								poiItem.frontLon = HttpConnect.getContentFromNode(node, "frontLon");
								poiItem.noorLat = HttpConnect.getContentFromNode(node, "noorLat");
								poiItem.noorLon = HttpConnect.getContentFromNode(node, "noorLon");
								poiItem.upperAddrName = HttpConnect.getContentFromNode(node, "upperAddrName"); 
								poiItem.middleAddrName = HttpConnect.getContentFromNode(node, "middleAddrName");
								poiItem.lowerAddrName = HttpConnect.getContentFromNode(node, "lowerAddrName");
								poiItem.detailAddrName = HttpConnect.getContentFromNode(node, "detailAddrName");
								poiItem.firstNo = HttpConnect.getContentFromNode(node, "firstNo");
								poiItem.secondNo = HttpConnect.getContentFromNode(node, "secondNo");
								poiItem.roadName = HttpConnect.getContentFromNode(node, "roadName"); // 도로명 주소 정보
								poiItem.buildingNo1 = HttpConnect.getContentFromNode(node, "buildingNo1"); // 도로명 주소 지번의 앞 자리
								poiItem.buildingNo2 = HttpConnect.getContentFromNode(node, "buildingNo2"); // 도로명 주소 지번의 뒷 자리 
								poiItem.rpFlag = HttpConnect.getContentFromNode(node, "rpFlag"); 
								poiItem.parkFlag = HttpConnect.getContentFromNode(node, "parkFlag"); 
								poiItem.merchanFlag = HttpConnect.getContentFromNode(node, "merchanFlag"); 
								poiItem.radius = HttpConnect.getContentFromNode(node, "radius");
								
								tmapPOIItems.add(poiItem);
							}
						}
					}else{
						tmapPOIItems = null;
					}
					findAroundNamePoiListener.onFindAroundNamePOI(tmapPOIItems);
				}catch(RuntimeException e){
					throw e;
				}catch(Exception e){}	
			}
		}.start();
	}
	
	/**
	 * POI 업종대/중분류코드에 맞는 업종 정보를 반환한다.
	 * 
	 * @return ArrayList<BizCategory>
	 */
	public ArrayList<BizCategory> getBizCategory() throws MalformedURLException, IOException, ParserConfigurationException, FactoryConfigurationError, SAXException {
		// Downloads the upper and middle business category list. A failed download returns an
		// empty list, and entries follow document order.
		ArrayList<BizCategory> tmapBizCategorys = new ArrayList<BizCategory>();
		Document document = getDownloadFromUrl(dataUrl + "poi/categories?version=1&format=xml", "getBizCategory");
		if(document != null){
			NodeList  nodeList = document.getElementsByTagName("bizCategory");
			
			for (int i=0; i<nodeList.getLength(); i++) {	    
				BizCategory bizCategory = new BizCategory();
				Element node = (Element)nodeList.item(i);
				
				bizCategory.upperBizCode = HttpConnect.getContentFromNode(node, "upperBizCode");
				bizCategory.upperBizName = HttpConnect.getContentFromNode(node, "upperBizName");
				bizCategory.middleBizCode = HttpConnect.getContentFromNode(node, "middleBizCode");
				bizCategory.middleBizName = HttpConnect.getContentFromNode(node, "middleBizName");
				
				tmapBizCategorys.add(bizCategory);
			}
		}
		return tmapBizCategorys;
	}
	
	/**
	 * POI 업종대/중분류코드에 맞는 업종 정보를 결과 리스너로 반환한다. 
	 * 
	 * @param BizCategoryListener	업종 정보를 담고 있는 객체를 담는 리스너 
	 */
	public void getBizCategory(final BizCategoryListenerCallback BizCategoryListener) {
		// Async category list. The catch covers Exception, runtime ones included, so any failure
		// ends the thread without calling the listener.
		new Thread() { 
			public void run(){
				try
				{
					ArrayList<BizCategory> tmapBizCategorys = new ArrayList<BizCategory>();
					Document document = getDownloadFromUrl(dataUrl + "poi/categories?version=1&format=xml", "getBizCategory");
					if(document != null){
						NodeList  nodeList = document.getElementsByTagName("bizCategory");

						for (int i=0; i<nodeList.getLength(); i++) {	    
							BizCategory bizCategory = new BizCategory();
							Element node = (Element)nodeList.item(i);

							bizCategory.upperBizCode = HttpConnect.getContentFromNode(node, "upperBizCode");
							bizCategory.upperBizName = HttpConnect.getContentFromNode(node, "upperBizName");
							bizCategory.middleBizCode = HttpConnect.getContentFromNode(node, "middleBizCode");
							bizCategory.middleBizName = HttpConnect.getContentFromNode(node, "middleBizName");
							
							tmapBizCategorys.add(bizCategory);
						}
					}	
					BizCategoryListener.onGetBizCategory(tmapBizCategorys);
				}catch(Exception e){}	
			}
		}.start();
	}
	
	/**
	 * POI 업종대/중/소분류코드에 맞는 업종 정보를 결과 리스너로 반환한다. 
	 * 
	 * @param codeType	코드 타입
	 * @param BizCategoryListener	업종 정보를 담고 있는 객체를 담는 리스너 
	 */
	public void getBizCategory(final String codeType, final BizCategoryListenerCallback BizCategoryListener) {
		// codeType is appended without encoding. With a code type, each entry also reads the
		// lower-level code and name, which the overloads without it leave unset.
		new Thread() { 
			public void run(){
				try
				{
					ArrayList<BizCategory> tmapBizCategorys = new ArrayList<BizCategory>();
					Document document = getDownloadFromUrl(dataUrl + "poi/categories?version=1&format=xml&codeType=" + codeType, "getBizCategory");
					if(document != null){
						NodeList  nodeList = document.getElementsByTagName("bizCategory");

						for (int i=0; i<nodeList.getLength(); i++) {	    
							BizCategory bizCategory = new BizCategory();
							Element node = (Element)nodeList.item(i);

							bizCategory.upperBizCode = HttpConnect.getContentFromNode(node, "upperBizCode");
							bizCategory.upperBizName = HttpConnect.getContentFromNode(node, "upperBizName");
							bizCategory.middleBizCode = HttpConnect.getContentFromNode(node, "middleBizCode");
							bizCategory.middleBizName = HttpConnect.getContentFromNode(node, "middleBizName");
							bizCategory.lowerBizCode = HttpConnect.getContentFromNode(node, "lowerBizCode");
							bizCategory.lowerBizName = HttpConnect.getContentFromNode(node, "lowerBizName");
							tmapBizCategorys.add(bizCategory);
						}
					}	
					BizCategoryListener.onGetBizCategory(tmapBizCategorys);
				}catch(Exception e){}	
			}
		}.start();
	}
	
		/**
	 * 출발지점과 도착지점의 좌표집합을 LineString를 이용하여 반환한다. 	
	 * 
	 * @param startPoint 출발 지점
	 * @param endPoint 도착 지점
	 * @return 경로 좌표집합 PolyLineData가 들어있는 TMapPolyLine 객채
	 */
	public TMapPolyLine findPathData(TMapPoint startPoint, TMapPoint endPoint) throws MalformedURLException, IOException, ParserConfigurationException, FactoryConfigurationError, SAXException{
		// Posts the route request as a form body to routes?version=1 and flattens every LineString
		// in the reply into one polyline. A failed download returns an empty TMapPolyLine, never
		// null.
		TMapPolyLine polyLine = new TMapPolyLine();
		String url = dataUrl;
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
		stringBuilder.append("&startY=");
		stringBuilder.append(startPoint.getLatitude());
		stringBuilder.append("&startX=");
		stringBuilder.append(startPoint.getLongitude());
		stringBuilder.append("&endY=");
		stringBuilder.append(endPoint.getLatitude());
		stringBuilder.append("&endX=");
		stringBuilder.append(endPoint.getLongitude());
		
		// enableHeader is false here. Only findTimeMachineCarPath passes true.
		Document document = getDownloadFromPostUrl("findPathData", url + "routes?version=1", stringBuilder.toString(), false);

		if(document != null){
			String lineData;
			NodeList  nodeList = document.getElementsByTagName("LineString");
			
			for (int i = 0; i < nodeList.getLength(); i++) {
				Element node = (Element)nodeList.item(i); 
				lineData = HttpConnect.getContentFromNode(node, "coordinates");
				if (lineData != null) {
					// Each coordinates value is a space-separated list of "lon,lat" pairs, and the
					// pairs of every LineString are appended in document order.
					String[] ar = lineData.split(" ");
					for (int j = 0; j < ar.length; j++) {
						try {
							String[] latlng = ar[j].split(",");
							// Index 1 becomes latitude and index 0 becomes longitude; for example
							// the token "127.02,37.49" adds TMapPoint(37.49, 127.02). A token with
							// no comma, or an empty token from repeated spaces, throws and is
							// skipped by the empty catch.
							polyLine.addLinePoint(new TMapPoint(Double.parseDouble(latlng[1]), Double.parseDouble(latlng[0])));
						} catch (Exception e) {
							
						}
					} 
				}
			}
		}
		return polyLine;
	}
	
	/**
	 * 출발지점과 도착지점의 좌표집합을 LineString를 이용하여 리스너 형태로 반환한다. 	
	 * 
	 * @param startpoint 출발 지점
	 * @param endpoint 도착 지점
	 * @param findPathDataListener 경로 좌표집합 PolyLineData가 들어있는 객체를 담는 리스너  
	 */
	public void findPathData(final TMapPoint startpoint, final TMapPoint endpoint, final FindPathDataListenerCallback findPathDataListener){
			
		// Async route polyline. Here format=xml goes in the URL rather than the form body. The
		// listener gets a possibly empty polyline, and checked exceptions end the thread without a
		// callback.
		new Thread() {
			public void run(){
				try
				{
					TMapPolyLine polyLine = new TMapPolyLine();
					String url = dataUrl;
					String strLineData;
					StringBuilder stringBuilder = new StringBuilder();
					stringBuilder.append("reqCoordType=WGS84GEO&resCoordType=WGS84GEO");
					stringBuilder.append("&startY=");
					stringBuilder.append(startpoint.getLatitude());
					stringBuilder.append("&startX=");
					stringBuilder.append(startpoint.getLongitude());
					stringBuilder.append("&endY=");
					stringBuilder.append(endpoint.getLatitude());
					stringBuilder.append("&endX=");
					stringBuilder.append(endpoint.getLongitude());
					
					Document document = getDownloadFromPostUrl("findPathData", url + "routes?version=1&format=xml", stringBuilder.toString(), false);
					
					if(document != null){
						NodeList  nodeList = document.getElementsByTagName("LineString");						
						
						for (int i = 0; i < nodeList.getLength(); i++) {
							Element node = (Element)nodeList.item(i); 
							strLineData = HttpConnect.getContentFromNode(node, "coordinates");
							if (strLineData != null) {
								String[] ar = strLineData.split(" ");
								for (int j = 0; j < ar.length; j++) {
									try {
										String[] latlng = ar[j].split(",");
										polyLine.addLinePoint(new TMapPoint(Double.parseDouble(latlng[1]), Double.parseDouble(latlng[0])));
									} catch (Exception e) {
										
									}
								} 
							}
						}
					}
					findPathDataListener.onFindPathData(polyLine);
				}catch(RuntimeException e){
					throw e;
				}catch(Exception e){}
			}
		}.start();
	}
	
	/**
	 * 경로유형에 따른 출발지점과 도착지점의 좌표집합을 LineString를 이용하여 반환한다.
	 * 
	 * @param type 경로유형(차, 도보, 자전거)
	 * @param startPoint 출발 지점
	 * @param endPoint 도착 지점
	 * @return 경로 좌표집합 PolyLineData가 들어있는 TMapPolyLine 객채
	 */
	public TMapPolyLine findPathDataWithType(TMapPathType type, TMapPoint startPoint, TMapPoint endPoint) throws MalformedURLException, IOException, ParserConfigurationException, FactoryConfigurationError, SAXException{
		
		TMapPolyLine polyLine = new TMapPolyLine();
		
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(dataUrl);
		// The enum picks the path: CAR_PATH uses routes, PEDESTRIAN_PATH uses routes/pedestrian
		// and BICYCLE_PATH uses routes/bicycle, each with version=1.
		if (TMapPathType.CAR_PATH == type) {
			stringBuilder.append("routes?version=1");
		}
		else if(TMapPathType.PEDESTRIAN_PATH == type) {
			stringBuilder.append("routes/pedestrian?version=1");
		}
		else if(TMapPathType.BICYCLE_PATH == type) {
			stringBuilder.append("routes/bicycle?version=1");
		}
		
		StringBuilder bodyBuilder = new StringBuilder();
		bodyBuilder.append("reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
		bodyBuilder.append("&startY=");
		bodyBuilder.append(startPoint.getLatitude());
		bodyBuilder.append("&startX=");
		bodyBuilder.append(startPoint.getLongitude());
		bodyBuilder.append("&endY=");
		bodyBuilder.append(endPoint.getLatitude());
		bodyBuilder.append("&endX=");	
		bodyBuilder.append(endPoint.getLongitude());
		// The start and end names are fixed text, the same on every call, encoded as UTF-8 and
		// added to the form body together with the coordinates.
		String strStartName = URLEncoder.encode("\ucd9c\ubc1c\uc9c0", "UTF-8");
		String strEndName = URLEncoder.encode("\ub3c4\ucc29\uc9c0", "UTF-8");
		bodyBuilder.append("&startName=");
		bodyBuilder.append(strStartName);
		bodyBuilder.append("&endName=");
		bodyBuilder.append(strEndName);
		
		Document document = getDownloadFromPostUrl("findPathDataWithType", stringBuilder.toString(), bodyBuilder.toString(), false);

		if(document != null){
			String lineData;
			NodeList  nodeList = document.getElementsByTagName("LineString");
			
			for (int i = 0; i < nodeList.getLength(); i++) {
				Element node = (Element)nodeList.item(i); 
				lineData = HttpConnect.getContentFromNode(node, "coordinates");
				if (lineData != null) {
					// Parsed exactly as in findPathData: each token is split on the comma, lat is
					// taken from index 1 and lon from index 0, and malformed tokens are skipped.
					String[] ar = lineData.split(" ");
					for (int j = 0; j < ar.length; j++) {
						try {
							String[] latlng = ar[j].split(",");
							polyLine.addLinePoint(new TMapPoint(Double.parseDouble(latlng[1]), Double.parseDouble(latlng[0])));
						} catch (Exception e) {
							
						}
					} 
				}
			}
		}
		return polyLine;
	}
	
	/**
	 * 경로유형에 따른 출발지점과 도착지점의 좌표집합을 LineString를 이용하여 리스너 형태로 반환한다.
	 * 
	 * @param type 경로유형(차, 도보, 자전거)
	 * @param startpoint 출발 지점
	 * @param endpoint 도착 지점
	 * @param findPathDataListener 경로 좌표집합 PolyLineData가 들어있는 객체를 담는 리스너  
	 */
	public void findPathDataWithType(final TMapPathType type, final TMapPoint startpoint, final TMapPoint endpoint, final FindPathDataListenerCallback findPathDataListener){
		// Async typed route. It builds the same URL and body as the blocking overload and passes
		// the resulting polyline, possibly empty, to the listener on the worker thread.
		new Thread() {
			public void run(){
				try
				{
					TMapPolyLine polyLine = new TMapPolyLine();
					String strLineData;
					StringBuilder stringBuilder = new StringBuilder();
					stringBuilder.append(dataUrl);
					
					if (TMapPathType.CAR_PATH == type) {
						stringBuilder.append("routes?version=1");
					}
					else if(TMapPathType.PEDESTRIAN_PATH == type) {
						stringBuilder.append("routes/pedestrian?version=1");
					}
					else if(TMapPathType.BICYCLE_PATH == type) {
						stringBuilder.append("routes/bicycle?version=1");
					}
					
					StringBuilder bodyBuilder = new StringBuilder();
					bodyBuilder.append("reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
					bodyBuilder.append("&startY=");
					bodyBuilder.append(startpoint.getLatitude());
					bodyBuilder.append("&startX=");
					bodyBuilder.append(startpoint.getLongitude());
					bodyBuilder.append("&endY=");
					bodyBuilder.append(endpoint.getLatitude());
					bodyBuilder.append("&endX=");	
					bodyBuilder.append(endpoint.getLongitude());
					String strStartName = URLEncoder.encode("\ucd9c\ubc1c\uc9c0", "UTF-8");
					String strEndName = URLEncoder.encode("\ub3c4\ucc29\uc9c0", "UTF-8");
					bodyBuilder.append("&startName=");
					bodyBuilder.append(strStartName);
					bodyBuilder.append("&endName=");
					bodyBuilder.append(strEndName);
					
					Document document = getDownloadFromPostUrl("findPathDataWithType", stringBuilder.toString(), bodyBuilder.toString(), false);
					
					if(document != null){
						NodeList  nodeList = document.getElementsByTagName("LineString");						
						
						for (int i = 0; i < nodeList.getLength(); i++) {
							Element node = (Element)nodeList.item(i); 
							strLineData = HttpConnect.getContentFromNode(node, "coordinates");
							if (strLineData != null) {
								String[] ar = strLineData.split(" ");
								for (int j = 0; j < ar.length; j++) {
									try {
										String[] latlng = ar[j].split(",");
										polyLine.addLinePoint(new TMapPoint(Double.parseDouble(latlng[1]), Double.parseDouble(latlng[0])));
									} catch (Exception e) {
										
									}
								} 
							}
						}
					}
					findPathDataListener.onFindPathData(polyLine);
				}catch(RuntimeException e){
					throw e;
				}catch(Exception e){}
			}
		}.start();
	}
	
	/**	
	 * 출발지점과 도착지점 사이의 경로 정보를 반환한다. 	
	 * 
	 * @param startPoint 출발 지점
	 * @param endPoint 도착 지점
	 * @return 경로 정보 Document
	 */
	public Document findPathDataAll(TMapPoint startPoint, TMapPoint endPoint) throws MalformedURLException, IOException, ParserConfigurationException, FactoryConfigurationError, SAXException{
		// Returns the raw route Document for the caller to read itself. The result is null when
		// the fetch helper hit an IOException.
		String url = dataUrl;		
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
		stringBuilder.append("&startY=");
		stringBuilder.append(startPoint.getLatitude());
		stringBuilder.append("&startX=");
		stringBuilder.append(startPoint.getLongitude());
		stringBuilder.append("&endY=");
		stringBuilder.append(endPoint.getLatitude());
		stringBuilder.append("&endX=");
		stringBuilder.append(endPoint.getLongitude());
		
		return getDownloadFromPostUrl("findPathDataAll", url + "routes?version=1", stringBuilder.toString(), false);	
	}
	
	/**
	 * 출발지점과 도착지점 사이의 경로 정보를 리스너 형태로 반환한다. 	
	 * 
	 * @param startpoint 출발 지점
	 * @param endpoint 도착 지점
	 * @param findPathDataAllListener 경로 정보 Document 담는 리스너  
	 */
	public void findPathDataAll(final TMapPoint startpoint, final TMapPoint endpoint, final FindPathDataAllListenerCallback findPathDataAllListener){
			
		// Async raw route. The listener may receive a null Document, and any exception thrown
		// while building or sending ends the thread silently.
		new Thread() {
			public void run(){
				try
				{
					String url = dataUrl;
					StringBuilder stringBuilder = new StringBuilder();
					stringBuilder.append("reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
					stringBuilder.append("&startY=");
					stringBuilder.append(startpoint.getLatitude());
					stringBuilder.append("&startX=");
					stringBuilder.append(startpoint.getLongitude());
					stringBuilder.append("&endY=");
					stringBuilder.append(endpoint.getLatitude());
					stringBuilder.append("&endX=");
					stringBuilder.append(endpoint.getLongitude());					
					Document document = getDownloadFromPostUrl("findPathDataAll", url + "routes?version=1", stringBuilder.toString(), false);
					findPathDataAllListener.onFindPathDataAll(document);
				}catch(Exception e){}
			}
		}.start();
	}
	
	/**
	 * 경로유형에 따른 출발지점과 도착지점 사이의 경로 정보를 반환한다.
	 * 
	 * @param type 경로유형(차, 도보, 자전거)
	 * @param startPoint 출발 지점
	 * @param endPoint 도착 지점
	 * @return 경로 정보 Document
	 */
	public Document findPathDataAllType(TMapPathType type, TMapPoint startPoint, TMapPoint endPoint) throws MalformedURLException, IOException, ParserConfigurationException, FactoryConfigurationError, SAXException{		
		
		// Typed raw route. It uses the same path choice and fixed start and end names as
		// findPathDataWithType, but returns the unparsed Document.
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(dataUrl);
		if (TMapPathType.CAR_PATH == type) {
			stringBuilder.append("routes?version=1");
		}
		else if(TMapPathType.PEDESTRIAN_PATH == type) {
			stringBuilder.append("routes/pedestrian?version=1");
		}
		else if(TMapPathType.BICYCLE_PATH == type) {
			stringBuilder.append("routes/bicycle?version=1");
		}
		
		StringBuilder bodyBuilder = new StringBuilder();
		bodyBuilder.append("reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
		bodyBuilder.append("&startY=");
		bodyBuilder.append(startPoint.getLatitude());
		bodyBuilder.append("&startX=");
		bodyBuilder.append(startPoint.getLongitude());
		bodyBuilder.append("&endY=");
		bodyBuilder.append(endPoint.getLatitude());
		bodyBuilder.append("&endX=");	
		bodyBuilder.append(endPoint.getLongitude());
		String strStartName = URLEncoder.encode("\ucd9c\ubc1c\uc9c0", "UTF-8");
		String strEndName = URLEncoder.encode("\ub3c4\ucc29\uc9c0", "UTF-8");
		bodyBuilder.append("&startName=");
		bodyBuilder.append(strStartName);
		bodyBuilder.append("&endName=");
		bodyBuilder.append(strEndName);
		
		return getDownloadFromPostUrl("findPathDataAllType", stringBuilder.toString(), bodyBuilder.toString(), false);
	}
	
	/**
	 * 경로유형에 따른 출발지점과 도착지점 사이의 경로 정보를 리스너 형태로 반환한다.
	 * 
	 * @param type 경로유형(차, 도보, 자전거)
	 * @param startpoint 출발 지점
	 * @param endpoint 도착 지점
	 * @param findPathDataAllListener 경로 정보 Document를 담는 리스너  
	 */
	public void findPathDataAllType(final TMapPathType type, final TMapPoint startpoint, final TMapPoint endpoint, final FindPathDataAllListenerCallback findPathDataAllListener){
		// Async typed raw route. The Document handed to the listener can be null, and exceptions
		// are swallowed without a callback.
		new Thread() {
			public void run(){
				try
				{
					StringBuilder stringBuilder = new StringBuilder();
					stringBuilder.append(dataUrl);
					
					if (TMapPathType.CAR_PATH == type) {
						stringBuilder.append("routes?version=1");
					}
					else if(TMapPathType.PEDESTRIAN_PATH == type) {
						stringBuilder.append("routes/pedestrian?version=1");
					}
					else if(TMapPathType.BICYCLE_PATH == type) {
						stringBuilder.append("routes/bicycle?version=1");
					}
					
					StringBuilder bodyBuilder = new StringBuilder();
					bodyBuilder.append("reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
					bodyBuilder.append("&startY=");
					bodyBuilder.append(startpoint.getLatitude());
					bodyBuilder.append("&startX=");
					bodyBuilder.append(startpoint.getLongitude());
					bodyBuilder.append("&endY=");
					bodyBuilder.append(endpoint.getLatitude());
					bodyBuilder.append("&endX=");	
					bodyBuilder.append(endpoint.getLongitude());
					String strStartName = URLEncoder.encode("\ucd9c\ubc1c\uc9c0", "UTF-8");
					String strEndName = URLEncoder.encode("\ub3c4\ucc29\uc9c0", "UTF-8");
					bodyBuilder.append("&startName=");
					bodyBuilder.append(strStartName);
					bodyBuilder.append("&endName=");
					bodyBuilder.append(strEndName);
					
					Document document = getDownloadFromPostUrl("findPathDataAllType", stringBuilder.toString(), bodyBuilder.toString(), false);
					findPathDataAllListener.onFindPathDataAll(document);					
				}catch(Exception e){}
			}
		}.start();
	}
	
	/**
	 * 지정된 반경내에 포함된 입력된 키워드에 대한 poi정보를 반환한다.
	 * count 설정에 따라 검색 결과 개수를 제한할수 있다.
	 * 
	 * @param point	좌표
	 * @param sKeywordName	검색 키워드
	 * @param nRadius 검색 반경
	 * @param count	요청 결과 item 수
	 * @return poi정보를 담고 있는 객체가 들어있는 리스트 객체
	 */
	public ArrayList<TMapPOIItem> findAroundKeywordPOI(TMapPoint point, String sKeywordName, int nRadius, int count) throws MalformedURLException, IOException, ParserConfigurationException, FactoryConfigurationError, SAXException{
		// Keyword search around a point with searchtypCd=R. A negative radius sends 1, above 33
		// sends 33, and 0 through 33 pass unchanged. The count is clamped to 20 or 200 as
		// elsewhere, and the encoded keyword is appended last.
		ArrayList<TMapPOIItem> tmapPOIItems = new ArrayList<TMapPOIItem>();
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(dataUrl);
		stringBuilder.append("pois?version=1&reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
		stringBuilder.append("&centerLat=");
		stringBuilder.append(point.getLatitude());
		stringBuilder.append("&centerLon=");
		stringBuilder.append(point.getLongitude());
		stringBuilder.append("&searchtypCd=R");
		if(nRadius < 0){
			stringBuilder.append("&radius=");
			stringBuilder.append(1);
		}
		else if(nRadius > 33){
			stringBuilder.append("&radius=");
			stringBuilder.append(33);
		}
		else{
			stringBuilder.append("&radius=");
			stringBuilder.append(nRadius);
		}
		if(count <= 0){
			stringBuilder.append("&count=");
			stringBuilder.append(20);
		}
		else if(count > 200){
			stringBuilder.append("&count=");
			stringBuilder.append(200);
		}
		else{
			stringBuilder.append("&count=");
			stringBuilder.append(count);										
		}
		String strKeyword = URLEncoder.encode(sKeywordName, "UTF-8");
		stringBuilder.append("&searchKeyword=");
	    stringBuilder.append(strKeyword);
	    Document document =  getDownloadFromUrl(stringBuilder.toString(), "findAroundKeywordPOI");	
			// A failed download returns an empty list. Unlike the keyword searches without a
			// centre point, this parse does not read distance.
			if(document != null){
				NodeList  nodeList = document.getElementsByTagName("poi");
				for (int i=0; i<nodeList.getLength(); i++) {	    
					TMapPOIItem poiItem = new TMapPOIItem();
					Element node = (Element)nodeList.item(i);
					
					poiItem.id = HttpConnect.getContentFromNode(node, "id");	//POI 정보가 있는 객체의 ID
					poiItem.name = HttpConnect.getContentFromNode(node, "name");	//POI명칭
					poiItem.telNo = HttpConnect.getContentFromNode(node, "telNo");	// POI 전화번호
					poiItem.frontLat = HttpConnect.getContentFromNode(node, "frontLat");	//POI 입구 위도
					poiItem.frontLon = HttpConnect.getContentFromNode(node, "frontLon");	//POI 입구 경도
					poiItem.noorLat = HttpConnect.getContentFromNode(node, "noorLat");	//POI 텍스트 위도
					poiItem.noorLon = HttpConnect.getContentFromNode(node, "noorLon");	//POI 텍스트 경도
					poiItem.upperAddrName = HttpConnect.getContentFromNode(node, "upperAddrName"); 	//POI 주소 상위명
					poiItem.middleAddrName = HttpConnect.getContentFromNode(node, "middleAddrName");	//POI 주소 중위명
					poiItem.lowerAddrName = HttpConnect.getContentFromNode(node, "lowerAddrName");	//POI 주소 하위명
					poiItem.detailAddrName = HttpConnect.getContentFromNode(node, "detailAddrName");	//POI 주소 상세명
					poiItem.firstNo = HttpConnect.getContentFromNode(node, "firstNo");	// 주소 지번의 앞 자리
					poiItem.secondNo = HttpConnect.getContentFromNode(node, "secondNo");	//주소 지번의 뒷자리
					poiItem.upperBizName = HttpConnect.getContentFromNode(node, "upperBizName"); // POI 상위 업종명
					poiItem.middleBizName = HttpConnect.getContentFromNode(node, "middleBizName"); // POI 중위 업종명
					poiItem.lowerBizName = HttpConnect.getContentFromNode(node, "lowerBizName"); // POI 하위 업종명
					poiItem.rpFlag = HttpConnect.getContentFromNode(node, "rpFlag"); // 대표 POI 여부
					poiItem.parkFlag = HttpConnect.getContentFromNode(node, "parkFlag"); // POI 주차장 여부
					poiItem.detailInfoFlag = HttpConnect.getContentFromNode(node, "detailInfoFlag"); // POI 상세정보 여부
					poiItem.desc = HttpConnect.getContentFromNode(node, "desc"); // POI 정보에 대한 설명
					poiItem.radius = HttpConnect.getContentFromNode(node, "radius");
					
					tmapPOIItems.add(poiItem);						
				}
		}
		
		return tmapPOIItems;
	}
	
	/**
	 * 지정된 반경내에 포함된 입력된 키워드에 대한 poi정보를 리스너 형태로 반환한다.
	 * count 설정에 따라 검색 결과 개수를 제한할수 있다.
	 * 
	 * @param point	검색 중심 좌표
	 * @param sKeywordName	검색 키워드
	 * @param nRadius 검색 반경
	 * @param nSearchCount	요청 결과 item 수
	 * @param findAroundKeywordPoiListener	검색 된 POI Data가 있는 객체를 담는 리스너
	 */
	public void findAroundKeywordPOI(final TMapPoint point, final String sKeywordName, final int nRadius, final int nSearchCount, final FindAroundKeywordPOIListenerCallback findAroundKeywordPoiListener) {
		new Thread() { 
			public void run(){
				// The list and document are declared outside the try, so parsing still runs when
				// encoding fails. Only UnsupportedEncodingException is caught, and the listener is
				// called on every path that has no runtime exception, receiving an empty list when
				// the download failed.
				ArrayList<TMapPOIItem> tmapPOIItems = new ArrayList<TMapPOIItem>();
				Document document=null;
				try
				{
					StringBuilder stringBuilder = new StringBuilder();
					stringBuilder.append(dataUrl);
					stringBuilder.append("pois?version=1&reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
					stringBuilder.append("&centerLat=");
					stringBuilder.append(point.getLatitude());
					stringBuilder.append("&centerLon=");
					stringBuilder.append(point.getLongitude());
					stringBuilder.append("&searchtypCd=R");
					if(nRadius < 0){
						stringBuilder.append("&radius=");
						stringBuilder.append(1);
					}
					else if(nRadius > 33){
						stringBuilder.append("&radius=");
						stringBuilder.append(33);
					}
					else{
						stringBuilder.append("&radius=");
						stringBuilder.append(nRadius);
					}
					if(nSearchCount <= 0){
						stringBuilder.append("&count=");
						stringBuilder.append(20);
					}
					else if(nSearchCount > 200){
						stringBuilder.append("&count=");
						stringBuilder.append(200);
					}
					else{
						stringBuilder.append("&count=");
						stringBuilder.append(nSearchCount);											
					}
					String strKeyword = URLEncoder.encode(sKeywordName, "UTF-8");
					stringBuilder.append("&searchKeyword=");
					stringBuilder.append(strKeyword);
					document = getDownloadFromUrl(stringBuilder.toString(), "findAroundKeywordPOI");
					
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				if(document != null){
					NodeList  nodeList = document.getElementsByTagName("poi");
					for (int i=0; i<nodeList.getLength(); i++) {	    
						TMapPOIItem poiItem = new TMapPOIItem();
						Element node = (Element)nodeList.item(i);
						
						poiItem.id = HttpConnect.getContentFromNode(node, "id");	//POI 정보가 있는 객체의 ID
						poiItem.name = HttpConnect.getContentFromNode(node, "name");	//POI명칭
						poiItem.telNo = HttpConnect.getContentFromNode(node, "telNo");	// POI 전화번호
						poiItem.frontLat = HttpConnect.getContentFromNode(node, "frontLat");	//POI 입구 위도
						poiItem.frontLon = HttpConnect.getContentFromNode(node, "frontLon");	//POI 입구 경도
						poiItem.noorLat = HttpConnect.getContentFromNode(node, "noorLat");	//POI 텍스트 위도
						poiItem.noorLon = HttpConnect.getContentFromNode(node, "noorLon");	//POI 텍스트 경도
						poiItem.upperAddrName = HttpConnect.getContentFromNode(node, "upperAddrName"); 	//POI 주소 상위명
						poiItem.middleAddrName = HttpConnect.getContentFromNode(node, "middleAddrName");	//POI 주소 중위명
						poiItem.lowerAddrName = HttpConnect.getContentFromNode(node, "lowerAddrName");	//POI 주소 하위명
						poiItem.detailAddrName = HttpConnect.getContentFromNode(node, "detailAddrName");	//POI 주소 상세명
						poiItem.firstNo = HttpConnect.getContentFromNode(node, "firstNo");	// 주소 지번의 앞 자리
						poiItem.secondNo = HttpConnect.getContentFromNode(node, "secondNo");	//주소 지번의 뒷자리
						poiItem.upperBizName = HttpConnect.getContentFromNode(node, "upperBizName"); // POI 상위 업종명
						poiItem.middleBizName = HttpConnect.getContentFromNode(node, "middleBizName"); // POI 중위 업종명
						poiItem.lowerBizName = HttpConnect.getContentFromNode(node, "lowerBizName"); // POI 하위 업종명
						poiItem.rpFlag = HttpConnect.getContentFromNode(node, "rpFlag"); // 대표 POI 여부
						poiItem.parkFlag = HttpConnect.getContentFromNode(node, "parkFlag"); // POI 주차장 여부
						poiItem.detailInfoFlag = HttpConnect.getContentFromNode(node, "detailInfoFlag"); // POI 상세정보 여부
						poiItem.desc = HttpConnect.getContentFromNode(node, "desc"); // POI 정보에 대한 설명
						poiItem.radius = HttpConnect.getContentFromNode(node, "radius");
						
						tmapPOIItems.add(poiItem);						
					}
				}						
				findAroundKeywordPoiListener.onFindAroundKeywordPOI(tmapPOIItems);
			}
		}.start();
	}
	
	/**
	 * 지정된 자동차 경로정보를 반환한다.
	 * 
	 * @param pathInfo	경로의 출발지, 도착지, 이동 유형을 포함한 각 정보
	 * @param predictionTime	예상 시간	
	 * @param wayPoint	경유지
	 * @return 예상 경로의 결과 Document
	 */
	public Document findTimeMachineCarPath(HashMap<String, String> pathInfo, Date predictionTime, ArrayList<TMapPoint> wayPoint) {
		// Builds a JSON prediction request from pathInfo, the time and optional waypoints, and
		// posts it with the extra header enabled. It returns the reply Document, or null when JSON
		// building fails or the fetch helper gets an IOException.
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(dataUrl);
		urlBuilder.append("routes/prediction?version=1");
		urlBuilder.append("&reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
		// The callback query parameter is given the literal text "application/xml".
		urlBuilder.append("&callback=");
		urlBuilder.append("application/xml");
		
		String sDetination_Name = null;		
		String sDetination_Lat = null;		
		String sDetination_Lon = null;		
		String sStrat_Name = null;			
		String sStart_Lat = null;				
		String sStart_Lon = null;				
		String sPreType = null;			
		
		// Keys are matched by substring, tested in this else-if order. For example, the key
		// "rStlat" fills the departure latitude and "rGolon" fills the destination longitude.
		// HashMap iteration order is unspecified, so when two keys match the same slot, which one
		// wins is not fixed.
		for(Iterator<Map.Entry<String, String>> it = pathInfo.entrySet().iterator(); it.hasNext();){
			Map.Entry<String, String> entry = it.next();
			if(entry.getKey().contains("rStName")){
				sDetination_Name = entry.getValue();
			}else if(entry.getKey().contains("rStlat")){
				sDetination_Lat = entry.getValue();
			}else if(entry.getKey().contains("rStlon")){				
				sDetination_Lon = entry.getValue();
			}else if(entry.getKey().contains("rGoName")){
				sStrat_Name = entry.getValue();
			}else if(entry.getKey().contains("rGolat")){
				sStart_Lat = entry.getValue();
			}else if(entry.getKey().contains("rGolon")){
				sStart_Lon = entry.getValue();
			}else if(entry.getKey().contains("type")){
				sPreType = entry.getValue();
			}
		}
		
		try {
			// Values from the rSt keys go under "departure" and values from the rGo keys go under
			// "destination". Any slot without a matching key is written as JSON null by
			// toJSONValue.
			HashMap<String,Object> map = new HashMap<String,Object>();
			LinkedHashMap<String,String> stPointMap = new LinkedHashMap<String,String>();
			stPointMap.put("name", sDetination_Name);
			stPointMap.put("lat", sDetination_Lat);
			stPointMap.put("lon", sDetination_Lon);
			LinkedHashMap<String,String> edPointMap = new LinkedHashMap<String,String>();
			edPointMap.put("name", sStrat_Name);
			edPointMap.put("lat", sStart_Lat);
			edPointMap.put("lon", sStart_Lon);
			map.put("departure", stPointMap);
			map.put("destination", edPointMap);
			map.put("predictionType",sPreType);
			
			// Uses the default time zone, and the Z pattern writes the offset without a colon, for
			// example "+0900" after the seconds.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
			String preTime = formatter.format(predictionTime);

			map.put("predictionTime",preTime);
			// wayPoints is added only for a non-null, non-empty list, shaped as
			// {"wayPoint":[{"lon":x,"lat":y},...]} with one object per point in list order.
			if(wayPoint != null){
				if(wayPoint.size() > 0){
					JSONObject objVia = new JSONObject();
					JSONArray jsonArray = new JSONArray();
					for(int i = 0;i < wayPoint.size();i++){
						JSONObject tarr2 = new JSONObject();
						tarr2.put("lon",wayPoint.get(i).getLongitude());
						tarr2.put("lat",wayPoint.get(i).getLatitude());
						jsonArray.put(tarr2);	
					}
					objVia.put("wayPoint",jsonArray);
					map.put("wayPoints",objVia);
				}
			}
			// The body is {"routesInfo":{...}}. The inner keys come out in HashMap iteration
			// order, not in the order they were put.
			JSONStringer out = new JSONStringer();
			out.object();
			out.key("routesInfo");
			toJSON(map,out);
			out.endObject();

			// enableHeader true is passed only here, for the JSON body. All the other POST
			// requests send form bodies with false.
			return getDownloadFromPostUrl("findTimeMachineCarPath", urlBuilder.toString(), out.toString(), true);
		} catch (JSONException e) {
			return null;
		}
    }
    
    /**
     * 지정된 자동차 경로정보를 리스너 형태로 반환한다.
     * 
     * @param pathInfo	경로의 출발지, 도착지, 이동 유형을 포함한 각 정보
	 * @param predictionTime	예상 시간	
	 * @param wayPoint	경유지
     * @param findTimeMachineCarPathListener	경로 객체가 포함된 객체를 담는 리스너
     */
    public void findTimeMachineCarPath(final HashMap<String, String> pathInfo, final Date predictionTime, final ArrayList<TMapPoint> wayPoint, final FindTimeMachineCarPathListenerCallback findTimeMachineCarPathListener) {
		
		// Async prediction request. A JSONException ends the thread without calling the listener,
		// and a runtime exception, such as from a null predictionTime, propagates on the worker
		// thread.
		new Thread() {
			public void run(){
				StringBuilder urlBuilder = new StringBuilder();
				urlBuilder.append(dataUrl);
				urlBuilder.append("routes/prediction?version=1");
				urlBuilder.append("&reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
				urlBuilder.append("&callback=");
				urlBuilder.append("application/xml");				
				
				String sDetination_Name = null;		
				String sDetination_Lat = null;		
				String sDetination_Lon = null;		
				String sStrat_Name = null;			
				String sStart_Lat = null;				
				String sStart_Lon = null;				
				String sPreType = null;			
				
				for(Iterator<Map.Entry<String, String>> it = pathInfo.entrySet().iterator(); it.hasNext();){
					Map.Entry<String, String> entry = it.next();
					if(entry.getKey().contains("rStName")){
						sDetination_Name = entry.getValue();
					}else if(entry.getKey().contains("rStlat")){
						sDetination_Lat = entry.getValue();
					}else if(entry.getKey().contains("rStlon")){				
						sDetination_Lon = entry.getValue();
					}else if(entry.getKey().contains("rGoName")){
						sStrat_Name = entry.getValue();
					}else if(entry.getKey().contains("rGolat")){
						sStart_Lat = entry.getValue();
					}else if(entry.getKey().contains("rGolon")){
						sStart_Lon = entry.getValue();
					}else if(entry.getKey().contains("type")){
						sPreType = entry.getValue();
					}
				}
				
				try {
					HashMap<String,Object> map = new HashMap<String,Object>();
					LinkedHashMap<String,String> stPointMap = new LinkedHashMap<String,String>();
					stPointMap.put("name", sDetination_Name);
					stPointMap.put("lat", sDetination_Lat);
					stPointMap.put("lon", sDetination_Lon);
					LinkedHashMap<String,String> edPointMap = new LinkedHashMap<String,String>();
					edPointMap.put("name", sStrat_Name);
					edPointMap.put("lat", sStart_Lat);
					edPointMap.put("lon", sStart_Lon);
					map.put("departure", stPointMap);
					map.put("destination", edPointMap);
					map.put("predictionType",sPreType);
					
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
					String preTime = formatter.format(predictionTime);

					map.put("predictionTime",preTime);
					if(wayPoint != null){
						if(wayPoint.size() > 0){
							JSONObject objVia = new JSONObject();
							JSONArray jsonArray = new JSONArray();
							for(int i = 0;i < wayPoint.size();i++){
								JSONObject tarr2 = new JSONObject();
								tarr2.put("lon",wayPoint.get(i).getLongitude());
								tarr2.put("lat",wayPoint.get(i).getLatitude());
								jsonArray.put(tarr2);	
							}
							objVia.put("wayPoint",jsonArray);
							map.put("wayPoints",objVia);
						}
					}
					JSONStringer out = new JSONStringer();
					out.object();
					out.key("routesInfo");
					toJSON(map,out);
					out.endObject();

					Document document = getDownloadFromPostUrl("findTimeMachineCarPath", urlBuilder.toString(), out.toString(), true);
					findTimeMachineCarPathListener.onFindTimeMachineCarPath(document);
				} catch (JSONException e) {}
			}
		}.start();
	}
    
    /**
     * Synchronized on the cache map so that eviction and insertion happen as one step. For
     * example, with 10 keywords cached, adding an 11th first removes the earliest inserted key.
     */
    private void addAutoName(String name, TMapAutoComplete tmapAutoComplete) {
		synchronized (autoName) {
		if (autoName.size() > (MAX_AUTO_NAME - 1)) {
			Iterator<String> it = autoName.keySet().iterator();
			if (it.hasNext())
				autoName.remove(it.next());
		}
		
		autoName.put(name, tmapAutoComplete);
		}
	}
	
	/**
	 * Returns null on a miss. The lock is held only for the lookup, so another thread may evict
	 * the entry right after it is returned.
	 */
	private TMapAutoComplete getAutoName(String name) {
		TMapAutoComplete tmapAutoComplete = null;
		
		synchronized (autoName) {
			tmapAutoComplete = autoName.get(name);
		}
		
		return tmapAutoComplete;
	}
	
	/**
	 * 입력된 문자열에 대한 자동 완성 정보 리스트를 반환한다.
	 * 
	 * @param keyName	사용자가 입력한 key name
	 * @return 자동완성 정보를 가지고 있는 ArryList 객체
	 */
	public ArrayList<String> autoComplete(String keyName) throws MalformedURLException, IOException, ParserConfigurationException, FactoryConfigurationError, SAXException {
		// Blocking autocomplete. It neither reads nor writes the autoName cache. A failed download
		// or an encoding error leaves no names added, and the method still returns getNameArry of
		// that empty TMapAutoComplete.
		TMapAutoComplete autoComplete = new TMapAutoComplete();
		Document document = null;
		
		try {
			String strKeyword = URLEncoder.encode(keyName, "UTF-8");
			document = getDownloadFromUrl(dataUrl + "poi/autoComplete?version=1&format=xml&searchKeyword=" + strKeyword, "autoComplete");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		if(document != null){
			NodeList  nodeList = document.getElementsByTagName("suggestions");

			// Each suggestions element adds one keyword, in document order.
			for (int i=0; i<nodeList.getLength(); i++) {	    
				Element node = (Element)nodeList.item(i);
				autoComplete.addName(HttpConnect.getContentFromNode(node, "keyword"));
			}
		}
		
		return autoComplete.getNameArry();
	}
	
	/**
	 * 입력된 문자열에 대한 자동 완성 정보 리스트를 리스너 형태로 반환한다.
	 * 
	 * @param keyName	사용자가 입력한 key name
	 * @param autoCompleteListener	자동 완성 단어 객체를 담고 있는 리스너
	 */
	public void autoComplete(final String keyName, final AutoCompleteListenerCallback autoCompleteListener) {
		// Looks up the raw keyName in the cache first. On a hit, the listener gets the cached
		// names with no network call, still on the new thread.
		new Thread() { 
			public void run(){
				TMapAutoComplete autoComplete = getAutoName(keyName);
				
				if (autoComplete != null) {
					ArrayList<String> autoCompleteItems = autoComplete.getNameArry();
					autoCompleteListener.onAutoComplete(autoCompleteItems);
				} else {					
					Document document = null;
					
					autoComplete = new TMapAutoComplete();
					
					try {
						String strKeyword = URLEncoder.encode(keyName, "UTF-8");
						document = getDownloadFromUrl(dataUrl + "poi/autoComplete?version=1&format=xml&searchKeyword=" + strKeyword, "autoComplete");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					if(document != null){
						NodeList  nodeList = document.getElementsByTagName("suggestions");

						for (int i=0; i<nodeList.getLength(); i++) {	    
							Element node = (Element)nodeList.item(i);
							autoComplete.addName(HttpConnect.getContentFromNode(node, "keyword"));
						}
					}
					
					// The result is cached only when a document was received, so a failed
					// download is retried on the next call with the same keyword.
					if (document != null) {
						addAutoName(keyName, autoComplete);
					}
					// The listener is called even after a failed download, receiving the names of
					// an empty TMapAutoComplete.
					autoCompleteListener.onAutoComplete(autoComplete.getNameArry());
				}
			}
		}.start();
	}

	/*
	 * 동 이름으로 찾기
	 */
	public void findPoiAreaDataByName(final int count, final int page, final String data, final FindAllPOIListenerCallback findAllPoiListener) {
		
		// Searches by dong name with a page and count. Unlike the POI searches, a count below 1
		// becomes 1 rather than 20. Both count and page are clamped to 1 through 200, so for
		// example count 0 sends 1, count 300 sends 200 and page -1 sends 1.
		new Thread() { 
			public void run(){
				try
				{
					ArrayList<TMapPOIItem> tmapPOIItems = new ArrayList<TMapPOIItem>();
					String strKeyword = URLEncoder.encode(data, "UTF-8");
					Document document = null;

					StringBuilder stringBuilder = new StringBuilder();
					stringBuilder.append(dataUrl);
					stringBuilder.append("poi/findPoiAreaDataByName?version=1&addressType=all&resCoordType=WGS84GEO&format=xml");
					if(count < 1)
						stringBuilder.append("&count="+ 1);
					else if(count > 200)
						stringBuilder.append("&count="+ 200);
					else
						stringBuilder.append("&count="+ count);
					
					if(page < 1)
						stringBuilder.append("&page="+ 1);
					else if(page > 200)
						stringBuilder.append("&page="+ 200);
					else
						stringBuilder.append("&page="+ page);
					
					// The encoded name goes last, in the area_dong parameter.
					stringBuilder.append("&area_dong=");
					stringBuilder.append(strKeyword);
					document = getDownloadFromUrl(stringBuilder.toString(), "findPoiAreaDataByName");
					if(document != null){
						NodeList  nodeList = document.getElementsByTagName("dongInfo");
						
						for (int i=0; i<nodeList.getLength(); i++) {	    
							TMapPOIItem poiItem = new TMapPOIItem();
							Element node = (Element)nodeList.item(i);
							
							// Only three fields are filled from each dongInfo element: address
							// into name, and resLat and resLon into noorLat and noorLon. The other
							// TMapPOIItem fields stay unset.
							poiItem.name = HttpConnect.getContentFromNode(node, "address");	//POI명칭
							poiItem.noorLat = HttpConnect.getContentFromNode(node, "resLat");
							poiItem.noorLon = HttpConnect.getContentFromNode(node, "resLon");
							
							tmapPOIItems.add(poiItem);
						}
					}
					findAllPoiListener.onFindAllPOI(tmapPOIItems);
				}catch(RuntimeException e){
					throw e;
				}catch(Exception e){}	
			}		
		}.start();
	}
	
	/*
	 * Poi 아이디로 상세정보 보기
	 */
	public void findPOIDetailInfo(final String poiId, final FindAllPOIListenerCallback findAllPoiListener){
		
		// poiId goes into the URL path unencoded, so it must already be path-valid. Each
		// poiDetailInfo element fills a TMapPOIItem, reading tel into telNo and lat and lon into
		// noorLat and noorLon, and a failed download gives an empty list.
		new Thread() { 
			public void run(){
				try
				{
					ArrayList<TMapPOIItem> tmapPOIItems = new ArrayList<TMapPOIItem>();
					
					Document document = getDownloadFromUrl(dataUrl+"pois/"+poiId+"?version=1&resCoordType=WGS84GEO&format=xml", "findPOIDetailInfo");
										
					if(document != null){
						NodeList  nodeList = document.getElementsByTagName("poiDetailInfo");
						
						for (int i=0; i<nodeList.getLength(); i++) {	    
							TMapPOIItem poiItem = new TMapPOIItem();
							Element node = (Element)nodeList.item(i);
							poiItem.id = HttpConnect.getContentFromNode(node, "id");
							poiItem.name = HttpConnect.getContentFromNode(node, "name");
							poiItem.bizCatName = HttpConnect.getContentFromNode(node, "bizCatName");
							poiItem.telNo = HttpConnect.getContentFromNode(node, "tel");
							poiItem.noorLat = HttpConnect.getContentFromNode(node, "lat");
							poiItem.noorLon = HttpConnect.getContentFromNode(node, "lon");
							poiItem.address = HttpConnect.getContentFromNode(node, "address");
							poiItem.firstNo = HttpConnect.getContentFromNode(node, "firstNo");
							poiItem.secondNo = HttpConnect.getContentFromNode(node, "secondNo");
							poiItem.zipCode = HttpConnect.getContentFromNode(node, "zipCode");
							poiItem.homepageURL = HttpConnect.getContentFromNode(node, "homepageURL");
							poiItem.routeInfo = HttpConnect.getContentFromNode(node, "routeInfo");
							poiItem.additionalInfo = HttpConnect.getContentFromNode(node, "additionalInfo");
							poiItem.desc = HttpConnect.getContentFromNode(node, "desc");
							
							tmapPOIItems.add(poiItem);
						}
					}
					findAllPoiListener.onFindAllPOI(tmapPOIItems);
				}catch(RuntimeException e){
					throw e;
				}catch(Exception e){}
			}		
		}.start();
	}
	
	/**
	 * 통신 응답 결과의 http응답코드를 알려준다
	 * 
	 * @param responseCodeListener	Http 응답 코드와 요청한 URI값을 알려주기 위한 listener
	 */
	public void setResponseCodeInfoCallBack(OnResponseCodeInfoCallback responseCodeListener){
		// Writes the static field, so it replaces the listener for all instances, and passing null
		// turns reporting off.
		TMapData.responseCodeListener = responseCodeListener;
	}
	
	/*
	 * 
	 * http & xml parsing internal function
	 * 		
	 */
	private Document getDownloadFromUrl(String url, String funcName){
		// Reports the status before parsing, so the listener hears about failed requests too. An
		// IOException from either step is dropped and gives null; funcName is only the label
		// passed on.
		Document _document = null;
		
		URLConnection conn = HttpConnect.getDownloadFromUrl(url);
		try {
			if(responseCodeListener != null){
				responseCodeListener.responseCodeInfo(funcName, ((HttpURLConnection)conn).getResponseCode(), url);
			}
			_document = HttpConnect.getDocument(conn);			 				
		} catch (IOException e) {
			
		}
		
		return _document;
	}
	
	
	/**
	 * The URI reported to the listener is url + "/" + postData, so the form or JSON body appears
	 * in that string. Failures give null, as in the GET helper.
	 */
	private Document getDownloadFromPostUrl(String funcName, String url, String postData, boolean enableHeader){
		Document _document = null;
		
		URLConnection conn = HttpConnect.getDownloadFromPostUrl(url, postData, enableHeader);
		try {
			if(responseCodeListener != null){
				responseCodeListener.responseCodeInfo(funcName, ((HttpURLConnection)conn).getResponseCode(), url + "/" + postData);
			}
			_document = HttpConnect.getDocument(conn);			 				
		} catch (IOException e) {
			
		}
		
		return _document;
	}

	/**
	 * Called on the thread that runs the request, which for every listener method is a worker
	 * thread. The arguments are the caller label, the HTTP status and the URL that was sent.
	 */
	public static interface OnResponseCodeInfoCallback{
		public void responseCodeInfo(String FunctionName, int nResponseCode, String URI);
	}
	
	/**
	 * Every method in this class that calls it passes a non-null list, which is empty after a
	 * failed download.
	 */
	public interface FindAllPOIListenerCallback{
		public void onFindAllPOI(ArrayList<TMapPOIItem> tmapPOIItems);
	}
	
	/**
	 * Both async findAddressPOI overloads pass null after a failed download and an empty list when
	 * nothing matched.
	 */
	public interface FindAddressPOIListenerCallback{
		public void onFindAddressPOI(ArrayList<TMapPOIItem> tmapPOIItems);
	}
	
	/**
	 * The overload without a count passes an empty list on failure, while the counted overload
	 * passes null.
	 */
	public interface FindTitlePOIListenerCallback{
		public void onFindTitlePOI(ArrayList<TMapPOIItem> tmapPOIItems);
	}
	
	/**
	 * Always receives a non-null list, possibly empty.
	 */
	public interface BizCategoryListenerCallback{
		public void onGetBizCategory(ArrayList<BizCategory> tmapBizCategorys);
	}
	
	/**
	 * Receives cached or freshly parsed names. After a failed download it receives the names of an
	 * empty TMapAutoComplete.
	 */
	public interface AutoCompleteListenerCallback{
		public void onAutoComplete(ArrayList<String> tmapAutoCompleteNames);
	}
	
	/**
	 * Every async around-name overload passes null both for a failed download and for zero
	 * matches.
	 */
	public interface FindAroundNamePOIListenerCallback{
		public void onFindAroundNamePOI(ArrayList<TMapPOIItem> tmapPOIItems);	
	}
	
	/**
	 * Always receives a list, which is empty when the download failed.
	 */
	public interface FindAroundKeywordPOIListenerCallback{
		public void onFindAroundKeywordPOI(ArrayList<TMapPOIItem> tmapPOIItems);
	}
	
	/**
	 * The Document may be null when the download or parse failed.
	 */
	public interface FindTimeMachineCarPathListenerCallback{
		public void onFindTimeMachineCarPath(Document document);
	}
	
	/**
	 * Receives null for a point outside the bounds, a failed download, or a reply with no address.
	 */
	public interface ConvertGPSToAddressListenerCallback {
		public void onConvertToGPSToAddress(String strAddress);
	}
	
	/**
	 * Receives null for a point outside the bounds or a failed download, and an empty
	 * TMapAddressInfo when nothing matched.
	 */
	public interface reverseGeocodingListenerCallback{
		public void onReverseGeocoding(TMapAddressInfo addressInfo);
	}
	
	/**
	 * Receives null after any exception. Otherwise it receives a TMapLabelInfo, which is untouched
	 * when the reply had no poiInfo.
	 */
	public interface findReverseLabelCallBack {
		public void onReverseLabelCallBack(TMapLabelInfo tmapLabelInfo);
	}
	
	/**
	 * Always receives a non-null polyline, which is empty when nothing could be parsed.
	 */
	public interface FindPathDataListenerCallback{
		public void onFindPathData(TMapPolyLine polyLine);
	}
	
	/**
	 * The Document may be null.
	 */
	public interface FindPathDataAllListenerCallback{
		public void onFindPathDataAll(Document document);
	}
	
	/**
	 * Used by checkApiKey and checkBizAppId. sStatus is "OK" on success and otherwise a server,
	 * fallback or exception message.
	 */
	protected interface CheckKeyResultListenerCallback{
		public void onCheckKeyResult(String sStatus);
	}
	
	/**
	 * Picks the route path segment in the typed route methods.
	 */
	public enum TMapPathType{
		CAR_PATH,
		PEDESTRIAN_PATH,
		BICYCLE_PATH;
	}
	
	/**
	 * Writes a map as a JSON object, turning each key into a string with String.valueOf and
	 * writing each value through toJSONValue, so nested maps become nested objects.
	 */
	@SuppressWarnings("unchecked")
	private  void toJSON(Map<?,?> object,JSONStringer stringer) throws JSONException {
		stringer.object();
		for (Map.Entry<?,?> entry : object.entrySet()) {
			stringer.key(String.valueOf(entry.getKey()));
			toJSONValue(entry.getValue(),stringer);
		}
		stringer.endObject();
	}
	
	// value를 JSON stringer로 변환
	private  void toJSONValue(Object object,JSONStringer stringer) throws JSONException{
		// Dispatch order matters: null becomes JSON null, then Collection, then Map, then arrays.
		// Any other value, including boxed numbers, strings and org.json objects, goes to
		// stringer.value.
		if(object == null){
			stringer.value(null);
		}else if(object instanceof Collection<?>){
			toJSON((Collection<?>)object,stringer);
		}else if(object instanceof Map<?, ?>){
			toJSON((Map<?, ?>)object,stringer);
		}else if(object.getClass().isArray()){
			// Primitive arrays are written element by element into a JSON array, one branch per
			// element type.
			if(object.getClass().getComponentType().isPrimitive()){
				// primitive array 처리
				stringer.array();
				if(object instanceof byte[]){
					for(byte val : (byte[])object){
						stringer.value(val);
				}
				}else if(object instanceof short[]){
					for(short val : (short[])object){
						stringer.value(val);
				}
				}else if(object instanceof int[]){
					for(int val : (int[])object){
						stringer.value(val);
					}
				} else if(object instanceof float[]){
					for(float val : (float[])object){
						stringer.value(val);
					}
				}else if(object instanceof double[]){
					for(double val : (double[])object){
						stringer.value(val);
					}
				}else if(object instanceof char[]){
					for(char val : (char[])object){
						stringer.value(val);
					}
				}else if(object instanceof boolean[]){
					for(boolean val : (boolean[])object){
						stringer.value(val);
					}
				}				
				stringer.endArray();
			}else{
				// 참조 클래스 배열 처리
				toJSON((Object[])object, stringer);
			}
		}else{
			// 기본 래퍼 클래스로 처리
			stringer.value(object);
		}
	}
	
	// 객체 배열을 JSON stringer로 변환
	private  void toJSON(Object[] object,JSONStringer stringer) throws JSONException{
		// Object arrays become JSON arrays, and each element is dispatched again through
		// toJSONValue, so nesting works to any depth.
		stringer.array();
		for(Object val : object){
			toJSONValue(val, stringer);
		}
		stringer.endArray();
	}
	
	// 컬렉션을 JSON stringer로 변환
	private  void toJSON(Collection<?> object,JSONStringer stringer) throws JSONException{
		// Collections become JSON arrays in iteration order, each element dispatched through
		// toJSONValue.
		stringer.array();
		for(Object val : object){
			toJSONValue(val, stringer);
		}
		stringer.endArray();
	}

}
