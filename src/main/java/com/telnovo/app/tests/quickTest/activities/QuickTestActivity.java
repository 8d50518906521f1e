/*
 * Runs one part of a three-part quick test, picked by the "testName" extra, by swapping screens
 * into R.id.fragment_container: intro, running, digit input, then a summary or finish screen.
 * startTest builds a runner (VibrationTest, SensorTest or QuickTestStepTwo) that reports back
 * through testListener, and onTestResult stores an AudioState on the current test held by
 * AppRegistry. The back button leads to finishWithResults, which uploads the stored name-to-result
 * map and returns it as the activity result. Audio mode and speakerphone are saved in onCreate and
 * put back in onStop. The event bus is registered from onStart to onStop so call events can reach
 * a running SensorTest.
 */
package com.telnovo.app.tests.quickTest.activities;

import android.content.Context;
import android.content.Intent;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.telnovo.app.R;
import com.telnovo.app.api.ApiCallback;
import com.telnovo.app.base.BaseActivity;
import com.telnovo.app.classes.DeviceComponents;
import com.telnovo.app.classes.DeviceInfo;
import com.telnovo.app.events.SessionEvent;
import com.telnovo.app.events.TextEvent;
import com.telnovo.app.helpers.AudioHelper;
import com.telnovo.app.helpers.CrashReporter;
import com.telnovo.app.helpers.DialogUtils;
import com.telnovo.app.helpers.LocaleUtils;
import com.telnovo.app.helpers.LoggingHelper;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.main.ApplicationStarter;
import com.telnovo.app.main.MainScreenActivity;
import com.telnovo.app.receivers.SignalStrengthListener;
import com.telnovo.app.serverClasses.FailResponse;
import com.telnovo.app.telemetry.AudioState;
import com.telnovo.app.telemetry.BaseTestResult;
import com.telnovo.app.tests.quickTest.QuickTestFinishFragment;
import com.telnovo.app.tests.quickTest.QuickTestInputFragment;
import com.telnovo.app.tests.quickTest.QuickTestVibrationFragment;
import com.telnovo.app.tests.quickTest.checks.FaceTouchTestFragment;
import com.telnovo.app.tests.quickTest.checks.StepOneFragment;
import com.telnovo.app.tests.quickTest.checks.VibrationTest;
import com.telnovo.app.tests.quickTest.sensors.HeadphonesFragment;
import com.telnovo.app.tests.quickTest.sensors.SensorRunFragment;
import com.telnovo.app.tests.quickTest.sensors.SensorTest;
import com.telnovo.app.tests.quickTest.stepThree.QuickTestRunFragment;
import com.telnovo.app.tests.quickTest.stepThree.QuickTestStepThreeFragment;
import com.telnovo.app.tests.quickTest.stepThree.QuickTestStepTwo;
import com.telnovo.app.tests.speaker.BaseTest;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;

/**
 * Runs the three parts of the quick test.
 */
public class QuickTestActivity extends BaseActivity {

    /**
     * testName picks the part and is compared against the DeviceComponents part names throughout.
     * onResume, onBackPressed and onDestroy all call equals on it, so it must be non-null by then.
     * testCategory is only handed to MainScreenActivity.pendingCategory on back.
     */
    private String testName, testCategory;
    private List<String> testNames;

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    private ImageView backCancelButton;
    /**
     * Set in onBackPressed before finishWithResults. Once true, showTestFragment,
     * showSummaryFragment, showResultFragment and showFailure stop replacing fragments. Its value
     * at startTest time is also passed into the runner's constructor.
     */
    private boolean exiting;
    /**
     * Read only in showFailure's exiting branch, where it decides whether the skip and cancel
     * analytics events are sent.
     */
    private boolean canSkip;
    /**
     * replacePending, transactionPending and resultsPending gate the commit in
     * showCurrentTestFragment; finishWithResults resets the last two to false.
     */
    private boolean replacePending = false;
    private boolean readyToStart = false;
    /**
     * Written by the TextToSpeech init listener and false until it succeeds. It decides whether
     * SensorTest speaks digits, which source isSpeaking checks, and the tts value recorded in a
     * fallback AudioState.
     */
    private boolean ttsReady = false;
    /**
     * True while a test screen is up. showFailure and the runner's onStateChanged(false) clear it,
     * and showResultFragment opens the input screen only while it is true.
     */
    private boolean fragmentShowing = false;
    private boolean transactionPending;
    private boolean resultsPending;
    /**
     * Set in onStop and consumed by onResume, so coming back from the background keeps the current
     * screen instead of rebuilding the intro fragment. OnStopEvent also acts only while it is
     * true.
     */
    private boolean stoppedInBackground = false;
    private boolean needsRestart;

