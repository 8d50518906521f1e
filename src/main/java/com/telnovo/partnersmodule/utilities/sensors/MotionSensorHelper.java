package com.telnovo.partnersmodule.utilities.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the x, y and z values of the given sensors (e.g. the accelerometer) to a listener while
 * started, sampled every samplingPeriodUs microseconds.
 */
public class MotionSensorHelper implements SensorEventListener {

    public interface MotionListener {
        void onMotion(float x, float y, float z);
    }

    private final SensorManager sensorManager;
    private final int samplingPeriodUs;
    private final MotionListener listener;
    private final int[] sensorTypes;
    private final List<Sensor> sensors = new ArrayList<>();

    public MotionSensorHelper(Context context, int samplingPeriodUs, MotionListener listener, int[] sensorTypes) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.samplingPeriodUs = samplingPeriodUs;
        this.listener = listener;
        this.sensorTypes = sensorTypes;
    }

    /** Finds the device's sensors of the given types; a type the device lacks is left out. */
    public void initialize() {
        sensors.clear();
        if (sensorManager == null) return;
        for (int type : sensorTypes) {
            Sensor s = sensorManager.getDefaultSensor(type);
            if (s != null) sensors.add(s);
        }
    }

    public void start() {
        for (Sensor s : sensors) sensorManager.registerListener(this, s, samplingPeriodUs);
    }

    public void stop() {
        if (sensorManager != null) sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        listener.onMotion(event.values[0], event.values[1], event.values[2]);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
