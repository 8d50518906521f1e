// Stand-in for the stress-test SDK's ResourceMonitor (stress.test.core, private, not served): samples the CPU
// load (/proc/stat), the CPU temperature (thermal zone 0) and the battery (sticky ACTION_BATTERY_CHANGED
// broadcast) once a second on the main looper, and keeps the load samples.
package stress.test.core.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class ResourceMonitor {
    /** The load value of a sample whose CPU load could not be read. */
    public static final float NO_LOAD = -1000f;
    private static final long INTERVAL_MS = 1000L;

    /** Receives each sample. */
    public interface Listener {
        void onSample(Sample sample);
    }

    /** One reading of the CPU and the battery. */
    public static class Sample {
        /** Seconds since monitoring started. */
        public int time;
        /** CPU load in percent since the previous sample, or NO_LOAD. */
        public float cpuLoad = NO_LOAD;
        /** CPU temperature in degrees Celsius, 0 when unknown. */
        public float cpuTemperature;
        public int batteryPercent;
        /** Battery voltage in volts. */
        public float voltage;
        /** Battery temperature in degrees Celsius. */
        public float batteryTemperature;
        /** BatteryManager.EXTRA_PLUGGED: 0 on battery. */
        public int plugged;
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MonitorData data = new MonitorData();
    private Listener listener;
    private long startedAt;
    private long lastTotal = -1;
    private long lastIdle;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            Listener current = listener;
            if (current != null) {
                current.onSample(sample());
                handler.postDelayed(this, INTERVAL_MS);
            }
        }
    };

    public ResourceMonitor(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Takes a first sample at once, then one a second until stopped. */
    public void start(Listener listener) {
        handler.removeCallbacks(tick);
        this.listener = listener;
        startedAt = SystemClock.elapsedRealtime();
        lastTotal = -1;
        tick.run();
    }

    /** Stops sampling; the samples taken so far stay in getData(). */
    public void stop() {
        listener = null;
        handler.removeCallbacks(tick);
    }

    /** Stops sampling and drops the samples. */
    public void cancel() {
        stop();
        data = new MonitorData();
    }

    public MonitorData getData() {
        return data;
    }

    private Sample sample() {
        Sample sample = new Sample();
        sample.time = (int) ((SystemClock.elapsedRealtime() - startedAt) / 1000L);
        sample.cpuLoad = readCpuLoad();
        if (sample.cpuLoad != NO_LOAD) {
            data.addLoad(sample.cpuLoad);
        }
        String temperature = readLine("/sys/class/thermal/thermal_zone0/temp");
        if (temperature != null) {
            try {
                sample.cpuTemperature = Integer.parseInt(temperature.trim()) / 1000f;
            } catch (NumberFormatException ignored) {
            }
        }
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            sample.batteryPercent = scale > 0 ? level * 100 / scale : level;
            sample.voltage = battery.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) / 1000f;
            sample.batteryTemperature = battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
            sample.plugged = battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        }
        return sample;
    }

    /** Busy share of all CPU time since the previous reading of /proc/stat; NO_LOAD for the first or unreadable. */
    private float readCpuLoad() {
        String line = readLine("/proc/stat");
        if (line == null || !line.startsWith("cpu ")) {
            return NO_LOAD;
        }
        String[] fields = line.trim().split("\\s+");
        long total = 0;
        long idle = 0;
        try {
            for (int i = 1; i < fields.length; i++) {
                long value = Long.parseLong(fields[i]);
                total += value;
                // idle and iowait
                if (i == 4 || i == 5) {
                    idle += value;
                }
            }
        } catch (NumberFormatException e) {
            return NO_LOAD;
        }
        float load = NO_LOAD;
        if (lastTotal >= 0 && total > lastTotal) {
            load = 100f * ((total - lastTotal) - (idle - lastIdle)) / (total - lastTotal);
        }
        lastTotal = total;
        lastIdle = idle;
        return load;
    }

    private static String readLine(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            return reader.readLine();
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
