/*
 * Holds the state shared by every test (activity, vibrator, callback, stop flag, start time and
 * two IntervalCountdown result slots) and, while it is being built, picks which start hooks to run
 * from the category string. "hardware" runs startHardwareTests, "motion" runs startMotionTests,
 * "all_tests" runs hardware and then motion, and any other value runs neither. Both hooks are
 * empty here, so subclasses give them behaviour by overriding them. Results are stored and read
 * back only through the getters and setters.
 */
package com.telnovo.app.tests.speaker;

import android.app.Activity;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.telnovo.app.helpers.IntervalCountdown;
import com.telnovo.app.telemetry.BaseTestResult;

import java.util.Random;

/**
 * Base test class. Do not instantiate directly.
 */
public abstract class BaseTest {
    /**
     * Set only by the constructor here; SpeakerTest reads it just before playback to decide
     * whether to play at all.
     */
    protected boolean stopped;
    protected final String category;
    protected String name;
    protected Vibrator vibrator;
    /**
     * Written only through setStartTime; no shown code reads it.
     */
    protected long startTime;
    protected Activity activity;
    protected IntervalCountdown motionResult;
    protected IntervalCountdown hardwareResult;
    protected TestCallback callback;
    protected TelephonyManager telephonyManager;

    public BaseTest(Activity activity, String name, String category,
            boolean stopped, Vibrator vibrator, TestCallback callback) {
        this.callback = callback;
        this.vibrator = vibrator;
        this.activity = activity;
        this.name = name;
        this.category = category;
        this.stopped = stopped;

        // A switch on a String throws NullPointerException when category is null, so callers must
        // pass a non-null value.
        switch (category) {
            case "hardware":
                startHardwareTests();
                break;
            case "motion":
                startMotionTests();
                break;
            case "all_tests":
                startHardwareTests();
                startMotionTests();
                break;
            case "connectivity":
                break;
            default:
                break;
        }
    }

    protected void startMotionTests() {

    }

    protected void startHardwareTests() {

    }

    /**
     * Returns a value in the inclusive range min to max, for example min 3 and max 5 gives
     * nextInt(3), so 0 to 2, plus 3, so 3 to 5. If max is below min the bound is not positive and
     * nextInt throws IllegalArgumentException.
     */
    protected int randomInt(int min, int max) {
        Random rand = new Random();
        return rand.nextInt((max - min) + 1) + min;
    }

    /**
     * Gets the hardware tests result.
     * 
     * @return IntervalCountdown
     */
    public IntervalCountdown getHardwareResult() {
        return hardwareResult;
    }

    /**
     * Sets the hardware result.
     * 
     * @param report
     *            (IntervalCountdown). The hardware result.
     */
    public void setHardwareResult(IntervalCountdown report) {
        hardwareResult = report;
    }

    /**
     * Gets the motion tests result.
     * 
     * @return IntervalCountdown.
     */
    public IntervalCountdown getMotionResult() {
        return motionResult;
    }

    /**
     * Sets the motion result.
     * 
     * @param report
     *            (IntervalCountdown). The motion result.
     */
    public void setMotionResult(IntervalCountdown report) {
        motionResult = report;
    }

    public TestCallback getCallback() {
        return callback;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Interface for calling back various lifecycle events.
     */
    public interface TestCallback {
        public void onStateChanged(boolean isStopped);

        public void onFinished();

        public void onDigit(int digit);

        public void onCancel();

        public void onDigitResult(int digit, BaseTestResult result);
    }
}
