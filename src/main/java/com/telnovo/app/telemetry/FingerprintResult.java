/*
 * Records whether the device has an enrolled fingerprint, a failure reason and an error message,
 * with BaseTestResult's source, freeze indicator and GMT timestamp. It serializes to JSON via
 * AppRegistry's Gson, using the key isDeviceHasEnrolledFingerPrint for the enrolled flag. It
 * round-trips through a Parcel with a typed Creator, base values first.
 */
package com.telnovo.app.telemetry;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telnovo.app.main.AppRegistry;

public class FingerprintResult extends BaseTestResult implements Parcelable {
    @SerializedName("isDeviceHasEnrolledFingerPrint")
    private boolean fingerprintEnrolled;

    @SerializedName("failureReason")
    private String failureReason;

    @SerializedName("errorMessage")
    private CharSequence errorMessage;

    public FingerprintResult(String source, Boolean freezeIndicator, long gmtTimestamp, boolean fingerprintEnrolled, String failureReason, CharSequence errorMessage) {
        super(source, freezeIndicator, gmtTimestamp);
        this.fingerprintEnrolled = fingerprintEnrolled;
        this.failureReason = failureReason;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toJson() {
        return AppRegistry.getInstance().getGson().toJson(this);
    }

    /**
     * The Creator is typed, so both methods return FingerprintResult values directly, without
     * casts.
     */
    public static final Parcelable.Creator<FingerprintResult> CREATOR = new Parcelable.Creator<FingerprintResult>() {
        @Override
        public FingerprintResult createFromParcel(Parcel in) {
            return new FingerprintResult(in);
        }

        @Override
        public FingerprintResult[] newArray(int size) {
            return new FingerprintResult[size];
        }
    };

    protected FingerprintResult(Parcel in) {
        super(in);
        fingerprintEnrolled = in.readByte() != 0;
        failureReason = in.readString();
        // readValue reads the type tag that writeValue put down and rebuilds the object from it,
        // so an errorMessage written as null comes back as null.
        errorMessage = (CharSequence) in.readValue(CharSequence.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order is byte, string, tagged value, after the base-class values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (fingerprintEnrolled ? 1 : 0));
        // writeString accepts null, and readString returns it as null.
        dest.writeString(failureReason);
        dest.writeValue(errorMessage);
    }
}
