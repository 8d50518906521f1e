/*
 * Checks for device movement by comparing gyroscope and accelerometer readings at the start and
 * end of a five-second window. start() snapshots the fields that the startMotionTests listener
 * keeps current, and onFinish unregisters the sensors before judging the change. The gyroscope
 * result is always recorded with its status. An accelerometer result is written only when the
 * rounded Y value changed, so there is no accelerometer entry when it did not.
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

public class GyroscopeTest extends SensorTest {
    /**
     * Change limit in the 1e10-scaled units of checkGyroscope, meaning a change greater than 0.1
     * on some axis.
     */
    private long threshold = 1000000000;

    public GyroscopeTest(Activity activity, String testName, String category, boolean isStartedFromDashboard, Vibrator vibrator, TestCallback callback) {
        super(activity, testName, category, isStartedFromDashboard, vibrator, callback);
    }

    public void start() {
        // Baseline snapshot; fields still at their 0f default mean no event had arrived before
        // start().
        final float yAcceleration = accelerometerY;
        final float gyroscopeX = gyroX;
        final float gyroscopeY = gyroY;
        final float gyroscopeZ = gyroZ;
        // 5 s window with 1 s ticks that do nothing; all checks happen in onFinish.
        hardwareResult = new IntervalCountdown(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // not implemented
            }

            @Override
            public void onFinish() {
                SensorUtils.unregisterSensorListener(sensorManager, sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY));
                SensorUtils.unregisterSensorListener(sensorManager, sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
                SensorUtils.unregisterSensorListener(sensorManager, sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE));
                if (AppRegistry.getInstance().getTestsObjectManager() != null && AppRegistry.getInstance().getTestsObjectManager().getCurrentTest() != null) {
                    // A stopped test records nothing, does not vibrate and does not call
                    // onFinished.
                    if (!stopped) {
                        checkGyroscope(gyroX, gyroscopeX, gyroY, gyroscopeY, gyroZ, gyroscopeZ);
                        // There is no else branch, so an unchanged rounded Y value records no
                        // accelerometer result.
                        if (accelerometerY != yAcceleration) {
                            AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new AccelerometerReading(activity.getResources().getString(R.string.TN_accelerometer), true, startTime, accelerometerY, yAcceleration));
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
     * Differences are taken after scaling by 1e10. For example, y −0.05 against 0.02 gives |−5e8 −
     * 2e8| = 7e8, which does not exceed 1e9, so that axis alone would fail.
     */
    private void checkGyroscope(float x, float beforeX, float y, float beforeY, float z, float beforeZ) {
        boolean status = false;
        long diffX = (long) Math.abs((x * 10000000000L) - (beforeX * 10000000000L));
        long diffY = (long) Math.abs((y * 10000000000L) - (beforeY * 10000000000L));
        long diffZ = (long) Math.abs((z * 10000000000L) - (beforeZ * 10000000000L));
        if (diffX > threshold || diffY > threshold || diffZ > threshold) {
            status = true;
        }
        // Recorded whether or not the threshold was passed, together with the threshold and all
        // three differences.
        AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new MotionDelta(activity.getResources().getString(R.string.TN_gyroscope), status, startTime, threshold, diffX, diffY, diffZ));
    }


    @Override
    protected void startMotionTests() {
        super.startMotionTests();
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // A single listener handles both sensor types and tells them apart by event.sensor's type.
        sensorListener = new SensorEventListener() {

            @Override
            public void onSensorChanged(SensorEvent event) {
                Sensor mySensor = event.sensor;
                if (mySensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                    // Rounded, so only Y changes that cross a whole-number rounding boundary
                    // register as a change.
                    accelerometerY = Math.round(event.values[1]);
                }
                if (mySensor.getType() == Sensor.TYPE_GYROSCOPE) {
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
