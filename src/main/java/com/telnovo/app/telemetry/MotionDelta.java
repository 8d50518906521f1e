/*
 * Holds four long values, diffToPass and the per-axis xDiff, yDiff and zDiff, with
 * BaseTestResult's source, freeze indicator and GMT timestamp. It serializes to JSON via
 * AppRegistry's Gson. It round-trips through a Parcel as the base values followed by the four
 * longs, with CREATOR routing unparcelling to the Parcel constructor.
 */
package com.telnovo.app.telemetry;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telnovo.app.main.AppRegistry;

public class MotionDelta extends BaseTestResult implements Parcelable {
    @SerializedName("diffToPass")
    private long diffToPass;

    @SerializedName("xDiff")
    private long xDiff;

    @SerializedName("yDiff")
    private long yDiff;

    @SerializedName("zDiff")
    private long zDiff;

    /**
     * The four longs are stored as given; nothing in this class compares the axis values with
     * diffToPass.
     */
    public MotionDelta(String source, Boolean freezeIndicator, long gmtTimestamp, long diffToPass, long xDiff, long yDiff, long zDiff) {
        super(source, freezeIndicator, gmtTimestamp);
        this.diffToPass = diffToPass;
        this.xDiff = xDiff;
        this.yDiff = yDiff;
        this.zDiff = zDiff;
    }

    @Override
    public String toJson() {
        return AppRegistry.getInstance().getGson().toJson(this);
    }

    /**
     * The raw Creator forwards both calls to typed helpers that create MotionDelta instances and
     * arrays.
     */
    public static final Creator<MotionDelta> CREATOR = new Creator() {
        public MotionDelta parseParcel(Parcel parcel) {
            return new MotionDelta(parcel);
        }

        public MotionDelta[] createArray(int size) {
            return new MotionDelta[size];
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
     * Four longs in the order written: diffToPass, x, y, z. They share one type, so reordering
     * would not fail; it would mislabel the values.
     */
    protected MotionDelta(Parcel in) {
        super(in);
        this.diffToPass = in.readLong();
        this.xDiff = in.readLong();
        this.yDiff = in.readLong();
        this.zDiff = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // super goes first, so the base values precede the longs exactly as super(in) expects.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.diffToPass);
        dest.writeLong(this.xDiff);
        dest.writeLong(this.yDiff);
        dest.writeLong(this.zDiff);
    }
}
