/*
 * Runs an earpiece audio check that waits for the proximity sensor to change, then reads out a
 * code drawn by randomInt(100, 999) through the call audio path. setMaxVolume, or
 * startProximityTimer with setup true, saves the current audio mode, speakerphone flag and music
 * volume. It then switches to a communication mode with the speaker off at 60% volume and starts
 * listening to the proximity sensor. A 2-second countdown polls every 50 ms for a reading that
 * differs from the first one. A change, or the countdown running out, leads to startEarPieceTest,
 * which plays the queued digits and then restores the saved settings. The saved fields are shared
 * across these steps, so the save must happen before any path that restores them.
 */
package com.telnovo.app.tests.earpiece;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.telnovo.app.base.BaseActivity;
import com.telnovo.app.helpers.AudioHelper;
import com.telnovo.app.helpers.IntervalCountdown;
import com.telnovo.app.helpers.LoggingHelper;
import com.telnovo.app.helpers.SensorUtils;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.telemetry.AudioState;
import com.telnovo.app.tests.speaker.SpeakerTest;

public class ProximityEarPieceTest extends SpeakerTest {

    /**
     * Audio mode read before the test changes it; it is put back when playback completes or when
     * the test is abandoned early.
     */
    private int savedMode;
    private boolean savedSpeakerOn;
    private IntervalCountdown proximityTimer;
    /**
     * Baseline proximity reading, taken from the first sensor event after registration. Null means
     * no baseline yet, and it is cleared whenever the listener is unregistered, so a later
     * registration starts fresh.
     */
    private Integer initialDistance;
    /**
     * Set once playback has been started; onFinish reads it to choose between starting playback
     * and only restoring audio.
     */
    private boolean earPieceStarted;
    /**
     * Code that is played and reported with the result. It is chosen only in setMaxVolume, so
     * startProximityTimer(true) does not pick a new one.
     */
    private int randomCode;

    public ProximityEarPieceTest(Activity activity, String testName, String category, boolean isStartedFromDashboard, Vibrator vibrator, TestCallback callback) {
        super(activity, testName, category, isStartedFromDashboard, vibrator, callback);
    }

