/*
 * Stand-in for the private tone-player SDK (tone.generator.audio.player.ToneManager) of the quick test:
 * the same player as tones.generator.core.player.ToneManager, which it hands each tone to.
 */
package tone.generator.audio.player;

public class ToneManager {
    private static ToneManager instance;

    public static synchronized ToneManager getInstance() {
        if (instance == null) {
            instance = new ToneManager();
        }
        return instance;
    }

    /** Plays a frequencyHz tone for the given seconds on the stream, then tells the listener. */
    public void playTone(int frequencyHz, int streamType, float seconds, final ToneListener listener) {
        tones.generator.core.player.ToneManager.getInstance().playTone(frequencyHz, streamType, seconds,
                new tones.generator.core.player.ToneListener() {
                    @Override
                    public void onComplete() {
                        if (listener != null) listener.onToneFinished();
                    }
                });
    }

    public void stop() {
        tones.generator.core.player.ToneManager.getInstance().stop();
    }
}
