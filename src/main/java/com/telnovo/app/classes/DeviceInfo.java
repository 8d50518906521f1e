/*
 * Gathers hardware, SIM and network details about the phone in the constructor and turns them into
 * JSON with toJson. The constructor registers itself as the shared instance, so getInstance builds
 * one only on first use. The IMEI is cached in PrefsHelper, so later runs reuse the first value
 * read. Server id, push token and market name round-trip through PrefsHelper via saveDeviceInfo,
 * saveMarketName and loadDeviceInfo. getMarketName resolves the market name lazily on a pool
 * thread.
 */
package com.telnovo.app.classes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.gson.JsonObject;
import com.telnovo.app.helpers.CrashReporter;
import com.telnovo.app.helpers.preferences.PrefsHelper;
import com.telnovo.app.main.ApplicationStarter;

import java.util.Locale;

public class DeviceInfo {

    @SuppressWarnings("FieldCanBeLocal")
    private String
        serialNumber, imei,
        model, manufacturer,
        providerName, osVersion,
        server_id, clientId, appId,
        longitude, pushToken,
        latitude,
        networkCode, networkName, countryName;
    /**
     * volatile, so a value written by the background lookup in getMarketName is seen by the thread
     * that next reads it.
     */
    private volatile String marketName;
    /**
     * True while a market-name lookup is queued or running, so a second one is not started.
     */
    private final java.util.concurrent.atomic.AtomicBoolean marketNameLookup = new java.util.concurrent.atomic.AtomicBoolean(false);

    private Context context;
    private boolean simReady, telephonyForced, hasTelephony;
    private static DeviceInfo instance;
    private int providerCode;

    @SuppressLint("HardwareIds")
    public DeviceInfo() {
        serialNumber = Build.SERIAL;
        model = Build.MODEL;
        manufacturer = Build.MANUFACTURER;
        osVersion = Build.VERSION.RELEASE;

        // The constructor needs ApplicationStarter.instance to be set before the first DeviceInfo
        // is built, or the getSystemService call below fails.
        context = ApplicationStarter.instance;

        // register the shared instance
        DeviceInfo.instance = this;

        TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        if (telephonyManager != null) {

            // A stored value wins over a fresh read, which keeps the identifier the same across
            // runs. The first run stores whatever it reads and uses Build.SERIAL when getDeviceId
            // gives null.
            if (PrefsHelper.contains("imei_key")) {
                imei = PrefsHelper.getString("imei_key");
            }
            else {
                imei = telephonyManager.getDeviceId();
                if (imei == null)
                    imei = Build.SERIAL;
                PrefsHelper.put("imei_key", imei);
            }

            // networkCode and networkName keep the raw operator strings. readNetworkInfo then
            // derives the numeric provider code and the name and country that toJson sends.
            networkCode = telephonyManager.getNetworkOperator();
            networkName = telephonyManager.getNetworkOperatorName();
            readNetworkInfo(telephonyManager);
        }
    }

    public static DeviceInfo getInstance() {
        // Returns the registered instance; only the first call, with instance still null, pays for
        // the telephony reads.
        return instance == null ? new DeviceInfo() : instance;
    }

    public String toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("IMEI", getImei());
        json.addProperty("Manufacturer", manufacturer);
        json.addProperty("Model", model);
        json.addProperty("OS", "Android");
        json.addProperty("OsVersion", osVersion);
        json.addProperty("SerialNumber", serialNumber);
        // Sent as a string: -1 when no SIM is present, and 0 if readNetworkInfo never assigned it.
        json.addProperty("ProviderCode", String.valueOf(providerCode));
        json.addProperty("ProviderName", providerName);
        json.addProperty("CountryName", countryName);
        // Sends the field as it stands, without calling getMarketName. It holds only what
        // loadDeviceInfo, setMarketName or an earlier finished lookup put there.
        json.addProperty("marketName", marketName);
        // These hardware figures come from a static helper class with the same simple name in
        // another package, not from this object's fields.
        json.addProperty("Cpu", com.telnovo.app.deviceinfo.DeviceInfo.getCpuMaxFreqText(false));
        json.addProperty("Ram", com.telnovo.app.deviceinfo.DeviceInfo.getTotalRamText(false));
        json.addProperty("ScreenSize", com.telnovo.app.deviceinfo.DeviceInfo.getScreenSizeText(false, ApplicationStarter.instance));
        json.addProperty("ScreenRes", com.telnovo.app.deviceinfo.DeviceInfo.getScreenResolution());
        json.addProperty("ScreenDensity", com.telnovo.app.deviceinfo.DeviceInfo.getScreenDensityText(false));
        json.addProperty("TotalStorage", com.telnovo.app.deviceinfo.DeviceInfo.getTotalInternalStorage(false));
        json.addProperty("MainCamRes", com.telnovo.app.deviceinfo.DeviceInfo.getMainCameraMegapixelsText(false));
        json.addProperty("FrontCamRes", com.telnovo.app.deviceinfo.DeviceInfo.getFrontCameraMegapixelsText(false));
        // Country code of the default locale, not a location fix.
        json.addProperty("DeviceLocationSettings", Locale.getDefault().getCountry());

