package com.telnovo.labz;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telnovo.labz.activities.PartnersActivity;
import com.telnovo.labz.activities.SplashPartnersActivity;
import com.telnovo.labz.utils.java_utils.ShPref;
import com.telnovo.stub.partners.PartnersApiServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import partners.sdk.core.ui.TestRunnerActivity;

/**
 * Test set-up shared by the partners tests: the stand-in partners server on loopback with store 555 (company 77),
 * the permissions the splash asks for, the partner splash opened for the store, and waits that run the main looper
 * while the app's network calls answer on other threads.
 */
public final class PartnersRig {
    public final PartnersApiServer server;
    public final Application app = RuntimeEnvironment.getApplication();

    /** tests: the store's flows, e.g. {"diagnostics":[{"name":"wifi","mandatory":false}]}, maybe with more settings after them
     *  (...},"isSavingTests":true); texts: key, value, ... */
    public PartnersRig(String tests, String... texts) throws IOException {
        this(store(tests, texts));
    }

    /** For the tests of a class that share one server from store(...): the SDK keeps the first server's URL for the process. */
    public PartnersRig(PartnersApiServer server) {
        this.server = server;
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO);
        ShPref.put("first_time_try_key", true);
    }

    public static PartnersApiServer store(String tests, String... texts) throws IOException {
        PartnersApiServer server = new PartnersApiServer().start().useForApp();
        server.addStore("555", "77", "Store 555", settings(tests), "+15550100001");
        Map<String, String> map = new HashMap<>();
        map.put("lang", "en");
        for (int i = 0; i + 1 < texts.length; i += 2) map.put(texts[i], texts[i + 1]);
        server.putTranslations("555", "en", map);
        return server;
    }

    /** A store's settings with these tests (what follows the tests object, e.g. branches, may ride along) and plain test settings. */
    public static JsonObject settings(String tests) {
        return JsonParser.parseString("{\"hideTests\":[],\"tests\":" + tests + ","
                + "\"testsSavingTime\":30,\"continueTestsPushDuration\":10,"
                + "\"testSettings\":{\"gridX\":6,\"gridY\":10,\"screeTestTimer\":30,\"batteryTrashHold\":20,\"touchAccuracyAttempts\":3,"
                + "\"touchAccuracyTimer\":10,\"touchAccuracyRadius\":40,\"waterProofHoldTime\":5,\"pinchTimer\":10,\"showSubmitBtn\":true,"
                + "\"showStoragePermissions\":false,\"batteryHeatFailScore\":45,\"wiredChargerThreshHold\":5}}").getAsJsonObject();
    }

    public void stop() {
        server.stop();
    }

    /** Runs the main looper until done holds, for at most about 36 s. */
    public static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** The next screen the app starts. */
    public Intent next(String what) throws InterruptedException {
        Intent[] started = new Intent[1];
        await(what, () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    public static Button button(View v, String text) {
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) return (Button) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = button(((ViewGroup) v).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }

    /** The partner splash for store 555, as AppMainActivity opens it. */
    public Intent splash() {
        return new Intent(app, SplashPartnersActivity.class).putExtra("store_code", "555");
    }

    /** Opens the splash and returns the intent of the screen it opens. */
    public Intent openSplash(Intent splash) throws Exception {
        Robolectric.buildActivity(Class.forName(splash.getComponent().getClassName()).asSubclass(Activity.class), splash).setup();
        return next("the partners screen");
    }

    /** The routing page, after the splash. */
    public PartnersActivity openPartners(Intent splash) throws Exception {
        PartnersActivity partners = Robolectric.buildActivity(PartnersActivity.class, openSplash(splash)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return partners;
    }

    /** Answers the SDK test screen the app opens next with the button named answer (Works, Doesn't work, Skip). */
    public void answerTest(String answer) throws Exception {
        TestRunnerActivity test = Robolectric.buildActivity(TestRunnerActivity.class, next("a test screen")).setup().get();
        button(test.getWindow().getDecorView(), answer).performClick();
    }
}
