/*
 * Checks whether the accelerometer and gyroscope register movement within five seconds. start()
 * copies the latest readings held in the SensorTest fields as a baseline. When the countdown ends
 * it unregisters both sensors and compares the readings at that point with the baseline. The
 * listener from startMotionTests keeps those fields current with the accelerometer's Y axis,
 * rounded to a whole number, and the three raw gyroscope axes. Results go to the current test in
 * AppRegistry: a gyroscope result only when movement passed the threshold, and an accelerometer
 * result either way.
 */
package com.telnovo.app.tests.sensor;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

import com.telnovo.app.R;
import com.telnovo.app.base.BaseActivity;
import com.telnovo.app.helpers.IntervalCountdown;
import com.telnovo.app.helpers.SensorUtils;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.telemetry.AccelerometerReading;
import com.telnovo.app.telemetry.MotionDelta;

public class AccelerometerGyroscopeTest extends SensorTest {
    /**
     * Gyroscope change limit in the 1e10-scaled units used by checkGyroscope, meaning a change
     * greater than 0.1 on some axis.
     */
    private long threshold = 1000000000;

    public AccelerometerGyroscopeTest(Activity activity, String testName, String category, boolean isStartedFromDashboard, Vibrator vibrator, TestCallback callback) {
        super(activity, testName, category, isStartedFromDashboard, vibrator, callback);
    }

    public void start() {
        // Baseline snapshot. The fields are 0f until a sensor event arrives, so calling start()
        // before the listener has delivered data compares against zero.
        final float yAcceleration = accelerometerY;
        final float gyroscopeX = gyroX;
        final float gyroscopeY = gyroY;
        final float gyroscopeZ = gyroZ;
        // 5 s window with 1 s ticks that are ignored; only onFinish does any work.
        hardwareResult = new IntervalCountdown(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // not implemented
            }

            @Override
            public void onFinish() {
                SensorUtils.unregisterSensorListener(sensorManager, sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
                SensorUtils.unregisterSensorListener(sensorManager, sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE));
                if (AppRegistry.getInstance().getTestsObjectManager() != null && AppRegistry.getInstance().getTestsObjectManager().getCurrentTest() != null) {
                    // A stopped test records nothing, does not vibrate and does not call
                    // onFinished.
                    if (!stopped) {
                        checkGyroscope(gyroX, gyroscopeX, gyroY, gyroscopeY, gyroZ, gyroscopeZ);
                        // Exact float comparison works because both values are whole numbers from
                        // Math.round. Y moving from 9.4 to 9.6 rounds from 9 to 10 and counts as a
                        // change, while 9.6 to 10.4 stays at 10 and does not.
                        if (accelerometerY != yAcceleration) {
                            AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new AccelerometerReading(activity.getResources().getString(R.string.TN_accelerometer), true, startTime, accelerometerY, yAcceleration));
                        } else {
                            AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new AccelerometerReading(activity.getResources().getString(R.string.TN_accelerometer), false, startTime, accelerometerY, yAcceleration));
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
     * Scales each axis and its baseline by 1e10 in float arithmetic before subtracting, so the 1e9
     * threshold means a change above 0.1. For example, x 0.25 against 0.1 gives about 2.5e9 − 1e9
     * = 1.5e9, which passes; one axis over the limit is enough.
     */
    private void checkGyroscope(float x, float beforeX, float y, float beforeY, float z, float beforeZ) {
        boolean status = false;
        long diffX = (long) Math.abs((x * 10000000000L) - (beforeX * 10000000000L));
        long diffY = (long) Math.abs((y * 10000000000L) - (beforeY * 10000000000L));
        long diffZ = (long) Math.abs((z * 10000000000L) - (beforeZ * 10000000000L));
        if (diffX > threshold || diffY > threshold || diffZ > threshold) {
            status = true;
        }
        // Only a passing gyroscope result is recorded, so with no movement this method leaves no
        // entry.
        if (status) {
            AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new MotionDelta(activity.getResources().getString(R.string.TN_gyroscope), status, startTime, threshold, diffX, diffY, diffZ));
        }
    }

    @Override
    protected void startMotionTests() {
        super.startMotionTests();
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // One listener serves both sensors and dispatches on the type of event.sensor, so both
        // registrations below share it.
        sensorListener = new SensorEventListener() {

            @Override
            public void onSensorChanged(SensorEvent event) {
                Sensor mySensor = event.sensor;
                if (mySensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                    accelerometerY = Math.round(event.values[1]);
                }
                if (mySensor.getType() == Sensor.TYPE_GYROSCOPE) {
                    // Gyroscope values are kept unrounded, since the threshold works on changes of
                    // about 0.1.
                    gyroX = event.values[0];
                    gyroY = event.values[1];
                    gyroZ = event.values[2];

                }
            }

            @Override
            public void onAccuracyChanged(Sensor s, int i) {

            }
        };
        SensorUtils.registerSensorListener(sensorManager, sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
        SensorUtils.registerSensorListener(sensorManager, sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_GAME);

    }
}
