/*
 * Stand-in for the private battery SDK's reader (battery.BatteryReader) that BatteryInfoService samples:
 * the battery level in percent and its temperature in degrees Celsius, read from the system's sticky
 * battery broadcast.
 */
package battery;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryReader {
    private final Context context;

    public BatteryReader(Context context) {
        this.context = context;
    }

    private Intent status() {
        return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /** 0 to 100, or -1 when the system gives no battery status. */
    public int getLevel() {
        Intent status = status();
        if (status == null) return -1;
        int level = status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return level < 0 || scale <= 0 ? -1 : Math.round(level * 100f / scale);
    }

    public float getTemperature() {
        Intent status = status();
        return status == null ? 0f : status.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
    }
}
