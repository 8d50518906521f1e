/*
 * Stand-in for the private tone-generator SDK (tones.generator.core.player.ToneManager) of the audio tests:
 * playTone synthesises a sine tone of the given frequency (Hz) and length (seconds) as 16-bit PCM, plays it
 * on the given audio stream and tells the listener, on the main thread, once the tone's time is up; stop()
 * ends the tone and drops its listener. One tone plays at a time.
 */
package tones.generator.core.player;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

public class ToneManager {
    private static final int SAMPLE_RATE = 44100;
    private static ToneManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AudioTrack track;
    private Runnable completion;

    public static synchronized ToneManager getInstance() {
        if (instance == null) {
            instance = new ToneManager();
        }
        return instance;
    }

    public synchronized void playTone(int frequencyHz, int streamType, float seconds, final ToneListener listener) {
        stop();
        int samples = Math.max(1, Math.round(seconds * SAMPLE_RATE));
        short[] pcm = new short[samples];
        // A 5 ms fade at both ends keeps the tone free of clicks.
        int fade = Math.min(samples / 2, SAMPLE_RATE / 200);
        for (int i = 0; i < samples; i++) {
            double gain = Math.min(1.0, Math.min(i, samples - 1 - i) / (double) Math.max(1, fade));
            pcm[i] = (short) (Math.sin(2 * Math.PI * frequencyHz * i / SAMPLE_RATE) * gain * Short.MAX_VALUE * 0.9);
        }
        try {
            track = new AudioTrack(streamType, SAMPLE_RATE,
                    AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, samples * 2, AudioTrack.MODE_STATIC);
            track.write(pcm, 0, samples);
            track.play();
        } catch (RuntimeException e) {
            // No audio output: the tone's time still passes, so the sequence goes on.
            track = null;
        }
        completion = new Runnable() {
            @Override
            public void run() {
                synchronized (ToneManager.this) {
                    if (completion != this) return;
                    completion = null;
                    releaseTrack();
                }
                if (listener != null) listener.onComplete();
            }
        };
        handler.postDelayed(completion, Math.round(seconds * 1000));
    }

    public synchronized void stop() {
        if (completion != null) {
            handler.removeCallbacks(completion);
            completion = null;
        }
        releaseTrack();
    }

    private void releaseTrack() {
        if (track != null) {
            try {
                track.stop();
            } catch (IllegalStateException ignored) {
            }
            track.release();
            track = null;
        }
    }
}
