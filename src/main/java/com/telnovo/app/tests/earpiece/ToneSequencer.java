package com.telnovo.app.tests.earpiece;

import com.telnovo.app.tests.TestActivity;

import java.util.List;

/**
 * The microphone test's tone listener: the dsp ToneSequencer, writing the heard frequencies into
 * the test activity's results while the digits' tones play.
 */
public class ToneSequencer extends com.telnovo.app.dsp.ToneSequencer {

    public ToneSequencer(final TestActivity activity, List<Integer> digitsToPlay) {
        super(new FrequencyListener() {
            @Override
            public void onFrequency(int frequency) {
                activity.results.add(frequency);
            }
        }, activity.soundResources);
        activity.results.clear();
    }

    public void stop() {
        stopDetection();
    }

    /** The last tone has played: listening ends. */
    public void onComplete() {
        stopDetection();
    }
}
