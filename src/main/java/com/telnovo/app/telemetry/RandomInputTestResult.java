/*
 * Stores a test result holding a generated number and the number the user entered, next to the
 * shared BaseTestResult fields. testResult carries the caller's verdict, since nothing here
 * compares the two numbers.
 */
package com.telnovo.app.telemetry;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telnovo.app.main.AppRegistry;

public class RandomInputTestResult extends BaseTestResult implements Parcelable {

    @SerializedName("randomNumber")
    private int randomNumber;

    @SerializedName("userInput")
    private int userInput;

    public RandomInputTestResult(String testName,
                                 Boolean testResult,
                                 long timer,
                                 int randomNumber,
                                 int userInput) {
        // The base constructor stamps device details, the current test id and the creation time.
        super(testName, testResult, timer);
        this.randomNumber = randomNumber;
        this.userInput = userInput;
    }

    @Override
    public String toJson() {
        // Gson writes both ints under the keys randomNumber and userInput, along with the
        // inherited fields.
        return AppRegistry.getInstance().getGson().toJson(this);
    }

    protected RandomInputTestResult(Parcel in) {
        super(in);
        // Read as randomNumber then userInput, the same order writeToParcel uses. Swapping either
        // side would silently exchange the two values.
        this.randomNumber = in.readInt();
        this.userInput = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.randomNumber);
        dest.writeInt(this.userInput);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<RandomInputTestResult> CREATOR = new Parcelable.Creator<RandomInputTestResult>() {
        @Override
        public RandomInputTestResult createFromParcel(Parcel in) {
            return new RandomInputTestResult(in);
        }

        @Override
        public RandomInputTestResult[] newArray(int size) {
            return new RandomInputTestResult[size];
        }
    };

}
