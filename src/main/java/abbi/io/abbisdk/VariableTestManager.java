/*
 * Process-wide singleton that keeps the current variable test and its config. startVariableTest
 * overlays VariablesTestFragment on the current activity's content view. startTest and stopTest
 * create and drive a VariableTest object that the query methods then inspect, and each query
 * reports false while no test exists.
 */
package abbi.io.abbisdk;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.hardware.SensorManager;
import android.util.Log;

import org.json.JSONObject;

public class VariableTestManager {

    private static volatile VariableTestManager instance = null;
    private VariableTest test;
    private int stepIndex = 0;
    private JSONObject testConfig;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized VariableTestManager getInstance() {
        if (instance == null) {
            instance = new VariableTestManager();
        }
        return instance;
    }

    public void setTestConfig(JSONObject testConfig) {
        SdkLog.logDebug("called with value: %s", testConfig.toString());
        this.testConfig = testConfig;
        SensorManager sensorManager = (SensorManager) ABBI.getApp().getSystemService(Context.SENSOR_SERVICE);
    }

    public void startVariableTest() {

        SdkLog.logError(
            "=== Start Variable Test", VariableTestManager.class.getName(), Log.DEBUG);
        // The fragment transaction is posted to the main thread, and the current activity must be
        // non-null when it runs.
        ScreenTracker.getInstance().runOnMainThread(new Runnable() {

            @Override
            public void run() {
                Fragment fragment = VariablesTestFragment.newInstance();
                Activity activity = AppLifecycleTracker.getInstance().getCurrentActivity();
                // commitAllowingStateLoss lets the overlay be added even after the activity has
                // saved its state, at the cost that the addition can be lost on restore.
                activity.getFragmentManager().beginTransaction()
                    .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
                    .add(android.R.id.content, fragment).commitAllowingStateLoss();
            }
        });
    }

    public void startTest() {
        // The test is created lazily once and then reused; each call restarts it through onStart.
        if (test == null) {
            test = new VariableTest();
        }
        test.onStart();
    }

    public void stopTest() {
        if (test != null) {
            test.onExitPowerMode();
        }
    }

    public void reset() {
        getInstance().resetStepIndex();
    }
    public void resetStepIndex() {
        stepIndex = 0;
    }

    public VariableTest getTest() {
        return test;
    }

    public boolean hasTest() {
        return test != null;
    }

    public boolean isTestReady() {
        return test != null && test.isPreviewing();
    }

    public boolean isTestFinished() {
        return test != null && test.hasWalkthroughRunner();
    }
}
