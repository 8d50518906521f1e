/*
 * Parses one promotion's server JSON into fields for id, trigger, class, cap, priority and
 * actions, and toJson writes them back under the same keys. promotionWithData is the factory that
 * picks a subclass from the cls value. Capping compares the count shared in PromotionCache against
 * mCap, while mDisplayCount is a separate per-instance counter. The nested enums map between JSON
 * codes or labels and internal values.
 */
package abbi.io.abbisdk.model;

import abbi.io.abbisdk.CtaPojo;
import abbi.io.abbisdk.GenericPromotion;
import abbi.io.abbisdk.SdkLog;
import abbi.io.abbisdk.PromotionAction;
import abbi.io.abbisdk.PromotionCache;
import abbi.io.abbisdk.WalkthroughPromotion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WMPromotionObject {
    private List mActions;
    /**
     * Maximum number of displays. It defaults to 1, and a JSON value of -1 is widened so that the
     * capping check practically never trips.
     */
    public int mCap;
    public PromotionClass mCls;
    /**
     * Bumped only by increaseDisplayCount; didReachCappingLimit does not read it.
     */
    private int mDisplayCount;
    private boolean mIsActive;
    private CtaPojo mLastCtaPojo;
    private String mName;
    private int mPriority;
    public long mPromotionId;
    public PromotionTrigger mTrigger;
    private String mTriggerKey;
    /**
     * Set as a side effect of parseTrigger, so it stays null for unknown trigger codes until
     * setTriggerType is called.
     */
    private TriggerType mTriggerType;
    private long mTriggeredByPromotionId;
    private String mUrl;
    private boolean mWasImpressionSent;

    /**
     * Missing keys fall back to defaults: priority and cap 1, key an empty string, id 0, enabled
     * false. A malformed action entry is logged and skipped without aborting the parse.
     */
    public WMPromotionObject(JSONObject jSONObject) {
        this.mPromotionId = jSONObject.optLong("_id");
        // parseTrigger also assigns mTriggerType, so this one call fills two fields.
        this.mTrigger = parseTrigger(jSONObject.optInt("trigger"));
        this.mUrl = jSONObject.optString("url");
        this.mPriority = jSONObject.optInt("priority", 1);
        this.mCap = jSONObject.optInt("cap", 1);
        // a cap of -1 means no limit
        if (this.mCap == -1) {
            // Example: a cap of -1 becomes 2147483647, so the cached display count would have to
            // reach that value before didReachCappingLimit returns true.
            this.mCap = Integer.MAX_VALUE;
        }
        this.mName = jSONObject.optString("name");
        this.mIsActive = jSONObject.optBoolean("enabled");
        this.mCls = parseCls(jSONObject.optString("cls"));
        this.mTriggerKey = jSONObject.optString("key", "");
        this.mActions = new ArrayList();
        JSONArray optJSONArray = jSONObject.optJSONArray("actions");
        if (optJSONArray != null) {
            for (int i = 0; i < optJSONArray.length(); i++) {
                try {
                    // getJSONObject throws when an element is not an object; only that element is
                    // dropped, and later elements still load.
                    this.mActions.add(new PromotionAction(optJSONArray.getJSONObject(i)));
                } catch (JSONException e) {
                    SdkLog.error("Can't add action object from JSON - " + e.getMessage());
                }
            }
        }
        if (this.mName == null) {
            this.mName = jSONObject.optString("name");
        }
        // Falls back to promotionID when _id is missing or zero, so either key can supply the id.
        if (this.mPromotionId == 0) {
            this.mPromotionId = jSONObject.optLong("promotionID");
        }
    }

    /**
     * Leaves every field at its Java default: mCap 0, mActions null and null enums; toJson then
     * omits actions.
     */
    public WMPromotionObject() {
    }

    /**
     * Maps code 1 to SHOUTOUT and code 6 to WALKTHROUGH; any other code gives null.
     */
    private static CampaignType parseCampaignType(int i) {
        if (i != 1) {
            if (i != 6) {
                return null;
            }
            return CampaignType.WALKTHROUGH;
        }
        return CampaignType.SHOUTOUT;
    }

    /**
     * Exact, case-sensitive match. An empty or unknown string gives null, in which case
     * isLauncher, isShoutout and isWalkthrough all return false.
     */
    private static PromotionClass parseCls(String str) {
        switch (str) {
            case "PROMOTION_BUILDER":
                return PromotionClass.PROMOTION;
            case "SURVEY":
                return PromotionClass.SURVEY;
            case "WALKTHROUGH":
                return PromotionClass.WALKTHROUGH;
            case "LAUNCHER":
                return PromotionClass.LAUNCHER;
            default:
                return null;
        }
    }

    /**
     * Maps -1 to NO_TRIGGER with type KEY, 0 to HAPPY_MOMENT and 1 to STATIC; other codes return
     * null and leave mTriggerType unchanged. A missing trigger key reads as 0 through optInt, so
     * it becomes HAPPY_MOMENT.
     */
    private PromotionTrigger parseTrigger(int i) {
        if (i != -1) {
            if (i == 0) {
                this.mTriggerType = TriggerType.HAPPY_MOMENT;
                return PromotionTrigger.HAPPY_MOMENT;
            } else if (i != 1) {
                return null;
            } else {
                this.mTriggerType = TriggerType.STATIC;
                return PromotionTrigger.STATIC;
            }
        } else {
            this.mTriggerType = TriggerType.KEY;
            return PromotionTrigger.NO_TRIGGER;
        }
    }

    /**
     * Picks the subclass from cls: PROMOTION, SURVEY and LAUNCHER build GenericPromotion,
     * WALKTHROUGH builds WalkthroughPromotion, and an unknown cls returns null. The version is 0
     * when absent.
     */
    public static WMPromotionObject promotionWithData(JSONObject jSONObject) {
        PromotionClass parseCls = parseCls(jSONObject.optString("cls"));
        if (parseCls != null) {
            int i = jSONObject.optInt("version");
            switch (parseCls) {
                case PROMOTION:
                case SURVEY:
                case LAUNCHER:
                    return new GenericPromotion(jSONObject, i, 0L);
                case WALKTHROUGH:
                    return new WalkthroughPromotion(jSONObject, i);
                default:
                    return null;
            }
        }
        return null;
    }

    /**
     * Uses the shared count kept in PromotionCache for this id. Example: with cap 3, a cached
     * count of 3 gives true and a count of 2 gives false.
     */
    public boolean didReachCappingLimit() {
        return PromotionCache.getInstance().getDisplayCount(Long.valueOf(this.mPromotionId)) >= this.mCap;
    }

    public List getActions() {
        return this.mActions;
    }

    public int getCap() {
        return this.mCap;
    }

    public PromotionClass getCls() {
        return this.mCls;
    }

    public int getDisplayCount() {
        return this.mDisplayCount;
    }

    public CtaPojo getLastCtaPojo() {
        return this.mLastCtaPojo;
    }

    public String getName() {
        return this.mName;
    }

    public int getPriority() {
        return this.mPriority;
    }

    public long getPromotionId() {
        return this.mPromotionId;
    }

    public PromotionTrigger getTrigger() {
        return this.mTrigger;
    }

    public String getTriggerKey() {
        return this.mTriggerKey;
    }

    public TriggerType getTriggerType() {
        return this.mTriggerType;
    }

    public long getTriggeredByPromotionId() {
        return this.mTriggeredByPromotionId;
    }

    public String getUrl() {
        return this.mUrl;
    }

    public void increaseDisplayCount() {
        this.mDisplayCount++;
    }

    public boolean isActive() {
        return this.mIsActive;
    }

    public boolean isLauncher() {
        return this.mCls == PromotionClass.LAUNCHER;
    }

    /**
     * True only for the PROMOTION class, which comes from cls PROMOTION_BUILDER; surveys and
     * launchers are not shoutouts.
     */
    public boolean isShoutout() {
        return this.mCls == PromotionClass.PROMOTION;
    }

    public boolean isWalkthrough() {
        return this.mCls == PromotionClass.WALKTHROUGH;
    }

    public void setImpressionSent() {
        this.mWasImpressionSent = true;
    }

    public void setLastCtaPojo(CtaPojo ctaPojo) {
        this.mLastCtaPojo = ctaPojo;
    }

    public void setPromotionId(long j) {
        this.mPromotionId = j;
    }

    public void setTriggerType(TriggerType triggerType) {
        this.mTriggerType = triggerType;
    }

    public void setTriggeredByPromotionId(long j) {
        this.mTriggeredByPromotionId = j;
    }

    /**
     * Writes back under the same keys the constructor reads. The trigger is written as a numeric
     * string, so STATIC becomes "1". A null cls or trigger leaves that key out, because org.json
     * put with a null value removes the key. Any JSONException is logged, and the partly filled
     * object is still returned.
     */
    public JSONObject toJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("cls", this.mCls != null ? this.mCls.getClsName() : null);
            jSONObject.put("trigger", this.mTrigger != null ? Integer.toString(this.mTrigger.getValue()) : null);
            jSONObject.put("key", this.mTriggerKey);
            jSONObject.put("_id", this.mPromotionId);
            jSONObject.put("url", this.mUrl);
            jSONObject.put("priority", this.mPriority);
            jSONObject.put("cap", this.mCap);
            jSONObject.put("name", this.mName);
            jSONObject.put("enabled", this.mIsActive);
            JSONArray jSONArray = new JSONArray();
            List list = this.mActions;
            if (list != null) {
                for (int i = 0; i < this.mActions.size(); i++) {
                    // The cast holds because the constructor adds only PromotionAction instances
                    // to mActions.
                    jSONArray.put(i, ((PromotionAction) this.mActions.get(i)).toJson());
                }
                jSONObject.put("actions", jSONArray);
            }
        } catch (JSONException e) {
            SdkLog.error("JSONException: " + e.getMessage());
        }
        return jSONObject;
    }

    @Override
    public String toString() {
        return "WMPromotionObject {mPromotionId=" + this.mPromotionId + ", mTrigger='" + this.mTrigger + "', mUrl=" + this.mUrl + "', mPriority=" + this.mPriority + "', mCap=" + this.mCap + "', mName=" + this.mName + "}";
    }

    public boolean wasImpressionSent() {
        return this.mWasImpressionSent;
    }

    /**
     * True only for the LINKED_PROMOTION, KEY, CONNECT_TO_CAMPAIGN and LAUNCHER trigger types.
     * Trigger code -1 therefore counts as linked, because parseTrigger sets KEY for it.
     */
    public boolean wasLinked() {
        TriggerType triggerType = this.mTriggerType;
        return triggerType == TriggerType.LINKED_PROMOTION || triggerType == TriggerType.KEY || triggerType == TriggerType.CONNECT_TO_CAMPAIGN || triggerType == TriggerType.LAUNCHER;
    }

    /**
     * The codes match those that parseCampaignType accepts.
     */
    public enum CampaignType {
        SHOUTOUT(1),
        WALKTHROUGH(6);
        
        private int code;

        private CampaignType(int code2) {
            this.code = code2;
        }
    }

    public enum PromotionClass {
        PROMOTION("PROMOTION_BUILDER"),
        WALKTHROUGH("WALKTHROUGH"),
        SURVEY("SURVEY"),
        LAUNCHER("LAUNCHER");
        
        private String clsName;

        private PromotionClass(String str) {
            this.clsName = str;
        }

        public String getClsName() {
            return this.clsName;
        }

        /**
         * Maps the stored cls string to a label; for example, PROMOTION_BUILDER becomes ShoutOut.
         */
        public String getDisplayName() {
            String str = this.clsName;
            switch (str) {
                case "PROMOTION_BUILDER":
                    return "ShoutOut";
                case "SURVEY":
                    return "Survey";
                case "WALKTHROUGH":
                    return "Walk-Thru";
                case "LAUNCHER":
                    return "Launcher";
                default:
                    return "";
            }
        }
    }

    /**
     * These are the integer codes read from the JSON trigger key, and toJson writes them back as
     * strings.
     */
    public enum PromotionTrigger {
        NO_TRIGGER(-1),
        HAPPY_MOMENT(0),
        STATIC(1);
        
        private int value;

        private PromotionTrigger(int i) {
            this.value = i;
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * Each constant carries a lowercase label returned by getValue. parseTrigger only assigns KEY,
     * HAPPY_MOMENT or STATIC; the other constants arrive through setTriggerType.
     */
    public enum TriggerType {
        DEFAULT("auto"),
        LINKED_PROMOTION("linked"),
        KEY("key"),
        LAUNCHER("launcher"),
        STATIC("auto_static"),
        HAPPY_MOMENT("auto_happy_moment"),
        SAFE_START("safe_start"),
        CONNECT_TO_CAMPAIGN("connect");
        
        public String value;

        private TriggerType(String str) {
            this.value = str;
        }

        public String getValue() {
            return this.value;
        }
    }
}
