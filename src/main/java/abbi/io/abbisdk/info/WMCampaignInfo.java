/*
 * Holds one campaign's call-to-action text and id, its campaign id and a user-data snapshot built
 * from context JSON plus two attribute maps. Values are set once in the constructor and there are
 * no setters, so the object is only read afterwards.
 */
package abbi.io.abbisdk.info;

import java.util.Map;

import org.json.JSONObject;

public class WMCampaignInfo {
    private String mCampaignCta;
    private String mCampaignCtaId;
    private Map mCampaignData;
    private String mCampaignId;
    private WMUserData mUserData;

    public WMCampaignInfo(JSONObject contextData, String campaignCta, String campaignCtaId,
            String campaignId, Map privateUserAttributes, Map userAttributesMap) {
        mCampaignCta = campaignCta;
        mCampaignId = campaignId;
        mCampaignCtaId = campaignCtaId;

        // User data is parsed right here, so contextData must be non-null or the constructor
        // throws.
        mUserData = new WMUserData(contextData, privateUserAttributes, userAttributesMap);
    }

    public String getCampaignCta() {
        return mCampaignCta;
    }

    public String getCampaignCtaId() {
        return mCampaignCtaId;
    }

    public Map getCampaignData() {
        return mCampaignData;
    }

    public String getCampaignId() {
        return mCampaignId;
    }

    public WMUserData getUserData() {
        return mUserData;
    }
}
