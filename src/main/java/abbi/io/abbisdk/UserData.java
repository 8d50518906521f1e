/*
 * Gathers device, app, network and session details for one user into a singleton, and toJson turns
 * them into the object sent with requests. The constructor first sets placeholder defaults and
 * then overwrites them from the platform, SharedPreferences and PromotionStore; an exception part
 * way through leaves the later fields at their defaults. A SharedPreferences file named after
 * ANDROID_ID records the first session id and the creation time, which decide whether the user is
 * new. refreshSession, which AppLifecycleTracker.startSession calls, and renewSessionId reset the
 * session-scoped fields.
 */
package abbi.io.abbisdk;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class
UserData
{

    /**
     * Created lazily by getInstance from the application context.
     */
    private static UserData  instance;
    private String     networkType;
    /**
     * Holds a CRC32 hash of the Wi-Fi name rather than the name itself; its default is the hash of
     * "NA".
     */
    private String     ssid ;
    /**
     * Kept as the string "true" or "false" because toJson sends it as text.
     */
    private String     isNewUser;
    private double     sampleRate;
    private String appVersion;
    private String appName;
    private String sdkVersion;
    private String locationLabel;
    private String locationLat;
    private String locationLong;
    private String apiKey; // key
    private String apiSecret; //secret
    private String userClass;
    private String deviceModel;
    private String osVersion;
    private String locale;
    private String sessionId;
    private String userId;
    private String timezone;
    private String pushEnabled;
    private String orientation;
    private long   userCreatedMs;
    private long   sessionStartMs;
    private String bundleId;
    private int    eventCount;

    /**
     * Base64 payload from loadSimulatedPowerMode; null unless a simulation was requested, and
     * toJson adds x-abbi-pmode only when it is non-null.
     */
    private String pmode; // power mode
    private volatile String userPdr;
    private RuleConfig userConfig = new RuleConfig();

    private final AttributeStore attributeStore = new AttributeStore();

    private    Boolean gotFacebook = false;
    private    Boolean gotTwitter  = false;
    private HashMap extras = new HashMap ();

    private UserData(Context context )
    {
        try
        {
            sessionStartMs     = System.currentTimeMillis ();
            eventCount         = 0;
            userPdr            =  "NA";
            osVersion          = "-1";
            sdkVersion         = "-1";
            userClass          = "-1";
            isNewUser          = "false";
            pushEnabled        = "false";
            timezone           = "-1";
            networkType        = "NA";
            ssid               = Crc32Hasher.crc32("NA");
            locationLabel      = "NA";
            apiKey             = "-1";
            apiSecret          ="-1";
            locationLat        = "-1";
            locationLong       = "-1";
            // ANDROID_ID serves both as the uid sent in toJson and as part of the preferences file
            // name.
            userId             =        Settings.Secure.getString (
                context.getContentResolver(),
                Settings.Secure.ANDROID_ID );

            SharedPreferences prefs    = context.getSharedPreferences (
                "abbi.io.app."+userId,
                Context.MODE_PRIVATE
            );
            sessionId = UUID.randomUUID ().toString ();

            // Marks the user new when this device has no stored first_session_id, and saves this
            // session id and start time.
            if (
                               prefs.contains ( "first_session_id" ) == false
                        &&  sessionId.equals ( prefs.getString ( "first_session_id", "blat" ) ) == false
                )
            {
                isNewUser = "true";
                SharedPreferences.Editor editor  = prefs.edit ();
                editor.putString ( "first_session_id", sessionId );
                // The key spelling must match the read below and in renewSessionId, or the
                // creation time is lost.
                editor.putLong ( "user_createion_ts", sessionStartMs );
                editor.apply ();
                ABBI.setVariable (PromotionStore.appPackage+".user.creation_ts", sessionStartMs);
            }

            sdkVersion      = "1.5.2";
            // Existing users get their stored creation time; for a new user the value just written
            // equals sessionStartMs.
            userCreatedMs   = prefs.getLong      (  "user_createion_ts",  sessionStartMs );
            deviceModel     = Build.MODEL;
            osVersion       = Build.VERSION.RELEASE;
            timezone        = TimeZone.getDefault ().getID ();

            try
            {
                appVersion = context
                   .getPackageManager ()
                   .getPackageInfo ( context.getPackageName (), 0 ).versionName;
            }
            catch ( Exception e )
            {
                appVersion = "NO VERSION";
            }

            appName     = context.getApplicationInfo ().loadLabel (
                              context.getPackageManager ()
                          ).toString ();

            locale      = Locale.getDefault ().toString ();
            pmode = loadSimulatedPowerMode ();
            // Portrait maps to "PRT_REG"; every other orientation value, including undefined, maps
            // to "LSL".
            orientation = context.getResources ().getConfiguration ().orientation
                       == Configuration.ORIENTATION_PORTRAIT ?
                                                             "PRT_REG" : "LSL";

            bundleId    = context.getPackageName ();
            refreshNetworkPermission ( context  );
            pushEnabled = getPowerSaveState ( context  );
            loadAppCredentials();
            SdkLog.logDebug ( "===== ABBI Start [" + sdkVersion + "] ===========", this.getClass ().getName (), Log.INFO );
        }
        catch ( Exception ex )
        {
            SdkLog.logDebug ( "ABUserData error. message: %s", ex.getMessage () );
        }
    }

    /**
     * Looks up POWER_MODE_SIMULATE in PromotionStore. If present, its comma-separated ids are
     * encoded, three AppContext flags are set and the variable test is started. Returns the
     * encoded payload, or null when nothing is stored.
     */
    private String loadSimulatedPowerMode() {
        String pwm = null;
        Object promotions = PromotionStore.getInstance ().getObject("WalkMeUser", "POWER_MODE_SIMULATE");
        String encodedPromoIds = null;
        if (promotions != null)
        {
            encodedPromoIds = encodeSimulatePromotions(promotions.toString());
        }
        if (encodedPromoIds != null)
        {
            SdkLog.logInfo("====================== SIMULATE  MODE power mode ====================");

            AppContext.setFlag(9999);
            AppContext.setFlag(1234);
            AppContext.setFlag(1739);

            VariableTestManager.getInstance ().startTest ();
            pwm = encodedPromoIds;
        }
        return pwm;
    }

    public static
    UserData getInstance()
    {
        if ( instance == null )
        {
            instance = new UserData(ABBI.getApp().getApplicationContext() );
        }
        return instance;
    }

    /**
     * Reads the network only when ACCESS_NETWORK_STATE is granted; otherwise networkType and ssid
     * keep their current values.
     */
    private void
    refreshNetworkPermission(Context context)
    {
        if ( UiHelper.hasPermission ( context, Manifest.permission.ACCESS_NETWORK_STATE ) == true )
        {
            updateNetworkState ( context );
        }
    }

    /**
     * Wi-Fi gives "WIFI" plus a hashed SSID, mobile gives "3G", no active network gives "OFFLINE"
     * and a failure gives "NA". Any other connection type leaves networkType unchanged.
     */
    private void
    updateNetworkState(Context context)
    {
        try
        {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
            if ( activeNetwork != null )
            {
                if ( activeNetwork.getType () == ConnectivityManager.TYPE_WIFI )
                {
                    networkType = "WIFI";
                    String ssidName   = activeNetwork.getExtraInfo();
                    if ( ssidName  != null )
                    {
                        // Quotes around the name are stripped before hashing; for example, the
                        // extra info "\"Home\"" is hashed as Home.
                        ssid = ssidName.replaceAll("\"", "");
                        // A name that is empty after stripping is stored as is, without hashing.
                        if ( TextUtils.isEmpty ( ssid ) == false )
                        {
                            ssid = Crc32Hasher.crc32(ssid);
                        }
                    }
                }
                else if ( activeNetwork.getType () == ConnectivityManager.TYPE_MOBILE )
                {
                    networkType = "3G";
                }
            }
            else
            {
                networkType = "OFFLINE";
            }
        }
        catch ( Exception ex )
        {
            networkType = "NA";
            SdkLog.logError ( "Failed to Update Network State" );
        }
    }

    /**
     * Returns the notification-enabled state as "true" or "false" on API level 19 (KITKAT) and
     * above, and "unknown" below that; the caller stores it in pushEnabled.
     */
    private String
    getPowerSaveState(Context context)
    {
        String pushEnabled = "unknown";
        if ( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT )
        {
            pushEnabled = NotificationPermission.isNotificationEnabled ( context ) ? "true" : "false";
        }
        return pushEnabled;

    }

    /**
     * Restores the key and secret that storeCredentials saved as a JSON string; a missing field
     * becomes "-1". If the variable is missing or does not parse, the exception is caught and both
     * keep their defaults.
     */
    private void
    loadAppCredentials()
    {
        try
        {
            String key = PromotionStore.appPackage+".app.credentials";
            Object obj = PromotionStore.getInstance ().getVariable ( key );
            JSONObject credentials = new JSONObject (obj.toString ());
            if (credentials != null)
            {
                SdkLog.logWithPriority("initAppCredentials - credentials found",this.getClass().getName(),Log.INFO);
                apiKey = credentials.optString("key","-1");
                apiSecret = credentials.optString("secret","-1");
            }
        }
        catch (Exception e)
        {
        SdkLog.logWithPriority("===== ABBI Start [" + sdkVersion + "] ===========", this.getClass().getName(), Log.INFO);
        }
    }

    /**
     * With reset true it starts a new session id, start time and event count, and clears the
     * new-user mark. It then runs the same first-session check as the constructor, so a device
     * with no stored first_session_id is still marked new. Returns the current session id in
     * either case.
     */
    public String
    renewSessionId ( Context context, final boolean reset )
    {
        SharedPreferences  prefs = context.getSharedPreferences (
            "abbi.io.app."+userId,
            Context.MODE_PRIVATE
        );
        if ( reset == true)
        {
            sessionId = UUID.randomUUID ().toString ();
            sessionStartMs = System.currentTimeMillis ();
            eventCount = 0;
            isNewUser = "false";
        }
        if ( prefs.contains ( "first_session_id" ) == false  && sessionId.equals ( prefs.getString ( "first_session_id", "blat" ) ) == false
            )
        {
            isNewUser = "true";
            SharedPreferences.Editor editor  = prefs.edit ();
            editor.putString ( "first_session_id", sessionId );
            editor.putLong (  "user_createion_ts", sessionStartMs );
            editor.apply ();
        }
        return sessionId;
    }

    public
    void setSampleRate ( double samplingRate )
    {
        this.sampleRate = samplingRate;
    }

    public
    void setEventCount ( final int count )
    {
        this.eventCount = count;
    }

    public
    void setConfig (  final RuleConfig userConfig )
    {
        this.userConfig = userConfig;
    }

    public
    void setUserClass ( final String cls )
    {
        this.userClass  = cls;
    }

    /**
     * Sets the values in memory and also saves them as {"key","secret"} JSON, which
     * loadAppCredentials reads in a later process.
     */
    public
    void storeCredentials ( final String apiKey, final String apiSecret )
    {
        this.apiKey     = apiKey;
        this.apiSecret  = apiSecret;
        try
        {
            JSONObject json = new JSONObject (  );
            json.put ( "key",  apiKey );
            json.put ( "secret", apiSecret );
            ABBI.setVariable (PromotionStore.appPackage+".app.credentials", json.toString ());
        }
        catch ( Exception ex )
        {
            SdkLog.logWithPriority("Failed to store credential",UserData.class.getName(), Log.INFO);
        }
    }


    public
    AttributeStore getAttributeStore()
    {
        return this.attributeStore;
    }

    public
     void clearPmode(final String replacement) {
     }

    /**
     * Each comma-separated part must parse as a long; parsing drops leading zeros. For example,
     * "007,12" becomes a JSON object with promotion_ids [7,12] and mode "simulate", whose UTF-8
     * text is Base64-encoded without line wrapping. A null input returns null.
     */
    public String
    encodeSimulatePromotions ( final String param )
    {
        String base64url = null;
        if (param != null)
        {
            JSONArray jsonArray = new JSONArray ();
            String[] idStrings = param.split(",");
            Long[] ids = new Long[idStrings.length];
            // convert to long to get rid of the leading zeros
            for (int i = 0; i < idStrings.length; i++)
            {
                ids[i] = Long.valueOf (idStrings[i]);
                jsonArray.put (ids[i]);
            }

            JSONObject json=new JSONObject();
            try
            {
                json.put("promotion_ids", jsonArray);
                json.put("mode", "simulate");
            }
            catch ( Exception ex )
            {
                SdkLog.logDebug ( "parsing error. message: %s", ex.getMessage () );
            }

            String base64 = json.toString();
            try
            {
                base64url = android.util.Base64.encodeToString(base64.getBytes("UTF-8"), android.util.Base64.NO_WRAP);
            }
            catch ( UnsupportedEncodingException e )
            {
                e.printStackTrace();
            }
        }
        return base64url;
    }

    /**
     * session_duration is computed at call time and user_creation_ts is sent as a string. If any
     * put fails, null is returned instead of a partial object.
     */
    public JSONObject
    toJson()
    {
        JSONObject userJason = null;

        try
        {
            userJason = new JSONObject ();
            userJason.put ( "uid",                  userId );
            userJason.put ( "device_model",         deviceModel );
            userJason.put ( "system_name",          "Android" );
            userJason.put ( "osid",                 osVersion );
            userJason.put ( "did",                  deviceModel );
            userJason.put ( "appvid",               appVersion );
            userJason.put ( "appn",                 appName );
            userJason.put ( "got_fb",               gotFacebook );
            userJason.put ( "got_twtr",             gotTwitter );
            userJason.put ( "dorien",               orientation );
            userJason.put ( "locale",               locale );
            userJason.put ( "sdk_ver",              sdkVersion );
            userJason.put ( "user_cls",             userClass );
            userJason.put ( "session_id",           sessionId );
            userJason.put ( "is_new_user",          isNewUser );
            userJason.put ( "is_push_enabled",      pushEnabled );
            userJason.put ( "user_creation_ts",     userCreatedMs+"" );
            userJason.put ( "api_ver",              Theme.version );
            userJason.put ( "session_duration",     String.valueOf ( getSessionDurationSeconds () ) );
            userJason.put ( "network",              networkType );
            userJason.put ( "ssid",                 getSsid() );
            userJason.put ( "timezone",             timezone );
            userJason.put ( "user_pdr",             userPdr );
            userJason.put ( "location_lat",         locationLat );
            userJason.put ( "location_long",        locationLong );
            userJason.put ( "bundle_id",            bundleId );
            if ( pmode != null )
            {
                userJason.put ( "x-abbi-pmode",     pmode );
            }
        }
        catch ( Exception ex )
        {
            userJason = null;
            SdkLog.logDebug ( "parsing error. message: %s", ex.getMessage () );
        }
        return userJason;
    }

    public
    double getSessionDurationSeconds ()
    {
        // Fractional seconds since the session started; for example, 2500 ms gives 2.5.
        return  ( System.currentTimeMillis () - sessionStartMs ) /  1000.0 ;
    }

    public int
    getEventCount ()
    {
        return eventCount;
    }

    public long
    getUserAgeMs ()
    {
        return System.currentTimeMillis () - userCreatedMs;
    }

    /**
     * Restarts the session clock and event count and re-reads locale, network, notification state,
     * timezone and orientation. The session id is left unchanged; renewSessionId is the method
     * that replaces it.
     */
    public void
    refreshSession()
    {
       Context context = ABBI.getApp ().getApplicationContext ();

        sessionStartMs = System.currentTimeMillis ();
        eventCount     = 0;
        locale         = Locale.getDefault ().toString ();
        refreshNetworkPermission ( context  );
        pushEnabled = getPowerSaveState ( context  );
        timezone = TimeZone.getDefault ().getID ();
        orientation = context.getResources ().getConfiguration ().orientation
                         == Configuration.ORIENTATION_PORTRAIT ?
                                                  "PRT_REG" : "LSL";
    }


    public String
    getQuotedUserPdr ()
    {
        // Wraps the value in single quotes, for example NA becomes 'NA'.
        return "'"+userPdr+"'";
    }


    public double
    getSampleRate()
    {
        return sampleRate;
    }

    public String
    getAppName()
    {
        return appName;
    }

    public String getLocale() {
        return locale;
    }

    public String
    getSdkVersion()
    {
        return sdkVersion;
    }

    public String
    getSessionId()
    {
        return sessionId;
    }

    public String
    getIsNewUser() {
        return isNewUser;
    }

    public String
    getTimezone()
    {
        return timezone;
    }

    public String
    getNetworkType()
    {
        return networkType;
    }

    public String
    getSsid()
    {
        return ssid;
    }

    public String
    getQuotedLocationLabel()
    {
        return "'"+locationLabel+"'";
    }

    public String
    getApiKey()
    {
        return apiKey;
    }

    public String
    getApiSecret()
    {
        return apiSecret;
    }

    public RuleConfig
    getUserConfig()
    {
        return userConfig;
    }

    public long
    getSessionStartMs()
    {
        return sessionStartMs;
    }


    public String
    getAppVersion ()
    {
        return appVersion;
    }


    public String
    getDeviceModel ()
    {
        return deviceModel;
    }



    public String
    getOsVersion()
    {
        return osVersion;
    }

}
