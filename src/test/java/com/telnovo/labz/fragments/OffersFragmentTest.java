package com.telnovo.labz.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telnovo.labz.activities.PartnersActivity;
import com.telnovo.labz.activities.SplashPartnersActivity;
import com.telnovo.labz.utils.java_utils.ShPref;
import com.telnovo.stub.partners.PartnersApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import partners.sdk.core.ui.TestRunnerActivity;

/** Jobs 30/31: after a flow, "get offer" on the summary page submits the report, keeps its id and hash, and opens its offer page. */
@RunWith(RobolectricTestRunner.class)
public class OffersFragmentTest {
    private PartnersApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new PartnersApiServer().start().useForApp();
        JsonObject settings = JsonParser.parseString("{\"hideTests\":[],\"tests\":{\"diagnostics\":[{\"name\":\"wifi\",\"isMandatory\":false}]},"
                + "\"testsSavingTime\":30,\"continueTestsPushDuration\":10,"
                + "\"testSettings\":{\"gridX\":6,\"gridY\":10,\"screeTestTimer\":30,\"batteryTrashHold\":20,\"touchAccuracyAttempts\":3,"
                + "\"touchAccuracyTimer\":10,\"touchAccuracyRadius\":40,\"waterProofHoldTime\":5,\"pinchTimer\":10,\"showSubmitBtn\":true,"
                + "\"showStoragePermissions\":false,\"batteryHeatFailScore\":45,\"wiredChargerThreshHold\":5}}").getAsJsonObject();
        server.addStore("555", "77", "Store 555", settings, "+15550100001");
        server.putTranslations("555", "en", Collections.singletonMap("lang", "en"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    private static Button button(View v, String text) {
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) return (Button) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = button(((ViewGroup) v).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }

    @Test
    public void getOfferSubmitsTheReportAndOpensItsOfferPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO);
        ShPref.put("first_time_try_key", true);
        Robolectric.buildActivity(SplashPartnersActivity.class, new Intent(app, SplashPartnersActivity.class).putExtra("store_code", "555")).setup();
        Intent[] started = new Intent[1];
        await("the partners screen", () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        PartnersActivity partners = Robolectric.buildActivity(PartnersActivity.class, started[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        partners.findViewById(com.telnovo.app.R.id.diagnosticstRl).performClick();
        await("the wifi test", () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        TestRunnerActivity test = Robolectric.buildActivity(TestRunnerActivity.class, started[0]).setup().get();
        button(test.getWindow().getDecorView(), "Works").performClick();
        await("the summary page", () -> partners.findViewById(com.telnovo.app.R.id.offerBtn) != null);

        partners.findViewById(com.telnovo.app.R.id.offerBtn).performClick();
        await("the report", () -> !server.reports().isEmpty() && partners.findViewById(com.telnovo.app.R.id.webView) != null
                && shadowOf((WebView) partners.findViewById(com.telnovo.app.R.id.webView)).getLastLoadedUrl() != null);
        JsonObject report = server.reports().values().iterator().next();
        assertEquals("555", report.get("code").getAsString());
        assertTrue(report.get("data").getAsString(), report.get("data").getAsString().contains("wifi"));
        String id = report.get("reportId").getAsString(), hash = report.get("hash").getAsString();
        assertEquals(id, ShPref.getString("trade_in_report_id", null));
        assertEquals(hash, ShPref.getString("trade_in_report_hash", null));
        String url = shadowOf((WebView) partners.findViewById(com.telnovo.app.R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.contains("inserted=" + id) && url.contains("hash=" + hash) && url.contains("code=555"));

        // the offer page's script tells the app the customer accepted: the order's status is reset on the server
        Object page = shadowOf((WebView) partners.findViewById(com.telnovo.app.R.id.webView)).getJavascriptInterface("AndroidFunction");
        page.getClass().getMethod("flowSuccess").invoke(page);
        await("the order status", () -> server.orderStatus(id) != null);
        assertEquals(Integer.valueOf(0), server.orderStatus(id));
    }
}
