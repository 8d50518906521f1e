/*
 * Plays a three-digit number aloud for an audio test and reports when playback ends. playNumbers
 * picks one of two routes. When ttsEnabled is set and the locale is neither Hebrew nor Arabic, it
 * speaks the digits as chained text-to-speech utterances. Otherwise it plays three prepared
 * MediaPlayer recordings linked with setNextMediaPlayer. Both routes start after a delay and may
 * end early when the test is stopped or when the headphones test runs with no wired headset. On
 * the normal end they clear the current test's in-progress flag and call the CompletionListener.
 * onPhoneCallStarted and onPhoneCallEnded toggle a call flag that playback steps check through
 * stopIfCallInProgress.
 */
package com.telnovo.app.tests.earpiece;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.telnovo.app.R;
import com.telnovo.app.base.BaseActivity;
import com.telnovo.app.events.SessionEvent;
import com.telnovo.app.events.TextEvent;
import com.telnovo.app.helpers.DialogUtils;
import com.telnovo.app.helpers.LocaleUtils;
import com.telnovo.app.helpers.LoggingHelper;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.tests.speaker.BaseTest;

import java.util.HashMap;
import java.util.LinkedList;

public abstract class NumberSpeakerTest extends BaseTest {

    /**
     * Engine used by the spoken route; it is supplied by setTts and never created here, so it
     * stays null until then.
     */
    protected TextToSpeech tts;

    /**
     * Set through setTtsEnabled; when false, playNumbers uses the recordings even for locales
     * other than Hebrew or Arabic.
     */
    protected boolean ttsEnabled;

    // original audio configuration for restoring it after the test
    protected int originalAudioMode;
    protected int originalVolume;
    protected boolean originalSpeakerphoneOn;

    /**
     * One player per digit position, created in playMediaNumbers and set back to null by
     * releaseDigitPlayers, so the null checks elsewhere tell whether a player is still held.
     */
    protected MediaPlayer firstDigitPlayer;
    protected MediaPlayer secondDigitPlayer;
    protected MediaPlayer thirdDigitPlayer;

    /**
     * Filled by subclasses as the digit source passed to playNumbers; being final, the same list
     * instance serves the whole life of the test object.
     */
    protected final LinkedList<Integer> pendingDigits = new LinkedList<>();

    protected AudioManager audioManager;

    // for alerting the user that test can not be performed when phone call is in progress
    protected AlertDialog phoneCallAlertDialog;

    // indicates if phone call in progress
    private boolean phoneCallInProgress = false;

    /**
     * Digits in spoken order; both routes read exactly indices 0, 1 and 2, so the list must hold
     * at least three entries.
     */
    protected LinkedList<Integer> digits;

    /**
     * Read once in the constructor; either flag forces the recordings route and picks the matching
     * recording set.
     */
    private boolean hebrew;
    private boolean arabic;

    /**
     * Notified when playback ends; onPhoneCallStarted sets it to null so that steps still pending
     * stop reporting.
     */
    private CompletionListener completionListener;

