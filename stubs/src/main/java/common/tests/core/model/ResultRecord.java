// Stand-in for the test SDK's ResultRecord (common.tests.core, private, not served): what a finished charge test
// reports to the tracker.
package common.tests.core.model;

import java.util.Locale;

public class ResultRecord {
    private final int startPercent;
    private final int endPercent;
    private final int voltage;
    private final long startTime;
    private final long endTime;
    private final long testDuration;

    public ResultRecord(int startPercent, int endPercent, int voltage, long startTime, long endTime, long testDuration) {
        this.startPercent = startPercent;
        this.endPercent = endPercent;
        this.voltage = voltage;
        this.startTime = startTime;
        this.endTime = endTime;
        this.testDuration = testDuration;
    }

    @Override
    public String toString() {
        return String.format(Locale.ENGLISH, "battery %d%% -> %d%%, %d mV, from %d to %d (%d ms)",
                startPercent, endPercent, voltage, startTime, endTime, testDuration);
    }
}
