/*
 * setUp adds an accelerometer to the shadow SensorManager, so a service created afterwards can
 * register with it. fallTimeAfter creates a fresh service, sends each reading as the z value, and
 * reads the private lastFallTime by reflection, where 0 means no fall. The jumps tested are 9.8 to
 * 45 (35.2, at least 30, so a fall) and 9.8 to 35 and back (25.2 each way, below 30, so none).
 * With restricted input mode on, the same 25.2 jump counts as a fall, because it is at least half
 * the threshold, 15.
 */
package com.telnovo.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;

/** A jump in the accelerometer's magnitude of at least the threshold (30) is a fall. */
@RunWith(RobolectricTestRunner.class)
public class FallDetectingServiceTest {

    private SensorManager sensors;
    private Sensor accelerometer;

    @Before
    public void setUp() {
        sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The sensor must be added before any service is created, or the service finds no
        // accelerometer.
        shadowOf(sensors).addSensor(accelerometer);
    }

    /** The time of the last fall the service handled after the readings (|a| along z), 0 for none. */
    private long fallTimeAfter(float... readings) throws Exception {
        // Each call builds a new service, and only that service's field is read, so readings from
        // an earlier call do not count.
        FallDetectingService service = Robolectric.buildService(FallDetectingService.class).create().get();
        for (float z : readings) {
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{0f, 0f, z}).build());
        }
        // lastFallTime is private, so it is read by reflection after setAccessible.
        Field lastFallTime = FallDetectingService.class.getDeclaredField("lastFallTime");
        lastFallTime.setAccessible(true);
        return lastFallTime.getLong(service);
    }

    @Test
    public void aJumpOverTheThresholdIsAFallOneBelowIsNot() throws Exception {
        assertTrue(fallTimeAfter(9.8f, 45f) > 0);
        assertEquals(0, fallTimeAfter(9.8f, 35f, 9.8f));
    }

    @Test
    public void onTheLockScreenHalfTheThresholdIsAFall() throws Exception {
        KeyguardManager keyguard = (KeyguardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.KEYGUARD_SERVICE);
        // Restricted input mode on the shadow KeyguardManager is how this test puts the phone on
        // the lock screen.
        shadowOf(keyguard).setinRestrictedInputMode(true);
        assertTrue(fallTimeAfter(9.8f, 35f) > 0);
    }
}
