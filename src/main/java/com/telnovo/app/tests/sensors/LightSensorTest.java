/*
 * Passes if the ambient light reading changes within five seconds. startHardwareTests registers a
 * listener that writes each rounded light reading into the shared lightLevel field. start compares
 * that field with the value it held when start was called. A change seen on a tick ends the test
 * early; otherwise the countdown's own finish records a fail. Either way the listener is
 * unregistered before the result is stored.
 */
package com.telnovo.app.tests.sensors;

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
import com.telnovo.app.telemetry.LightReading;

public class LightSensorTest extends SensorTest {
    public LightSensorTest(Activity activity, String title, String testType,
                           boolean stopped, Vibrator vibrator, TestCallback callback) {
        super(activity, title, testType, stopped, vibrator, callback);
    }

    public void start() {
        // Captured once so later readings are compared with the level at start. For example, 120
        // at start and 124 later passes, while 120 throughout fails.
        final float initialLightLevel = lightLevel;
        hardwareResult = new IntervalCountdown(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Finish early as soon as the light level changes
                if (lightLevel != initialLightLevel) {
                    // Records the milliseconds still left on the countdown at the moment the
                    // change was seen.
                    setStartTime(millisUntilFinished);
                    SensorUtils.unregisterSensorListener(sensorManager, sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT));
                    // onFinish is called directly to store the pass now. cancel then stops the
                    // timer so its own finish does not record a second result.
                    onFinish();
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // Stopping sensor updates first keeps lightLevel fixed while it is compared and
                // stored.
                SensorUtils.unregisterSensorListener(sensorManager, sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT));
                if (AppRegistry.getInstance().getTestsObjectManager() == null || AppRegistry.getInstance().getTestsObjectManager().getCurrentTest() == null) {
                    ((BaseActivity) activity).redirectToSplash();
                    return;
                }

                if (!stopped) {
                    if (lightLevel != initialLightLevel) {
                        AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(
                                new LightReading(name, true, startTime, lightLevel, initialLightLevel));
                    } else {
                        AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(
                                new LightReading(name, false, startTime, lightLevel, initialLightLevel));
                    }
                    vibrator.vibrate(100);
                    callback.onFinished();
                }
            }
        };

        hardwareResult.start();
    }

    @Override
    protected void startHardwareTests() {
        super.startHardwareTests();
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        sensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                Sensor sensor = event.sensor;

                if (sensor.getType() == Sensor.TYPE_LIGHT) {
                    // Rounding ignores changes smaller than half a unit: 120.3 and 119.8 both
                    // store 120 and count as no change.
                    lightLevel = Math.round(event.values[0]);
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };

        // SENSOR_DELAY_GAME gives frequent updates, so a new reading is usually in place before
        // the next one-second tick checks it.
        SensorUtils.registerSensorListener(sensorManager, sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT), SensorManager.SENSOR_DELAY_GAME);
    }
}
