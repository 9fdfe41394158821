package com.selnetix.kaffapoint.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Method;

/**
 * Mobile data (3G/LTE) switch.
 */
public class NetworkUtil {

	/**
	 * Before Lollipop the app switches mobile data itself. From Lollipop on an app may no longer do
	 * that, so the mobile network settings screen is opened for the user instead.
	 */
	public static void useMobileNetwork(Context context, boolean enabled) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			try {
				ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				Method setMobileDataEnabled = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);
				setMobileDataEnabled.setAccessible(true);
				setMobileDataEnabled.invoke(connectivityManager, enabled);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
