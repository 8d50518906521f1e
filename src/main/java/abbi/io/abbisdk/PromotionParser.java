/*
 * Turns a promotions response into the lists that PromotionList loads. The "__ctx__" object
 * becomes metadata, which feeds ViewStateTracker and the user sample rate, and the "*" array
 * becomes PromotionModel objects. Both keys are required. The parsed promotions are filtered by
 * their stored CTA state unless forcing is on, split by type and trigger, and three of the lists
 * are sorted by priority. Whatever keys remain in the response are read as per-promotion URL
 * statistics for the ok list.
 */
package abbi.io.abbisdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromotionParser {

    protected final List validPromotions;
    protected final List pendingPromotions;
    protected final List okPromotions;
    protected final List walkthroughPromotions;
    protected final List dismissedPromotions;
    protected final List launcherPromotions;
    protected final List uriStats;
    protected final PromotionData metaData;

    PromotionParser(JSONObject responseJson, boolean forceEnbleContent) throws Exception {

        final JSONObject contextJson = responseJson.getJSONObject("__ctx__");
        JSONArray promotionList = responseJson.getJSONArray("*");

        // Removing these two keys leaves only the per-promotion stats objects in responseJson for
        // buildUriStats.
        responseJson.remove("__ctx__");
        responseJson.remove("*");
        this.metaData = new PromotionData(contextJson);
        applyMetaConfig();

        applyRateSetting();

        // validRules holds every parsed promotion. filterByCtaState receives this full list, not
        // the output of filterValid.
        List validRules = parsePromotions(promotionList);
        this.validPromotions = filterValid(validRules);

        List filteredRules = filterByCtaState(validRules, forceEnbleContent);
        List[] promotions = splitByType(filteredRules);

        // Indexes 0 to 4 match the order in which splitByType returns its lists.
        this.pendingPromotions = promotions[0];
        this.okPromotions = promotions[1];

        sortByPriority(pendingPromotions);
        this.walkthroughPromotions = promotions[2];
        sortByPriority(walkthroughPromotions);
        this.dismissedPromotions = promotions[3];

        // Nothing fills the launcher list here; PromotionList later moves pending promotions
        // with cls "LAUNCHER" into it.
        final ArrayList<PromotionModel> launcherPromotions = (ArrayList) promotions[4];
        this.launcherPromotions = launcherPromotions;
        sortByPriority(launcherPromotions);

        // Must run after okPromotions is assigned, because buildUriStats walks that list.
        this.uriStats = buildUriStats(responseJson);
    }

    /**
     * With forcing on, the input list itself is returned. Otherwise a promotion with no stored
     * state is kept. SENT or OK is kept while impressions are below the cap: with a cap of 3, 2
     * impressions keep it and 3 drop it. MAYBE is kept only when due and under the cap. NEVER is
     * always dropped.
     */
    private List filterByCtaState(final List src, final boolean forceEnbleContent) {
        final List connectionPromotion = forceEnbleContent ? src : new LinkedList();

        if (!forceEnbleContent) {
            for (PromotionModel promotion : (List<PromotionModel>) src) {

                final SyncRecord.SyncStatus promotionState = PromotionStore.getInstance().getPromoStatus(promotion.getId());
                final int promotionImpression = PromotionStore.getInstance().getImpressions(promotion.getId());
                final int promotionDataCapping = promotion.getCap();

                SdkLog.logDebug(promotion.getId() + " : state is [" + promotionState + "], promotionImpression is [" + promotionImpression + "], promotionDataCapping is [" + promotionDataCapping + "]");
                if (promotionState == null) {
                    connectionPromotion.add(promotion);
                } else {
                    switch (promotionState) {
                        case SENT:
                        case OK: {

                            final String message = String.format("Promo %s last CTA was OK or CLOSE!", promotion.getId());

                            if (promotionImpression < promotionDataCapping) {
                                connectionPromotion.add(promotion);
                            }

                            SdkLog.logWithPriority(message, getClass().getName(), Log.INFO);
                        }
                        break;
                        case MAYBE: {
                            if (!PromotionStore.getInstance().isPromoDue(promotion.getId())) {

                                final String message = String.format("Promo %s last CTA was MAYBE!", promotion.getId());
                                SdkLog.logWithPriority(message, getClass().getName(), Log.INFO);
                                break;
                            } else {

                                if (promotionImpression < promotionDataCapping) {
                                    connectionPromotion.add(promotion);
                                }
                            }
                        }
                        break;
                        case NEVER: {
                            final String message = String.format("SKIP Promo %s was already rejected!..", promotion.getId());
                            SdkLog.logWithPriority(message, getClass().getName(), Log.INFO);
                        }

                        break;
                    }
                }

            }
            return connectionPromotion;
        }
        return connectionPromotion;
    }

    /**
     * An entry that is not an object, or whose model constructor throws JSONException, is logged
     * and skipped.
     */
    private List parsePromotions(JSONArray jsonPromotions) {
        final List promotionList = new LinkedList();

        for (int i = 0; i < jsonPromotions.length(); i++) {
            try {
                final JSONObject PromotionModel = jsonPromotions.getJSONObject(i);
                promotionList.add(new PromotionModel(PromotionModel));
            } catch (JSONException e) {
                SdkLog.logError("getPromotions() error: %s", e.getMessage());
            }
        }

        return promotionList;
    }

    /**
     * For each ok promotion, reads the object stored under its id string and makes one UriStat per
     * URL key, carrying the promotion's priority. A missing "ctr" or "median" gives NaN from
     * optDouble. A missing id makes getJSONObject throw, which skips that promotion.
     */
    private List buildUriStats(JSONObject stats) {
        List<UriStat> uris = new LinkedList();
        for (PromotionModel PromotionModel : (List<PromotionModel>) this.okPromotions) {
            try {
                String ruleId = "" + PromotionModel.getId();
                JSONObject urlList = stats.getJSONObject(ruleId);
                if (urlList != null) {
                    Iterator iterator = urlList.keys();
                    while (iterator.hasNext()) {
                        String url = (String) iterator.next();
                        JSONObject urlJson = urlList.getJSONObject(url);
                        if (urlJson != null) {
                            double ctr = urlJson.optDouble("ctr");
                            double medianTime = urlJson.optDouble("median");
                            uris.add(new UriStat(url, ctr, medianTime, PromotionModel.getPriority()));
                        }
                    }
                }
            } catch (Exception e) {
                SdkLog.logWithPriority("===ERR generateURIStaticalList : " + e.getLocalizedMessage(), PromotionParser.class.getName(), Log.ERROR);
            }
        }

        return uris;
    }
    private void applyRateSetting() {

        // The metadata's median time becomes the user sample rate only when it is present.
        if (metaData.getMedianTime() != null) {
            UserData.getInstance().setSampleRate(metaData.getMedianTime());
        }
    }

    /**
     * Type 3 goes to walkthrough, and type 4 goes to both dismissed and ok. Any other type goes by
     * trigger: 0 to ok, 1 to pending, and any other value is dropped. The launcher list is always
     * returned empty.
     */
    private List[] splitByType(List promotions) {
        final List pending = new ArrayList();
        final List ok = new ArrayList();
        final List walkthrough = new ArrayList();
        final List dismissed = new ArrayList();
        final ArrayList launcher = new ArrayList();

        for (int i = 0; i < promotions.size(); i++) {
            final PromotionModel rule = (PromotionModel) promotions.get(i);
            switch (rule.getType()) {
                case 3:
                    walkthrough.add(rule);
                    break;
                case 4:
                    dismissed.add(rule);
                    ok.add(rule);
                    break;
                default:
                    if (rule.getTrigger() == 0) {
                        ok.add(rule);
                    } else if (rule.getTrigger() == 1) {
                        pending.add(rule);
                    }
                    break;
            }
        }

        return new List[]{pending, ok, walkthrough, dismissed, launcher};
    }

    private List filterValid(final List promotions) {
        final List connectionPromotion = new LinkedList();
        for (PromotionModel promotion : (List<PromotionModel>) promotions) {

            String mes = "PromotionMetaDataPojo : " + promotion.getId() + " : key is [" + promotion.getKey() + "] , Trigger Is [" + promotion.getTrigger() + "]";
            SdkLog.logWithPriority(mes, getClass().getName(), Log.INFO);

            // && binds tighter than ||, so a promotion is kept when its key is non-null and
            // non-empty, or when its trigger is -1.
            if (!(promotion.getKey() == null) && !"".equals(promotion.getKey()) || promotion.getTrigger() == -1) {
                connectionPromotion.add(promotion);
            }
        }


        return connectionPromotion;
    }

    private void applyMetaConfig() {
        try {
            if (metaData.getElements() != null) {
                // Element states from the metadata are loaded only when present. A failure here is
                // logged and parsing continues.
                ViewStateTracker.getInstance().loadStates(metaData.getElements());
            }
        } catch (Exception e) {
            SdkLog.logError(e.toString());
        }
    }

    /**
     * An in-place bubble sort into descending priority, making one pass per element. It swaps only
     * on a strictly greater priority, so equal priorities keep their order. For example,
     * priorities [1, 3, 2] become [3, 2, 1].
     */
    private void sortByPriority(List pending) {
        final int mCurrIndx = pending.size();

        for (int i = 0; i < mCurrIndx; i++) {
            for (int j = 0; j < mCurrIndx - 1; j++) {
                if (((PromotionModel) pending.get(j + 1)).getPriority() > ((PromotionModel) 
                pending.get(j)).getPriority()) {
                    final PromotionModel tempList = (PromotionModel) pending.get(j + 1);
                    pending.set(j + 1, pending.get(j));
                    pending.set(j, tempList);
                }
            }
        }
    }

}
