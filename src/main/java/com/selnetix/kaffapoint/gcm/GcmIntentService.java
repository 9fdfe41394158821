package com.selnetix.kaffapoint.gcm;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.selnetix.kaffapoint.gcm.db.PushDataManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This {@code IntentService} does the actual handling of the GCM message.
 * {@code GcmBroadcastReceiver} (a {@code WakefulBroadcastReceiver}) holds a
 * partial wake lock for this service while the service does its work. When the
 * service is finished, it calls {@code completeWakefulIntent()} to release the
 * wake lock.
 */
public class GcmIntentService extends IntentService
{
	public GcmIntentService()
	{
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		if (intent != null)
		{
			Bundle extras = intent.getExtras();
			GoogleCloudMessaging gcmManager = GoogleCloudMessaging
					.getInstance(this);
			if (gcmManager != null)
			{
				String messageType = gcmManager.getMessageType(intent);
				if (!extras.isEmpty())
				{
					if ((messageType != null)
							&& (!GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
							.equals(messageType))
							&& (!GoogleCloudMessaging.MESSAGE_TYPE_DELETED
							.equals(messageType)))
					{
						if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
								.equals(messageType))
						{
							sendMessage(intent);
						}
					}
				}
			}
			// Release the wake lock provided by the WakefulBroadcastReceiver.
			GcmBroadcastReceiver.completeWakefulIntent(intent);
		}
	}
	
	private void sendMessage(Intent intent)
	{
		String pushinfo = intent.getStringExtra("pushinfo");
		try
		{
			JSONObject pushobj = new JSONObject(pushinfo);
			
			try
			{
				// Push 메시지 디비에 저장.
				PushDataManager.getInstance(this).insertPushMessage(pushinfo);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			startShowMessage(pushobj.getString("alert"), pushobj.getString("url"));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	private void startShowMessage(String alert, String url)
	{
		Intent pushactiv = new Intent(this, ShowMessage.class);
		pushactiv.putExtra("alert", alert);
		pushactiv.putExtra("url", url);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, pushactiv, PendingIntent.FLAG_UPDATE_CURRENT);
		try {
			pendingIntent.send();
		} catch (PendingIntent.CanceledException e) {
			System.out.println("예외발생");
		}
	}

}
