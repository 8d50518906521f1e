// Stand-in for the test SDK's StressResult (common.tests.core, private, not served): the battery state at the
// end of a charge test.
package common.tests.core.util;

public class StressResult {
    private final int endPercent;
    private final long endTime;
    private final BatteryReading reading;

    public StressResult(int endPercent, long endTime, BatteryReading reading) {
        this.endPercent = endPercent;
        this.endTime = endTime;
        this.reading = reading;
    }

    public int getEndPercent() {
        return endPercent;
    }

    /** Wall-clock time of the end, in milliseconds. */
    public long getEndTime() {
        return endTime;
    }

    public BatteryReading getReading() {
        return reading;
    }
}
