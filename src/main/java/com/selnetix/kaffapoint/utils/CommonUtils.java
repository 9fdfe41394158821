package com.selnetix.kaffapoint.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds the app's simple dialogs; the caller shows them. A null title leaves the dialog without
 * one.
 */
public class CommonUtils {

	/**
	 * Both buttons call the same listener, which tells them apart by BUTTON_POSITIVE and
	 * BUTTON_NEGATIVE.
	 */
	public static AlertDialog createYesNoDialog(Context context, String title, String message,
			String positiveText, String negativeText, DialogInterface.OnClickListener listener) {
		return new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(positiveText, listener)
				.setNegativeButton(negativeText, listener)
				.create();
	}

	/**
	 * The single button is the positive one.
	 */
	public static AlertDialog createOneButtonDialog(Context context, String title, String message,
			String buttonText, DialogInterface.OnClickListener listener) {
		return new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(buttonText, listener)
				.create();
	}
}
