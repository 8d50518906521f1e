/*
 * Wraps AudioManager calls so that a null manager is ignored and any exception from the system is
 * reported through CrashReporter instead of reaching the caller.
 */
package com.telnovo.app.helpers;

import android.media.AudioManager;

public class AudioHelper {

    public static void setStreamVolume(AudioManager audioManager, int streamType, int index, int flags){
        try{
            if (audioManager != null){
                audioManager.setStreamVolume(streamType, index, flags);
            }
        }catch (Exception e){
            CrashReporter.logException(e);
        }
    }

    public static void setAudioMode(AudioManager audioManager, int mode){
        try{
            if (audioManager != null) {
                audioManager.setMode(mode);
                // Logged only after setMode returns, so a failed call leaves no "mode" line.
                LoggingHelper.d("setAudioMode", "mode: "+mode);
            }
        }catch (Exception e){
            CrashReporter.logException(e);
        }
    }

    public static void setSpeakerphoneOn(AudioManager audioManager, boolean on){
        try{
            if (audioManager != null) {
                audioManager.setSpeakerphoneOn(on);
                LoggingHelper.d("setSpeakerphoneOn", "on: "+on);
            }
        }catch (Exception e){
            CrashReporter.logException(e);
        }
    }

}
