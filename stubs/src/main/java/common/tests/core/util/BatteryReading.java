// Stand-in for the test SDK's battery reading (common.tests.core, private, not served): one snapshot of the
// sticky ACTION_BATTERY_CHANGED broadcast.
package common.tests.core.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryReading {
    private final int plugged;
    private final int voltage;

    private BatteryReading(Intent battery) {
        plugged = battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        voltage = battery.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
    }

    /** The current battery state, or null when the system has sent no battery broadcast. */
    public static BatteryReading read(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery == null ? null : new BatteryReading(battery);
    }

    /** BatteryManager.BATTERY_PLUGGED_* of the reading, 0 on battery. */
    public int getPlugged() {
        return plugged;
    }

    /** The battery voltage in millivolts. */
    public int getValue() {
        return voltage;
    }
}
