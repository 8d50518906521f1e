package com.telnovo.labz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telnovo.labz.activities.SplashPartnersActivity;
import com.telnovo.labz.models.PolicyStatusModel;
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

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Job 36: a host looks up the policy of an e-mail (verified by the code the server mails) and its contract state. */
@RunWith(RobolectricTestRunner.class)
public class TestmLabzPolicyTest {
    private PartnersApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new PartnersApiServer().start().useForApp();
        JsonObject settings = JsonParser.parseString("{\"hideTests\":[],\"tests\":{\"insurance\":[{\"name\":\"wifi\",\"isMandatory\":false}]},"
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

    private static <T> T run(kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<? super T>, Object> call)
            throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, call);
    }

    @Test
    public void policyOfAVerifiedEmailAndItsContractState() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO);
        ShPref.put("first_time_try_key", true);
        Robolectric.buildActivity(SplashPartnersActivity.class, new Intent(app, SplashPartnersActivity.class).putExtra("store_code", "555")).setup();
        for (int i = 0; i < 300 && shadowOf(app).getNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // the customer's report, sent with the e-mail given on the offer page
        String url = System.getProperty(PartnersApiServer.URL_PROPERTY);
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(okhttp3.HttpUrl.get(url).resolve("/api/v2/report/newReport")).post(new FormBody.Builder()
                .add("code", "555").add("category", "insurance").add("imei", "353000000000001").add("data", "{\"email\":\"dana@example.com\"}").build()).build()).execute()) {
            assertTrue(r.code() + " " + url, r.isSuccessful());
        }
        String reportId = server.reports().keySet().iterator().next();
        TestmLabz labz = TestmLabz.getInstance();

        assertFalse(run((s, c) -> labz.checkPolicyBeEmail("nobody@example.com", c)));
        assertTrue(run((s, c) -> labz.checkPolicyBeEmail("dana@example.com", c)));
        assertFalse("a wrong code is refused", run((s, c) -> labz.getPolicyByEmail("dana@example.com", "wrong", c)));
        String mailed = server.mailToken("dana@example.com", "77");
        assertTrue(run((s, c) -> labz.getPolicyByEmail("dana@example.com", mailed, c)));
        assertEquals(reportId, ShPref.getString("trade_in_report_id", null));
        assertEquals(server.reports().get(reportId).get("hash").getAsString(), ShPref.getString("trade_in_report_hash", null));

        PolicyStatusModel contract = run((s, c) -> labz.getContactInfo(c));
        assertEquals("insurance", contract.getPolicyName());
        assertEquals(reportId, contract.getReportId());
        if (contract.getExpiredDAte().compareTo(contract.getCreatedDate()) <= 0) fail("expires " + contract.getExpiredDAte());
    }
}
