package com.selnetix.kaffapoint.utils;

import android.content.Context;

/**
 * Push settings, kept in the app's preferences.
 */
public class SettingsUtil {

	static final String PUSH_REGISTRATION_ID = "PUSH_REGISTRATION_ID";
	static final String PUSH_USE = "PUSH_USE";

	/**
	 * null until an id has been stored.
	 */
	public static String getPushRegistrationId(Context context) {
		return PreferenceUtils.getPreferenceString(context, PUSH_REGISTRATION_ID);
	}

	public static void setPushRegistrationId(Context context, String regId) {
		PreferenceUtils.setPreference(context, PUSH_REGISTRATION_ID, regId);
	}

	/**
	 * Push is on unless it has been turned off.
	 */
	public static boolean isPushUse(Context context) {
		return PreferenceUtils.getPreferenceBoolean(context, PUSH_USE, true);
	}
}
