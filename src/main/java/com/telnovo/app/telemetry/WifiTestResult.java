/*
 * Stores a test result with three Wi-Fi state flags (turned on, available, connected) next to the
 * shared BaseTestResult fields. The flags reach JSON through the shared Gson instance under
 * is-prefixed keys and reach a Parcel as one byte each, after the base fields.
 */
package com.telnovo.app.telemetry;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telnovo.app.main.AppRegistry;

public class WifiTestResult extends BaseTestResult implements Parcelable {

    /**
     * The flags are independent values supplied by the caller, and nothing here checks them
     * against one another.
     */
    @SerializedName("isWifiTurnedOn")
    private boolean wifiTurnedOn;

    @SerializedName("isAvailable")
    private boolean available;

    @SerializedName("isConnected")
    private boolean connected;

    public WifiTestResult(String testName,
                          Boolean testResult,
                          long timer,
                          boolean wifiTurnedOn,
                          boolean available,
                          boolean connected) {
        super(testName, testResult, timer);
        this.wifiTurnedOn = wifiTurnedOn;
        this.available = available;
        this.connected = connected;
    }

    @Override
    public String toJson() {
        return AppRegistry.getInstance().getGson().toJson(this);
    }

    protected WifiTestResult(Parcel in) {
        super(in);
        // Any non-zero byte reads as true. The three bytes come in the order wifiTurnedOn,
        // available, connected, matching writeToParcel.
        this.wifiTurnedOn = in.readByte() != 0;
        this.available = in.readByte() != 0;
        this.connected = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Each boolean becomes a single byte of 1 or 0, because that is how the Parcel constructor
        // decodes it.
        dest.writeByte((byte) (this.wifiTurnedOn ? 1 : 0));
        dest.writeByte((byte) (this.available ? 1 : 0));
        dest.writeByte((byte) (this.connected ? 1 : 0));
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<WifiTestResult> CREATOR = new Parcelable.Creator<WifiTestResult>() {
        @Override
        public WifiTestResult createFromParcel(Parcel in) {
            return new WifiTestResult(in);
        }

        @Override
        public WifiTestResult[] newArray(int size) {
            return new WifiTestResult[size];
        }
    };

}
