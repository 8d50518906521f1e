/*
 * Records whether Bluetooth is on, the size of the Bluetooth device list and whether something is
 * connected, alongside BaseTestResult's source, freeze indicator and GMT timestamp. It converts to
 * JSON through AppRegistry's Gson and to and from a Parcel. There the base class handles its part
 * first and the three fields follow as byte, int, byte.
 */
package com.telnovo.app.telemetry;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telnovo.app.main.AppRegistry;

public class BluetoothStatus extends BaseTestResult implements Parcelable {
    @SerializedName("isBluetoothTurnedOn")
    private boolean isBluetoothTurnedOn;

    @SerializedName("btDeviceListSize")
    private int btDeviceListSize;

    @SerializedName("isSomethingConnected")
    private boolean isSomethingConnected;

    public BluetoothStatus(String source, Boolean freezeIndicator, long gmtTimestamp, boolean isBluetoothTurnedOn, int btDeviceListSize, boolean isSomethingConnected) {
        super(source, freezeIndicator, gmtTimestamp);
        this.isBluetoothTurnedOn = isBluetoothTurnedOn;
        this.btDeviceListSize = btDeviceListSize;
        this.isSomethingConnected = isSomethingConnected;
    }

    @Override
    public String toJson() {
        return AppRegistry.getInstance().getGson().toJson(this);
    }

    /**
     * The untyped overrides only forward to parseParcel and createArray, which return
     * BluetoothStatus objects and arrays.
     */
    public static final Creator<BluetoothStatus> CREATOR = new Creator() {
        public BluetoothStatus parseParcel(Parcel parcel) {
            return new BluetoothStatus(parcel);
        }

        public BluetoothStatus[] createArray(int size) {
            return new BluetoothStatus[size];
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
     * Reads mirror writeToParcel as byte, int, byte. A nonzero byte means true, so a written 1
     * reads back as true.
     */
    protected BluetoothStatus(Parcel in) {
        super(in);
        this.isBluetoothTurnedOn = in.readByte() != 0;
        this.btDeviceListSize = in.readInt();
        this.isSomethingConnected = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // super goes first so the base values precede these three fields, as super(in) expects.
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (this.isBluetoothTurnedOn ? 1 : 0));
        dest.writeInt(this.btDeviceListSize);
        dest.writeByte((byte) (this.isSomethingConnected ? 1 : 0));
    }
}
