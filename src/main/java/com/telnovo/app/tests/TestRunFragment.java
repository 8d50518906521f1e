/*
 * Runs the active phase of one device test inside the test activity, showing either a
 * hardware-button walkthrough or a regular screen with a description text and an animation. In the
 * hardware path, a private step enum moves from volume up to volume down to power as onKeyPress
 * reports matching keys. The power step completes when the screen turns off, reported live through
 * onScreenState or found on resume as a sticky ScreenEvent; the result is then written to the
 * current test and the activity is told the test finished. For the fingerprint test,
 * authentication starts in onResume and is cancelled in onPause, and its outcomes are posted as
 * FingerprintResult events on the default EventBus. The back key must be pressed twice within two
 * seconds to leave.
 */
package com.telnovo.app.tests;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.github.ajalt.reprint.core.AuthenticationFailureReason;
import com.github.ajalt.reprint.core.AuthenticationListener;
import com.github.ajalt.reprint.core.Reprint;
import com.telnovo.app.R;
import com.telnovo.app.base.BaseFragment;
import com.telnovo.app.classes.DeviceComponents;
import com.telnovo.app.events.FingerprintResult;
import com.telnovo.app.events.KeyPressEvent;
import com.telnovo.app.events.ScreenEvent;
import com.telnovo.app.helpers.CrashReporter;
import com.telnovo.app.helpers.DialogUtils;
import com.telnovo.app.helpers.LoggingHelper;
import com.telnovo.app.helpers.LottieUtils;
import com.telnovo.app.helpers.TextSpanHelper;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.telemetry.DefaultReading;

import org.greenrobot.eventbus.EventBus;

import java.util.Timer;

import me.grantland.widget.AutofitTextView;

public class TestRunFragment extends BaseFragment {

    /**
     * Window in milliseconds for the second back press: a first press at time t sets
     * backPressPending, and the flag is cleared at t + 2000 ms.
     */
    private static final long DOUBLE_BACK_PRESS_TIME = 2000;
    private String testName;
    private Timer timer;
    private Handler handler = new Handler();

    private boolean backPressPending;
    private View rootView;
    private RelativeLayout regularTestLayout;
    private RelativeLayout hardwareTestLayout;

