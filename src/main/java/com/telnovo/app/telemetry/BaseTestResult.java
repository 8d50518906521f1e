/*
 * Holds the fields shared by every test result: a name, a pass/fail/unknown verdict, device
 * identifiers, the id of the test in progress, a timestamp and a timer value. The three-argument
 * constructor gathers the device and test data from singletons, so a result captures the state at
 * creation, not at sending. The subclasses here add their own fields and supply toJson. They
 * extend the parcel layout by calling this class's Parcel constructor and writeToParcel first, so
 * the base fields lead every parcel.
 */
package com.telnovo.app.telemetry;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telnovo.app.classes.DeviceInfo;
import com.telnovo.app.main.AppRegistry;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public abstract class BaseTestResult implements Parcelable {
    @SerializedName("testName")
    private String testName;

    @SerializedName("testResult")
    private Boolean testResult;

    @SerializedName("imei")
    private String imei;

    @SerializedName("marketName")
    private String marketName;

    @SerializedName("model")
    private String model;

    @SerializedName("manufacturer")
    private String manufacturer;

    @SerializedName("testId")
    private String testId;

    @SerializedName("date")
    private String date;

    @SerializedName("timerMillisUntilFinished")
    private long timerMillisUntilFinished;

    /**
     * Leaves every field null or zero, because no device data, test id or date is gathered here.
     */
    public BaseTestResult() {

    }

    public BaseTestResult(String testName,
                          Boolean testResult,
                          long timer) {

        this.testName = testName;
        this.testResult = testResult;

        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        if (deviceInfo != null) {
            // Each value is copied only when non-null, so a missing DeviceInfo or a missing value
            // leaves that field null.
            if (deviceInfo.getImei() != null) this.imei = deviceInfo.getImei();
            if (deviceInfo.getMarketName() != null) this.marketName = deviceInfo.getMarketName();
            if (deviceInfo.getModel() != null) this.model = deviceInfo.getModel();
            if (deviceInfo.getManufacturer() != null) this.manufacturer = deviceInfo.getManufacturer();
        }

        // Walks the chain one link at a time. testId stays null when any link is missing or the
        // current test's id is 0, so an id of 0 counts as no test.
        if (AppRegistry.getInstance() != null && AppRegistry.getInstance().getTestsObjectManager() != null
                && AppRegistry.getInstance().getTestsObjectManager().getCurrentTest() != null
                && AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestId() !=0) {
            this.testId = String.valueOf(AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestId());
        }

        Date currentTime = Calendar.getInstance().getTime();
        // The date is a two-digit day and month, a four-digit year and 24-hour time to the minute,
        // with no seconds or time zone. The fixed English locale keeps the text the same whatever
        // the device language.
        this.date = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH).format(currentTime);

        this.timerMillisUntilFinished = timer;
    }

    /**
     * Reads the fields back in the order writeToParcel writes them.
     */
    protected BaseTestResult(Parcel in) {
        this.testName = in.readString();
        byte result = in.readByte();
        // Byte 2 restores null, 1 restores true and any other value restores false, which undoes
        // the three-way encoding in writeToParcel.
        this.testResult = result == 2 ? null : result == 1;
        this.imei = in.readString();
        this.marketName = in.readString();
        this.model = in.readString();
        this.manufacturer = in.readString();
        this.testId = in.readString();
        this.date = in.readString();
        this.timerMillisUntilFinished = in.readLong();
    }

    public long getTimerMillisUntilFinished() {
        return timerMillisUntilFinished;
    }

    public String getTestName() {
        return testName;
    }

    public Boolean getTestResult() {
        return testResult;
    }

    public abstract String toJson();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.testName);
        // testResult is a boxed Boolean, so null gets its own code 2 and survives the round trip
        // instead of turning into false.
        if (this.testResult == null) {
            dest.writeByte((byte) (2));
        } else {
            dest.writeByte(this.testResult ? (byte) (1) : (byte) (0));
        }
        // writeString and readString carry null strings through, so device fields that were never
        // set stay null after unparcelling.
        dest.writeString(this.imei);
        dest.writeString(this.marketName);
        dest.writeString(this.model);
        dest.writeString(this.manufacturer);
        dest.writeString(this.testId);
        dest.writeString(this.date);
        dest.writeLong(this.timerMillisUntilFinished);
    }
}
