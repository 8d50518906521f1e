/*
 * Runs the speaker-and-microphone step of the quick test. On resume it picks three random tone
 * frequencies, switches audio to in-call mode on the speakerphone at 60% music volume, starts a
 * 10-second countdown bar and a ToneSequencer, and plays the tones one after another. Frequencies
 * passed to recordTap collect in userTaps. Whichever ends first, the countdown or the third tone,
 * stops detection and scores the taps against the tones 75 ms later, writes the speakers and
 * microphone results into the activity's map, and 300 ms after that restores the saved audio
 * settings and plays a pass or fail sound before handing off to the activity. onStop cancels all
 * of this and restores the audio settings.
 */
package com.telnovo.app.tests.quickTest.stepThree;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.telnovo.app.R;
import com.telnovo.app.base.BaseFragment;
import com.telnovo.app.classes.DeviceComponents;
import com.telnovo.app.classes.TestObject;
import com.telnovo.app.dsp.SoundResources;
import com.telnovo.app.dsp.ToneSequencer;
import com.telnovo.app.helpers.AudioHelper;
import com.telnovo.app.helpers.IntervalCountdown;
import com.telnovo.app.helpers.LoggingHelper;
import com.telnovo.app.helpers.LottieUtils;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.main.ApplicationStarter;
import com.telnovo.app.tests.quickTest.activities.QuickTestActivity;

