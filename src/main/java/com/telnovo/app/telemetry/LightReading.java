/*
 * Holds a currentLux float and a tempLight float with BaseTestResult's source, freeze indicator
 * and GMT timestamp. JSON comes from AppRegistry's Gson. The Parcel path writes the base values,
 * then currentLux and tempLight, and the Parcel constructor, reached through CREATOR, reads them
 * back in that order.
 */
package com.telnovo.app.telemetry;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telnovo.app.main.AppRegistry;

public class LightReading extends BaseTestResult implements Parcelable {
    @SerializedName("currentLux")
    private float currentLux;

    @SerializedName("tempLight")
    private float tempLight;

    /**
     * Both floats are stored unchecked, so any value, NaN included, is kept and later written out.
     */
    public LightReading(String source, Boolean freezeIndicator, long gmtTimestamp, float currentLux, float tempLight) {
        super(source, freezeIndicator, gmtTimestamp);
        this.currentLux = currentLux;
        this.tempLight = tempLight;
    }

    @Override
    public String toJson() {
        return AppRegistry.getInstance().getGson().toJson(this);
    }

    /**
     * The untyped overrides defer to the typed helpers, which yield LightReading instances and
     * arrays.
     */
    public static final Creator<LightReading> CREATOR = new Creator() {
        public LightReading parseParcel(Parcel parcel) {
            return new LightReading(parcel);
        }

        public LightReading[] createArray(int size) {
            return new LightReading[size];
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
     * Two floats in write order. Swapped reads would exchange them silently: (120.0, 80.0) would
     * read back as currentLux 80.0.
     */
    protected LightReading(Parcel in) {
        super(in);
        this.currentLux = in.readFloat();
        this.tempLight = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // super first keeps the base values ahead of the two floats, matching super(in).
        super.writeToParcel(dest, flags);
        dest.writeFloat(this.currentLux);
        dest.writeFloat(this.tempLight);
    }
}
