package com.evnovel.cpuandbattery.activities.presenter;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;

import stress.test.core.utils.StressResult;

/**
 * The screen of the CPU and battery stress test, told by TestController how the run goes.
 */
public interface TestListener {

    /** Called by TestController.prepare, once the views exist, to set the screen's texts. */
    void initTexts();

    /** The stress run has started. */
    void onTestStarted();

    /** A CPU sample: load in percent (-1000 when it could not be read), temperature, seconds since start. */
    void onCpuUpdate(float cpuLoad, float cpuTemperature, int time);

    /** A battery sample: temperature, voltage in volts, percent, seconds since start. */
    void onBatteryUpdate(float temperature, float voltage, int percent, int time);

    /** All CPU load and battery percent points so far, after each sample. */
    void onChartData(ArrayList<Entry> cpuData, ArrayList<Entry> batteryData, long elapsedTime);

    /** The run has lasted its full duration. */
    void onTestFinished(StressResult result);
}