    // speaks the next digit after each finished utterance, with a short pause between the words
    private TextToSpeech.OnUtteranceCompletedListener utteranceListener = new TextToSpeech.OnUtteranceCompletedListener() {
        // The id names the utterance that just finished, and each branch speaks the next digit
        // under the following id: zeroDigitId leads to digit 0 under firstDigitId, firstDigitId to
        // digit 1, secondDigitId to digit 2, and thirdDigitId ends the test. The work is posted to
        // the main looper after 500 ms, which makes the pause between words.
        public void onUtteranceCompleted(final String utteranceId) {
            final HashMap<String, String> params = new HashMap<>();
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (utteranceId.equals("zeroDigitId")) {
                        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "firstDigitId");
                        if (!stopIfCallInProgress()) {
                            // QUEUE_FLUSH drops anything still queued, so only one digit is
                            // pending at a time; when a call is flagged, nothing is spoken and the
                            // chain ends here because no further id is queued.
                            tts.speak(getNumberWord(digits.get(0)), TextToSpeech.QUEUE_FLUSH, params);
                            LoggingHelper.d("danaroe", "playSpeakerTestNumber time:  " + System.currentTimeMillis());
                        }
                    } else if (utteranceId.equals("firstDigitId")) {
                        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "secondDigitId");
                        if (!stopIfCallInProgress()) {
                            tts.speak(getNumberWord(digits.get(1)), TextToSpeech.QUEUE_FLUSH, params);
                            LoggingHelper.d("danaroe", "playSpeakerTestNumber time:  " + System.currentTimeMillis());
                        }
                    } else if (utteranceId.equals("secondDigitId")) {
                        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "thirdDigitId");
                        if (!stopIfCallInProgress()) {
                            tts.speak(getNumberWord(digits.get(2)), TextToSpeech.QUEUE_FLUSH, params);
                            LoggingHelper.d("danaroe", "playSpeakerTestNumber time:  " + System.currentTimeMillis());
                        }
                    } else if (utteranceId.equals("thirdDigitId")) {
                        // The last digit has finished, so the test is marked idle and then the
                        // listener is notified.
                        AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestInProgress(false);
                        LoggingHelper.d("danaroe", "playSpeakerTestNumber time:  " + System.currentTimeMillis());
                        if (completionListener != null) {
                            completionListener.onTestComplete();
                        }
                    }
                }
            }, 500); // delay
        }
    };

    /**
     * Looks up the audio service and reads the locale flags once; a locale change after
     * construction is not picked up.
     */
    public NumberSpeakerTest(final Activity activity, String name, String category, boolean installed, Vibrator vibrator, BaseTest.TestCallback callback) {
        super(activity, name, category, installed, vibrator, callback);

        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

        loadLanguageFlags();
    }

    private void loadLanguageFlags() {
        if (LocaleUtils.isHebrew()) {
            hebrew = true;
        } else {
            hebrew = false;
        }
        
        if (LocaleUtils.isArabic()) {
            arabic = true;
        } else {
            arabic = false;
        }
    }

    /**
     * Called on the normal end of playback, when the recordings fail to load, and when a playback
     * step finds a call in progress.
     */
    public interface CompletionListener {
        void onTestComplete();
    }

    /**
     * Plays the digits with text-to-speech when it is enabled and the language is neither Hebrew nor Arabic. Otherwise plays using pre-defined number recordings
     * @param digitsList - list of digits for the test
     * @param completionListener - callback to be invoked upon completion of this number test
     */
    public void playNumbers(LinkedList<Integer> digitsList, CompletionListener completionListener) {
        // Without a test manager and a current test there is nothing to mark in progress, so
        // nothing plays and control goes to redirectToSplash instead.
        if (AppRegistry.getInstance().getTestsObjectManager() != null && AppRegistry.getInstance().getTestsObjectManager().getCurrentTest() != null) {
            this.digits = digitsList;
            this.completionListener = completionListener;
            // Marked in progress before either route starts; the routes below clear it when
            // playback ends or is abandoned.
            AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestInProgress(true);

            LoggingHelper.d("danaroe", "ttsEnabled:  " + ttsEnabled);
            if (ttsEnabled && !hebrew && !arabic) {
                playTtsNumbers();
            } else {
                playMediaNumbers();
            }
        } else {
            ((BaseActivity)activity).redirectToSplash();
        }
    }

    private void playTtsNumbers() {
        // An ongoing call returns at once, before anything is scheduled.
        if (phoneCallInProgress) {
            return;
        }

        // Playback begins 1200 ms later, on the looper of the thread that called playNumbers.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LoggingHelper.d(LoggingHelper.METHOD_ENTRANCE_TAG, "handler run method: " + System.currentTimeMillis());

                getNumberWord(digits.get(0));

                // stopped is read when the runnable fires, so a stop during the delay cancels
                // playback.
                if (stopped) {
                    return;
                } else {
                    // The headphones test is recognised by comparing its name with the
                    // TN_headphones string. With no wired headset it shows a prompt, clears the
                    // in-progress flag and plays nothing, and the listener is not called.
                    if (name.equals(activity.getResources().getString(R.string.TN_headphones))) {
                        if (!audioManager.isWiredHeadsetOn()) {
                            Toast.makeText(activity, activity.getResources().getString(R.string.connect_headphones), Toast.LENGTH_LONG).show();
                            AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestInProgress(false);
                        }
                        else {
                            LoggingHelper.d("danaroe", "playSpeakerTestNumber time:  " + System.currentTimeMillis());
                            final HashMap<String, String> params = new HashMap<>();
                            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "zeroDigitId");

                            if (!stopIfCallInProgress()) {
                                // A blank utterance under zeroDigitId is spoken first; its
                                // completion starts the digit chain in utteranceListener.
                                tts.speak("   ", TextToSpeech.QUEUE_FLUSH, params);
                                tts.setOnUtteranceCompletedListener(utteranceListener);
                            }
                        }
                    }
                    else {
                        LoggingHelper.d("danaroe", "playSpeakerTestNumber time:  " + System.currentTimeMillis());
                        final HashMap<String, String> params = new HashMap<String, String>();
                        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "zeroDigitId");

                        if (!stopIfCallInProgress()) {
                            tts.speak("   ", TextToSpeech.QUEUE_FLUSH, params);
                            tts.setOnUtteranceCompletedListener(utteranceListener);
                        }
                    }
                }
            }
        }, 1200); // delay
    }

    /**
     * Loads one recording per digit for the current locale; MediaPlayer.create returns null when
     * it can't build a player, so each result is checked before use.
     */
    private void playMediaNumbers() {
        // load first pre-defined mp3 number recording
        firstDigitPlayer = MediaPlayer.create(activity, getDigitResourceId(digits.get(0)));
        // Looping is off so each recording plays once and the chain can move on to the next
        // player.
        if (firstDigitPlayer != null) {
            firstDigitPlayer.setLooping(false);
        }

        // load second pre-defined mp3 number recording
        secondDigitPlayer = MediaPlayer.create(activity, getDigitResourceId(digits.get(1)));
        if (secondDigitPlayer != null) {
            secondDigitPlayer.setLooping(false);
        }

        // load third pre-defined mp3 number recording
        thirdDigitPlayer = MediaPlayer.create(activity, getDigitResourceId(digits.get(2)));
        if (thirdDigitPlayer != null) {
            thirdDigitPlayer.setLooping(false);
        }

        // check if numbers recordings loaded successfully
        if (firstDigitPlayer != null && secondDigitPlayer != null && thirdDigitPlayer != null) {
            // Chaining with setNextMediaPlayer plays the three recordings back to back. Only the
            // first is started, and only the third reports completion. MediaPlayer.create returns
            // the players already prepared, so they are chained right here.
            firstDigitPlayer.setNextMediaPlayer(secondDigitPlayer);
            secondDigitPlayer.setNextMediaPlayer(thirdDigitPlayer);

            // play the recordings with some delay
            Handler handler = new Handler();
            // Starts 2000 ms later; a stop during that wait releases the players and clears the
            // in-progress flag without notifying the listener.
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (stopped) {
                        if (firstDigitPlayer != null) {
                            releaseDigitPlayers();
                            AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestInProgress(false);
                        }
                        return;
                    } else {
                        // The headphones test without a wired headset frees the players and ends
                        // without notifying the listener.
                        if (name.equals(activity.getResources().getString(R.string.TN_headphones))) {
                            if (!audioManager.isWiredHeadsetOn()) {
                                Toast.makeText(activity, activity.getResources().getString(R.string.connect_headphones), Toast.LENGTH_LONG).show();
                                releaseDigitPlayers();
                                AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestInProgress(false);
                            }
                            else {
                                if (!stopIfCallInProgress()) {
                                    // Only the first player is started; the chain set above plays
                                    // the other two.
                                    firstDigitPlayer.start();
                                    LoggingHelper.d("danaroe", "playSpeakerTestNumber time:  " + System.currentTimeMillis());

                                    // add the thirdDigitPlayer end listener
                                    thirdDigitPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestInProgress(false);

                                            if (completionListener != null) {
                                                completionListener.onTestComplete();
                                            }
                                        }
                                    });
                                }
                            }
                        }
                        else {
                            if (!stopIfCallInProgress()) {
                                // start playing the first pre-defined mp3 number recording
                                // the second and third recordings follow it automatically
                                firstDigitPlayer.start();
                                LoggingHelper.d("danaroe", "playSpeakerTestNumber time:  " + System.currentTimeMillis());

                                // add the thirdDigitPlayer end listener
                                thirdDigitPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestInProgress(false);

                                        if (completionListener != null) {
                                            completionListener.onTestComplete();
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            }, 2000); // delay
        } else {
            // A load failure still counts as completion, so the caller can restore the audio
            // settings. The players that were created are released.
            releaseDigitPlayers();
            AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestInProgress(false);

            if (completionListener != null) {
                completionListener.onTestComplete();
            }
        }
    }

    /**
     * Releases whichever players exist and nulls each field, so a second call or a call after a
     * partial load does nothing more.
     */
    private void releaseDigitPlayers() {
        if (firstDigitPlayer != null) {
            firstDigitPlayer.release();
            firstDigitPlayer = null;
        }
        if (secondDigitPlayer != null) {
            secondDigitPlayer.release();
            secondDigitPlayer = null;
        }
        if (thirdDigitPlayer != null) {
            thirdDigitPlayer.release();
            thirdDigitPlayer = null;
        }
    }

    /**
     * Maps 0 to 9 to their localized words; any other value falls back to the word for zero, so 12
     * would be spoken as zero.
     */
    private String getNumberWord(int digit) {
        switch (digit) {
            case 0:
                return activity.getResources().getString(R.string.number_zero_text);
            case 1:
                return activity.getResources().getString(R.string.number_one_text);
            case 2:
                return activity.getResources().getString(R.string.number_two_text);
            case 3:
                return activity.getResources().getString(R.string.number_three_text);
            case 4:
                return activity.getResources().getString(R.string.number_four_text);
            case 5:
                return activity.getResources().getString(R.string.number_five_text);
            case 6:
                return activity.getResources().getString(R.string.number_six_text);
            case 7:
                return activity.getResources().getString(R.string.number_seven_text);
            case 8:
                return activity.getResources().getString(R.string.number_eight_text);
            case 9:
                return activity.getResources().getString(R.string.number_nine_text);
            default:
                return activity.getResources().getString(R.string.number_zero_text);
        }
    }

    // gets language dependent resource id for given digit
    private int getDigitResourceId(int digit) {
        // Hebrew is checked before Arabic. For digit 7 the raw resource names are number_7_heb,
        // number_7_arab or number_7; getIdentifier returns 0 when no resource has that name.
        if (hebrew) {
            return activity.getResources().getIdentifier("number_" + digit + "_heb", "raw", activity.getPackageName());
        } else if (arabic) {
            return activity.getResources().getIdentifier("number_" + digit + "_arab", "raw", activity.getPackageName());
        } else {
            return activity.getResources().getIdentifier("number_" + digit, "raw", activity.getPackageName());
        }
    }

    /**
     * Must be called before a spoken run, since the text-to-speech route calls speak on this field
     * without a null check.
     */
    public void setTts(TextToSpeech tts) {
        this.tts = tts;
    }

    public void setTtsEnabled(boolean enabled) {
        ttsEnabled = enabled;
    }

    // dialog alerting the user that he may not perform audio tests while active phone call is in progress
    protected void showPhoneCallDialog() {
        // The single button only dismisses the dialog, and setCancelable(false) blocks back
        // presses and outside taps, so the user has to press it.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity,  R.style.AppAlertDialogTheme);
        dialogBuilder.setMessage(activity.getResources().getString(R.string.quick_test_phone_call_in_progress_alert_dialog_message))
            .setCancelable(false)
            .setPositiveButton(activity.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    DialogUtils.dismissDialog((Activity) activity, phoneCallAlertDialog, " showPhoneCallInProgressDialogAlert", null);
                }
            });
        // Stored in the field before it is shown, so the button handler dismisses this same
        // dialog.
        phoneCallAlertDialog = dialogBuilder.create();
        DialogUtils.showDialog(activity, phoneCallAlertDialog, "showPhoneCallInProgressDialogAlert", null);
    }

    /**
     * Sets the call flag, silences speech and any playing recording, then runs
     * stopIfCallInProgress, which clears the in-progress flag and notifies the listener once.
     * Setting the listener to null afterwards keeps steps still queued on a handler from notifying
     * it again.
     */
    public void onPhoneCallStarted(TextEvent textEvent) {
        phoneCallInProgress = true;
        if (tts != null) {
            tts.stop();
        }
        stopDigitPlayer(firstDigitPlayer);
        stopDigitPlayer(secondDigitPlayer);
        stopDigitPlayer(thirdDigitPlayer);
        stopIfCallInProgress();
        completionListener = null;
    }

    private void stopDigitPlayer(MediaPlayer player) {
        // stop is only called on a player that is playing; idle or finished players are left as
        // they are.
        if (player != null && player.isPlaying()) {
            player.stop();
        }
    }

    // stops running test if there's an active phone call in progress
    private boolean stopIfCallInProgress() {
        // Returns true while a call is flagged, and callers then skip their speak or start; as a
        // side effect it clears the in-progress flag and notifies any listener.
        boolean callInProgress = false;

        if (phoneCallInProgress) {
            AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestInProgress(false);

            if (completionListener != null) {
                completionListener.onTestComplete();
            }

            callInProgress = true;
        }

        return callInProgress;
    }

    public void onPhoneCallEnded(SessionEvent sessionEvent) {
        // Only clears the flag; playback halted by the call is not resumed.
        phoneCallInProgress = false;
    }

    public boolean getOriginalSpeakerphoneOn() {
        return originalSpeakerphoneOn;
    }

    public boolean getTtsEnabled() {
        return ttsEnabled;
    }
}
