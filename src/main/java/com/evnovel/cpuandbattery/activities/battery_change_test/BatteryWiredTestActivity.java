/*
 * Runs a battery charge test that requires the device to be charging over a wired connection.
 * startTest refuses to begin unless wired charging is detected; otherwise it subscribes the
 * activity to EventBus, prepares the screen and hands the BatteryManager and start time to the
 * presenter. onProgress and onTestDone update the shown percent, then decide pass or fail and
 * record the result with TestTracker. The error methods show localized dialogs.
 */
package com.evnovel.cpuandbattery.activities.battery_change_test;

import android.os.BatteryManager;
import android.util.Log;

import common.tests.core.model.ChargeTestResult;
import common.tests.core.model.ResultRecord;
import common.tests.core.tracking.TestTracker;
import common.tests.core.util.Localizer;
import common.tests.core.util.PowerUtils;
import common.tests.core.util.StressResult;
import org.greenrobot.eventbus.EventBus;

public class BatteryWiredTestActivity extends BatteryChangeTestActivity {
    private static final String TAG = "IGK_Wired";

    @Override
    public void showCapacityHighError() {
        showDialog(
                Localizer.get("battery_capacity_high_title"),
                Localizer.get("battery_capacity_high_content")
        );
    }

    @Override
    public void onTestDone(ChargeTestResult data) {
        super.onTestDone(data);

        Log.e(TAG, "onTestDone: testDONE");
        StressResult result = data.getResult();
        showEndPercent(result.getEndPercent());
        // The test passes only on a strict gain: a start of 40% and an end of 41% passes, while an
        // end of 40% fails.
        setPassed(result.getEndPercent() > presenter.getStartPercent());
        // Marks completion, the counterpart of the reset in startTest.
        testFinished = true;
        TestTracker.record(
                new ResultRecord(
                        presenter.getStartPercent(),
                        result.getEndPercent(),
                        result.getReading().getValue(),
                        getStartTime(),
                        result.getEndTime(),
                        data.getTestDuration()
                )
        );
    }

    @Override
    public void onProgress(long testDuration, int currentPercent) {
        updatePercent(currentPercent);
    }

    @Override
    public void showGeneralError() {
        showErrorDialog(
                Localizer.get("battery_charge_test_general_error_title"),
                Localizer.get("battery_charge_test_general_error_content")
        );
    }

    @Override
    public void showPercentDownError() {
        showErrorDialog(
                Localizer.get("test_error"),
                Localizer.get("on_percent_down_while_charging")
        );
    }

    @Override
    public void initPresenter() {
        // Builds the presenter and loads its settings from the launching intent with the wired
        // loader; startTest and onTestDone both read the presenter.
        presenter = new BatteryChangeTestPresenter(this);
        presenter.loadFromIntent(getIntent());
    }

    @Override
    protected String getLoadingMessage() {
        return Localizer.get("gathering_data_about_battery");
    }

    @Override
    protected void startTest() {
        // The check comes first, so an unplugged device gets no EventBus registration and no
        // monitoring.
        if (!PowerUtils.isWiredCharging(this)) {
            showErrorDialog(
                    Localizer.get("device_not_connected_title"),
                    Localizer.get("device_not_connected_content")
            );
            return;
        }
        // Registration happens before startMonitoring, so the activity is subscribed before
        // monitoring begins.
        EventBus.getDefault().register(this);
        prepareTest();
        // Cleared on every start so a repeated run does not look finished until onTestDone sets it
        // again.
        testFinished = false;

        BatteryManager bm = (BatteryManager) getSystemService(BATTERY_SERVICE);
        presenter.startMonitoring(bm, getStartTime());
        TestTracker.trackStart();
    }
}