    /**
     * Guards against an active call, then prepares the audio route and digits. It either starts
     * the proximity wait or, when a wired headset is plugged in, records a failed result at once.
     * With no current test it undoes the audio changes and returns to the splash screen.
     */
    public void setMaxVolume() {
        telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // An off-hook call state means a call is in progress, so the dialog is shown and no audio
        // setting is touched.
        if (telephonyManager != null && telephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) {
            showPhoneCallDialog();
        } else {

            savedMode = audioManager.getMode();
            savedSpeakerOn = audioManager.isSpeakerphoneOn();
            volumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                AudioHelper.setAudioMode(audioManager, AudioManager.MODE_IN_COMMUNICATION);
            else
                AudioHelper.setAudioMode(audioManager, AudioManager.MODE_IN_CALL);

            AudioHelper.setSpeakerphoneOn(audioManager, false);
            // Music volume becomes 60% of the maximum, truncated: a maximum of 15 gives 9, and a
            // maximum of 7 gives 4 (4.2 cut down).
            AudioHelper.setStreamVolume(audioManager, AudioManager.STREAM_MUSIC, (int) (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.6f), 0);

            randomCode = randomInt(100, 999);
            int value = randomCode;
            // Splits the code into digits starting from the last one: 427 pushes 7, then 2, then
            // 4, so the leading digit is pushed last. The loop stops at 0, so a code of 0 would
            // queue nothing.
            while (value > 0) {
                pendingDigits.push(value % 10);
                value /= 10;
            }
            if (AppRegistry.getInstance().getTestsObjectManager() != null && AppRegistry.getInstance().getTestsObjectManager().getCurrentTest() != null) {
                // A plugged-in wired headset makes this earpiece test fail immediately without
                // playing anything.
                if (!audioManager.isWiredHeadsetOn()) {
                    AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestInProgress(true);
                    callback.onCancel();
                    startHardwareTests();
                    // false because setMaxVolume has already saved and applied the audio settings
                    // and registered the sensor listener.
                    startProximityTimer(false);
                } else {
                    // Records a failed AudioState carrying the current route details and the
                    // unplayed code; the saved audio state is restored right after.
                    AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new AudioState(name, false, startTime,
                            audioManager.getMode(), audioManager.isSpeakerphoneOn(),
                            audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), isTtsEnabled(), true,
                            false, randomCode, 0));
                    vibrator.vibrate(100);
                    AudioHelper.setAudioMode(audioManager, savedMode);
                    AudioHelper.setSpeakerphoneOn(audioManager, savedSpeakerOn);
                    AudioHelper.setStreamVolume(audioManager, AudioManager.STREAM_MUSIC, volumeLevel, 0);
                    callback.onDigit(3);
                    // Nothing will be played on this path, so the first-digit player is released
                    // and cleared.
                    if (firstDigitPlayer != null) {
                        firstDigitPlayer.release();
                        firstDigitPlayer = null;
                    }
                }
            } else {
                // The audio settings were already changed above, so they are restored before
                // leaving.
                AudioHelper.setAudioMode(audioManager, savedMode);
                AudioHelper.setSpeakerphoneOn(audioManager, savedSpeakerOn);
                AudioHelper.setStreamVolume(audioManager, AudioManager.STREAM_MUSIC, volumeLevel, 0);
                ((BaseActivity) activity).redirectToSplash();
            }
        }
    }

    /**
     * With setup true the method does its own preparation (in-progress flag, sensor registration,
     * audio save and switch) and will not report a digit result. With false it relies on
     * setMaxVolume having done that. It queues no new digits and plays whatever pendingDigits
     * already holds.
     */
    public void startProximityTimer(final boolean setup) {
        if (setup) {
            AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestInProgress(true);
            startHardwareTests();
            earPieceStarted = false;
            savedMode = audioManager.getMode();
            savedSpeakerOn = audioManager.isSpeakerphoneOn();
            volumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                AudioHelper.setAudioMode(audioManager, AudioManager.MODE_IN_COMMUNICATION);
            else
                AudioHelper.setAudioMode(audioManager, AudioManager.MODE_IN_CALL);

            AudioHelper.setSpeakerphoneOn(audioManager, false);
            AudioHelper.setStreamVolume(audioManager, AudioManager.STREAM_MUSIC, (int) (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.6f), 0);
        }
        // 2000 ms in total with a 50 ms tick, so the proximity reading is compared up to 40 times
        // before onFinish.
        proximityTimer = new IntervalCountdown(2000, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                LoggingHelper.d("startProximityTest", "tempDistance- " + initialDistance + " ," + "distance- " + lastProximity);
                LoggingHelper.d("onTick", "millisUntilFinished:  " + millisUntilFinished);
                // Any difference from the baseline counts as a change, for example a baseline of 5
                // followed by a reading of 0. The baseline is cleared and the listener removed
                // before playback, so no later event rebuilds it; cancel() then stops the
                // countdown.
                if (initialDistance != null && lastProximity != initialDistance) {
                    initialDistance = null;
                    SensorUtils.unregisterSensorListener(sensorManager, sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY));
                    LoggingHelper.d("jdoe", "onFinishProximityTimer time:  " + System.currentTimeMillis());
                    startEarPieceTest(setup);
                    cancel();
                    proximityTimer = null;
                }
            }

            @Override
            public void onFinish() {
                // Nothing below runs for a stopped test.
                if (!stopped) {
                    if (initialDistance != null && lastProximity != initialDistance) {
                        startEarPieceTest(setup);

                    } else if (!earPieceStarted) {
                        startEarPieceTest(setup);
                        earPieceStarted = false;
                        proximityTimer = null;
                    } else {
                        AudioHelper.setAudioMode(audioManager, savedMode);
                        AudioHelper.setSpeakerphoneOn(audioManager, savedSpeakerOn);
                        AudioHelper.setStreamVolume(audioManager, AudioManager.STREAM_MUSIC, volumeLevel, 0);
                        AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestInProgress(false);
                    }
                    // Ends sensor sampling, and clearing the baseline lets a fresh registration
                    // take a new first reading.
                    initialDistance = null;
                    SensorUtils.unregisterSensorListener(sensorManager, sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY));
                }
            }
        };
        proximityTimer.start();
    }

    /**
     * Marks playback as started and hands the queued digits to start(). When playback completes,
     * the rest runs on the UI thread: the result is reported unless the test is stopped or in
     * setup mode, and the saved audio settings are restored.
     */
    private void startEarPieceTest(final boolean setup) {
        earPieceStarted = true;
        LoggingHelper.d("startActualEarPieceTest", "the test ");
        LoggingHelper.d("jdoe", "startActualEarPieceTest time:  " + System.currentTimeMillis());
        start(pendingDigits, new NumberSpeakerTest.CompletionListener() {
            @Override
            public void onTestComplete() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!stopped && !setup) {
                            // Passes a null status and -1 together with the code, so no pass or
                            // fail decision is made here.
                            callback.onDigitResult(randomCode, new AudioState(name, null, startTime,
                                    audioManager.getMode(), audioManager.isSpeakerphoneOn(),
                                    audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), ttsEnabled, audioManager.isWiredHeadsetOn(),
                                    audioManager.isBluetoothA2dpOn(), randomCode, -1));
                        }
                        // Runs outside the check above, so even a stopped or setup run gets its
                        // audio settings back once playback completes.
                        AudioHelper.setAudioMode(audioManager, savedMode);
                        AudioHelper.setSpeakerphoneOn(audioManager, savedSpeakerOn);
                        AudioHelper.setStreamVolume(audioManager, AudioManager.STREAM_MUSIC, volumeLevel, 0);

                    }
                });
            }
        });
    }

    @Override
    protected void startHardwareTests() {
        super.startHardwareTests();
        // A new listener is created on each call and replaces any earlier one held in
        // sensorListener; that same field is what the timer later unregisters.
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        sensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                Sensor mySensor = event.sensor;
                if (mySensor.getType() == Sensor.TYPE_PROXIMITY) {
                    // Only the first reading after registration is kept as the baseline; lastProximity
                    // tracks every later one.
                    if (initialDistance == null)
                        initialDistance = Math.round(event.values[0]);
                    lastProximity = Math.round(event.values[0]);
                }
            }

            @Override
            public void onAccuracyChanged(Sensor s, int i) {

            }
        };
        // SENSOR_DELAY_GAME delivers events fast enough for the 50 ms polling in
        // startProximityTimer to see a change soon after it happens.
        SensorUtils.registerSensorListener(sensorManager, sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_GAME);
    }

}
