// Stand-in for the private tone-generator SDK's player (tones.generator.core.player.ToneManager): plays a
// sine tone of the given frequency (Hz) on an audio stream for one second, at the given amplitude (a gain on a
// base level of 0.3, at most full scale), then tells the listener; stop() cuts the tone and its callback.
package tones.generator.core.player;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

public class ToneManager {
    public static final int SAMPLE_RATE = 44100;
    public static final int DURATION_MS = 1000;
    private static final ToneManager INSTANCE = new ToneManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AudioTrack track;
    private Runnable pending;

    public static ToneManager getInstance() {
        return INSTANCE;
    }

    public synchronized void playTone(int frequencyHz, int streamType, float amplitude, ToneListener listener) {
        stop();
        int n = SAMPLE_RATE * DURATION_MS / 1000;
        short[] pcm = new short[n];
        double level = Math.min(1.0, 0.3 * amplitude) * Short.MAX_VALUE;
        for (int i = 0; i < n; i++) pcm[i] = (short) (Math.sin(2 * Math.PI * frequencyHz * i / SAMPLE_RATE) * level);
        track = new AudioTrack(streamType, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                n * 2, AudioTrack.MODE_STATIC);
        track.write(pcm, 0, n);
        track.play();
        pending = () -> {
            synchronized (ToneManager.this) {
                release();
                pending = null;
            }
            if (listener != null) listener.onComplete();
        };
        handler.postDelayed(pending, DURATION_MS);
    }

    public synchronized void stop() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
        release();
    }

    private void release() {
        if (track != null) {
            if (track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) track.stop();
            track.release();
            track = null;
        }
    }
}
