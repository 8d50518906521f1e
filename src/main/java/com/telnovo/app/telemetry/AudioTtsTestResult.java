/*
 * Records an audio test that pairs a generated number with what the user entered, together with
 * the audio state at the time (mode, speakerphone, volume, TTS flag, headphones, Bluetooth). It
 * follows the pattern of the other results built on BaseTestResult: the constructors fill the
 * fields, toJson sends them through the shared Gson instance, and writeToParcel with the Parcel
 * constructor carries them between components in one fixed order. None of its fields is nullable,
 * so its parcel layout needs no marker bytes.
 */
package com.telnovo.app.telemetry;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telnovo.app.main.AppRegistry;

public class AudioTtsTestResult extends BaseTestResult implements Parcelable {

    @SerializedName("audioMode")
    private int audioMode;

    @SerializedName("isSpeakerphoneOn")
    private boolean speakerphoneOn;

    @SerializedName("volume")
    private int volume;

    @SerializedName("isTTS")
    private boolean ttsEnabled;

    @SerializedName("isHeadphonesConnected")
    private boolean headphonesConnected;

    @SerializedName("isBluetoothConnected")
    private boolean bluetoothConnected;

    /**
     * randomNumber and userInput are stored as given. Nothing here compares them, so testResult
     * carries whatever verdict the caller decided.
     */
    @SerializedName("randomNumber")
    private int randomNumber;

    @SerializedName("userInput")
    private int userInput;

    /**
     * This is the full constructor, for callers that sampled the audio settings themselves.
     */
    public AudioTtsTestResult(String testName,
                              Boolean testResult,
                              long timer,
                              int audioMode,
                              boolean speakerphoneOn,
                              int volume,
                              boolean ttsEnabled,
                              boolean headphonesConnected,
                              boolean bluetoothConnected,
                              int randomNumber,
                              int userInput) {
        super(testName, testResult, timer);
        this.audioMode = audioMode;
        this.speakerphoneOn = speakerphoneOn;
        this.volume = volume;
        this.ttsEnabled = ttsEnabled;
        this.headphonesConnected = headphonesConnected;
        this.bluetoothConnected = bluetoothConnected;
        this.randomNumber = randomNumber;
        this.userInput = userInput;
    }

    // Audio mode, speakerphone state and volume stay at their defaults
    public AudioTtsTestResult(String testName,
                              Boolean testResult,
                              long timer,
                              boolean ttsEnabled,
                              boolean headphonesConnected,
                              boolean bluetoothConnected,
                              int randomNumber,
                              int userInput) {
        // The skipped fields keep Java zero values, so JSON and parcels still report audioMode 0,
        // isSpeakerphoneOn false and volume 0 rather than leaving them out.
        super(testName, testResult, timer);
        this.ttsEnabled = ttsEnabled;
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

    public boolean isTtsEnabled() {
        return ttsEnabled;
    }

    public boolean isHeadphonesConnected() {
        return headphonesConnected;
    }

    public boolean isBluetoothConnected() {
        return bluetoothConnected;
    }

    @Override
    public String toJson() {
        // Gson also picks up inherited fields such as testName, date and testId.
        return AppRegistry.getInstance().getGson().toJson(this);
    }

    protected AudioTtsTestResult(Parcel in) {
        // The base fields come first, matching the super.writeToParcel call at the top of
        // writeToParcel.
        super(in);
        this.audioMode = in.readInt();
        this.speakerphoneOn = in.readByte() != 0;
        this.volume = in.readInt();
        this.ttsEnabled = in.readByte() != 0;
        this.headphonesConnected = in.readByte() != 0;
        this.bluetoothConnected = in.readByte() != 0;
        // The two ints are read last because they are written last. Adding a field means putting
        // its read and its write at the same position.
        this.randomNumber = in.readInt();
        this.userInput = in.readInt();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.audioMode);
        dest.writeByte((byte) (this.speakerphoneOn ? 1 : 0));
        dest.writeInt(this.volume);
        dest.writeByte((byte) (this.ttsEnabled ? 1 : 0));
        dest.writeByte((byte) (this.headphonesConnected ? 1 : 0));
        dest.writeByte((byte) (this.bluetoothConnected ? 1 : 0));
        // These writes must stay in step with the reads in the Parcel constructor, or randomNumber
        // and userInput would be restored from the wrong bytes.
        dest.writeInt(this.randomNumber);
        dest.writeInt(this.userInput);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<AudioTtsTestResult> CREATOR = new Parcelable.Creator<AudioTtsTestResult>() {
        @Override
        public AudioTtsTestResult createFromParcel(Parcel in) {
            return new AudioTtsTestResult(in);
        }

        @Override
        public AudioTtsTestResult[] newArray(int size) {
            return new AudioTtsTestResult[size];
        }
    };
}
