/*
 * Runs one device check, or a chain of them, inside a single screen and stores each outcome in the
 * current test held by AppRegistry's tests object manager. Startup reads the launching intent and
 * prepares text-to-speech and audio, and onResume builds the screen through setupTestScreen and
 * setupTestLayout, which commit a TestStartFragment. startTest matches testName against
 * DeviceComponents names to create and start a BaseTest subclass. Outcomes arrive through
 * testCallback, onActivityResult, EventBus subscribers, reportTestResult and onTestCompleted; each
 * stores a result object and swaps in TestFinishFragment. startNextTest, switchTest and
 * showSkipDialog move along remainingTests, and saveTestResults uploads the name-to-result map and
 * finishes with a result intent; testName, testCategory, remainingTests, activeTest, exiting and
 * resultPending are shared by all these steps.
 */
package com.telnovo.app.tests;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telnovo.app.R;
import com.telnovo.app.api.ApiCallback;
import com.telnovo.app.base.BaseActivity;
import com.telnovo.app.classes.DeviceComponents;
import com.telnovo.app.classes.DeviceInfo;
import com.telnovo.app.dsp.SoundResources;
import com.telnovo.app.events.KeyPressEvent;
import com.telnovo.app.events.ScreenEvent;
import com.telnovo.app.events.SessionEvent;
import com.telnovo.app.events.SignalEvent;
import com.telnovo.app.events.TextEvent;
import com.telnovo.app.helpers.AnimationHelper;
import com.telnovo.app.helpers.AudioHelper;
import com.telnovo.app.helpers.CrashReporter;
import com.telnovo.app.helpers.DateUtils;
import com.telnovo.app.helpers.DeviceCapabilities;
import com.telnovo.app.helpers.DialogUtils;
import com.telnovo.app.helpers.LocaleUtils;
import com.telnovo.app.helpers.LoggingHelper;
import com.telnovo.app.helpers.NetworkHelper;
import com.telnovo.app.helpers.preferences.PrefsHelper;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.main.ApplicationStarter;
import com.telnovo.app.main.MainScreenActivity;
import com.telnovo.app.managers.PopupManager;
import com.telnovo.app.managers.RequestManager;
import com.telnovo.app.receivers.LockService;
import com.telnovo.app.receivers.SignalStrengthListener;
import com.telnovo.app.sell.SellActivity;
import com.telnovo.app.serverClasses.FailResponse;
import com.telnovo.app.tempForTesting.NewScreenTestActivity;
import com.telnovo.app.telemetry.AudioRouteState;
import com.telnovo.app.telemetry.AudioState;
import com.telnovo.app.telemetry.AudioTestResult;
import com.telnovo.app.telemetry.AudioTtsTestResult;
import com.telnovo.app.telemetry.BaseTestResult;
import com.telnovo.app.telemetry.BricksTestResult;
import com.telnovo.app.telemetry.FingerprintResult;
import com.telnovo.app.telemetry.RandomInputSample;
import com.telnovo.app.telemetry.RandomInputTestResult;
import com.telnovo.app.telemetry.SimSignalStatus;
import com.telnovo.app.telemetry.WifiTestResult;
import com.telnovo.app.tests.speaker.BaseTest;
import com.telnovo.app.tests.speaker.SpeakerTest;
import com.telnovo.app.tests.cameratest.FaceDetectionTest;
import com.telnovo.app.tests.cameratest.FlashlightTest;
import com.telnovo.app.tests.connectivity.BluetoothTest;
import com.telnovo.app.tests.connectivity.LocationTest;
import com.telnovo.app.tests.connectivity.NetworkTest;
import com.telnovo.app.tests.earpiece.NumberSpeakerTest;
import com.telnovo.app.tests.earpiece.PhoneCallSpeakerTest;
import com.telnovo.app.tests.earpiece.ProximityEarPieceTest;
import com.telnovo.app.tests.earpiece.SpeechRecognitionTest;
import com.telnovo.app.tests.earpiece.ToneSequencer;
import com.telnovo.app.tests.earpiece.WiredEarPieceTest;
import com.telnovo.app.tests.sensor.AccelerometerGyroscopeTest;
import com.telnovo.app.tests.sensor.GyroscopeTest;
import com.telnovo.app.tests.sensor.MagneticFieldTest;
import com.telnovo.app.tests.sensors.BatteryTest;
import com.telnovo.app.tests.sensors.FingerprintTest;
import com.telnovo.app.tests.sensors.LightSensorTest;
import com.telnovo.app.tests.sensors.ProximityTest;
import com.telnovo.app.tests.sensors.VibrationTest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subscribes to EventBus events: registration happens in onStart and removal only in onDestroy, so
 * events posted after onStop still arrive, and OnStopEvent depends on that because it acts only
 * while wasStopped is set.
 */
public class TestActivity extends BaseActivity {

    /**
     * Comes from the "testAllMode" extra and is false when the extra is missing. When true,
     * remainingTests is the chain handed in by the caller and is only shortened here. When false,
     * showFinishFragment, onTestCompleted and showSkipDialog rebuild it from
     * DeviceComponents.getPendingFrom for the current test.
     */
    private boolean allTestsMode = false;

    /**
     * Compared with equals against DeviceComponents names to pick the test, the result type and
     * the event handling; startNextTest and switchTest replace it. It must be non-null once
     * startTest or an event handler runs, because those call equals on it.
     */
    private String testName;
    /**
     * Expected values are "connectivity", "screen", "hardware", "camera", "sound" and "motion";
     * any other value gets a black status bar and background. A switch on a null String throws
     * NullPointerException, so this must be set before setupTestScreen runs.
     */
    private String testCategory;
    /**
     * Set by exitTest just before results are saved. While true, the run, answer and finish
     * fragments are not shown, and speech, Wi-Fi and cellular outcomes are not recorded. Each test
     * receives the value current at its construction, because a boolean is passed by value.
     */
    private boolean exiting;
    /**
     * True while a test waits for the user's answer. showContentFragment sets it,
     * showFinishFragment clears it and tests can change it through onStateChanged.
     * showResultFragment does nothing unless it is true.
     */
    private boolean resultPending;
    private FragmentManager fragmentManager;
    private TestStartFragment testFragment;
    private TestRunFragment contentFragment;
    private TestInputFragment inputFragment;
    private TestFinishFragment finishFragment;
    /**
     * Set when the touch-screen activity returns with request code 101. While it is set,
     * setupTestLayout keeps the finish fragment already committed by onActivityResult instead of
     * replacing it with a start fragment. startNextTest, switchTest and finishTestSession clear
     * it.
     */
    private boolean fromNewScreen;
    /**
     * Same role as fromNewScreen, but set when a speech recognition reply with request code 421
     * comes back.
     */
    private boolean fromSpeechResult;
    private ImageView backCancelButton;
    /**
     * Shows "current/total" in all-tests mode. updateTestCounter fades it in or out, and
     * setupTestLayout fills in the text.
     */
    private TextView runAllTestCounter;
    /**
     * Progress bar for the same counter. Its touch listener swallows every touch, so only code
     * moves it.
     */
    private SeekBar allTestCounterSeekBar;
    /**
     * Names of tests still to run. In all-tests mode updateTestCounter drops the head, which is
     * the test being opened, so the head becomes the next test, and startNextTest drops the head
     * again when that test begins. Example: ["A","B","C"] becomes ["B","C"] with counter 1/3, then
     * ["C"] with counter 2/3 once B starts.
     */
    private ArrayList<String> remainingTests = null;
    private boolean suppressFragment = false;
    private boolean turnFeatureOnFirstKey = false;
    /**
     * Player for the pass or fail sound. playResultSound replaces it, and it is released and set
     * to null when playback completes or fails and at the end of reportTestResult.
     */
    private MediaPlayer mediaPlayer;
    /**
     * playResultSound replaces it with a fresh system lookup. onStop uses it to write back
     * originalAudioMode.
     */
    private AudioManager audioManager;
    private RelativeLayout mainLayout;
    private Vibrator vibrator;
    /**
     * Set in onStop and cleared by the next onResume, so returning to the screen keeps the current
     * fragments instead of rebuilding them. OnStopEvent forwards events only while it is true.
     */
    private boolean wasStopped = false;
    private RequestManager requestManager;
    /**
     * Kept across startTest calls so that onStart can register the same receiver again and onStop
     * can unregister it.
     */
    private BluetoothTest bluetoothTest;
    /**
     * Kept across startTest calls and created only the first time the GPS test starts.
     */
    private LocationTest locationTest;
    /**
     * Built in onCreate and shut down in onDestroy. The speaker, earpiece and headphone tests
     * receive it together with ttsAvailable.
     */
    private TextToSpeech tts;
    /**
     * Written asynchronously by the init listener. A speaker test that starts before
     * initialisation finishes is handed false.
     */
    private boolean ttsAvailable = false;
    /**
     * Speaker or headphone test started last, and cleared at the start of every startTest.
     * reportTestResult and the call-event handlers check it before speakerTest.
     */
    private NumberSpeakerTest currentSpeakerTest;
    /**
     * Earpiece test, kept apart from currentSpeakerTest. The call-event handlers fall back to it
     * only when currentSpeakerTest is null.
     */
    private SpeakerTest speakerTest;
    /**
     * onPause stops it whenever it is set.
     */
    public ToneSequencer toneSequencer = null;
    public  boolean enabled = false;
    /**
     * Synchronized list filled by addPressedKey. onPause clears it, so key codes from before a
     * pause are dropped.
     */
    public   List<Integer> pressedKeys = Collections.synchronizedList(new ArrayList<>());
    private ProximityEarPieceTest proximityEarPieceTest;
    private VibrationTest vibrationTest;
    /**
     * Audio mode read in initAudio before any test changes it. onStop writes it back.
     */
    private int originalAudioMode;
    public SoundResources soundResources;
    /** The frequencies the microphone heard during the tone test (ToneSequencer). */
    public final List<Integer> results = Collections.synchronizedList(new ArrayList<Integer>());
    /** The tones the microphone test plays. */
    public final List<Integer> digitsToPlay = new ArrayList<>();
    /**
     * Test started most recently by startTest. The touch-screen, Wi-Fi, cellular, Bluetooth and
     * GPS branches do not assign it, so it can still point to an earlier test. cancelTimers, the
     * lifecycle methods and the fingerprint and speech handlers check its concrete type before
     * acting on it.
     */
    private BaseTest activeTest;
    /**
     * Read from the launching intent and copied unchanged into the result intent under the same
     * SellActivity key.
     */
    private boolean startFullTest;
    /**
     * Length of the all-tests chain as counted by updateTestCounter; it is 0 outside that mode.
     */
    private int totalTests;
    public double elapsedTime;
    private FlashlightTest flashlightTest;

