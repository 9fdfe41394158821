/*
 * Reports device state (network, GPS provider), opens the location settings screen, reads the
 * line-1 phone number, stores the current coordinates in ShareClass, and saves or loads text
 * files. onWriteDataToFile, isFileExist and onReadDataToFile all resolve file names against
 * STATIC_DIR_PATH, so a file written by one is found by the other two. onSetMyLocationCoords
 * writes the shared ShareClass statics and also touches ShareClass.mainActivity, so that activity
 * must be set before it is called.
 */
package com.selnetix.kaffapoint.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.contants.ShareClass;
import com.selnetix.kaffapoint.exceptions.FileException;
import com.selnetix.kaffapoint.maps.gmaps.GPSTracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class DeviceUtils {

	/**
	 * Fallback coordinates used by onSetMyLocationCoords whenever GPSTracker cannot supply a
	 * usable fix.
	 */
	public static double SEOUL_LOC_LATITUDE = 37.541;
	public static double SEOUL_LOC_LOGITUDE = 126.986;

	/**
	 * Single directory shared by the write, exists and read methods below.
	 */
	static String STATIC_DIR_PATH = "/storage/emulated/0/Android/data/com.selnetix.kaffapoint/cache";

	/**
	 * 네트워크 유무 판별
	 *
	 * @param context
	 * @return true/false
	 */
	public static boolean isNetworkConnected(Context context) {

		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Each transport is queried separately; a type the device does not have returns null and
		// is treated as disconnected by the null checks below.
		NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo wimax = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);

		boolean bConnectMobile = false;
		boolean bConnectWifi = false;
		boolean bConnectWimax = false;

		if(wimax != null){
			bConnectWimax =  wimax.isConnected();
		}

		if(mobile != null){
			bConnectMobile = mobile.isConnected();
		}

		if(wifi != null){
			bConnectWifi = wifi.isConnected();
		}

		// Any one connected transport is enough, e.g. wifi connected and mobile null gives true.
		return (bConnectMobile || bConnectWifi || bConnectWimax);
	}

	/**
	 * GPS Option 체크
	 *
	 * @param pContext context
	 * @return true/false
	 */
	public static boolean isGpsEnable(Context pContext) {

		LocationManager lm = (LocationManager)pContext.getSystemService(Context.LOCATION_SERVICE);
		// Only tells whether the GPS provider is switched on in settings, not whether a fix is
		// available.
		boolean gpsEnable = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

		return gpsEnable;
	}

	/**
	 * 위치 설정 화면을 연다.
	 * @param pContext context
	 */
	public static void goGpsOption(Context pContext) {

		Intent intentGpsOption = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		pContext.startActivity(intentGpsOption);

	}

	/**
	 * 폰 번호 표시
	 *
	 * @param pContext context
	 * @return 폰번호
	 */
	public static String getPhoneNo(Context pContext) {

		TelephonyManager phoneMrg = (TelephonyManager)pContext.getSystemService(Context.TELEPHONY_SERVICE);

		return phoneMrg.getLine1Number();
	}


	/**
	 * 내 위치 설정
	 * @param pContext
	 */
	public static void onSetMyLocationCoords(Context pContext) {
		GPSTracker oGPSTracker = new GPSTracker(pContext);

		if (oGPSTracker.canGetLocation()) {

			// A latitude of exactly 0 is treated as "no fix yet", so the SEOUL_LOC_ pair is used
			// instead of the tracker's values.
			if (oGPSTracker.getLatitude() == 0) {

				ShareClass.MY_LONGITUDE = SEOUL_LOC_LOGITUDE;
				ShareClass.MY_LATITUDE  = SEOUL_LOC_LATITUDE;

			} else {

				ShareClass.MY_LONGITUDE = oGPSTracker.getLongitude();
				ShareClass.MY_LATITUDE  = oGPSTracker.getLatitude();

			}

		} else {

			ShareClass.MY_LONGITUDE = SEOUL_LOC_LOGITUDE;
			ShareClass.MY_LATITUDE  = SEOUL_LOC_LATITUDE;

		}


		// Set after both coordinates are stored; ShareClass.mainActivity is dereferenced directly,
		// so it must be non-null here.
		ShareClass.mainActivity.g_isGps = true;



	}


	/**
	 * 데이터를 파일에 write한다.
	 *
	 * @param pContext context
	 * @param pFileName 파일명
	 * @param pValue 저장해야할 message
	 */
	public static void onWriteDataToFile(Context pContext, String pFileName, String pValue) {

		/** Nerwork 예외처리 **/
		if(!pValue.equals(pContext.getResources().getString(R.string.NO_INTERNET_CONNECTION))) {

			// Reached only when pValue differs from the NO_INTERNET_CONNECTION string resource, so
			// that message never replaces a previously saved file.
			File oDir = new File(STATIC_DIR_PATH);

			Log.d("dataTest", "DeviceUtils dirPath : " + pContext.getExternalCacheDir());

			if(!oDir.exists()) {
				// mkdir creates only the last path segment and its result is unchecked; if it
				// fails, the FileOutputStream below throws and the catch shows a toast.
				oDir.mkdir();
			}

			/** File write **/
			OutputStream			oOS			= null;
			File					oFile		= new File(STATIC_DIR_PATH, pFileName);
			try {

				// Opening the stream truncates any existing file, so each write replaces the
				// earlier content; getBytes() uses the platform default charset, matching new
				// String(b) in onReadDataToFile.
				oOS = new FileOutputStream(oFile);
				oOS.write(pValue.getBytes());
				oOS.close();

			} catch (Exception e) {
				// Errors are shown to the user as a toast and not rethrown, so the caller cannot
				// tell that the write failed.
				new FileException(e).onDisplayToast(pContext);
			} finally {
				if (oOS != null) {
					// Closing in finally covers the path where write threw before the close above.
					try { oOS.close(); } catch (Exception ignored) { }
				}
			}

		}

	}

	/**
	 * 파일 존재 여부 확인
	 *
	 * @param pContext
	 * @param pFileName 파일명
	 * @return boolean
	 */
	public static boolean isFileExist(Context pContext, String pFileName) {

		File oFile = new File(STATIC_DIR_PATH, pFileName);

		// True for any existing entry with that name, including a directory.
		return (oFile.exists()) ? true : false;

	}

	/**
	 * 해당 파일에 있는 경로로 읽어온다.
	 * @param pContext context
	 * @param pFileName 파일명
	 * @return String message
	 */
	public static String onReadDataToFile(Context pContext, String pFileName) {

		Log.d("dataTest", " DeviceUtils : " +  STATIC_DIR_PATH);

		File dirPath = new File(STATIC_DIR_PATH);

		// A missing directory, a missing file and a read error all return the same empty string.
		if(!dirPath.exists()){
			return "";
		}

		File oFile = new File(STATIC_DIR_PATH, pFileName);


		if(!oFile.exists()) {
			return "";
		}

		InputStream is = null;
		try {
			is = new FileInputStream(oFile);
			// The buffer is sized from available() and filled by a single read call.
			int iSize = is.available();

			byte[] b = new byte[iSize];
			is.read(b);
			is.close();

			return new String(b);

		} catch (Exception e) {
			new FileException(e).onDisplayToast(pContext);
		} finally {
			if (is != null) {
				try { is.close(); } catch (Exception ignored) { }
			}
		}

		// Reached only when the try block threw.
		return "";
	}

	/**
	 * Memory 상태를 체크한다.
	 *
	 * @param pContext
	 * @param what
	 */
	public static void getMemoryInfo(Context pContext, String what) {
		ActivityManager activityManager = (ActivityManager)pContext.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);

		String.format("%s::[%s]::%s/%s", what, String.valueOf(memoryInfo.lowMemory), Long.valueOf(memoryInfo.availMem),
				Long.valueOf(memoryInfo.totalMem));
	}
}
