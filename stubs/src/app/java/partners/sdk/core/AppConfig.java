// Stand-in for the private partners SDK's main class, partners.sdk.core.AppConfig (also imported as
// sdk.partners.core.AppConfig: one class). Built by TestmLabz.initPartnersModule with the store's settings
// and translations, it holds one partnersmodule TestManager per flow (Insurance, BuyBack, ...), opens the
// SDK's test screen (partners.sdk.core.ui.TestRunnerActivity) for a test of a flow, records each result in
// the flow's TestManager and reports it through the PartnersModuleCallback (or, when the app gives one, its
// PartnersListener) and TestFinishListener that the app passes, and keeps the broken-screen session. It is compiled with the app's sources (it uses the
// partnersmodule classes): app/pom.xml copies stubs/src/app/java next to them.
package partners.sdk.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.telnovo.partnersmodule.activities.desktop_legacy_cleaning_activities.DeleteStorageActivity;
import com.telnovo.partnersmodule.activities.desktop_legacy_cleaning_activities.FillDeviceStorageActivity;
import com.telnovo.partnersmodule.manage.PartnersListener;
import com.telnovo.partnersmodule.manage.TestFinishListener;
import com.telnovo.partnersmodule.manage.TestManager;
import com.telnovo.partnersmodule.utilities.BrokenScreenResult;
import com.telnovo.partnersmodule.utilities.TestReport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import partners.sdk.core.brokenscreen.BrokenScreenData;
import partners.sdk.core.settings.SdkSettings;
import partners.sdk.core.tests.model.TestModel;
import partners.sdk.core.ui.BrokenScreenActivity;
import partners.sdk.core.ui.BrokenScreenBleActivity;
import partners.sdk.core.ui.ImeiTestActivity;
import partners.sdk.core.ui.TestRunnerActivity;

public class AppConfig implements SdkRuntime.Engine {
    private static final String TAG = "PartnersSDK";
    public static final int REQUEST_DELETE_STORAGE = 7001;
    public static final int REQUEST_FILL_STORAGE = 7002;

    /** What the SDK tells the app while tests run. */
    public interface PartnersModuleCallback {
        void onTestStarted(String testKey);

        void onStateUpdate(String action, Map<String, Boolean> state);

        void onTestFinished(String testKey, int testStatus, String error, Object data);

        void onPermissionsResult(List<String> granted, List<String> denied);

        void onPartnersTestResultReady(TestReport report, String flow, String extra);
    }

    /** Brings the app back to the front, e.g. after the user went to another app during a test. */
    public interface AppReturnHandler {
        void returnToApp(Context context);
    }

    public static class Builder {
        private final Application application;
        private boolean devMode;
        private boolean testMode;
        private boolean autoClose;
        private HashMap<String, String> translations = new HashMap<>();
        private SdkSettings settings;
        private BrokenScreenResult brokenScreenResult;
        private PartnersModuleCallback callback;
        private PartnersListener listener;

        public Builder(Application application) {
            this.application = application;
        }

        public Builder setDevMode(Boolean devMode) { this.devMode = Boolean.TRUE.equals(devMode); return this; }
        public Builder setTestMode(Boolean testMode) { this.testMode = Boolean.TRUE.equals(testMode); return this; }
        public Builder setTranslations(HashMap<String, String> translations) { this.translations = translations; return this; }
        public Builder setAutoClose(Boolean autoClose) { this.autoClose = Boolean.TRUE.equals(autoClose); return this; }
        public Builder setSettings(SdkSettings settings) { this.settings = settings; return this; }
        public Builder setBrokenScreenResult(BrokenScreenResult result) { this.brokenScreenResult = result; return this; }
        public Builder setCallback(PartnersModuleCallback callback) { this.callback = callback; return this; }
        /** The app's listener of the test events; when given, the SDK reports each test event to it instead of the callback. */
        public Builder setListener(PartnersListener listener) { this.listener = listener; return this; }

        /** The new AppConfig becomes the SDK's instance; the flows of an earlier one are dropped. */
        public AppConfig build() {
            AppConfig c = new AppConfig(this);
            instance = c;
            SdkRuntime.init(application, c);
            return c;
        }
    }