import tone.generator.audio.player.ToneListener;
import tone.generator.audio.player.ToneManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class QuickTestRunFragment extends BaseFragment {

    /**
     * Set by the first back-key release during the test. A second release while it is set clears
     * it and finishes the host activity.
     */
    private boolean backPressed = false;
    public double threshold;
    private boolean passed = false; // Used to check whether user passed speaker&mic test
    private boolean passedRecorded = false;
    /**
     * Created anew by each startTones with this fragment and the sound resources. It stays null
     * until the first run, which is why onStop and the result paths check it before calling
     * stopDetection.
     */
    private ToneSequencer toneSequencer = null;

    private QuickTestActivity activity;
    private AudioManager audioManager;

    private SoundResources soundResources;
    /**
     * Together with the next two fields, holds the mode, speakerphone state and music volume read
     * in startTones before they are changed. The result path and onStop write them back.
     */
    private int savedMode;
    private boolean savedSpeakerphone;
    private int savedVolume;
    private QuickTestRunFragment fragment;
    public boolean testRunning = false;
    /**
     * Frequencies reported through recordTap. It is a synchronized list, so appends can run while
     * evaluateTaps copies it under the same lock. onStop empties it.
     */
    private List<Integer> userTaps = Collections.synchronizedList(new ArrayList<Integer>());
    /**
     * The three tone frequencies of the current run, in play order. evaluateTaps accepts only
     * exactly three entries, and onStop empties the list so the next startTones adds a fresh set.
     */
    protected LinkedList<Integer> tones = new LinkedList<>();

    private IntervalCountdown timer;
    private ProgressBar progressBar;
    /**
     * True between onStop and the next onResume. The tone chain checks it before each next tone,
     * so a stopped fragment starts no further tone.
     */
    private boolean stopped = false;
    private LottieAnimationView animationView;


    /**
     * Main-thread handlers for the delayed scoring and audio-restore steps. onStop removes their
     * pending callbacks, so no result is recorded and no sound is played after stopping.
     */
    private Handler restoreHandler;
    private Handler resultHandler;
    private MediaPlayer mediaPlayer;
    /**
     * Set by whichever ends first, the countdown or the third tone. This makes sure the result is
     * evaluated and reported once. startTones resets it for each run.
     */
    private boolean finished;
    /**
     * Set once startTones has changed the audio mode, volume and speakerphone. onStop restores the
     * saved values only while it is set, and then clears it.
     */
    private boolean audioSettingsChanged = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must carry a testName string, which is sent as the label of the test-start
        // analytics event.
        String testName = getArguments().getString("testName");
        ApplicationStarter.sendEvent(getResources().getString(R.string.ga_sc_test_screen_name), getResources().getString(R.string.ga_ev_cat_user_action), getResources().getString(R.string.ga_ev_test_start), testName);
        View view = inflater.inflate(R.layout.fragment_quick_test_step_three_run, container, false);
        bindViews(view);
        initActivity();
        // Hides the activity's top layout while the run page is shown.
        activity.findViewById(R.id.topLayout).setVisibility(View.GONE);
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        soundResources = new SoundResources(activity.getResources());
        fragment = this;

        return view;
    }

    private void initActivity() {
        activity = (QuickTestActivity) hostActivity;
    }

    private void bindViews(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.testsProgressPb);
        animationView = (LottieAnimationView) view.findViewById(R.id.test_layout_anim);
    }


    private void startTimer() {
        // With a maximum of 10000, each unit of the bar is one millisecond of the 10-second
        // countdown.
        progressBar.setMax(10000);
        startCountdown(null, 10000);
    }
    private void startCountdown(final TextView timerTv, final long intervalTimeMs) {
        timer = new IntervalCountdown(intervalTimeMs, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Progress is elapsed time. With 7,500 ms left the bar animates to 2,500 over one
                // 50 ms tick.
                ObjectAnimator anim = ObjectAnimator.ofInt(progressBar, "progress", 10000 - (int)millisUntilFinished);
                anim.setDuration(50);
                anim.setInterpolator(new DecelerateInterpolator());
                anim.start();
            }

            @Override
            public void onFinish() {
                // Fills the bar completely, because the last tick can leave it short of the
                // maximum.
                progressBar.setProgress(10000);
                if(!finished){
                    finished = true;

                    AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestInProgress(false);
                    if (toneSequencer != null) {
                        toneSequencer.stopDetection();
                    }
                    // Scoring runs 75 ms after detection is stopped, and the audio restore and
                    // result sound follow 300 ms later. Both delays are posted on the main looper,
                    // so onStop can cancel them.
                    resultHandler = new Handler(Looper.getMainLooper());
                    resultHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Speakers and microphone always get the same value, one result for
                            // the whole step, stored as the int from TestObject.convertBoolToInt.
                            final boolean passedResult = evaluateTaps(userTaps);
                            if (passedResult) {
                                passed = true;
                                passedRecorded = true;
                                activity.getTestResultsMap().put(DeviceComponents.getInstance().speakers, TestObject.convertBoolToInt(true));
                                activity.getTestResultsMap().put(DeviceComponents.getInstance().microphone, TestObject.convertBoolToInt(true));
                            }else{
                                passed = false;
                                passedRecorded = false;
                                activity.getTestResultsMap().put(DeviceComponents.getInstance().speakers, TestObject.convertBoolToInt(false));
                                activity.getTestResultsMap().put(DeviceComponents.getInstance().microphone, TestObject.convertBoolToInt(false));
                            }

                            restoreHandler = new Handler(Looper.getMainLooper());
                            restoreHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Puts back the mode, speakerphone and volume saved in
                                    // startTones before finishWithSound changes the mode again for
                                    // the result sound.
                                    AudioHelper.setAudioMode(audioManager, savedMode);
                                    AudioHelper.setSpeakerphoneOn(audioManager, savedSpeakerphone);
                                    AudioHelper.setStreamVolume(audioManager, AudioManager.STREAM_MUSIC, savedVolume, 0);
                                    finishWithSound(passedResult);

                                }
                            },300);
                        }
                    }, 75);
                }
            }
        };
        timer.start();
    }

    /**
     * Does nothing when no timer exists. Nulling the field makes the second call, from onStop and
     * then onDestroy, a no-op.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Set first, so any tone listener that fires after this point starts no further tone.
        stopped = true;
        ToneManager.getInstance().stop();
        if(toneSequencer != null){
            toneSequencer.stopDetection();
        }
        userTaps.clear();
        tones.clear();
        cancelTimer();

        if(resultHandler != null){
            resultHandler.removeCallbacksAndMessages(null);
        }

        if(restoreHandler != null) {
            restoreHandler.removeCallbacksAndMessages(null);
        }

        if (audioSettingsChanged) {
            audioSettingsChanged = false;
            AudioHelper.setAudioMode(audioManager, savedMode);
            AudioHelper.setSpeakerphoneOn(audioManager, savedSpeakerphone);
            AudioHelper.setStreamVolume(audioManager, AudioManager.STREAM_MUSIC, savedVolume, 0);
        }

        // Pauses only a running animation. resumeAnimation restarts it on the next run.
        if (animationView != null && animationView.isAnimating()) {
            animationView.pauseAnimation();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Plays a pass or fail sound over the in-call speakerphone and then calls vibrateAndFinish.
     * During an active phone call it skips the sound and vibrates at once. Nothing happens when
     * there is no host activity.
     */
    private void finishWithSound(boolean type) {
        LoggingHelper.d("devlog", "playSoundAndFinishTest");

        if (hostActivity != null) {

            TelephonyManager telephonyManager = (TelephonyManager) hostActivity.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null && telephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) { // If PhoneCall is in progress
                vibrateAndFinish();
            } else {
                // These locals shadow the fields. They hold the mode and speakerphone state the
                // caller has just restored, so the same values are put back after the sound ends
                // or fails to load.
                int savedMode = audioManager.getMode();
                boolean speakerphoneOn = audioManager.isSpeakerphoneOn();
                audioManager = (AudioManager) hostActivity.getSystemService(Context.AUDIO_SERVICE);
                AudioHelper.setAudioMode(audioManager, AudioManager.MODE_IN_CALL);
                AudioHelper.setSpeakerphoneOn(audioManager, true);
                if (mediaPlayer != null) { // Release any resources from previous MediaPlayer
                    mediaPlayer.reset();
                    mediaPlayer.release();
                }
                int resId = 0;
                // A true result picks the camera_sound raw resource and false picks fail_sound.
                // getIdentifier looks each one up by name in the app's package.
                if (type) {
                    resId = getResources().getIdentifier("camera_sound", "raw", hostActivity.getPackageName());

                } else {
                    resId = getResources().getIdentifier("fail_sound", "raw", hostActivity.getPackageName());
                }
                if (resId > -1) {

                    mediaPlayer = MediaPlayer.create(hostActivity, resId);
                    // if media player is null restore the modes that were changed.
                    if (mediaPlayer == null) {
                        if (audioManager != null) {
                            AudioHelper.setAudioMode(audioManager, savedMode);
                            AudioHelper.setSpeakerphoneOn(audioManager, speakerphoneOn);
                            vibrateAndFinish();
                        }
                    } else {
                        mediaPlayer.setLooping(false);

                        // On completion the player is released and cleared, and the audio state
                        // saved above is restored. Only then does the activity move on.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                if (mediaPlayer != null) {
                                    mediaPlayer.reset();
                                    mediaPlayer.release();
                                    mediaPlayer = null;
                                }
                                AudioHelper.setAudioMode(audioManager, savedMode);
                                AudioHelper.setSpeakerphoneOn(audioManager, speakerphoneOn);
                                vibrateAndFinish();
                            }
                        });
                        mediaPlayer.start();
                    }
                } else {
                    AudioHelper.setAudioMode(audioManager, savedMode);
                    AudioHelper.setSpeakerphoneOn(audioManager, speakerphoneOn);
                }
            }
        }
    }

    private void vibrateAndFinish() {
        // Vibrates for 100 ms before the activity shows the finish page.
        Vibrator v = activity.getVibrator();
        v.vibrate(100);
        activity.showDefaultFailure();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Cleared before the run starts so the timer and tone chain can proceed. Each resume with
        // a view starts a full new run, so returning after onStop replays the whole test.
        stopped = false;
        if(getView() != null){
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // During the test the back button only leaves on a second press
                    if(event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK){
                        if(!backPressed){
                            Toast.makeText(hostActivity, getResources().getString(R.string.prevent_touch_test_back), Toast.LENGTH_SHORT).show();
                            backPressed = true;
                        } else{
                            backPressed = false;
                            hostActivity.finish();
                        }
                        // Only back-key releases are consumed. Every other key event goes on to
                        // default handling.
                        return true;
                    } else{
                        return false;
                    }
                }
            });

            startTones();
        }
    }

    /**
     * Starts the soundLoad animation through LottieUtils when nothing is playing. If an animation
     * is already running and getAnimation() is non-null, playAnimation is called on the view
     * again.
     */
    private void resumeAnimation() {
        if(animationView != null) {
            if (!animationView.isAnimating()) {
                LottieUtils.playAnimation(animationView, "soundLoad");
            } else if (animationView.getAnimation() != null) {
                animationView.playAnimation();
            }
        }
    }

    private void startTones() {
        finished = false;
        toneSequencer = new ToneSequencer(fragment, soundResources);
        toneSequencer.start();
        final float amplitude = 3.3f;
        Random r = new Random();

        int minNum1 = 350;
        int maxNum1 = 650;
        // nextInt(300) gives 0 to 299, so the first tone is 350 to 649. The next two fall in 700
        // to 999 and 1050 to 1199, which keeps the three bands further apart than the ±10 matching
        // window.
        int finalNum = r.nextInt(maxNum1 - minNum1) + minNum1;
        tones.add(finalNum);

        int minNum2 = 700;
        int maxNum2 = 1000;
        finalNum = r.nextInt(maxNum2 - minNum2) + minNum2;
        tones.add(finalNum);

        int minNum3 = 1050;
        int maxNum3 = 1200;
        finalNum = r.nextInt(maxNum3 - minNum3) + minNum3;
        tones.add(finalNum);

        LoggingHelper.d("devlog", "stack numbers: " + tones);

        savedMode = audioManager.getMode();
        savedSpeakerphone = audioManager.isSpeakerphoneOn();
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        audioSettingsChanged = true;
        AudioHelper.setAudioMode(audioManager, AudioManager.MODE_IN_CALL);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The music volume is set to 60% of the stream maximum, truncated. With a maximum of 15
        // this is (int) 9.0 = 9.
        int fraction = (int) (0.6f * (float) maxVolume);
        AudioHelper.setStreamVolume(audioManager, AudioManager.STREAM_MUSIC, fraction, 0);
        AudioHelper.setSpeakerphoneOn(audioManager, true);
        // If onStop ran in the meantime, the audio is still changed, but no timer, animation or
        // tone starts.
        if (!stopped) {
            startTimer();
            resumeAnimation();
            // The tones play as a chain, and each finish listener starts the next tone only while
            // the fragment is not stopped. The first tone plays at amplitude 3.3 and the other two
            // at 0.3. The test is marked in progress once the first tone ends.
            ToneManager.getInstance().playTone(tones.get(0), AudioManager.STREAM_MUSIC, amplitude, new ToneListener() {
                @Override
                public void onToneFinished() {
                    if (!stopped) {
                        AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestInProgress(true);
                        ToneManager.getInstance().playTone(tones.get(1), AudioManager.STREAM_MUSIC, 0.3f, new ToneListener() {
                            @Override
                            public void onToneFinished() {
                                if (!stopped) {
                                    ToneManager.getInstance().playTone(tones.get(2), AudioManager.STREAM_MUSIC, 0.3f, new ToneListener() {

                                        @Override
                                        public void onToneFinished() {
                                            // The same once-only result path as the countdown's
                                            // onFinish. If the countdown has already reported, the
                                            // end of the third tone does nothing.
                                            if(!finished) {
                                                finished = true;

                                                AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestInProgress(false);
                                                if (toneSequencer != null) {
                                                    toneSequencer.stopDetection();
                                                }
                                                resultHandler = new Handler(Looper.getMainLooper());
                                                resultHandler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        final boolean passedResult = evaluateTaps(userTaps);
                                                        if (passedResult) {
                                                            passed = true;
                                                            passedRecorded = true;
                                                            activity.getTestResultsMap().put(DeviceComponents.getInstance().speakers, TestObject.convertBoolToInt(true));
                                                            activity.getTestResultsMap().put(DeviceComponents.getInstance().microphone, TestObject.convertBoolToInt(true));
                                                        }else{
                                                            passed = false;
                                                            passedRecorded = false;
                                                            activity.getTestResultsMap().put(DeviceComponents.getInstance().speakers, TestObject.convertBoolToInt(false));
                                                            activity.getTestResultsMap().put(DeviceComponents.getInstance().microphone, TestObject.convertBoolToInt(false));
                                                        }

                                                        restoreHandler = new Handler(Looper.getMainLooper());
                                                        restoreHandler.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                AudioHelper.setAudioMode(audioManager, savedMode);
                                                                AudioHelper.setSpeakerphoneOn(audioManager, savedSpeakerphone);
                                                                AudioHelper.setStreamVolume(audioManager, AudioManager.STREAM_MUSIC, savedVolume, 0);
                                                                finishWithSound(passedResult);

                                                            }
                                                        },300);
                                                    }
                                                }, 75);
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            });
        }
    }


    /**
     * Passes only when, for each of the three tones, more than 5% of all recorded taps lie within
     * 10 of that tone. With 40 taps, 3 near each tone give 7.5% and pass, while 2 near any one
     * tone give exactly 5% and fail. With no taps each ratio is 0/0, which is NaN and not above 5,
     * so the result is false.
     */
    private boolean evaluateTaps(List<Integer> taps) {

        if(tones == null || tones.size() != 3){
            return false;
        }

        // Copies under the list's own lock, so taps appended during scoring cannot disturb the
        // iteration.
        final List<Integer> tapsSnapshot = new ArrayList<>();
        synchronized (taps){
            for (Integer d: taps) {
                tapsSnapshot.add(d);
            }
        }

        int toneNumber1 = tones.get(0);
        int hits1 = countMatches(tapsSnapshot, toneNumber1);
        double ratio1 = (((double) hits1) / tapsSnapshot.size()) * 100;

        int toneNumber2 = tones.get(1);
        int hits2 = countMatches(tapsSnapshot, toneNumber2);
        double ratio2 = (((double) hits2) / tapsSnapshot.size()) * 100;

        int toneNumber3 = tones.get(2);
        int hits3 = countMatches(tapsSnapshot, toneNumber3);
        double ratio3 = (((double) hits3) / tapsSnapshot.size()) * 100;

        boolean pass1 = false;
        boolean pass2 = false;
        boolean pass3 = false;

        if (ratio1 > 5) {
            pass1 = true;
        }
        if (ratio2 > 5) {
            pass2 = true;
        }
        if (ratio3 > 5) {
            pass3 = true;
        }


        return pass1 && pass2 && pass3;

    }

    /**
     * Counts the taps within ±10 of the tone, inclusive. For tone 500 it adds the occurrences of
     * every value from 490 to 510, each value once: i = 0 counts the tone itself, and each other i
     * counts tone - i and tone + i.
     */
    private int countMatches(List<Integer> taps, int tone) {
        int matches = 0;
        for (int i = 0; i <= 10; i ++) {
            if (i == 0)
                matches += Collections.frequency(taps, tone);
            else {
                matches += Collections.frequency(taps, tone - i);
                matches += Collections.frequency(taps, tone + i);
            }
        }
        return matches;
    }

    /**
     * Appends a frequency to the taps scored at the end of the run. Duplicates are kept, and each
     * counts separately.
     */
    public void recordTap(int frequency) {
        userTaps.add(frequency);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Repeats the tone and countdown stops from onStop. cancelTimer does nothing if onStop has
        // already cleared the timer.
        ToneManager.getInstance().stop();
        cancelTimer();
    }
}
