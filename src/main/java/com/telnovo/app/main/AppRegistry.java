/*
 * Keeps one process-wide registry of shared helpers (request manager, tests object manager, server
 * settings, Gson, API URLs, tracker), plus the running message service, battery service, session
 * id and ready/connected flags. The single instance is built eagerly when the class loads, and its
 * private constructor reads ApplicationStarter.instance, so that field must already be set before
 * AppRegistry is first touched. Several getters rebuild their object if the field is null.
 * getMessageService instead starts MessageReceivingService and keeps returning null until the
 * service calls setMessageService. Nothing here is synchronized.
 */
package com.telnovo.app.main;

import android.content.Intent;

import com.github.ajalt.reprint.core.Reprint;
import com.google.gson.Gson;
import com.telnovo.app.api.ApiUrls;
import com.telnovo.app.batteryInfo.BatteryInfoService;
import com.telnovo.app.classes.DeviceComponents;
import com.telnovo.app.classes.TestsObjectManager;
import com.telnovo.app.helpers.ErrorReporter;
import com.telnovo.app.managers.FeedbackDialogManager;
import com.telnovo.app.managers.FindRepairShopFeedback;
import com.telnovo.app.managers.OnboardingManager;
import com.telnovo.app.managers.PopupManager;
import com.telnovo.app.managers.RequestManager;
import com.telnovo.app.serverClasses.SettingsFromServer;
import com.vendor.tracking.Tracker;

public class AppRegistry {
    /**
     * Public and non-final, so it can be replaced or set to null from outside; ensureInstance
     * rebuilds it in that case.
     */
    public static AppRegistry instance = new AppRegistry();
    public static AppRegistry getInstance() { return instance; }

    /**
     * Recreates the registry only when the instance is null. It returns false in both cases, so
     * the result tells the caller nothing.
     */
    public static boolean ensureInstance() {
        if (instance == null){
            instance = new AppRegistry();
        }
        return false;
    }

    //region Members

    private RequestManager contextManager;
    private TestsObjectManager testsObjectManager;
    private final ApplicationStarter starter;
    private MessageReceivingService messageService;
    private BatteryInfoService batteryInfoService;
    private String sessionId;
    private boolean ready;
    private boolean connected;
    private SettingsFromServer settings;
    private Gson gson;
    private ApiUrls appState;
    private Tracker tracker;

    //endregion Members

    //region Getters & Setters

    public RequestManager getContextManager() {
        if (contextManager == null){
            // Built with the starter captured in the constructor, not with the current
            // ApplicationStarter.instance.
            contextManager = new RequestManager(starter);
        }

        return contextManager;
    }

    public TestsObjectManager getTestsObjectManager() {
        if (testsObjectManager == null) {
            // A fresh, empty manager is made so callers never get null, and the ErrorReporter
            // message records that the earlier one was missing.
            testsObjectManager = new TestsObjectManager();
            ErrorReporter.addErrorMessage("getTestsObjectManager is null");
        }
        return testsObjectManager;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public MessageReceivingService getMessageService() {
        // Starting the service does not fill this field here; it stays null until the service's
        // onCreate registers itself, so every caller must handle a null result.
        if (messageService == null){
            Intent intent = new Intent(starter, MessageReceivingService.class);
            starter.startService(intent);
        }
        return messageService;
    }

    public void setMessageService(MessageReceivingService messageService) {
        this.messageService = messageService;
    }

    public void setBatteryInfoService(BatteryInfoService batteryInfoService) {
        this.batteryInfoService = batteryInfoService;
    }

    public SettingsFromServer getSettings() {
        if(settings == null){
            settings = new SettingsFromServer();
        }
        return settings;
    }

    public void setSettings(SettingsFromServer settings) {
        this.settings = settings;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public Gson getGson() {
        if (gson == null){
            gson = new Gson();
        }
        return gson;
    }

    public ApiUrls getAppState() {
        if (appState == null){
            appState = new ApiUrls();
        }
        return appState;
    }

    public void setAppState(ApiUrls appState) {
        this.appState = appState;
    }

    public Tracker getTracker() {
        if (tracker == null){
            tracker = new Tracker(ApplicationStarter.instance);
        }
        return tracker;
    }

    //endregion Getters & Setters

    //region Cycle

    private AppRegistry() {

        // Must be read first, because the RequestManager created next is built from it.
        starter = ApplicationStarter.instance;
        contextManager = new RequestManager(starter);
        testsObjectManager = new TestsObjectManager();
        appState = new ApiUrls();

        // These getInstance calls are made only so their singletons exist before anything else
        // asks for them.
        OnboardingManager.getInstance();
        FeedbackDialogManager.getInstance();
        FindRepairShopFeedback.getInstance();
        PopupManager.getInstance();

        // Initializes the Reprint library with the application instance.
        Reprint.initialize(ApplicationStarter.instance);
        gson = new Gson();
        DeviceComponents.getInstance();

        // Gson and the tracker are also created here, so their lazy getters only rebuild them if a
        // field is later set to null.
        tracker = new Tracker(ApplicationStarter.instance);
    }

    //endregion Cycle
}
