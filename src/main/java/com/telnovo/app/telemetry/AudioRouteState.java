/*
 * Captures an audio-routing snapshot (wired headset, audio mode, speakerphone, volume, TTS,
 * Bluetooth) plus a random number and a user input, alongside BaseTestResult's source, freeze
 * indicator and GMT timestamp. Instances come from one of two constructors and are read through
 * getters. They are serialized to JSON by the Gson held in AppRegistry and moved across a Parcel.
 * The Parcel constructor reads the fields in exactly the order writeToParcel writes them, after
 * the base class handles its own part, and CREATOR links the two.
 */
package com.telnovo.app.telemetry;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telnovo.app.main.AppRegistry;

public class AudioRouteState extends BaseTestResult implements Parcelable {
    @SerializedName("isWiredHeadsetOn")
    private boolean isWiredHeadsetOn;

    @SerializedName("audioMode")
    private int audioMode;

    @SerializedName("isSpeakerphoneOn")
    private boolean isSpeakerphoneOn;

    @SerializedName("volume")
    private int volume;

    @SerializedName("isTTS")
    private boolean isTts;

    @SerializedName("isBluetoothConnected")
    private boolean isBluetoothConnected;

    /**
     * randomNumber and userInput have no getters, so they leave the object only through toJson and
     * writeToParcel.
     */
    @SerializedName("randomNumber")
    private int randomNumber;

    @SerializedName("userInput")
    private int userInput;

    public AudioRouteState(String source, Boolean freezeIndicator, long gmtTimestamp, boolean isWiredHeadsetOn, int audioMode, boolean isSpeakerphoneOn, int volume, boolean isTts, boolean isBluetoothConnected, int randomNumber, int userInput) {
        super(source, freezeIndicator, gmtTimestamp);
        this.isWiredHeadsetOn = isWiredHeadsetOn;
        this.audioMode = audioMode;
        this.isSpeakerphoneOn = isSpeakerphoneOn;
        this.volume = volume;
        this.isTts = isTts;
        this.isBluetoothConnected = isBluetoothConnected;
        this.randomNumber = randomNumber;
        this.userInput = userInput;
    }

    /**
     * In this shorter form audioMode, isSpeakerphoneOn and volume are never assigned. They keep
     * the Java defaults 0, false and 0, and those values are what toJson and writeToParcel then
     * emit.
     */
    public AudioRouteState(String source, Boolean freezeIndicator, long gmtTimestamp, boolean isWiredHeadsetOn, boolean isTts, boolean isBluetoothConnected, int randomNumber, int userInput) {
        super(source, freezeIndicator, gmtTimestamp);
        this.isWiredHeadsetOn = isWiredHeadsetOn;
        this.isTts = isTts;
        this.isBluetoothConnected = isBluetoothConnected;
        this.randomNumber = randomNumber;
        this.userInput = userInput;
    }

    public boolean isWiredHeadsetOn() {
        return isWiredHeadsetOn;
    }

    public int getAudioMode() {
        return audioMode;
    }

    public boolean isSpeakerphoneOn() {
        return isSpeakerphoneOn;
    }

    public int getVolume() {
        return volume;
    }

    public boolean isTts() {
        return isTts;
    }

    public boolean isBluetoothConnected() {
        return isBluetoothConnected;
    }

    @Override
    public String toJson() {
        return AppRegistry.getInstance().getGson().toJson(this);
    }

    /**
     * The raw Creator's two overrides forward to the typed helpers, so the platform still receives
     * AudioRouteState objects and arrays.
     */
    public static final Creator<AudioRouteState> CREATOR = new Creator() {
        public AudioRouteState parseParcel(Parcel parcel) {
            return new AudioRouteState(parcel);
        }

        public AudioRouteState[] createArray(int size) {
            return new AudioRouteState[size];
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
     * Booleans arrive as single bytes, and any nonzero byte means true. The sequence byte, int,
     * byte, int, byte, byte, int, int must stay in step with writeToParcel, or every later field
     * reads the wrong bytes.
     */
    protected AudioRouteState(Parcel in) {
        super(in);
        this.isWiredHeadsetOn = in.readByte() != 0;
        this.audioMode = in.readInt();
        this.isSpeakerphoneOn = in.readByte() != 0;
        this.volume = in.readInt();
        this.isTts = in.readByte() != 0;
        this.isBluetoothConnected = in.readByte() != 0;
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
        // true becomes byte 1 and false becomes byte 0, which the Parcel constructor maps back
        // with != 0.
        dest.writeByte((byte) (this.isWiredHeadsetOn ? 1 : 0));
        dest.writeInt(this.audioMode);
        dest.writeByte((byte) (this.isSpeakerphoneOn ? 1 : 0));
        dest.writeInt(this.volume);
        dest.writeByte((byte) (this.isTts ? 1 : 0));
        dest.writeByte((byte) (this.isBluetoothConnected ? 1 : 0));
        dest.writeInt(this.randomNumber);
        dest.writeInt(this.userInput);
    }
}
