package com.telnovo.partnersmodule.utilities;

import android.content.Context;
import android.media.AudioManager;

import partners.sdk.core.AppConfig;

/** Makes the module's sounds heard: the media stream goes to its full volume before a sound plays. */
public class SoundSettings {

    public void prepare() {
        AudioManager audioManager = (AudioManager) AppConfig.getContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
    }
}
