// Stand-in for the stress-test SDK's MonitorData (stress.test.core, private, not served): the CPU load samples
// that a ResourceMonitor gathered.
package stress.test.core.utils;

public class MonitorData {
    private float loadSum;
    private int loadCount;

    void addLoad(float load) {
        loadSum += load;
        loadCount++;
    }

    /** Mean of the CPU load samples in percent; 0 when no sample could be read. */
    public float getAverageLoad() {
        return loadCount == 0 ? 0f : loadSum / loadCount;
    }
}
