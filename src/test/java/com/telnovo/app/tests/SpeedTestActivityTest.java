/*
 * Robolectric tests for SpeedTestActivity, opened from the main screen's menu through the
 * PreviousTestsViewTest helpers. setUp grants both location permissions and writes the onboarding
 * preference before any screen is built. tearDown stops the rig and clears the session location
 * that the runs leave behind. measure drives one run and returns the download text, which the
 * first test checks against the run's recorded requests and the later run's history. The second
 * test stops the server and checks that two runs in a row each fail cleanly.
 */
package com.telnovo.app.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telnovo.app.R;
import com.telnovo.app.classes.UserSession;
import com.telnovo.app.helpers.preferences.PrefsHelper;
import com.telnovo.app.main.AppRig;
import com.telnovo.app.main.MainScreenActivity;
import com.telnovo.app.main.MainScreenRig;
import com.telnovo.app.menu.MenuItem;
import com.telnovo.app.menu.PreviousTestsViewTest;
import com.telnovo.stub.api.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The speed test from the menu asks the server for a test server and measures against it; a later run lists it. */
@RunWith(RobolectricTestRunner.class)
public class SpeedTestActivityTest {

    /**
     * New for each test; rig.api serves and records /SpeedTest, /speedtest/download and
     * /speedtest/upload, and is stopped in tearDown (or earlier, in the failure test).
     */
    private AppRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new AppRig();
        // Granted on the application before any activity starts, so the screens find location
        // access already allowed.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        PrefsHelper.put("onboarding_display_times", -1L);
    }

    @After
    public void tearDown() {
        rig.stop();
        // the location a test set stays in the session; the next test starts without one
        UserSession.getInstance().setLocation(null);
    }

    @Test
    public void speedTestFromTheMenuMeasuresDownloadAndUploadAgainstTheServerItIsGiven() {
        MainScreenActivity main = PreviousTestsViewTest.startMainScreen();
        PreviousTestsViewTest.clickMenuItem(main, MenuItem.MenuItemType.SPEED_TEST);
        ShadowActivity.IntentForResult started = Shadows.shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SpeedTestActivity.class.getName(), started.intent.getComponent().getClassName());
        // The speed test is started for a result with request code 48.
        assertEquals(48, started.requestCode);

        SpeedTestActivity speed = Robolectric.buildActivity(SpeedTestActivity.class, started.intent).setup().get();
        String first = measure(speed, true);
        RecordedRequest ask = rig.api.requests("/SpeedTest").get(0);
        // The /SpeedTest request carries the GPS fix fed in measure, as the strings "32.08" and
        // "34.78".
        assertEquals("32.08", ask.query.get("Lat"));
        assertEquals("34.78", ask.query.get("Long"));

        // Once the result is kept, finish closes the screen; the next run (at the location kept from the
        // first) lists the first one in its history.
        assertTrue(MainScreenRig.awaitTimed(() -> speed.findViewById(R.id.finish_button).isEnabled()));
        // The same finish_button starts each run in measure and, once a result is kept, closes the
        // screen.
        speed.findViewById(R.id.finish_button).performClick();
        assertTrue(speed.isFinishing());
        // The second run reuses the first intent and gets no GPS fix; it relies on the location
        // the first run left in the session.
        SpeedTestActivity again = Robolectric.buildActivity(SpeedTestActivity.class, started.intent).setup().get();
        measure(again, false);
        ListView history = again.findViewById(R.id.speedTestHistoryTestsLv);
        assertTrue(MainScreenRig.awaitTimed(() -> history.getAdapter() != null));
        assertEquals(1, history.getAdapter().getCount());
        View row = history.getAdapter().getView(0, null, history);
        // The row's download figure is a bare number, while the first result is like "12.34 Mbps".
        // So the first result is split on its space, and the two are compared within 0.01.
        float listed = Float.parseFloat(((TextView) row.findViewById(R.id.downloadTv)).getText().toString());
        assertEquals(Float.parseFloat(first.split(" ")[0]), listed, 0.01f);
    }

    /** With the server down each run ends in the failure dialog and frees the start button, the second one too. */
    @Test
    public void aSecondFailedRunShowsTheFailureAgain() {
        MainScreenActivity main = PreviousTestsViewTest.startMainScreen();
        PreviousTestsViewTest.clickMenuItem(main, MenuItem.MenuItemType.SPEED_TEST);
        SpeedTestActivity speed = Robolectric.buildActivity(SpeedTestActivity.class,
                Shadows.shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        // The location is put straight into the session, so the run does not wait for a GPS fix.
        // The API is stopped after that, so every request of the run fails.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(32.08);
        here.setLongitude(34.78);
        UserSession.getInstance().setLocation(here);
        rig.api.stop();
        View start = speed.findViewById(R.id.finish_button);
        // Dismissing the dialog after each run makes the next wait pass only once a failure dialog
        // shows again and the button is enabled again.
        for (int run = 0; run < 2; run++) {
            start.performClick();
            assertTrue(AppRig.await(() -> start.isEnabled() && ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().isShowing()));
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    /** Starts a run on the screen, with a GPS fix when asked, and returns the download result it shows. */
    private String measure(SpeedTestActivity speed, boolean gpsFix) {
        // Request counts are taken before the click, so the waits below see only requests from
        // this run, including on the second run.
        int downloads = rig.api.requests("/speedtest/download").size();
        int uploads = rig.api.requests("/speedtest/upload").size();
        AppRig.await(() -> true);
        speed.findViewById(R.id.finish_button).performClick();
        if (gpsFix) {
            LocationManager locations = (LocationManager) speed.getSystemService(Context.LOCATION_SERVICE);
            // Waits until the screen has registered a location listener; a fix simulated before
            // that would reach no listener.
            assertTrue(AppRig.await(() -> !Shadows.shadowOf(locations).getLocationUpdateListeners().isEmpty()));
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(32.08);
            fix.setLongitude(34.78);
            // The fix is stamped with the current time.
            fix.setTime(System.currentTimeMillis());
            Shadows.shadowOf(locations).simulateLocation(fix);
        }

        assertTrue(AppRig.await(() -> rig.api.requests("/speedtest/download").size() > downloads));
        // The upload starts two seconds after the download ends.
        TextView download = speed.findViewById(R.id.download_speed_summery_value);
        assertTrue(AppRig.await(() -> download.getText().length() > 0));
        // Three seconds of looper time pass the two-second delay before the upload starts.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(AppRig.await(() -> rig.api.requests("/speedtest/upload").size() > uploads));
        TextView upload = speed.findViewById(R.id.upload_speed_summery_value);
        assertTrue(AppRig.await(() -> upload.getText().length() > 0));
        // Both results must read as digits, a dot, exactly two decimals, a space and then a unit,
        // like "12.34 Mbps".
        assertTrue(download.getText().toString().matches("\\d+\\.\\d\\d .*"));
        assertTrue(upload.getText().toString().matches("\\d+\\.\\d\\d .*"));
        return download.getText().toString();
    }
}
