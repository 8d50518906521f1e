package com.telnovo.labz.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.telnovo.app.R;
import com.telnovo.labz.TestmLabz;
import com.telnovo.labz.fragments.LoginFragmentTest;
import com.telnovo.labz.fragments.RoutingFlowTest;
import com.telnovo.stub.partners.PartnersApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** A host app's list of tests, all done, opens the summary screen; asked for the certificate, it tells a made-up IMEI gets none. */
@RunWith(RobolectricTestRunner.class)
public class SummaryActivityTest {

    private PartnersApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new PartnersApiServer().start().useForApp();
        server.addStore("556", "78", "Store 556", JsonParser.parseString("{\"hideTests\":[],\"isSavingTests\":true,"
                + "\"tests\":{\"insurance\":[{\"name\":\"battery\",\"isMandatory\":true}]},\"testsSavingTime\":30,\"continueTestsPushDuration\":10,"
                + "\"testSettings\":{\"gridX\":6,\"gridY\":10,\"screeTestTimer\":30,\"batteryTrashHold\":20,\"pinchTimer\":10,"
                + "\"touchAccuracyTimer\":10,\"touchAccuracyAttempts\":3,\"touchAccuracyRadius\":40,\"showSubmitBtn\":true}}").getAsJsonObject(), "+15550100002");
        Map<String, String> texts = new HashMap<>();
        texts.put("lang", "en");
        texts.put("ren_summary_imei_failed", "This phone's IMEI could not be read");
        server.putTranslations("556", "en", texts);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aFakeImeiGetsNoCertificateAndTheSummaryTellsSo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoginFragmentTest.openRoutingPage(app, "556");
        // a host app starts the SDK with its tests: the first call opens the test; once all are done, the summary screen
        ArrayList<String> battery = new ArrayList<>(Arrays.asList("battery"));
        RoutingFlowTest.pressWorks(TestmLabz.getInstance().startWithTests(battery, battery));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent summaryIntent = TestmLabz.getInstance().startWithTests(battery, battery);
        assertEquals(SummaryActivity.class.getName(), summaryIntent.getComponent().getClassName());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SummaryActivity summary = Robolectric.buildActivity(SummaryActivity.class, summaryIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // this phone's IMEI is a made-up one (from Android 10 on, the serial): the certificate is refused with a message
        summary.findViewById(R.id.offerBtn).performClick();
        TextView message = null;
        for (int i = 0; i < 50 && message == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            message = summary.findViewById(R.id.snackbar_text);
        }
        assertNotNull("no message shown", message);
        assertEquals("This phone's IMEI could not be read", message.getText().toString());
    }
}
