/*
 * Records whether a SIM card is present and an integer signal level, with BaseTestResult's source,
 * freeze indicator and GMT timestamp. It serializes to JSON via AppRegistry's Gson. It round-trips
 * through a Parcel as the base values, then the presence byte and the level int, with CREATOR
 * leading to the Parcel constructor.
 */
package com.telnovo.app.telemetry;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telnovo.app.main.AppRegistry;

public class SimSignalStatus extends BaseTestResult implements Parcelable {
    @SerializedName("isSimCardPresent")
    private boolean isSimCardPresent;

    @SerializedName("signalLevel")
    private int signalLevel;

    /**
     * signalLevel is stored whatever the presence flag says, so an absent SIM can still carry a
     * nonzero level.
     */
    public SimSignalStatus(String source, Boolean freezeIndicator, long gmtTimestamp, boolean isSimCardPresent, int signalLevel) {
        super(source, freezeIndicator, gmtTimestamp);
        this.isSimCardPresent = isSimCardPresent;
        this.signalLevel = signalLevel;
    }

    @Override
    public String toJson() {
        return AppRegistry.getInstance().getGson().toJson(this);
    }

    /**
     * The untyped overrides delegate to parseParcel and createArray, which build SimSignalStatus
     * objects and arrays.
     */
    public static final Creator<SimSignalStatus> CREATOR = new Creator() {
        public SimSignalStatus parseParcel(Parcel parcel) {
            return new SimSignalStatus(parcel);
        }

        public SimSignalStatus[] createArray(int size) {
            return new SimSignalStatus[size];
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
     * Same order as writeToParcel: presence byte (nonzero means true), then the signalLevel int.
     */
    protected SimSignalStatus(Parcel in) {
        super(in);
        this.isSimCardPresent = in.readByte() != 0;
        this.signalLevel = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (this.isSimCardPresent ? 1 : 0));
        dest.writeInt(this.signalLevel);
    }
}
