/*
 * Runs an audio check that either hands off to the platform speech recognizer or plays three
 * random tones and scores them against values the host TestActivity collects. loadLanguageFlags is
 * the entry point: it stops early when the phone is off-hook or a wired or Bluetooth A2DP output
 * is active, and otherwise switches to in-call mode with speakerphone and launches recognition. If
 * no recognizer resolves or the launch throws, stopIfCallInProgress plays the tones in a callback
 * chain that checks the cancelled flag before each one. The saved mode, speakerphone and volume
 * fields are shared so that restoreAudio can put them back once a tone run ends.
 */
package com.telnovo.app.tests.earpiece;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.speech.RecognizerIntent;
import android.telephony.TelephonyManager;

import com.telnovo.app.R;
import com.telnovo.app.helpers.AudioHelper;
import com.telnovo.app.helpers.CrashReporter;
import com.telnovo.app.helpers.LoggingHelper;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.main.ApplicationStarter;
import com.telnovo.app.telemetry.AudioTestResult;
import com.telnovo.app.tests.TestActivity;
import com.telnovo.app.tests.speaker.BaseTest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import tones.generator.core.player.ToneListener;
import tones.generator.core.player.ToneManager;

public class SpeechRecognitionTest extends NumberSpeakerTest {

    /**
     * Holds the three random tone values for a run; entries are only appended here, and
     * evaluateResults scores only when exactly three are present.
     */
    protected LinkedList<Integer> stackNumbers = new LinkedList<>();
    /**
     * Set from outside through setCancelled and read before each tone starts, so a cancel takes
     * effect at the next tone boundary rather than mid-tone.
     */
    private boolean cancelled = false;
    /**
     * Result created just before the recognizer launches, with a null second argument; exposed
     * through playMediaNumbers.
     */
    private AudioTestResult result;
    private boolean sequenceDone;
    /**
     * Saved by loadLanguageFlags and saved again by stopIfCallInProgress, so restoreAudio puts
     * back whatever was active just before the tones.
     */
    private boolean savedSpeakerphone;
    private int savedAudioMode;

    public SpeechRecognitionTest(Activity activity, String title, String description, boolean isAutomated, Vibrator vibrator, BaseTest.TestCallback callback) {
        super(activity, title, description, isAutomated, vibrator, callback);
    }

