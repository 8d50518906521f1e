/*
 * Stand-in for Google Analytics' Tracker (see GoogleAnalytics): a sent hit is stored with the tracking id
 * and the current screen name.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final String trackingId;
    private final List<Map<String, String>> hits;
    private String screenName;

    Tracker(String trackingId, List<Map<String, String>> hits) {
        this.trackingId = trackingId;
        this.hits = hits;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        hit.put("tid", trackingId);
        if (screenName != null) {
            hit.put("cd", screenName);
        }
        hits.add(hit);
    }
}
