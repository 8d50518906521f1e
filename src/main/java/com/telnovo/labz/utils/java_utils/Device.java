/*
 * Builds and holds one shared snapshot of the phone's identity, SIM operator, location, price and
 * server registration, from Build, TelephonyManager and values stored through ShPref.
 * getCurrentDevice creates it lazily. The constructor reads the serial, manufacturer, OS release
 * and model, then an IMEI-like identifier, and stores both model and identifier so later instances
 * reuse the same values. The server id, push token and market name are saved and restored through
 * the SharedPreferences methods. getJsonString turns the fields into JSON, passing most values
 * through DeviceParamsToHideManager so server settings can blank or hash them.
 */
package com.telnovo.labz.utils.java_utils;

import com.telnovo.app.helpers.LoggingHelper;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.telnovo.labz.TestmLabz;
import com.telnovo.labz.utils.Constants;
import com.telnovo.labz.models.LabzDetails;
import com.telnovo.labz.models.java_models.DeviceParamsToHide;

import com.jaredrummler.android.device.DeviceName;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import proguard.annotation.Keep;
import proguard.annotation.KeepClassMemberNames;
import proguard.annotation.KeepName;

@Keep
@KeepName
@KeepClassMemberNames
@SuppressWarnings("Annotator")
public class Device {

	//constants
	public static final String ANDROID = "Android";
	/**
	 * Key for the stored identifier; once it is written, every later construction reads it back
	 * instead of asking the phone again.
	 */
	public static final String IMEI_KEY = "imei_key";
	/**
	 * Stored next to IMEI_KEY: false when the identifier came from TelephonyManager, true when it
	 * is the serial or a generated id.
	 */
	public static final String IS_USED_FAKE_IMEI_KEY = "is_used_fake_imei_key";
	private static final String DEVICE_MODEL_KEY = "device_model_key";

	/**
	 * Shared instance, assigned at the end of a constructor run and by getCurrentDevice; the two
	 * plain getters below return it without creating one.
	 */
	private static Device device;
	private Context context;
    //who i am
	private String imei;
	private String sn;
	private String manufacturer;
	private String model;
	/**
	 * Volatile because getMarketName's background task writes it while other threads read it;
	 * marketNameLookup keeps that task to one at a time.
	 */
	private volatile String marketName;
	private final AtomicBoolean marketNameLookup = new AtomicBoolean(false);
	private String os;
	private String deviceName;
	private String codeName;
    //provider
	private String simProviderName;
	/**
	 * Operator MCC+MNC parsed as a number (e.g. "310260" gives 310260), -1 when there is no SIM
	 * and 0 if never set.
	 */
	private int simProviderCode;
	private String simProviderCountryName;
	private String networkOperatorCodeNumber;
	private String networkOperatorName;
    //location
	private String deviceLocationSettings;
	private String deviceLocationLat;
	private String deviceLocationLong;
    //price
	private String sellCurrency;
	private int sellUsedPrice;
	private double fixPrice;
	private boolean isEarpieceExist;
	//Device Server ID
	private String deviceId;
	//Tablet?
	private boolean isTablet;
	private String pushToken;
	//is in beta overwrite mode
	private boolean isBetaOverwriteMode;


