package com.telnovo.labz.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.telnovo.app.R;
import com.telnovo.labz.PartnersRig;
import com.telnovo.labz.TestmLabz;
import com.telnovo.labz.fragments.LoginFragmentTest;
import com.telnovo.labz.fragments.RoutingFlowTest;
import com.telnovo.partnersmodule.utilities.TestUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import partners.sdk.core.tests.model.TestModel;

/** A host app's list of tests, all done, opens the summary screen; asked for the certificate, it tells a made-up IMEI gets none. */
@RunWith(RobolectricTestRunner.class)
public class SummaryActivityTest {

    private PartnersRig rig;

    @Before
    public void startServer() throws Exception {
        rig = new PartnersRig("{\"insurance\":[{\"name\":\"battery\",\"mandatory\":true}]},\"isSavingTests\":true",
                "ren_summary_imei_failed", "This phone's IMEI could not be read");
    }

    @After
    public void stopServer() {
        rig.stop();
    }

    @Test
    public void aFakeImeiGetsNoCertificateAndTheSummaryTellsSo() throws Exception {
        Application app = rig.app;
        LoginFragmentTest.openRoutingPage(app, "555");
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

        // the share of tests done counts failed tests and leaves out those not yet run
        TestModel failed = new TestModel("camera", "Camera", "camera", 0, TestModel.COMPATIBLE);
        failed.setTestState(-1);
        TestModel notRun = new TestModel("wifi", "Wifi", "wifi", 0, TestModel.COMPATIBLE);
        assertEquals(33, TestUtils.calculatePercentage(Arrays.asList(failed, notRun, notRun), false));
    }
}
