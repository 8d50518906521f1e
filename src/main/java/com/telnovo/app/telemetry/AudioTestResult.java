/*
 * Holds the outcome of an audio test together with the audio state seen during it (mode,
 * speakerphone, volume, STT flag, headphone and Bluetooth connection) and a list of words, on top
 * of the shared fields from BaseTestResult. The result leaves in two ways. toJson hands the whole
 * object to the shared Gson instance, and each field's JSON key comes from its SerializedName.
 * writeToParcel and the Parcel constructor flatten it for passing between Android components, with
 * the base fields first and then this class's fields in one fixed order.
 */
package com.telnovo.app.telemetry;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telnovo.app.main.AppRegistry;

import java.util.ArrayList;

public class AudioTestResult extends BaseTestResult implements Parcelable {
    @SerializedName("audioMode")
    private int audioMode;

    @SerializedName("isSpeakerphoneOn")
    private boolean speakerphoneOn;

    @SerializedName("volume")
    private int volume;

    @SerializedName("isSTT")
    private boolean sttEnabled;

    @SerializedName("isHeadphonesConnected")
    private boolean headphonesConnected;

    @SerializedName("isBluetoothConnected")
    private boolean bluetoothConnected;

    /**
     * May be null, and the parcel code below keeps null distinct from an empty list.
     */
    @SerializedName("wordList")
    private ArrayList<String> wordList;

    public AudioTestResult(String testName,
                           Boolean testResult,
                           long timer,
                           int audioMode,
                           boolean speakerphoneOn,
                           int volume,
                           boolean sttEnabled,
                           boolean headphonesConnected,
                           boolean bluetoothConnected,
                           ArrayList<String> wordList) {
        // The base constructor also stamps device details, the current test id and the creation
        // time, so these reflect the moment the object is built.
        super(testName, testResult, timer);
        this.audioMode = audioMode;
        this.speakerphoneOn = speakerphoneOn;
        this.volume = volume;
        this.sttEnabled = sttEnabled;
        this.headphonesConnected = headphonesConnected;
        this.bluetoothConnected = bluetoothConnected;
        this.wordList = wordList;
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

    public boolean isSttEnabled() {
        return sttEnabled;
    }

    public boolean isHeadphonesConnected() {
        return headphonesConnected;
    }

    public boolean isBluetoothConnected() {
        return bluetoothConnected;
    }

    @Override
    public String toJson() {
        // Gson serializes the runtime object, including the inherited fields, so speakerphoneOn
        // goes out under the key isSpeakerphoneOn and testName under testName.
        return AppRegistry.getInstance().getGson().toJson(this);
    }

    protected AudioTestResult(Parcel in) {
        // The base fields must be read first because writeToParcel writes them first. Each read
        // below pairs with the write in the same position, so changing either order shifts every
        // later value.
        super(in);
        this.audioMode = in.readInt();
        this.speakerphoneOn = in.readByte() != 0;
        this.volume = in.readInt();
        this.sttEnabled = in.readByte() != 0;
        this.headphonesConnected = in.readByte() != 0;
        this.bluetoothConnected = in.readByte() != 0;
        // A marker byte tells a null list (0) from a present one (1), which then follows as a
        // Parcel list. An empty list round-trips as empty, not as null.
        if (in.readByte() == 0x01) {
            wordList = new ArrayList<String>();
            in.readList(wordList, String.class.getClassLoader());
        } else {
            wordList = null;
        }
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
        dest.writeByte((byte) (this.sttEnabled ? 1 : 0));
        dest.writeByte((byte) (this.headphonesConnected ? 1 : 0));
        dest.writeByte((byte) (this.bluetoothConnected ? 1 : 0));
        // This marker byte mirrors the check in the Parcel constructor and must stay directly
        // before the list.
        if (wordList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(wordList);
        }
    }

    /**
     * Android looks this field up by name when unparcelling, which is why it must be public,
     * static and named CREATOR.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<AudioTestResult> CREATOR = new Parcelable.Creator<AudioTestResult>() {
        @Override
        public AudioTestResult createFromParcel(Parcel in) {
            return new AudioTestResult(in);
        }

        @Override
        public AudioTestResult[] newArray(int size) {
            return new AudioTestResult[size];
        }
    };
}
