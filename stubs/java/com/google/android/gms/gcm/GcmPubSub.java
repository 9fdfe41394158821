// Stand-in for Play services' GcmPubSub: keeps the topics subscribed to in the InstanceID stand-in's preferences.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class GcmPubSub {
    private final SharedPreferences prefs;

    private GcmPubSub(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("instance_id", Context.MODE_PRIVATE);
    }

    public static GcmPubSub getInstance(Context context) { return new GcmPubSub(context); }

    /**
     * Only stores the topic locally and ignores extras; Play services' GcmPubSub sends the
     * subscription to the GCM server.
     */
    public synchronized void subscribe(String registrationToken, String topic, Bundle extras) throws IOException {
        if (registrationToken == null || registrationToken.isEmpty()) throw new IllegalArgumentException("Invalid registration token: " + registrationToken);
        if (topic == null || !topic.matches("/topics/[a-zA-Z0-9-_.~%]{1,900}")) throw new IllegalArgumentException("Invalid topic name: " + topic);
        Set<String> topics = new HashSet<String>(prefs.getStringSet("topics|" + registrationToken, new HashSet<String>()));
        topics.add(topic);
        prefs.edit().putStringSet("topics|" + registrationToken, topics).commit();
    }
}
