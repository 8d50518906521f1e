/*
 * Holds two azimuth floats, magAzimuth and tempMagAzimuth, with BaseTestResult's source, freeze
 * indicator and GMT timestamp. Values serialize to JSON via AppRegistry's Gson and travel through
 * a Parcel. There writeToParcel and the Parcel constructor both defer to the base class first and
 * then handle the two floats in the same order.
 */
package com.telnovo.app.telemetry;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telnovo.app.main.AppRegistry;

public class CompassReading extends BaseTestResult implements Parcelable {
    @SerializedName("magAzimuth")
    private float magAzimuth;

    @SerializedName("tempMagAzimuth")
    private float tempMagAzimuth;

    public CompassReading(String source, Boolean freezeIndicator, long gmtTimestamp, float magAzimuth, float tempMagAzimuth) {
        super(source, freezeIndicator, gmtTimestamp);
        this.magAzimuth = magAzimuth;
        this.tempMagAzimuth = tempMagAzimuth;
    }

    @Override
    public String toJson() {
        return AppRegistry.getInstance().getGson().toJson(this);
    }

    /**
     * createFromParcel and newArray hand off to the typed helpers, so callers get CompassReading
     * instances and arrays.
     */
    public static final Creator<CompassReading> CREATOR = new Creator() {
        public CompassReading parseParcel(Parcel parcel) {
            return new CompassReading(parcel);
        }

        public CompassReading[] createArray(int size) {
            return new CompassReading[size];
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
     * Reads two floats in the order written. Swapping them would exchange the values without
     * error: written (90.0, 45.0) would read back as magAzimuth 45.0.
     */
    protected CompassReading(Parcel in) {
        super(in);
        this.magAzimuth = in.readFloat();
        this.tempMagAzimuth = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing the base part first keeps this layout aligned with super(in) in the Parcel
        // constructor.
        super.writeToParcel(dest, flags);
        dest.writeFloat(this.magAzimuth);
        dest.writeFloat(this.tempMagAzimuth);
    }
}
