/*
 * Bridges quick test parts. On view creation it vibrates for 100 ms, asks the host
 * QuickTestActivity to remove its overlay and starts a 400 ms countdown. When the countdown
 * finishes, part one moves the host to part two and part two to part three, by setting the test
 * name and calling the host's onResume directly; part three and any other name do nothing.
 */
package com.telnovo.app.tests.quickTest;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnovo.app.R;
import com.telnovo.app.base.BaseFragment;
import com.telnovo.app.classes.DeviceComponents;
import com.telnovo.app.helpers.IntervalCountdown;
import com.telnovo.app.helpers.LoggingHelper;
import com.telnovo.app.tests.quickTest.activities.QuickTestActivity;

public class QuickTestVibrationFragment extends BaseFragment {

    private View rootView;

    private IntervalCountdown retryTimer;

    private String testName;

    private QuickTestActivity activity;
    private Vibrator vibrator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // bundle
        testName = getArguments().getString("testName");

        // layout
        rootView = inflater.inflate(R.layout.fragment_test_finish_step, container, false);

        // Must be set before vibrateAndContinue and startTimer, since both use it; a host of
        // another type makes this cast throw.
        activity = (QuickTestActivity) hostActivity;
        vibrateAndContinue();
        startTimer();
        return rootView;
    }

    private void startTimer() {
        // Ticks are ignored; only the finish after 400 ms matters.
        retryTimer = new IntervalCountdown(400, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // The host's onResume is called by hand so it picks up the new test name without
                // waiting for a lifecycle change.
                if (testName.equals(DeviceComponents.getInstance().quickTestPartOne)) {
                    activity.setTestName(DeviceComponents.getInstance().quickTestPartTwo);
                    activity.onResume();
                } else if (testName.equals(DeviceComponents.getInstance().quickTestPartTwo)) {
                    activity.setTestName(DeviceComponents.getInstance().quickTestPartThree);
                    activity.onResume();
                } else if (testName.equals(DeviceComponents.getInstance().quickTestPartThree)) {
                }
            }
        };
        retryTimer.start();
    }

    private void vibrateAndContinue() {
        // Gets the system Vibrator from the host activity.
        vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(100); //ms
        activity.removeOverlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoggingHelper.d("onDestroy", "onDestroy: " + QuickTestVibrationFragment.class.getSimpleName());
    }

}
