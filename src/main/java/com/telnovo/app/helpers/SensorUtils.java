/*
 * Wraps SensorManager listener registration and removal so that any exception goes to
 * CrashReporter.logException instead of reaching the caller. When the sensor has a name, a debug
 * line is logged with it. To undo a registration, the caller passes the same listener and sensor
 * to unregisterSensorListener.
 */
package com.telnovo.app.helpers;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

/**
 * @class SensorUtils
 * provides helper methods for sensors
 *
 */

public class SensorUtils {

    public static void registerSensorListener(SensorManager sensorManager, SensorEventListener sensorListener, Sensor sensor, int sampleRate){
        try {
            // sampleRate is passed on unchanged. The boolean that registerListener returns is not
            // kept, so callers cannot learn from this method whether registration took place.
            sensorManager.registerListener(sensorListener, sensor, sampleRate);

            if (sensor != null && sensor.getName() != null){
                Log.d("registerListener", "sensorManager registerListener: " + sensor.getName());
            }
        } catch (Exception e){
            // Because every exception is caught here, the caller continues as if the call had
            // completed.
            CrashReporter.logException(e);
        }
    }

// --------------------------------------->

    public static void unregisterSensorListener(SensorManager sensorManager, SensorEventListener sensorListener, Sensor sensor){
        try {
            sensorManager.unregisterListener(sensorListener, sensor);

            if (sensor != null && sensor.getName() != null){
                Log.d("unregisterListener", "sensorManager unregisterListener: " + sensor.getName());
            }
        } catch (Exception e){
            CrashReporter.logException(e);
        }
    }

}
