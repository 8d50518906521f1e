/*
 * Holds test settings read from JSON through Gson's annotated keys, and its getters substitute a
 * default whenever a stored value is unset. Unset means null or 0 for the boxed fields, and 0 (or
 * at most 0 for the two battery values) for the primitive ones. Three getters write their default
 * back into the field on first read, while the rest leave the field untouched. The screen timer is
 * stored in seconds but returned in milliseconds.
 */
package com.telnovo.labz.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telnovo.labz.utils.Constants;

import proguard.annotation.KeepClassMemberNames;
import proguard.annotation.KeepName;

@Keep
@KeepClassMemberNames
@KeepName
public class TestSettings {

    /**
     * Boxed Integer and Boolean fields stay null when a key is missing from the JSON, while
     * primitive int fields stay 0; the getters treat both as unset.
     */
    @Expose
    @SerializedName("gridX")
    private Integer gridX;
    @Expose
    @SerializedName("gridY")
    private Integer gridY;
    @Expose
    @SerializedName("screeTestTimer")
    private Integer screeTestTimer;
    @Expose
    @SerializedName("batteryTrashHold")
    private int batteryTrashHold;
    @Expose
    @SerializedName("phoneNumber")
    private String phoneNumber;
    @Expose
    @SerializedName("touchAccuracyAttempts")
    private int touchAccuracyAttempts;
    @Expose
    @SerializedName("touchAccuracyTimer")
    private int touchAccuracyTimer;
    @Expose
    @SerializedName("touchAccuracyRadius")
    private int touchAccuracyRadius;
    @Expose
    @SerializedName("waterProofHoldTime")
    private int waterProofHoldTime;
    @Expose
    @SerializedName("pinchTimer")
    private int pinchTimer;
    /**
     * These public static defaults can be changed at run time, but gridX, gridY and
     * waterProofHoldTime keep whatever default was copied into them on their first read.
     */
    public static int screenTestBricksInWidthDefaultValue = 6;
    public static int screenTestBricksInHeightDefaultValue = 9;
    /**
     * 16 * 1000 = 16000, already in milliseconds, the same unit getScreeTestTimer returns after
     * converting a stored value.
     */
    public static int screeTestTimerDefaultValue = 16 * 1000;
    public static int waterProofHoldTimeDefaultValue = 5;
    public static boolean showSubmitBtnDefaultValue = true;
    public static boolean showStoragePermissionsDefaultValue = true;
    @Expose
    @SerializedName("showSubmitBtn")
    private Boolean showSubmitBtn;
    @Expose
    @SerializedName("showStoragePermissions")
    private Boolean showStoragePermissions;
    @Expose
    @SerializedName("batteryHeatFailScore")
    private int batteryHeatFailScore;
    @Expose
    @SerializedName("wiredChargerThreshHold")
    private Integer wiredChargerThreshHold;

    public TestSettings() {
    }

    /**
     * All other fields stay null or 0, so their getters return defaults.
     */
    public TestSettings(Integer gridX, Integer gridY, Integer screeTestTimer) {
        this.gridX = gridX;
        this.gridY = gridY;
        this.screeTestTimer = screeTestTimer;
    }

    public int getBatteryHeatFailScore() {
        return batteryHeatFailScore;
    }

    public int getBatteryTrashHold() {
        // Negative values also fall back here, e.g. -5 returns
        // Constants.PASS_BATTERY_TEST_PERCENT_DEFAULT.
        return batteryTrashHold <= 0 ? Constants.PASS_BATTERY_TEST_PERCENT_DEFAULT : batteryTrashHold;
    }

    public double getBetteryHeatFail() {
        return batteryHeatFailScore<= 0 ? Constants.FAIL_BATTERY_TEST_HEAT_DEFAULT : batteryHeatFailScore;
    }

    public int getGridX() {
        // The default is stored into gridX, so after one read the field is no longer unset;
        // calling setGridX(0) makes the fallback apply again.
        if (gridX == null|| gridX == 0) {
            gridX = screenTestBricksInWidthDefaultValue;
        }
        return gridX;
    }

