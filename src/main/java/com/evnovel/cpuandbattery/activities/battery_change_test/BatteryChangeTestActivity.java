/*
 * Drives the charge-test screen around its presenter: onCreate binds the views, lets the subclass
 * create the presenter, then calls startTest. prepareTest switches to the loading panel and stamps
 * the start time, and onTestDone swaps to the finish panel. The helper methods fill in the
 * percents and the pass/fail line. EventBus registration is left to the subclass, and the result,
 * retry, error-dialog and destroy paths all unregister this activity.
 */
package com.evnovel.cpuandbattery.activities.battery_change_test;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import common.tests.core.model.ChargeTestResult;
import common.tests.core.util.Localizer;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Locale;

import stress.test.core.R;

/**
 * Screen of a charge test: the subclass checks the charger and starts its presenter in startTest; the presenter
 * reports the level through onProgress and the errors, and posts the ChargeTestResult that onTestDone receives.
 */
public abstract class BatteryChangeTestActivity extends AppCompatActivity {
    /**
     * Set by the subclass in initPresenter; showErrorDialog and onDestroy call stop on it, so it
     * must be non-null by then.
     */
    protected BatteryChangeTestPresenter presenter;
    protected boolean testFinished;
    private long startTime;
    private TextView loadingText;
    private TextView percentText;
    private View containerFinish;
    private TextView endPercentText;
    private TextView resultText;
    private ImageView resultIcon;

    public abstract void showCapacityHighError();

    public abstract void onProgress(long testDuration, int currentPercent);

    public abstract void showGeneralError();

    public abstract void showPercentDownError();

    public abstract void initPresenter();

    protected abstract String getLoadingMessage();

    /** Checks the charger and, when it is the right one, starts the test. */
    protected abstract void startTest();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_change_test);
        loadingText = findViewById(R.id.loadingText);
        percentText = findViewById(R.id.chargePercent);
        containerFinish = findViewById(R.id.containerFinish);
        endPercentText = findViewById(R.id.chargeEndPercent);
        resultText = findViewById(R.id.chargeResult);
        resultIcon = findViewById(R.id.chargeResultIcon);
        findViewById(R.id.btnDone).setOnClickListener(view -> finish());
        initPresenter();
        startTest();
    }

    /** Shows the loading state and marks the start of a run. */
    protected void prepareTest() {
        // Overwritten on every call, so the value always belongs to the latest run; it is
        // wall-clock milliseconds, not elapsed realtime.
        startTime = System.currentTimeMillis();
        loadingText.setText(getLoadingMessage());
        loadingText.setVisibility(View.VISIBLE);
        containerFinish.setVisibility(View.GONE);
    }

    protected long getStartTime() {
        return startTime;
    }

    /**
     * Runs on the main thread so it can change views; unregistering first keeps a second posted
     * result from reaching this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTestDone(ChargeTestResult data) {
        EventBus.getDefault().unregister(this);
        loadingText.setVisibility(View.GONE);
        containerFinish.setVisibility(View.VISIBLE);
    }

    protected void updatePercent(int percent) {
        // Locale.ENGLISH keeps ASCII digits whatever the device locale; 57 becomes "57%", the
        // doubled percent sign giving a literal one.
        percentText.setText(String.format(Locale.ENGLISH, "%d%%", percent));
    }

    protected void showEndPercent(int percent) {
        endPercentText.setText(String.format(Locale.ENGLISH, "%d%%", percent));
    }

    protected void setPassed(boolean passed) {
        // One boolean picks both the localized string key and the tick icon, so the text and the
        // icon always agree.
        resultText.setText(Localizer.get(passed ? "resultGood" : "resultBad"));
        resultIcon.setImageResource(passed ? R.drawable.ticker_positive : R.drawable.ticker_negative);
    }

    /** OK tries the test again; Cancel leaves. */
    protected void showDialog(String title, String message) {
        // Not cancelable, so back or an outside tap cannot close it; the user must choose between
        // retrying and leaving.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(Localizer.get("ok"), (dialog, which) -> {
                    // startTest registers with EventBus again, which throws for a subscriber already registered.
                    EventBus.getDefault().unregister(this);
                    startTest();
                })
                .setNegativeButton(Localizer.get("cancel"), (dialog, which) -> finish())
                .setCancelable(false)
                .show();
    }

    /** The test cannot go on: OK leaves. */
    protected void showErrorDialog(String title, String message) {
        // Removes the pending once-a-second tick first, so no further progress or error callbacks
        // arrive while the dialog is up.
        presenter.stop();
        EventBus.getDefault().unregister(this);
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(Localizer.get("ok"), (dialog, which) -> finish())
                .setCancelable(false)
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending tick so the presenter's check cannot call back into a destroyed
        // activity; this runs even when an earlier path already stopped and unregistered.
        presenter.stop();
        EventBus.getDefault().unregister(this);
    }
}
