/*
 * Drives the wired and wireless subclasses of BatteryChangeTestActivity with a duration of 5. The
 * level is set through the BatteryManager shadow's capacity property and the plug type through a
 * sticky battery broadcast that carries no level. setUp puts the level at 40. Each test picks a
 * plug, starts one activity, and moves the main looper's clock to reach either the result on the
 * finish view or an error dialog.
 */
package com.evnovel.cpuandbattery.activities.battery_change_test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import stress.test.core.R;

/** The wired and wireless charge tests, started by intent as the host starts them. */
@RunWith(RobolectricTestRunner.class)
public class BatteryChargeTestActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Starting level 40; each test sets its own plug type.
        level(40);
    }

    @Test
    public void wiredTestPassesWhenTheLevelRises() {
        plug(BatteryManager.BATTERY_PLUGGED_AC);
        BatteryChangeTestActivity activity = start(BatteryWiredTestActivity.class);
        assertEquals("gathering_data_about_battery", text(activity, R.id.loadingText));
        // The level rises to 41 two seconds into the run.
        idle(2);
        level(41);
        idle(1);
        // The running display follows the capacity property within a second of its change.
        assertEquals("41%", text(activity, R.id.chargePercent));
        assertEquals(View.GONE, activity.findViewById(R.id.containerFinish).getVisibility());
        // Second 6, past the 5-second duration.
        idle(3);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.containerFinish).getVisibility());
        assertEquals("41%", text(activity, R.id.chargeEndPercent));
        // A rise from 40 to 41 passes.
        assertEquals("resultGood", text(activity, R.id.chargeResult));
    }

    @Test
    public void wiredTestFailsWhenTheLevelStays() {
        plug(BatteryManager.BATTERY_PLUGGED_USB);
        BatteryChangeTestActivity activity = start(BatteryWiredTestActivity.class);
        // The level stays at 40 for the whole run, so the result is bad.
        idle(6);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.containerFinish).getVisibility());
        assertEquals("40%", text(activity, R.id.chargeEndPercent));
        assertEquals("resultBad", text(activity, R.id.chargeResult));
    }

    @Test
    public void wiredTestNeedsAWiredPlug() {
        // A wireless plug is not a wired one, so the wired test refuses to start.
        plug(BatteryManager.BATTERY_PLUGGED_WIRELESS);
        BatteryChangeTestActivity activity = start(BatteryWiredTestActivity.class);
        assertDialog("device_not_connected_title", "device_not_connected_content");
        // The refused test never reaches the finish view, even after ten seconds.
        idle(10);
        assertEquals(View.GONE, activity.findViewById(R.id.containerFinish).getVisibility());
    }

    @Test
    public void wirelessTestChecksTheWirelessPlug() {
        plug(BatteryManager.BATTERY_PLUGGED_AC);
        start(BatteryWirelessTestActivity.class);
        // With AC plugged in, the wireless test refuses with its own message.
        assertDialog("device_not_connected_title", "device_not_connected_wireless_content");

        // The broadcast is sticky, so the second activity sees the wireless plug that replaced AC.
        plug(BatteryManager.BATTERY_PLUGGED_WIRELESS);
        BatteryChangeTestActivity activity = start(BatteryWirelessTestActivity.class);
        assertEquals("gathering_data_about_battery_wireless", text(activity, R.id.loadingText));
        idle(2);
        level(42);
        idle(4);
        assertEquals("42%", text(activity, R.id.chargeEndPercent));
        assertEquals("resultGood", text(activity, R.id.chargeResult));
    }

    @Test
    public void levelFallingWhileChargingStopsTheTest() {
        plug(BatteryManager.BATTERY_PLUGGED_AC);
        BatteryChangeTestActivity activity = start(BatteryWiredTestActivity.class);
        idle(1);
        // The level drops from 40 to 39 while plugged in.
        level(39);
        idle(1);
        assertDialog("test_error", "on_percent_down_while_charging");
        idle(10);
        assertEquals(View.GONE, activity.findViewById(R.id.containerFinish).getVisibility());
    }

    @Test
    public void fullBatteryCannotShowARise() {
        // At 100 the level has no room to rise.
        level(100);
        plug(BatteryManager.BATTERY_PLUGGED_AC);
        BatteryChangeTestActivity activity = start(BatteryWiredTestActivity.class);
        assertDialog("battery_capacity_high_title", "battery_capacity_high_content");

        // OK tries again, once the level has dropped
        level(90);
        // OK checks again and starts with the new level of 90.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(1);
        assertEquals("90%", text(activity, R.id.chargePercent));
    }

    @Test
    public void missingLevelIsAGeneralError() {
        // Integer.MIN_VALUE is the value getIntProperty reports for a property it cannot read, so
        // the activity gets no level.
        shadowOf(app.getSystemService(BatteryManager.class))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, Integer.MIN_VALUE);
        plug(BatteryManager.BATTERY_PLUGGED_AC);
        start(BatteryWiredTestActivity.class);
        assertDialog("battery_charge_test_general_error_title", "battery_charge_test_general_error_content");
    }

    private BatteryChangeTestActivity start(Class<? extends BatteryChangeTestActivity> type) {
        // A duration of 5: the tests see no result at second 3 and a result at second 6.
        Intent intent = new Intent(app, type).putExtra(BatteryChangeTestPresenter.EXTRA_TEST_DURATION, 5);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private void level(int percent) {
        // The activity reads its level from this property, not from the broadcast.
        shadowOf(app.getSystemService(BatteryManager.class))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, percent);
    }

    private void plug(int plugged) {
        // Only the voltage, 4100 mV, and the plug type; there is no level or scale in this
        // broadcast.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
    }

    private static void assertDialog(String title, String message) {
        // Checks only the most recent dialog, so an earlier dialog in the same test is not
        // examined.
        ShadowAlertDialog dialog = shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog());
        assertEquals(title, dialog.getTitle().toString());
        assertEquals(message, dialog.getMessage().toString());
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String text(BatteryChangeTestActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
