/*
 * Stand-in for Google Cloud Messaging (play-services-gcm is not served and the Play services app is
 * not on this host): register hands back an id made from the sender id and the app's package.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;

public class GoogleCloudMessaging {
    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context.getApplicationContext());
    }

    public String register(String... senderIds) throws IOException {
        // No network registration here, unlike the real method; the id is only joined text.
        return String.join(",", senderIds) + ":" + context.getPackageName();
    }
}
