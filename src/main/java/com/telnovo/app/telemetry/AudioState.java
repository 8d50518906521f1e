/*
 * Captures audio state (mode, speakerphone, volume, TTS, headphones, Bluetooth) with a random
 * number and a user input, alongside BaseTestResult's source, freeze indicator and GMT timestamp.
 * Values go out as JSON through AppRegistry's Gson or into a Parcel. CREATOR rebuilds them through
 * the Parcel constructor, which mirrors writeToParcel field by field after the base class has
 * handled its part.
 */
package com.telnovo.app.telemetry;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telnovo.app.main.AppRegistry;

public class AudioState extends BaseTestResult implements Parcelable {
    @SerializedName("audioMode")
    private int audioMode;

    @SerializedName("isSpeakerphoneOn")
    private boolean speakerphoneOn;

    @SerializedName("volume")
    private int volume;

    @SerializedName("isTTS")
    private boolean isTts;

    @SerializedName("isHeadphonesConnected")
    private boolean headphonesConnected;

    @SerializedName("isBluetoothConnected")
    private boolean bluetoothConnected;

    /**
     * No getter exposes randomNumber or userInput, so only toJson and writeToParcel carry them
     * out.
     */
    @SerializedName("randomNumber")
    private int randomNumber;

    @SerializedName("userInput")
    private int userInput;


    public AudioState(String source, Boolean freezeIndicator, long gmtTimestamp, int audioMode, boolean speakerphoneOn, int volume, boolean isTts, boolean headphonesConnected, boolean bluetoothConnected, int randomNumber, int userInput) {
        super(source, freezeIndicator, gmtTimestamp);
        this.audioMode = audioMode;
        this.speakerphoneOn = speakerphoneOn;
        this.volume = volume;
        this.isTts = isTts;
        this.headphonesConnected = headphonesConnected;
        this.bluetoothConnected = bluetoothConnected;
        this.randomNumber = randomNumber;
        this.userInput = userInput;
    }

    /**
     * audioMode, speakerphoneOn and volume are left unset here, so JSON and the parcel report 0,
     * false and 0 for them.
     */
    public AudioState(String source, Boolean freezeIndicator, long gmtTimestamp, boolean isTts, boolean headphonesConnected, boolean bluetoothConnected, int randomNumber, int userInput) {
        super(source, freezeIndicator, gmtTimestamp);
        this.isTts = isTts;
        this.headphonesConnected = headphonesConnected;
        this.bluetoothConnected = bluetoothConnected;
        this.randomNumber = randomNumber;
        this.userInput = userInput;
    }

    public int getAudioMode() {
        return audioMode;
    }

    public boolean isSpeakerphoneOn() {
        return speakerphoneOn;
    }

    public int getVolume() {
        return volume;
    }

    public boolean isTts() {
        return isTts;
    }

    public boolean isHeadphonesConnected() {
        return headphonesConnected;
    }

    public boolean isBluetoothConnected() {
        return bluetoothConnected;
    }


    @Override
    public String toJson() {
        return AppRegistry.getInstance().getGson().toJson(this);
    }

    /**
     * Both untyped overrides delegate to the typed helpers, which build AudioState instances and
     * arrays.
     */
    public static final Creator<AudioState> CREATOR = new Creator() {
        public AudioState parseParcel(Parcel parcel) {
            return new AudioState(parcel);
        }

        public AudioState[] createArray(int size) {
            return new AudioState[size];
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
     * The read sequence is int, byte, int, byte, byte, byte, int, int. It must match writeToParcel
     * after super(in), because a Parcel carries no field names and a single shift would misassign
     * every later field.
     */
    protected AudioState(Parcel in) {
        super(in);
        this.audioMode = in.readInt();
        this.speakerphoneOn = in.readByte() != 0;
        this.volume = in.readInt();
        this.isTts = in.readByte() != 0;
        this.headphonesConnected = in.readByte() != 0;
        this.bluetoothConnected = in.readByte() != 0;
        this.randomNumber = in.readInt();
        this.userInput = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Base-class values are written first.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.audioMode);
        // Each boolean goes out as 1 or 0 and comes back as true for any nonzero byte.
        dest.writeByte((byte) (this.speakerphoneOn ? 1 : 0));
        dest.writeInt(this.volume);
        dest.writeByte((byte) (this.isTts ? 1 : 0));
        dest.writeByte((byte) (this.headphonesConnected ? 1 : 0));
        dest.writeByte((byte) (this.bluetoothConnected ? 1 : 0));
        dest.writeInt(this.randomNumber);
        dest.writeInt(this.userInput);
    }
}
