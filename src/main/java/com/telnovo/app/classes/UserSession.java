/*
 * Keeps the current user's profile, session token, language, currency and latest location in one
 * shared, lazily created object. Email, name and user ID setters also push the new value to crash
 * reporting through ApplicationStarter. saveUser and loadUser copy a fixed set of fields to and
 * from PrefsHelper under the same keys, so stored values appear only after loadUser runs. Setting
 * a first location also copies its coordinates to DeviceInfo and triggers a device update.
 */
package com.telnovo.app.classes;

import android.content.Context;
import android.location.Location;
import android.util.Pair;

import com.telnovo.app.helpers.ServerSyncHelper;
import com.telnovo.app.helpers.preferences.PrefsHelper;
import com.telnovo.app.main.ApplicationStarter;

public class UserSession {
    public static boolean enabled = false;
    private static UserSession instance;
    private String email;
    private String fullName;
    private String phoneNumber;
    private String userId;
    private String languageCode;
    private Context context;
    private Location location;
    private Pair<Long,Location> cachedLocation;
    private String address;
    private int currencyId;
    /**
     * Static, so the instance getter and setter read and write one value shared by the whole
     * class.
     */
    public static String sessionToken;
    private String currencySymbol;
    private boolean verified;
    private String pushToken;

    private UserSession() {
        instance = this;
        context = ApplicationStarter.instance;
    }



    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
        ApplicationStarter.instance.setCrashlyticsEmail();
    }
    public boolean hasEmail() {
        return this.email!=null;
    }

    public String getFullName() {
        return this.fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
        ApplicationStarter.instance.setCrashlyticsUserName();
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public void setPhoneNumber(String phone) {
        this.phoneNumber = phone;

    }

    public String getSessionToken() {
        return this.sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    /**
     * Language, address, location, verification flag and push token are not written here, so
     * loadUser cannot bring them back.
     */
    public void saveUser() {
        PrefsHelper.put("user_email", email);
        PrefsHelper.put("user_fullName", fullName);
        PrefsHelper.put("user_phoneNum", phoneNumber);
        PrefsHelper.put("user_session_token", sessionToken);
        PrefsHelper.put("user_id", userId);
        PrefsHelper.put("currency_id", Integer.valueOf(currencyId));
        PrefsHelper.put("currency_symbol", currencySymbol);
    }

    public void saveSessionToken() {
        PrefsHelper.put("user_session_token", sessionToken);
    }

    public void saveUserId() {
        PrefsHelper.put("user_id", userId);
    }

    /**
     * Missing keys give null strings and a currency ID of -1, unlike the field's default of 0
     * before any load.
     */
    public void loadUser() {
        email = PrefsHelper.getString("user_email", null);
        fullName = PrefsHelper.getString("user_fullName", null);
        phoneNumber = PrefsHelper.getString("user_phoneNum", null);
        sessionToken = PrefsHelper.getString("user_session_token", null);
        userId = PrefsHelper.getString("user_id", null);
        currencyId = PrefsHelper.getInt("currency_id", -1);
        currencySymbol = PrefsHelper.getString("currency_symbol", null);

    }

    /**
     * Creates the object on the first call; every later call returns that same object.
     */
    public static UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;

        // On IllegalStateException the services are reinitialised and the call is tried once more;
        // a second failure is not caught and reaches the caller.
        try {
            ApplicationStarter.instance.setCrashlyticsUserId();
        } catch (IllegalStateException ex) {
            ApplicationStarter.instance.reinitServices();
            ApplicationStarter.instance.setCrashlyticsUserId();
        }
    }

    public String getLanguageCode() {
        // Null gives "us" and "iw" becomes "he"; e.g. setLanguageCode("IW") stores "iw", so this
        // returns "he".
        return this.languageCode != null ? this.languageCode.equals("iw") ? "he" : this.languageCode : "us";
    }

    public void setLanguageCode(String languageCode) {
        // A null argument throws NullPointerException.
        this.languageCode = languageCode.toLowerCase();
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Reads the timed cache, not the location field, so it returns null once the cache has expired
     * even though a location was set.
     */
    public Location getLocation() {
        return getCachedLocation();
    }

    public void setLocation(Location location) {
        // Only a change from no location to a location sends coordinates and a device update;
        // setting null clears the field, so the next real location sends again.
        if(this.location == null && location != null) {
            DeviceInfo.getInstance().setLatitude(String.valueOf(location.getLatitude()));
            DeviceInfo.getInstance().setLongitude(String.valueOf(location.getLongitude()));
            ServerSyncHelper.sendDeviceUpdate();
        }
        this.location = location;

        // Refreshed on every call, even with null, which then makes getLocation return null.
        setCachedLocation(new Pair<>(System.currentTimeMillis(), location));
    }

    public Location getCachedLocation() {
        final long now = System.currentTimeMillis();
        // A cached location is valid for ten minutes
        if (cachedLocation != null && (Math.abs(cachedLocation.first - now) < 600000L)) {
            return cachedLocation.second;
        }

        return null;
    }

    public void setCachedLocation(Pair<Long, Location> cachedLocation) {
        this.cachedLocation = cachedLocation;
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public String getPushToken() {
        return pushToken;
    }

}
