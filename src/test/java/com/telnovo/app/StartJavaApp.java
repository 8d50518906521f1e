/*
 * Runs the app's startup flow under Robolectric for inspection rather than assertion. Two local
 * servers are started, and their URLs, together with the reachability host and the form URL, are
 * set as system properties before SplashActivity is built. The loop builds each activity that the
 * previous one started, prints its visible texts and follows the next started intent, for at most
 * four screens. A screen that starts nothing or fails to build ends the walk. The servers are
 * stopped in finally whatever happens.
 */
package com.telnovo.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnovo.app.main.ApplicationStarter;
import com.telnovo.app.main.SplashActivity;
import com.telnovo.stub.api.AppApiServer;
import com.telnovo.stub.ip.PublicIpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Starts the Java app under Robolectric against the stand-in servers: the Application from the manifest,
 * then SplashActivity and each screen it leads to (tutorial, whose Next is pressed through to the end,
 * and the main screen), printing the texts each screen shows. Not a test (its name keeps it out of the
 * normal run): mvn -o test -Dtest=StartJavaApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartJavaApp {

    @Test
    public void start() throws Exception {
        AppApiServer api = new AppApiServer().start();
        PublicIpServer ip = new PublicIpServer().start();
        // Set before SplashActivity is built, so code that reads these properties gets the local
        // servers.
        System.setProperty(AppApiServer.URL_PROPERTY, api.baseUrl());
        System.setProperty(PublicIpServer.URL_PROPERTY, ip.url());
        // the network check probes this machine instead of a public host
        System.setProperty("telnovo.reachability.host", "127.0.0.1");
        System.setProperty("telnovo.form.url", api.baseUrl());
        // Granted up front, so screens that read phone state do not run into a missing permission.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        System.out.println("Application: " + ApplicationStarter.instance.getClass().getName()
                + ", server " + api.baseUrl());
        try {
            Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // At most four screens, so screens that start each other in a cycle cannot loop
            // forever.
            for (int screen = 0; screen < 4 && activity != null; screen++) {
                print(activity);
                Intent next = waitForNext(activity);
                if (next == null) {
                    break;
                }
                // The class is loaded by the component name in the intent; asSubclass throws
                // ClassCastException if it is not an Activity.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                try {
                    activity = Robolectric.buildActivity(type, next).setup().get();
                } catch (RuntimeException e) {
                    // Finds the first stack frame in the app's own package, which points at the
                    // failing app code rather than at framework frames; it stays null if there is
                    // none.
                    StackTraceElement where = null;
                    for (StackTraceElement frame : e.getStackTrace()) {
                        if (frame.getClassName().startsWith("com.telnovo.app")) {
                            where = frame;
                            break;
                        }
                    }
                    System.out.println("== " + type.getSimpleName() + " did not start: " + e + " at " + where);
                    break;
                }
                // The tutorial is printed as it opens, then Next is pressed up to three times,
                // with the looper idled after each press so the page change or the next start is
                // processed.
                if (activity.getClass().getSimpleName().equals("TutorialScreenActivity")) {
                    print(activity);
                    View nextButton = activity.findViewById(R.id.welcome_layout_next);
                    for (int i = 0; i < 3 && nextButton != null; i++) {
                        nextButton.performClick();
                        Shadows.shadowOf(Looper.getMainLooper()).idle();
                    }
                }
            }
            // Every request the API server received during the walk.
            System.out.println("Requests the server got: " + api.requests());
        } finally {
            api.stop();
            ip.stop();
        }
    }

    /**
     * Polls up to 500 times, 20 ms apart, about 10 seconds. Each round idles the main looper, then
     * checks the activity's started intents and then the application's, since either may have
     * started the next screen.
     */
    private static Intent waitForNext(Activity activity) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
            if (intent == null) {
                intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (intent != null) {
                return intent;
            }
            Thread.sleep(20);
        }
        // Null means nothing was started in time, which ends the walk.
        return null;
    }

    /** Prints the texts the activity shows (StartPartners uses it too). */
    public static void print(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // Depth-first walk: a view that is not VISIBLE is skipped together with its whole subtree.
        // Only non-empty TextView texts are added, each in brackets, so button labels are included
        // too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
