package com.telnovo.labz.utils.java_utils;

import android.app.ActivityManager;
import android.content.Context;

/** The device's total RAM as the system reports it, and its size in GB, KB and MB. */
public class RamInfo {

    private final Context context;

    public RamInfo(Context context) {
        this.context = context;
    }

    /** In bytes. */
    public long getTotalRam() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.totalMem;
    }

    public float toGb(long bytes) {
        return bytes / (1024f * 1024f * 1024f);
    }

    public float toKb(long bytes) {
        return bytes / 1024f;
    }

    public float toMb(long bytes) {
        return bytes / (1024f * 1024f);
    }
}
