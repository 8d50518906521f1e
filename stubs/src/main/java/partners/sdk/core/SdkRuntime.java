// Part of the stand-in for the private partners SDK (partners.sdk.*, sdk.partners.*, sdk.tests.*,
// diagnostics.sdk.*): what the SDK's entry points share. The SDK's AppConfig (built with the app, see
// stubs/src/app/java) registers itself here as the Engine when it is built, so the test screen and the
// SDK's other facades (TestAppConfig, TestsManager, ...) reach the same flows and results.
package partners.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.List;

public final class SdkRuntime {
    /** The flows, tests and results of the SDK, as the app's module holds them. */
    public interface Engine {
        /** Chooses the tests of a flow (mandatory ones among them); reset forgets earlier results. */
        void configureFlow(String flow, List<String> tests, List<String> mandatory, boolean reset);

        /** The intent of the test screen for testKey in flow; null or "all_tests_are_done" ends the flow. */
        Intent createIntent(String flow, Context context, String testKey);

        void onTestStarted(String flow, String testKey);

        /** Records the result (1 passed, -1 failed, 0 skipped) and answers the next test of the flow, or null. */
        String onTestResult(String flow, String testKey, int status);

        /** The flow has no test left to run. */
        void onFlowDone(String flow);

        /** The user left the test screens before the flow was done. */
        void onTestsExited(String flow);

        /** The translated text of key, or null. */
        String translate(String key);
    }

    private static Application application;
    private static Engine engine;
    private static WeakReference<Activity> runningTest = new WeakReference<>(null);
    private static String runningTestKey;

    private SdkRuntime() {
    }

    public static void init(Application app, Engine e) {
        application = app;
        engine = e;
    }

    public static Application application() {
        return application;
    }

    /** The test screen in front (null when none is shown) and the key of its test. */
    public static void setRunningTest(Activity screen, String testKey) {
        runningTest = new WeakReference<>(screen);
        runningTestKey = testKey;
    }

    /** Forgets screen if it is still the one registered. */
    public static void clearRunningTest(Activity screen) {
        if (runningTest.get() == screen) setRunningTest(null, null);
    }

    public static Activity runningTest() {
        Activity a = runningTest.get();
        return a == null || a.isFinishing() ? null : a;
    }

    public static String runningTestKey() {
        return runningTest() == null ? null : runningTestKey;
    }

    /** Records a test screen's result and opens the flow's next test, if one is left. */
    public static void reportResult(Activity screen, String flow, String testKey, int status) {
        String next = engine().onTestResult(flow, testKey, status);
        if (next != null && !"all_tests_are_done".equals(next)) {
            screen.startActivity(engine().createIntent(flow, screen, next));
        }
    }

    public static Engine engine() {
        if (engine == null) throw new IllegalStateException("the partners SDK is not set up (AppConfig.Builder.build())");
        return engine;
    }
}
