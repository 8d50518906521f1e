/*
 * Pairs a random number with a user input, both ints, alongside BaseTestResult's source, freeze
 * indicator and GMT timestamp. It produces JSON via AppRegistry's Gson. It round-trips through a
 * Parcel as the base values, then randomNumber and userInput, with CREATOR rebuilding through the
 * Parcel constructor.
 */
package com.telnovo.app.telemetry;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telnovo.app.main.AppRegistry;

public class RandomInputSample extends BaseTestResult implements Parcelable {
    @SerializedName("randomNumber")
    private int randomNumber;

    @SerializedName("userInput")
    private int userInput;

    /**
     * The two ints are stored independently; nothing in this class checks whether userInput equals
     * randomNumber.
     */
    public RandomInputSample(String source, Boolean freezeIndicator, long gmtTimestamp, int randomNumber, int userInput) {
        super(source, freezeIndicator, gmtTimestamp);
        this.randomNumber = randomNumber;
        this.userInput = userInput;
    }

    @Override
    public String toJson() {
        return AppRegistry.getInstance().getGson().toJson(this);
    }

    /**
     * Both untyped overrides forward to the typed helpers, which return RandomInputSample
     * instances and arrays.
     */
    public static final Creator<RandomInputSample> CREATOR = new Creator() {
        public RandomInputSample parseParcel(Parcel parcel) {
            return new RandomInputSample(parcel);
        }

        public RandomInputSample[] createArray(int size) {
            return new RandomInputSample[size];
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
     * Order must be randomNumber then userInput, as written. Swapped reads would exchange them,
     * turning (7, 3) into (3, 7).
     */
    protected RandomInputSample(Parcel in) {
        super(in);
        this.randomNumber = in.readInt();
        this.userInput = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base values go first to line up with super(in).
        super.writeToParcel(dest, flags);
        dest.writeInt(this.randomNumber);
        dest.writeInt(this.userInput);
    }
}
