/*
 * Drives CpuAndBatteryTestActivity through Robolectric with a test duration of 5 in its start
 * intent. The battery is faked through the BatteryManager shadow's capacity property and through
 * sticky ACTION_BATTERY_CHANGED broadcasts. setUp puts the battery at 80 percent and 4000 mV,
 * unplugged. Each test then starts the activity, moves the main looper's clock with idle, and
 * changes the broadcast to steer the result. Every test calls start, which sets the controller
 * that tearDown shuts down. Assertions compare view texts, dialog titles and toast texts with
 * fixed strings.
 */
package com.evnovel.cpuandbattery.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.evnovel.cpuandbattery.activities.presenter.TestController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stress.test.core.R;

/** The CPU and battery stress test, started by intent as the host starts it. */
@RunWith(RobolectricTestRunner.class)
public class CpuAndBatteryTestActivityTest {
    private Application app;
    /**
     * Set by start, then used by tearDown and by tests that pause and resume the activity.
     */
    private ActivityController<CpuAndBatteryTestActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The starting percent that the activity reads; the broadcast below carries the same
        // level.
        shadowOf(app.getSystemService(BatteryManager.class)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 80);
        // Level 80 of 100, 4000 mV, not plugged in.
        battery(80, 4000, 0);
    }

    @After
    public void tearDown() {
        // ends the run and its load threads
        controller.pause().stop().destroy();
    }

    @Test
    public void runShowsItsResultOnTheFinishView() {
        CpuAndBatteryTestActivity activity = start();
        View finish = activity.findViewById(R.id.containerFinish);
        assertEquals("applying_stress", text(activity, R.id.loadingText));
        // the video is handed to VideoView, whose Robolectric shadow opens nothing
        assertNotNull(shadowOf((VideoView) activity.findViewById(R.id.videoView)).getVideoURIString());

        // Three seconds into the five-second run, nothing has finished yet.
        idle(3);
        assertEquals(View.GONE, finish.getVisibility());
        // The level drops to 78 and the voltage to 3900 mV before the run ends at second 5.
        battery(78, 3900, 0);
        // Second 6, past the 5-second duration.
        idle(3);

        assertEquals(View.VISIBLE, finish.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loadingText).getVisibility());
        // The shown percent is the last broadcast's level, 78 of 100, not the capacity property
        // that is still at 80.
        assertEquals("78%", text(activity, R.id.currMahPerc));
        // the level fell from 80: battery bad; the voltage fell from 4.0 V: CPU good
        assertEquals("resultBad", text(activity, R.id.batStatusResult));
        assertEquals("resultGood", text(activity, R.id.cpuStatusResult));
        assertTrue(text(activity, R.id.manuFacValue).endsWith(" mah"));
    }

    @Test
    public void returningAfterTheRunFinishedShowsNoInterruption() {
        start();
        idle(3);
        battery(78, 3900, 0);
        idle(3);
        // Pausing and resuming after the run has ended must not raise the interruption dialog.
        controller.pause().resume();
        assertNull(ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void capacityFromTheChargeCounterIsInMilliampHours() {
        // 3,000,000 uAh at 80 percent
        shadowOf(app.getSystemService(BatteryManager.class)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER, 3000000);
        // 3,000,000 uAh is 3000 mAh; at 80 percent the full capacity is 3000 / 0.8 = 3750 mAh,
        // which getBatteryPercent returns.
        assertEquals(3750, start().getBatteryPercent());
    }

    @Test
    public void chargerPluggedInDuringTheRunInterruptsIt() {
        CpuAndBatteryTestActivity activity = start();
        idle(1);
        // AC is plugged in one second into the run, while it is still active.
        battery(80, 4000, BatteryManager.BATTERY_PLUGGED_AC);
        idle(1);

        ShadowAlertDialog dialog = shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog());
        assertEquals("test_interrupted", dialog.getTitle().toString());
        assertEquals("charger_detected", dialog.getMessage().toString());
        // Ten more seconds, well past the duration, still show no finish view: the interrupted run
        // never completes.
        idle(10);
        assertEquals(View.GONE, activity.findViewById(R.id.containerFinish).getVisibility());
    }

    @Test
    public void backDuringTheRunNeedsASecondPressWithinTwoSeconds() {
        CpuAndBatteryTestActivity activity = start();
        // The first press only warns with a toast.
        activity.onBackPressed();
        assertEquals("click_back", ShadowToast.getTextOfLatestToast());
        idle(3);
        // Three seconds after the first press, so the two-second window has passed; this press
        // counts as a new first press, and the activity stays.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        idle(1);
        // One second after the previous press, inside the window, so this press finishes the
        // activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void chargingAtTheStartAsksToUnplug() {
        // USB is plugged in before start, so the check made during setup sees it at once.
        battery(80, 4000, BatteryManager.BATTERY_PLUGGED_USB);
        start();
        ShadowAlertDialog dialog = shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog());
        assertEquals("charger_connected", dialog.getTitle().toString());
        assertEquals("discharge_error", dialog.getMessage().toString());
    }

    @Test
    public void batteryAtThirtyPercentDoesNotStart() {
        // Only 30 failing and 80 passing are checked here; the exact threshold lies somewhere
        // between them.
        shadowOf(app.getSystemService(BatteryManager.class)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 30);
        start();
        ShadowAlertDialog dialog = shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog());
        assertEquals("battery_percent_low_title", dialog.getTitle().toString());
    }

    private CpuAndBatteryTestActivity start() {
        // The tests treat 5 as seconds: the result is still hidden at second 3 and shown at second
        // 6.
        Intent intent = new Intent(app, CpuAndBatteryTestActivity.class).putExtra(TestController.EXTRA_TEST_DURATION, 5);
        controller = Robolectric.buildActivity(CpuAndBatteryTestActivity.class, intent).setup();
        return controller.get();
    }

    private void battery(int level, int millivolts, int plugged) {
        // Sticky, so a receiver registered later still gets these values on registration. Scale
        // 100 makes the level a percent, and the temperature is in tenths of a degree.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, millivolts)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 300)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
    }

    private static void idle(int seconds) {
        // Runs the main-looper tasks due within the given time by moving Robolectric's clock, with
        // no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String text(CpuAndBatteryTestActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
