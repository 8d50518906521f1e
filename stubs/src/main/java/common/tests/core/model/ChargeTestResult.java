// Stand-in for the test SDK's ChargeTestResult (common.tests.core, private, not served): a finished charge test,
// handed from the presenter to the screen over EventBus.
package common.tests.core.model;

import common.tests.core.util.StressResult;

public class ChargeTestResult {
    private final StressResult result;
    private final long testDuration;

    public ChargeTestResult(StressResult result, long testDuration) {
        this.result = result;
        this.testDuration = testDuration;
    }

    public StressResult getResult() {
        return result;
    }

    /** Length of the test in milliseconds. */
    public long getTestDuration() {
        return testDuration;
    }
}