    /**
     * Public so other code can attach a listener; onDestroy removes updates only when both fields
     * are set.
     */
    public LocationManager locationManager;
    public LocationListener locationListener;

    private AudioManager audioManager;
    /**
     * Captured once in initAudioManager and restored in onStop, which undoes the MODE_IN_CALL and
     * speakerphone settings that playPassSound applies.
     */
    private int savedAudioMode;
    private boolean savedSpeakerphoneOn;

    private Vibrator vibrator;

    /**
     * Player for the pass sound. It is released on completion, before the next playPassSound
     * creates a new one, and in onTestResult.
     */
    private MediaPlayer mediaPlayer;

    /**
     * One runner per part; startTest creates the one matching testName and also stores it in
     * currentTest.
     */
    private SensorTest secondTestRunner;
    private VibrationTest firstTestRunner;
    private QuickTestStepTwo thirdTestRunner;

    /**
     * Intro fragment per part. A null field means showCurrentTestFragment should create and show
     * it; a non-null part-two field makes that method return early.
     */
    private StepOneFragment firstFragment;
    private HeadphonesFragment secondFragment;
    private QuickTestStepThreeFragment thirdFragment;

    /**
     * Running-screen fragments; showTestFragment reuses an existing instance and nulls the other
     * two.
     */
    private FaceTouchTestFragment firstResultFragment;
    private SensorRunFragment secondResultFragment;
    private QuickTestRunFragment thirdResultFragment;

    private QuickTestInputFragment resultFragment;

    private TextToSpeech textToSpeech;

    /**
     * Public handle to the active runner. onBackPressed cancels its two timers, and the event-bus
     * handlers forward call events to it when it is a SensorTest.
     */
    public BaseTest currentTest;

    private TelephonyManager callStateTelephonyManager;

    /**
     * Label stored in each AudioState. It is set in showCurrentTestFragment and, for part two,
     * overwritten in onTestResult according to telephony support.
     */
    private String testResultName;

    private Step step = Step.STEP_ONE;

    public enum Step {
        STEP_ONE, STEP_TWO, STEP_THREE
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate because Android requires window features to be requested
        // before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        // Must come first: every later step that branches on testName depends on these extras.
        readIntentExtras();
        fragmentManager = getSupportFragmentManager();
        ApplicationStarter.instance.sendScreenView(getResources().getString(R.string.ga_sc_quick_test));
        initTestSession();

        initVibrator();

        initTextToSpeech();

