/*
 * Plays three digits aloud, either through TextToSpeech or through three raw audio clips, and
 * reports the end of each run to a CompletionListener. start() stores the digits and listener,
 * marks the current test as in progress, and takes the speech path only when TTS is enabled and
 * the locale is neither Hebrew nor Arabic. Otherwise it plays clips whose raw resource names carry
 * a locale suffix. Both paths wait before playing, do nothing more once stopped is set, and for
 * the headphones test need a wired headset. A call flagged by onPhoneCallStarted makes each step
 * abort through abortIfPhoneCall.
 */
package com.telnovo.app.tests.speaker;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.google.android.gms.vision.CameraSource;
import com.telnovo.app.R;
import com.telnovo.app.classes.DeviceComponents;
import com.telnovo.app.events.SessionEvent;
import com.telnovo.app.events.TextEvent;
import com.telnovo.app.helpers.AudioHelper;
import com.telnovo.app.helpers.DialogUtils;
import com.telnovo.app.helpers.LocaleUtils;
import com.telnovo.app.helpers.LoggingHelper;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.tests.earpiece.NumberSpeakerTest;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Base speaker test class. Do not instantiate directly.
 */
public abstract class SpeakerTest extends BaseTest {
    protected final LinkedList<Integer> pendingDigits = new LinkedList<>();
    protected MediaPlayer firstDigitPlayer;
    protected MediaPlayer secondDigitPlayer;
    protected MediaPlayer thirdDigitPlayer;
    /**
     * Read once in start() to choose the path; when it is true, tts must already be set through
     * setTts.
     */
    protected boolean ttsEnabled;
    protected TextToSpeech tts;
    protected AudioManager audioManager;
    protected SensorManager sensorManager;
    protected SensorEventListener sensorListener;
    protected float lastProximity;
    protected float lastLight;
    protected SensorManager gyroSensorManager;
    protected SensorEventListener gyroSensorListener;
    protected float lastAccelY;
    protected float lastGyroX;
    protected float lastGyroY;
    protected float lastGyroZ;
    protected float lastMagnetic;
    protected int volumeLevel;
    /**
     * Must hold at least three entries, since indices 0, 1 and 2 are read; a shorter list makes
     * LinkedList.get throw IndexOutOfBoundsException partway through playback.
     */
    protected LinkedList<Integer> digits;
    protected boolean active = false;
    protected CameraSource camera = null;
    protected AlertDialog alertDialog;

    /**
     * Both locale flags are read once, in the constructor, so a locale change after construction
     * is not seen by this instance.
     */
    private boolean hebrewEnabled;
    private boolean arabicEnabled;
    private NumberSpeakerTest.CompletionListener flowListener;
    /**
     * Set by onPhoneCallStarted and cleared by onPhoneCallEnded; every playback step checks it
     * through abortIfPhoneCall.
     */
    private boolean phoneCallActive = false;
    /**
     * Makes sure a call reports completion to flowListener only once per run; start() resets it.
     */
    private boolean phoneCallAbortNotified = false;

    public SpeakerTest(Activity activity, String tag,
            String uniqueInstanceName, boolean preventStartFinishCallback,
            Vibrator vibrator, TestCallback callback) {
        // tag becomes name, uniqueInstanceName becomes category (which picks the start hooks in
        // BaseTest), and preventStartFinishCallback becomes stopped.
        super(activity, tag, uniqueInstanceName, preventStartFinishCallback,
                vibrator, callback);
        audioManager = (AudioManager) activity
                .getSystemService(Context.AUDIO_SERVICE);
        readLocaleFlags();
    }

