/*
 * Wraps the SDK's HTTP client for promotion work: fetching an app's promotions, posting or putting
 * capture results, and logging in. Each call hands a ResponseCallback to the client and relays the
 * outcome to a small callback interface defined here. onResponse is treated as the failure path
 * and onResponseWithHeaders as success, with its first argument read as the response body.
 * getPromotions and parsePromotions share the promotions field, and parsing appends into whatever
 * list that field holds.
 */
package abbi.io.abbisdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PromotionApi {

    /**
     * The list that parsePromotions appends into; getPromotions replaces it with a fresh list for
     * each request.
     */
    private ArrayList promotions;

    /**
     * Reads data[0].promotions, falling back to the data array itself when that entry has no
     * promotions array. Keeps only entries whose template_id is 0 or missing, since optInt yields
     * 0 for an absent key. After a successful parse it broadcasts the power-user start action on
     * EventBus. Any exception is logged, and the list built so far is returned.
     */
    private ArrayList parsePromotions(JSONObject content) {
        try {
            if (content != null) {
                SdkLog.logDebug("==========getAllCampaigns Success.");

                JSONArray dataArray = content.optJSONArray("data").getJSONObject(0).optJSONArray("promotions");
                if (dataArray == null) {
                    dataArray = content.optJSONArray("data");
                }
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject promotion = dataArray.getJSONObject(i);
                    if (promotion.optInt("template_id") == 0) {
                        PromotionModel promo = new PromotionModel(promotion);
                        // The content field holds encoded JSON, which is decoded into the model
                        // before its actions are parsed.
                        promo.setJson(UiHelper.decodeJsonObject(promotion.optString("content")));
                        promo.parseActions(promotion);

                        this.promotions.add(promo);
                    }
                }
                EventBus.getInstance().send("walkme.sdk.START_POWER_USER_MODE", null);

            } else {
                SdkLog.logError("content promotion of id %s returned empty.");
            }
        } catch (Exception e) {
            SdkLog.logWithPriority("===ERR getAllCampaigns " + e.getLocalizedMessage(), PromotionApi.class.getName(), Log.ERROR);
        }

        return this.promotions;
    }

    /**
     * Requests base + "private/apps/{appId}/promotions", adding "/{promotionId}" when an id is
     * given. Parsing adds into the list created below, so the return value and the callback
     * argument are the same list.
     */
    public ArrayList getPromotions(String promotionId, String appId, String auth, final PromotionsCallback callback) {
        StringBuilder sb = new StringBuilder();
        sb.append(ScreenTracker.getInstance().getApi().getDtBaseUrl());
        sb.append("private/apps/");
        sb.append(appId);
        sb.append("/promotions");
        if (promotionId != null) {
            sb.append("/");
            sb.append(promotionId);
        }
        String path = sb.toString();

        // The request JSON is the user data plus the auth token and a source marker. A failure
        // while adding those values is logged, and the request still goes out.
        JSONObject json = UserData.getInstance().toJson();

        try {
            json.put("auth", auth);
            json.put("qsrc", "sdk");
        } catch (Exception e) {
            SdkLog.logError(e.toString());
        }
        final ArrayList requestPromotions = new ArrayList();
        this.promotions = requestPromotions;

        ScreenTracker.getInstance().getApi().sendGet(json, path, new ResponseCallback() {
            @Override
            public void onResponse(JSONObject error) {
                // Any failure response reports onLoadFailed with no detail.
                callback.onLoadFailed();
            }

            @Override
            public void onResponseWithHeaders(JSONObject headers, Map response) {
                SdkLog.logDebug("getPromotions httpCallCompletedWithOk");
                // Points promotions back at this request's list before parsing, because a later
                // getPromotions call may have replaced the field in the meantime.
                promotions = requestPromotions;
                promotions = parsePromotions(headers);
                callback.onLoaded(promotions);
            }
        });

        return this.promotions;
    }

    public void sendCaptureResult(String url, JSONObject data, final CaptureCallback callback) {
        ScreenTracker.getInstance().getApi().sendPost(data, url, new ResponseCallback() {
            @Override
            public void onResponse(JSONObject error) {
                SdkLog.logError("sendCaptureResult FAILED", new Object[]{ScreenTracker.class.getName(), Integer.valueOf(Log.ERROR)});
                callback.onFailure();
            }

            @Override
            public void onResponseWithHeaders(JSONObject headers, Map response) {
                SdkLog.logDebug("sendCaptureResult Success", ScreenTracker.class.getName(), Log.INFO);
                callback.onSuccess(headers);
            }
        });
    }

    public void login(JSONObject data, final LoginCallback callback, String path) {
        ScreenTracker.getInstance().sendAuthRequest(data, new ResponseCallback() {
            @Override
            public void onResponse(JSONObject error) {
                SdkLog.logDebug("tryLogginToPowerMode httpCallCompletedWithError");
                // This fallback message is kept when the error is null or has no data object. If
                // data exists without msg, optString gives an empty string instead.
                String msg = "connection failed please try again";
                try {
                    msg = error.optJSONObject("data").optString("msg");
                } catch (Exception e) {
                }

                callback.onError(new Error(msg));
            }

            @Override
            public void onResponseWithHeaders(JSONObject headers, Map response) {
                SdkLog.logDebug("tryLogginToPowerMode httpCallCompletedWithOk");
                callback.onSuccess(headers);
            }
        }, path);
    }

    public void sendSegmentCaptureResult(String url, JSONObject data, final CaptureCallback callback) {
        // Every occurrence of segmentations in the URL becomes promotions before the PUT is sent.
        String newUrl = url.replace("segmentations", "promotions");
        ScreenTracker.getInstance().getApi().sendPut(data, newUrl, false, new ResponseCallback() {
            @Override
            public void onResponse(JSONObject error) {
                SdkLog.logError("sendCaptureResult FAILED", new Object[]{ScreenTracker.class.getName(), Integer.valueOf(Log.ERROR)});
                callback.onFailure();
            }

            @Override
            public void onResponseWithHeaders(JSONObject headers, Map response) {
                SdkLog.logDebug("sendCaptureResult Success", ScreenTracker.class.getName(), Log.INFO);
                callback.onSuccess(headers);
            }
        });
    }


    /**
     * onLoaded receives the list of PromotionModel objects filled by parsePromotions.
     */
    public interface PromotionsCallback {
        void onLoaded(ArrayList content);

        void onLoadFailed();
    }

    public interface LoginCallback {
        void onSuccess(JSONObject content);

        void onError(Error string);
    }

    public interface CaptureCallback {
        void onSuccess(JSONObject content);

        void onFailure();
    }
}
