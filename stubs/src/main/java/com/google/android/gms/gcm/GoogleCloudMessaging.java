/*
 * Stand-in for Google Cloud Messaging (play-services-gcm, no longer served): push delivery gets a plain
 * stand-in. Registration with a sender id gives a registration token, the same one for the same sender in
 * one process, which the app then sends to its own server (Devices/PushToken). No message is delivered.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GoogleCloudMessaging {
    private static GoogleCloudMessaging instance;
    private final Context context;
    private final Map<String, String> tokens = new HashMap<>();

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging(context == null ? null : context.getApplicationContext());
        }
        return instance;
    }

    /** Registers this app for the given sender ids and returns its registration token. */
    public synchronized String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0 || senderIds[0] == null || senderIds[0].isEmpty()) {
            throw new IOException("MISSING_SENDER");
        }
        String key = String.join(",", senderIds);
        String token = tokens.get(key);
        if (token == null) {
            String pkg = context == null ? "app" : context.getPackageName();
            token = pkg + ":" + UUID.nameUUIDFromBytes((pkg + "/" + key).getBytes()).toString().replace("-", "")
                    + Long.toHexString(System.nanoTime());
            tokens.put(key, token);
        }
        return token;
    }

    /** Drops every token issued so far. */
    public synchronized void unregister() {
        tokens.clear();
    }
}
