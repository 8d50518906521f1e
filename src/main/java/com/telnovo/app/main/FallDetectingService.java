/*
 * Runs in the background, reads the default accelerometer and flags a sudden change in total
 * acceleration as a fall. Each reading's magnitude is pushed into a shared 50-slot history and
 * compared with the previous reading's magnitude against a threshold, which is halved while the
 * screen is locked. onCreate clears the history, registers the listener and then loads any saved
 * threshold from preferences. onDestroy unregisters the listener.
 */
package com.telnovo.app.main;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import com.blankj.utilcode.util.ScreenUtils;
import com.telnovo.app.helpers.CrashReporter;
import com.telnovo.app.helpers.LoggingHelper;
import com.telnovo.app.helpers.SensorUtils;
import com.telnovo.app.helpers.preferences.PrefsHelper;

import java.util.concurrent.TimeUnit;

public class FallDetectingService extends Service {

  private SensorManager sensorManager;
  private SensorEventListener sensorListener;

  /**
   * Compared with the change in magnitude between two consecutive readings. It is static, so a
   * value loaded from preferences in onCreate is seen by every instance.
   */
  public static double fallThreshold = 30;
  public static String fallConstKey = "is_fall_const_key";

  private double anorm;
  private double prevAnorm = 10000;
  private float accelX;
  private float accelY;
  private float accelZ;
  private long lastFallTime;

  private static int windowSize = 50;
  /**
   * Sliding window of recent magnitudes: index 0 holds the oldest and index windowSize - 1 the
   * newest. It is public and static, so it is shared outside the service.
   */
  public static double[] anormHistory = new double[windowSize];

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onCreate() {
    super.onCreate();

    sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

    clearHistory();

    registerListener();

    if (PrefsHelper.contains(fallConstKey)) {
      FallDetectingService.fallThreshold = PrefsHelper.getDouble(fallConstKey, fallThreshold);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    unregisterListener();
  }

  private void registerListener() {
    sensorListener = new SensorEventListener() {
      @Override
      public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
          accelX = sensorEvent.values[0];
          accelY = sensorEvent.values[1];
          accelZ = sensorEvent.values[2];
          // Euclidean length of the acceleration vector. At rest it stays near gravity, about 9.8,
          // whatever the device's orientation.
          anorm = Math.sqrt(accelX * accelX + accelY * accelY + accelZ * accelZ);
          // Moves every entry one slot toward index 0 and drops the oldest, which frees the last
          // slot for the new value.
          for (int i = 0; i <= windowSize - 2; i++) {
            anormHistory[i] = anormHistory[i + 1];
          }
          anormHistory[windowSize - 1] = anorm;

          LoggingHelper.d("anorm", "anorm: " + anorm);

          if (prevAnorm != 10000) {
            double diff = Math.abs(prevAnorm - anorm);
            LoggingHelper.d("result", "result: " + diff + ", percentage: " + diff / fallThreshold * 100);
            // Example with threshold 30: the previous magnitude is 9.8 and the new one is 45, so
            // diff is 35.2 and counts as a fall. With the screen locked the limit is 15, so a diff
            // of 20 also counts.
            boolean isFall = diff >= (ScreenUtils.isScreenLock() ? fallThreshold * 0.5 : fallThreshold);
            if (isFall) {
              //Debouncing
              if (lastFallTime == 0 || System.currentTimeMillis() - lastFallTime >= TimeUnit.SECONDS.toMillis(3)) {
                onFall();
              }
              LoggingHelper.d("anorm", "isFall: " + isFall);
              // This is updated on every qualifying spike, even one that was suppressed, so spikes
              // that keep arriving less than 3 s apart keep holding off onFall.
              lastFallTime = System.currentTimeMillis();
            }
          }
          prevAnorm = anorm;
        }
      }

      @Override
      public void onAccuracyChanged(Sensor sensor, int i) {

      }
    };

    // SENSOR_DELAY_UI sets the delivery rate. All of the arithmetic above runs on each delivered
    // event.
    SensorUtils.registerSensorListener(sensorManager, sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
  }

  public void unregisterListener() {
    // Any failure while unregistering is reported instead of thrown, so onDestroy still completes.
    try {
      SensorUtils.unregisterSensorListener(sensorManager, sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
    } catch (Exception e) {
      CrashReporter.logException(e);
    }
  }

  private void clearHistory() {
    for (int i = 0; i < windowSize; i++) {
      anormHistory[i] = 0;
    }
  }

  private void onFall() {
  }

}
