/*
 * Stand-in for the Google Analytics service (play-services-analytics), which the app reports screens and
 * events to. The real service sends hits to Google's servers; this one keeps them in memory, in order, so
 * that a run on this machine talks to no outside host.
 */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<>());

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId, hits);
    }

    /** The hits sent through every tracker, oldest first. */
    public List<Map<String, String>> getHits() {
        return new ArrayList<>(hits);
    }
}
