/*
 * Before each test, clears the default Realm and posts a sticky battery broadcast with level 37 of
 * scale 50 and temperature 315. Each test then creates BatteryInfoService and checks the
 * BatteryInfo rows it stores. One test expects exactly one new sample; the other seeds a sample
 * from 10 minutes ago and expects the service to add none.
 */
package com.telnovo.app.batteryInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.BatteryManager;

import com.telnovo.app.helpers.preferences.PrefsHelper;
import com.telnovo.app.main.AppRig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;

import java.util.concurrent.TimeUnit;

/** The service stores the battery's level and temperature from the system's battery broadcast. */
@RunWith(RobolectricTestRunner.class)
public class BatteryInfoServiceTest {

    private Realm realm;

    @Before
    public void setUp() {
        Realm.init(RuntimeEnvironment.getApplication());
        // Deletes the default Realm's files, so each test starts with no stored samples.
        Realm.deleteRealm(Realm.getDefaultInstance().getConfiguration());
        realm = Realm.getDefaultInstance();
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 37).putExtra(BatteryManager.EXTRA_SCALE, 50)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315));
    }

    private long samples() {
        return Realm.getDefaultInstance().where(BatteryInfo.class).count();
    }

    @Test
    public void samplesLevelAndTemperatureFromTheBatteryBroadcast() {
        Robolectric.buildService(BatteryInfoService.class).create();

        assertTrue(AppRig.await(() -> samples() == 1));
        // 37 of 50 is stored as 74 percent.
        assertEquals(74, Realm.getDefaultInstance().where(BatteryInfo.class).max("level").intValue());
        // 315 tenths of a degree is stored as 31.5.
        assertEquals(31.5f, Realm.getDefaultInstance().where(BatteryInfo.class).max("temperature").floatValue(), 0.001f);
        // The service writes "30" under this preference key.
        assertEquals("30", PrefsHelper.getString("battery_timer_task_length_key", null));
    }

    @Test
    public void aSampleWithinTheIntervalHoldsTheNextOneBack() throws Exception {
        // A row with primary key 1, timed 10 minutes ago.
        realm.executeTransaction(r -> r.createObject(BatteryInfo.class, 1)
                .setTime(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(10)));
        Robolectric.buildService(BatteryInfoService.class).create();
        // Real time for the service to act; the check then expects that no second sample appeared.
        Thread.sleep(300);
        assertEquals(1, samples());
    }
}
