package com.selnetix.kaffapoint.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Helpers that build and start intents for URLs, calls, screens and the market.
 */
public class IntentUtils {
	
	/**
	 * Url Intent
	 * @param pContext context
	 * @param pUrl  url
 	 */
	public static void onActionUrl(Context pContext, String pUrl) {

		try {

			if(!pUrl.contains("http://") && !pUrl.contains("https://")){
				pUrl = "http://" + pUrl;
			}

			Intent oItent = new Intent(Intent.ACTION_VIEW);
			oItent.setData(Uri.parse(pUrl));
			// A SecurityException is ignored silently. Other exceptions still propagate.
			pContext.startActivity(oItent);
		} catch (SecurityException e) {

		}
	} // End of [onActionUrl()]

	/**
	 * 전화 걸기
	 * @param pContext context
	 * @param pPhoneNo 전화번호
	 */
	public static void onActionCall(Context pContext, String pPhoneNo) {

		try {
			// ACTION_CALL needs the call permission. A SecurityException is shown as a toast.
			pPhoneNo = pPhoneNo.replace("(", "").replace(")", "").replace("-", "");
			Uri oUri = Uri.parse(String.format("tel:%s", pPhoneNo));
			Intent oIntent = new Intent(Intent.ACTION_CALL);
			oIntent.setData(oUri);
			pContext.startActivity(oIntent);
		} catch (SecurityException e) {
			Toast.makeText(pContext, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	} // End of [onActionCall()]


	/**
	 * 다음 화면으로 넘어간다.
	 * @param pFromContext From 화면
	 * @param pToActivity To 화면
	 * @param pExtra	인텐트 extra
 	 */
	public static void onActionNextActivityWithFinish(
		Context pFromContext,
		Class<? extends Activity> pToActivity,
		HashMap<String, String> pExtra,
		AppCompatActivity pFromActivity
	) {
		// The caller's screen is finished only after the next one is started; when the network
		// check blocked the start, it stays.
		if (onActionNextActivity(pFromContext, pToActivity, pExtra, pFromActivity)) {
			pFromActivity.finish();
		}
	} // End of [onActionNextActivityWithFinish()]
	
	/**
	 * 다음 화면으로 넘어간다.
	 * @param pFromContext From 화면
	 * @param pToActivity To 화면
	 * @param pExtra	인텐트 extra
	 * @return false when the network check blocked the start
	 */
	public static boolean onActionNextActivity(
		Context pFromContext,
		Class<? extends Activity> pToActivity,
		HashMap<String, String> pExtra,
		Activity pFromActivity
	) {
		/** internet check **/
		if (
				(
						pToActivity.getName().contains("CafeGuideAct")
						|| pToActivity.getName().contains("OnlyMapAct")
						|| pToActivity.getName().contains("GoogleMapAct")
				)
					&& !DeviceUtils.isNetworkConnected(pFromContext)) {
			// Only targets whose class name contains one of the three names need a network. Other
			// screens open offline.
			AlertUtil.onAlarmMessage(pFromContext);
			return false;
		} else {

			Intent oIntent = new Intent(pFromContext, pToActivity);

			if (pExtra != null) {
				Iterator<String> oKeys = pExtra.keySet().iterator();
				while (oKeys.hasNext()) {
					String sKey = oKeys.next();
					// Every extra is passed as a String under its map key.
					oIntent.putExtra(sKey, pExtra.get(sKey));
				}
			}

			pFromContext.startActivity(oIntent);
			if (pFromActivity != null) {
				// Passing 0, 0 disables the transition animation.
				pFromActivity.overridePendingTransition(0, 0);
			}
			return true;
		}
	} // End of [onActionNextActivity()]

	/**
	 * 다음 화면에 넘길 때. 결과 값 콜백형태로
	 * @param pFromContext From 화면
	 * @param pToActivity To 화면
	 * @param pExtra	인텐트 extra
	 */
	public static void onActionNextActivityResult(
		final Activity pFromContext,
		Class<? extends Activity> pToActivity,
		HashMap<String, String> pExtra,
		int pRequestCode,
		Activity activity_overrique
	) {

		// Unlike onActionNextActivity, this always requires a network, whatever the target is.
		if (!DeviceUtils.isNetworkConnected(pFromContext)) {

			AlertUtil.onAlarmMessage(pFromContext);

		} else {

			Intent oIntent = new Intent(pFromContext, pToActivity);

			if (pExtra != null) {
				Iterator<String> oKeys = pExtra.keySet().iterator();
				while (oKeys.hasNext()) {
					String sKey = oKeys.next();
					oIntent.putExtra(sKey, pExtra.get(sKey));
				}
			}

			// The result comes back to pFromContext's onActivityResult under pRequestCode.
			pFromContext.startActivityForResult(oIntent, pRequestCode);
			if(activity_overrique != null){
				activity_overrique.overridePendingTransition(0,0);
			}

		}
	} // End of [onActionNextActivityResult()]

	/**
	 * 다음 화면으로 넘어간다.
	 * @param pFromContext From 화면
	 * @param pToActivity To 화면
	 * @param pExtra	인텐트 extra
	 */
	public static void onActionNextActivityWithArray(
		Context pFromContext,
		Class<? extends Activity> pToActivity,
		HashMap<String, ArrayList<String>> pExtra,
		Activity pFromActivity
	) {
		if (
				(
						pToActivity.getName().contains("CafeGuideAct")
								|| pToActivity.getName().contains("OnlyMapAct")
								|| pToActivity.getName().contains("GoogleMapAct")
				)
						&& !DeviceUtils.isNetworkConnected(pFromContext)) {
			AlertUtil.onAlarmMessage(pFromContext);
		} else {

			Intent oIntent = new Intent(pFromContext, pToActivity);

			if (pExtra != null) {
				Iterator<String> oKeys = pExtra.keySet().iterator();
				while (oKeys.hasNext()) {
					String sKey = oKeys.next();
					ArrayList<String> value = pExtra.get(sKey);
					// Each value is passed as a String ArrayList under its map key.
					oIntent.putStringArrayListExtra(sKey, value);
				}
			}
			pFromContext.startActivity(oIntent);
			if (pFromActivity != null) {
				pFromActivity.overridePendingTransition(0, 0);
			}

		}
	} // End of [onActionNextActivityWithArray()]

	public static void onMoveToMarket(
		Context pContext,
		String pPackageName
	) {
		// Opens the store page through the market scheme. With no handler app, startActivity
		// throws.
		String sMarketFormat = "market://details?id=%s";
		String sMarketUrl = String.format(sMarketFormat, pPackageName);
		Intent oIntent = new Intent(Intent.ACTION_VIEW);
		oIntent.setData(Uri.parse(sMarketUrl));
		pContext.startActivity(oIntent);
	}


}
