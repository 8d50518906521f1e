/*
 * Wraps MediaPlayer and AudioManager calls so that failures do not reach the caller.
 * getMediaPlayerWithSound returns null on any exception. The three setters skip a null
 * AudioManager, log the applied value through LoggingHelper and hand any exception to
 * AnalyticsUtils.logException.
 */
package com.telnovo.labz.utils.java_utils;

import com.telnovo.app.helpers.LoggingHelper;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.telnovo.labz.TestmLabz;

import proguard.annotation.Keep;
import proguard.annotation.KeepClassMemberNames;
import proguard.annotation.KeepName;

@Keep
@KeepClassMemberNames
@KeepName
public class AudioHelper {
    public static final float PERCENTAGE_OF_MAX_VOLUME = 1.0f;

    public static MediaPlayer getMediaPlayerWithSound(int soundId) {
        MediaPlayer ret = null;
        try {
            // Uses the Application from TestmLabz as the context; MediaPlayer.create can itself
            // return null when it cannot prepare the sound, so callers must null-check the result
            // in either case.
            ret = MediaPlayer.create(TestmLabz.getInstance().getApplication(), soundId);
        } catch (Exception ignored) {
        }
        return ret;
    }

    public static void setAudioMode(AudioManager audioManager, int mode) {
        try {
           if(audioManager != null) {
               audioManager.setMode(mode);
               LoggingHelper.d("AudioHelper", "setAudioMode: " + mode);
           }
        } catch (Exception e) {
            AnalyticsUtils.logException(e);
        }
    }

    public static void setAudioVolume(AudioManager audioManager, int streamType, int index, int flags) {
        try {
           if(audioManager != null) {
               // index is passed unchanged; its valid range runs from 0 to
               // AudioManager.getStreamMaxVolume for the given streamType.
               audioManager.setStreamVolume(streamType, index, flags);
               LoggingHelper.d("AudioHelper", "setAudioVolume- streamType: " + streamType + ", volume: " + index);
           }
        } catch (Exception e) {
            AnalyticsUtils.logException(e);
        }
    }

    public static void setSpeakerphoneOn(AudioManager audioManager, boolean speakerphoneOn) {
        try {
            if(audioManager != null) {
                audioManager.setSpeakerphoneOn(speakerphoneOn);
                LoggingHelper.d("AudioHelper", "setSpeakerphoneOn: " + speakerphoneOn);
            }
        } catch (Exception e) {
            AnalyticsUtils.logException(e);
        }
    }
}
