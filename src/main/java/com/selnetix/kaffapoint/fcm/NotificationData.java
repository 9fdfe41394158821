package com.selnetix.kaffapoint.fcm;

/**
 * The fields of a Firebase data message that MyFirebaseMessagingService turns into a
 * notification. The icon, id and sound it is given are not kept: the notification always uses the
 * app icon, id 0 and the default sound.
 */
public class NotificationData {
    private String title;
    private String textMessage;
    private String bigTitle;
    private String bigBodyMessage;
    private String bigImage;
    private String url;

    public NotificationData(String icon, int id, String title, String textMessage, String sound,
                            String bigTitle, String bigBodyMessage, String bigImage, String url) {
        this.title = title;
        this.textMessage = textMessage;
        this.bigTitle = bigTitle;
        this.bigBodyMessage = bigBodyMessage;
        this.bigImage = bigImage;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getTextMessage() {
        return textMessage;
    }

    public String getBigTitle() {
        return bigTitle;
    }

    public String getBigBodyMessage() {
        return bigBodyMessage;
    }

    public String getBigImage() {
        return bigImage;
    }

    public String getUrl() {
        return url;
    }
}
