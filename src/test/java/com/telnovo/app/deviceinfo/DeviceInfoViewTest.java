/*
 * Walks three pages of the main screen in one test: phone info from the menu, then storage and
 * battery from their tiles. Each step waits for views to appear and compares them with
 * DeviceInfo's own values. Storage sizes come from a StatFs registered for the data directory, and
 * battery values from a sticky broadcast, each set just before its page opens. The info and
 * storage pages are closed through the main menu before the next one opens.
 */
package com.telnovo.app.deviceinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.telnovo.app.R;
import com.telnovo.app.main.AppRig;
import com.telnovo.app.main.MainScreenActivity;
import com.telnovo.app.main.MainScreenRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

/** The phone's info, storage and battery pages, opened from the menu and the main screen's tiles. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoViewTest {

    private AppRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new AppRig();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void infoStorageAndBatteryPagesShowTheDevicesValues() {
        MainScreenActivity main = MainScreenRig.openMainScreen();

        MainScreenRig.tapMenuRow(main, R.string.menu_item_info);
        assertTrue(MainScreenRig.awaitTimed(() -> main.findViewById(R.id.deviceImeiTv) != null));
        // Expected values come from DeviceInfo itself, so this checks what is displayed, not how
        // the values are worked out.
        assertEquals(DeviceInfo.getImei(main), ((TextView) main.findViewById(R.id.deviceImeiTv)).getText().toString());
        assertEquals(DeviceInfo.getDeviceFullName(), ((TextView) main.findViewById(R.id.deviceFullNameTv)).getText().toString());
        main.getMainMenu().hidePhoneInfo();
        // Waits for the info page to close; the result is not asserted.
        MainScreenRig.awaitTimed(() -> main.findViewById(R.id.deviceImeiTv) == null);

        // the phone has 32 GB inside, 8 GB of them free
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 8 * 1024 * 1024, 2 * 1024 * 1024, 2 * 1024 * 1024);
        main.findViewById(R.id.storage_info).performClick();
        assertTrue(MainScreenRig.awaitTimed(() -> main.findViewById(R.id.test_layout_start) != null));
        // The storage page opens on a start button; the breakdown appears only after it is
        // pressed.
        main.findViewById(R.id.test_layout_start).performClick();
        assertTrue(MainScreenRig.awaitTimed(() -> main.findViewById(R.id.storageContainerRl).getVisibility() == View.VISIBLE));
        assertEquals(main.getString(R.string.finish_test), ((TextView) main.findViewById(R.id.startTestTv)).getText().toString());
        // the breakdown slides aside and the used and free amounts are written under it
        TextView free = main.findViewById(R.id.freeStorageTitleTv);
        assertTrue(MainScreenRig.awaitTimed(() -> free.getText().length() > 0));
        // startsWith allows more text after the free amount.
        assertTrue(free.getText().toString().startsWith(DeviceInfo.getFreeInternalStorage(true)));
        assertEquals(DeviceInfo.getUsedInternalStorage(true), ((TextView) main.findViewById(R.id.usedStorageTitleTv)).getText().toString());
        main.getMainMenu().hideStorageInfo();

        // 32 of 50 is shown as 64%, and the voltage as 3900 followed by a unit.
        main.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 32).putExtra(BatteryManager.EXTRA_SCALE, 50)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 3900));
        main.findViewById(R.id.battery_info).performClick();
        assertTrue(MainScreenRig.awaitTimed(() -> main.findViewById(R.id.batteryPercentTv) != null));
        assertEquals("64%", ((TextView) main.findViewById(R.id.batteryPercentTv)).getText().toString());
        assertTrue(((TextView) main.findViewById(R.id.batteryVoltageTv)).getText().toString().startsWith("3900 "));
    }
}