    private TextView loadingText;
    private AutofitTextView currentButtonTv;
    private AutofitTextView nextButtonTv;
    private TextView cancelButton;
    private TestStep currentStep;
    private boolean volumeUpPressed;
    private boolean volumeDownPressed;
    private boolean powerPressed;
    private LottieAnimationView hardwareButtonAnim;
    private LottieAnimationView testAnim;
    /**
     * Posted with DOUBLE_BACK_PRESS_TIME delay after a first back press; once it has run, the next
     * back press shows the toast again instead of leaving. onDestroy removes it from the handler.
     */
    private final Runnable resetBackRunnable = new Runnable() {
        @Override
        public void run() {
            backPressPending = false;
        }
    };
    /**
     * Set in onCreateView: true when the hardware-buttons layout is shown, false for every other
     * test.
     */
    private boolean hardwareMode;
    /**
     * Handed to Reprint.authenticate in onResume; it decides nothing itself and only posts
     * FingerprintResult events, so pass or fail is settled by whatever subscribes to that event.
     * onDestroy sets it to null.
     */
    private AuthenticationListener authListener = new AuthenticationListener() {
        @Override
        public void onSuccess(int code) {
            LoggingHelper.d("danaroe", "onAuthSuccess");
            // A success event carries no failure reason and no message.
            EventBus.getDefault().post(new FingerprintResult(true, null, null));
        }

        @Override
        public void onFailure(AuthenticationFailureReason failureReason, boolean fatal, CharSequence errorMessage, int moduleTag, int errorCode) {
            // error codes 1001 and 1002 are not reported as a failed scan
            if (errorCode != 1001 && (errorCode != 1002)) {
                LoggingHelper.d("danaroe", "onAuthFailed, errorCode: " + errorCode + ", errorMessage: " + errorMessage);
                // The failure event forwards the reason and message to subscribers; the fatal flag
                // and the module tag are not passed on.
                EventBus.getDefault().post(new FingerprintResult(false, failureReason, errorMessage));
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The arguments bundle must be present and hold "testName": the name is dereferenced below
        // with equals, so a null name throws here in onCreateView.
        Bundle bl = getArguments();
        testName = bl.getString("testName");
        rootView = inflater.inflate(R.layout.fragment_test_run, container, false);
        bindViews();
        hideCounters();
        hideBackCancelButton();
        // Test identity comes from comparing the name with the DeviceComponents name strings; the
        // hardware-buttons test gets its own layout and starts at the volume-up step, and any
        // other test shows its run description.
        if (testName.equals(DeviceComponents.getInstance().hardwareButtons)) {
            regularTestLayout.setVisibility(View.GONE);
            hardwareTestLayout.setVisibility(View.VISIBLE);
            setupHardwareButtons();
            hardwareMode = true;
        } else {
            regularTestLayout.setVisibility(View.VISIBLE);
            hardwareTestLayout.setVisibility(View.GONE);
            showRunDescription();
            hardwareMode = false;
        }


        return rootView;
    }

    /**
     * Views for both layouts are looked up on every creation, so these fields are set whichever
     * mode is chosen.
     */
    private void bindViews() {
        regularTestLayout = (RelativeLayout) rootView.findViewById(R.id.regularTestRl);
        hardwareTestLayout = (RelativeLayout) rootView.findViewById(R.id.testRunHardwareButtonsRl);
        currentButtonTv = (AutofitTextView) rootView.findViewById(R.id.currentTestedButtonTv);
        nextButtonTv = (AutofitTextView) rootView.findViewById(R.id.nextTestedButtonTv);
        hardwareButtonAnim = (LottieAnimationView) rootView.findViewById(R.id.hardwareButtonAnim);
        cancelButton = (TextView) rootView.findViewById(R.id.cancelBtn);
        loadingText = (TextView) rootView.findViewById(R.id.test_run_layout_loading_text);
        testAnim = (LottieAnimationView) rootView.findViewById(R.id.test_layout_anim);
    }

    private void hideBackCancelButton() {
        // Only the gyroscope test hides the activity's back/cancel button, and INVISIBLE keeps its
        // space in the layout.
        if (testName != null && testName.equals(DeviceComponents.getInstance().gyroscope)) {
            activity.findViewById(R.id.back_cancel_button).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides the activity's run-all counter text and seek bar only when each is fully opaque, so a
     * view whose alpha is not 1, such as one mid-fade, stays as it is; TestStartFragment fades
     * them back in.
     */
    private void hideCounters() {
        if (activity != null && !activity.isFinishing()) {
            TextView counter = (TextView) activity.findViewById(R.id.run_all_test_counter);
            if (counter != null && counter.getAlpha() == 1) {
                counter.setVisibility(View.GONE);
            }

            SeekBar allTestCounterSb = (SeekBar) activity.findViewById(R.id.allTestCounterSb);
            if (allTestCounterSb != null && allTestCounterSb.getAlpha() == 1) {
                allTestCounterSb.setVisibility(View.GONE);
            }
        }

    }

    private void showRunDescription() {
        // Builds the resource name from the test name, e.g. "gps" gives the string resource
        // "gps_run_desc"; when no such resource exists the id is 0 and the loading text keeps
        // whatever the layout set.
        String mResourceName = testName + "_run_desc";
        int resId = getResources().getIdentifier(mResourceName, "string", activity.getPackageName());
        if (resId != 0) {
            String detailsText = getResources().getString(resId);
            loadingText.setText(detailsText);
        }
    }

    /**
     * The cancel button records a failed DefaultReading for this test with 0L and finishes it, but
     * only when the host activity is a TestActivity.
     */
    private void setupHardwareButtons() {
        currentStep = TestStep.VOLUME_UP;
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null && activity instanceof TestActivity) {
                    TestActivity testActivity = (TestActivity) activity;
                    AppRegistry.getInstance().getTestsObjectManager().getCurrentTest()
                            .setTestResult(new DefaultReading(testName, false, 0L));
                    testActivity.onTestFinished();
                }
            }
        });
        showStep(currentStep);
    }