        // Each coordinate key is added only after setLongitude or setLatitude has stored a value.
        if (longitude != null)
            json.addProperty("DeviceLocationLong", longitude);
        if (latitude != null)
            json.addProperty("DeviceLocationLat", latitude);

        json.addProperty("codeLanguage", "java");
        return json.toString();
    }

    public String getImei () {
        // Tries the telephony read again when the constructor left imei null, for example because
        // no TelephonyManager was available. The result is kept in the field but is not written to
        // PrefsHelper.
        if (imei == null) {
            TelephonyManager telephonyManager = (TelephonyManager) ApplicationStarter.instance.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null && telephonyManager.getDeviceId() != null)
                imei = telephonyManager.getDeviceId();
        }

        return imei;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public boolean isSimReady() {
        return simReady;
    }

    public void setSimReady(boolean isReady) {
        this.simReady = isReady;
    }

	public void readNetworkInfo(TelephonyManager telephonyManager)
	{
		try	{
			// With no manager or no SIM, the placeholders are used: code -1, and "default" for
			// both name and country.
			if (telephonyManager == null || telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
				providerCode = -1;
				providerName = "default";
				countryName = "default";
			}
			else
			{
				// On CDMA, providerCode is not parsed and keeps its earlier value. On other
				// networks the MCC+MNC digits are read as one int, so "310260" becomes 310260.
				if(telephonyManager.getNetworkType() != TelephonyManager.NETWORK_TYPE_CDMA)
					providerCode = Integer.parseInt(telephonyManager.getNetworkOperator());
				providerName = telephonyManager.getNetworkOperatorName();
				countryName = telephonyManager.getNetworkCountryIso();
			}
		}catch(Exception e){
			// Also reached when the operator string is empty. parseInt throws before providerName
			// and countryName are assigned, so both keep their earlier values.
			CrashReporter.logException(e);
		}
	}

    public String getProviderName() {
        return providerName;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getServerId() {
        return server_id;
    }

    public void setServerId(String server_id) {
        this.server_id = server_id;
    }

    /**
     * Writes the two keys that loadDeviceInfo reads back.
     */
    public void saveDeviceInfo () {
        PrefsHelper.put("device_server_id", server_id);
        PrefsHelper.put("device_push_token", pushToken);
    }

    public void saveMarketName (String s) {
        // Only persists the name; the in-memory field changes through setMarketName,
        // loadDeviceInfo or a finished lookup.
        PrefsHelper.put("device_marketName", s);
    }

    public void loadDeviceInfo () {
        // Each key falls back to null when absent. On a first run all three fields are null, so
        // the next getMarketName starts a lookup.
        this.server_id = PrefsHelper.get("device_server_id", null);
        this.pushToken = PrefsHelper.get("device_push_token", null);
        this.marketName = PrefsHelper.get("device_marketName", null);
    }

    /**
     * A call made while the name is still null queues a background lookup, unless one is running.
     */
    public String getMarketName() {
        // compareAndSet lets only one caller queue the task while the flag is false. Other callers
        // get the current value, which may still be null.
        if (marketName == null && marketNameLookup.compareAndSet(false, true))
        {
            // resolve the market name in the background; it is returned on a later call
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Assigns the field directly; nothing here persists it through
                        // saveMarketName.
                        marketName = com.jaredrummler.android.device.DeviceName.getDeviceInfo(ApplicationStarter.instance).marketName;
                    } finally {
                        // Cleared in finally, so a lookup that throws still lets a later call try
                        // again.
                        marketNameLookup.set(false);
                    }
                }
            });
        }
        return marketName;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setPushToken(String token) {
        this.pushToken = token;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public boolean isTelephonyForced() {
        return telephonyForced;
    }

    public void setTelephonyForced(boolean value) {
        telephonyForced = value;
    }

    public boolean hasTelephonyFeature() {
        return hasTelephony;
    }

    public void detectTelephony() {
        boolean hasTelephonyFeature;

        // check whether the device reports telephony support
        hasTelephonyFeature =
                ApplicationStarter.instance != null && ApplicationStarter.instance.getPackageManager() != null
                        && ApplicationStarter.instance.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);

        // Each branch sets hasTelephony to the value of hasTelephonyFeature, whatever
        // telephonyForced holds.
        if (telephonyForced && !hasTelephonyFeature)
            this.hasTelephony = false;
        else if (!hasTelephonyFeature)
            this.hasTelephony = false;
        else
            this.hasTelephony = true;
    }
}