    @Override
    protected void initViews() {
        // Only sets the layout. Views are looked up later in initListeners.
        setContentView(R.layout.activity_test);
    }

    //======================================================================
    // # Lifecycle
    //======================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run first, because the screen-view event below appends testCategory to its name and
        // every later step reads the extras.
        readIntentExtras();

        fragmentManager = getSupportFragmentManager();
        // Placeholder count; updateTestCounter below sets the real value.
        totalTests = 1;
        ApplicationStarter.sendScreenView(getResources().getString(R.string.ga_sc_test_screen_name) + " - " + testCategory);

        initRequestManager();
        // Looks up the back button and counter views. It has to run before initToolbar attaches
        // the click listener and before updateTestCounter animates the counter.
        initListeners();
        initVibrator();
        initData();
        initToolbar();

        // Initialisation only starts here. The listener sets ttsAvailable later, on its callback.
        initTts();
        initAudio();

        // In all-tests mode this also removes the test being opened from the head of
        // remainingTests.
        updateTestCounter();

        soundResources = new SoundResources(getResources());

        // LockService runs for the lifetime of this screen, and onDestroy stops it.
        startService(new Intent(ApplicationStarter.instance, LockService.class));
    }

    private void readIntentExtras()
    {
        // The intent must carry extras, because getExtras() is used directly. Missing boolean keys
        // read as false, and a missing list reads as null.
        Intent intent = getIntent();
        testName = intent.getExtras().getString("testName");
        testCategory = intent.getExtras().getString("testCat");
        allTestsMode = intent.getExtras().getBoolean("testAllMode");
        remainingTests = intent.getExtras().getStringArrayList("testsArray");
        startFullTest = intent.getExtras().getBoolean(SellActivity.SHOULD_START_FULL_TEST_ACTIVITY_KEY, false);
    }

    private void initRequestManager()
    {
        // The request manager comes from the shared AppRegistry instead of being created here.
        requestManager = AppRegistry.getInstance().getContextManager();
    }

    @Override
    protected void initListeners()
    {
        backCancelButton = findViewById(R.id.back_cancel_button);
        runAllTestCounter = findViewById(R.id.run_all_test_counter);
        allTestCounterSeekBar = findViewById(R.id.allTestCounterSb);
    }

    private void initVibrator(){
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    protected void initData(){
    }

    @Override
    protected void initToolbar()
    {
        // The on-screen back arrow uses the same exitTest path as the system back key.
        backCancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                exitTest();

                // The "test stopped" tracking event is sent only when no finish fragment for the
                // current testName exists, that is, when the user left before the test ended.
                if (finishFragment == null || finishFragment.getTestName() == null || !finishFragment.getTestName().equals(testName))
                {
                    ApplicationStarter.trackAppsFlyerEvent(ApplicationStarter.instance.getResources().getString(R.string.af_test_stopped) + testName);
                }
            }
        });
    }

    private void initTts()
    {
        // Initialisation is asynchronous, and its outcome arrives in the listener built below. A
        // speech rate of 0.6 is slower than the normal rate of 1.0.
        tts = new TextToSpeech(ApplicationStarter.instance, createTtsInitListener(), "com.google.android.tts");
        tts.setSpeechRate((float) 0.6);
    }

    private TextToSpeech.OnInitListener createTtsInitListener()
    {
        return new TextToSpeech.OnInitListener() {

            @Override
            public void onInit(int initStatus) {
                // Any exception during language setup is reported and leaves TTS marked
                // unavailable.
                try {
                    // check for successful instantiation
                    if (initStatus == TextToSpeech.SUCCESS) {
                        if (tts.isLanguageAvailable(Locale.getDefault()) != TextToSpeech.LANG_MISSING_DATA
                        || tts.isLanguageAvailable(Locale.getDefault()) != TextToSpeech.LANG_NOT_SUPPORTED) {
                            // Tries the device locale first. Any result other than missing data or
                            // not supported makes TTS available.
                            int result = tts.setLanguage(Locale.getDefault());
                            if (result != TextToSpeech.LANG_MISSING_DATA
                                    && result != TextToSpeech.LANG_NOT_SUPPORTED){
                                ttsAvailable = true;
                            }
                            else
                            {
                                // Falls back to US English when the device locale cannot be used.
                                int resultUs = tts.setLanguage(Locale.US);
                                if (resultUs != TextToSpeech.LANG_MISSING_DATA
                                        && resultUs != TextToSpeech.LANG_NOT_SUPPORTED)
                                {
                                    // Even when US English loads, TTS stays off on Hebrew or
                                    // Arabic device locales.
                                    if (LocaleUtils.isHebrew() ||
                                            LocaleUtils.isArabic()) {
                                        ttsAvailable = false;
                                    } else {
                                        ttsAvailable = true;
                                    }
                                }
                                else
                                {
                                    ttsAvailable = false;
                                }
                            }

                        }
                    }
                } catch (Exception e) {
                    CrashReporter.logError(e, "getOnInitListener");
                    ttsAvailable = false;
                }
            }
        };
    }

    private void updateTestCounter()
    {
        // Counting happens only in all-tests mode with a non-empty list. Otherwise the counter is
        // hidden and totalTests is 0.
        if (allTestsMode && remainingTests != null && !remainingTests.isEmpty()) {
            // The gyroscope entry is removed before counting, so a paired accelerometer and
            // gyroscope count as one test.
            removeGyroscopeIfPaired(remainingTests);

            // The total includes the test being opened. Example: four names give a total of 4,
            // three remain after the head is removed, and setupTestLayout shows 4 - 3 = 1, that is
            // "1/4".
            totalTests = remainingTests.size();
            remainingTests.remove(0);

            // Fades in only when the view is gone or fully transparent, so a counter already on
            // screen is not animated again for the next test.
            if (runAllTestCounter != null && (runAllTestCounter.getAlpha() == 0 || runAllTestCounter.getVisibility() == View.GONE)) {
                runAllTestCounter.setVisibility(View.VISIBLE);
                AnimationHelper.fadeIn(runAllTestCounter, 10);
            }

            if (allTestCounterSeekBar != null && (allTestCounterSeekBar.getAlpha() == 0 || allTestCounterSeekBar.getVisibility() == View.GONE)) {
                allTestCounterSeekBar.setVisibility(View.VISIBLE);
                AnimationHelper.fadeIn(allTestCounterSeekBar, 10);
            }
        }
        else
        {
            totalTests = 0;

            // Outside all-tests mode the counter fades out only if it is currently fully opaque,
            // so a counter that is already hidden is left alone.
            if ((runAllTestCounter != null)) {
                if (runAllTestCounter.getAlpha() == 1) {
                    AnimationHelper.fadeOut(runAllTestCounter, 10);
                }
            }

            if ((allTestCounterSeekBar != null)) {
                if (allTestCounterSeekBar.getAlpha() == 1) {
                    AnimationHelper.fadeOut(allTestCounterSeekBar, 10);
                }
            }
        }
    }

    /**
     * Drops the first gyroscope entry when both accelerometer and gyroscope names are present. The
     * accelerometer entry then stands for both, and startTest runs AccelerometerGyroscopeTest for
     * it. The list is changed in place.
     */
    private void removeGyroscopeIfPaired(ArrayList<String> tests) {
        if(containsAccelerometerAndGyroscope(tests)) {
            tests.remove(DeviceComponents.getInstance().gyroscope);
        }
    }

    private boolean containsAccelerometerAndGyroscope(ArrayList<String> tests) {
        // A null list returns false, so callers need no separate null check.
        return (tests != null && tests.contains(DeviceComponents.getInstance().accelerometer) && tests.contains(DeviceComponents.getInstance().gyroscope));
    }

    /**
     * Runs only on Lollipop and later. Clearing the translucent flag and adding
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what makes setStatusBarColor take effect.
     */
    private void applyStatusBarColor(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            switch (testCategory) {
                case "connectivity":
                    window.setStatusBarColor(ContextCompat.getColor(this, R.color.connectivity_1));
                    break;
                case "screen":
                    window.setStatusBarColor(ContextCompat.getColor(this, R.color.screen_1));
                    break;
                case "hardware":
                    window.setStatusBarColor(ContextCompat.getColor(this, R.color.hardware_1));
                    break;
                case "camera":
                    window.setStatusBarColor(ContextCompat.getColor(this, R.color.camera_1));
                    break;
                case "sound":
                    window.setStatusBarColor(ContextCompat.getColor(this, R.color.sound_1));
                    break;
                case "motion":
                    window.setStatusBarColor(ContextCompat.getColor(this, R.color.motion_1));
                    break;
                default:
                    window.setStatusBarColor(ContextCompat.getColor(this, R.color.black));
                    break;
            }
        }
    }

    /**
     * Records the mode before any test switches it, so that onStop can write it back.
     */
    private void initAudio() {
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        originalAudioMode = audioManager.getMode();
    }

    //======================================================================
    // # Navigation
    //======================================================================

    @Override
    public void onBackPressed(){
        // super is not called, so back always goes through exitTest, which saves the results and
        // then finishes the activity itself.
        exitTest();
    }

    private void exitTest(){
        // Stores the category being left in a static field of MainScreenActivity.
        MainScreenActivity.pendingCategory = testCategory;
        // Stops the running test's timers and hardware before the screen closes.
        cancelTimers();
        ApplicationStarter.sendEvent(getResources().getString(R.string.ga_sc_test_screen_name), getResources().getString(R.string.ga_ev_cat_user_action),
                getResources().getString(R.string.ga_ev_test_back), testName);
        // Set before saving, so callbacks that arrive during the upload no longer push fragments
        // or record speech and network results.
        exiting = true;

        saveTestResults();
    }

    /**
     * Cleanup used by exitTest and reportTestResult. Each cancelled object is also set to null on
     * the test, so a second call skips it.
     */
    void cancelTimers()
    {
        if (activeTest != null && activeTest.getHardwareResult() != null) {
            activeTest.getHardwareResult().cancel();
            activeTest.setHardwareResult(null);
            Log.d("onBackPressed", "onFinishCountDownTimer is canceled");
        }
        if (activeTest != null && activeTest instanceof VibrationTest) {
            ((VibrationTest) activeTest).stopVibrations();
        }
        // Flash test: removes pending handler messages, interrupts a live flash thread, stops the
        // preview and releases the camera, then stops the object from getFotoapparat. Any
        // exception in the camera part is printed and ignored, so the back path still continues.
        if (activeTest != null && activeTest instanceof FlashlightTest) {
            FlashlightTest test = ((FlashlightTest) activeTest);
            if (test.getHandler() != null) {
                test.getHandler().removeCallbacksAndMessages(null);
            }
            if (test.getFlashThread() != null && test.getFlashThread().isAlive()) {
                test.getFlashThread().interrupt();
            }
            try
            {
                if(test.getCamera() != null) {
                    test.getCamera().stopPreview();
                    test.getCamera().release();
                    test.setCamera(null);
                }

                if(test.getFotoapparat() != null) {
                    test.getFotoapparat().stop();
                }
            }
            catch (Exception ex){
                ex.printStackTrace();
            }
        }
        // Same handling as the hardware result above, applied to the motion result.
        if (activeTest != null && activeTest.getMotionResult() != null) {
            activeTest.getMotionResult().cancel();
            activeTest.setMotionResult(null);
            Log.d("onBackPressed", "secondCountDownTimer is canceled");
        }
    }

    private void saveTestResults()
    {
        // Without a tests object manager or a current test there is nothing to save, so the app is
        // sent back to the splash screen.
        if(AppRegistry.getInstance().getTestsObjectManager() == null || AppRegistry.getInstance().getTestsObjectManager().getCurrentTest() == null)
        {
            redirectToSplash();
            return;
        }

        LoggingHelper.d(LoggingHelper.METHOD_ENTRANCE_TAG,"saveTestResults");

        if (AppRegistry.getInstance().getTestsObjectManager() == null || AppRegistry.getInstance().getTestsObjectManager().getCurrentTest() == null ||
                AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestsNameAndResultMap() == null) {
            finishWithResults(null, 0);

            PopupManager.getInstance().setPopupShown(PopupManager.PopupType.FULL_TEST, true);
            overridePendingTransition(R.anim.nothing, R.anim.slide_out_to_bottom);
            return;
        }

        // The stored map is cast to HashMap, so the current test must hold a HashMap here or the
        // cast throws ClassCastException.
        final HashMap<String,Integer> resultsMap = (HashMap<String, Integer>) AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestsNameAndResultMap();

        // A non-empty map is uploaded while the logo dialog shows. An empty map finishes at once
        // with result code 0 and does not mark the full-test popup.
        if (resultsMap != null && resultsMap.size() >0) {
            DialogUtils.showAppLogoDialog(this);

            // Every callback below ends in finishWithResults, which also dismisses the logo
            // dialog.
            AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestsResult(resultsMap, new ApiCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Network failure: finishes with code 0 and keeps the map in the current test,
                    // so the results are still there for a later attempt.
                    finishWithResults(resultsMap, 0);

                    AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestsNameAndResultMap(resultsMap);

                    PopupManager.getInstance().setPopupShown(PopupManager.PopupType.FULL_TEST, true);
                    overridePendingTransition(R.anim.nothing, R.anim.slide_out_to_bottom);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Success: finishes with RESULT_OK, then replaces the stored map with an empty
                    // one.
                    finishWithResults(resultsMap, RESULT_OK);
                    overridePendingTransition(R.anim.nothing, R.anim.slide_out_to_bottom);

                    // clear data
                    AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestsNameAndResultMap(new HashMap<>());

                    PopupManager.getInstance().setPopupShown(PopupManager.PopupType.FULL_TEST, true);
                }

                @Override
                public void onBadResponse(Response response, FailResponse failResponse) throws IOException {
                    // The server answered with an error body. This is handled like a network
                    // failure: code 0, and the map is kept.
                    finishWithResults(resultsMap, 0);

                    AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestsNameAndResultMap(resultsMap);

                    overridePendingTransition(R.anim.nothing, R.anim.slide_out_to_bottom);

                    PopupManager.getInstance().setPopupShown(PopupManager.PopupType.FULL_TEST, true);
                }
            });
        } else {
            finishWithResults(resultsMap, 0);
        }
    }

    /**
     * The result must be set before finish() for the caller to receive it. The analytics step runs
     * before both, while the current test is still reachable.
     */
    private void finishWithResults(HashMap<String, Integer> resultsMap, int resultCode)
    {
        DialogUtils.dismissAppLogoDialog(this) ;

        Intent intent = buildResultIntent(resultsMap);
        logFinishAllTestsAnalytics();

        setResult(resultCode, intent);
        finish();
    }

    /**
     * Sends the "finish all tests" events at most once per test id. The check passes unless the
     * preference flag exists and is true, and the flag is written right after sending. It also
     * waits until DeviceComponents reports no pending components.
     */
    private void logFinishAllTestsAnalytics()
    {
        if(AppRegistry.getInstance().getTestsObjectManager() != null && AppRegistry.getInstance().getTestsObjectManager().getCurrentTest() != null &&
                (!PrefsHelper.getBoolean("is_finish_all_tests_analytic_sent" + AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestId()) ||
                !PrefsHelper.contains("is_finish_all_tests_analytic_sent" + AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestId())))
        {
            if (DeviceComponents.getInstance() != null && DeviceComponents.getInstance().getPendingComponents() != null && DeviceComponents.getInstance().getPendingComponents().size() == 0) {
                String elapsedTitme = "";

                if(AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestDateForAnalytics() != null) {
                    // Elapsed time runs from the test's analytics date to now. For example, a date
                    // 90000 ms in the past gives DateUtils.formatDuration(90000). When there is no
                    // date the label stays "".
                    long elapsed = System.currentTimeMillis() - AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestDateForAnalytics().getTime();
                    elapsedTitme = DateUtils.formatDuration(elapsed);
                }

                ApplicationStarter.trackAppsFlyerEvent(ApplicationStarter.instance.getResources().getString(R.string.ga_ev_finish_all_tests));
                ApplicationStarter.sendEvent(ApplicationStarter.instance.getString(R.string.ga_sc_home_screen_name), ApplicationStarter.instance.getResources().getString(R.string.ga_ev_cat_user_action)
                        , ApplicationStarter.instance.getString(R.string.ga_ev_finish_all_tests), elapsedTitme);

                PrefsHelper.put("is_finish_all_tests_analytic_sent" + AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestId(), true);

                LoggingHelper.d("devuser",elapsedTitme);
            }
        }
    }

    /**
     * The results go under "all_tests_results_key" only when the map is non-null. startFullTest is
     * always added under the SellActivity key.
     */
    private Intent buildResultIntent(HashMap<String, Integer> resultsMap)
    {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if (resultsMap != null) {
            bundle.putSerializable("all_tests_results_key",resultsMap);
        }
        bundle.putBoolean(SellActivity.SHOULD_START_FULL_TEST_ACTIVITY_KEY, startFullTest);
        intent.putExtras(bundle);
        return intent;
    }

    //======================================================================
    // # Setup Layout
    //======================================================================

    @Override
    protected void initNetworkState() {
        // The session id is the class's simple name, "TestActivity".
        AppRegistry.getInstance().setSessionId(TestActivity.class.getSimpleName());
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // When the screen comes back after onStop, the fragment already on screen is kept and only
        // the flag is cleared.
        if (wasStopped) {
            wasStopped = false;
        } else {
            // Otherwise the screen is rebuilt, unless a run or start fragment whose "testName"
            // argument equals the current testName already exists.
            if ((testName != null && contentFragment != null && contentFragment.getArguments() != null && contentFragment.getArguments().containsKey("testName") && contentFragment.getArguments().getString("testName").equals(testName)) ||
                    (testName != null && testFragment != null && testFragment.getArguments() != null && testFragment.getArguments().containsKey("testName") && testFragment.getArguments().getString("testName").equals(testName))) {
                // dont touch
            } else {
                setupTestScreen();
                // Undoes the cancel that onStop applied to a speech recognition test.
                if(activeTest != null && activeTest instanceof SpeechRecognitionTest) {
                    ((SpeechRecognitionTest)activeTest).setCancelled(false);
                }
            }
        }
    }

    /**
     * Sets the status bar colour for the category, looks up the telephony manager for connectivity
     * tests, and then builds the layout and start fragment. onResume, startNextTest and switchTest
     * all use it to show a test.
     */
    void setupTestScreen()
    {
        applyStatusBarColor();

        switch (testCategory) {
            case "connectivity":
                initTelephony();
                break;
            case "screen":
                break;
            case "hardware":
                break;
            case "camera":
                break;
            case "sound":
                break;
            case "motion":
                break;
        }

        setupTestLayout();
    }

    @Override
    protected void onStop()
    {
        // Set first, so the next onResume knows the screen was stopped.
        wasStopped = true;

        super.onStop();

        // Writes back the audio mode recorded at startup, undoing any mode a test or the result
        // sound left in place.
        AudioHelper.setAudioMode(audioManager, originalAudioMode);

        // Marks a running speech test as cancelled while the screen is hidden. onResume clears the
        // mark.
        if(activeTest != null && activeTest instanceof SpeechRecognitionTest) {
            ((SpeechRecognitionTest)activeTest).setCancelled(true);
        }

        // The Bluetooth receiver is unregistered while the screen is stopped and registered again
        // in onStart.
        if(bluetoothTest != null){
            bluetoothTest.unregisterReceiver();
        }

        // Stops a face detection test's camera object; onStart starts it again. Exceptions are
        // only printed.
        if(activeTest != null && activeTest instanceof FaceDetectionTest)
        {
            FaceDetectionTest test = ((FaceDetectionTest) activeTest);
            if(test.getFotoapparat() != null) {
                try {
                    test.getFotoapparat().stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // EventBus throws when the same subscriber registers twice, and onStart runs on every
        // return to the screen, hence the check.
        if(!eventBus.isRegistered(this))
            eventBus.register(this);

        if(activeTest != null && activeTest instanceof FaceDetectionTest)
        {
            FaceDetectionTest test = ((FaceDetectionTest) activeTest);
            if(test.getFotoapparat() != null) {
                try {
                    test.getFotoapparat().start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Bluetooth receiving and discovery resume unless the finish fragment currently belongs to
        // the Bluetooth test.
        if(bluetoothTest != null){
            if(finishFragment == null) {
                bluetoothTest.registerReceiver();
                bluetoothTest.discoverDevices();
            } else {
                if (!finishFragment.getTestName().equals(DeviceComponents.getInstance().bluetooth)) {
                    bluetoothTest.registerReceiver();
                    bluetoothTest.discoverDevices();
                }
            }
        }
    }

    //======================================================================
    // # Various Callbacks
    //======================================================================

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops any speech in progress and releases the TTS engine.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        // Matches the registration in onStart, so no events reach a destroyed activity.
        if(eventBus.isRegistered(this))
            eventBus.unregister(this);
        stopService(new Intent(ApplicationStarter.instance, LockService.class));
    }


    @Override
    public void onPause() {
        super.onPause();

        // Stops the tone sequencer and forgets pressed keys whenever the screen loses the
        // foreground.
        if( toneSequencer != null )
            toneSequencer.stop();
        pressedKeys.clear();
    }

    //======================================================================
    // # Layout and UI
    //======================================================================
    private void setupTestLayout() {
        // Background per category, the all-tests counter, and then the start fragment for
        // testName.
        mainLayout = (RelativeLayout) findViewById(R.id.test_main_layout);
        final int apiVersion = Build.VERSION.SDK_INT;

        // View.setBackground exists only from API 16. Older devices get the same drawables through
        // setBackgroundDrawable.
        if (apiVersion >= 16) {
            int result = -1;
            // Maps the category to an index from 0 to 5. An unknown category leaves -1, which
            // selects the black background.
            switch (testCategory) {
                case "connectivity":
                    result = 0;
                    break;
                case "screen":
                    result = 1;
                    break;
                case "hardware":
                    result = 2;
                    break;
                case "camera":
                    result = 3;
                    break;
                case "sound":
                    result = 4;
                    break;
                case "motion":
                    result = 5;
                    break;
            }
            switch (result) {
                case 0:
                    mainLayout.setBackground(getResources().getDrawable(R.drawable.test_connectivity_bg));
                    break;
                case 1:
                    mainLayout.setBackground(getResources().getDrawable(R.drawable.test_screen_bg));
                    break;
                case 2:
                    mainLayout.setBackground(getResources().getDrawable(R.drawable.test_hardware_bg));
                    break;
                case 3:
                    mainLayout.setBackground(getResources().getDrawable(R.drawable.test_camera_bg));
                    break;
                case 4:
                    mainLayout.setBackground(getResources().getDrawable(R.drawable.test_sound_bg));
                    break;
                case 5:
                    mainLayout.setBackground(getResources().getDrawable(R.drawable.test_motion_bg));
                    break;
                default:
                    mainLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                    break;
            }
        } else {
            switch (testCategory) {
                case "connectivity":
                    mainLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.test_connectivity_bg));
                    break;
                case "screen":
                    mainLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.test_screen_bg));
                    break;
                case "hardware":
                    mainLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.test_hardware_bg));
                    break;
                case "camera":
                    mainLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.test_camera_bg));
                    break;
                case "sound":
                    mainLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.test_sound_bg));
                    break;
                case "motion":
                    mainLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.test_motion_bg));
                    break;
                default:
                    mainLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                    break;
            }
        }

        // Counter example: a total of 5 with 3 tests remaining shows "2/5" and sets progress 2 out
        // of a maximum of 5.
        if (allTestsMode && remainingTests != null) {
            String currentTestCounter = totalTests - remainingTests.size() + "/" + totalTests;

            runAllTestCounter.setText(currentTestCounter);
            allTestCounterSeekBar.setMax(totalTests);
            allTestCounterSeekBar.setProgress(totalTests - remainingTests.size());
            // Returning true consumes every touch, so the bar cannot be dragged.
            View.OnTouchListener onTouchListener = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {// User can't scroll seekbar manually
                    return true;
                }
            };
            allTestCounterSeekBar.setOnTouchListener(onTouchListener);
        }

        // Set the appropriate Fragment fashion
        testFragment = new TestStartFragment();

        Bundle args = new Bundle();
        args.putString("testName", testName);
        args.putBoolean("is_turn_feature_on_first_key", turnFeatureOnFirstKey);

        testFragment.setArguments(args);
        // After the touch-screen activity or speech recognizer returns, the finish fragment
        // committed by onActivityResult stays on screen.
        if (!fromNewScreen && !fromSpeechResult) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (allTestsMode && remainingTests != null) {
                fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
                fragmentTransaction.replace(R.id.fragment_container, testFragment);
            } else {
                // Outside all-tests mode, suppressFragment skips this one replacement and is then
                // reset to false.
                if (!fromSpeechResult && !fromNewScreen && !suppressFragment) {
                    fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
                    fragmentTransaction.replace(R.id.fragment_container, testFragment);
                }
                suppressFragment = false;
            }
            // Nothing is committed once the activity is destroyed, and in that case the back
            // button is left as it was.
            if (isDestroyed())
            {
                return;
            }
            // commitAllowingStateLoss does not throw the IllegalStateException that a plain commit
            // raises after the instance state has been saved.
            fragmentTransaction.commitAllowingStateLoss();
        }
        showBackButton();
    }


    //======================================================================
    // # Tests Initiation and Handling
    //======================================================================
    public void startTest()
    {
        // Starts the test named by testName. A name that matches no branch only gets the run
        // fragment.
        ApplicationStarter.sendEvent(getResources().getString(R.string.ga_sc_test_screen_name), getResources().getString(R.string.ga_ev_cat_user_action),
                getResources().getString(R.string.ga_ev_test_start), testName);

        // Cleared so that reportTestResult and the call-event handlers never see a speaker test
        // from an earlier run.
        currentSpeakerTest = null;
        speakerTest = null;

        // The run fragment is shown up front for every test except touch screen, speakers,
        // headphones, earpiece, cellular, Wi-Fi, GPS and Bluetooth. Bluetooth and GPS show it in
        // their own branches, and only when their radio is on.
        if (!testName.equals(DeviceComponents.getInstance().touchScreen)
                && !testName.equals(DeviceComponents.getInstance().speakers)
                && !testName.equals(DeviceComponents.getInstance().headphones)
                && !testName.equals(DeviceComponents.getInstance().earpiece)
                && !testName.equals(DeviceComponents.getInstance().cellular)
                && !testName.equals(DeviceComponents.getInstance().wifi)
                && !testName.equals(DeviceComponents.getInstance().gps)
                && !testName.equals(DeviceComponents.getInstance().bluetooth)) {

            telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            // No run fragment for the microphone test while a call is off-hook, and none for the
            // fingerprint test when no fingerprint is enrolled.
            boolean isHasMicroPhone = telephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK && testName.equals(DeviceComponents.getInstance().microphone);
            boolean noEnrolledFingerprint = testName.equals(DeviceComponents.getInstance().fingerPrintScanner) && !DeviceCapabilities.hasEnrolledFingerprint(ApplicationStarter.instance);

            if (!isHasMicroPhone && !noEnrolledFingerprint)
                showContentFragment();
        }

        if (testName.equals(DeviceComponents.getInstance().touchScreen))
        {
            // The touch-screen test runs in its own activity. Its outcome comes back to
            // onActivityResult with request code 101.
            startActivityForResult(new Intent(this, NewScreenTestActivity.class), 101);
        } else if (testName.equals(DeviceComponents.getInstance().gyroscope)) {
            final GyroscopeTest test = new GyroscopeTest(this, testName, testCategory, exiting, vibrator, testCallback);
            activeTest = test;
            // Motion sensor tests start one second later. new Handler() posts to the current
            // thread's looper, which is the main one here.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    test.start();
                }
            }, 1000);

        } else if (testName.equals(DeviceComponents.getInstance().accelerometer)) {
            final AccelerometerGyroscopeTest test = new AccelerometerGyroscopeTest(this, testName, testCategory, exiting, vibrator, testCallback);
            activeTest = test;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    test.start();
                }
            }, 1000);
        } else if (testName.equals(DeviceComponents.getInstance().compass)) {
            final MagneticFieldTest test = new MagneticFieldTest(this, testName, testCategory, exiting, vibrator, testCallback);
            activeTest = test;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    test.start();
                }
            }, 1000);
        }else if (testName.equals(DeviceComponents.getInstance().microphone)){
            // The microphone test gets no separate start call here; loadLanguageFlags is the only
            // call made on it.
            SpeechRecognitionTest speechTest = new SpeechRecognitionTest(this, testName,testCategory,exiting,vibrator, testCallback);
            activeTest = speechTest;
            speechTest.loadLanguageFlags();
        }
        else if (testName.equals(DeviceComponents.getInstance().speakers)) {
            // The speaker test receives the TTS engine and the availability flag as they are at
            // this moment.
            PhoneCallSpeakerTest speaker = new PhoneCallSpeakerTest(this,testName,testCategory,exiting,vibrator, testCallback);
            speaker.setTts(tts);
            speaker.setTtsEnabled(ttsAvailable);
            currentSpeakerTest = speaker;
            activeTest = speaker;
            speaker.startTest(false, null);
        }else if(testName.equals(DeviceComponents.getInstance().earpiece))
        {
            // The earpiece test receives "all_tests" as its category instead of testCategory.
            proximityEarPieceTest = new ProximityEarPieceTest(this, testName, "all_tests",exiting,vibrator, testCallback);
            proximityEarPieceTest.setTts(tts);
            proximityEarPieceTest.setTtsEnabled(ttsAvailable);
            speakerTest = proximityEarPieceTest;
            activeTest = proximityEarPieceTest;

            // The test raises the volume to its maximum half a second after it is created.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    proximityEarPieceTest.setMaxVolume();
                }
            }, 500);
        }else if (testName.equals(DeviceComponents.getInstance().headphones)) {
            WiredEarPieceTest speaker = new WiredEarPieceTest(this,testName,testCategory,exiting,vibrator, testCallback);
            speaker.setTts(tts);
            speaker.setTtsEnabled(ttsAvailable);
            currentSpeakerTest = speaker;
            activeTest = speaker;
            speaker.runTest(false, null);
        }
        else if (testName.equals(DeviceComponents.getInstance().wifi)) {
            // The Wi-Fi check starts only when checkWifi returns true. It is not stored in
            // activeTest.
            NetworkTest networkTest = new NetworkTest(this,testName,testCategory,exiting,vibrator,testCallback);
            networkTest.setFragmentManager(fragmentManager);
            if (networkTest.checkWifi()) {
                networkTest.start();
            }
        } else if (testName.equals(DeviceComponents.getInstance().bluetooth)) {
            // Reused across runs, so onStart and onStop work on the same receiver.
            if(bluetoothTest == null){
                bluetoothTest = new BluetoothTest(this,testName,testCategory,exiting,vibrator, testCallback);
            }
            if(bluetoothTest.isAdapterEnabled()) {
                bluetoothTest.start();
                showContentFragment();
            }
        }
        else if (testName.equals(DeviceComponents.getInstance().cellular)) {
            NetworkTest networkTest = new NetworkTest(this,testName,testCategory,exiting,vibrator, testCallback);
            networkTest.setFragmentManager(fragmentManager);
            telephonyManager =(TelephonyManager)getSystemService(TELEPHONY_SERVICE);
            // Without a SIM the cellular test fails at once: a failed SimSignalStatus is stored,
            // the phone vibrates and the finish fragment appears, and NetworkTest never starts.
            if (DeviceCapabilities.isSimPresent(telephonyManager)) {
                networkTest.start();
            }
            else{
                AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new SimSignalStatus(testName, false, 0,DeviceCapabilities.isSimPresent(telephonyManager),0));
                vibrator.vibrate(100);
                onTestFinished();
            }
        }
        else if (testName.equals(DeviceComponents.getInstance().gps)) {
            if(locationTest == null){
                locationTest = new LocationTest(this,testName,testCategory,exiting,vibrator, testCallback);
            }
            if(locationTest.isGpsEnabled()) {
                locationTest.start();
                showContentFragment();
            }

        } else if (testName.equals(DeviceComponents.getInstance().proximity)) {
            final ProximityTest proximity = new ProximityTest(this, testName, testCategory, exiting, vibrator, testCallback);
            activeTest = proximity;
            // Proximity and light tests start 100 ms later on the main looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    proximity.start();
                }
            }, 100);
        }else if (testName.equals(DeviceComponents.getInstance().light)) {
            final LightSensorTest light = new LightSensorTest(this, testName, testCategory, exiting, vibrator, testCallback);
            activeTest = light;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    light.start();
                }
            }, 100);
        } else if(testName.equals(DeviceComponents.getInstance().charger)) {
            BatteryTest batteryTest = new BatteryTest(this, testName, testCategory,  exiting, vibrator, testCallback);
            activeTest = batteryTest;
            batteryTest.start();
        } else if(testName.equals(DeviceComponents.getInstance().vibrator)) {
            vibrationTest = new VibrationTest(this, testName, testCategory,  exiting, vibrator, testCallback);
            activeTest = vibrationTest;
            vibrationTest.start();
        }
        else if(testName.equals(DeviceComponents.getInstance().fingerPrintScanner)) {
            FingerprintTest fingerprintTest = new FingerprintTest(this, testName, testCategory,  exiting, vibrator, testCallback);
            activeTest = fingerprintTest;
            fingerprintTest.start();
        }else if(testName.equals(DeviceComponents.getInstance().mainCamera)) {
            // Main and front camera both use FaceDetectionTest, and the testName passed in tells
            // them apart.
            FaceDetectionTest test = new FaceDetectionTest(this, testName, testCategory,  exiting, vibrator, testCallback);
            activeTest = test;
            test.startTest();
        }else if(testName.equals(DeviceComponents.getInstance().frontCamera)) {
            FaceDetectionTest test = new FaceDetectionTest(this, testName, testCategory, exiting, vibrator, testCallback);
            activeTest = test;
            test.startTest();
        }else if(testName.equals(DeviceComponents.getInstance().ledFlash)) {
            flashlightTest = new FlashlightTest(this, testName, testCategory, exiting, vibrator, testCallback);
            activeTest = flashlightTest;
            flashlightTest.startTest();
        }
    }

    @Override
    protected void initFacebookSdk() {
        super.initFacebookSdk();

        // After the base setup, fills the inherited telephonyManager field.
        telephonyManager =(TelephonyManager)getSystemService(TELEPHONY_SERVICE);
    }

    @Override
    protected void setupExtras() {
        super.setupExtras();

        // The inherited phoneStateReceiver becomes a SignalStrengthListener.
        phoneStateReceiver = new SignalStrengthListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Storing a result needs a current test. Without one, the app returns to the splash
        // screen.
        if(AppRegistry.getInstance().getTestsObjectManager() == null || AppRegistry.getInstance().getTestsObjectManager().getCurrentTest() == null)
        {
            redirectToSplash();
            return;
        }

        switch (requestCode) {
            // touch screen test result
            case 101:
                // Marks that the finish fragment comes from here, so setupTestLayout does not
                // replace it on resume.
                fromNewScreen = true;
                // -1 means the activity returned no data. When data is present, missing extras
                // read as 0.
                long timeLeft = -1;
                float bricksPercentage = -1;

                if (data != null) {
                    timeLeft = data.getLongExtra("timeLeftForTestKey", 0);
                    bricksPercentage = data.getFloatExtra("bricks_percentage_key", 0);
                }

                // The touch-screen test passes only when its activity returned RESULT_OK. The time
                // left and brick percentage are stored either way.
                if (resultCode == RESULT_OK) {
                    AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new BricksTestResult(testName, true, timeLeft, bricksPercentage));
                } else {
                    AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new BricksTestResult(testName, false, timeLeft, bricksPercentage));
                }
                onTestFinished();
                break;
            // speech recognition result
            case 421:
                fromSpeechResult = true;
                // Only OK with data and cancelled without data are handled. Any other combination
                // stores nothing and shows no finish fragment.
                if (resultCode == RESULT_OK && data != null) {
                    handleSpeechResult(data);
                } else if (resultCode == RESULT_CANCELED && data == null){
                    handleSpeechResult(null);
                }
                break;
        }
    }

    /**
     * Records a test that compares two ints: it passes when testArgs equals testResult, so 3 and 3
     * pass while 3 and 5 fail. Only LED flash, earpiece, speakers, headphones and vibrator store a
     * result here. For any other name nothing is stored, but the phone still vibrates and the
     * finish fragment still appears.
     */
    public void reportTestResult(int testArgs, int testResult, BaseTestResult testResultObject){

        // Timers are cancelled first, so none can fire after the outcome is decided.
        cancelTimers();

        if(testName.equals(DeviceComponents.getInstance().ledFlash))
        {
            if(testArgs == testResult)
            {
                AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new RandomInputSample(testName,true,0,testArgs, testResult));
            }
            else
            {
                AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new RandomInputSample(testName,false,0,testArgs, testResult));
            }
        }
        else if(testName.equals(DeviceComponents.getInstance().earpiece)) {

            // Earpiece: when the test hands over an AudioState, its audio values are copied with
            // the pass flag set. Otherwise the values are read now from audioManager with a zero
            // timer.
            if(testResultObject != null && testResultObject instanceof AudioState) {
                AudioState audioState = (AudioState) testResultObject;
                if(testArgs == testResult)
                {
                    AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new AudioState(testName,true,audioState.getTimerMillisUntilFinished(),
                            audioState.getAudioMode(),audioState.isSpeakerphoneOn(),audioState.getVolume(),
                            audioState.isTts(),audioState.isHeadphonesConnected(),audioState.isBluetoothConnected(),testArgs, testResult));
                }
                else
                {
                    AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new AudioState(testName,false,audioState.getTimerMillisUntilFinished(),
                            audioState.getAudioMode(),audioState.isSpeakerphoneOn(),audioState.getVolume(),
                            audioState.isTts(),audioState.isHeadphonesConnected(),audioState.isBluetoothConnected(),testArgs, testResult));
                }
            }
            else if (activeTest != null && activeTest instanceof ProximityEarPieceTest){
                proximityEarPieceTest = ((ProximityEarPieceTest) activeTest);
                if(proximityEarPieceTest != null && audioManager != null) {
                    if (testArgs == testResult) {
                        AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new AudioState(testName, true, 0,
                                proximityEarPieceTest.getTtsEnabled(), audioManager.isWiredHeadsetOn(), audioManager.isBluetoothA2dpOn(), testArgs, testResult));
                    } else {
                        AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new AudioState(testName, false, 0,
                                proximityEarPieceTest.getTtsEnabled(), audioManager.isWiredHeadsetOn(), audioManager.isBluetoothA2dpOn(), testArgs, testResult));
                    }
                }
            }
        }
        else if(testName.equals(DeviceComponents.getInstance().speakers))
        {
            // Speakers follow the same scheme with AudioTtsTestResult. They fall back to live
            // values only when the last started speaker test is a PhoneCallSpeakerTest.
            if(testResultObject != null && testResultObject instanceof AudioTtsTestResult) {
                AudioTtsTestResult audioTestResult = (AudioTtsTestResult) testResultObject;
                if(testArgs == testResult)
                {
                    AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new AudioTtsTestResult(testName,true,audioTestResult.getTimerMillisUntilFinished(),
                            audioTestResult.getAudioMode(),audioTestResult.isSpeakerphoneOn(),audioTestResult.getVolume(),
                            audioTestResult.isTtsEnabled(),audioTestResult.isHeadphonesConnected(),audioTestResult.isBluetoothConnected(),testArgs, testResult));
                }
                else
                {
                    AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new AudioTtsTestResult(testName,false,audioTestResult.getTimerMillisUntilFinished(),
                            audioTestResult.getAudioMode(),audioTestResult.isSpeakerphoneOn(),audioTestResult.getVolume(),
                            audioTestResult.isTtsEnabled(),audioTestResult.isHeadphonesConnected(),audioTestResult.isBluetoothConnected(),testArgs, testResult));
                }
            }
            else if(currentSpeakerTest instanceof PhoneCallSpeakerTest) {
                PhoneCallSpeakerTest speakerTest = (PhoneCallSpeakerTest) currentSpeakerTest;
                if(testArgs == testResult)
                {
                    AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult( new AudioTtsTestResult(testName,true,0,
                            speakerTest.getTtsEnabled(),audioManager.isWiredHeadsetOn(),audioManager.isBluetoothA2dpOn(),testArgs, testResult));
                }
                else
                {
                    AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult( new AudioTtsTestResult(testName,false,0,
                            speakerTest.getTtsEnabled(),audioManager.isWiredHeadsetOn(),audioManager.isBluetoothA2dpOn(),testArgs, testResult));
                }
            }
        }else if(testName.equals(DeviceComponents.getInstance().headphones))
        {
            // Headphones follow the same scheme with AudioRouteState, falling back to live values
            // for a WiredEarPieceTest.
            if(testResultObject != null && testResultObject instanceof AudioRouteState) {
                AudioRouteState audioTestResult = (AudioRouteState) testResultObject;
                if(testArgs == testResult)
                {
                    AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new AudioRouteState(testName,true,audioTestResult.getTimerMillisUntilFinished(),
                            audioTestResult.isWiredHeadsetOn(),audioTestResult.getAudioMode(),audioTestResult.isSpeakerphoneOn(),audioTestResult.getVolume(),
                            audioTestResult.isTts(),audioTestResult.isBluetoothConnected(),testArgs, testResult));
                }
                else
                {
                    AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new AudioRouteState(testName,false,audioTestResult.getTimerMillisUntilFinished(),
                            audioTestResult.isWiredHeadsetOn(),audioTestResult.getAudioMode(),audioTestResult.isSpeakerphoneOn(),audioTestResult.getVolume(),
                            audioTestResult.isTts(),audioTestResult.isBluetoothConnected(),testArgs, testResult));
                }
            }
            else if(currentSpeakerTest instanceof WiredEarPieceTest) {
                WiredEarPieceTest speakerTest = (WiredEarPieceTest) currentSpeakerTest;
                if(testArgs == testResult)
                {
                    AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new AudioRouteState(testName, true, 0, audioManager.isWiredHeadsetOn(),
                            speakerTest.getTtsEnabled(), audioManager.isBluetoothA2dpOn(), testArgs, testResult));
                }
                else
                {
                    AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new AudioRouteState(testName, false, 0, audioManager.isWiredHeadsetOn(),
                            speakerTest.getTtsEnabled(), audioManager.isBluetoothA2dpOn(), testArgs, testResult));
                }
            }
        }
        else if(testName.equals(DeviceComponents.getInstance().vibrator))
        {
            if(testArgs == testResult)
            {
                AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new RandomInputTestResult(testName,true,0,testArgs, testResult));
            }
            else
            {
                AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new RandomInputTestResult(testName,false,0,testArgs, testResult));
            }
        }

        vibrator.vibrate(100);
        onTestFinished();
        // onTestFinished may have posted the result sound 10 ms ahead. This release therefore
        // affects only an earlier player and leaves the field null for the new one.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void showContentFragment(){
        // Does nothing while exiting. Otherwise it swaps in a run fragment for testName and marks
        // a result as pending.
        if(!exiting) {
            // Set resultPending to true to make sure to show the result fragment
            resultPending = true;
            showBackButton();
            contentFragment = new TestRunFragment();

            Bundle extras = new Bundle();
            extras.putString("testName", testName);
            contentFragment.setArguments(extras);

            // A finishing activity gets no new run fragment.
            if (isFinishing()) {
                return;
            }
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right,R.anim.exit_to_left);
            fragmentTransaction.replace(R.id.fragment_container, contentFragment);

            if (isDestroyed())
            {
                return;
            }
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    private void showResultFragment(int testArgs, BaseTestResult baseTestResult){
        // Shows the answer fragment with the test's result object, passed as a parcelable, and
        // testArgs, but only while a result is pending. The back button is hidden, and
        // showFinishFragment shows it again.
        if (!exiting) {

            if(resultPending){
                hideBackButton();
                inputFragment = new TestInputFragment();

                Bundle extras = new Bundle();

                extras.putString("testName",testName);
                extras.putParcelable("testResult",baseTestResult);
                extras.putInt("testArgs",testArgs);
                inputFragment.setArguments(extras);

                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                fragmentTransaction.setCustomAnimations(R.anim.enter_from_right,R.anim.exit_to_left);
                fragmentTransaction.replace(R.id.fragment_container, inputFragment);

                if (isDestroyed())
                {
                    return;
                }
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    //======================================================================
    // # Tests Callbacks
    //======================================================================

    private BaseTest.TestCallback testCallback = new BaseTest.TestCallback() {
        // Shared by every test that startTest creates. onFinished shows the finish fragment with
        // failure reason 0.
        @Override
        public void onFinished() {
            onTestFinished();
        }

        // onDigit opens the finish fragment and passes its value as the failure reason.
        @Override
        public void onDigit(int digit) {
            showFinishFragment(digit);
        }

        // Opens the answer fragment for the test's result.
        @Override
        public void onDigitResult(int testArgs, BaseTestResult baseTestResult) {
            showResultFragment(testArgs, baseTestResult);
        }

        // Goes back to the run fragment, which also marks a result as pending again.
        @Override
        public void onCancel() {
            showContentFragment();
        }

        // Lets a test set resultPending directly, which decides whether showResultFragment acts.
        @Override
        public void onStateChanged(boolean resultPending) {
            TestActivity.this.resultPending = resultPending;
        }
    };

    public void onTestFinished()
    {
        // An ordinary finish uses failure reason 0.
        showFinishFragment(0);
    }

    private void showFinishFragment(int failureReason){
        // Cleared even when exiting, so a later onDigitResult does not open the answer fragment.
        resultPending = false;
        if (!exiting) {
            if(backCancelButton != null){
                // Shown again only when showResultFragment had hidden it.
                if(backCancelButton.getVisibility() == View.INVISIBLE){
                    showBackButton();
                }
            }

            finishFragment= new TestFinishFragment();

            Bundle extras = new Bundle();
            extras.putString("testName",testName);
            extras.putInt("failureReason", failureReason);
            // Outside all-tests mode, the next test comes from DeviceComponents, counted from the
            // current name, with the gyroscope dropped when paired.
            if (!allTestsMode) {
                remainingTests = DeviceComponents.getInstance().getPendingFrom(testName);
                removeGyroscopeIfPaired(remainingTests);
            }

            // The "nextTest" argument is set only when a test remains. Otherwise the finish
            // fragment receives no next test.
            if(remainingTests != null && remainingTests.size() > 0) {
                String nextTestName = remainingTests.get(0);
                extras.putString("nextTest", nextTestName);
            }

            finishFragment.setArguments(extras);

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right,R.anim.exit_to_left);
            fragmentTransaction.replace(R.id.fragment_container, finishFragment);

            if (isDestroyed())
            {
                return;
            }

            fragmentTransaction.commitAllowingStateLoss();
            // The pass or fail sound follows the commit. It is skipped during a call.
            playResultSound();
        }
    }

    /**
     * Hides the back/cancel button.
     */
    private void hideBackButton(){
        // INVISIBLE rather than GONE, so the toolbar layout keeps its space and showFinishFragment
        // can detect this state.
        backCancelButton.setVisibility(View.INVISIBLE);
    }

    private void showBackButton(){
        // Fades in over 500 ms with deceleration. The fade restarts even when the button is
        // already visible.
        AlphaAnimation fadeAnim = new AlphaAnimation(0, 1);
        fadeAnim.setInterpolator(new DecelerateInterpolator());
        fadeAnim.setDuration(500);

        backCancelButton.setVisibility(View.VISIBLE);
        backCancelButton.startAnimation(fadeAnim);
    }

    /**
     * This method will start the next test in line.
     * Next tests are being gather by the DeviceComponents.
     */
    public void startNextTest(String testNameParam){

        // Clearing both flags lets setupTestLayout commit a fresh start fragment for the new test.
        if(fromNewScreen){
            fromNewScreen = false;
        }

        if(fromSpeechResult){
            fromSpeechResult = false;
        }

        // remainingTests must be non-null here. The head is removed, and in all-tests mode that
        // head is the test about to start, which moves the counter forward by one.
        if(remainingTests.size() > 0) {
            remainingTests.remove(0); // remove current test from pending
        }

        testName = testNameParam;
        // The category is looked up again, so the status bar and background match the new test.
        testCategory = DeviceComponents.getInstance().findCategory(testNameParam);

        setupTestScreen();
    }

    /**
     * This method will start the new test in line, and not delete it from not finished
     * Next tests are being gather by the DeviceComponents.
     */
    public void switchTest(String testNameParam){

        if(fromNewScreen){
            fromNewScreen = false;
        }

        if(fromSpeechResult){
            fromSpeechResult = false;
        }

        // Unlike startNextTest, leaves remainingTests and the counter untouched.
        testName = testNameParam;
        testCategory = DeviceComponents.getInstance().findCategory(testNameParam);

        setupTestScreen();
    }

    public void finishTestSession() {
        // Clears the return flags and saves the results; saving ends the activity on every path.
        if(fromNewScreen) {
            fromNewScreen = false;
        }

        if(fromSpeechResult) {
            fromSpeechResult = false;
        }

        saveTestResults();
    }

    public void showSkipDialog(final String testName) {

        // The testName parameter shadows the field, so the skip logic works on the name that was
        // passed in.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String nextTest = null;
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // An empty list in all-tests mode means nothing is left, so the session
                        // ends.
                        if(remainingTests != null && remainingTests.size() == 0) {
                            if(allTestsMode) {
                                finishTestSession();
                                return;
                            } else {
                                remainingTests = DeviceComponents.getInstance().getPendingFrom(DeviceComponents.getInstance().touchScreen);
                            }
                        }

                        // Outside all-tests mode, the list is rebuilt from the skipped test, with
                        // the gyroscope dropped when paired.
                        if (!allTestsMode) {
                            remainingTests = DeviceComponents.getInstance().getPendingFrom(testName);
                            removeGyroscopeIfPaired(remainingTests);
                        }

                        ArrayList<String> pendingTests = remainingTests;
                        if(testName != null && pendingTests != null && pendingTests.size() > 0 && pendingTests.get(0) != null) {
                            // The skipped test is dropped when it sits at the head, so the head
                            // becomes the test after it.
                            if(pendingTests.get(0).equals(testName)) {
                                pendingTests.remove(0);
                            }
                        }

                        if (pendingTests != null && pendingTests.size() > 0) {
                            nextTest = pendingTests.get(0);
                        }

                        // A null or empty next name ends the session instead.
                        if (nextTest != null && !nextTest.equals(""))
                        {
                            // startNextTest removes the head once more as the next test begins.
                            startNextTest(nextTest);
                        }
                        else
                        {
                            finishTestSession();
                        }

                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        // "No" only closes the dialog, and the current test keeps running.
                        DialogUtils.dismissDialogInterface(TestActivity.this, dialog, "showSkipAlertDialog", null);

                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppAlertDialogTheme);
        builder.setMessage(getResources().getString(R.string.skip_test_alert_dialog)).setPositiveButton(getResources().getString(R.string.yes_string), listener)
                .setNegativeButton(getResources().getString(R.string.no_string), listener);
        // Shown through DialogUtils under the "showSkipAlertDialog" tag, the same tag used when
        // dismissing it.
        DialogUtils.showDialog(this, builder.create(), "showSkipAlertDialog", null);
    }

    private void playResultSound() {
        telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        // Skipped while a call is off-hook, so call audio is not rerouted.
        if (telephonyManager.getCallState() != TelephonyManager.CALL_STATE_OFFHOOK) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 10 ms later. It saves the current mode and speakerphone state, switches
                    // to in-call mode with speakerphone on, and plays the sound. Every exit path
                    // writes the saved mode and speakerphone state back: no player created, start
                    // throwing, or playback completed.
                    audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                    final int originalMode = audioManager.getMode();
                    final boolean wasSpeakerphoneOn = audioManager.isSpeakerphoneOn();
                    AudioHelper.setAudioMode(audioManager, AudioManager.MODE_IN_CALL);
                    AudioHelper.setSpeakerphoneOn(audioManager, true);

                    // Any previous player is reset and released before it is replaced.
                    if (mediaPlayer != null) {
                        mediaPlayer.reset();
                        mediaPlayer.release();
                    }

                    int soundResult = -1;
                    // The pass sound plays when the stored result for testName is Boolean true. A
                    // null or false result selects the fail sound.
                    if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(testName) != null
                            && AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(testName)) {
                        soundResult = getResources().getIdentifier("pass_sound", "raw", getPackageName());
                    } else {
                        soundResult = getResources().getIdentifier("fail_sound", "raw", getPackageName());
                    }

                    if (soundResult >-1) {
                        // MediaPlayer.create returns null when the resource cannot be prepared. In
                        // that case the audio state is restored and nothing plays.
                        mediaPlayer = MediaPlayer.create(getApplicationContext(), soundResult);
                        if (mediaPlayer == null) {
                            if(audioManager != null) {
                                AudioHelper.setAudioMode(audioManager, originalMode);
                                LoggingHelper.d("ringerMode","mode: "+originalMode);
                                AudioHelper.setSpeakerphoneOn(audioManager, wasSpeakerphoneOn);
                            }
                            return;
                        }
                        mediaPlayer.setLooping(false);
                        // When playback ends, the audio state is restored and the player is
                        // released and cleared.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                AudioHelper.setAudioMode(audioManager, originalMode);
                                AudioHelper.setSpeakerphoneOn(audioManager, wasSpeakerphoneOn);
                                if (mediaPlayer != null) {
                                    mediaPlayer.reset();
                                    mediaPlayer.release();
                                    mediaPlayer = null;
                                }
                            }
                        });
                        try {
                            mediaPlayer.start();
                        } catch (Exception e) {
                            AudioHelper.setAudioMode(audioManager, originalMode);
                            AudioHelper.setSpeakerphoneOn(audioManager, wasSpeakerphoneOn);
                            if (mediaPlayer != null) {
                                mediaPlayer.reset();
                                mediaPlayer.release();
                                mediaPlayer = null;
                            }
                        }
                    }else {
                        AudioHelper.setAudioMode(audioManager, originalMode);
                        AudioHelper.setSpeakerphoneOn(audioManager, wasSpeakerphoneOn);
                    }
                }
            }, 10);
        }
    }
    private void initTelephony() {
        // The connectivity setup fills the inherited field that onTestCompleted's cellular branch
        // reads.
        telephonyManager =(TelephonyManager)getSystemService(TELEPHONY_SERVICE);
    }

    //======================================================================
    // # Voice Recognition
    //======================================================================

    private void handleSpeechResult(Intent data)
    {
        // Scores a speech recognition reply only while not exiting. The finish fragment, vibration
        // and audio restore below happen either way.
        if (!exiting) {
            if (data != null) {
                // The reply must contain the EXTRA_RESULTS list, because iterating a null list
                // throws. Each match is lower-cased and checked for the lower-cased mic_test_word
                // text. For example, if that word were "hello", the match "Hello there" would
                // pass, and the loop stops at the first hit.
                ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                boolean isKeywordSaid = false;

                for (String s : matches) {
                    String textFromSpeech = s.toLowerCase();
                    String keyword = getApplication().getApplicationContext().getResources().getString(R.string.mic_test_word).toLowerCase();
                    if (textFromSpeech.contains(keyword)) {
                        isKeywordSaid = true;
                        break;
                    }
                }

                // With an active speech test that supplies an AudioTestResult, a pass copies that
                // test's audio snapshot. A failure stores live audioManager values with a zero
                // timer.
                if(activeTest != null && activeTest instanceof SpeechRecognitionTest &&
                ((SpeechRecognitionTest) activeTest).playMediaNumbers() != null) {
                    AudioTestResult eventAudio = ((SpeechRecognitionTest) activeTest).playMediaNumbers();

                        if (isKeywordSaid) {
                            AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new AudioTestResult(testName, true, eventAudio.getTimerMillisUntilFinished(), eventAudio.getAudioMode(), eventAudio.isSpeakerphoneOn(),
                                    eventAudio.getVolume(), eventAudio.isSttEnabled(), eventAudio.isHeadphonesConnected(), eventAudio.isBluetoothConnected(), matches));
                        } else {
                            AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new AudioTestResult(testName, false, 0, audioManager.getMode(), audioManager.isSpeakerphoneOn(),
                                    audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), true, false, false, matches));
                        }
                }
                else {
                    if (isKeywordSaid) {
                        AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new AudioTestResult(testName, true, 0, audioManager.getMode(), audioManager.isSpeakerphoneOn(),
                                audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), true, false, false, matches));
                    } else {
                        AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new AudioTestResult(testName, false, 0, audioManager.getMode(), audioManager.isSpeakerphoneOn(),
                                audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), true, false, false, matches));
                    }
                }
            } else {
                // A reply without data counts as a failure, with no matches stored.
                AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new AudioTestResult(testName, false, 0, audioManager.getMode(), audioManager.isSpeakerphoneOn(),
                        audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), true, false, false, null));
            }
        }

        // Shown even when exiting; showFinishFragment itself does nothing in that state.
        onTestFinished();
        vibrator.vibrate(100);

        // Afterwards, the audio mode is set to the value returned by the speech test's
        // playTtsNumbers, and speakerphone is set to its saved state.
        if (activeTest != null && activeTest instanceof SpeechRecognitionTest) {
            SpeechRecognitionTest speechTest = (SpeechRecognitionTest) activeTest;
            AudioHelper.setAudioMode(audioManager, speechTest.playTtsNumbers());
            AudioHelper.setSpeakerphoneOn(audioManager, speechTest.getSavedSpeakerphone());
        }
    }


    /**
     * The testName parameter shadows the field. Results are stored under this.testName, and the
     * parameter only chooses the branch.
     */
    public void onTestCompleted(String testName){

        if (testName.equals(DeviceComponents.getInstance().wifi))
        {
            ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            if (!exiting)
            {
                // Wi-Fi passes only when the network is both available and connected. Both flags
                // are stored either way.
                if (mWifi.isAvailable() && mWifi.isConnected())
                {
                    AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new WifiTestResult(this.testName,true,0,true,mWifi.isAvailable(),mWifi.isConnected()));
                }
                else
                {
                    AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new WifiTestResult(this.testName,false,0,true,mWifi.isAvailable(),mWifi.isConnected()));
                }
                vibrator.vibrate(100);
            }
        }

        if (testName.equals(DeviceComponents.getInstance().cellular))
        {
            if (!exiting)
            {
                // telephonyManager must already be set, either by setupTestScreen for connectivity
                // or by the cellular branch of startTest. The test passes when the SIM serial is
                // non-empty and the device IMEI does not start with "0". The signal level is
                // stored in both cases.
                String mySIM = telephonyManager.getSimSerialNumber();
                if (mySIM != null
                        && !mySIM.isEmpty()
                        && !DeviceInfo.getInstance().getImei().startsWith("0"))
                {
                    AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new SimSignalStatus(this.testName,true,0,DeviceCapabilities.isSimPresent(telephonyManager),NetworkHelper.getSignalLevel(telephonyManager)));
                }
                else
                {
                    AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new SimSignalStatus(this.testName,false,0,DeviceCapabilities.isSimPresent(telephonyManager),NetworkHelper.getSignalLevel(telephonyManager)));
                }
                vibrator.vibrate(100);
            }
        }

        // Next-test choice matches showFinishFragment: the head starts through startNextTest,
        // which drops it, and an empty list ends the session.
        if (!allTestsMode)
        {
            remainingTests = DeviceComponents.getInstance().getPendingFrom(this.testName);
        }

        String nextTestName = null;

        if (remainingTests != null && remainingTests.size() > 0)
        {
            nextTestName = remainingTests.get(0);
        }

        if (nextTestName != null && !nextTestName.equals(""))
        {
            startNextTest(nextTestName); // Remove Test From the pending list
        }
        else
        {
            // no more tests to run, close the activity
            finishTestSession();
        }
    }

    public boolean isAllTestsMode()
    {
        // Lets other code ask whether a chain from the caller is running, as opposed to a single
        // test.
        return allTestsMode;
    }

    /**
     * Handles a TextEvent only after onStop, passing it to the running speaker test as the start
     * of a call, with currentSpeakerTest taking precedence over the earpiece test. With the
     * default thread mode, EventBus calls it on the posting thread.
     */
    @Subscribe
    public void OnStopEvent(TextEvent event){
        if (wasStopped) {

            LoggingHelper.d("OnStopEvent", "" + event.getName());

            if (currentSpeakerTest != null){
                currentSpeakerTest.onPhoneCallStarted(event);
            }else if (speakerTest != null){
                speakerTest.onPhoneCallStarted(event);
            }
        }
    }

    /**
     * Not limited to the stopped state. Passes the SessionEvent to the speaker test as the end of
     * a call, with the same precedence.
     */
    @Subscribe
    public void OnResumeEvent(SessionEvent sessionEvent) {

        LoggingHelper.d("OnResumeEvent", "" + sessionEvent.getToken());

        if (currentSpeakerTest != null) {
            currentSpeakerTest.onPhoneCallEnded(sessionEvent);
        } else if (speakerTest != null){
            speakerTest.onPhoneCallEnded(sessionEvent);
        }
    }

    /**
     * Without a current test, the app goes to the splash screen before anything else is checked.
     * Otherwise the event counts only while a FingerprintTest is active. A pass stores the
     * enrolment state, and a failure also stores the failure reason's enum name and the message
     * text, each "" when absent.
     */
    @Subscribe
    public void OnFingerPrintEvent(com.telnovo.app.events.FingerprintResult fingerprintEvent) {

        if(AppRegistry.getInstance().getTestsObjectManager() == null || AppRegistry.getInstance().getTestsObjectManager().getCurrentTest() == null)
        {
            redirectToSplash();
            return;
        }

        LoggingHelper.d("OnFingerPrintEvent", "" + fingerprintEvent.isAuthenticated());

        if(activeTest != null && activeTest instanceof FingerprintTest) {

            if (fingerprintEvent.isAuthenticated()) {
                AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new FingerprintResult(DeviceComponents.getInstance().fingerPrintScanner,true, 0,DeviceCapabilities.hasEnrolledFingerprint(ApplicationStarter.instance),null,null));
            } else {
                String fingerprintReason = "";
                if(fingerprintEvent.getFailureReason() != null) {
                    if (fingerprintEvent.getFailureReason().name() != null) {
                        fingerprintReason = fingerprintEvent.getFailureReason().name();
                    }
                }
                String message = "";
                if(fingerprintEvent.getMessage() != null) {
                    message = fingerprintEvent.getMessage().toString();
                }

                AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new FingerprintResult(DeviceComponents.getInstance().fingerPrintScanner,false, 0,DeviceCapabilities.hasEnrolledFingerprint(ApplicationStarter.instance),fingerprintReason,message));
            }

            // The test's hardware result is cancelled before finishing through the test's own
            // callback. When startTest created the test, that callback is this activity's
            // testCallback.
            if (activeTest.getHardwareResult() != null) {
                activeTest.getHardwareResult().cancel();
            }
            vibrator.vibrate(100);
            BaseTest.TestCallback callback = activeTest.getCallback();
            callback.onFinished();
        }
    }

    //======================================================================
    // # UI Events
    //======================================================================

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KeyPressEvent event){
        // Key presses reach the run fragment only during the hardware buttons test.
        // ThreadMode.MAIN delivers the event on the main thread.
        if (testName.equals(DeviceComponents.getInstance().hardwareButtons) && contentFragment != null) {
            contentFragment.onKeyPress(event.getKey());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SignalEvent event){

        // Every SignalEvent shows its GSM signal strength in a long toast.
        Toast.makeText(ApplicationStarter.instance, "signal changed: " + event.getSignalStrength().getGsmSignalStrength(), Toast.LENGTH_LONG).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScreenPowerEvent(ScreenEvent event) {
        // Screen on and off states reach the run fragment only during the hardware buttons test.
        if (testName.equals(DeviceComponents.getInstance().hardwareButtons) && contentFragment != null)
        {
            contentFragment.onScreenState(event.getState());
        }
    }

    public void addPressedKey(int keyCode){
        // The add goes through the synchronized list's own lock, so key codes from several threads
        // can be collected here.
        pressedKeys.add(keyCode);
    }

    public String getTestCategory() {
        return testCategory;
    }
}
