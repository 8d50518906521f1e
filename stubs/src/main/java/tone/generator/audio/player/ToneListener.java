/*
 * Stand-in for the private tone-player SDK (tone.generator.audio.player, the quick test's name for the
 * tone generator): told when a tone has played.
 */
package tone.generator.audio.player;

public interface ToneListener {
    void onToneFinished();
}
