package com.telnovo.app.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.telnovo.app.api.ApiUrls;
import com.telnovo.app.classes.UserSession;
import com.telnovo.stub.api.AppApiServer;
import com.telnovo.stub.ip.PublicIpServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Test set-up shared by the start-up tests: the stand-in servers on loopback, the app pointed at them,
 * the phone-state permission the device asks for, and a wait that runs the main looper while the app's
 * network callbacks arrive on other threads.
 */
public final class AppRig {

    public final AppApiServer api;
    public final PublicIpServer ip;

    public AppRig() throws IOException {
        api = new AppApiServer().start();
        ip = new PublicIpServer().start();
        System.setProperty(AppApiServer.URL_PROPERTY, api.baseUrl());
        System.setProperty(PublicIpServer.URL_PROPERTY, ip.url());
        // the network check probes this machine instead of a public host
        System.setProperty("telnovo.reachability.host", "127.0.0.1");
        // the error reports' Google Form is the API stand-in's form route
        System.setProperty("telnovo.form.url", api.baseUrl());
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        app.grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The registry outlives one test in the sandbox: its URLs and the session start afresh.
        AppRegistry.getInstance().setAppState(new ApiUrls());
        UserSession.sessionToken = null;
        UserSession.getInstance().setUserId(null);
    }

    public void stop() {
        api.stop();
        ip.stop();
    }

    /** Runs the main looper until the condition holds, for at most 15 s. */
    public static boolean await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** The next activity started from the given one or from the application, if any. */
    public static Intent nextStarted(Activity activity) {
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return intent;
    }
}
