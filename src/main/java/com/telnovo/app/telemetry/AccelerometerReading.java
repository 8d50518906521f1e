/*
 * Holds two accelerometer floats alongside BaseTestResult's source, freeze indicator and GMT
 * timestamp. It turns them into JSON through the Gson held by AppRegistry, or into an Android
 * Parcel. writeToParcel and the Parcel constructor each let the base class go first, then handle
 * yAccel and then yAccelTemp. CREATOR routes unparcelling to that constructor.
 */
package com.telnovo.app.telemetry;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telnovo.app.main.AppRegistry;

public class AccelerometerReading extends BaseTestResult implements Parcelable {

    @SerializedName("yAccel")
    private float yAccel;
    /**
     * The JSON key is yAcceTemp, which is not the field name, so any consumer of the JSON must use
     * the key exactly as written.
     */
    @SerializedName("yAcceTemp")
    private float yAccelTemp;

    public AccelerometerReading(String source, Boolean freezeIndicator, long gmtTimestamp, float yAccel,float yAccelTemp ) {
        super(source, freezeIndicator, gmtTimestamp);
        this.yAccel = yAccel;
        this.yAccelTemp = yAccelTemp;
    }

    @Override
    public String toJson() {
        return AppRegistry.getInstance().getGson().toJson(this);
    }

    /**
     * createFromParcel and newArray only forward to the typed helpers, so this raw Creator still
     * returns AccelerometerReading instances and arrays.
     */
    public static final Creator<AccelerometerReading> CREATOR = new Creator() {
        public AccelerometerReading parseParcel(Parcel parcel) {
            return new AccelerometerReading(parcel);
        }

        public AccelerometerReading[] createArray(int size) {
            return new AccelerometerReading[size];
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
     * Reads must follow writeToParcel's order, after the base-class values.
     */
    protected AccelerometerReading(Parcel in) {
        super(in);
        this.yAccel = in.readFloat();
        this.yAccelTemp = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeFloat(this.yAccel);
        dest.writeFloat(this.yAccelTemp);
    }
}
