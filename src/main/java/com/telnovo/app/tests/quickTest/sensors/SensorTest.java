/*
 * Runs the sensor part of quick-test step two on top of SpeakerTest. It watches proximity, light,
 * gyroscope, accelerometer and magnetic-field readings, marking a sensor as passed in
 * QuickTestActivity's results map once its reading moves away from the first one recorded. When
 * the earpiece is supported, it also plays a three-digit code through the earpiece. setMaxVolume
 * saves the audio state, routes sound to the earpiece and generates the code, then either fails
 * the earpiece at once or calls startProximityTest. startProximityTest polls on an
 * IntervalCountdown; a proximity change, or the countdown finishing, leads to finishTest.
 * finishTest either plays the digits or restores audio and shows the summary.
 */
package com.telnovo.app.tests.quickTest.sensors;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;

import com.telnovo.app.R;
import com.telnovo.app.classes.DeviceComponents;
import com.telnovo.app.classes.TestObject;
import com.telnovo.app.helpers.DialogUtils;
import com.telnovo.app.helpers.AudioHelper;
import com.telnovo.app.helpers.IntervalCountdown;
import com.telnovo.app.helpers.LoggingHelper;
import com.telnovo.app.helpers.SensorUtils;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.telemetry.AudioState;
import com.telnovo.app.tests.earpiece.NumberSpeakerTest;
import com.telnovo.app.tests.quickTest.activities.QuickTestActivity;
import com.telnovo.app.tests.speaker.BaseTest;
import com.telnovo.app.tests.speaker.SpeakerTest;

public class SensorTest extends SpeakerTest {

    public SensorTest(Activity activity, String filePref, String intent, boolean isEus, Vibrator vibrator, BaseTest.TestCallback callback) {
        super(activity, filePref, intent, isEus, vibrator, callback);
        quickTestActivity = (QuickTestActivity) activity;
        // The DeviceComponents singleton, used here only for isSupported checks.
        testKeys = DeviceComponents.getInstance();
    }

    private QuickTestActivity quickTestActivity;
    private DeviceComponents testKeys;

    public void setMaxVolume() {
        // Read again on every call, so earpiece support decides both the headset branch below and
        // whether finishTest plays digits.
        headsetTestEnabled = testKeys.isSupported(DeviceComponents.getInstance().earpiece);

        // The current mode, speakerphone state and music volume are saved first so every exit path
        // can restore them.
        savedAudioMode = audioManager.getMode();
        savedSpeakerphone = audioManager.isSpeakerphoneOn();
        volumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // API 21 and later use communication mode, and older versions fall back to in-call mode.
        // With the speakerphone off, this routes playback to the earpiece.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioHelper.setAudioMode(audioManager, AudioManager.MODE_IN_COMMUNICATION);
        } else {
            AudioHelper.setAudioMode(audioManager, AudioManager.MODE_IN_CALL);
        }
        AudioHelper.setSpeakerphoneOn(audioManager, false);

        // Generate 3 random digits
        randomCode = randomInt(100, 999);
        // The ones digit is pushed first. For a code of 472 the loop pushes 2, then 7, then 4, so
        // the hundreds digit is pushed last.
        int a, b;
        b = randomCode;
        while (b > 0) {
            a = b % 10;
            pendingDigits.push(a);
            b = b / 10;
        }

