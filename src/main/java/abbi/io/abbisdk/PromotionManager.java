/*
 * Holds promotion data and display state for the whole process through an eagerly built singleton.
 * setPromoData stores the raw data offline and builds the promotion list and its config. applyMode
 * then picks one of three modes: expression-variable test, preview of one promotion from
 * previewJson, or default, which saves local notifications and reloads the dynamic picker.
 * showPromotion records the active promotion and hands it to PromotionDecider and
 * VariableTestManager. resetFlags clears primary and active unless frozen or pending hold them,
 * and restoreState then re-shows savedPromo and lastPromo to match.
 */
package abbi.io.abbisdk;

import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PromotionManager {

    /**
     * Created once at class load, so getInstance only returns it.
     */
    private static final PromotionManager instance = new PromotionManager();
    private PromotionData config;
    private PromotionList promotionList;
    private DynamicPromotionPicker dynamicList;
    private PromotionPojo savedPromo;
    private PromotionPojo activePromo;
    private PromotionPojo lastPromo;

    private boolean primary;
    private boolean frozen;
    private boolean active;
    private boolean pending;
    private boolean forcedDisplay;

    private String pendingTag;
    private String expressionVars;
    private String previewJson;
    private String snapshotMode;

    /**
     * promoJson maps promotion ids, as strings, to local-notification JSON. syncNotifications adds
     * or overwrites entries and nothing here removes them.
     */
    private final HashMap promoMap;
    private final JSONObject promoJson;

    /**
     * Starts primary and active, neither frozen nor pending, with empty mode strings, so the
     * isEmpty checks in applyMode choose default mode until a setter supplies text.
     */
    private PromotionManager() {
        primary = true;
        frozen = false;
        pending = false;
        active = true;

        lastPromo = null;
        savedPromo = null;
        activePromo = null;

        promoJson = new JSONObject();
        promoMap = new HashMap();

        dynamicList = new DynamicPromotionPicker();

        pendingTag = "";
        expressionVars = "";
        previewJson = "";
        snapshotMode = "";
    }

    public static synchronized PromotionManager getInstance() {
        return instance;
    }

    /**
     * Runs in default mode. If at least one local notification was synced it is saved to shared
     * preferences; otherwise the heartbeat is stopped. The dynamic picker is then reloaded from
     * the current list.
     */
    private void saveDefaultPromos() {
        if (!snapshotMode.isEmpty()) {
            SdkLog.logInfo("====================== APP SNAPSHOT MODE ====================");
        }

        ImpressionTracker.getInstance().startSampling();

        if (promoJson != null && promoJson.length() >= 1) {
            SharedPreferences settings = ABBI.getApp().getSharedPreferences(PromotionStore.sdkPrefsName, Context.MODE_PRIVATE);
            // apply() writes in the background, so the string may not be on disk yet when this
            // method returns.
            settings.edit().putString("abbi.io.local_notifications.promotions", promoJson.toString()).apply();
        }

        else {
            PromotionStorage.stopHeartBeat(ABBI.getApp().getApplicationContext());
        }

        refreshDynamicList();
    }

    /**
     * Decodes previewJson, maps its "cls" to a code and presents the "content" payload according
     * to that type. Any exception is logged, not rethrown.
     */
    private void loadPreview() {
        // Stays -1 for an unknown cls, so none of the branches below run.
        int n = -1;
        try {
            String previewPromo = previewJson;
            JSONObject json = UiHelper.decodeJsonObject(previewPromo);

            if (json != null) {
                final JSONObject promotion = json;

                JSONObject promoPojo = UiHelper.decodeJsonObject(promotion.optString("content", null));

                if (promoPojo == null) {
                    SdkLog.logError("couldn't find content of preview. json: %s", json.toString());
                } else {
                    String type = promotion.optString("cls", "");
                    switch (type) {
                        default: {
                            break;
                        }

                        case "WALKTHROUGH": {
                            n = 0;
                            break;
                        }

                        case "SURVEY": {
                            n = 1;
                            break;
                        }

                        case "LAUNCHER": {
                            n = 2;
                            break;
                        }

                        case "PROMOTION_BUILDER": {
                            n = 3;
                            break;
                        }

                        case "LOCAL_NOTIFICATION": {
                            n = 4;
                            break;
                        }
                    }

                    // Walkthroughs go to PromotionDecider as a model tagged with the outer "_id",
                    // or 0 if it is absent. Surveys and launchers are shown through showPromotion.
                    if (n == 0) {
                        int pid = promotion.optInt("_id", 0);
                        promoPojo.put("promotion_id", pid);

                        PromotionModel promotionModel = new PromotionModel(promoPojo);

                        PromotionDecider powerMode = PromotionDecider.getInstance();

                        powerMode.presentPromotion(promotionModel, PromotionPojo.PromotionType.PREVIEW);
                    } else if (n == 1 || n == 2) {
                        activePromo = new PromotionPojo(promoPojo, PromotionPojo.PromotionType.PREVIEW);
                        showPromotion(activePromo);
                    } else if (n == 3) {
                        // Builder previews get promotion_id -1 and become savedPromo, so
                        // restorePrimary can show them again.
                        promoPojo.put("promotion_id", -1);
                        savedPromo = new PromotionPojo(promoPojo, PromotionPojo.PromotionType.PREVIEW);
                        showPromotion(savedPromo);
                    } else if (n == 4) {
                        // Notifications are built and shown directly with id -1 and do not enter
                        // the promotion flow.
                        Notification notification = NotificationBuilder.getInstance(AppContext.getContext()).buildNotification("-1", promoPojo, PromotionPojo.PromotionType.PREVIEW);
                        NotificationBuilder.getInstance(AppContext.getContext()).showNotification(Long.valueOf(-1L), notification);
                    }
                }
            }
        } catch (Exception ex) {
            SdkLog.logError("error: %s", ex.getMessage());
        }
    }


    /**
     * Copies each local notification from the list into promoJson, keyed by its id as a string. A
     * failing entry is logged and skipped. Needs promotionList to be set, which applyMode checks
     * first.
     */
    private void syncNotifications() {
        List promotions = this.promotionList.getLocalNotifications();

        if (promotions != null) {
            for (PromotionModel promoModel : (List<PromotionModel>) promotions) {
                try {
                    promoJson.put(String.valueOf(promoModel.getId()), promoModel.getJson());
                } catch (Exception ex) {
                    SdkLog.logWithPriority("===ERR handleNotifications " + ex.getLocalizedMessage(), PromotionManager.class.getName(), Log.ERROR);
                }
            }
        }
    }

    /**
     * promotionList is null until setPromoData has built it, so this needs that call first.
     */
    public PromotionModel getPromotion(long id) {
        PromotionModel promoModel;
        promoModel = this.promotionList.getPromotion(id);
        return promoModel;
    }

    /**
     * Null is ignored. Launchers set forcedDisplay, which only updateMode with DEFAULT clears. The
     * promotion's JSON also becomes the variable-test config.
     */
    public void showPromotion(PromotionPojo promoPojo) {
        if (promoPojo != null) {
            activePromo = promoPojo;
            if (activePromo.isLauncher()) {
                forcedDisplay = true;
            }

            PromotionDecider powerMode = PromotionDecider.getInstance();
            powerMode.loadPromotion(promoPojo, null, null, false, null);

            VariableTestManager testMgr = VariableTestManager.getInstance();
            testMgr.setTestConfig(promoPojo.getJson());
        }
    }

    /**
     * PREVIEW shows the promotion and DEFAULT clears the active one and forcedDisplay; other types
     * change nothing else. lastPromo is recorded in every case for restoreLast.
     */
    public void updateMode(PromotionPojo promoPojo, PromotionPojo.PromotionType promotionType) {
        if (promotionType == PromotionPojo.PromotionType.PREVIEW) {
            showPromotion(promoPojo);
        } else if (promotionType == PromotionPojo.PromotionType.DEFAULT) {
            forcedDisplay = false;
            activePromo = null;
        }

        lastPromo = promoPojo;
    }

    public void setExpressionVars(String expressionVars) {
        this.expressionVars = expressionVars;
    }

    /**
     * The raw data is written to offline storage before parsing. The list is built in preview form
     * when previewJson is non-empty, so setPreviewJson must come first to take effect. Errors are
     * logged; a failure before the assignment leaves the previous list and config in place.
     */
    public synchronized void setPromoData(JSONObject promoData, boolean shouldCacheRecorderData) {
        try {
            OfflineStorage offlineStorage = OfflineStorage.getInstance();
            offlineStorage.writeFile("PROMOTION_DATA", promoData.toString());

            this.promotionList = new PromotionList(promoData, !previewJson.isEmpty());

            this.config = promotionList.getMetaData();

            promotionList.init(shouldCacheRecorderData);
        } catch (Exception ex) {
            SdkLog.logError("setPromoData() crashed. error: " + ex.getMessage());
        }

    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    /**
     * Returns null once clearDynamicList has dropped the picker.
     */
    public synchronized PromotionModel getDynamicPromo() {
        PromotionModel model = null;

        if (dynamicList != null) {
            model = dynamicList.pickDynamicPromotion();
        }

        return model;
    }

    public void removePromotion(long promoId) {
        promotionList.removePromotion(promoId);
    }

    public void setSavedPromo(PromotionPojo promoPojo) {
        savedPromo = promoPojo;
    }

    public void setPendingTag(String tag) {
        pendingTag = tag;
    }

    public void setFrozen(boolean freeze) {
        frozen = freeze;
    }

    /**
     * Needs both the picker and a built list; otherwise it logs a warning and keeps the picker's
     * current contents. Only the constructor creates a picker, so after clearDynamicList nothing
     * can reload it.
     */
    public synchronized void refreshDynamicList() {
        if (dynamicList != null && promotionList != null) {
            dynamicList.loadPromotions(promotionList);
        } else {
            SdkLog.logWithPriority("==WARN setDynamicPromotionsList  : " + dynamicList + " , " + promotionList, ImpressionTracker.class.getName(), Log.VERBOSE);
        }
    }

    public void setPreviewJson(String previewJsonStr) {
        previewJson = previewJsonStr;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean hasPreview() {
        return !previewJson.isEmpty();
    }

    public boolean isForcedDisplay() {
        return forcedDisplay;
    }

    /**
     * Mode precedence is expression variables, then preview, then default. Notifications are
     * synced first so saveDefaultPromos can persist them. config is null until setPromoData
     * succeeds.
     */
    public void applyMode() {
        if (this.promotionList != null && this.promotionList.getMetaData() != null) {
            syncNotifications();
        }

        PromotionEvaluator evaluator = PromotionEvaluator.getInstance();
        if (this.config != null) {
            evaluator.setPromotionContext(this.config);
        }

        if (!expressionVars.isEmpty()) {
            SdkLog.logInfo("====================== EXPRESSION VARIABLES TEST MODE ====================");
            VariableTestManager testMgr = VariableTestManager.getInstance();
            testMgr.startVariableTest();
        } else if (!previewJson.isEmpty()) {
            SdkLog.logInfo("====================== PREVIEW MODE ====================");
            loadPreview();

            EventBus.getInstance().send("walkme.sdk.PREVIEW_MODE", null);
        } else {
            SdkLog.logInfo("====================== DEFAULT  MODE ====================");
            if (PromotionDecider.bypassed) {
                SdkLog.logInfo("====================== SIMULATE  MODE ====================");
            }

            saveDefaultPromos();

            EventBus.getInstance().send("walkme.sdk.DATA_FETCHED", null);
        }
    }

    /**
     * Shows savedPromo again once primary was cleared, then sets primary back. A null savedPromo
     * shows nothing, but primary is still restored.
     */
    public void restorePrimary() {
        if (!primary) {
            showPromotion(savedPromo);
            primary = true;
        }
    }

    /**
     * Shows lastPromo again once active was cleared, then sets active back. A null lastPromo shows
     * nothing.
     */
    public void restoreLast() {
        if (!active) {
            showPromotion(lastPromo);
            active = true;
        }
    }

    public PromotionPojo getActivePromo() {
        return activePromo;
    }

    public PromotionList getPromoList() {
        return promotionList;
    }

    public String getExpressionVars() {
        return expressionVars;
    }

    public boolean isPrimary() {
        return primary;
    }

    public boolean isFrozen() {
        return frozen;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isPending() {
        return pending;
    }

    public PromotionData getPromoConfig() {
        return config;
    }

    /**
     * Undoes resetFlags. savedPromo is shown first and lastPromo after it, so when both flags were
     * cleared lastPromo ends up as the active promotion.
     */
    public void restoreState() {
        if (!isPrimary()) {
            restorePrimary();
        }

        if (!isActive()) {
            restoreLast();
        }
    }

    /**
     * Clears primary unless frozen and active unless pending, so restoreState will show the saved
     * and last promotions again. Example: frozen true and pending false keep primary true and set
     * active false, so restoreState only shows lastPromo again.
     */
    public void resetFlags() {
        if (!isFrozen()) {
            setPrimary(false);
        }

        if (!isPending()) {
            setActive(false);
        }
    }

    /**
     * Drops the picker for good. getDynamicPromo then returns null and refreshDynamicList only
     * logs.
     */
    public void clearDynamicList() {
        dynamicList = null;
    }
}
