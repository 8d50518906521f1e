package com.telnovo.app.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;

import abbi.io.abbisdk.ABBI;
import com.appsflyer.AppsFlyerLib;
import com.canakkoca.andzu.base.AndzuApp;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.telnovo.app.R;
import com.telnovo.app.classes.UserSession;
import com.telnovo.app.helpers.andzu.AppLogger;

import io.realm.Realm;

/**
 * The Java app's Application. It sets {@link #instance} before anything reads it (AppRegistry's
 * constructor does), restores the developer switches that SettingsFragment stores, and reports
 * screens and events to the analytics services.
 */
public class ApplicationStarter extends AndzuApp {

    public static ApplicationStarter instance;
    public static ApplicationStarter app;
    public static Context appContext;

    /** Developer mode: the dev server, server toasts and extra logging (SettingsFragment). */
    public static boolean disabled;
    /** With {@link #disabled}: the prod server instead of the dev one (SettingsFragment). */
    public static boolean offlineMode;
    public static boolean devMode;
    /** Server toasts (SettingsFragment). */
    public static boolean testMode;
    public static boolean quickPassMode;
    public static boolean reportingDisabled;
    public static boolean loggingEnabled;
    public static boolean showSplashOnDeepLink = true;
    /** Set by BaseActivity as its activities pause and resume. */
    public static boolean isInBackground;

    private static Tracker tracker;
    private PackageManager cachedPackageManager;

    @Override
    public void onCreate() {
        instance = this;
        app = this;
        appContext = getApplicationContext();
        super.onCreate();
        AppLogger.init(this);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        disabled = prefs.getBoolean(getString(R.string.is_dev_mode_key), false);
        offlineMode = prefs.getBoolean(getString(R.string.is_dev_prod_mode_key), false);
        testMode = prefs.getBoolean(getString(R.string.is_server_toasts_key), false);
        devMode = disabled;

        reinitServices();
        // The partners SDK: TestmLabz.with must run before TestmLabz.instance is read.
        com.telnovo.labz.TestmLabz.with(this, "testm_labz");
        ABBI.start(getString(R.string.abbi_app_key), getString(R.string.abbi_app_secret), this);
    }

    /** Opens the default Realm that BatteryInfoService stores its samples in. */
    public void initialize() {
        Realm.init(this);
    }

    /** Starts the analytics services (again, when a call to them failed). */
    public void reinitServices() {
        tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
        AppsFlyerLib.getInstance().init(getString(R.string.af_dev_key), null, this);
    }

    /** Tags the crash reports with the signed-in user's id, email and name. */
    public void setCrashlyticsUserId() {
        Crashlytics.log(Log.INFO, "user_id", UserSession.getInstance().getUserId());
    }

    public void setCrashlyticsEmail() {
        Crashlytics.log(Log.INFO, "user_email", UserSession.getInstance().getEmail());
    }

    public void setCrashlyticsUserName() {
        Crashlytics.log(Log.INFO, "user_name", UserSession.getInstance().getFullName());
    }

    public PackageManager getCachedPackageManager() {
        if (cachedPackageManager == null) {
            cachedPackageManager = getPackageManager();
        }
        return cachedPackageManager;
    }

    public PackageManager getDevicePackageManager() {
        return getCachedPackageManager();
    }

    /** Reports that the user opened a screen. */
    public static void sendScreenView(String screenName) {
        if (tracker == null) {
            return;
        }
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /** Reports an event on a screen; the label may be null. */
    public static void sendEvent(String screenName, String category, String action, String label) {
        if (tracker == null) {
            return;
        }
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }

    public static void trackEvent(String screenName, String category, String action, String label) {
        sendEvent(screenName, category, action, label);
    }

    public static void trackAppsFlyerEvent(String eventName) {
        if (instance != null) {
            AppsFlyerLib.getInstance().logEvent(instance, eventName, null);
        }
    }

    public static void trackAfEvent(String eventName) {
        trackAppsFlyerEvent(eventName);
    }

    /** Logs an app event to Facebook once the app has started its SDK. */
    public static void logFacebookEvent(String eventName) {
        if (instance != null && FacebookSdk.isInitialized()) {
            AppEventsLogger.newLogger(instance).logEvent(eventName);
        }
    }
}
