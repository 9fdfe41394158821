package com.selnetix.kaffapoint.gcm;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.selnetix.kaffapoint.utils.SettingsUtil;

import java.io.IOException;

/**
 * GCM 푸시를 받기 위한 객체
 */
public class PushManager {

	/**
	 * Callers learn the outcome only through this callback; it may arrive on a background thread
	 * when a new registration is made.
	 */
	public interface OnGcmListener {
		/**
		 * 푸시 등록 완료 시 호출되는 콜백
		 * @param result	등록 결과
		 * @param regId		등록된 등록아이디
		 */
		void onGcmRegistered(boolean result, String regId);
	}

	public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	private final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	GoogleCloudMessaging gcm;

	private Context context = null;
	private OnGcmListener onGcmListener = null;

	/**
	 * 생성자
	 * @param context			{@code Context}객체
	 * @param onGcmListener		푸시 등록 완료 시 호출되는 콜백
	 */
	public PushManager(Context context, OnGcmListener onGcmListener) {
		super();
		
		this.context = context;
		this.onGcmListener = onGcmListener;
	}

	/**
	 * 푸시 등록함수
	 */
	public void regist() {
		// The callback fires with false and a null id whenever Play Services is unavailable, so
		// callers must handle both branches.
		if (checkPlayServices(context)) {
			gcm = GoogleCloudMessaging.getInstance(context);
			String regid = SettingsUtil.getPushRegistrationId(context);

			// A null or empty stored id both count as unregistered and trigger a network
			// registration.
			if (regid == null || regid.equals("")) {
				registerInBackground(context);
			} else {
				if (onGcmListener != null) {
					onGcmListener.onGcmRegistered(true, regid);
				}
			}
		} else {
			if (onGcmListener != null) {
				onGcmListener.onGcmRegistered(false, null);
			}
		}
	}

	/**
	 * 구글 플레이 서비스 사용가능 여부 확인
	 * @param context	{@code Context}객체
	 * @return			체크 결과
	 */
	private boolean checkPlayServices(Context context) {
		// The context is cast to Activity below, so this check requires an Activity context
		// whenever Play Services is not ready.
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);

		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				// The dialog result comes back to the Activity under
				// PLAY_SERVICES_RESOLUTION_REQUEST.
				GooglePlayServicesUtil.getErrorDialog(resultCode, (Activity)context,
						PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				((Activity) context).finish();
			}
			return false;
		}
		return true;
	}

	/**
	 * GCM 백그라운드 등록 함수
	 * @param context	{@code Context}객체
	 */
	private void registerInBackground(Context context) {
		// The registration call blocks on the network, so it runs off the main thread.
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String msg;

				try {
					// The instance may be unset if this path is reached without regist() having
					// assigned it.
					if (gcm == null) {
						gcm = GoogleCloudMessaging.getInstance(context);
					}
					String regid = gcm.register(SENDER_ID);
					msg = "";

					// The id is stored before the callback, so a later regist() finds it and skips
					// registration.
					storeRegistrationId(context.getApplicationContext(), regid);

					// This runs inside doInBackground, so the listener is invoked on the worker
					// thread, not the UI thread.
					if (onGcmListener != null) {
						onGcmListener.onGcmRegistered(true, regid);
					}
				} catch (IOException ex) {
					// On failure the listener is called with false and a null id.
					msg = "예외발생";
					if (onGcmListener != null) {
						onGcmListener.onGcmRegistered(false, null);
					}
				}
				return msg;
			}

			@Override
			protected void onPostExecute(String msg) {
			}
		}.execute(null, null, null);
	}

	/**
	 * 등록된 푸시아이디 저장함수
	 * @param context	{@code Context}객체
	 * @param regid		푸시아이디
	 */
	private void storeRegistrationId(Context context, String regid) {
		SettingsUtil.setPushRegistrationId(context, regid);
	}
}
