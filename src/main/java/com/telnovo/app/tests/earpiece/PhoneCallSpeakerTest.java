/*
 * Runs the phone-call speaker test. It refuses to start during a call; otherwise it switches audio
 * to in-call mode with the speakerphone on and the music stream at a fixed share of its maximum,
 * then plays a three-digit number through NumberSpeakerTest. A wired headset or Bluetooth A2DP
 * output ends the test at once with a recorded result, a vibration, the saved audio restored and
 * callback.onDigit(1) or onDigit(2). Otherwise the completion listener, unless the test was
 * stopped, restores the saved mode, speakerphone and volume on the UI thread.
 */
package com.telnovo.app.tests.earpiece;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.telnovo.app.helpers.AudioHelper;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.telemetry.AudioTtsTestResult;
import com.telnovo.app.tests.speaker.BaseTest;

public class PhoneCallSpeakerTest extends NumberSpeakerTest {

    public PhoneCallSpeakerTest(Activity activity, String name, String category, boolean installed, Vibrator vibrator, BaseTest.TestCallback callback) {
        super(activity, name, category, installed, vibrator, callback);
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }

    public void startTest(final boolean useTts, final Integer presetNumber) {
        // CALL_STATE_OFFHOOK means a call is dialing, active or on hold; the test then only shows
        // the dialog and changes no audio setting.
        telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        boolean phoneCallInProgress = false;
        if (telephonyManager != null && telephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) {
            phoneCallInProgress = true;
        }

        if (phoneCallInProgress) {
            showPhoneCallDialog();
            return;
        }

        // saving original audio configuration before the test for restoring it afterwards
        originalAudioMode = audioManager.getMode();
        originalSpeakerphoneOn = audioManager.isSpeakerphoneOn();
        originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        AudioHelper.setAudioMode(audioManager, AudioManager.MODE_IN_CALL);
        // The volume is 0.6 of the maximum, truncated by the int cast: a maximum of 15 gives 9,
        // and a maximum of 7 gives 4.
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float percent = 0.6f;
        int seventyVolume = (int) (maxVolume*percent);
        AudioHelper.setStreamVolume(audioManager, AudioManager.STREAM_MUSIC, seventyVolume, 0);
        AudioHelper.setSpeakerphoneOn(audioManager, true);

        int randomNumber = randomInt(100, 999);
        // A preset number overrides the random one; playback reads three digits, so the number
        // needs three of them.
        final int number = (presetNumber != null ? presetNumber : randomNumber);
        int digit = number;
        // generate the digits for the 3-digit number
        while (digit > 0) {
            // push adds at the front, so peeling off the last digit first leaves the digits in
            // spoken order: 305 pushes 5, 0 and 3, and the list reads 3, 0, 5.
            pendingDigits.push(digit % 10);
            digit = digit / 10;
        }

        // Headset output is recorded with the headset flag set and code 1; the audio set above is
        // restored right away and nothing plays.
        if (audioManager.isWiredHeadsetOn()) {
            AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new AudioTtsTestResult(name, false, startTime, audioManager.getMode(), audioManager.isSpeakerphoneOn(), audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), ttsEnabled, true, false, number, 0));
            vibrator.vibrate(100);
            // restoring original audio configuration after the test
            AudioHelper.setAudioMode(audioManager, originalAudioMode);
            AudioHelper.setSpeakerphoneOn(audioManager, originalSpeakerphoneOn);
            AudioHelper.setStreamVolume(audioManager, AudioManager.STREAM_MUSIC, originalVolume, 0);
            callback.onDigit(1);

            if (firstDigitPlayer != null) {
                firstDigitPlayer.release();
                firstDigitPlayer = null;
            }
        } else if (audioManager.isBluetoothA2dpOn()) {
            // The same early end for Bluetooth A2DP output, with the A2DP flag set and code 2.
            AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new AudioTtsTestResult(name, false, startTime, audioManager.getMode(), audioManager.isSpeakerphoneOn(), audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), ttsEnabled, false, true, number, 0));
            vibrator.vibrate(100);
            // restoring original audio configuration after the test
            AudioHelper.setAudioMode(audioManager, originalAudioMode);
            AudioHelper.setSpeakerphoneOn(audioManager, originalSpeakerphoneOn);
            AudioHelper.setStreamVolume(audioManager, AudioManager.STREAM_MUSIC, originalVolume, 0);
            callback.onDigit(2);

            if (firstDigitPlayer != null) {
                firstDigitPlayer.release();
                firstDigitPlayer = null;
            }
        } else {
            // When useTts is false, onCancel is called before playback, and on completion the
            // number with the current audio state is reported through onDigitResult.
            if (!useTts) {
                callback.onCancel();
            }

            // play the number
            playNumbers(pendingDigits, new CompletionListener() {
                @Override
                public void onTestComplete() {
                    // A stopped test skips both the report and the restore.
                    if (!stopped) {
                        // runOnUiThread moves the report and the audio restore onto the UI thread,
                        // whichever thread the completion came from.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // invoke callback with the number played and the current audio state
                                if (!useTts) {
                                    callback.onDigitResult(number, new AudioTtsTestResult(name, null, startTime, audioManager.getMode(), audioManager.isSpeakerphoneOn(), audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), ttsEnabled, audioManager.isWiredHeadsetOn(), audioManager.isBluetoothA2dpOn(), number, -1));
                                }

                                // restoring original audio configuration after the test
                                AudioHelper.setAudioMode(audioManager, originalAudioMode);
                                AudioHelper.setSpeakerphoneOn(audioManager, originalSpeakerphoneOn);
                                AudioHelper.setStreamVolume(audioManager, AudioManager.STREAM_MUSIC, originalVolume, 0);
                            }
                        });
                    }
                }
            });
        }
    }
}
