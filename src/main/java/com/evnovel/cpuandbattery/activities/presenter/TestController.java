package com.evnovel.cpuandbattery.activities.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.github.mikephil.charting.data.Entry;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import stress.test.core.utils.ChargerStatusEvent;
import stress.test.core.utils.ResourceMonitor;
import stress.test.core.utils.StressResult;

/**
 * Runs the CPU and battery stress test for its listener: loads every core while a ResourceMonitor samples the CPU
 * and the battery, reports each sample, posts a ChargerStatusEvent when a charger is plugged in, and ends the run
 * with a StressResult once the duration given in the launching intent has passed.
 */
public class TestController {
    /** Intent extra: length of the run in seconds. */
    public static final String EXTRA_TEST_DURATION = "test_duration";
    private static final int DEFAULT_DURATION_SECONDS = 60;

    private final Context context;
    private final TestListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ResourceMonitor monitor;
    private final List<Thread> stressThreads = new ArrayList<>();
    private volatile boolean stressing;
    private long durationMs = DEFAULT_DURATION_SECONDS * 1000L;
    private long startedAt;
    private boolean running;
    private boolean pluggedIn;
    private int startPercent;
    private float startVoltage;
    private int lastPercent;
    private float lastVoltage;
    private int batteryCapacity;
    private final ArrayList<Entry> cpuEntries = new ArrayList<>();
    private final ArrayList<Entry> batteryEntries = new ArrayList<>();

    private final Runnable finish = this::finish;

    public <T extends Context & TestListener> TestController(T host) {
        this.context = host;
        this.listener = host;
    }

    public void handleIntent(Intent intent) {
        if (intent != null) {
            durationMs = intent.getIntExtra(EXTRA_TEST_DURATION, DEFAULT_DURATION_SECONDS) * 1000L;
        }
    }

    /** Clears what an earlier run left and sets the screen's texts. */
    public void prepare() {
        release();
        cpuEntries.clear();
        batteryEntries.clear();
        pluggedIn = false;
        listener.initTexts();
    }

    /** Starts sampling; the first sample, taken at once, gives the start percent and voltage. */
    public void startMonitoring() {
        monitor = new ResourceMonitor(context);
        final boolean[] first = {true};
        monitor.start(sample -> {
            if (first[0]) {
                first[0] = false;
                startPercent = sample.batteryPercent;
                startVoltage = sample.voltage;
            }
            onSample(sample);
        });
    }

    public void setBatteryCapacity(int batteryCapacity) {
        this.batteryCapacity = batteryCapacity;
    }

    /** Loads every core until the run ends or is paused. */
    public void start() {
        running = true;
        startedAt = SystemClock.elapsedRealtime();
        stressing = true;
        for (int i = 0; i < Runtime.getRuntime().availableProcessors(); i++) {
            Thread thread = new Thread(() -> {
                double x = 0;
                while (stressing) {
                    x += Math.sqrt(x + 1);
                }
            }, "cpu-stress-" + i);
            thread.setDaemon(true);
            stressThreads.add(thread);
            thread.start();
        }
        listener.onTestStarted();
        handler.postDelayed(finish, durationMs);
    }

    /** Stops the load and the clock of the run. */
    public void pause() {
        running = false;
        handler.removeCallbacks(finish);
        stressing = false;
        stressThreads.clear();
    }

    /** Stops sampling; a new run starts again from prepare. */
    public void release() {
        pause();
        if (monitor != null) {
            monitor.stop();
        }
    }

    public int getStartPercent() {
        return startPercent;
    }

    public float getStartVoltage() {
        return startVoltage;
    }

    private void onSample(ResourceMonitor.Sample sample) {
        lastPercent = sample.batteryPercent;
        lastVoltage = sample.voltage;
        if (sample.cpuLoad != ResourceMonitor.NO_LOAD) {
            cpuEntries.add(new Entry(sample.time, sample.cpuLoad));
        }
        batteryEntries.add(new Entry(sample.time, sample.batteryPercent));
        listener.onCpuUpdate(sample.cpuLoad, sample.cpuTemperature, sample.time);
        listener.onBatteryUpdate(sample.batteryTemperature, sample.voltage, sample.batteryPercent, sample.time);
        listener.onChartData(cpuEntries, batteryEntries, running ? SystemClock.elapsedRealtime() - startedAt : 0L);
        boolean plugged = sample.plugged != 0;
        if (plugged && !pluggedIn) {
            EventBus.getDefault().post(new ChargerStatusEvent(true));
        }
        pluggedIn = plugged;
    }

    private void finish() {
        ResourceMonitor finished = monitor;
        release();
        listener.onTestFinished(new StressResult(lastPercent, lastVoltage, finished.getData()));
    }
}
