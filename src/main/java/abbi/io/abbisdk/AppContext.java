package abbi.io.abbisdk;

import android.content.Context;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * The SDK's process-wide state: the application context that ABBI.start sets, the mode flags,
 * and the event entry that goals go through.
 */
public class AppContext {

    private static Context context;
    private static final Set<Integer> flags = new HashSet<>();

    static void setContext(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static synchronized void setFlag(int flag) {
        flags.add(flag);
    }

    /** Sends an event of the given type (a goal: its id and data) to the stats server. */
    public static void sendEvent(int eventType, String id, Map data, String trigger) {
        ScreenTracker.getInstance().sendGoalEvent(eventType, id, data == null ? null : new JSONObject(data), trigger);
    }
}