        if (headsetTestEnabled) {
            // A plugged wired headset fails the earpiece test straight away: the test is marked
            // not in progress, a failure value is stored, the phone vibrates for 100 ms and the
            // saved audio state is put back. No sensor polling starts on this path.
            if (audioManager.isWiredHeadsetOn()) {
                AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestInProgress(false);
                quickTestActivity.getTestResultsMap().put(DeviceComponents.getInstance().earpiece, TestObject.convertBoolToInt(false));
                vibrator.vibrate(100);
                AudioHelper.setAudioMode(audioManager, savedAudioMode);
                AudioHelper.setSpeakerphoneOn(audioManager, savedSpeakerphone);
                AudioHelper.setStreamVolume(audioManager, AudioManager.STREAM_MUSIC, volumeLevel, 0);

                callback.onDigit(3);

                if (firstDigitPlayer != null) {
                    firstDigitPlayer.release();
                    firstDigitPlayer = null;
                }
            } else {
                // No headset is plugged in: the sensors are polled without registering listeners,
                // so startProximityTest reads whatever values the fields already hold.
                AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestInProgress(true);
                callback.onCancel();
                startProximityTest(false);
            }
        } else {
            // Earpiece unsupported: only the sensors are checked, and finishTest later takes its
            // summary branch.
            callback.onCancel();
            startProximityTest(false);
        }
    }

    /**
     * Kept so the same code can be reported back in onDigitResult after playback.
     */
    private int randomCode;
    private boolean headsetTestEnabled;
    /**
     * Saved audio mode, restored by finishTest or the headset path.
     */
    private int savedAudioMode;
    private boolean savedSpeakerphone;

    public void startProximityTest(final boolean runInitialTests) {
        AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestInProgress(true);
        // Only with true are the listeners registered, the audio state saved and the earpiece
        // routing set up here. With false, none of this setup happens.
        if (runInitialTests) {
            savedAudioMode = audioManager.getMode();
            savedSpeakerphone = audioManager.isSpeakerphoneOn();
            volumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            startHardwareTests();
            startMotionTests();
            testCompleted = false;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioHelper.setAudioMode(audioManager, AudioManager.MODE_IN_COMMUNICATION);
            } else {
                AudioHelper.setAudioMode(audioManager, AudioManager.MODE_IN_CALL);
            }
            AudioHelper.setSpeakerphoneOn(audioManager, false);
            // Music volume is set to 60% of the maximum, truncated. For example, a maximum of 10
            // gives 6.
            AudioHelper.setStreamVolume(audioManager, AudioManager.STREAM_MUSIC, (int) (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.6f), 0);
        }

        // Built with 3000 and 50. onTick only acts once the proximity reading differs from its
        // baseline; other sensors are checked at that same moment.
        proximityTimer = new IntervalCountdown(3000, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                LoggingHelper.d("startProximityTest", "tempDistance- " + String.valueOf(initialProximity) + " ,distance- " + String.valueOf(lastProximity));
                LoggingHelper.d("onTick", "millisUntilFinished:  " + millisUntilFinished);

                // A null baseline means the proximity sensor has not reported yet, so the sensor
                // cannot pass.
                if (initialProximity != null && (lastProximity != initialProximity)) {
                    proximityChanged = true;

                    quickTestActivity.getTestResultsMap().put(DeviceComponents.getInstance().proximity, TestObject.convertBoolToInt(true));
                    SensorUtils.unregisterSensorListener(sensorManager, sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY));

                    if (initialLight != null && (lastLight != initialLight)) {
                        lightChanged = true;

                        quickTestActivity.getTestResultsMap().put(DeviceComponents.getInstance().light, TestObject.convertBoolToInt(true));
                        SensorUtils.unregisterSensorListener(sensorManager, sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT));
                    }

                    // Only an increase on an axis counts. For a baseline X of 0.01, a reading of
                    // 0.5 passes, but readings of -0.5 on all three axes would not.
                    if (initialGyroX != null && (lastGyroX > initialGyroX) ||
                            (initialGyroY != null && (lastGyroY > initialGyroY)) ||
                            (initialGyroZ != null && (lastGyroZ > initialGyroZ))) {
                        gyroChanged = true;

                        quickTestActivity.getTestResultsMap().put(DeviceComponents.getInstance().gyroscope, TestObject.convertBoolToInt(true));
                        SensorUtils.unregisterSensorListener(gyroSensorManager, gyroSensorListener, gyroSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE));
                    }

                    if (initialAccelY != null) {
                        if (initialAccelY != lastAccelY) {
                            accelChanged = true;

                            quickTestActivity.getTestResultsMap().put(activity.getResources().getString(R.string.TN_accelerometer), TestObject.convertBoolToInt(true));
                            SensorUtils.unregisterSensorListener(gyroSensorManager, gyroSensorListener, gyroSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
                        }
                    }

                    if (initialMagnetic != null) {
                        if (initialMagnetic != lastMagnetic) {
                            magneticChanged = true;

                            quickTestActivity.getTestResultsMap().put(DeviceComponents.getInstance().compass, TestObject.convertBoolToInt(true));
                            SensorUtils.unregisterSensorListener(gyroSensorManager, gyroSensorListener, gyroSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD));
                        }
                    }

                    // finishTest cancels and clears the timer itself, so no further ticks compare
                    // readings.
                    finishTest(runInitialTests);

                    proximityTimer = null;
                }
            }

            @Override
            public void onFinish() {
                // Does nothing once stopped is set. Otherwise the remaining sensors are settled
                // before finishTest, so the results map is filled before playback or the summary.
                if (!stopped) {
                    checkRemainingSensors();

                    if (!testCompleted) {
                        finishTest(runInitialTests);
                        testCompleted = false;

                        if (proximityTimer != null) {
                            proximityTimer.cancel();
                            proximityTimer = null;
                        }
                    } else {
                        finishTest(runInitialTests);
                    }
                }
            }
        };

        proximityTimer.start();
    }

    private IntervalCountdown proximityTimer;
    private boolean proximityChanged;
    private boolean lightChanged;
    private boolean gyroChanged;
    private boolean accelChanged;
    private boolean magneticChanged;
    /**
     * Set by finishTest. Cleared only when startProximityTest runs with true, and after a
     * finishTest from onFinish's first branch.
     */
    private boolean testCompleted;

    /**
     * Rechecks every sensor that has not passed yet and always unregisters that sensor's listener.
     * A sensor that is supported but unchanged gets no entry here; light and proximity never get
     * the value 2.
     */
    private void checkRemainingSensors() {
        if (!lightChanged) {
            if (initialLight != null && (lastLight != initialLight)) {
                lightChanged = true;

                quickTestActivity.getTestResultsMap().put(DeviceComponents.getInstance().light, TestObject.convertBoolToInt(true));
            }
            SensorUtils.unregisterSensorListener(sensorManager, sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT));
        }

        if (!proximityChanged) {
            // For example, a baseline of 5 and a last reading of 0 mark the proximity sensor as
            // passed.
            if (initialProximity != null && (lastProximity != initialProximity)) {
                proximityChanged = true;

                quickTestActivity.getTestResultsMap().put(DeviceComponents.getInstance().proximity, TestObject.convertBoolToInt(true));
            }
            SensorUtils.unregisterSensorListener(sensorManager, sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY));
        }

        // a result of 2 is stored for sensors the device does not support
        if (!gyroChanged) {
            if ((initialGyroX != null && lastGyroX > initialGyroX) ||
                    (initialGyroY != null && lastGyroY > initialGyroY) ||
                    (initialGyroZ != null && lastGyroZ > initialGyroZ)) {
                gyroChanged = true;

                quickTestActivity.getTestResultsMap().put(DeviceComponents.getInstance().gyroscope, TestObject.convertBoolToInt(true));
            } else {
                if (!testKeys.isSupported(DeviceComponents.getInstance().gyroscope)) {
                    quickTestActivity.getTestResultsMap().put(DeviceComponents.getInstance().gyroscope, 2);
                }
            }

            SensorUtils.unregisterSensorListener(gyroSensorManager, gyroSensorListener, gyroSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE));
        }

        if (!accelChanged) {
            if (initialAccelY != null && initialAccelY != lastAccelY) {
                accelChanged = true;

                quickTestActivity.getTestResultsMap().put(DeviceComponents.getInstance().accelerometer, TestObject.convertBoolToInt(true));
            } else {
                if (!testKeys.isSupported(DeviceComponents.getInstance().accelerometer)) {
                    quickTestActivity.getTestResultsMap().put(DeviceComponents.getInstance().accelerometer, 2);
                }
            }
            SensorUtils.unregisterSensorListener(gyroSensorManager, gyroSensorListener, gyroSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
        }

        if (!magneticChanged) {
            if (initialMagnetic != null && initialMagnetic != lastMagnetic) {
                magneticChanged = true;

                quickTestActivity.getTestResultsMap().put(DeviceComponents.getInstance().compass, TestObject.convertBoolToInt(true));
            } else {
                if (!testKeys.isSupported(DeviceComponents.getInstance().compass)) {
                    quickTestActivity.getTestResultsMap().put(DeviceComponents.getInstance().compass, 2);
                }
            }
            SensorUtils.unregisterSensorListener(gyroSensorManager, gyroSensorListener, gyroSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD));
        }
    }

    /**
     * Cancels polling and sets testCompleted before anything is played. Listeners are unregistered
     * here only when startProximityTest registered them (runInitialTests true).
     */
    private void finishTest(final boolean runInitialTests) {
        if (proximityTimer != null) {
            proximityTimer.cancel();
            proximityTimer = null;
        }
        if (runInitialTests) {
            unregisterSensorListeners();
        }
        testCompleted = true;
        if (headsetTestEnabled) {
            LoggingHelper.d("startActualEarPieceTest", "the test ");
            // Plays the pending digits through the earpiece. On completion, back on the UI thread,
            // the sensor results and the AudioState snapshot are reported only when not stopped
            // and runInitialTests is false. The saved audio state is restored in every case.
            start(pendingDigits, new NumberSpeakerTest.CompletionListener() {
                @Override
                public void onTestComplete() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!stopped) {
                                if (!runInitialTests) {
                                    checkRemainingSensors();
                                    callback.onDigitResult(randomCode,
                                            new AudioState(name, null, startTime, audioManager.getMode(), audioManager.isSpeakerphoneOn(), audioManager.getStreamVolume(AudioManager.STREAM_MUSIC),
                                                    ttsEnabled, audioManager.isWiredHeadsetOn(), audioManager.isBluetoothA2dpOn(), randomCode, -1));
                                }
                            }
                            AudioHelper.setAudioMode(audioManager, savedAudioMode);
                            AudioHelper.setSpeakerphoneOn(audioManager, savedSpeakerphone);
                            AudioHelper.setStreamVolume(audioManager, AudioManager.STREAM_MUSIC, volumeLevel, 0);
                        }
                    });
                }
            });
        } else {
            // Without the earpiece test, audio is restored at once. The step-two summary appears
            // after 3000 ms, but only if the activity is a QuickTestActivity that is still alive.
            AudioHelper.setAudioMode(audioManager, savedAudioMode);
            AudioHelper.setSpeakerphoneOn(audioManager, savedSpeakerphone);
            AudioHelper.setStreamVolume(audioManager, AudioManager.STREAM_MUSIC, volumeLevel, 0);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (activity != null && activity instanceof QuickTestActivity) {
                        if (DialogUtils.isActivityAlive(activity)) {
                            ((QuickTestActivity) activity).showSummaryFragment(DeviceComponents.getInstance().quickTestPartTwo);
                        }
                    }
                }
            }, 3000);
        }
    }

    @Override
    protected void startHardwareTests() {
        super.startHardwareTests();

        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);

        // Readings are rounded to whole numbers, so small drifts do not count. Light readings of
        // 10.3 and 10.4 both round to 10 and count as no change.
        sensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                Sensor sensor = event.sensor;

                if (sensor.getType() == Sensor.TYPE_PROXIMITY) {
                    // The first event sets the baseline; every event, including the first, updates
                    // the last value.
                    if (initialProximity == null) {
                        initialProximity = Math.round(event.values[0]);
                    }

                    lastProximity = Math.round(event.values[0]);
                }

                if (sensor.getType() == Sensor.TYPE_LIGHT) {
                    if (initialLight == null) {
                        initialLight = Math.round(event.values[0]);
                    }
                    lastLight = Math.round(event.values[0]);
                }
            }

            @Override
            public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
            }
        };

        // Proximity and light share one listener and are registered at game rate.
        if (sensorManager != null) {
            SensorUtils.registerSensorListener(sensorManager, sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_GAME);
            SensorUtils.registerSensorListener(sensorManager, sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT), SensorManager.SENSOR_DELAY_GAME);
        }
    }

    /**
     * Baselines stay null until a sensor's first event. A null baseline keeps that sensor from
     * passing.
     */
    private Integer initialLight;         // Initial raw value for Light sensor
    private Integer initialProximity;
    private Float initialGyroX;
    private Float initialGyroY;
    private Float initialGyroZ;
    private Integer initialAccelY;
    private Integer initialMagnetic;

    @Override
    protected void startMotionTests() {
        super.startMotionTests();

        gyroSensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);

        // The gyroscope keeps raw floats on all three axes. The accelerometer tracks only the
        // rounded Y axis, and the magnetic field only the rounded first axis.
        gyroSensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                Sensor sensor = event.sensor;

                if (sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                    if (initialGyroX == null) {
                        initialGyroX = event.values[0];
                    }

                    if (initialGyroY == null) {
                        initialGyroY = event.values[1];
                    }

                    if (initialGyroZ == null) {
                        initialGyroZ = event.values[2];
                    }

                    lastGyroX = event.values[0];
                    lastGyroY = event.values[1];
                    lastGyroZ = event.values[2];
                }

                if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                    if (initialAccelY == null) {
                        initialAccelY = Math.round(event.values[1]);
                    }

                    lastAccelY = Math.round(event.values[1]);
                }

                if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                    if (initialMagnetic == null) {
                        initialMagnetic = Math.round(event.values[0]);
                    }

                    lastMagnetic = Math.round(event.values[0]);
                }
            }

            @Override
            public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
            }
        };

        // The accelerometer, gyroscope and magnetic field share one listener and are registered at
        // game rate.
        if (gyroSensorManager != null) {
            SensorUtils.registerSensorListener(gyroSensorManager, gyroSensorListener, gyroSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
            SensorUtils.registerSensorListener(gyroSensorManager, gyroSensorListener, gyroSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_GAME);
            SensorUtils.registerSensorListener(gyroSensorManager, gyroSensorListener, gyroSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void setInitialLight(Integer initialLight) {
        this.initialLight = initialLight;
    }

    public void setInitialProximity(Integer initialProximity) {
        this.initialProximity = initialProximity;
    }

    public void setInitialGyroX(Float initialGyroX) {
        this.initialGyroX = initialGyroX;
    }

    public void setInitialGyroY(Float initialGyroY) {
        this.initialGyroY = initialGyroY;
    }

    public void setInitialGyroZ(Float initialGyroZ) {
        this.initialGyroZ = initialGyroZ;
    }

    /**
     * Resets the light, proximity and gyroscope baselines to null, so the next readings become new
     * baselines. The accelerometer and magnetic baselines are not touched.
     */
    public void clearBaselines() {
        setInitialLight(null);
        setInitialProximity(null);
        setInitialGyroX(null);
        setInitialGyroY(null);
        setInitialGyroZ(null);
        setInitialGyroY(null);
    }

    /**
     * Expects startHardwareTests and startMotionTests to have run, because it calls
     * getDefaultSensor on both managers.
     */
    public void unregisterSensorListeners() {
        SensorUtils.unregisterSensorListener(sensorManager, sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY));
        SensorUtils.unregisterSensorListener(sensorManager, sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT));
        SensorUtils.unregisterSensorListener(gyroSensorManager, gyroSensorListener, gyroSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE));
        SensorUtils.unregisterSensorListener(gyroSensorManager, gyroSensorListener, gyroSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
        SensorUtils.unregisterSensorListener(gyroSensorManager, gyroSensorListener, gyroSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD));
    }

}