    private static AppConfig instance;

    private final Application application;
    private final boolean devMode;
    private final boolean testMode;
    private final boolean autoClose;
    private final HashMap<String, String> translations;
    private final SdkSettings settings;
    private BrokenScreenResult brokenScreenResult;
    private final PartnersModuleCallback callback;
    private final PartnersListener listener;
    private TestFinishListener testFinishListener;
    private final HashMap<String, TestManager> managers = new HashMap<>();
    private final BrokenScreenData brokenScreenData = new BrokenScreenData();
    private final List<String> brokenScreenSteps = new ArrayList<>();
    private String flow;
    private String testFlow;

    private AppConfig(Builder b) {
        application = b.application;
        devMode = b.devMode;
        testMode = b.testMode;
        autoClose = b.autoClose;
        translations = b.translations == null ? new HashMap<>() : b.translations;
        settings = b.settings == null ? new SdkSettings.Builder().build() : b.settings;
        brokenScreenResult = b.brokenScreenResult;
        callback = b.callback;
        listener = b.listener;
    }

    public static AppConfig getInstance() {
        if (instance == null) throw new IllegalStateException("the partners SDK is not built (AppConfig.Builder.build())");
        return instance;
    }

    public static Context getContext() {
        return getInstance().application;
    }

    public static Context getApplicationContext() {
        return getInstance().application;
    }

    // ---- flows and their tests ----

    public HashMap<String, TestManager> getManagers() {
        return managers;
    }

    public HashMap<String, TestManager> getTestManagers() {
        return managers;
    }

    public HashMap<String, TestManager> getListOfSessions() {
        return managers;
    }

    private TestManager managerOf(String flowId) {
        TestManager m = managers.get(flowId);
        if (m == null) {
            m = new TestManager();
            managers.put(flowId, m);
        }
        return m;
    }

    /** The TestManager of the current flow. */
    public TestManager getManager() {
        return managerOf(flow);
    }

    public TestManager getTestManager() {
        return getManager();
    }

    /** The TestManager of the current flow, whose test models the tests read. */
    public TestManager getConfiguration() {
        return getManager();
    }

