/*
 * Runs the same battery charge test as the wired variant, but only while the device is charging
 * wirelessly. The differences are the wireless check and its error text, the wireless intent
 * loader and the wireless loading message. startTest checks the charging mode, then subscribes to
 * EventBus, prepares the test and starts presenter monitoring. onTestDone passes the test only
 * when the end percent exceeds the start percent, then records the outcome through TestTracker.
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

public class BatteryWirelessTestActivity extends BatteryChangeTestActivity {
    private static final String TAG = "IGK_wireless";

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
        // A strict comparison: a start of 55% and an end of 55% fails, while 56% passes.
        setPassed(result.getEndPercent() > presenter.getStartPercent());
        // Completion flag, reset to false each time startTest proceeds.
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
        // Loads settings with the wireless intent loader rather than the wired one; the presenter
        // must exist before startTest or onTestDone reads it.
        presenter = new BatteryChangeTestPresenter(this);
        presenter.loadWirelessFromIntent(getIntent());
    }

    @Override
    protected String getLoadingMessage() {
        return Localizer.get("gathering_data_about_battery_wireless");
    }

    @Override
    protected void startTest() {
        // A wired-only connection fails this check and shows the wireless-specific message;
        // nothing is registered or started then.
        if (!PowerUtils.isWirelessCharging(this)) {
            showErrorDialog(
                    Localizer.get("device_not_connected_title"),
                    Localizer.get("device_not_connected_wireless_content")
            );
            return;
        }
        // Subscribing before startMonitoring means the activity is registered by the time
        // monitoring begins.
        EventBus.getDefault().register(this);
        prepareTest();
        testFinished = false;

        BatteryManager bm = (BatteryManager) getSystemService(BATTERY_SERVICE);
        // The start time given here is the same getStartTime value later stored in the
        // ResultRecord.
        presenter.startMonitoring(bm, getStartTime());
        TestTracker.trackStart();
    }
}
