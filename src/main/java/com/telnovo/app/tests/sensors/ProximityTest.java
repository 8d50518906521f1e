/*
 * Passes if the proximity sensor reports a value different from its first reading, checked only
 * after the first three seconds of a five-second countdown. startHardwareTests registers a
 * listener that stores each rounded reading in the shared distance field and keeps the first one
 * as baselineDistance. The countdown's ticks compare the two and end the test early on a
 * difference. If no difference appears, the countdown's finish records a fail. In this code the
 * result is written with a start time of 0 in both branches.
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
import com.telnovo.app.helpers.LoggingHelper;
import com.telnovo.app.helpers.SensorUtils;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.telemetry.ProximityTestResult;

public class ProximityTest extends SensorTest {
    /**
     * Boxed so that null can mean no reading has arrived yet. While it is null, both the early
     * exit and the pass branch are skipped, so the test can only fail.
     */
    private Float baselineDistance;

    public ProximityTest(Activity activity, String title, String testType,
                         boolean stopped, Vibrator vibrator, TestCallback callback) {
        super(activity, title, testType, stopped, vibrator, callback);
    }

    public void start() {
        hardwareResult = new IntervalCountdown(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Only check for a change after the first three seconds
                if (5000 - millisUntilFinished > 3000) {
                    LoggingHelper.d("startProximityTest", "tempDistance- " + baselineDistance + " ,distance- " + distance);

                    // The Float baseline is unboxed here, so values are compared as numbers. For
                    // example, a first reading of 5 and a current one of 0 end the test early.
                    if (baselineDistance != null && distance != baselineDistance) {
                        SensorUtils.unregisterSensorListener(sensorManager, sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY));

                        if (hardwareResult != null) {
                            // Calling onFinish then cancel stores the pass at once and stops the
                            // timer from finishing a second time.
                            onFinish();
                            cancel();
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                // Unregistered before the checks so no new reading changes distance while the
                // result is built.
                SensorUtils.unregisterSensorListener(sensorManager, sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY));
                if (AppRegistry.getInstance().getTestsObjectManager() == null || AppRegistry.getInstance().getTestsObjectManager().getCurrentTest() == null) {
                    ((BaseActivity) activity).redirectToSplash();
                    return;
                }

                if (!stopped) {
                    if (baselineDistance != null && distance != baselineDistance) {
                        AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(
                                new ProximityTestResult(name, true, 0, distance, baselineDistance));
                    } else {
                        AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(
                                new ProximityTestResult(name, false, 0, distance, baselineDistance));
                    }
                    vibrator.vibrate(100);
                    SensorUtils.unregisterSensorListener(sensorManager, sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY));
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

                if (sensor.getType() == Sensor.TYPE_PROXIMITY) {
                    // Readings are rounded to whole units, so 4.9 and 5.0 both store 5 and count
                    // as no change.
                    distance = Math.round(event.values[0]);
                    // The first reading is kept as the reference value
                    if (baselineDistance == null)
                        baselineDistance = distance;
                    LoggingHelper.d("onSensorChanged", "proximity sensor: distance -" + distance);
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };

        SensorUtils.registerSensorListener(sensorManager, sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_GAME);
    }
}
