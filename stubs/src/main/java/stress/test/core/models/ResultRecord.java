// Stand-in for the stress-test SDK's ResultRecord (stress.test.core, private, not served): what a finished CPU
// and battery stress run reports to the tracker.
package stress.test.core.models;

import java.util.ArrayList;
import java.util.Locale;

public class ResultRecord {
    private final int startPercent;
    private final int endPercent;
    private final float averageLoad;
    private final ArrayList<Integer> percentHistory;
    private final ArrayList<Float> voltageHistory;
    private final int batteryCapacity;
    private final float voltage;

    public ResultRecord(int startPercent, int endPercent, float averageLoad, ArrayList<Integer> percentHistory,
                        ArrayList<Float> voltageHistory, int batteryCapacity, float voltage) {
        this.startPercent = startPercent;
        this.endPercent = endPercent;
        this.averageLoad = averageLoad;
        this.percentHistory = new ArrayList<>(percentHistory);
        this.voltageHistory = new ArrayList<>(voltageHistory);
        this.batteryCapacity = batteryCapacity;
        this.voltage = voltage;
    }

    @Override
    public String toString() {
        return String.format(Locale.ENGLISH,
                "battery %d%% -> %d%%, average CPU load %.1f%%, capacity %d, voltage %.3f V, percents %s, voltages %s",
                startPercent, endPercent, averageLoad, batteryCapacity, voltage, percentHistory, voltageHistory);
    }
}
