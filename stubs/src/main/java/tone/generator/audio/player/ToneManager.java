// Stand-in for the private tone-generator SDK's player as imported by the quick test
// (tone.generator.audio.player.ToneManager): the same player as tones.generator.core.player.ToneManager.
package tone.generator.audio.player;

public class ToneManager {
    private static final ToneManager INSTANCE = new ToneManager();

    public static ToneManager getInstance() {
        return INSTANCE;
    }

    public void playTone(int frequencyHz, int streamType, float amplitude, ToneListener listener) {
        tones.generator.core.player.ToneManager.getInstance().playTone(frequencyHz, streamType, amplitude,
                listener == null ? null : listener::onToneFinished);
    }

    public void stop() {
        tones.generator.core.player.ToneManager.getInstance().stop();
    }
}
