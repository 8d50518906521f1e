/*
 * Checks that the magnetometer reading changes within a five-second window. start() snapshots the
 * current magneticField value, which the listener from startMotionTests sets to the rounded X-axis
 * reading. onFinish unregisters the sensor and compares the later value with the snapshot. A
 * change of more than 5 passes, and the result is recorded either way, followed by a vibration and
 * onFinished.
 */
package com.telnovo.app.tests.sensor;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

import com.telnovo.app.base.BaseActivity;
import com.telnovo.app.helpers.IntervalCountdown;
import com.telnovo.app.helpers.SensorUtils;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.telemetry.CompassReading;

public class MagneticFieldTest extends SensorTest {

    public MagneticFieldTest(Activity activity, String testName, String category, boolean isStartedFromDashboard, Vibrator vibrator, TestCallback callback) {
        super(activity, testName, category, isStartedFromDashboard, vibrator, callback);
    }

    public void start() {
        // Baseline snapshot; it is 0f if no magnetometer event has arrived yet.
        final float compass = magneticField;
        hardwareResult = new IntervalCountdown(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // not implemented
            }

            @Override
            public void onFinish() {
                SensorUtils.unregisterSensorListener(sensorManager, sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD));
                if (AppRegistry.getInstance().getTestsObjectManager() != null && AppRegistry.getInstance().getTestsObjectManager().getCurrentTest() != null) {
                    // A stopped test records nothing, does not vibrate and does not call
                    // onFinished.
                    if (!stopped) {
                        boolean status = isFieldChanged(magneticField, compass);
                        if (status) {
                            AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new CompassReading(name, true, startTime, magneticField, compass));
                        } else {
                            AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new CompassReading(name, false, startTime, magneticField, compass));
                        }
                        vibrator.vibrate(100);
                        callback.onFinished();
                    }
                } else {
                    ((BaseActivity) activity).redirectToSplash();
                }
            }
        };
        hardwareResult.start();
    }

    /**
     * The check is strictly greater than 5: 32 against 38 differs by 6 and passes, while 32
     * against 37 differs by exactly 5 and fails. Both inputs are whole numbers, so the smallest
     * passing change is 6.
     */
    private boolean isFieldChanged(float value1, float value2) {
        float diff = Math.abs(value1 - value2);
        return diff > 5;
    }


    @Override
    protected void startMotionTests() {
        super.startMotionTests();
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        sensorListener = new SensorEventListener() {

            @Override
            public void onSensorChanged(SensorEvent event) {
                Sensor mySensor = event.sensor;
                if (mySensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                    // Only the X-axis value (values[0], in microtesla) is tracked, rounded to a
                    // whole number.
                    magneticField = Math.round(event.values[0]);
                }
            }

            @Override
            public void onAccuracyChanged(Sensor s, int i) {

            }
        };
        SensorUtils.registerSensorListener(sensorManager, sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_GAME);
    }


}
