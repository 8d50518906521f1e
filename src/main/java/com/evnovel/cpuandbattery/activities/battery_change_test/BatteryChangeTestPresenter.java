package com.evnovel.cpuandbattery.activities.battery_change_test;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import common.tests.core.model.ChargeTestResult;
import common.tests.core.util.BatteryReading;
import common.tests.core.util.StressResult;
import org.greenrobot.eventbus.EventBus;

/**
 * Watches the battery level once a second while the device charges. The level must not fall; when the test's
 * duration has passed, the result is posted on EventBus for the screen.
 */
public class BatteryChangeTestPresenter {
    /** Intent extra: length of the test in seconds. */
    public static final String EXTRA_TEST_DURATION = "test_duration";
    private static final int DEFAULT_WIRED_SECONDS = 60;
    // Wireless chargers are slower, so the level needs longer to show a rise.
    private static final int DEFAULT_WIRELESS_SECONDS = 120;
    private static final long INTERVAL_MS = 1000L;
    // A full battery cannot show a rise.
    private static final int MAX_START_PERCENT = 100;

    private final BatteryChangeTestActivity view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BatteryManager batteryManager;
    private long durationMs = DEFAULT_WIRED_SECONDS * 1000L;
    private long startTime;
    private long startedAt;
    private int startPercent;

    private final Runnable tick = this::check;

    public BatteryChangeTestPresenter(BatteryChangeTestActivity view) {
        this.view = view;
    }

    public void loadFromIntent(Intent intent) {
        durationMs = intent.getIntExtra(EXTRA_TEST_DURATION, DEFAULT_WIRED_SECONDS) * 1000L;
    }

    public void loadWirelessFromIntent(Intent intent) {
        durationMs = intent.getIntExtra(EXTRA_TEST_DURATION, DEFAULT_WIRELESS_SECONDS) * 1000L;
    }

    /** Reads the start level and checks it once a second until the duration has passed. */
    public void startMonitoring(BatteryManager batteryManager, long startTime) {
        stop();
        this.batteryManager = batteryManager;
        this.startTime = startTime;
        startedAt = SystemClock.elapsedRealtime();
        startPercent = readPercent();
        if (startPercent < 0) {
            view.showGeneralError();
            return;
        }
        if (startPercent >= MAX_START_PERCENT) {
            view.showCapacityHighError();
            return;
        }
        handler.postDelayed(tick, INTERVAL_MS);
    }

    public int getStartPercent() {
        return startPercent;
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }

    private void check() {
        int percent = readPercent();
        long elapsed = SystemClock.elapsedRealtime() - startedAt;
        if (percent < 0) {
            view.showGeneralError();
            return;
        }
        view.onProgress(elapsed, percent);
        if (percent < startPercent) {
            view.showPercentDownError();
            return;
        }
        if (elapsed >= durationMs) {
            EventBus.getDefault().post(new ChargeTestResult(
                    new StressResult(percent, startTime + elapsed, BatteryReading.read(view)), elapsed));
            return;
        }
        handler.postDelayed(tick, INTERVAL_MS);
    }

    /** The battery level in percent, or -1 when the device does not report it. */
    private int readPercent() {
        int percent = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        return percent >= 0 && percent <= 100 ? percent : -1;
    }
}
