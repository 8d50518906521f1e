// Stand-in for the stress-test SDK's StressResult (stress.test.core, private, not served): the battery state at
// the end of a stress run and the CPU samples of the run.
package stress.test.core.utils;

public class StressResult {
    private final int batteryPercent;
    private final float voltage;
    private final MonitorData monitorData;

    public StressResult(int batteryPercent, float voltage, MonitorData monitorData) {
        this.batteryPercent = batteryPercent;
        this.voltage = voltage;
        this.monitorData = monitorData;
    }

    public int getBatteryPercent() {
        return batteryPercent;
    }

    /** Battery voltage in volts. */
    public float getVoltage() {
        return voltage;
    }

    public MonitorData getMonitorData() {
        return monitorData;
    }
}