    /**
     * Only switches the audio mode, and only for the earpiece and quickTestPartTwo names:
     * MODE_IN_COMMUNICATION from Lollipop on, MODE_IN_CALL before it. Any other name leaves the
     * mode as it is. Only the speech chain calls it, once before each digit.
     */
    private void setMaxVolume() {
        if (name != null && audioManager != null) {
            if (name.equals(DeviceComponents.getInstance().earpiece)
                    || (name.equals(DeviceComponents.getInstance().quickTestPartTwo))) {
                // Put the audio into a call mode for the earpiece tests.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    AudioHelper.setAudioMode(audioManager,
                            AudioManager.MODE_IN_COMMUNICATION);
                else
                    AudioHelper.setAudioMode(audioManager,
                            AudioManager.MODE_IN_CALL);
            }
        }
    }

    private void readLocaleFlags() {
        hebrewEnabled = LocaleUtils.isHebrew() ? true : false;
        arabicEnabled = LocaleUtils.isArabic() ? true : false;
    }

    public void start(LinkedList<Integer> digits,
            NumberSpeakerTest.CompletionListener completionListener) {
        this.digits = digits;
        flowListener = completionListener;
        // Cleared for each new run so that a call can again end this run through flowListener.
        phoneCallAbortNotified = false;
        // Every way the run ends clears this flag again, except a stopped speech run, which leaves
        // it set.
        AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestInProgress(true);
        LoggingHelper.d("jdoe", "ttsEnabled:  " + ttsEnabled);
        if (ttsEnabled && !hebrewEnabled && !arabicEnabled) {
            scheduleTtsTest();
        } else {
            playMediaDigits();
        }
    }

    private void scheduleTtsTest() {
        // new Handler() binds to the calling thread's Looper, so start() must run on a thread that
        // has one; playback begins 1200 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LoggingHelper.d(LoggingHelper.METHOD_ENTRANCE_TAG, "handler run method: " + System.currentTimeMillis());
                String textToVocalize = getNumberText(digits.get(0));
                // When stopped is set the runnable does nothing more: the in-progress flag stays
                // set and flowListener is not called.
                if (!stopped) {
                    // The headphone test speaks the first digit tagged firstDigitId, so the chain
                    // in utteranceListener speaks the rest. With no wired headset it
                    // shows a toast and clears the in-progress flag without notifying
                    // flowListener.
                    if (name.equals(activity.getResources().getString(R.string.TN_headphones))) {
                        if (audioManager.isWiredHeadsetOn()) {
                            if (!abortIfPhoneCall()) {
                                HashMap<String, String> headphoneParams = new HashMap<>();
                                headphoneParams.put("utteranceId", "firstDigitId");
                                tts.setOnUtteranceCompletedListener(utteranceListener);
                                tts.speak(textToVocalize, TextToSpeech.QUEUE_FLUSH, headphoneParams);
                                LoggingHelper.d("jdoe", "playSpeakerTestNumber time:  " + System.currentTimeMillis());
                            }
                        } else {
                            // Toast about no headset
                            Toast.makeText(activity, activity.getResources().getString(R.string.connect_headphones), Toast.LENGTH_LONG).show();
                            AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestInProgress(false);
                        }
                    } else { // Speaker mode
                        LoggingHelper.d("jdoe", "playSpeakerTestNumber time:  " + System.currentTimeMillis());
                        // Speaker mode first speaks a blank utterance tagged zeroDigitId; its
                        // completion starts the chain in utteranceListener, which sets the audio
                        // mode and then speaks digit 0.
                        HashMap<String, String> myHashAlarm = new HashMap();
                        myHashAlarm.put("utteranceId", "zeroDigitId");
                        if (!abortIfPhoneCall()) {
                            tts.speak("   ", TextToSpeech.QUEUE_FLUSH, myHashAlarm);
                            tts.setOnUtteranceCompletedListener(utteranceListener);
                        }
                    }
                }
            }
        }, 1200);
    }

    /**
     * Drives the speech chain: each completed id, after 500 ms on the main looper, speaks the next
     * digit under the next id (zero to first for digit 0, first to second for digit 1, second to
     * third for digit 2). thirdDigitId clears the in-progress flag and notifies flowListener. For
     * digits 4, 7, 2 in speaker mode: blank, "four", "seven", "two", then completion. Unknown ids
     * are ignored.
     */
    private TextToSpeech.OnUtteranceCompletedListener utteranceListener = new TextToSpeech.OnUtteranceCompletedListener() {

        @Override
        public void onUtteranceCompleted(final String utteranceId) {
            // A fresh parameter map for each completion, captured by the posted runnable and
            // holding only the next utterance id.
            HashMap<String, String> myHashAlarm = new HashMap();
            // Posting to the main looper runs the next step on the main thread, whatever thread
            // delivers the completion callback.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    if (utteranceId.equals("zeroDigitId")) {
                        myHashAlarm.put("utteranceId", "firstDigitId");
                        // A call flagged between two digits ends the chain here, since no further
                        // utterance is queued.
                        if (!abortIfPhoneCall()) {
                            setMaxVolume();
                            tts.speak(getNumberText(digits.get(0)), TextToSpeech.QUEUE_FLUSH, myHashAlarm);
                            LoggingHelper.d("jdoe", "playSpeakerTestNumber time:  " + System.currentTimeMillis());
                        }
                    } else if (utteranceId.equals("firstDigitId")) {
                        myHashAlarm.put("utteranceId", "secondDigitId");
                        if (!abortIfPhoneCall()) {
                            setMaxVolume();
                            tts.speak(getNumberText(digits.get(1)), TextToSpeech.QUEUE_FLUSH, myHashAlarm);
                            LoggingHelper.d("jdoe", "playSpeakerTestNumber time:  " + System.currentTimeMillis());
                        }
                    } else if (utteranceId.equals("secondDigitId")) {
                        myHashAlarm.put("utteranceId", "thirdDigitId");
                        if (!abortIfPhoneCall()) {
                            setMaxVolume();
                            tts.speak(getNumberText(digits.get(2)), TextToSpeech.QUEUE_FLUSH, myHashAlarm);
                            LoggingHelper.d("jdoe", "playSpeakerTestNumber time:  " + System.currentTimeMillis());
                        }
                    } else if (utteranceId.equals("thirdDigitId")) {
                        AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestInProgress(false);
                        LoggingHelper.d("jdoe", "playSpeakerTestNumber time:  " + System.currentTimeMillis());
                        if (flowListener != null) {
                            flowListener.onTestComplete();
                        }
                    }
                }
            }, 500);
        }
    };

    /**
     * Builds all three players up front. If any cannot be created, the run counts as finished: all
     * players are released, the flag is cleared and flowListener is notified. Otherwise it waits
     * 2000 ms before starting the first clip.
     */
    private void playMediaDigits() {
        if (!abortIfPhoneCall()) {
            // MediaPlayer.create returns null when it fails, which the check after all three
            // creates handles.
            firstDigitPlayer = MediaPlayer.create(activity, getNumberResourceId(digits.get(0)));
            if (firstDigitPlayer != null) {
                firstDigitPlayer.setLooping(false);
            }
            secondDigitPlayer = MediaPlayer.create(activity, getNumberResourceId(digits.get(1)));
            if (secondDigitPlayer != null) {
                secondDigitPlayer.setLooping(false);
            }
            thirdDigitPlayer = MediaPlayer.create(activity, getNumberResourceId(digits.get(2)));
            if (thirdDigitPlayer != null) {
                thirdDigitPlayer.setLooping(false);
            }
            if (firstDigitPlayer == null || secondDigitPlayer == null || thirdDigitPlayer == null) {
                releaseDigitPlayers();
                AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestInProgress(false);
                if (flowListener != null) {
                    flowListener.onTestComplete();
                }
                return;
            }
            // firstDigitPlayer is linked to secondDigitPlayer, and that one to thirdDigitPlayer,
            // right here, since MediaPlayer.create returns them already prepared. Only
            // firstDigitPlayer is started, and only thirdDigitPlayer's completion ends the test.
            firstDigitPlayer.setNextMediaPlayer(secondDigitPlayer);
            secondDigitPlayer.setNextMediaPlayer(thirdDigitPlayer);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // stopped is checked again after the 2000 ms delay, so a stop during the wait
                    // prevents playback.
                    if (!stopped) {
                        if (name.equals(activity.getResources().getString(R.string.TN_headphones))) {
                            if (audioManager.isWiredHeadsetOn()) {
                                if (!abortIfPhoneCall()) {
                                    firstDigitPlayer.start();
                                    LoggingHelper.d("jdoe", "playSpeakerTestNumber time:  " + System.currentTimeMillis());
                                    thirdDigitPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer m) {
                                            AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestInProgress(false);
                                            if (flowListener != null) {
                                                flowListener.onTestComplete();
                                            }
                                        }
                                    });
                                }
                            } else {
                                Toast.makeText(activity, activity.getResources().getString(R.string.connect_headphones), Toast.LENGTH_LONG).show();
                                AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestInProgress(false);
                            }
                        } else {
                            if (!abortIfPhoneCall()) {
                                firstDigitPlayer.start();
                                LoggingHelper.d("jdoe", "playSpeakerTestNumber time:  " + System.currentTimeMillis());
                                thirdDigitPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer m) {
                                        AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestInProgress(false);
                                        if (flowListener != null) {
                                            flowListener.onTestComplete();
                                        }
                                    }
                                });
                            }
                        }
                    } else {
                        // When stopped at play time, the players are released and the flag
                        // cleared, but flowListener is not notified.
                        if (firstDigitPlayer != null) {
                            releaseDigitPlayers();
                            AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestInProgress(false);
                        }
                    }
                }
            }, 2000);
        }
    }

    /**
     * Each player is checked for null and set to null after release, so calling this twice, or
     * after a partial create, releases nothing twice.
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
     * Maps 0 to 9 to their spoken-text resources; any other value, such as 12 or -1, falls back to
     * the text for zero.
     */
    private String getNumberText(int digit) {
        String textToVocalize;
        Resources res = activity.getResources();
        switch (digit) {
            case 0:
                textToVocalize = res.getString(R.string.number_zero_text);
                break;
            case 1:
                textToVocalize = res.getString(R.string.number_one_text);
                break;
            case 2:
                textToVocalize = res.getString(R.string.number_two_text);
                break;
            case 3:
                textToVocalize = res.getString(R.string.number_three_text);
                break;
            case 4:
                textToVocalize = res.getString(R.string.number_four_text);
                break;
            case 5:
                textToVocalize = res.getString(R.string.number_five_text);
                break;
            case 6:
                textToVocalize = res.getString(R.string.number_six_text);
                break;
            case 7:
                textToVocalize = res.getString(R.string.number_seven_text);
                break;
            case 8:
                textToVocalize = res.getString(R.string.number_eight_text);
                break;
            case 9:
                textToVocalize = res.getString(R.string.number_nine_text);
                break;
            default:
                textToVocalize = res.getString(R.string.number_zero_text);
                break;
        }
        return textToVocalize;
    }

    /**
     * Builds a raw resource name such as number_7_heb, number_7_arab or number_7, with Hebrew
     * taking precedence over Arabic. getIdentifier returns 0 when no resource has that name.
     */
    private int getNumberResourceId(int digit) {
        if (hebrewEnabled) {
            return activity.getResources().getIdentifier("number_" + digit + "_heb", "raw", activity.getPackageName());
        } else if (arabicEnabled) {
            return activity.getResources().getIdentifier("number_" + digit + "_arab", "raw", activity.getPackageName());
        } else {
            return activity.getResources().getIdentifier("number_" + digit, "raw", activity.getPackageName());
        }
    }

    /**
     * The completion listener is attached to this engine only when speech starts, so replacing it
     * between runs is picked up by the next run.
     */
    public void setTts(TextToSpeech tts) {
        this.tts = tts;
    }

    public void setTtsEnabled(boolean ttsEnabled) {
        this.ttsEnabled = ttsEnabled;
    }

    /**
     * Null before the clip path runs, after the players are released, or when the speech path was
     * used.
     */
    public MediaPlayer getFirstDigitPlayer() {
        return firstDigitPlayer;
    }

    public boolean isTtsEnabled() {
        return ttsEnabled;
    }

    /**
     * Builds a dialog that cannot be cancelled and has a single button, which only dismisses it;
     * the dialog is kept in alertDialog so the button can dismiss that same instance.
     */
    protected void showPhoneCallDialog() {
        // 1. Instantiate an AlertDialog.Builder with its constructor
        AlertDialog.Builder builder = new AlertDialog.Builder(activity,
                R.style.AppAlertDialogTheme);


        // 2. Chain together various setter methods to set the dialog
        // characteristics
        builder.setMessage(
                activity.getResources().getString(R.string.quick_test_phone_call_in_progress_alert_dialog_message))
                .setCancelable(false)
                .setPositiveButton(
                        activity.getResources().getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                DialogUtils.dismissDialog(activity, alertDialog, "showPhoneCallInProgressDialogAlert", null);
                            }
                        }
                );

        // 3. Get the AlertDialog from create()
        alertDialog = builder.create();

        // 4. Show the dialog
        DialogUtils.showDialog(activity, alertDialog, "showPhoneCallInProgressDialogAlert", null);
    }

    /**
     * Ends the current run at once through abortIfPhoneCall. Speech or clips already playing are
     * not stopped; only later steps are skipped. If the call starts before start(), the reset in
     * start() lets the first playback step notify the listener, and nothing plays.
     */
    public void onPhoneCallStarted(TextEvent event) {
        phoneCallActive = true;
        abortIfPhoneCall();
    }

    /**
     * While a call is flagged, clears the in-progress state, notifies flowListener, and returns
     * true so the caller skips playback. Only the first such call in a flow notifies flowListener.
     */
    private boolean abortIfPhoneCall() {
        if (phoneCallActive) {
            if (!phoneCallAbortNotified) {
                phoneCallAbortNotified = true;
                AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestInProgress(false);
                if (flowListener != null) {
                    flowListener.onTestComplete();
                }
            }
            return true;
        } else
            return false;
    }

    /**
     * Clears only the active flag; phoneCallAbortNotified stays set until the next start(), so a
     * second call in the same run does not notify again.
     */
    public void onPhoneCallEnded(SessionEvent event) {
        phoneCallActive = false;
    }

    /**
     * Returns the same value as isTtsEnabled.
     */
    public boolean getTtsEnabled() {
        return ttsEnabled;
    }
}
