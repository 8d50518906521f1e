package abbi.io.abbisdk;

import android.app.Activity;
import android.app.Application;

import java.util.Map;

import org.json.JSONObject;

/**
 * The SDK's facade. The app starts it with its Application; the app then hands it user
 * attributes and goals, and the SDK's own classes read the Application and the current activity
 * from it.
 */
public class ABBI {

    private static Application app;

    /**
     * Starts the SDK with the app's key and secret: it follows the activities from now on, asks
     * the server for the app's definition and, with it, for the promotions. A second call with
     * the same Application is ignored.
     */
    public static synchronized void start(String appKey, String appSecret, Application application) {
        if (app == application) {
            return;
        }
        app = application;
        AppContext.setContext(application);
        AppLifecycleTracker.getInstance().start(appKey, appSecret, application);
        ScreenTracker.getInstance().getIsSDKEnabled(new ResponseCallback() {
            @Override
            public void onResponse(JSONObject error) {
                SdkLog.logError("ABBI.start: no app definition, promotions stay off");
            }

            @Override
            public void onResponseWithHeaders(JSONObject appDefinition, Map headers) {
                RuleConfig config = new RuleConfig(appDefinition, headers);
                if (config.isEnabled()) {
                    AppLifecycleTracker.getInstance().init(config, false);
                }
            }
        });
    }

    public static Application getApp() {
        return app;
    }

    /** The activity in front, or null when none is resumed. */
    public static Activity getActivity() {
        return AppLifecycleTracker.getInstance().getCurrentActivity();
    }

    /** Stores a persistent SDK variable, read back by the promotion rules as ABBI(key). */
    public static void setVariable(String key, Object value) {
        PromotionStore.getInstance().setVariable(key, value);
    }

    public static void setFlag(int flag) {
        AppContext.setFlag(flag);
    }

    /**
     * A user attribute: promotion rules test it as ABBI(key), and it goes to the server with the
     * next screen change.
     */
    public static void setUserAttribute(String key, Object value) {
        if (key != null && value != null) {
            UserData.getInstance().getAttributeStore().setAttribute(key, value);
        }
    }

    /** Reports that the user reached a goal; data (attributes of the goal) may be null. */
    public static void sendGoal(String goalId, Map<String, Object> data) {
        if (goalId != null) {
            AppContext.sendEvent(ABBIEventType.GOAL.getValue(), goalId, data, null);
        }
    }
}
