/*
 * Builds its own partners server, where store 555 offers insurance with a mandatory battery test
 * and diagnostics with a wifi test, plus an English routing title. It then opens the partner
 * splash without first_time_try_key set, so the terms dialog shows before any screen starts. After
 * the dialog's next is clicked, the splash starts PartnersActivity. Its routing page must show the
 * server's title, and show the two configured flows at full alpha and buy-back at half. Firebase
 * events and the server's requests are gathered only to explain a failure.
 */
package com.telnovo.labz.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.telnovo.labz.PartnersRig;
import com.telnovo.labz.dialogs.TempTermsDialog;
import com.telnovo.labz.utils.java_utils.ShPref;
import com.telnovo.stub.partners.PartnersApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** P2: the splash loads settings, device data, translations and sounds from the partners server and opens the partners screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashPartnersActivityTest {

    /**
     * Started in startServer and stopped in stopServer, so each test gets a fresh server.
     */
    private PartnersApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new PartnersApiServer().start().useForApp();
        JsonObject settings = PartnersRig.settings("{\"insurance\":[{\"name\":\"battery\",\"mandatory\":true}],"
                + "\"diagnostics\":[{\"name\":\"wifi\",\"mandatory\":false}]}");
        server.addStore("555", "77", "Store 555", settings, "+15550100001");
        Map<String, String> texts = new HashMap<>();
        texts.put("lang", "en");
        // This text must appear as the routing page title, which shows that the translations were
        // loaded.
        texts.put("routing_page_title", "What would you like to do?");
        server.putTranslations("555", "en", texts);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void splashLoadsTheStoreAndOpensThePartnersScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The same permissions PartnersRig grants; unlike PartnersRig, first_time_try_key is left
        // unset here, which is what brings up the terms dialog.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO);
        StringBuilder events = new StringBuilder();
        // Each event is written as event:label on its own line, used only in the failure message
        // below.
        com.telnovo.labz.TestmLabz.getInstance().setFirebaseEventListener(
                (event, category, action, label) -> events.append(event).append(':').append(label).append('\n'));

        Intent open = new Intent(app, SplashPartnersActivity.class).putExtra("store_code", "555");
        // setup runs the splash through create, start and resume, which begins its loading from
        // the server.
        Robolectric.buildActivity(SplashPartnersActivity.class, open).setup();

        // a first start (no first_time_try_key yet): the store's terms come first, and nothing opens until they are accepted
        for (int i = 0; i < 200 && !(ShadowDialog.getLatestDialog() instanceof TempTermsDialog)
                && shadowOf(app).peekNextStartedActivity() == null; i++) {
            // Runs main-thread work posted by the splash, in steps of 100 ms.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            // The pause gives network threads time to answer; over at most 200 rounds the loop
            // allows about 30 s.
            Thread.sleep(50);
        }
        // If the loop ran out, this may be null or another dialog, and the assertion then lists
        // the server's requests.
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue("no terms dialog; server saw " + server.requests(), terms instanceof TempTermsDialog && terms.isShowing());
        // peekNextStartedActivity leaves the queue untouched; it must still be empty while the
        // dialog is up.
        assertNull("the splash went on before the terms were accepted", shadowOf(app).peekNextStartedActivity());
        terms.findViewById(com.telnovo.app.R.id.nextTv).performClick(); // accepted: the splash goes on

        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            // getNextStartedActivity removes the intent from the queue, so the loop ends at the
            // first screen started.
            next = shadowOf(app).getNextStartedActivity();
            if (next == null) Thread.sleep(50);
        }
        assertNotNull("the splash opened no screen; server saw " + server.requests() + "; events " + events, next);
        assertEquals(PartnersActivity.class.getName(), next.getComponent().getClassName());

        // the routing page offers the flows the store's settings fill (insurance, diagnostics), not the others
        PartnersActivity partners = Robolectric.buildActivity(PartnersActivity.class, next).setup().get();
        // One idle second lets the navigation graph reach its first destination.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(com.telnovo.app.R.id.RoutingPageFragment,
                androidx.navigation.Navigation.findNavController(partners, com.telnovo.app.R.id.navController).getCurrentDestination().getId());
        assertEquals("What would you like to do?",
                ((android.widget.TextView) partners.findViewById(com.telnovo.app.R.id.welcomeToLabTitleTv)).getText().toString());
        // Full alpha marks a flow the store's settings fill; buy-back is not in them, so it is
        // dimmed to 0.5.
        assertEquals(1f, partners.findViewById(com.telnovo.app.R.id.insureDeviceRl).getAlpha(), 0f);
        assertEquals(1f, partners.findViewById(com.telnovo.app.R.id.diagnosticstRl).getAlpha(), 0f);
        assertEquals(0.5f, partners.findViewById(com.telnovo.app.R.id.buyBackRl).getAlpha(), 0f);
    }
}
