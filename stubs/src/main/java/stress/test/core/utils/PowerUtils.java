// Stand-in for the stress-test SDK's PowerUtils (stress.test.core, private, not served): charger state from the
// sticky ACTION_BATTERY_CHANGED broadcast, and the percent format of the result screen.
package stress.test.core.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.util.Locale;

public final class PowerUtils {
    private PowerUtils() {
    }

    /** True when a charger of any kind is plugged in, or the battery reports it is charging or full. */
    public static boolean isCharging(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return false;
        }
        int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0
                || status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    public static String formatValue(int value) {
        return String.format(Locale.ENGLISH, "%d", value);
    }
}
