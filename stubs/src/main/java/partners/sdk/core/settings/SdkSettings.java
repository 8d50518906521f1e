// Stand-in for the private partners SDK's settings (imported as partners.sdk.core.settings and
// partners.sdk.core.config: one class), built by the labz splash from the store's settings: the store,
// its server, test parameters, branding, the IMEI and the digit sounds. It also answers the SDK's
// getConfig() (company code and id, server URL, IMEI) used by the broken-screen tests.
package partners.sdk.core.settings;

import java.util.ArrayList;
import java.util.List;

public class SdkSettings {
    /** The setting that points the SDK's server calls at another server (e.g. a stand-in on this machine). */
    public static final String URL_PROPERTY = "telnovo.partners.url";

    private boolean labzMode;
    private String labzCode;
    private String labzHostName;
    private String phoneNumber;
    private Integer batteryFailHeatScore;
    private Integer batteryThreshold;
    private String companyId;
    private Integer gridX;
    private Integer gridY;
    private Integer continueTestsTimer;
    private Boolean showStoragePermission;
    private Integer labzSaveTestDuration;
    private Boolean showSubmitBtn;
    private Integer touchAccuracyAttempts;
    private Integer touchAccuracyRadius;
    private Integer pinchTimer;
    private Integer touchAccuracyTimer;
    private Integer waterProofHoldTime;
    private Integer screenRecordingTimer;
    private Integer wiredChargerThreshold;
    private String themeColor;
    private String secondaryThemeColor;
    private String btnsTextColor;
    private String imei;
    private String logoImg;
    private boolean uiType;
    private boolean usedFakeImei;
    private List<String> numTranslations = new ArrayList<>();

    public static class Builder {
        private final SdkSettings s = new SdkSettings();

        public Builder setLabzMode(Boolean v) { s.labzMode = Boolean.TRUE.equals(v); return this; }
        public Builder setLabzCode(String v) { s.labzCode = v; return this; }
        public Builder setLabzHostName(String v) { s.labzHostName = v; return this; }
        public Builder setPhoneNumber(String v) { s.phoneNumber = v; return this; }
        public Builder setBatteryFailHeatScore(Integer v) { s.batteryFailHeatScore = v; return this; }
        public Builder setBatteryThreshold(Integer v) { s.batteryThreshold = v; return this; }
        public Builder setCompanyId(String v) { s.companyId = v; return this; }
        public Builder setGridX(Integer v) { s.gridX = v; return this; }
        public Builder setGridY(Integer v) { s.gridY = v; return this; }
        public Builder setContinueTestsTimer(Integer v) { s.continueTestsTimer = v; return this; }
        public Builder setShowStoragePermission(Boolean v) { s.showStoragePermission = v; return this; }
        public Builder setLabzSaveTestDuration(Integer v) { s.labzSaveTestDuration = v; return this; }
        public Builder setShowSubmitBtn(Boolean v) { s.showSubmitBtn = v; return this; }
        public Builder setTouchAccuracyAttempts(Integer v) { s.touchAccuracyAttempts = v; return this; }
        public Builder setTouchAccuracyRadius(Integer v) { s.touchAccuracyRadius = v; return this; }
        public Builder setPinchTimer(Integer v) { s.pinchTimer = v; return this; }
        public Builder setTouchAccuracyTimer(Integer v) { s.touchAccuracyTimer = v; return this; }
        public Builder setWaterProofHoldTime(Integer v) { s.waterProofHoldTime = v; return this; }
        public Builder setScreenRecordingTimer(Integer v) { s.screenRecordingTimer = v; return this; }
        public Builder setWiredChargerThresHold(Integer v) { s.wiredChargerThreshold = v; return this; }
        public Builder setThemeColors(String primary, String secondary) { s.themeColor = primary; s.secondaryThemeColor = secondary; return this; }
        public Builder setBtnsTextColors(String v) { s.btnsTextColor = v; return this; }
        public Builder setFakeImeiCode(String v) { s.imei = v; return this; }
        public Builder setLogoImg(String v) { s.logoImg = v; return this; }
        public Builder setUIType(Boolean desktop) { s.uiType = Boolean.TRUE.equals(desktop); return this; }
        public Builder setUsedFakeImei(Boolean v) { s.usedFakeImei = Boolean.TRUE.equals(v); return this; }

        public SdkSettings build() {
            return s;
        }
    }

    /** The store's server, ending with "/": the telnovo.partners.url setting when set, else the host name given. */
    public String getServerUrl() {
        String url = System.getProperty(URL_PROPERTY);
        if (url == null) url = labzHostName == null ? "" : labzHostName;
        return url.endsWith("/") ? url : url + "/";
    }

    public String getBaseUrl() {
        return getServerUrl();
    }

    public String getCompanyCode() {
        return labzCode;
    }

    public String getLabzCode() {
        return labzCode;
    }

    public String getCompanyId() {
        return companyId;
    }

    public boolean isLabzMode() {
        return labzMode;
    }

    /** The SDK runs in its hardware (testing-station) mode when a desktop station drives it. */
    public boolean isHardware() {
        return uiType;
    }

    /** The storage permission is asked before the offer when the store's settings say so (the default). */
    public Boolean getCheckPermission() {
        return showStoragePermission == null || showStoragePermission;
    }

    /** The IMEI test is needed unless the IMEI in use is a real one. */
    public boolean isImeiTestRequired() {
        return usedFakeImei || imei == null || imei.isEmpty();
    }

    /** Identifies this device to the server: the IMEI, or the store code when there is none. */
    public String getDeviceId() {
        return imei != null && !imei.isEmpty() ? imei : labzCode;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getDeviceImei() {
        return imei == null ? "" : imei;
    }

    public List<String> getNumTranslations() {
        return numTranslations;
    }

    public void setNumTranslations(List<String> numTranslations) {
        this.numTranslations = numTranslations == null ? new ArrayList<>() : numTranslations;
    }

    /** The digit sounds 0-9, then the IMEI test's start (pound) and end (go back) sounds. */
    public List<String> getSoundUrls() {
        return numTranslations;
    }

    public String getThemeColor() { return themeColor; }
    public String getBtnsTextColor() { return btnsTextColor; }
}
