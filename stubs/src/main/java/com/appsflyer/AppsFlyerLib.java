/*
 * Stand-in for the AppsFlyer attribution SDK, which the app reports its in-app events to. The real SDK
 * sends them to AppsFlyer's servers; this one keeps them in memory, in order, once init has been called.
 */
package com.appsflyer;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private String devKey;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String devKey, Object conversionListener, Context context) {
        this.devKey = devKey;
        return this;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        if (devKey == null) {
            throw new IllegalStateException("AppsFlyerLib.init was not called");
        }
        events.add(eventName);
    }

    /** The events logged since init, oldest first. */
    public List<String> getLoggedEvents() {
        return new ArrayList<>(events);
    }
}
