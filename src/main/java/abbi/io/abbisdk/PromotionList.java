/*
 * Takes a promotions response and lets PromotionParser sort it into lists, then loads each
 * promotion's full content from the network or the offline cache and indexes it by id, priority
 * and key. Links to other promotions found in actions and widget ctas are fetched as well, guided
 * by a set of ids per top-level promotion so that no id is fetched twice. loadedCount counts
 * finished content loads. When it reaches the batch size, pending promotions whose content has cls
 * "LAUNCHER" move to the launcher list, fresh content is saved offline, and
 * PromotionManager.applyMode runs. init must be called after construction to start loading.
 */
package abbi.io.abbisdk;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.LongSparseArray;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class PromotionList {

    private final ApiClient apiClient;

    /**
     * Every content JSON received, for main and linked promotions alike. savePromotionData writes
     * all of it under "PROMOTION_CONTENT".
     */
    private List promotionJsonList;
    private final Map promotionsByKey;
    /**
     * Keyed by each promotion's priority, because handlePromotionResponse passes getPriority().
     * Each value is a list with no repeated model.
     */
    private final LongSparseArray promotionsByType;
    /**
     * Holds both top-level promotions and linked ones, so getPromotion can find either kind.
     */
    private final LongSparseArray promotionsById;
    /**
     * Maps an id to its list of UriStat entries. init fills it from the parser's stats.
     */
    private final LongSparseArray uriStatsById = new LongSparseArray();
    /**
     * Linked promotion ids are added here by handleLinkedPromotion. handlePromotionResponse uses
     * its own local set of the same name instead.
     */
    private final Set processedIds = new HashSet();
    private final PromotionData metaData;
    private final List walkthroughPromotions;
    private final List activePromotions;
    private final List pendingPromotions;
    private final List launcherPromotions;
    private final List dismissedPromotions;
    private final List validPromotions;
    private final PromotionParser parsedData;
    /**
     * Incremented once per handled content response, including null ones, and compared against the
     * batch size to detect when loading has finished.
     */
    private int loadedCount;

    /**
     * Throws whatever PromotionParser throws, for example when the response lacks "__ctx__" or
     * "*".
     */
    PromotionList(JSONObject responseJson, boolean forceRequest) throws Exception {

        this.apiClient = ScreenTracker.getInstance().getApi();
        this.promotionJsonList = new ArrayList();

        this.promotionsByKey = new HashMap();
        this.promotionsByType = new LongSparseArray();
        this.promotionsById = new LongSparseArray();

        parsedData = new PromotionParser(responseJson, forceRequest);
        // These fields refer to the parser's own list objects, so later moves, removals and clears
        // through this class change those same lists.
        this.activePromotions = parsedData.okPromotions;
        this.pendingPromotions = parsedData.pendingPromotions;
        this.launcherPromotions = parsedData.launcherPromotions;
        this.walkthroughPromotions = parsedData.walkthroughPromotions;
        this.dismissedPromotions = parsedData.dismissedPromotions;
        this.validPromotions = parsedData.validPromotions;
        this.metaData = parsedData.metaData;
    }

    @Nullable
    private JSONObject loadCachedPromotion(@NonNull final String id) {
        // Returns null when the stored content cannot be read. An id with no stored object also
        // yields null, from optJSONObject.
        JSONObject localPromotionList = null;
        try {
            localPromotionList = OfflineStorage.getInstance().readJson("PROMOTION_CONTENT");
            return localPromotionList.optJSONObject(id);
        } catch (Exception e) {
            SdkLog.logError(e.getLocalizedMessage());
        }

        return localPromotionList;
    }

    /**
     * The first stat for an id creates its list. Later stats are appended only if the list does
     * not already contain an equal one.
     */
    private synchronized void addUriStat(final long id, @NonNull final UriStat uriStatPojo) {
        final List uriData = (List) uriStatsById.get(id);
        if (uriData == null) {
            final List<UriStat> items = new ArrayList<>();
            items.add(uriStatPojo);
            uriStatsById.put(id, items);
        } else {
            if (uriData.contains(uriStatPojo) == false) {
                uriData.add(uriStatPojo);
            }
        }
    }

    /**
     * Same pattern as addUriStat: a list is created on first use, and a model already in the list
     * is not added again.
     */
    private synchronized void addPromotionByType(final Integer key, @NonNull final PromotionModel PromotionModel) {
        List list = (List) this.promotionsByType.get(key);
        if (list == null) {
            list = new ArrayList();
            list.add(PromotionModel);
            this.promotionsByType.put(key, list);
        } else if (!list.contains(PromotionModel)) {
            list.add(PromotionModel);
        }
    }


    private synchronized void fetchPromotion(final String url, @NonNull final PromotionModel PromotionModel, final int totalCount) {

        // Both callbacks end in handlePromotionResponse, so a request that finishes, whether it
        // succeeds or fails, advances loadedCount.
        requestPromotionUrl(url, new ResponseCallback() {
            @Override
            public void onResponseWithHeaders(JSONObject response, Map headers) {
                handlePromotionResponse(response, PromotionModel, totalCount, false);
            }

            @Override
            public void onResponse(JSONObject errorJson) {
                SdkLog.logError("getPromotionContent#httpCallCompletedWithError() error. res: " + (errorJson != null ? errorJson.toString() : "no json"));
                // Counted like a null response; the last fetch to finish completes the batch.
                handlePromotionResponse(null, PromotionModel, totalCount, false);
            }
        });
    }

    /**
     * Attempts to fetch expanded content data for a promotion id
     *
     * @param processedSet Set of already attempted fetch promotions to avoid endless loop
     * @param item         Optional {@link JSONObject}
     * @param promotionId  id of the linked promotion.
     */
    private void fetchLinkedPromotion(final Set processedSet, final JSONObject item, final long promotionId) {

        // On failure this falls back to content stored offline under the same id, and handles it
        // with fromCache true so it is not saved again. If nothing is stored, the link is dropped.
        ScreenTracker.getInstance().getPromotions(promotionId, new ResponseCallback() {
            @Override
            public void onResponseWithHeaders(JSONObject response, Map headers) {
                handleLinkedPromotion(response, processedSet, promotionId, false);
            }

            @Override
            public void onResponse(JSONObject json) {
                SdkLog.logError("Couldn't get promotion: %d", promotionId);

                final JSONObject linkedPromotion = loadCachedPromotion(String.valueOf(promotionId));

                if (linkedPromotion != null) {
                    handleLinkedPromotion(linkedPromotion, processedSet, promotionId, true);
                }
            }
        });
    }

    /**
     * @param responseJson received promotion json.
     * @param Promotion    promotion object.
     * @param totalCount   total number of promotions to be loaded.
     * @param fromCache    is data received by cache or actual request
     */
    private synchronized void handlePromotionResponse(final JSONObject responseJson, @NonNull final PromotionModel PromotionModel, final int totalCount, final boolean fromCache) {
        // A null response adds no content but still counts toward totalCount.
        if (responseJson == null) {
            this.loadedCount++;
        } else {

            try {
                // Stamping promotion_id into the JSON lets savePromotionData key the saved object
                // by it.
                responseJson.put("promotion_id", PromotionModel.getId());
                PromotionModel.setJson(responseJson);

                this.loadedCount++;
                // A fresh set per top-level promotion, seeded with its own id, so a link pointing
                // back to the promotion itself is not fetched.
                final Set processedIds = new HashSet();
                processedIds.add(PromotionModel.getId());

                // Only top-level promotions are indexed by priority and by key. Linked promotions
                // are only indexed by id.
                addPromotionByType(PromotionModel.getPriority(), PromotionModel);
                promotionsById.put(PromotionModel.getId(), PromotionModel);
                indexPromotionByKey(PromotionModel);

                // Actions must be parsed before collectLinkedPromotions, which reads getActions()
                // to find further links.
                PromotionModel.parseActions(responseJson);
                parseContent(responseJson, PromotionModel, processedIds);

                collectLinkedPromotions(PromotionModel, processedIds);

                // Added after parsing so the saved offline copy includes this promotion's content.
                this.promotionJsonList.add(responseJson);

            } catch (Exception e) {
                SdkLog.logWithPriority("===ERR getPromotionContent " + e.getLocalizedMessage(), PromotionManager.class.getName(), Log.ERROR);
            }
        }

        // With a batch of 3, the third handled response completes the batch, whether it was real
        // content, an error or a missing cache entry.
        if (this.loadedCount == totalCount) {

            try {
                final Iterator iterator = pendingPromotions.iterator();
                while (iterator.hasNext()) {
                    final PromotionModel PromotionPojo = (PromotionModel) iterator.next();
                    // Uses the iterator's remove so pending promotions can be moved to the
                    // launcher list while the loop walks them.
                    if (PromotionPojo != null && PromotionPojo.getJson().optString("cls").equals("LAUNCHER")) {
                        launcherPromotions.add(PromotionPojo);
                        iterator.remove();
                    }
                }
            } catch (Exception e) {
                SdkLog.logError("===ERR set launcher promotions " + e.getLocalizedMessage());
            }

            // Content just read from "PROMOTION_CONTENT" is not written back. Network results are
            // saved once the batch is complete.
            if (!fromCache) {
                savePromotionData();
            }

            PromotionManager.getInstance().applyMode();
        }
    }

    /**
     * Linked promotions do not count toward loadedCount. Each one handled from the network
     * rewrites the whole offline copy. Any further links it holds are fetched using the same
     * processedIds set, so the chain ends when no new ids appear.
     */
    private synchronized void handleLinkedPromotion(final JSONObject linkedPromotionJson, final Set processedIds, final long promotionId, final boolean fromCache) {
        try {
            if (linkedPromotionJson != null) {
                // Both "promotion_id" and "_id" are set to the requested id before the model is
                // built from this JSON.
                linkedPromotionJson.put("promotion_id", promotionId);
                linkedPromotionJson.put("_id", promotionId);

                final PromotionModel PromotionModel = new PromotionModel(linkedPromotionJson);
                PromotionModel.setJson(linkedPromotionJson);
                promotionsById.put(PromotionModel.getId(), PromotionModel);

                this.processedIds.add(PromotionModel.getId());
                parseContent(linkedPromotionJson, PromotionModel, processedIds);
                PromotionModel.parseActions(linkedPromotionJson);

                collectLinkedPromotions(PromotionModel, processedIds);
                promotionJsonList.add(linkedPromotionJson);

                if (!fromCache) {
                    savePromotionData();
                }

            } else {
                SdkLog.logError("content promotion of id %s returned empty.", promotionId);
            }
        } catch (Exception e) {
            SdkLog.logError("===ERR handleLinkedPromotions add linked promotion " + e.getLocalizedMessage(), PromotionManager.class.getName(), Log.ERROR);
        }
    }

    /**
     * Keeps the first occurrence of each id and preserves order, so ids [5, 7, 5] become [5, 7].
     * If anything throws, the input list is returned unchanged.
     */
    private List filterDuplicates(final List promotions) {
        final List list = new LinkedList();
        try {
            final Set set = new HashSet();

            for (PromotionModel rule : (List<PromotionModel>) promotions) {
                if (!set.contains(rule.getId())) {
                    set.add(rule.getId());
                    list.add(rule);
                }
            }
            return list;
        } catch (Exception e) {
            SdkLog.logError("Err validatePromotionData ", new Object[]{e.getMessage()});
        }
        return promotions;
    }

    private void processInteractiveContent(JSONObject jsonData, Set processedPromotions) {
        parseWalkthroughSteps(jsonData, processedPromotions);
    }

    /**
     * Handles each promotion synchronously with the list size as the batch size. An id missing
     * from the cache gives a null response that still counts, so the last entry completes the
     * batch.
     */
    private void loadCachedPromotions(List promotionList) {
        try {
            JSONObject localPromotionList = OfflineStorage.getInstance().readJson("PROMOTION_CONTENT");
            for (PromotionModel promotion : (List<PromotionModel>) promotionList) {
                JSONObject promotionJson = localPromotionList.optJSONObject(String.valueOf(promotion.getId()));
                handlePromotionResponse(promotionJson, promotion, promotionList.size(), true);
            }
        } catch (Exception e) {
            SdkLog.logError(e.getLocalizedMessage());
        }
    }

    /**
     * Parses the widgets of each step in order, and stops at the first entry that is not an
     * object, leaving the later steps unparsed.
     */
    private void parseWalkthroughSteps(JSONObject jsonData, Set processedPromotions) {
        final JSONArray steps = jsonData.optJSONArray("steps");
        if (steps != null) {
            for (int i = 0; i < steps.length(); i++) {
                JSONObject stepJson = steps.optJSONObject(i);
                if (stepJson == null) {
                    SdkLog.logDebug("no object for step while parsing walkthrough. index: %s. json: %s", i, jsonData.toString());
                    return;
                } else {
                    parseWidgets(stepJson, processedPromotions);
                }
            }
        }
    }

    /**
     * Rebuilds the whole stored object from promotionJsonList on every call, keyed by the
     * "promotion_id" string. A later JSON with the same id replaces an earlier one.
     */
    private void savePromotionData() {
        final JSONObject jsonObject = new JSONObject();
        try {
            for (int i = 0; i < promotionJsonList.size(); i++) {
                jsonObject.put(((JSONObject) promotionJsonList.get(i)).optString("promotion_id"), promotionJsonList.get(i));
            }

            OfflineStorage.getInstance().writeFile("PROMOTION_CONTENT", jsonObject.toString());

            SdkLog.logDebug("save Promotion Data When Loading Finished for offline");
        } catch (Exception e) {
            SdkLog.logError("savePromotionDataWhenLoadingFinished");
        }
    }

    public PromotionData getMetaData() {
        return metaData;
    }

    public PromotionModel getPromotion(long id) {
        return (PromotionModel) promotionsById.get(id);
    }

    /**
     * Keys are not checked for duplicates, so the same model indexed twice appears twice in its
     * key's list.
     */
    public void indexPromotionByKey(final PromotionModel PromotionModel) {
        if (this.promotionsByKey.containsKey(PromotionModel.getKey())) {
            ((List) this.promotionsByKey.get(PromotionModel.getKey())).add(PromotionModel);
        } else {
            final List promotionList = new LinkedList();
            promotionList.add(PromotionModel);
            promotionsByKey.put(PromotionModel.getKey(), promotionList);
        }

    }

    /**
     * Collect all promotion ids inside the content item cta for each linked promotion
     *
     * @param mainPromotion Promotion containing the promotion links
     * @param processedIds  A set of processed promotions to prevent re-processing of same promotions
     */
    public void collectLinkedPromotions(final PromotionModel mainPromotion, final Set processedIds) {
        // Each action cta is either a promotion URL like "x/promotion/42", which gives "42", or a
        // safe-start link parsed by LinkUtils. An action with an empty or non-numeric id is
        // skipped.
        long childId = -1;
        String promoLink = null;

        try {
            for (int i = 0; i < mainPromotion.getActions().size(); i++) {
                final String cta = ((PromotionAction) mainPromotion.getActions().get(i)).getCta();

                // The two URL checks come from StepActionHandler. promoLink is reset to "" for
                // each matching cta, so a cta with nothing after "promotion/" fails to parse and
                // is skipped.
                if (StepActionHandler.isPromotionUrl(cta) || StepActionHandler.isSafeStartUrl(cta)) {
                    promoLink = "";
                    if (StepActionHandler.isPromotionUrl(cta)) {
                        final String[] parts = cta.split("promotion/");
                        if (parts.length > 1) {
                            promoLink = parts[1];
                        }
                    } else {
                        final SafeStartTarget promotionLink = StepActionHandler.parseSafeStart(cta);
                        if (promotionLink != null) {
                            promoLink = promotionLink.getPromotionId();
                        }
                    }
                    try {
                        childId = Long.valueOf(promoLink).longValue();
                    } catch (NumberFormatException nfe) {
                        continue;
                    }

                    // The id is added to the set before the fetch starts, so a second link to the
                    // same id is ignored even while the first request is still running.
                    if (childId > 0 && !processedIds.contains(childId)) {
                        processedIds.add(childId);
                        fetchLinkedPromotion(processedIds, null, childId);
                    }
                }
            }
            return;
        } catch (Exception e) {
            SdkLog.logError("Error: %s" + e.getMessage());
        }
    }

    /**
     * Requests the content of a promotion from the given url and forwards the result to the callback.
     */
    public void requestPromotionUrl(@NonNull final String url, @NonNull final ResponseCallback callback) {

        // Sends the current user data JSON to the url. An exception while building or sending the
        // request is only logged, and neither callback is invoked.
        try {
            final JSONObject data = UserData.getInstance().toJson();

            apiClient.sendGet(data, url, new ResponseCallback() {
                @Override
                public void onResponseWithHeaders(@Nullable JSONObject response, Map headers) {
                    callback.onResponseWithHeaders(response, headers);
                }

                @Override
                public void onResponse(JSONObject errorJson) {
                    SdkLog.logError("Failed to get promotion data of url '%s'. res: %s", url, errorJson != null ? errorJson.toString() : "{}");
                    callback.onResponse(errorJson);

                }
            });
        } catch (Exception e) {
            SdkLog.logException(e);
            SdkLog.logWithPriority("==ERR Failed to parse promotion" + e.getLocalizedMessage(), ExpressionEvaluator.class.getName(), Log.ERROR);
        }
    }

    /**
     * Fetches the expanded content of each promotion from its url.
     */
    public void loadPromotions(List promotionList) {
        // Each fetch is asynchronous and shares the list size as the batch size. A null list
        // starts nothing.
        if (promotionList != null) {
            for (PromotionModel promotion : (List<PromotionModel>) promotionList) {
                fetchPromotion(promotion.getUrl(), promotion, promotionList.size());
            }
        }
    }

    public void parseContent(final JSONObject jsonData, final PromotionModel PromotionModel, final Set processedIds) {
        // Type 6 content holds its widgets inside "steps". Every other type has "widgets" at the
        // top level.
        if (PromotionModel.getType() != 6) {
            parseWidgets(jsonData, processedIds);
        } else {
            processInteractiveContent(jsonData, processedIds);
        }
    }

    /**
     * Parses the widget items of a promotion and collects all
     * promotion ids inside the content item cta for each linked promotion
     *
     * @param promotionJson A valid json of promotion to  parse
     * @param processedIds  A set of processed promotions to prevent re-processing of same promotions
     */
    public void parseWidgets(final JSONObject promotionJson, final Set processedIds) {

        long childId = -1;

        try {
            final JSONObject widgets = promotionJson.optJSONObject("widgets");

            if (widgets != null) {
                final Iterator<String> iterator = widgets.keys();

                while (iterator.hasNext()) {
                    JSONObject object = widgets.optJSONObject(iterator.next());

                    final String cta = object.optString("cta", "");
                    String promoLink = null;

                    if (StepActionHandler.isPromotionUrl(cta) || StepActionHandler.isSafeStartUrl(cta)) {
                        promoLink = "";
                        if (StepActionHandler.isPromotionUrl(cta)) {
                            final String[] parts = cta.split("promotion/");
                            if (parts.length > 1) {
                                promoLink = parts[1];
                            }
                        } else {
                            final SafeStartTarget promotionLink = StepActionHandler.parseSafeStart(cta);
                            if (promotionLink != null) {
                                promoLink = promotionLink.getPromotionId();
                            }
                        }

                        childId = Long.valueOf(promoLink).longValue();

                        if (childId > 0 && !processedIds.contains(childId)) {
                            processedIds.add(childId);
                            fetchLinkedPromotion(processedIds, object, childId);
                        }
                    }

                    //here we are going to check if the widget is an image.
                    if ("img".equals(object.optString("type", "-1"))) {
                        String url = object.optString("url");
                        if (url != null && !"".equals(url)) {
                            AssetsCache.getInstance().getAsset(url);
                        }
                    }
                }
            }
        } catch (Exception e) {
            SdkLog.logError("Error: %s" + e.getMessage());
        }
    }

    /**
     * Merges all five lists and removes duplicate ids, since type 4 promotions sit in both the
     * dismissed and ok lists and validPromotions overlaps the others. URI stats are only copied
     * when there is something to load.
     */
    public void init(boolean loadOffline) {
        final List list = new LinkedList();
        list.addAll(pendingPromotions)  ;
        list.addAll(walkthroughPromotions);
        list.addAll(activePromotions);
        list.addAll(validPromotions);
        list.addAll(launcherPromotions);

        if (list.size() == 0) {
            // With nothing to load, no fetch will ever complete a batch, so applyMode is called
            // directly.
            PromotionManager.getInstance().applyMode();
        } else {
            if (loadOffline) {
                loadCachedPromotions(filterDuplicates(list));
            } else {
                loadPromotions(filterDuplicates(list));
            }

            final List tempURIHistoricalData = parsedData.uriStats;
            if (tempURIHistoricalData == null) {
                SdkLog.logError("init() stopped. tempURIHistoricalData=null.");
                return;
            } else {
                for (UriStat uriHistoricalPojo : (List<UriStat>) tempURIHistoricalData) {
                    addUriStat(uriHistoricalPojo.getId(), uriHistoricalPojo);
                }
            }
        }
    }

    public LongSparseArray getUriStats() {
        return this.uriStatsById;
    }

    /**
     * Increments the shown count of every active entry with this id, not just the first one.
     */
    public void triggerPromotion(final long id) {
        for (PromotionModel promotion : (List<PromotionModel>) activePromotions) {
            if (promotion.getId() == id) {
                promotion.incrementShownCount();
            }
        }
    }

    public Map getPromotionsByKey() {
        return promotionsByKey;
    }

    /**
     * Searches the pending list from the end and removes only the last match found there. The
     * active list is searched only when pending has no match.
     */
    public void removePromotion(long promotionId) {
        try {
            for (int i = pendingPromotions.size() - 1; i >= 0; i--) {
                if (((PromotionModel) pendingPromotions.get(i)).getId() == promotionId) {
                    pendingPromotions.remove(i);
                    return;
                }
            }
            for (int i = activePromotions.size() - 1; i >= 0; i--) {
                if (((PromotionModel) activePromotions.get(i)).getId() == promotionId) {
                    activePromotions.remove(i);
                    return;
                }
            }
        } catch (Exception e) {
            SdkLog.logError("Can't remove promotion from list: " + e.toString());
        }
    }

    public List getWalkthroughPromotions() {
        return walkthroughPromotions;
    }

    public List getActivePromotions() {
        return activePromotions;
    }

    public List getPendingPromotions() {
        return pendingPromotions;
    }

    /** Local-notification promotions (type 4). */
    public List getLocalNotifications() {
        return dismissedPromotions;
    }

    public List getLauncherPromotions() {
        return launcherPromotions;
    }

    /**
     * Empties the parser-shared lists only. The id, key and priority indexes, the stored JSON and
     * the URI stats are left as they are.
     */
    public void clearAllPromotions() {
        try {

            PromotionManager.getInstance().clearDynamicList();
            activePromotions.clear();
            pendingPromotions.clear();
            walkthroughPromotions.clear();
            dismissedPromotions.clear();
            validPromotions.clear();
            launcherPromotions.clear();

        } catch (Exception e) {
            SdkLog.logError("Couldn't clearAllPromotionArrays %s", e.getMessage());
        }
    }
}
