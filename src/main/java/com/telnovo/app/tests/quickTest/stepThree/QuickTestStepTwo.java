package com.telnovo.app.tests.quickTest.stepThree;

import android.app.Activity;
import com.telnovo.app.helpers.AudioHelper;
import android.media.AudioManager;
import android.os.Vibrator;

import com.telnovo.app.tests.speaker.BaseTest;
import com.telnovo.app.tests.speaker.SpeakerTest;

/**
 * Both overrides only call the SpeakerTest versions. Cancelling reports through the callback
 * passed to the constructor.
 */
public class QuickTestStepTwo extends SpeakerTest {
    public QuickTestStepTwo(Activity activity, String testName, String testType, boolean quickTest, Vibrator vibrator, BaseTest.TestCallback callback){
        super(activity,testName,testType,quickTest,vibrator,callback);
    }

    /**
     * Turns the music stream, which plays the step's tones, to its maximum, then reports through
     * the callback, as the other steps' runners do, so that the activity shows the run page.
     */
    public void setMaxVolume() {
        if (audioManager != null) {
            AudioHelper.setStreamVolume(audioManager, AudioManager.STREAM_MUSIC,
                    audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        }
        callback.onCancel();
    }

    public void cancelTest() {
        callback.onCancel();
    }

    @Override
    protected void startHardwareTests() {
        super.startHardwareTests();
    }

    @Override
    protected void startMotionTests(){
        super.startMotionTests();
    }
}
