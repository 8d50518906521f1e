/*
 * Stand-in for the private tone-generator SDK (tones.generator.core.player): told when a tone has played.
 */
package tones.generator.core.player;

public interface ToneListener {
    void onComplete();
}
