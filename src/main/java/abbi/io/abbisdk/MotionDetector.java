/*
 * Sorts device movement into one of four activity levels from linear-acceleration readings. The
 * constructor looks up the sensor service and both sensors, but startListening registers only the
 * accelerometer. onSensorChanged passes each acceleration reading to classifyMotion, which
 * collects magnitudes and, once ten are held, averages them and passes a label to
 * UserData.clearPmode. Gyroscope readings only update the stored last magnitude and values.
 */
package abbi.io.abbisdk;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import java.util.ArrayList;

public class MotionDetector implements SensorEventListener {

    /**
     * Static, so each new instance overwrites it; when it is null the start and stop methods do
     * nothing.
     */
    private static SensorManager sensorManager;
    private float[] lastValues = new float[3];
    private Sensor accelerometer, secondarySensor;
    private double lastMagnitude = -1;
    private ArrayList magnitudeHistory;

    /**
     * Scales both numbers down by tens until the first is at most 1, then returns 1 minus the
     * ratio of smaller to larger, so equal inputs give 0. Example: 25 and 20 become 0.25 and 0.2,
     * the ratio is 0.8, and the result is 0.2.
     */
    private double similarity(double firstNumber, double secondNumber) {

        while (firstNumber > 1) {
            firstNumber /= 10;
            secondNumber /= 10;
        }

        double out;

        if (firstNumber > secondNumber) {
            out = secondNumber/firstNumber;
        } else {
            out = firstNumber/secondNumber;
        }

        return 1 - out;
    }

    /**
     * Example: roundTo(1.23456, 3) multiplies by 1000 to get 1234.56, rounds that to 1235, and
     * divides back to 1.235.
     */
    private double roundTo(double num, double toPlace) {

        double temp = Math.pow(10, toPlace);
        return Math.round(num * temp) / temp;
    }

    /**
     * Euclidean length of the vector. For example, (3, 4) gives 5.
     */
    private double magnitude(float... vector) {
        double sum = 0;

        for (int i=0; i<vector.length; i++) {
            sum += (vector[i] * vector[i]);
        }
        return Math.sqrt(sum);
    }

    public MotionDetector() {
        sensorManager = (SensorManager) ABBI.getApp().getSystemService(Context.SENSOR_SERVICE);
        if(sensorManager != null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                secondarySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE_UNCALIBRATED);
            }
            // The history list is created only when the sensor service was found.
            magnitudeHistory = new ArrayList();
        }
    }

    public double classifyMotion(float[] event) {

        double magnitude = magnitude(event);

        magnitude = roundTo(magnitude, 3);
        double magnitudeAverage = 0;

        // Ten stored magnitudes form one window. The call that finds ten averages them, classifies
        // the result and clears the list without storing its own reading, so the next window
        // starts empty. Calls that only collect a reading return 0.
        if (magnitudeHistory.size() == 10) {
            magnitudeAverage = 0;
            int size = magnitudeHistory.size();
            for (int i = 0; i < size; i++) {
                magnitudeAverage += (double) magnitudeHistory.get(i);
            }

            magnitudeAverage = magnitudeAverage / size;

            if (magnitudeAverage < .008) {
                //Static
                UserData.getInstance().clearPmode("STATIC");
            } else if (magnitudeAverage > .008 && magnitudeAverage <= .05) {
                //Slow walk
                UserData.getInstance().clearPmode("SLOW_WALK");
            } else if (magnitudeAverage > .05 && magnitudeAverage <= .08) {
                //Fast walk
                UserData.getInstance().clearPmode("FAST_WALK");
            } else {
                //Running
                UserData.getInstance().clearPmode("RUNNING");
            }

            magnitudeHistory.clear();
        } else {
            magnitudeHistory.add(magnitude);
        }

        return magnitudeAverage;
    }

    public void startListening() {
        if(sensorManager != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stopListening() {
        if(sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        switch (event.sensor.getType()) {

            case Sensor.TYPE_LINEAR_ACCELERATION:
                classifyMotion(event.values);
                break;

            case Sensor.TYPE_GYROSCOPE_UNCALIBRATED:

                // Only the first three components are copied, since the uncalibrated gyroscope
                // also reports drift estimates in further slots.
                float[] values = new float[]{event.values[0], event.values[1], event.values[2]};
                double magnitude = magnitude(values);

                // A value of -1 marks that no earlier gyroscope reading exists yet.
                if (-1 != lastMagnitude) {
                    double similarity = similarity(magnitude, lastMagnitude);

                    if (similarity > .9) {

                    }
                }

                lastMagnitude = magnitude;
                lastValues = values;
                break;

            default:
                break;
        }
    }

}