    /**
     * Chooses between three early exits and the recognition path; each early exit records a failed
     * result with the current audio state before returning.
     */
    @SuppressWarnings("deprecation")
    public void loadLanguageFlags() {
        // A stopped test does nothing, not even the call-state check.
        if (stopped) {
            return;
        }
        telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // A null TelephonyManager skips the call check and falls through to the headset checks.
        if (telephonyManager != null && telephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) {
            showPhoneCallDialog();
        } else if (audioManager.isWiredHeadsetOn()) {

            // Wired headset case: records a failed result, vibrates once and reports digit 4 to
            // the callback without touching audio settings.
            AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new AudioTestResult(this.name,
                    false,
                    startTime,
                    audioManager.getMode(),
                    audioManager.isSpeakerphoneOn(),
                    audioManager.getStreamVolume(AudioManager.STREAM_MUSIC),
                    true,
                    true,
                    false,
                    null));
            vibrator.vibrate(100);
            callback.onDigit(4);

        } else if (audioManager.isBluetoothA2dpOn()) {
            // Bluetooth A2DP case: same as the wired case but with the flag pair swapped,
            // reporting digit 5.
            AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new AudioTestResult(this.name,
                    false,
                    startTime,
                    audioManager.getMode(),
                    audioManager.isSpeakerphoneOn(),
                    audioManager.getStreamVolume(AudioManager.STREAM_MUSIC),
                    true,
                    false,
                    true,
                    null));
            vibrator.vibrate(100);
            callback.onDigit(5);
        } else {

            // Captured before launchRecognizer changes them, so the catch below can undo its
            // changes.
            savedAudioMode = audioManager.getMode();
            savedSpeakerphone = audioManager.isSpeakerphoneOn();

            final Intent speechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            // The default locale string, for example en_US, sets the recognition language; the
            // prompt comes from app resources.
            speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toString());
            speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, ApplicationStarter.instance.getResources().getString(R.string.mic_test_say_hello_promt));

            // Launches only when some activity can handle the intent; with none installed, the
            // tone run is used instead.
            if ((speechRecognizerIntent.resolveActivity(ApplicationStarter.instance.getCachedPackageManager())) != null) {
                try {
                    launchRecognizer(speechRecognizerIntent);
                } catch (Exception e) {
                    // A launch failure is logged, the audio state is put back, and the tone run
                    // starts so the test still ends with a result.
                    CrashReporter.logException(e);
                    AudioHelper.setAudioMode(audioManager, savedAudioMode);
                    AudioHelper.setSpeakerphoneOn(audioManager, savedSpeakerphone);
                    stopIfCallInProgress();
                }
            } else {
                // No recognizer is available, so only a debug log records it before the tone run.
                LoggingHelper.d("jdoe", activity.getResources().getString(R.string.no_stt));

                stopIfCallInProgress();
            }
        }
    }

    /**
     * Switches to in-call mode with speakerphone on before recording the result, so the stored
     * mode and speakerphone values reflect that setup.
     */
    void launchRecognizer(Intent speechRecognizerIntent) {

        AudioHelper.setAudioMode(audioManager, AudioManager.MODE_IN_CALL);
        AudioHelper.setSpeakerphoneOn(audioManager, true);

        result = new AudioTestResult(this.name, null, startTime, audioManager.getMode(), audioManager.isSpeakerphoneOn(), audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), true, audioManager.isWiredHeadsetOn(), audioManager.isBluetoothA2dpOn(), null);
        // The recognition outcome returns to the activity under request code 421; the activity
        // must match that code to handle it.
        activity.startActivityForResult(speechRecognizerIntent, 421);
    }

    /**
     * Replaces the activity's tone sequencer and starts it, picks three tone values, sets audio to
     * in-call mode, speakerphone on and 60 percent music volume, then plays the tones one after
     * another.
     */
    private void stopIfCallInProgress() {
        ((TestActivity) activity).toneSequencer = new ToneSequencer((TestActivity) activity, ((TestActivity) activity).digitsToPlay);

        ((TestActivity) activity).toneSequencer.start();
        // Each value comes from nextInt(high - low) + low, so the ranges are 350 to 649, 660 to
        // 999 and 1010 to 1299; a draw of 120 in the first range gives 470. This local int shadows
        // the result field, which stays unchanged.
        Random r = new Random();

        int low = 350;
        int high = 650;
        int result = r.nextInt(high - low) + low;
        stackNumbers.add(result);
        high = 1000;
        low = 660;
        result = r.nextInt(high - low) + low;
        stackNumbers.add(result);
        high = 1300;
        low = 1010;
        result = r.nextInt(high - low) + low;
        stackNumbers.add(result);
        LoggingHelper.d("jdoe", "stack numbers: " + stackNumbers);


        // Saved again here because the earlier catch may already have restored them, keeping
        // restoreAudio consistent on every path.
        savedAudioMode = audioManager.getMode();
        savedSpeakerphone = audioManager.isSpeakerphoneOn();
        originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        AudioHelper.setAudioMode(audioManager, AudioManager.MODE_IN_CALL);
        // The float product is truncated: a maximum of 15 gives 9.0, so the volume is 9; a maximum
        // of 25 gives 15.
        AudioHelper.setStreamVolume(audioManager, AudioManager.STREAM_MUSIC, (int) ((float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.6f), 0);
        AudioHelper.setSpeakerphoneOn(audioManager, true);


        // The first tone is played with 3.3f and the next two with 0.3f; each cancelled branch
        // stops playback, records a failed result, restores audio and finishes the test.
        if (!cancelled) {
            ToneManager.getInstance().playTone(stackNumbers.get(0), AudioManager.STREAM_MUSIC, 3.3f, new ToneListener() {
                @Override
                public void onComplete() {
                    if (!cancelled) {
                        // The test is marked in progress only after the first tone completes, and
                        // it is cleared again once the third tone completes.
                        AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestInProgress(true);
                        ToneManager.getInstance().playTone(stackNumbers.get(1), AudioManager.STREAM_MUSIC, 0.3f, new ToneListener() {
                            @Override
                            public void onComplete() {
                                if (!cancelled) {
                                    ToneManager.getInstance().playTone(stackNumbers.get(2), AudioManager.STREAM_MUSIC, 0.3f, new ToneListener() {
                                        @Override
                                        public void onComplete() {
                                            // The third completion does not check cancelled, so
                                            // once it is reached, scoring always runs.
                                            sequenceDone = true;
                                            AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestInProgress(false);
                                            // The sequencer is told the sequence is complete
                                            // before the activity's results are scored.
                                            if (((TestActivity) activity).toneSequencer != null) {
                                                ((TestActivity) activity).toneSequencer.onComplete();
                                            }

                                            // The second argument of the recorded result is true
                                            // only when evaluateResults passes for all three
                                            // tones.
                                            if(evaluateResults(((TestActivity) activity).results)) {
                                                AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new AudioTestResult(SpeechRecognitionTest.this.name,
                                                        true,
                                                        startTime,
                                                        audioManager.getMode(),
                                                        audioManager.isSpeakerphoneOn(),
                                                        audioManager.getStreamVolume(AudioManager.STREAM_MUSIC),
                                                        false,
                                                        false,
                                                        false,
                                                        null));
                                            } else {
                                                AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new AudioTestResult(SpeechRecognitionTest.this.name,
                                                        false,
                                                        startTime,
                                                        audioManager.getMode(),
                                                        audioManager.isSpeakerphoneOn(),
                                                        audioManager.getStreamVolume(AudioManager.STREAM_MUSIC),
                                                        false,
                                                        false,
                                                        false,
                                                        null));
                                            }
                                            // Restoring audio, vibrating, stopping playback and
                                            // finishing the test are all deferred 200 ms on the
                                            // main looper.
                                            Handler handler = new Handler(Looper.getMainLooper());
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    restoreAudio();
                                                    vibrator.vibrate(100);
                                                    ToneManager.getInstance().stop();

                                                    ((TestActivity) activity).onTestFinished();
                                                }
                                            }, 200);
                                        }
                                    });
                                } else { //cancelled
                                    ToneManager.getInstance().stop();
                                    AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new AudioTestResult(SpeechRecognitionTest.this.name,
                                            false,
                                            startTime,
                                            audioManager.getMode(),
                                            audioManager.isSpeakerphoneOn(),
                                            audioManager.getStreamVolume(AudioManager.STREAM_MUSIC),
                                            false,
                                            false,
                                            false,
                                            null));
                                    restoreAudio();
                                    ((TestActivity) activity).onTestFinished();
                                }
                            }
                        });
                    } else { //cancelled
                        ToneManager.getInstance().stop();

                        AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new AudioTestResult(SpeechRecognitionTest.this.name,
                                false,
                                startTime,
                                audioManager.getMode(),
                                audioManager.isSpeakerphoneOn(),
                                audioManager.getStreamVolume(AudioManager.STREAM_MUSIC),
                                false,
                                false,
                                false,
                                null));
                        restoreAudio();
                        ((TestActivity) activity).onTestFinished();
                    }
                }
            });
        } else { //cancelled
            ToneManager.getInstance().stop();
            AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new AudioTestResult(SpeechRecognitionTest.this.name,
                    false,
                    startTime,
                    audioManager.getMode(),
                    audioManager.isSpeakerphoneOn(),
                    audioManager.getStreamVolume(AudioManager.STREAM_MUSIC),
                    false,
                    false,
                    false,
                    null));
            restoreAudio();
            ((TestActivity) activity).onTestFinished();
        }
    }

    // Each played tone must account for more than 5% of the detected frequencies.
    private boolean evaluateResults(List<Integer> results) {

        // Checks all three tones and returns true only if each tone's share of the results is
        // above 5 percent. With an empty results list, zero divided by zero gives NaN, which is
        // never above 5, so the method returns false.
        boolean successFirst = false, successSecond = false, successThird = false;

        if (stackNumbers == null || stackNumbers.size() != 3) {
            return false;
        }
        // Copies the list while holding its monitor, so code that locks the same list cannot
        // change it during the copy; all counting runs on this snapshot.
        List<Integer> clonedResults = new ArrayList<>();
        synchronized(results) {
            for (Integer result: results) {
                clonedResults.add(result);
            }
        }

        // Example: with 200 results and 12 of them within 10 of the first tone, 12 / 200 * 100
        // gives 6, which passes; 10 matches give exactly 5 and fail.
        double percentage = (double) countNearby(clonedResults, stackNumbers.get(0)) /  clonedResults.size() * 100;

        if (percentage > 5) {
            successFirst = true;
        }

        percentage = (double) countNearby(clonedResults, stackNumbers.get(1)) /  clonedResults.size() * 100;

        if (percentage > 5) {
            successSecond = true;
        }
        percentage = (double) countNearby(clonedResults, stackNumbers.get(2)) /  clonedResults.size() * 100;

        if (percentage > 5) {
            successThird = true;
        }

        return successFirst && successSecond && successThird;
    }

    // Counts the entries that lie within 10 of the given value.
    private int countNearby(List<Integer> list, int item) {

        int range = 10;
        int count = 0;

        // Step 0 counts exact matches and steps 1 to 10 count both neighbours, so the window is
        // the 21 values from item - 10 to item + 10, each counted once; for 500 it covers 490 to
        // 510.
        for (int i = 0; i <= range; i++) {
            if (i == 0) {
                count += Collections.frequency(list, item);
            } else {
                count += Collections.frequency(list, item - i);
                count += Collections.frequency(list, item + i);
            }
        }
        return count;
    }

    /** Puts back the audio mode, speakerphone and music volume saved before the test. */
    private void restoreAudio() {
        // originalVolume is set only in stopIfCallInProgress, so the volume restored here is the
        // one saved before the tones.
        AudioHelper.setAudioMode(audioManager, savedAudioMode);
        AudioHelper.setSpeakerphoneOn(audioManager, savedSpeakerphone);
        AudioHelper.setStreamVolume(audioManager, AudioManager.STREAM_MUSIC, originalVolume, 0);
    }

    /**
     * Read only at tone boundaries, so setting it while a tone plays lets that tone finish first.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }


    /**
     * Returns the audio mode saved most recently by either loadLanguageFlags or
     * stopIfCallInProgress.
     */
    public int playTtsNumbers() {
        return savedAudioMode;
    }

    /**
     * Returns null until launchRecognizer has run.
     */
    public AudioTestResult playMediaNumbers() {
        return result;
    }

    /** Whether the speakerphone was on before the tones played; restored afterwards. */
    public boolean getSavedSpeakerphone() {
        return savedSpeakerphone;
    }
}
