/*
 * Records whether a face was detected and how many faces there were, with BaseTestResult's source,
 * freeze indicator and GMT timestamp. It serializes to JSON via AppRegistry's Gson. It round-trips
 * through a Parcel as the base values, then a byte flag and an int count, with CREATOR mapping
 * unparcelling to the Parcel constructor.
 */
package com.telnovo.app.telemetry;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telnovo.app.main.AppRegistry;

public class FaceDetectionResult extends BaseTestResult implements Parcelable {
    @SerializedName("isFaceDetected")
    private boolean isFaceDetected;

    @SerializedName("numberOfFaces")
    private int numberOfFaces;

    /**
     * isFaceDetected and numberOfFaces are stored as given and nothing ties them together, so true
     * with 0 faces is kept as is.
     */
    public FaceDetectionResult(String source, Boolean freezeIndicator, long gmtTimestamp, boolean isFaceDetected, int numberOfFaces) {
        super(source, freezeIndicator, gmtTimestamp);
        this.isFaceDetected= isFaceDetected;
        this.numberOfFaces= numberOfFaces;
    }

    @Override
    public String toJson() {
        return AppRegistry.getInstance().getGson().toJson(this);
    }

    public static final Creator<FaceDetectionResult> CREATOR = new Creator() {
        public FaceDetectionResult parseParcel(Parcel parcel) {
            return new FaceDetectionResult(parcel);
        }

        public FaceDetectionResult[] createArray(int size) {
            return new FaceDetectionResult[size];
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
     * Read order, byte then int, must match writeToParcel.
     */
    protected FaceDetectionResult(Parcel in) {
        super(in);
        this.isFaceDetected = in.readByte() != 0;
        this.numberOfFaces = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // true is written as 1 and false as 0, and the reader treats any nonzero byte as true.
        dest.writeByte((byte) (this.isFaceDetected ? 1 : 0));
        dest.writeInt(this.numberOfFaces);
    }
}
