package abbi.io.abbisdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's facade. The app starts it with its Application; the app then hands it user
 * attributes and goals, and the SDK's own classes read the Application and the current activity
 * from it.
 */
public class ABBI {

    private static Application app;
    private static WeakReference<Activity> activity = new WeakReference<>(null);
    private static final Map<String, Object> userAttributes = new HashMap<>();
    private static final Map<String, Object> variables = new HashMap<>();
    private static int flags;

    /** Starts the SDK with the app's key and secret; a second call is ignored. */
    public static synchronized void start(String appKey, String appSecret, Application application) {
        if (app != null) {
            return;
        }
        app = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { activity = new WeakReference<>(a); }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) {
                if (activity.get() == a) {
                    activity = new WeakReference<>(null);
                }
            }
        });
    }

    public static Application getApp() {
        return app;
    }

    /** The activity in front, or null when none is resumed. */
    public static Activity getActivity() {
        return activity.get();
    }

    /** Stores a persistent SDK variable, read back by the promotion rules. */
    public static void setVariable(String key, Object value) {
        if (key != null && value != null) {
            variables.put(key, value.toString());
        }
    }

    public static void setFlag(int flag) {
        flags |= flag;
    }

    /** A user attribute that promotion rules can test. */
    public static void setUserAttribute(String key, Object value) {
        if (key != null) {
            userAttributes.put(key, value);
        }
    }

    /** Reports that the user reached a goal; data may be null. */
    public static void sendGoal(String goalId, Map<String, Object> data) {
        if (goalId != null) {
            userAttributes.put("goal." + goalId, data == null ? Boolean.TRUE : data);
        }
    }
}