	/**
	 * The order matters: basic Build fields and the model come first, then the identifier. The
	 * operator and SIM fields are filled only when a TelephonyManager exists and the
	 * READ_PHONE_STATE check, when it runs, has not already returned.
	 */
	@SuppressLint("HardwareIds")
	public Device() {
		sn = Build.SERIAL;
		manufacturer = Build.MANUFACTURER;
		os = Build.VERSION.RELEASE;

		Log.d("M_M_Device", "new Device object creted");

		context = TestmLabz.getInstance().getApplication();

		initModelName();
        LoggingHelper.d("dev_log", "model: " + model);

		TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Returning here skips the identifier, operator and SIM fields and leaves the shared
		// instance unassigned.
		if(mTelephonyMgr == null) {
			return;
		}

		// A stored identifier always wins, so the value stays stable across launches and OS
		// updates.
		if (ShPref.contains(IMEI_KEY)) {
			imei = ShPref.getString(IMEI_KEY);
		} else {
			boolean isFakeIMEI;
			// From Android 10 ordinary apps cannot read the IMEI, so a serial or generated id is
			// used and flagged as not real.
			if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.Q ){
				imei = getImeiAndroidQ(context);
				isFakeIMEI = true;
			} else {
				if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
					// Returns before anything is stored, so the next construction tries again once
					// the permission is granted.
					return;
				}
				imei = mTelephonyMgr.getDeviceId();
				if(imei != null){
					isFakeIMEI = false;
				} else {
					// No IMEI from the radio, so the serial stands in and the value is flagged as
					// not real.
					imei = sn;
					isFakeIMEI = true;
				}
			}
			ShPref.put(IS_USED_FAKE_IMEI_KEY, isFakeIMEI);
			ShPref.put(IMEI_KEY, imei);
		}

        networkOperatorCodeNumber = mTelephonyMgr.getNetworkOperator();
        networkOperatorName = mTelephonyMgr.getNetworkOperatorName();

		setSimDetails(mTelephonyMgr);

		device = this;
	}

	/**
	 * Synchronized so two threads cannot both construct. A device with no identifier, whether read
	 * now or stored earlier, is dropped so the next call retries; callers must therefore handle
	 * null.
	 */
	public static synchronized Device getCurrentDevice() {

		if (device == null) {
			device = new Device();
			if (device.getImei() == null) {
				device = null;
			}
		}

		return device;
	}

	public static Device getCurrentDeviceNull() {

		return device;
	}

	public static Device getDevice() {
		return device;
	}

	/**
	 * Build.SERIAL reads as "unknown" for apps without privileged access on recent releases; in
	 * that case, or when it is null, an id from UniquIdGenerator is used.
	 */
	private String getImeiAndroidQ(Context context){
		String uniqueId = Build.SERIAL;
		if (uniqueId == null || uniqueId.equals("unknown")) {
			uniqueId = UniquIdGenerator.getPsuedoUniqueID();
		}
		return uniqueId;
	}

	/**
	 * The stored model wins; otherwise the certified model name is used, or Build.MODEL when that
	 * is empty, and stored so the system property is read only once.
	 */
	private void initModelName(){
		if(ShPref.contains(DEVICE_MODEL_KEY)){
			model = ShPref.getString(DEVICE_MODEL_KEY);
		} else {
			String cert = DeviceUtils.getCertString();
			model= cert.isEmpty() ? Build.MODEL : cert;
			ShPref.put(DEVICE_MODEL_KEY, model);
		}
	}

	public String getCodeName() {
		return codeName;
	}

	/**
	 * Overwrites all four fields with saved values, each becoming null when its key is missing.
	 * saveDeviceToSharedPreferences writes only the id and token; marketName is saved separately.
	 */
	public void getDeviceFromSharedPreferences(){
		this.deviceId = ShPref.getString("device_server_id", null);
		this.pushToken = ShPref.getString(Constants.PUSH_TOKEN, null);
		this.marketName = ShPref.getString("device_marketName", null);
		this.model = ShPref.getString(DEVICE_MODEL_KEY, null);
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getDeviceLocationLat() {
		return deviceLocationLat;
	}

	public String getDeviceLocationLong() {
		return deviceLocationLong;
	}

	public String getDeviceLocationSettings() {
		// Lazily defaults to the default locale's country code, e.g. "US", unless a setter ran
		// first.
		if(deviceLocationSettings == null){
			deviceLocationSettings = Locale.getDefault().getCountry();
		}
		return deviceLocationSettings;
	}

	public double getFixPrice() {
		return fixPrice;
	}

	public String getImei() {
		// Falls back to the stored identifier when the constructor left it null.
		if(imei == null){
			imei = ShPref.getString(IMEI_KEY);
		}
		return imei;
	}

	public String getJsonString(LabzDetails details) {
		// A null argument means the app's current parameter details are used.
		if(details == null) {
			details = TestmLabz.getInstance().getParamDetails();
		}

		DeviceParamsToHide deviceParamsToHide = null;

		if (details.getLabzSettings() != null && details.getLabzSettings().getDeviceParamsTohide() != null) {
			deviceParamsToHide = details.getLabzSettings().getDeviceParamsTohide();
		}

		// With no hiding rules configured, an empty DeviceParamsToHide is used so every lookup
		// below still has an object to read.
		if (deviceParamsToHide == null) {
			deviceParamsToHide = new DeviceParamsToHide();
		}

		JsonObject jsObj = new JsonObject();

		// Most values are read through getCurrentDevice() rather than this object; ProviderCode
		// and CountryName are always sent unmasked.
		jsObj.addProperty("IMEI", DeviceParamsToHideManager.getParamsToHide(getCurrentDevice().getImei(),deviceParamsToHide.getImei()));
		jsObj.addProperty("Manufacturer", DeviceParamsToHideManager.getParamsToHide(getCurrentDevice().getManufacturer(),deviceParamsToHide.getManufacturer()));
		jsObj.addProperty("Model", DeviceParamsToHideManager.getParamsToHide(getCurrentDevice().getModel(),deviceParamsToHide.getModel()));
		jsObj.addProperty("OS", DeviceParamsToHideManager.getParamsToHide(ANDROID, deviceParamsToHide.getOs()));
		jsObj.addProperty("OsVersion", DeviceParamsToHideManager.getParamsToHide(getCurrentDevice().getOs(),deviceParamsToHide.getOsVersion()));
		jsObj.addProperty("SerialNumber", DeviceParamsToHideManager.getParamsToHide(sn,deviceParamsToHide.getSerialNumber()));
		jsObj.addProperty("ProviderCode", String.valueOf(simProviderCode));
		// String.valueOf turns a null provider name into the text "null", so it is masked like any
		// other string instead of becoming "".
		jsObj.addProperty("ProviderName", DeviceParamsToHideManager.getParamsToHide(String.valueOf(getCurrentDevice().getSimProviderName()), deviceParamsToHide.getSimProviderName()));
		jsObj.addProperty("CountryName", simProviderCountryName);
		// getMarketName may only have started its lookup, so an early call sends "" here, since a
		// null value becomes "".
		jsObj.addProperty("marketName", DeviceParamsToHideManager.getParamsToHide(getCurrentDevice().getMarketName(), deviceParamsToHide.getMarketName()));

		jsObj.addProperty("Cpu", DeviceParamsToHideManager.getParamsToHide(DeviceInfoUtils.readCPUMaxFreq(false), deviceParamsToHide.getCpu()));
		jsObj.addProperty("Ram", DeviceParamsToHideManager.getParamsToHide(DeviceInfoUtils.getTotalRAM(false), deviceParamsToHide.getRam()));
		jsObj.addProperty("ScreenSize", DeviceParamsToHideManager.getParamsToHide(DeviceInfoUtils.getScreenSize(false, TestmLabz.getInstance().getApplication()), deviceParamsToHide.getScreenSize()));
		jsObj.addProperty("ScreenRes", DeviceParamsToHideManager.getParamsToHide(DeviceInfoUtils.getScreenResolution(), deviceParamsToHide.getScreenRes()));
		jsObj.addProperty("ScreenDensity", DeviceParamsToHideManager.getParamsToHide(DeviceInfoUtils.getScreenDensity(false), deviceParamsToHide.getScreenDensity()));
		jsObj.addProperty("TotalStorage", DeviceParamsToHideManager.getParamsToHide(DeviceInfoUtils.getTotalInternalMemorySize(), deviceParamsToHide.getTotalStorage()));
		jsObj.addProperty("MainCamRes", DeviceParamsToHideManager.getParamsToHide(DeviceInfoUtils.getMainCameraPx(false), deviceParamsToHide.getMainCamRes()));
		jsObj.addProperty("FrontCamRes", DeviceParamsToHideManager.getParamsToHide(DeviceInfoUtils.getFrontCameraPx(false), deviceParamsToHide.getFrontCamRes()));
		jsObj.addProperty("DeviceLocationSettings",DeviceParamsToHideManager.getParamsToHide(getCurrentDevice().getDeviceLocationSettings(),deviceParamsToHide.getDeviceLocationSettings()));

		// Location fields are included only after their setters have run.
		if (deviceLocationLong != null) {
			jsObj.addProperty("DeviceLocationLong",DeviceParamsToHideManager.getParamsToHide(getCurrentDevice().getDeviceLocationLong(), deviceParamsToHide.getDeviceLocationLong()));
		}

		if (deviceLocationLat != null) {
			jsObj.addProperty("DeviceLocationLat",DeviceParamsToHideManager.getParamsToHide(getCurrentDevice().getDeviceLocationLat(), deviceParamsToHide.getDeviceLocationLat()));
		}
		jsObj.addProperty("codeLanguage", "java");

		String ret = jsObj.toString();
		try {
			// Parentheses become spaces across the whole JSON text, values included, e.g. "Galaxy
			// A50 (2019)" becomes "Galaxy A50  2019 ".
			ret = ret.replace("(", " ").replace(")", " ");
		} catch (Exception e) {
			AnalyticsUtils.logException(e);
		}
		return ret;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public String getMarketName() {
		// While the name is unknown, one lookup through the DeviceName library runs on the
		// AsyncTask pool and this call returns null. A later call sees the result; the finally
		// block clears the flag, so a failed or empty lookup is retried on the next call.
		if (marketName == null && marketNameLookup.compareAndSet(false, true)) {
			AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
				@Override
				public void run() {
					try {
						marketName = DeviceName.getDeviceInfo(TestmLabz.getInstance().getApplication()).marketName;
					} finally {
						marketNameLookup.set(false);
					}
				}
			});
		}

		return marketName;
	}

	public String getModel() {
		return model;
	}

	public String getOs() {
		return os;
	}

	public int getProviderId() {
		return simProviderCode;
	}

	public String getPushToken(){
		// Falls back to the stored token when none was set in memory.
		return pushToken != null ? pushToken : ShPref.getString(Constants.PUSH_TOKEN, null);
	}

	public String getSellCurrency() {
		return sellCurrency;
	}

	public int getSellUsedPrice() {
		return sellUsedPrice;
	}
	
	public String getSimProviderCountryName() {
		return simProviderCountryName;
	}
	
	public String getSimProviderName() {
		return simProviderName;
	}
	
	public String getSn() {
		return sn;
	}
	
	public boolean isBetaOverwriteMode(){
	    return isBetaOverwriteMode;
    }
	
	public boolean isEarpieceExist() {
		return isEarpieceExist;
	}
	
	public boolean isTablet() {
		return isTablet;
	}

	public void saveDeviceToSharedPreferences(){
		ShPref.putA("device_server_id", deviceId);
        ShPref.putA(Constants.PUSH_TOKEN, pushToken);
	}

	public void saveMarketNameToSharedPreferences(String marketName){
		ShPref.putA("device_marketName", marketName);
	}

	public void setCodeName(String codeName) {
		this.codeName = codeName;
	}

	public void setDeviceId(String id) {
		this.deviceId = id;
	}

	public void setDeviceLocationLat(String deviceLocationLat) {
		this.deviceLocationLat = deviceLocationLat;
	}

	public void setDeviceLocationLong(String deviceLocationLong) {
		this.deviceLocationLong = deviceLocationLong;
	}

	public void setDeviceLocationSettings(String deviceLocationSettings) {
		this.deviceLocationSettings = deviceLocationSettings;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	
	public void setEarpieceExist() {

		boolean isTelephony = false;
		if(TestmLabz.getInstance().getApplication() != null && TestmLabz.getInstance().getApplication().getPackageManager() != null) {
			isTelephony = TestmLabz.getInstance().getApplication().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
		}

		if ((isTablet && !isTelephony) || !isTelephony) {
			isEarpieceExist = false;
		} else {
			isEarpieceExist = true;
		}
	}
	
	public void setFixPrice(double fixPrice) {
		this.fixPrice = fixPrice;
	}

	public void setImei(String imei) {
		// Stored before the field is set, so future constructions pick up this identifier through
		// IMEI_KEY.
		ShPref.put(IMEI_KEY, imei);
		this.imei = imei;
	}

	public void setIsBetaOverwriteMode(boolean value){
	    isBetaOverwriteMode = value;
    }
	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public void setMarketName(String marketingName) {
		this.marketName= marketingName;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public void setPushToken(String token){
		this.pushToken = token;
	}

	public void setSellCurrency(String sellCurrency) {
		this.sellCurrency = sellCurrency;
	}

	public void setSellUsedPrice(int sellUsedPrice) {
		this.sellUsedPrice = sellUsedPrice;
	}

	public void setSimDetails(TelephonyManager mTelephonyMgr){
		// With a SIM present, a non-CDMA network has its numeric operator parsed into
		// simProviderCode, while on CDMA the code keeps its old value. An empty operator string
		// makes parseInt throw, which is logged and leaves name and country unset. With no SIM or
		// no manager, all three get placeholder values.
		try {
			if (mTelephonyMgr != null && mTelephonyMgr.getSimState() != TelephonyManager.SIM_STATE_ABSENT) {
				if (mTelephonyMgr.getNetworkType() != TelephonyManager.NETWORK_TYPE_CDMA) {
					simProviderCode = Integer.parseInt(mTelephonyMgr.getNetworkOperator());
				}
				simProviderName = mTelephonyMgr.getNetworkOperatorName();
				simProviderCountryName = mTelephonyMgr.getNetworkCountryIso();
			} else {
				simProviderCode = -1;
				simProviderName = "default";
				simProviderCountryName = "default";
			}
		} catch(Exception e){
			AnalyticsUtils.logException(e);
		}
	}
	
	public void setSn(String sn) {
		this.sn = sn;
	}
	
	public void setTablet(boolean isTablet) {
		this.isTablet = isTablet;
	}
}