    public int getGridY() {
        if (gridY == null || gridY == 0) {
            gridY = screenTestBricksInHeightDefaultValue;
        }
        return gridY;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getPinchTimer() {
        // Only exactly 0 selects 30; a negative value is returned as is, and the same holds for
        // the touch accuracy getters.
        return pinchTimer == 0 ? 30 : pinchTimer;
    }

    public Integer getScreeTestTimer() {
        // A stored value is in seconds, e.g. 20 returns 20000, while null or 0 returns 16000
        // without multiplying.
        return screeTestTimer == null || screeTestTimer == 0 ? screeTestTimerDefaultValue : screeTestTimer * 1000;
    }

    public Boolean getShowStoragePermissions() {
        return showStoragePermissions == null ? showStoragePermissionsDefaultValue : showStoragePermissions;
    }

    public Boolean getShowSubmitBtn() {
        return showSubmitBtn == null ? showSubmitBtnDefaultValue : showSubmitBtn;
    }

    public int getTouchAccuracyAttempts() {
        return touchAccuracyAttempts == 0 ? 9 : touchAccuracyAttempts;
    }

    public int getTouchAccuracyRadius() {
        return touchAccuracyRadius == 0 ? 7 : touchAccuracyRadius;
    }

    public int getTouchAccuracyTimer() {
        return touchAccuracyTimer == 0 ? 30 : touchAccuracyTimer;
    }

    public int getWaterProofHoldTime() {
        // Writes the default back like getGridX, so waterProofHoldTime becomes 5 after the first
        // read when unset.
        if (waterProofHoldTime == 0) {
            waterProofHoldTime = waterProofHoldTimeDefaultValue;
        }
        return waterProofHoldTime;
    }

    public Integer getWiredChargerThreshHold() {
        // Null or 0 gives 240; any other value, including a negative one, is returned unchanged.
        return wiredChargerThreshHold == null || wiredChargerThreshHold == 0 ? 240 : wiredChargerThreshHold;
    }

    public void setBatteryHeatFailScore(int batteryHeatFailScore) {
        this.batteryHeatFailScore = batteryHeatFailScore;
    }

    public void setBatteryTrashHold(int batteryTrashHold) {
        this.batteryTrashHold = batteryTrashHold;
    }

    public void setGridX(int gridX) {
        this.gridX = gridX;
    }

    public void setGridY(int gridYVal) {
        gridY = gridYVal;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPinchTimer(int pinchTimer) {
        this.pinchTimer = pinchTimer;
    }

    /**
     * Takes seconds; passing back a value from getScreeTestTimer would multiply it by 1000 a
     * second time, e.g. 20 becomes 20000000.
     */
    public void setScreeTestTimer(Integer screeTestTimer) {
        this.screeTestTimer = screeTestTimer;
    }

    public void setShowStoragePermissions(Boolean showStoragePermissions) {
        this.showStoragePermissions = showStoragePermissions;
    }

    public void setShowSubmitBtn(Boolean showSubmitBtn) {
        this.showSubmitBtn = showSubmitBtn;
    }

    public void setTouchAccuracyAttempts(int touchAccuracyAttempts) {
        this.touchAccuracyAttempts = touchAccuracyAttempts;
    }

    public void setTouchAccuracyRadius(int touchAccuracyRadius) {
        this.touchAccuracyRadius = touchAccuracyRadius;
    }

    public void setTouchAccuracyTimer(int touchAccuracyTimer) {
        this.touchAccuracyTimer = touchAccuracyTimer;
    }

    public void setWaterProofHoldTime(int waterProofHoldTime) {
        this.waterProofHoldTime = waterProofHoldTime;
    }

    public void setWiredChargerThreshHold(Integer wiredChargerThreshHold) {
        this.wiredChargerThreshHold = wiredChargerThreshHold;
    }
}
