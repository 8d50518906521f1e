/*
 * Checks whether the device is on external power. After a five-second wait it registers a one-shot
 * receiver for the battery-changed broadcast and reads the plug source. It then stores a pass or
 * fail BatteryState on the current test. The receiver removes itself after its first delivery,
 * then the test vibrates and tells the callback it has finished. If the test registry or its
 * current test is gone when the wait ends, the user is sent to the splash screen instead.
 */
package com.telnovo.app.tests.sensors;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Vibrator;

import com.telnovo.app.base.BaseActivity;
import com.telnovo.app.helpers.DialogUtils;
import com.telnovo.app.helpers.IntervalCountdown;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.telemetry.BatteryState;

public class BatteryTest extends SensorTest {
    public BatteryTest(Activity activity, String title, String testType,
                       boolean stopped, Vibrator vibrator, TestCallback callback) {
        super(activity, title, testType, stopped, vibrator, callback);
    }

    public void start() {
        // Ticks are ignored, so only the end of the five-second countdown, counted in one-second
        // intervals, matters.
        hardwareResult = new IntervalCountdown(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Without a current test there is nowhere to store the result, so the flow
                // restarts from the splash screen and no receiver is registered.
                if (AppRegistry.getInstance().getTestsObjectManager() == null || AppRegistry.getInstance().getTestsObjectManager().getCurrentTest() == null) {
                    ((BaseActivity) activity).redirectToSplash();
                    return;
                }

                if (DialogUtils.isActivityAlive(activity)) {
                    // The battery-changed broadcast is sticky, so registering delivers the current
                    // battery state at once rather than waiting for the next change.
                    activity.registerReceiver(new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            // A missing extra reads as 0, which matches neither USB nor AC and so
                            // records a fail. Wireless charging records a fail as well.
                            int plugged = intent.getIntExtra("plugged", 0);

                            if (!stopped) {
                                // Passes only when the device is charging over USB or AC
                                if (plugged == BatteryManager.BATTERY_PLUGGED_USB || plugged == BatteryManager.BATTERY_PLUGGED_AC) {
                                    AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(
                                            new BatteryState(name, true, startTime, plugged));
                                } else {
                                    AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(
                                            new BatteryState(name, false, startTime, plugged));
                                }
                                if (vibrator != null)
                                    vibrator.vibrate(100);
                                if (DialogUtils.isActivityAlive(activity)) {
                                    // Unregistering here keeps later battery broadcasts from
                                    // writing a second result or firing the callback again.
                                    activity.unregisterReceiver(this);
                                }
                                if (callback != null)
                                    callback.onFinished();
                            } else if (DialogUtils.isActivityAlive(activity)) {
                                // A stopped test still removes the receiver but records nothing
                                // and does not call back.
                                activity.unregisterReceiver(this);
                            }
                        }
                    }, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                }
            }
        };

        if (hardwareResult != null)
            hardwareResult.start();
    }
}