        // Runs during creation, before any test changes the audio routing, so onStop restores the
        // device's own settings.
        initAudioManager();
        setupExtras2();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_quick_test);
    }

    /**
     * Leaves testName and testCategory null when the intent or its extras bundle is missing; keys
     * are "testName" and "testCat".
     */
    private void readIntentExtras() {
        Intent i = getIntent();

        if (i != null) {
            Bundle b = i.getExtras();
            if (b != null) {
                testName = b.getString("testName");
                testCategory = b.getString("testCat");
            }
        }
    }

    private void initTestSession() {
        appManager = AppRegistry.getInstance().getContextManager();
    }

    @Override
    protected void initListeners() {
        // Only looks up the button; initToolbar attaches its click handler and so depends on this
        // lookup having run first.
        backCancelButton = (ImageView) findViewById(R.id.back_cancel_button);
    }

    private void initVibrator() {
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    }


    @Override
    protected void initData() {
    }

    @Override
    protected void initToolbar() {
        // The on-screen back/cancel button takes the same exit path as the system back key.
        backCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    private void initTextToSpeech() {
        // Uses the application context and names a specific engine package. Initialisation is
        // asynchronous, so ttsReady stays false until the listener below reports.
        textToSpeech = new TextToSpeech(ApplicationStarter.instance, createTtsInitListener(), "com.google.android.tts");
        // 1.0 is the normal rate, so 0.6 speaks at 60% speed.
        textToSpeech.setSpeechRate(0.6f);
    }

    private TextToSpeech.OnInitListener createTtsInitListener() {
        return new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(final int status) {

                // A non-SUCCESS status leaves ttsReady unchanged, which is false unless set
                // earlier.
                if (status == TextToSpeech.SUCCESS) {
                    try {
                        // setLanguage returns LANG_MISSING_DATA or LANG_NOT_SUPPORTED when the
                        // locale can't be used; any other result counts as usable here.
                        int isSetLanguageOnDeviceSucceded = textToSpeech.setLanguage(Locale.getDefault());
                        boolean isLanguageOnDeviceAction =
                                isSetLanguageOnDeviceSucceded == TextToSpeech.LANG_MISSING_DATA
                                        || isSetLanguageOnDeviceSucceded == TextToSpeech.LANG_NOT_SUPPORTED;

                        if (isLanguageOnDeviceAction) {
                            // Falls back to US English. For example, a device locale whose data is
                            // missing returns LANG_MISSING_DATA, the US call then succeeds, and
                            // ttsReady becomes true unless the locale is Hebrew or Arabic.
                            isSetLanguageOnDeviceSucceded = textToSpeech.setLanguage(Locale.US);

                            isLanguageOnDeviceAction =
                                    isSetLanguageOnDeviceSucceded == TextToSpeech.LANG_MISSING_DATA
                                            || isSetLanguageOnDeviceSucceded == TextToSpeech.LANG_NOT_SUPPORTED;

                            if (isLanguageOnDeviceAction) {
                                ttsReady = false;
                            } else {
                                // Even when the US fallback works, speech stays off for Hebrew or
                                // Arabic locales.
                                if (LocaleUtils.isHebrew() || LocaleUtils.isArabic()) {
                                    ttsReady = false;
                                } else {
                                    ttsReady = true;
                                }
                            }
                        } else {
                            ttsReady = true;
                        }
                    } catch (Exception e) {
                        // Any exception while choosing a language is reported and speech is turned
                        // off, so the test runs without TTS.
                        CrashReporter.logException(e);
                        ttsReady = false;
                    }
                }
            }
        };
    }

    private void setupExtras2() {

    }

    private void applyWindowFlags() {
        // Applies only on API 23 and above. Part one goes fullscreen, part two gets a solid status
        // bar colour, and part three keeps the default window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (testName.equals(DeviceComponents.getInstance().quickTestPartOne)) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else if (testName.equals(DeviceComponents.getInstance().quickTestPartTwo)) {
                Window window = getWindow();
                // setStatusBarColor only takes effect when the status bar is not translucent and
                // the window draws system bar backgrounds, hence both flag changes first.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.splash_0));
            }
        }
    }

    private void initAudioManager() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        savedAudioMode = audioManager.getMode();
        savedSpeakerphoneOn = audioManager.isSpeakerphoneOn();
    }


    @Override
    public void onBackPressed() {
        // Tells the main screen which category to return to once this activity finishes.
        MainScreenActivity.pendingCategory = testCategory;
        // Both timers are cancelled and nulled before finishing so neither fires into a closed
        // activity.
        if (currentTest != null && currentTest.getHardwareResult() != null) {
            currentTest.getHardwareResult().cancel();
            currentTest.setHardwareResult(null);
            LoggingHelper.d("onBackPressed", "onFinishCountDownTimer is canceled");
        }

        if (currentTest != null && currentTest.getMotionResult() != null) {
            currentTest.getMotionResult().cancel();
            currentTest.setMotionResult(null);
            LoggingHelper.d("onBackPressed", "secondCountDownTimer is canceled");
        }
        ApplicationStarter.instance.sendEvent(getResources().getString(R.string.ga_sc_test_screen_name), getResources().getString(R.string.ga_ev_cat_user_action), getResources().getString(R.string.ga_ev_test_back), testName);
        // Must be set before finishWithResults so runner callbacks that arrive late do not replace
        // fragments.
        exiting = true;
        // Nothing here calls super.onBackPressed; the activity closes through finish() inside
        // finishWithResults.
        finishWithResults();

        // Part two's SensorTest registers sensor listeners, which are unregistered here as well as
        // in onDestroy.
        if (testName.equals(DeviceComponents.getInstance().quickTestPartTwo)) {
            if (secondTestRunner != null) {
                secondTestRunner.unregisterSensorListeners();
            }
        }
    }

    /**
     * A null map yields an intent with no extras. Otherwise the map travels as a Serializable
     * under "all_tests_results_key", so the caller must read that key.
     */
    private Intent buildResultIntent(final HashMap<String, Integer> results) {
        Intent data = new Intent();
        if (results != null) {
            Bundle b = new Bundle();
            b.putSerializable("all_tests_results_key", results);
            data.putExtras(b);
        }
        return data;
    }

    @Override
    public void onResume() {
        try {

            super.onResume();

            // Coming back from onStop only clears the flag and keeps the screen the user left.
            // Only a resume that did not follow a stop applies window flags and shows the intro
            // fragment.
            if (stoppedInBackground) {
                stoppedInBackground = false;
            } else {
                needsRestart = false;

                applyWindowFlags();
                showCurrentTestFragment();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LoggingHelper.d("alexdoe", "kim crash");
            super.onResume();
            if (AppRegistry.getInstance().getTestsObjectManager() == null || AppRegistry.getInstance().getTestsObjectManager().getCurrentTest() == null) {
                redirectToSplash();
                LoggingHelper.d("alexdoe", Log.getStackTraceString(e));
            }
        }
    }

    @Override
    protected void initNetworkState() {
        // The session id is the class's simple name, "QuickTestActivity".
        AppRegistry.getInstance().setSessionId(QuickTestActivity.class.getSimpleName());
    }

    @Override
    protected void onStop() {
        // Flagged before super.onStop so the next onResume knows the activity was backgrounded.
        stoppedInBackground = true;
        super.onStop();
        // Unregistered here and registered again in onStart, so bus events are delivered only
        // between onStart and onStop.
        eventBus.unregister(this);
        // Puts back the audio mode and speakerphone saved in initAudioManager.
        AudioHelper.setAudioMode(audioManager, savedAudioMode);
        AudioHelper.setSpeakerphoneOn(audioManager, savedSpeakerphoneOn);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with the unregister in onStop; registering in onCreate instead would leave the
        // subscriber attached across stops.
        eventBus.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // stop then shutdown releases the speech engine bound in initTextToSpeech.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }

        if (testName.equals(DeviceComponents.getInstance().quickTestPartTwo)) {
            if (secondTestRunner != null) {
                secondTestRunner.unregisterSensorListeners();
            }
        }

        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Builds and shows the intro fragment for the current part when its field is null, and nulls
     * other parts' fields so going back to them rebuilds them. Example: testName is part two and
     * secondFragment is null, so a HeadphonesFragment is created, topLayout is made visible, the
     * part one and part three fields are cleared, and the new fragment replaces the container.
     */
    private void showCurrentTestFragment() {
        boolean isNeedToShow = false;
        final String[] quickTestParts;
        Bundle args = new Bundle();
        args.putString("testName", testName);
        if (testName.equals(DeviceComponents.getInstance().quickTestPartOne) && firstFragment == null) {
            firstFragment = new StepOneFragment();
            fragmentShowing = true;
            fadeInBackButton();
            firstFragment.setArguments(args);
            isNeedToShow = true;
            thirdFragment = null;
            thirdResultFragment = null;
        } else if (testName.equals(DeviceComponents.getInstance().quickTestPartTwo) && secondFragment == null) {
            secondFragment = new HeadphonesFragment();
            fragmentShowing = true;
            fadeInBackButton();

            // The top layout is shown for parts two and three; part one leaves it as laid out.
            final View topFrameLayout = findViewById(R.id.topLayout);
            topFrameLayout.setVisibility(View.VISIBLE);

            secondFragment.setArguments(args);
            isNeedToShow = true;

            firstFragment = null;
            firstResultFragment = null;

            thirdFragment = null;
            thirdResultFragment = null;
        } else if (testName.equals(DeviceComponents.getInstance().quickTestPartThree) && thirdFragment == null) {
            thirdFragment = new QuickTestStepThreeFragment();
            fragmentShowing = true;
            fadeInBackButton();

            findViewById(R.id.topLayout).setVisibility(View.VISIBLE);

            thirdFragment.setArguments(args);
            isNeedToShow = true;

            firstFragment = null;
            firstResultFragment = null;
        } else if (testName.equals(DeviceComponents.getInstance().quickTestPartTwo) && secondFragment != null) {
            return;
        }

        if (isNeedToShow) {
            quickTestParts = DeviceComponents.getInstance().quickTestParts;
            // Sets testResultName to the earpiece name whenever the configured parts list includes
            // part two, whichever part is running; onTestResult may replace it later.
            for (String quickTestPart : quickTestParts) {
                if (quickTestPart.equals(DeviceComponents.getInstance().quickTestPartTwo)) {
                    testResultName = DeviceComponents.getInstance().earpiece;
                }
            }
            // A commit happens only when no transaction or results are pending.
            if (!transactionPending && !resultsPending) {
                fragmentTransaction = fragmentManager.beginTransaction();
                if (!resultsPending && !transactionPending && !replacePending) {
                    fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
                    if (testName.equals(DeviceComponents.getInstance().quickTestPartOne)) {
                        fragmentTransaction.replace(R.id.fragment_container, firstFragment);
                    } else if (testName.equals(DeviceComponents.getInstance().quickTestPartTwo)) {
                        fragmentTransaction.replace(R.id.fragment_container, secondFragment);
                    } else if (testName.equals(DeviceComponents.getInstance().quickTestPartThree)) {
                        fragmentTransaction.replace(R.id.fragment_container, thirdFragment);
                    }
                    replacePending = false;
                }
                // Checked before committing because a transaction cannot be committed on a
                // destroyed activity.
                if (isDestroyed()) {
                    return;
                }
                // Allows state loss so a call after onSaveInstanceState does not throw.
                fragmentTransaction.commitAllowingStateLoss();
            }

            fadeInBackButton();
        }
    }


    /**
     * Creates the runner for the current part with the shared vibrator, testListener and the
     * current exiting value, then raises the volume after 500 ms. Parts one and three post through
     * new Handler(), which uses the calling thread's looper, so startTest must run on a looper
     * thread such as the main one.
     */
    public void startTest() {
        ApplicationStarter.instance.sendEvent(getResources().getString(R.string.ga_sc_test_screen_name), getResources().getString(R.string.ga_ev_cat_user_action), getResources().getString(R.string.ga_ev_test_start), testName);

        if (testName.equals(DeviceComponents.getInstance().quickTestPartTwo)) {
            secondTestRunner = new SensorTest(this, DeviceComponents.getInstance().quickTestPartTwo, "all_tests", exiting, vibrator, testListener);
            // Only the SensorTest runner gets the speech engine and the ttsReady flag; the other
            // two runners are built without them.
            secondTestRunner.setTts(textToSpeech);
            secondTestRunner.setTtsEnabled(ttsReady);
            currentTest = secondTestRunner;
            final Handler uiHandler = new Handler(Looper.getMainLooper());
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    secondTestRunner.setMaxVolume();
                }
            }, 500);
        } else if (testName.equals(DeviceComponents.getInstance().quickTestPartOne)) {

            firstTestRunner = new VibrationTest(this, DeviceComponents.getInstance().quickTestPartOne, "all_tests", exiting, vibrator, testListener);
            currentTest = firstTestRunner;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    firstTestRunner.setMaxVolume();
                }
            }, 500);
        } else if (testName.equals(DeviceComponents.getInstance().quickTestPartThree)) {
            thirdTestRunner = new QuickTestStepTwo(this, DeviceComponents.getInstance().quickTestPartThree, "all_tests", exiting, vibrator, testListener);
            currentTest = thirdTestRunner;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    thirdTestRunner.setMaxVolume();
                }
            }, 500);
        }
    }


    public void onTestResult(int digitsPlayed, int digitsResponse, BaseTestResult quickTestResult) {

        // For part two the result is labelled earpiece on devices with telephony and speakers
        // otherwise.
        if (testName.equals(DeviceComponents.getInstance().quickTestPartTwo)) {
            boolean hasTelephonyFeature = DeviceInfo.getInstance().hasTelephonyFeature();
            if (hasTelephonyFeature) {
                testResultName = DeviceComponents.getInstance().earpiece;
            }else {
                testResultName = DeviceComponents.getInstance().speakers;
            }
        }

        // An AudioState from the runner supplies its own timer, audio mode, speakerphone, volume,
        // TTS and connection values. Any other result falls back to a timer of 0 and the current
        // ttsReady, wired-headset and A2DP state.
        if (quickTestResult != null && (quickTestResult instanceof AudioState)) {
            final AudioState audioQuickTestResult = (AudioState) quickTestResult;

            // The part passes only when every digit matched. For example, 4 played and 4 answered
            // stores true, while 4 played and 3 answered stores false.
            if (digitsPlayed == digitsResponse) {
                // Requires the tests manager and its current test to be non-null, since both are
                // dereferenced without checks.
                AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new AudioState(testResultName, Boolean.valueOf(true), audioQuickTestResult
                        .getTimerMillisUntilFinished(), audioQuickTestResult.getAudioMode(), audioQuickTestResult.isSpeakerphoneOn(), audioQuickTestResult.getVolume(), audioQuickTestResult.isTts(),
                        audioQuickTestResult.isHeadphonesConnected(), audioQuickTestResult.isBluetoothConnected(), digitsPlayed, digitsResponse));
            } else {
                AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new AudioState(testResultName, Boolean.valueOf(false), audioQuickTestResult
                        .getTimerMillisUntilFinished(), audioQuickTestResult.getAudioMode(), audioQuickTestResult.isSpeakerphoneOn(), audioQuickTestResult.getVolume(), audioQuickTestResult.isTts(),
                        audioQuickTestResult.isHeadphonesConnected(), audioQuickTestResult.isBluetoothConnected(), digitsPlayed, digitsResponse));

            }
        } else {
            if (digitsPlayed == digitsResponse) {
                AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new AudioState(testResultName, Boolean.valueOf(true), 0L, ttsReady, audioManager.isWiredHeadsetOn(),
                        audioManager.isBluetoothA2dpOn(), digitsPlayed, digitsResponse));
            } else {
                AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new AudioState(testResultName, Boolean.valueOf(false), 0L, ttsReady, audioManager.isWiredHeadsetOn(),
                        audioManager.isBluetoothA2dpOn(), digitsPlayed, digitsResponse));
            }
        }

        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // Part two moves to the summary screen, and part three vibrates for 100 ms and shows the
        // finish screen with reason 0. For part one the screen is left as it is.
        if (testName.equals(DeviceComponents.getInstance().quickTestPartTwo)) {
            showSummaryFragment(DeviceComponents.getInstance().quickTestPartTwo);
        } else  if (testName.equals(DeviceComponents.getInstance().quickTestPartThree)) {
            vibrator.vibrate(100L);
            showDefaultFailure();
        }
    }

    /**
     * With TTS ready this reports the engine's state. Otherwise it checks SensorTest's first digit
     * player, and returns false when there is no runner or player.
     */
    private boolean isSpeaking() {
        if (ttsReady) {
            return textToSpeech.isSpeaking();
        } else {
            return secondTestRunner != null && secondTestRunner.getFirstDigitPlayer() != null && secondTestRunner.getFirstDigitPlayer().isPlaying();
        }
    }


    public void restartTest(final String test) {
        // A restart is ignored while a test is in progress or digits are still being spoken.
        if (!AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().isTestInProgress() && !isSpeaking()) {
            if (test.equals(DeviceComponents.getInstance().quickTestPartTwo)) {
                // Clearing the field lets showCurrentTestFragment rebuild the headphones screen
                // instead of taking its early return. secondTestRunner must exist, since it is
                // dereferenced without a check.
                secondFragment = null;
                showCurrentTestFragment();
                secondTestRunner.unregisterSensorListeners();
                secondTestRunner.clearBaselines();
            }
        }
    }



    /**
     * Shows the running screen for the current part, reusing an existing fragment and nulling the
     * other parts' running fragments. Nothing happens once exiting is true.
     */
    private void showTestFragment() {

        if (!exiting) {

            fragmentShowing = true;
            fadeInBackButton();
            Bundle args = new Bundle();
            args.putString("testName", testName);
            if (testName.equals(DeviceComponents.getInstance().quickTestPartOne)) {
                if (firstResultFragment == null) {
                    firstResultFragment = new FaceTouchTestFragment();
                }
                // Arguments are set only on a fragment that is not currently added.
                if (!firstResultFragment.isAdded()) {
                    firstResultFragment.setArguments(args);
                }

                secondResultFragment = null;
                thirdResultFragment = null;
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
                fragmentTransaction.replace(R.id.fragment_container, firstResultFragment);
            } else if (testName.equals(DeviceComponents.getInstance().quickTestPartTwo)) {
                if (secondResultFragment == null) {
                    secondResultFragment = new SensorRunFragment();
                }
                if (!secondResultFragment.isAdded()) {
                    secondResultFragment.setArguments(args);
                }
                firstResultFragment = null;
                thirdResultFragment = null;

                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
                fragmentTransaction.replace(R.id.fragment_container, secondResultFragment);
            } else if (testName.equals(DeviceComponents.getInstance().quickTestPartThree)) {

                if (thirdResultFragment == null) {
                    thirdResultFragment = new QuickTestRunFragment();
                }
                if (!thirdResultFragment.isAdded()) {
                    thirdResultFragment.setArguments(args);
                }
                firstResultFragment = null;
                secondResultFragment = null;
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
                fragmentTransaction.replace(R.id.fragment_container, thirdResultFragment);
            }
            try {
                // A plain commit throws after the activity's state is saved; the exception is
                // caught and logged, so the screen change is dropped.
                fragmentTransaction.commit();
            } catch(Exception e) {
                e.printStackTrace();
                LoggingHelper.d("alexdoe", "kim crash");
            }

        }
    }

    /**
     * quickTestPart sets the summary fragment's "testName" argument rather than this activity's
     * testName. It uses fade animations, and any exception is printed and swallowed.
     */
    public void showSummaryFragment(String quickTestPart) {
        try {
            if (!exiting) {
                fragmentShowing = true;

                QuickTestVibrationFragment summaryFragment = new QuickTestVibrationFragment();
                Bundle args = new Bundle();
                args.putString("testName", quickTestPart);
                summaryFragment.setArguments(args);
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                fragmentTransaction.replace(R.id.fragment_container, summaryFragment);
                fragmentTransaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the input fragment for the digits that were played.
     */
    private void showResultFragment(int digitsPlayed, BaseTestResult quickTestResult) {
        // Skipped when exiting, or when the runner has reported that its screen is no longer
        // showing.
        if (!exiting && fragmentShowing) {
            prepareResultSlot();

            resultFragment = new QuickTestInputFragment();
            Bundle args = new Bundle();
            args.putString("testName", testName);
            // The input fragment receives the runner's result as a parcelable and the count of
            // digits played as "testArgs", which it compares against the user's entry.
            args.putParcelable("testResult", quickTestResult);
            args.putInt("testArgs", digitsPlayed);
            resultFragment.setArguments(args);
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
            fragmentTransaction.replace(R.id.fragment_container, resultFragment);
            // Returns before committing if the activity is destroyed; see showCurrentTestFragment.
            if (isDestroyed()) {
                return;
            }
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    private void prepareResultSlot() {
    }


    private void fadeInBackButton() {
        // Fades the back button from fully transparent to opaque over 500 ms. It is made visible
        // first so the animation is drawn.
        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(500);
        backCancelButton.setVisibility(View.VISIBLE);
        backCancelButton.startAnimation(fadeIn);
    }

    /**
     * Maps runner callbacks to screens. onFinished shows the finish screen with reason 0, onDigit
     * shows it with that digit as the reason, onDigitResult opens the input screen, onCancel goes
     * back to the running screen, and onStateChanged updates fragmentShowing.
     */
    private BaseTest.TestCallback testListener = new BaseTest.TestCallback() {

        @Override
        public void onFinished() {
            showDefaultFailure();
        }

        @Override
        public void onDigit(int digit) {
            showFailure(digit);
        }

        @Override
        public void onDigitResult(int digitsPlayed, BaseTestResult quickTestResult) {
            showResultFragment(digitsPlayed, quickTestResult);
        }

        @Override
        public void onCancel() {
            showTestFragment();
        }

        @Override
        public void onStateChanged(boolean isResume) {
            fragmentShowing = isResume;
        }
    };

    public void showDefaultFailure() {
        showFailure(0);
    }

    private void showFailure(int failureReason) {
        // Cleared first so a later onDigitResult does not replace the finish screen with the input
        // screen.
        fragmentShowing = false;
        if (!exiting) {
            QuickTestFinishFragment finishFragment = new QuickTestFinishFragment();
            Bundle args = new Bundle();
            args.putString("testName", testName);
            args.putInt("failureReason", failureReason);
            finishFragment.setArguments(args);
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
            fragmentTransaction.replace(R.id.fragment_container, finishFragment);
            // When the activity is destroyed this returns before both the commit and the pass
            // sound.
            if (isDestroyed()) {
                return;
            }
            fragmentTransaction.commitAllowingStateLoss();
            // Plays only after the finish screen has been committed.
            playPassSound();

        } else {
            // While exiting no screen is shown; only the analytics events are sent, and only when
            // canSkip is true.
            if (canSkip) {
                ApplicationStarter.instance.sendEvent(getResources().getString(R.string.ga_sc_test_screen_name), getResources().getString(R.string.ga_ev_cat_user_action), getResources().getString(R.string.ga_ev_test_skip), testName);
                ApplicationStarter.instance.sendEvent(getResources().getString(R.string.ga_sc_test_screen_name), getResources().getString(R.string.ga_ev_cat_user_action), getResources().getString(R.string.ga_ev_test_cancel), testName);
            }
        }
    }



    public void finishWithResults() {

        // Both pending flags are cleared so showCurrentTestFragment is not left blocked.
        if (transactionPending) {
            transactionPending = false;
        }

        if (resultsPending) {
            resultsPending = false;
        }

        // With no tests manager, current test or result map, the activity returns RESULT_OK with
        // an empty intent right away.
        if (AppRegistry.getInstance().getTestsObjectManager() == null || AppRegistry.getInstance().getTestsObjectManager().getCurrentTest() == null || AppRegistry.getInstance().getTestsObjectManager()
                .getCurrentTest().getTestsNameAndResultMap() == null) {
            setResult(RESULT_OK, buildResultIntent((HashMap) null));
            finish();
            return;
        }
        final HashMap<String, Integer> results = (HashMap) AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestsNameAndResultMap();

        // A non-empty map is uploaded behind a loading dialog. Each callback dismisses the dialog,
        // returns the map in the result intent and finishes, so the activity waits for the upload
        // to end. For example, a map with one entry shows the dialog, calls setTestsResult, and
        // closes only when a callback arrives.
        if (results != null && results.size() > 0) {
            DialogUtils.showAppLogoDialog(QuickTestActivity.this);
            AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestsResult(results, new ApiCallback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    // keep the results so they can be sent again later
                    AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestsNameAndResultMap(results);

                    // The map is put back before finishing, so the results stay available to send
                    // again.
                    dismissLoading();
                    final Intent data = buildResultIntent(results);
                    setResult(RESULT_OK, data);
                    finish();
                }

                @Override
                public void onResponse(okhttp3.Call call, Response response) throws IOException {
                    // results were sent, clear the stored map
                    AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestsNameAndResultMap(new HashMap<String, Integer>());

                    dismissLoading();

                    final Intent data = buildResultIntent(results);
                    setResult(RESULT_OK, data);
                    finish();
                }

                @Override
                public void onBadResponse(Response response, FailResponse failResponse) throws IOException {
                    dismissLoading();
                    // keep the results so they can be sent again later
                    AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestsNameAndResultMap(results);

                    final Intent data = buildResultIntent(results);
                    setResult(RESULT_OK, data);
                    finish();
                }


            });

        } else {
            // An empty map skips the upload and returns an empty map under the result key, unlike
            // the no-map case, which returns no extras.
            setResult(RESULT_OK, buildResultIntent(new HashMap<String, Integer>()));
            finish();
        }
    }

    private void dismissLoading() {
        DialogUtils.dismissAppLogoDialog(QuickTestActivity.this);
    }

    private void playPassSound() {

        // Playback is skipped while a call is off-hook so the call's audio routing is not changed.
        callStateTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        final boolean inCall = callStateTelephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK;

        if (!inCall) {

            final Handler handler = new Handler();
            // After a 10 ms delay this switches to MODE_IN_CALL with the speakerphone on; onStop
            // restores the saved settings.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    AudioHelper.setAudioMode(audioManager, AudioManager.MODE_IN_CALL);
                    AudioHelper.setSpeakerphoneOn(audioManager, true);

                    // Any previous player is released before a new one is created, so only one
                    // pass sound player is held.
                    if (mediaPlayer != null) {
                        mediaPlayer.reset();
                        mediaPlayer.release();
                    }

                    // The sound is looked up by name in res/raw.
                    int file = getResources().getIdentifier("pass_sound", "raw", getPackageName());

                    if (file > -1) {
                        mediaPlayer = MediaPlayer.create(getApplicationContext(), file);

                        if (mediaPlayer != null) {
                            mediaPlayer.setLooping(false);
                            // The player releases itself when playback completes, leaving the
                            // field null for the next call.
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(final MediaPlayer mp) {
                                    if (mediaPlayer != null) {
                                        mediaPlayer.reset();
                                        mediaPlayer.release();
                                        mediaPlayer = null;
                                    }
                                }
                            });

                            mediaPlayer.start();

                        }
                    }
                }
            }, 10);
        }
    }

    public void setTestNames(List<String> testNames) {
        this.testNames = testNames;
    }

    public List<String> getTestNames() {
        return testNames;
    }

    /**
     * Only changes the part that later checks branch on; it does not switch screens by itself.
     */
    public void setTestName(String quickTestPart) {
        this.testName = quickTestPart;
    }

    /**
     * Never returns null: it falls back to a new empty map when the manager, the current test or
     * its map is missing.
     */
    public Map<String, Integer> getTestResultsMap() {

        if (AppRegistry.getInstance().getTestsObjectManager() != null && AppRegistry.getInstance().getTestsObjectManager().getCurrentTest() != null) {
            Map<String, Integer> testsNameAndResultMap = AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestsNameAndResultMap();
            if (testsNameAndResultMap == null) {
                testsNameAndResultMap = new HashMap<>();
            }
            return testsNameAndResultMap;
        } else {
            return new HashMap<>();
        }
    }

    public Vibrator getVibrator() {
        return vibrator;
    }

    public void setStep(final Step step) {
        this.step = step;
    }

    @Override
    protected void setupExtras() {
        super.setupExtras();
        // The inherited phoneStateReceiver is replaced with a SignalStrengthListener.
        phoneStateReceiver = new SignalStrengthListener();
    }

    @Override
    protected void onAppResumed() {
        super.onAppResumed();
        // The telephony manager is fetched again whenever the app resumes.
        callStateTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    }


    /**
     * Bus subscriber for TextEvent. It acts only while stoppedInBackground is set, and then passes
     * the event to a running SensorTest as the start of a phone call.
     */
    @Subscribe
    public void OnStopEvent(final TextEvent textEvent) {
        if (stoppedInBackground) {
            LoggingHelper.d("OnStopEvent", "" + textEvent.getName());
            if (currentTest != null && currentTest instanceof SensorTest) {
                // This local variable shadows the field; it is the same object cast to SensorTest.
                final SensorTest currentTest = (SensorTest) this.currentTest;
                currentTest.onPhoneCallStarted(textEvent);
            }
        }
    }

    /**
     * Bus subscriber for SessionEvent. Unlike OnStopEvent it does not check stoppedInBackground,
     * and it passes the event to a running SensorTest as the end of a phone call.
     */
    @Subscribe
    public void OnResumeEvent(final SessionEvent sessionEvent) {
        LoggingHelper.d("OnResumeEvent", "" + sessionEvent.getToken());
        if (currentTest != null && currentTest instanceof SensorTest) {
            final SensorTest currentTest = (SensorTest) this.currentTest;
            currentTest.onPhoneCallEnded(sessionEvent);
        }
    }
}
