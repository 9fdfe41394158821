package com.selnetix.kaffapoint.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All values live in one preferences file named after the package. Mode 0 makes it private to the
 * app.
 */
public class PreferenceUtils {

	/** SharedPreferences (String value) **/
	public static void setPreference(Context pContext, String pKey, String pValue) {

		SharedPreferences.Editor oEditor = pContext.getSharedPreferences(pContext.getPackageName(), 0).edit();
		oEditor.putString(pKey, pValue); // Key,Value 입력쌍을 추가합니다.
		// commit writes synchronously before returning.
		oEditor.commit(); // 입력한 값을 최종 반영합니다.
	}

	/** SharedPreferences (boolean value) **/
	public static void setPreference(Context pContext, String pKey, boolean pValue) {

		SharedPreferences.Editor oEditor = pContext.getSharedPreferences(pContext.getPackageName(), 0).edit();
		oEditor.putBoolean(pKey, pValue); // Key,Value 입력쌍을 추가합니다.
		oEditor.commit(); // 입력한 값을 최종 반영합니다.
	}

	/** SharedPreferences (int value) **/
	public static void setPreference(Context pContext, String pKey, int pValue) {

		SharedPreferences.Editor oEditor = pContext.getSharedPreferences(pContext.getPackageName(), 0).edit();
		oEditor.putInt(pKey, pValue); // Key,Value 입력쌍을 추가합니다.
		oEditor.commit(); // 입력한 값을 최종 반영합니다.
	}


	/** SharedPreferences Get data String value **/
	public static String getPreferenceString(Context pContext, String pKey) {

		SharedPreferences oPrefs = pContext.getSharedPreferences(pContext.getPackageName(), 0);

		// Returns null when the key is absent. A key stored under another type makes getString
		// throw ClassCastException.
		return oPrefs.getString(pKey, null);
	}

	/** SharedPreferences Get data boolean value **/
	public static boolean getPreferenceBoolean(Context pContext, String pKey, boolean pDefValue) {

		SharedPreferences oPrefs = pContext.getSharedPreferences(pContext.getPackageName(), 0);

		return oPrefs.getBoolean(pKey, pDefValue);
	}

	/** SharedPreferences Get data int value **/
	public static int getPreferenceInt(Context pContext, String pKey, int pDefValue) {

		SharedPreferences oPrefs = pContext.getSharedPreferences(pContext.getPackageName(), 0);

		return oPrefs.getInt(pKey, pDefValue);
	}



}
