/*
 * Copies device, app and session context out of a JSON object into string and numeric fields,
 * keeps two caller-supplied attribute maps beside them, and exposes everything through getters
 * with no setters. The constructor is package-private, so instances are created from within this
 * package, such as by campaign info.
 */
package abbi.io.abbisdk.info;

import java.util.Map;

import org.json.JSONObject;

public class WMUserData {
    private String mAppName;
    private String mAppVersion;
    private String mDeviceId;
    private String mDeviceModel;
    private String mDeviceOrientation;
    private String mDeviceVersion;
    private String mIsNewUser;
    private String mIsPushEnabled;
    private String mLocale;
    private String mNetwork;
    private Map mPrivateUserAttributes;
    private String mSdkVer;
    /**
     * NaN when session_duration is missing or not numeric, since optDouble defaults to NaN.
     */
    private double mSessionDuration;
    private String mSessionId;
    private String mSystemName;
    private String mTimezone;
    private Map mUserAttributesMap;
    /**
     * Zero when user_creation_ts is missing or cannot be converted to a long.
     */
    private long mUserCreationTimestamp;

    /**
     * Every lookup uses opt methods, so a missing key gives an empty string for strings rather
     * than an exception; a null contextData throws NullPointerException on the first lookup.
     */
    WMUserData(JSONObject contextData, Map privateUserAttributes, Map userAttributesMap) {
        mDeviceId = contextData.optString("uid");
        mDeviceModel = contextData.optString("device_model");
        mSystemName = contextData.optString("system_name");
        mDeviceVersion = contextData.optString("osid");
        mDeviceModel = contextData.optString("did");
        mAppVersion = contextData.optString("appvid");
        mAppName = contextData.optString("appn");
        mDeviceOrientation = contextData.optString("dorien");
        mLocale = contextData.optString("locale");
        mSdkVer = contextData.optString("sdk_ver");
        mSessionId = contextData.optString("session_id");
        mIsNewUser = contextData.optString("is_new_user");
        mIsPushEnabled = contextData.optString("is_push_enabled");
        mUserCreationTimestamp = contextData.optLong("user_creation_ts");
        mSessionDuration = contextData.optDouble("session_duration");
        mNetwork = contextData.optString("network");
        mTimezone = contextData.optString("timezone");
        // Both maps are stored by reference, so later changes the caller makes to them show
        // through the getters.
        mUserAttributesMap = userAttributesMap;
        mPrivateUserAttributes = privateUserAttributes;
    }

    public String getAppName() {
        return mAppName;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getDeviceModel() {
        return mDeviceModel;
    }

    public String getDeviceOrientation() {
        return mDeviceOrientation;
    }

    public String getDeviceVersion() {
        return mDeviceVersion;
    }

    public String getIsNewUser() {
        return mIsNewUser;
    }

    public String getIsPushEnabled() {
        return mIsPushEnabled;
    }

    public String getLocale() {
        return mLocale;
    }

    public String getNetwork() {
        return mNetwork;
    }

    public Map getPrivateUserAttributes() {
        return mPrivateUserAttributes;
    }

    public String getSdkVer() {
        return mSdkVer;
    }

    public double getSessionDuration() {
        return mSessionDuration;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public String getSystemName() {
        return mSystemName;
    }

    public String getTimezone() {
        return mTimezone;
    }

    public Map getUserAttributesMap() {
        return mUserAttributesMap;
    }

    public long getUserCreationTimestamp() {
        return mUserCreationTimestamp;
    }
}