    /**
     * Each step shows its instruction at full opacity and the following one dimmed to 0.3, then
     * plays the named animation; at POWER the following line is the plain done text with no bold
     * part.
     */
    private void showStep(TestStep step) {
        switch (step) {
            case VOLUME_UP:
                currentButtonTv.setText(TextSpanHelper.boldMatches(getResources().getString(R.string.turn_the_volume_up),
                        getResources().getString(R.string.turn_the_volume_up_bold_word)));
                nextButtonTv.setText(TextSpanHelper.boldMatches(getResources().getString(R.string.turn_the_volume_down),
                        getResources().getString(R.string.turn_the_volume_down_bold_word)));
                currentButtonTv.setAlpha(1f);
                nextButtonTv.setAlpha(.3f);
                currentButtonTv.postInvalidate();
                nextButtonTv.postInvalidate();
                LottieUtils.playAnimation(hardwareButtonAnim, "volUp");
                break;
            case VOLUME_DOWN:
                currentButtonTv.setText(TextSpanHelper.boldMatches(getResources().getString(R.string.turn_the_volume_down),
                        getResources().getString(R.string.turn_the_volume_down_bold_word)));
                nextButtonTv.setText(TextSpanHelper.boldMatches(getResources().getString(R.string.press_the_power_button),
                        getResources().getString(R.string.press_the_power_button_bold_word)));
                currentButtonTv.setAlpha(1f);
                nextButtonTv.setAlpha(.3f);
                currentButtonTv.postInvalidate();
                nextButtonTv.postInvalidate();
                LottieUtils.playAnimation(hardwareButtonAnim, "volDown");
                break;
            case POWER:
                LottieUtils.playAnimation(hardwareButtonAnim, "powerButton");
                currentButtonTv.setText(TextSpanHelper.boldMatches(getResources().getString(R.string.press_the_power_button),
                        getResources().getString(R.string.press_the_power_button_bold_word)));
                nextButtonTv.setText(getResources().getString(R.string.hardware_buttons_done));
                currentButtonTv.setAlpha(1f);
                nextButtonTv.setAlpha(.3f);
                currentButtonTv.postInvalidate();
                nextButtonTv.postInvalidate();
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Exceptions thrown by authenticate are sent to the crash reporter so they do not escape
        // onResume.
        if (testName.equals(DeviceComponents.getInstance().fingerPrintScanner)) {
            try {
                Reprint.authenticate(authListener);
            } catch (Exception e) {
                CrashReporter.logException(e);
            }
        }

        // A screen-off that happened while the fragment was paused may have missed onScreenState;
        // the sticky event read in completeOnScreenOff lets the power step still complete on
        // return.
        if (testName.equals(DeviceComponents.getInstance().hardwareButtons) && currentStep == TestStep.POWER) {
            completeOnScreenOff();
        }

        if (testName.equals(DeviceComponents.getInstance().hardwareButtons)) {
            resetState();
        } else {
            updateAnimation();
        }

        // The root view must take focus for its key listener to receive the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                // Reacting only to ACTION_UP makes one physical press count once rather than once
                // for down and once for up.
                if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_BACK) && DialogUtils.isActivityAlive(activity)) {
                    // First press sets the flag, shows a toast and schedules the reset; a second
                    // press within 2000 ms calls the activity's onBackPressed. Returning true
                    // consumes the key, so the first press does not go back.
                    if (backPressPending) {
                        activity.onBackPressed();
                    } else {
                        backPressPending = true;
                        Toast.makeText(activity, getResources().getString(R.string.prevent_touch_test_back), Toast.LENGTH_SHORT).show();
                        handler.postDelayed(resetBackRunnable, DOUBLE_BACK_PRESS_TIME);
                    }
                    result = true;
                }
                return result;
            }
        });
    }

    /**
     * When the view is idle, a name is derived from the test name and loaded through LottieUtils;
     * when it is already animating, playAnimation is called again on the loaded animation.
     */
    private void updateAnimation() {
        if (testAnim != null && !testAnim.isAnimating()) {
            String animName = testName;
            // use a different animation name for the microphone test when the device is not a phone
            if (animName.equals(DeviceComponents.getInstance().microphone) && !com.telnovo.app.classes.DeviceInfo.getInstance().hasTelephonyFeature()) {
                // For example, a microphone test on a device without telephony plays the speakers
                // animation instead.
                animName = DeviceComponents.getInstance().speakers;
            }
            if (animName != null) {
                DeviceComponents mComponent = DeviceComponents.getInstance();
                // These five tests have a separate run-screen animation whose name is the test
                // name with "Run" appended.
                if (animName.equals(mComponent.bluetooth) ||
                        animName.equals(mComponent.cellular) ||
                        animName.equals(mComponent.charger) ||
                        animName.equals(mComponent.gps) ||
                        animName.equals(mComponent.wifi)) {
                    animName += "Run";
                }
                LottieUtils.playAnimation(testAnim, animName);
            }
        } else if (testAnim != null && testAnim.getAnimation() != null) {
            testAnim.playAnimation();
        }
    }

    private void resetState() {

    }


    /**
     * Reads the sticky ScreenEvent from the activity's bus and acts only on SCREEN_OFF.
     * powerPressed is set just before the result, so the reading passes when both volume steps
     * were recorded earlier by onKeyPress.
     */
    void completeOnScreenOff() {
        if (activity != null && activity instanceof TestActivity) {
            TestActivity testActivity = (TestActivity) activity;
            if (testActivity.getEventBus() != null) {
                ScreenEvent screenEvent = testActivity.getEventBus().getStickyEvent(ScreenEvent.class);
                if (screenEvent != null &&
                        screenEvent.getState() == ScreenEvent.ScreenState.SCREEN_OFF) {
                    if (activity != null && activity instanceof TestActivity) {
                        // the screen went off, so the power button was pressed
                        powerPressed = true;
                        // The result is stored under the hardware-buttons component name, not
                        // under testName.
                        AppRegistry.getInstance().getTestsObjectManager().getCurrentTest()
                                .setTestResult(new DefaultReading(DeviceComponents.getInstance().hardwareButtons, (powerPressed && volumeUpPressed && volumeDownPressed), 0L));
                        testActivity.onTestFinished();
                    }
                }
            }
        }
    }


    @Override
    public void onStop() {
        super.onStop();

        // Paused on stop; updateAnimation in onResume restarts it.
        if (testAnim != null && testAnim.isAnimating()) {
            testAnim.pauseAnimation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the authenticate call in onResume so the scanner stops listening while the
        // fragment is not in front.
        if (testName.equals(DeviceComponents.getInstance().fingerPrintScanner)) {
            Reprint.cancelAuthentication();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LoggingHelper.d("onDestroy", "onDestroy: " + TestRunFragment.class.getSimpleName());

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // Drops a pending back-press reset so it cannot run after destruction.
        if (handler != null) {
            handler.removeCallbacks(resetBackRunnable);
        }

        if (authListener != null) {
            authListener = null;
        }

        if (testAnim != null) {
            testAnim = null;
        }

        if (hardwareButtonAnim != null) {
            hardwareButtonAnim = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // does not call super, so no state is saved
    }

    /**
     * Steps advance only in order: at VOLUME_UP a volume-down press is ignored, and a volume-up
     * press sets its flag and moves to VOLUME_DOWN. Other key types, including power, do nothing
     * here, because power is detected by screen state.
     */
    public void onKeyPress(KeyPressEvent.KeyType keyType) {
        switch (keyType) {
            case VOLUME_UP:
                if (currentStep == TestStep.VOLUME_UP) {
                    volumeUpPressed = true;
                    currentStep = TestStep.VOLUME_DOWN;
                    showStep(currentStep);
                }
                break;
            case VOLUME_DOWN:
                if (currentStep == TestStep.VOLUME_DOWN) {
                    volumeDownPressed = true;
                    currentStep = TestStep.POWER;
                    showStep(currentStep);
                }
                break;
        }
    }

    /**
     * Live counterpart of completeOnScreenOff: a SCREEN_OFF at the POWER step marks power pressed
     * and writes the same hardware-buttons result before finishing the test.
     */
    public void onScreenState(ScreenEvent.ScreenState state) {
        if (currentStep == TestStep.POWER &&
                state == ScreenEvent.ScreenState.SCREEN_OFF) {
            if (activity != null && activity instanceof TestActivity) {
                TestActivity testActivity = (TestActivity) activity;
                powerPressed = true;
                AppRegistry.getInstance().getTestsObjectManager().getCurrentTest()
                        .setTestResult(new DefaultReading(DeviceComponents.getInstance().hardwareButtons, (powerPressed && volumeUpPressed && volumeDownPressed), 0L));
                testActivity.onTestFinished();
            }

        }
    }

    /**
     * Order of the hardware-button walkthrough; there is no step after POWER, because reaching
     * screen-off at POWER ends the test.
     */
    private enum TestStep {
        VOLUME_UP,
        VOLUME_DOWN,
        POWER
    }

}
