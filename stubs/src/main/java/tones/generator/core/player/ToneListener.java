// Stand-in for the private tone-generator SDK's listener (tones.generator.core.player): told when a tone has
// finished playing.
package tones.generator.core.player;

public interface ToneListener {
    void onComplete();
}
