/*
 * Carries only BaseTestResult's source, freeze indicator and GMT timestamp and adds no fields of
 * its own. toJson goes through AppRegistry's Gson, and parcelling is delegated wholly to the base
 * class. CREATOR rebuilds instances through the Parcel constructor.
 */
package com.telnovo.app.telemetry;

import android.os.Parcel;
import android.os.Parcelable;

import com.telnovo.app.main.AppRegistry;

public class DefaultReading extends BaseTestResult implements Parcelable {
    public DefaultReading(String source, Boolean freezeIndicator, long gmtTimestamp) {
        super(source, freezeIndicator, gmtTimestamp);
    }

    @Override
    public String toJson() {
        return AppRegistry.getInstance().getGson().toJson(this);
    }

    /**
     * The raw Creator's overrides call the typed helpers, which create DefaultReading objects and
     * arrays.
     */
    public static final Creator<DefaultReading> CREATOR = new Creator() {
        public DefaultReading parseParcel(Parcel parcel) {
            return new DefaultReading(parcel);
        }

        public DefaultReading[] createArray(int size) {
            return new DefaultReading[size];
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
     * Only the base-class values are read and written.
     */
    protected DefaultReading(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
