// Stand-in for Firebase's FirebaseInstanceId: the id and token come from the InstanceID stand-in. Firebase's services
// (FirebaseInstanceIdService, FirebaseMessagingService) hand it the app's context when they are created.
package com.google.firebase.iid;

import android.content.Context;

import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

public class FirebaseInstanceId {
    static Context appContext;

    private final InstanceID instanceId;

    private FirebaseInstanceId(Context context) { instanceId = InstanceID.getInstance(context); }

    public static FirebaseInstanceId getInstance() {
        if (appContext == null) throw new IllegalStateException("Firebase is not initialized in this process");
        return new FirebaseInstanceId(appContext);
    }

    public String getId() { return instanceId.getId(); }

    public long getCreationTime() { return instanceId.getCreationTime(); }

    public String getToken() {
        try {
            return instanceId.getToken("*", "FCM", null);
        } catch (IOException e) {
            return null;
        }
    }
}
