// Stand-in for the stress-test SDK's TestTracker (stress.test.core, private, not served): the SDK's reporting
// service is not available, so each event and result is recorded in memory and logged.
package stress.test.core.tracking;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stress.test.core.models.ResultRecord;

public final class TestTracker {
    private static final String TAG = "StressTestTracker";
    private static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<>());

    private TestTracker() {
    }

    public static void trackStart() {
        track("start");
    }

    public static void trackAbort() {
        track("abort");
    }

    public static void trackFinish() {
        track("finish");
    }

    public static void trackResult(ResultRecord record) {
        track("result: " + record);
    }

    private static void track(String event) {
        EVENTS.add(event);
        Log.i(TAG, event);
    }
}
