/*
 * Base for the sensor tests, holding the sensor manager and listener that subclasses register and
 * unregister, plus the last proximity and light readings their listeners write.
 */
package com.telnovo.app.tests.sensors;

import android.app.Activity;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

import com.telnovo.app.tests.speaker.BaseTest;

public abstract class SensorTest extends BaseTest {
    protected SensorManager sensorManager;
    protected SensorEventListener sensorListener;
    protected float distance;
    protected float lightLevel;

    public SensorTest(Activity activity, String title, String testType,
                      boolean stopped, Vibrator vibrator, TestCallback callback) {
        super(activity, title, testType, stopped, vibrator, callback);
    }
}
