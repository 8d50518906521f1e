/*
 * Uses a fresh stub server per test whose insurance flow holds one mandatory battery test, with
 * isSavingTests on. The test opens the routing page through LoginFragmentTest.openRoutingPage,
 * starts the insurance flow and answers its test screen with pressWorks. It then polls the app's
 * saved_tests.db until a saved_test row appears, expects battery with status 1, and checks that
 * the flow reached the summary page.
 */
package com.telnovo.labz.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.Button;

import androidx.navigation.Navigation;

import com.telnovo.app.R;
import com.telnovo.labz.PartnersRig;
import com.telnovo.labz.activities.PartnersActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** A flow chosen on the routing page opens the SDK's test screen; its result comes back through the partners listener into Room and the flow ends on the summary page. */
@RunWith(RobolectricTestRunner.class)
public class RoutingFlowTest {

    private PartnersRig rig;

    @Before
    public void startServer() throws Exception {
        rig = new PartnersRig("{\"insurance\":[{\"name\":\"battery\",\"mandatory\":true}]},\"isSavingTests\":true");
    }

    @After
    public void stopServer() {
        rig.stop();
    }

    /** Opens the SDK's test screen and answers that the part works. */
    public static void pressWorks(Intent testScreen) throws Exception {
        assertNotNull("no test screen was opened", testScreen);
        // The runner class is loaded by the name the intent carries, so the method works for
        // whichever activity the SDK started.
        Activity runner = Robolectric.buildActivity(Class.forName(testScreen.getComponent().getClassName()).asSubclass(Activity.class), testScreen).setup().get();
        Button works = PartnersRig.button(runner.getWindow().getDecorView(), "Works");
        assertNotNull("the test screen offers no result", works);
        works.performClick();
    }

    @Test
    public void aFlowsTestResultIsSavedAndTheSummaryOpens() throws Exception {
        Application app = rig.app;
        PartnersActivity partners = LoginFragmentTest.openRoutingPage(app, "555");

        partners.findViewById(R.id.insureDeviceRl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pressWorks(shadowOf(partners).getNextStartedActivity());

        String saved = null;
        // Up to 100 rounds, each running 100 ms of main-looper time and sleeping 50 ms of real
        // time, stopping at the first row read.
        for (int i = 0; i < 100 && saved == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            // The database file does not exist before the first save, and opening a missing file
            // read-only would throw.
            if (!app.getDatabasePath("saved_tests.db").exists()) continue;
            try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("saved_tests.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
                 Cursor c = db.rawQuery("SELECT testKey, testStatus FROM saved_test", null)) {
                // Only the first row is read; a Works answer is expected to give status 1, so the
                // string becomes battery=1.
                if (c.moveToFirst()) saved = c.getString(0) + "=" + c.getInt(1);
            }
        }
        assertEquals("battery=1", saved);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(R.id.summaryPageFragment, Navigation.findNavController(partners, R.id.navController).getCurrentDestination().getId());
    }
}
