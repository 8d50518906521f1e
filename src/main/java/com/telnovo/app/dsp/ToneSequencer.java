/*
 * Records the microphone on one background thread in 16-bit mono at SoundResources.SAMPLE_RATE,
 * passes each buffer read to SoundResources.dominantFrequency, and hands every nonzero result to
 * the listener on that thread. start and stopDetection share the running flag and the thread field
 * under the object's lock. The loop runs only while the flag is set and the field still names its
 * own thread, so a stop, or a later start that replaces the thread, ends it after its current
 * read, and its recorder is then released.
 */
package com.telnovo.app.dsp;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.telnovo.app.helpers.CrashReporter;
import com.telnovo.app.tests.quickTest.stepThree.QuickTestRunFragment;

/**
 * Listens to the microphone while the tone tests play and reports, for each recorded buffer, the
 * loudest frequency of the tone band; the test then checks that the tones it played were heard.
 */
public class ToneSequencer {

    public interface FrequencyListener {
        void onFrequency(int frequency);
    }

    private final FrequencyListener listener;
    private final SoundResources soundResources;
    private volatile boolean running;
    private volatile Thread thread;

    /**
     * Frequencies reach fragment.recordTap on the recording thread, not on the main thread.
     */
    public ToneSequencer(final QuickTestRunFragment fragment, SoundResources soundResources) {
        this(new FrequencyListener() {
            @Override
            public void onFrequency(int frequency) {
                fragment.recordTap(frequency);
            }
        }, soundResources);
    }

    protected ToneSequencer(FrequencyListener listener, SoundResources soundResources) {
        this.listener = listener;
        this.soundResources = soundResources;
    }

    /**
     * A second start while a thread is running does nothing; after stopDetection a new thread
     * starts even if the old one is still finishing its last read.
     */
    public synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                record();
            }
        }, "ToneSequencer");
        thread.start();
    }

    public synchronized void stopDetection() {
        running = false;
        thread = null;
    }

    private void record() {
        AudioRecord recorder = null;
        try {
            int size = soundResources.getBufferSize();
            // The recorder's buffer is size * 2 bytes, which is size 16-bit samples, the length of
            // one read.
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SoundResources.SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size * 2);
            short[] buffer = new short[size];
            recorder.startRecording();
            while (running && thread == Thread.currentThread()) {
                int read = recorder.read(buffer, 0, buffer.length);
                // A read returns the number of samples or a negative error code, so only positive
                // counts are analysed.
                if (read > 0) {
                    int frequency = soundResources.dominantFrequency(buffer, read);
                    if (frequency > 0) {
                        listener.onFrequency(frequency);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure ends recording: it is logged, not rethrown, and the finally block still
            // runs.
            CrashReporter.logException(e);
        } finally {
            if (recorder != null) {
                recorder.release();
            }
            // Only the thread still named in the field clears the state, so a thread replaced by a
            // later start leaves its successor running.
            synchronized (this) {
                if (thread == Thread.currentThread()) {
                    running = false;
                    thread = null;
                }
            }
        }
    }
}
