// Stand-in for the test SDK's PowerUtils (common.tests.core, private, not served): the kind of charger plugged
// in, from the sticky ACTION_BATTERY_CHANGED broadcast.
package common.tests.core.util;

import android.content.Context;
import android.os.BatteryManager;

public final class PowerUtils {
    private PowerUtils() {
    }

    /** True on an AC or USB charger. */
    public static boolean isWiredCharging(Context context) {
        int plugged = plugged(context);
        return plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB;
    }

    /** True on a wireless charger. */
    public static boolean isWirelessCharging(Context context) {
        return plugged(context) == BatteryManager.BATTERY_PLUGGED_WIRELESS;
    }

    private static int plugged(Context context) {
        BatteryReading reading = BatteryReading.read(context);
        return reading == null ? 0 : reading.getPlugged();
    }
}
