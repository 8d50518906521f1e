/*
 * Configures the SDK with store code 555 and a fixed IMEI, creates AppReturnService, and polls
 * until it starts an activity. The test then checks that the activity is the app's launcher, that
 * the server now holds a user id for the IMEI, and that exactly two userIdFromPartners requests
 * were made. @After stops the server.
 */
package com.telnovo.partnersmodule.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.telnovo.stub.partners.PartnersApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import partners.sdk.core.AppConfig;
import partners.sdk.core.settings.SdkSettings;

/**
 * Sharing the QR link: the service started with the share sheet finds the device not yet known to the
 * server (406), registers it on its next try, and then brings the app back to the front.
 */
@RunWith(RobolectricTestRunner.class)
public class AppReturnServiceTest {
    private PartnersApiServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void registersTheDeviceThenReturnsToTheApp() throws Exception {
        server = new PartnersApiServer().start().useForApp();
        Application app = RuntimeEnvironment.getApplication();
        // The fake IMEI set here is the key userIdOf looks up below.
        new AppConfig.Builder(app).setSettings(new SdkSettings.Builder().setLabzCode("555").setFakeImeiCode("353000000000001").build()).build();

        Robolectric.buildService(AppReturnService.class).create();
        Intent back = null;
        // Up to 300 rounds of idling the main looper and sleeping 100 ms, about 30 s, for the
        // service's requests to finish and its activity to start.
        for (int i = 0; i < 300 && back == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            back = shadowOf(app).getNextStartedActivity();
            Thread.sleep(100);
        }
        assertNotNull("the app was not brought back; server saw " + server.requests(), back);
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), back.getComponent());
        assertNotNull(server.userIdOf("353000000000001"));
        // Exactly two: the refused call and the one after registration, so a third would mean the
        // service asked again after registering.
        assertEquals(2, server.requests().stream().filter(r -> r.contains("userIdFromPartners")).count());
    }
}
