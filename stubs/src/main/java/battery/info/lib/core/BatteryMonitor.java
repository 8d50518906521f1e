/*
 * Stand-in for the private battery-info SDK's monitor (battery.info.lib.core.BatteryMonitor) behind the
 * battery screens: level, charging state, temperature, voltage, technology and health, read from the
 * system's sticky battery broadcast when asked.
 */
package battery.info.lib.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryMonitor {
    /** getHealth() values. */
    public static final int HEALTH_UNKNOWN = -1;
    public static final int HEALTH_ISSUES = 0;
    public static final int HEALTH_GOOD = 1;

    private final Context context;

    public BatteryMonitor(Context context) {
        this.context = context;
    }

    private Intent status() {
        Intent status = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return status == null ? new Intent() : status;
    }

    /** 0 to 100, or -1 when unknown. */
    public int getLevel() {
        Intent status = status();
        int level = status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return level < 0 || scale <= 0 ? -1 : Math.round(level * 100f / scale);
    }

    public boolean isCharging() {
        int state = status().getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return state == BatteryManager.BATTERY_STATUS_CHARGING || state == BatteryManager.BATTERY_STATUS_FULL;
    }

    /** Degrees Celsius. */
    public float getTemperature() {
        return status().getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
    }

    /** Millivolts. */
    public int getVoltage() {
        return status().getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
    }

    public String getTechnology() {
        String technology = status().getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
        return technology == null ? "" : technology;
    }

    /** HEALTH_GOOD, HEALTH_ISSUES for any reported fault, HEALTH_UNKNOWN when the system does not say. */
    public int getHealth() {
        int health = status().getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
        if (health == BatteryManager.BATTERY_HEALTH_GOOD) return HEALTH_GOOD;
        if (health == BatteryManager.BATTERY_HEALTH_UNKNOWN) return HEALTH_UNKNOWN;
        return HEALTH_ISSUES;
    }
}
