// Stand-in for the test SDK's TestTracker (common.tests.core, private, not served): the SDK's reporting service
// is not available, so each event and result is recorded in memory and logged.
package common.tests.core.tracking;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import common.tests.core.model.ResultRecord;

public final class TestTracker {
    private static final String TAG = "ChargeTestTracker";
    private static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<>());

    private TestTracker() {
    }

    public static void trackStart() {
        track("start");
    }

    public static void record(ResultRecord record) {
        track("result: " + record);
    }

    private static void track(String event) {
        EVENTS.add(event);
        Log.i(TAG, event);
    }
}