    public String getFlow() {
        return flow;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public String getFlowType() {
        return flow;
    }

    public String getSdkKey() {
        return flow;
    }

    public String getTestCategory() {
        return flow;
    }

    /** A non-null key makes that flow the current one. */
    public void setManagerKey(String managerKey) {
        if (managerKey != null) flow = managerKey;
    }

    public String getTestFlow() {
        return testFlow;
    }

    public void setTestFlow(String testFlow) {
        this.testFlow = testFlow;
    }

    /** Chooses the tests of a flow and makes it the current flow. */
    public void setFlowWithTests(String flowId, ArrayList<String> tests, ArrayList<String> mandatory, boolean reset) {
        setSessionTests(flowId, tests, mandatory, reset);
        flow = flowId;
    }

    /** Chooses the tests of a flow without changing the current one. */
    public void setSessionTests(String flowId, ArrayList<String> tests, ArrayList<String> mandatory, boolean reset) {
        managerOf(flowId).setWithChosenTests(tests, mandatory, reset);
    }

    @Override
    public void configureFlow(String flowId, List<String> tests, List<String> mandatory, boolean reset) {
        setFlowWithTests(flowId, new ArrayList<>(tests), mandatory == null ? null : new ArrayList<>(mandatory), reset);
    }

    /** The current flow's tests by key, in their order. */
    public Map<String, TestModel> getTestsMap() {
        Map<String, TestModel> map = new LinkedHashMap<>();
        TestManager m = getManager();
        for (int i = 0; i < m.getTestModels().size(); i++) {
            String key = m.getTestModels().getKeyAt(i);
            map.put(key, m.getTestModels().get(key));
        }
        return map;
    }

    /** The intent of the SDK's test screen for testKey of flowId (the current flow when null). */
    @Override
    public Intent createIntent(String flowId, Context context, String testKey) {
        if (flowId != null) flow = flowId;
        if ("brokenScreen".equals(testKey)) return BrokenScreenActivity.intent(context == null ? application : context, flow);
        if (BrokenScreenBleActivity.TEST_KEY.equals(testKey)) return BrokenScreenBleActivity.intent(context == null ? application : context, flow);
        if (ImeiTestActivity.TEST_KEY.equals(testKey)) return ImeiTestActivity.intent(context == null ? application : context, flow);
        return TestRunnerActivity.intent(context == null ? application : context, flow, testKey);
    }

    /** Runs the listed tests of flow sdkKey again, from the first one not passed. */
    public Intent createRetryIntent(String sdkKey, Context context, ArrayList<String> tests) {
        String next = managerOf(sdkKey).getNextTestInList(tests);
        return createIntent(sdkKey, context, next != null ? next : tests.isEmpty() ? null : tests.get(0));
    }

    /** Records a result (1 passed, 999 pending, -1 failed, 0 skipped) in every flow that has the test. */
    public void setTestResult(String testKey, int status) {
        for (TestManager m : managers.values()) m.onTestFinished(testKey, status);
    }

    public void saveTestResult(String testKey, int status) {
        setTestResult(testKey, status);
    }

    @Override
    public void onTestStarted(String flowId, String testKey) {
        if (listener != null) listener.onStartedTest(indexOf(flowId, testKey), testKey);
        else if (callback != null) callback.onTestStarted(testKey);
    }

    /** The test's place in the flow's order, or -1. */
    private int indexOf(String flowId, String testKey) {
        TestManager m = managerOf(flowId);
        for (int i = 0; i < m.getTestModels().size(); i++) if (m.getTestModels().getKeyAt(i).equals(testKey)) return i;
        return -1;
    }

    @Override
    public String onTestResult(String flowId, String testKey, int status) {
        setTestResult(testKey, status);
        if (listener != null) {
            // the sessions (flows) that hold the test, whose saved results the app updates
            List<String> sessions = new ArrayList<>();
            for (Map.Entry<String, TestManager> e : managers.entrySet()) if (e.getValue().getTestModels().get(testKey) != null) sessions.add(e.getKey());
            if (status == 0) listener.onSkippedTest(flowId, testKey);
            listener.onTestFinish(indexOf(flowId, testKey), testKey, status);
            listener.onTestFinishSession(sessions, testKey, status);
        } else if (callback != null) callback.onTestFinished(testKey, status, status == -1 ? "failed" : null, null);
        String next = nextTestAfter(flowId, testKey);
        if (next == null) onFlowDone(flowId);
        return next;
    }

    /** The first test after testKey in the flow's order that has not passed. */
    public String nextTestAfter(String flowId, String testKey) {
        TestManager m = managerOf(flowId);
        List<String> after = new ArrayList<>();
        boolean seen = false;
        for (int i = 0; i < m.getTestModels().size(); i++) {
            String key = m.getTestModels().getKeyAt(i);
            if (seen) after.add(key);
            if (key.equals(testKey)) seen = true;
        }
        return m.getNextTestInList(after);
    }

    @Override
    public void onFlowDone(String flowId) {
        TestReport report = new TestReport(managerOf(flowId));
        if (listener != null) listener.onExitTestsModule(report, false);
        else if (callback != null) callback.onPartnersTestResultReady(report, flowId, null);
        if (testFinishListener != null) testFinishListener.onExitTestsModule(report, false);
    }

    @Override
    public void onTestsExited(String flowId) {
        if (testFinishListener != null) testFinishListener.onExitTestsModule(new TestReport(managerOf(flowId)), true);
    }

    public void setTestFinishListener(TestFinishListener listener) {
        testFinishListener = listener;
    }

    /** After the finish screen or straight to the next test: the finish screen shows unless the SDK closes itself. */
    public boolean shouldShowFinishScreen() {
        return !autoClose;
    }

    // ---- texts and settings ----

    @Override
    public String translate(String key) {
        return translations.get(key);
    }

    public String getLocalizedString(String key) {
        return translate(key);
    }

    /** The IMEI that the IMEI test read becomes the SDK's IMEI, and the app is told. */
    public void onImeiUpdated(String imei) {
        settings.setImei(imei);
        if (listener != null) listener.onImeiUpdated(imei);
    }

    public SdkSettings getSettings() {
        return settings;
    }

    public SdkSettings settings() {
        return settings;
    }

    public SdkSettings getSdkSettings() {
        return settings;
    }

    /** The store, server and IMEI that the broken-screen tests send. */
    public SdkSettings getConfig() {
        return settings;
    }

    public AppReturnHandler getAppReturnHandler() {
        return context -> {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch != null) {
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                context.startActivity(launch);
            }
        };
    }

