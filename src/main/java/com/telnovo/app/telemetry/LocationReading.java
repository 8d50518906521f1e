/*
 * Records whether the GPS provider is enabled and a latitude and longitude as doubles, with
 * BaseTestResult's source, freeze indicator and GMT timestamp. It serializes to JSON through
 * AppRegistry's Gson. It round-trips through a Parcel as the base values, then a byte flag, then
 * the two doubles, with CREATOR pointing unparcelling at the Parcel constructor.
 */
package com.telnovo.app.telemetry;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telnovo.app.main.AppRegistry;

public class LocationReading extends BaseTestResult implements Parcelable {
    @SerializedName("isGpsProviderEnabled")
    private boolean isGpsProviderEnabled;

    @SerializedName("locationLatitude")
    private double locationLatitude;

    @SerializedName("locationLongitude")
    private double locationLongitude;

    /**
     * Coordinates are stored without range checks, so values outside ±90 or ±180 are kept and
     * emitted as given. The GPS flag is set independently of them.
     */
    public LocationReading(String source, Boolean freezeIndicator, long gmtTimestamp, boolean isGpsProviderEnabled, double locationLatitude, double locationLongitude) {
        super(source, freezeIndicator, gmtTimestamp);
        this.isGpsProviderEnabled = isGpsProviderEnabled;
        this.locationLatitude = locationLatitude;
        this.locationLongitude = locationLongitude;
    }

    @Override
    public String toJson() {
        return AppRegistry.getInstance().getGson().toJson(this);
    }

    /**
     * createFromParcel and newArray pass straight through to the typed helpers that build
     * LocationReading objects and arrays.
     */
    public static final Creator<LocationReading> CREATOR = new Creator() {
        public LocationReading parseParcel(Parcel parcel) {
            return new LocationReading(parcel);
        }

        public LocationReading[] createArray(int size) {
            return new LocationReading[size];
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
     * Order is byte, double, double, mirroring writeToParcel. Swapping the two doubles would
     * exchange latitude and longitude with no error.
     */
    protected LocationReading(Parcel in) {
        super(in);
        this.isGpsProviderEnabled = in.readByte() != 0;
        this.locationLatitude = in.readDouble();
        this.locationLongitude = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The flag is written as 1 or 0, and the reader accepts any nonzero byte as true.
        dest.writeByte((byte) (this.isGpsProviderEnabled ? 1 : 0));
        dest.writeDouble(this.locationLatitude);
        dest.writeDouble(this.locationLongitude);
    }
}
