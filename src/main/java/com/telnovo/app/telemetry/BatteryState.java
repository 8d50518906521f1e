/*
 * Wraps one integer chargeState with BaseTestResult's source, freeze indicator and GMT timestamp,
 * and turns it into JSON via AppRegistry's Gson or into a Parcel. Besides the full constructor
 * there is a no-argument one for deserializers. The Parcel constructor and writeToParcel handle
 * the base values first and then the single int, and CREATOR connects unparcelling to that
 * constructor.
 */
package com.telnovo.app.telemetry;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telnovo.app.main.AppRegistry;

public class BatteryState extends BaseTestResult implements Parcelable {
    @SerializedName("chargeState")
    private int chargeState;

    /**
     * Leaves chargeState at 0 and base fields at BaseTestResult's no-arg defaults. Gson uses such a
     * constructor when it deserializes.
     */
    public BatteryState() {}

    public BatteryState(String source, Boolean freezeIndicator, long gmtTimestamp, int chargeState) {
        super(source, freezeIndicator, gmtTimestamp);
        this.chargeState = chargeState;
    }

    @Override
    public String toJson() {
        return AppRegistry.getInstance().getGson().toJson(this);
    }

    /**
     * The raw Creator forwards createFromParcel and newArray to typed helpers that build
     * BatteryState instances and arrays.
     */
    public static final Creator<BatteryState> CREATOR = new Creator() {
        public BatteryState parseParcel(Parcel parcel) {
            return new BatteryState(parcel);
        }

        public BatteryState[] createArray(int size) {
            return new BatteryState[size];
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            return this.parseParcel(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return this.createArray(size);
        }
    };

    /**
     * One int in and one int out, after the base-class values.
     */
    protected BatteryState(Parcel in) {
        super(in);
        this.chargeState = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Calling super first puts the base values ahead of chargeState, matching super(in) on the
        // read side.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.chargeState);
    }
}
