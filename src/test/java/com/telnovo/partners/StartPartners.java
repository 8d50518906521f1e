/*
 * Walks the partners program's start-up screens one after another and prints them for manual
 * inspection, asserting nothing. A PartnersApiServer is started and made the app's server, then
 * seeded with one store, its settings and one English translation. The permissions the screens may
 * ask for are granted up front. The loop builds each activity from the intent the previous one
 * started, and the server is stopped in finally even when a screen fails.
 */
package com.telnovo.partners;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telnovo.app.StartJavaApp;
import com.telnovo.labz.R;
import com.telnovo.stub.partners.PartnersApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * Starts the partners program under Robolectric against the stand-in partners server: the Application from
 * the manifest, then its launcher AppMainActivity and each screen it leads to (the partner splash, the terms,
 * whose Next is pressed, the partners screen), printing the texts each screen shows. Not a test (its name keeps
 * it out of the normal run): mvn -o test -pl app -Dtest=StartPartners -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartPartners {

    @Test
    public void start() throws Exception {
        // useForApp runs before any activity is built, so the app's first requests already reach
        // this server.
        PartnersApiServer server = new PartnersApiServer().start().useForApp();
        // the store AppMainActivity opens by default, with one insurance and one diagnostics test
        JsonObject settings = JsonParser.parseString("{\"hideTests\":[],\"tests\":{\"insurance\":[{\"name\":\"battery\",\"mandatory\":true}],"
                + "\"diagnostics\":[{\"name\":\"wifi\",\"mandatory\":false}]},\"testsSavingTime\":30,\"continueTestsPushDuration\":10,"
                + "\"testSettings\":{\"gridX\":6,\"gridY\":10,\"screeTestTimer\":30,\"batteryTrashHold\":20,\"pinchTimer\":10,"
                + "\"touchAccuracyTimer\":10,\"touchAccuracyAttempts\":3,\"touchAccuracyRadius\":40,\"showSubmitBtn\":true}}").getAsJsonObject();
        server.addStore("84361", "77", "Store 84361", settings, "+15550100001");
        Map<String, String> texts = new HashMap<>();
        texts.put("lang", "en");
        texts.put("routing_page_title", "What would you like to do?");
        // Only one key besides lang is served, for store 84361 in English.
        server.putTranslations("84361", "en", texts);
        Application app = RuntimeEnvironment.getApplication();
        // Granted before any screen is built, so any permission check the screens make sees these
        // four as granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO);
        System.out.println("Application: " + app.getClass().getName() + ", server " + server.baseUrl());
        try {
            Activity activity = Robolectric.buildActivity(AppMainActivity.class).setup().get();
            // At most five screens are walked; a null activity also ends the loop, and break ends
            // it when no further intent starts or a screen fails to build.
            for (int screen = 0; screen < 5 && activity != null; screen++) {
                StartJavaApp.print(activity);
                // Next is pressed only on a screen that has a nextTv view and whose class name
                // starts with Terms.
                if (activity.findViewById(R.id.nextTv) != null && activity.getClass().getSimpleName().startsWith("Terms")) {
                    activity.findViewById(R.id.nextTv).performClick();
                }
                Intent next = waitForNext(app);
                if (next == null) {
                    break;
                }
                // The started intent names its target class; asSubclass throws ClassCastException,
                // outside the try below, if that class is not an Activity.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                try {
                    activity = Robolectric.buildActivity(type, next).setup().get();
                } catch (RuntimeException e) {
                    System.out.println("== " + type.getSimpleName() + " did not start: " + e);
                    break;
                }
            }
            // One more second of main-looper time lets the last screen finish posted work before
            // its texts are printed again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            if (activity != null) {
                StartJavaApp.print(activity);
            }
            System.out.println("Requests the server got: " + server.requests());
        } finally {
            server.stop();
        }
    }

    /**
     * Polls up to 200 times, each advancing the main looper by 100 ms and sleeping 50 ms for
     * background threads, so it gives up with null after about 20 s of looper time and 10 s of
     * real time.
     */
    private static Intent waitForNext(Application app) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(50);
        }
        return null;
    }
}
