/*
 * Stand-in for Fabric Crashlytics (not served): crash reporting gets a plain stand-in. Logged exceptions
 * and messages go to android.util.Log and are kept in memory, newest last, instead of being uploaded.
 */
package com.crashlytics.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Crashlytics {
    private static final List<String> entries = Collections.synchronizedList(new ArrayList<>());

    public static void logException(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        entries.add("E/" + throwable);
        Log.w("Crashlytics", throwable);
    }

    public static void log(int priority, String tag, String msg) {
        entries.add(priority + "/" + tag + ": " + msg);
        Log.println(priority, tag == null ? "Crashlytics" : tag, msg == null ? "null" : msg);
    }

    /** What was logged so far. */
    public static List<String> getEntries() {
        synchronized (entries) {
            return new ArrayList<>(entries);
        }
    }
}
