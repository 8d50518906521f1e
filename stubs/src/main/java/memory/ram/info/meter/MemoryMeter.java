/*
 * Stand-in for the private RAM-info SDK's meter (memory.ram.info.meter.MemoryMeter): the device's total RAM
 * in megabytes, from the ActivityManager, and megabytes converted to gigabytes.
 */
package memory.ram.info.meter;

import android.app.ActivityManager;
import android.content.Context;

public class MemoryMeter {
    private final Context context;

    public MemoryMeter(Context context) {
        this.context = context;
    }

    /** Total RAM in megabytes. */
    public long getTotalRam() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        return info.totalMem / (1024L * 1024L);
    }

    public float toGigabytes(long megabytes) {
        return megabytes / 1024f;
    }
}
