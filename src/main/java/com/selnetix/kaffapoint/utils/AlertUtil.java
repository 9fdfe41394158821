package com.selnetix.kaffapoint.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.selnetix.kaffapoint.R;

/**
 * Shows a message to the user in a dialog. The context must be an Activity.
 */
public class AlertUtil {

	/**
	 * The alert for a missing internet connection.
	 */
	public static void onAlarmMessage(Context context) {
		onAlarmMessage(context, context.getString(R.string.alert_not_connect_internet));
	}

	public static void onAlarmMessage(Context context, String message) {
		CommonUtils.createOneButtonDialog(context, null, message, context.getString(android.R.string.ok), null).show();
	}

	/**
	 * onYes runs only when the user confirms; cancel just closes the dialog.
	 */
	public static void onAlarmMessageYesNo(Context context, String message, DialogInterface.OnClickListener onYes) {
		new AlertDialog.Builder(context)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, onYes)
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}
}
