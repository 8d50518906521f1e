/*
 * Stores a test result with a required distance and an optional second reading, tempDistance, next
 * to the shared BaseTestResult fields. Both values travel to JSON through the shared Gson instance
 * and into a Parcel after the base fields, with a marker byte for the optional one.
 */
package com.telnovo.app.telemetry;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telnovo.app.main.AppRegistry;

public class ProximityTestResult extends BaseTestResult implements Parcelable {

    @SerializedName("distance")
    private float distance;

    /**
     * A boxed Float so that it can be null, unlike distance.
     */
    @SerializedName("tempDistance")
    private Float tempDistance;

    public ProximityTestResult(String testName,
                               Boolean testResult,
                               long timer,
                               float distance,
                               Float tempDistance) {
        super(testName, testResult, timer);
        this.distance = distance;
        this.tempDistance = tempDistance;
    }

    @Override
    public String toJson() {
        return AppRegistry.getInstance().getGson().toJson(this);
    }

    protected ProximityTestResult(Parcel in) {
        super(in);
        this.distance = in.readFloat();
        // A 0 marker means null, and any other value means a float follows.
        if (in.readByte() == 0) {
            tempDistance = null;
        } else {
            tempDistance = in.readFloat();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeFloat(this.distance);
        // The marker goes before the value so that the reader knows whether to read a float. For
        // example, a tempDistance of 3.5 writes 1 and then 3.5, while null writes only 0.
        if (tempDistance == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeFloat(this.tempDistance);
        }
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<ProximityTestResult> CREATOR = new Parcelable.Creator<ProximityTestResult>() {
        @Override
        public ProximityTestResult createFromParcel(Parcel in) {
            return new ProximityTestResult(in);
        }

        @Override
        public ProximityTestResult[] newArray(int size) {
            return new ProximityTestResult[size];
        }
    };
}
