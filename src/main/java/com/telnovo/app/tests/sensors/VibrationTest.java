/*
 * Vibrates the device a random number of times, from one to eight, then reports that number
 * through the callback's digit result. start draws the count, schedules one vibration per second
 * on a shared Handler, and runs a nine-second countdown that clears the in-progress flag and
 * reports the count. vibrateCount can also be called alone, optionally with its own countdown that
 * clears the flag. stopVibrations drops every vibration still queued on the handler.
 */
package com.telnovo.app.tests.sensors;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;

import com.telnovo.app.base.BaseActivity;
import com.telnovo.app.helpers.IntervalCountdown;
import com.telnovo.app.helpers.LoggingHelper;
import com.telnovo.app.main.AppRegistry;

import java.util.Random;

public class VibrationTest extends SensorTest {
    /**
     * Bound to the looper of the thread that creates the test. Every scheduled vibration goes
     * through this handler, so stopVibrations can cancel them together.
     */
    private Handler handler = new Handler();
    private int minVibrations = 1;
    private int maxVibrations = 8;

    public VibrationTest(Activity activity, String title, String testType,
                         boolean stopped, Vibrator vibrator, TestCallback callback) {
        super(activity, title, testType, stopped, vibrator, callback);
    }

    public void start() {
        // nextInt(8) yields 0 to 7, so adding 1 gives a count from 1 to 8 inclusive.
        final int vibrations = new Random().nextInt(maxVibrations - minVibrations + 1) + minVibrations;

        if (!stopped) {
            AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestInProgress(true);
            vibrateCount(vibrations, false);
            // Nine seconds: the last of at most eight vibrations starts at 8000 ms, so the
            // countdown ends about a second after it.
            hardwareResult = new IntervalCountdown(maxVibrations * 1000 + 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    if (AppRegistry.getInstance().getTestsObjectManager() == null || AppRegistry.getInstance().getTestsObjectManager().getCurrentTest() == null) {
                        ((BaseActivity) activity).redirectToSplash();
                        return;
                    }

                    // A test stopped during the nine seconds leaves the flag set and reports no
                    // count.
                    if (!stopped) {
                        AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestInProgress(false);
                        callback.onDigitResult(vibrations, null);
                    }
                }
            };
            hardwareResult.start();
        }
    }

    public void vibrateCount(final int vibrations, boolean setProcessHasFinished) {
        AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestInProgress(true);

        // When true, a fresh countdown replaces hardwareResult and clears the in-progress flag 800
        // ms after it ends. When false, the flag stays set until other code clears it, as start's
        // countdown does.
        if (setProcessHasFinished) {
            hardwareResult = new IntervalCountdown(maxVibrations * 1000 + 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // Posting on the main looper runs the flag change on the main thread after an
                    // 800 ms delay.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestInProgress(false);
                        }
                    }, 800);
                }
            };

            hardwareResult.start();
        }

        if (!stopped) {
            // One vibration per second
            for (int i = 1; i <= vibrations; i++) {
                final int vibrationNumber = i;
                // Each vibration is posted i seconds ahead. For example, three vibrations fire at
                // 1000, 2000 and 3000 ms, and each lasts 800 ms, leaving a 200 ms gap between
                // them.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again at run time because the test may be stopped after the
                        // vibrations were queued.
                        if (!stopped) {
                            vibrator.vibrate(800);
                            LoggingHelper.d("devuser", "vib num:" + vibrationNumber + ", vibration time in millis: " + System.currentTimeMillis());
                        }
                    }
                }, i * 1000);
            }
        }
    }

    public void stopVibrations() {
        // Passing null removes every pending callback and message on this handler, which cancels
        // all queued vibrations but not the countdowns.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }
}
