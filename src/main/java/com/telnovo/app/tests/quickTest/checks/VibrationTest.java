/*
 * Subclass of SpeakerTest whose setMaxVolume changes no volume and only reports cancellation
 * through the callback. The two test-start overrides simply delegate to SpeakerTest.
 */
package com.telnovo.app.tests.quickTest.checks;

import android.app.Activity;
import android.os.Vibrator;

import com.telnovo.app.tests.speaker.BaseTest;
import com.telnovo.app.tests.speaker.SpeakerTest;

public class VibrationTest extends SpeakerTest {

    public VibrationTest(Activity activity, String filePref, String intent, boolean isEus, Vibrator vibrator, BaseTest.TestCallback callback) {
        super(activity, filePref, intent, isEus, vibrator, callback);
    }

    public void setMaxVolume() {
        callback.onCancel();
    }

    @Override
    protected void startHardwareTests() {
        super.startHardwareTests();
    }

    @Override
    protected void startMotionTests() {
        super.startMotionTests();
    }
}