    // ---- broken screen ----

    public BrokenScreenResult getBrokenScreenResult() {
        return brokenScreenResult;
    }

    /** A broken-screen result that arrived after the test screen closed becomes the test's result. */
    public void handlePendingResult(BrokenScreenResult result) {
        brokenScreenResult = result;
        brokenScreenData.setPendingResults(false);
        saveTestResult("brokenScreen", result.getStatus());
    }

    public BrokenScreenData getBrokenScreenData() {
        return brokenScreenData;
    }

    public BrokenScreenData getBrokenScreenManager() {
        return brokenScreenData;
    }

    /** The QR code whose result the server has not given yet. */
    public void setPendingQrCode(String qrCode) {
        brokenScreenData.setQrCode(qrCode);
        brokenScreenData.setPendingResults(true);
    }

    public void setLastQr(String qrCode) {
        brokenScreenData.setQrCode(qrCode);
    }

    public void startSession() {
        brokenScreenSteps.clear();
        logStep("session_start");
    }

    public void resetSession() {
        brokenScreenSteps.clear();
    }

    public void logStep(String step) {
        brokenScreenSteps.add(step);
        if (devMode) Log.d(TAG, "broken screen step " + brokenScreenSteps.size() + ": " + step);
        if (callback != null) callback.onStateUpdate(step, Collections.singletonMap(step, true));
    }

    // ---- storage jobs and a testing station (desktop) ----

    public void onStorageDeleted() {
        if (listener != null) listener.notifyDskTopDeleteFinished();
        else if (callback != null) callback.onStateUpdate("storage_deleted", Collections.singletonMap("storage_deleted", true));
    }

    public void onStorageFilled() {
        if (listener != null) listener.notifyDskTopFillDFinished();
        else if (callback != null) callback.onStateUpdate("storage_filled", Collections.singletonMap("storage_filled", true));
    }

    /** The key of the test whose screen is in front, or null when no test screen is shown. */
    public String getRunningTest() {
        return SdkRuntime.runningTestKey();
    }

    /** The station asks for another test: the test screen in front switches to it. */
    public void runDesktopTest(String testKey) {
        Activity screen = SdkRuntime.runningTest();
        if (screen == null) return;
        screen.startActivity(createIntent(flow, screen, testKey));
        screen.finish();
    }

    public void showVibrationDialog(String title, String subtitle, String releaseButton) {
        Activity screen = SdkRuntime.runningTest();
        if (screen == null) return;
        new AlertDialog.Builder(screen).setTitle(title).setMessage(subtitle).setPositiveButton(releaseButton, null).show();
    }

    public Pair<Class<?>, Integer> getDeleteStorageIntent() {
        return new Pair<>(DeleteStorageActivity.class, REQUEST_DELETE_STORAGE);
    }

    public Pair<Class<?>, Integer> getFillStorageIntent() {
        return new Pair<>(FillDeviceStorageActivity.class, REQUEST_FILL_STORAGE);
    }

    /** The SDK has no factory-reset screen of its own: none. */
    public Pair<Class<?>, Integer> getFactoryResetIntent() {
        return null;
    }

    /** Opens the screen from the test screen in front, for a result. */
    public void startFromRunningTest(Pair<Class<?>, Integer> screen) {
        Activity running = SdkRuntime.runningTest();
        if (running == null) return;
        Intent intent = new Intent(running, screen.getFirst());
        if (screen.getSecond() != null) running.startActivityForResult(intent, screen.getSecond());
        else running.startActivity(intent);
    }
}
