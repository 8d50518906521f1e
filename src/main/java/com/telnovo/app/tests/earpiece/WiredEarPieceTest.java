/*
 * Plays a three-digit code through a wired headset and reports it, and fails at once when no wired
 * headset is plugged in. runTest saves the current audio mode, speakerphone flag and music volume.
 * It then switches the mode, turns the speaker off, sets the music stream to 60% of its maximum
 * and queues the code's digits in pendingDigits for playNumbers. The saved originals are restored
 * after playback, or straight away on the failure path.
 */
package com.telnovo.app.tests.earpiece;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.telnovo.app.helpers.AudioHelper;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.telemetry.AudioRouteState;

public class WiredEarPieceTest extends NumberSpeakerTest {

    public WiredEarPieceTest(Activity activity, String name, String category, boolean isStartedFromDashboard, Vibrator vibrator, TestCallback callback) {
        super(activity, name, category, isStartedFromDashboard, vibrator, callback);
    }

    /**
     * retry suppresses both onCancel and the digit result, so a retry only plays the sound and
     * restores audio. A non-null number replaces the random code, so a given code can be played
     * again.
     */
    public void runTest(final boolean retry, final Integer number) {
        telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // During an active call only the dialog is shown and no audio setting is changed.
        if (telephonyManager != null && telephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) {
            showPhoneCallDialog();
        } else {
            originalAudioMode = audioManager.getMode();
            originalSpeakerphoneOn = audioManager.isSpeakerphoneOn();
            originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            AudioHelper.setAudioMode(audioManager, 8);
            // 60% of the maximum, truncated: a maximum of 15 gives 9.
            AudioHelper.setStreamVolume(audioManager, AudioManager.STREAM_MUSIC, (int) (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.6f), 0);
            AudioHelper.setSpeakerphoneOn(audioManager, false);
            int number2play = randomInt(100, 999);
            // A caller-supplied number overrides the random one. A value of 0 or below queues no
            // digits, since the loop below only runs while value > 0.
            if (number != null) {
                number2play = number;
            }
            int value = number2play;
            // Pushes digits starting from the last: 583 pushes 3, then 8, then 5.
            while (value > 0) {
                pendingDigits.push(value % 10);
                value /= 10;
            }
            if (audioManager.isWiredHeadsetOn()) {
                if (!retry) {
                    callback.onCancel();
                }
                // A final copy is needed because number2play is reassigned above, so the anonymous
                // listener cannot capture it.
                final int playedCode = number2play;
                playNumbers(pendingDigits, new CompletionListener() {
                    @Override
                    public void onTestComplete() {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Both the result report and the audio restore sit under this
                                // check; a retry run only restores.
                                if (!stopped) {
                                    if (!retry) {
                                        callback.onDigitResult(playedCode, new AudioRouteState(name, null, startTime, audioManager.isWiredHeadsetOn(),
                                                audioManager.getMode(), audioManager.isSpeakerphoneOn(),
                                                audioManager.getStreamVolume(AudioManager.STREAM_MUSIC),
                                                getTtsEnabled(), audioManager.isBluetoothA2dpOn(), playedCode, -1));
                                    }
                                    AudioHelper.setAudioMode(audioManager, originalAudioMode);
                                    AudioHelper.setSpeakerphoneOn(audioManager, originalSpeakerphoneOn);
                                    AudioHelper.setStreamVolume(audioManager, AudioManager.STREAM_MUSIC, originalVolume, 0);
                                }
                            }
                        });
                    }
                });
            } else {
                // Without a headset, a failed AudioRouteState holding the unplayed code is
                // recorded, and then the saved audio settings are restored.
                AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new AudioRouteState(name, false, startTime,
                        audioManager.isWiredHeadsetOn(), audioManager.getMode(), audioManager.isSpeakerphoneOn(),
                        audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), getTtsEnabled(), audioManager.isBluetoothA2dpOn(), number2play, -1));
                vibrator.vibrate(100);
                AudioHelper.setAudioMode(audioManager, originalAudioMode);
                AudioHelper.setSpeakerphoneOn(audioManager, originalSpeakerphoneOn);
                AudioHelper.setStreamVolume(audioManager, AudioManager.STREAM_MUSIC, originalVolume, 0);
                callback.onFinished();
                // Nothing will be played, so the first-digit player is released and cleared.
                if (firstDigitPlayer != null) {
                    firstDigitPlayer.release();
                    firstDigitPlayer = null;
                }
                callback.onStateChanged(false);
            }
        }
    }
}
