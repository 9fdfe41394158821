/*
 * Turns incoming push data messages into system notifications when the user's push setting allows
 * it. onMessageReceived copies the text fields of the data payload into a NotificationData and
 * passes it to sendNotification. That method builds a notification that opens ShowMessage with the
 * alert, url and title when tapped. A non-empty big title switches to an expanded style: a picture
 * downloaded from the big image address if one is given, plain big text otherwise. On Android 8.0
 * and later a notification channel is registered before the notification is posted.
 */
package com.selnetix.kaffapoint.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.gcm.ShowMessage;
import com.selnetix.kaffapoint.utils.SettingsUtil;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCM_MESSAGE";
    /**
     * Held as a field and reset before each download, so a failed download shows no picture rather
     * than the one from an earlier message.
     */
    Bitmap bigPicture;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.d("FCM_MESSAGE", "From: " + remoteMessage.getFrom());


        // 푸시 사용여부 관련.
        if (!SettingsUtil.isPushUse(MyFirebaseMessagingService.this)) {
            return;
        }

        // Only the data payload is read, so a message that carries only a notification payload
        // posts nothing here. Any key missing from the data map comes back as null.
        if (remoteMessage.getData().size() > 0) {
            Log.d("FCM_MESSAGE", "Message data payload: " + remoteMessage.getData());
            String iconNo = remoteMessage.getData().get("icon");
            String title = remoteMessage.getData().get("title");
            String message = remoteMessage.getData().get("message");
            String sound = remoteMessage.getData().get("sound");
            String bigTitle = remoteMessage.getData().get("bigTitle");
            String bigBodyMessage = remoteMessage.getData().get("bigBodyMessage");
            String bigImage = remoteMessage.getData().get("bigImage");
            String url = remoteMessage.getData().get("url");

            NotificationData notiData = new NotificationData(iconNo, android.R.attr.id, title, message, sound, bigTitle, bigBodyMessage, bigImage, url);
            sendNotification(notiData);

        }

    }


    /**
     * @param notiData 넘어온 데이터로 노티피케이션 방출
     */

    private void sendNotification(NotificationData notiData) {


        Intent intent = new Intent(this, ShowMessage.class);
        intent.putExtra("alert", notiData.getTextMessage());
        intent.putExtra("url", notiData.getUrl());
        intent.putExtra("title", notiData.getTitle());

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the tap action fire only once, and CLEAR_TOP closes activities above
        // an already running ShowMessage so that one comes to the front.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        // The builder and the channel created below on Android 8.0 and later use this same id, so
        // the notification is posted to that channel.
        String notificationChannelId = getString(R.string.default_notification_channel_id);
        NotificationCompat.Builder notificationBuilder = null;
        try {
            notificationBuilder = new NotificationCompat.Builder(this, notificationChannelId);

            // pushmessage 생성 공통 소스
            int versionCode = Build.VERSION.SDK_INT;

            notificationBuilder.setSmallIcon(R.drawable.icon); // 작은 아이콘

            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon));
            // Accent color in ARGB form, fully opaque.
            notificationBuilder.setColor(0xffffaec9);
            notificationBuilder.setContentText(notiData.getTextMessage());
            notificationBuilder.setContentTitle(notiData.getTitle());
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

            // 진동 패턴
            notificationBuilder.setVibrate(new long[]{100, 0, 100, 0});

            // LED 제어 속성
            notificationBuilder.setLights(173, 500, 2000);

            //확장알림보기
            if (notiData.getBigTitle() != null && !notiData.getBigTitle().equals("")) { //제목이 있으면 BigStyle이다.

                // The image is fetched only when a big title exists; an image address with no big
                // title yields the plain notification.
                if (notiData.getBigImage() != null && !notiData.getBigImage().equals("")) { //이미지가 있으면 BigStyle with Image이다.
                    bigPicture = null;
                    try {
                        Log.e(TAG, "sendNotification: b");
                        URL url = new URL(notiData.getBigImage());
                        // The download runs on the message-handling thread. If it fails,
                        // bigPicture stays null.
                        InputStream in = url.openConnection().getInputStream();
                        try {
                            bigPicture = BitmapFactory.decodeStream(in);
                        } finally {
                            // Closing in finally frees the stream even when decoding throws.
                            in.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The big title and body are URL-decoded, so the sender must URL-encode them.
                    // A null bigBodyMessage is left as null.
                    notificationBuilder.setStyle(new
                            NotificationCompat.BigPictureStyle()
                            .bigPicture(bigPicture)
                            .setBigContentTitle(URLDecoder.decode(notiData.getBigTitle(), "UTF-8"))
                            .setSummaryText(notiData.getBigBodyMessage() == null ? null : URLDecoder.decode(notiData.getBigBodyMessage(), "UTF-8")));

                } else {
                    // With no image, the decoded big body is shown as expandable text; for example
                    // "Big%20sale+today" decodes to "Big sale today".
                    notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(URLDecoder.decode(notiData.getBigTitle(), "UTF-8")).bigText(notiData.getBigBodyMessage() == null ? null : URLDecoder.decode(notiData.getBigBodyMessage(), "UTF-8")));
                }
            }

            // If decoding throws, this line is skipped but the builder is already non-null, so the
            // notification is still posted, without a tap action.
            notificationBuilder.setContentIntent(pendingIntent);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (notificationBuilder != null) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Channels exist only from Android 8.0. There the channel's importance, lights and
            // vibration apply, and creating a channel whose id already exists keeps the settings
            // it was first given.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = getString(R.string.default_notification_channel_name);
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel mChannel = new NotificationChannel(notificationChannelId, name, importance);
                mChannel.setDescription("channel description");
                mChannel.setShowBadge(true);
                mChannel.canShowBadge();
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                mChannel.enableVibration(true);
                mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
                notificationManager.createNotificationChannel(mChannel);
            }

            // Every notification uses id 0, so a new message replaces the one still shown.
            notificationManager.notify(0 , notificationBuilder.build());
        } else {
            Log.d("FCM_MESSAGE", "notificationBuilder 개체를 만들 수 없습니다");
        }
    }

}
