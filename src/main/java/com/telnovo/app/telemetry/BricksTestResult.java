/*
 * Stores a test result with one extra float percentage next to the shared BaseTestResult fields.
 * It is serialized to JSON through the shared Gson instance and to a Parcel after the base fields.
 */
package com.telnovo.app.telemetry;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telnovo.app.main.AppRegistry;

public class BricksTestResult extends BaseTestResult implements Parcelable {

    /**
     * Stored exactly as the caller passes it, with no range check or scaling.
     */
    @SerializedName("bricksPercentage")
    private float bricksPercentage;

    public BricksTestResult(String testName,
                            Boolean testResult,
                            long timer,
                            float bricksPercentage) {
        super(testName, testResult, timer);
        this.bricksPercentage = bricksPercentage;
    }

    @Override
    public String toJson() {
        return AppRegistry.getInstance().getGson().toJson(this);
    }

    protected BricksTestResult(Parcel in) {
        super(in);
        // The float follows the base fields, matching the order in writeToParcel.
        this.bricksPercentage = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the base fields so that the Parcel constructor reads it back as the last
        // value.
        dest.writeFloat(this.bricksPercentage);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<BricksTestResult> CREATOR = new Parcelable.Creator<BricksTestResult>() {
        @Override
        public BricksTestResult createFromParcel(Parcel in) {
            return new BricksTestResult(in);
        }

        @Override
        public BricksTestResult[] newArray(int size) {
            return new BricksTestResult[size];
        }
    };
}
