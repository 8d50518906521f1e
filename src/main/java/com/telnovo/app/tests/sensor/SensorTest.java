/*
 * Holds state shared by the sensor tests: the SensorManager and the listener a subclass registers,
 * plus the latest readings that the listener writes and start() later compares against. The
 * reading fields stay at 0f until the first matching sensor event arrives.
 */
package com.telnovo.app.tests.sensor;

import android.app.Activity;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

import com.telnovo.app.tests.speaker.BaseTest;

public abstract class SensorTest extends BaseTest {

    protected SensorManager sensorManager;
    protected SensorEventListener sensorListener;
    protected float accelerometerY, magneticField, gyroX, gyroY, gyroZ;

    public SensorTest(Activity activity, String testName, String category, boolean isStartedFromDashboard, Vibrator vibrator, TestCallback callback) {
        super(activity, testName, category, isStartedFromDashboard, vibrator, callback);
    }

}
