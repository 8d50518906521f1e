/*
 * Carries only BaseTestResult's source and freeze indicator, fixes the GMT timestamp at -1 and
 * adds no fields. It serializes through AppRegistry's Gson and parcels entirely through the base
 * class.
 */
package com.telnovo.app.telemetry;

import android.os.Parcel;
import android.os.Parcelable;

import com.telnovo.app.main.AppRegistry;

public class UnknownReading extends BaseTestResult {

    /**
     * No timestamp is taken from the caller; each instance built here gets -1.
     */
    public UnknownReading(String source, Boolean freezeIndicator) {
        super(source, freezeIndicator, -1);
    }

    @Override
    public String toJson() {
        return AppRegistry.getInstance().getGson().toJson(this);
    }

    public static final Parcelable.Creator<UnknownReading> CREATOR = new Parcelable.Creator() {
        public UnknownReading parseParcel(Parcel parcel) {
            return new UnknownReading(parcel);
        }

        public UnknownReading[] createArray(int size) {
            return new UnknownReading[size];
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
    protected UnknownReading(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
