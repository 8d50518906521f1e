<<<<<<< HEAD
// Stand-in for the private tone-generator SDK's listener as imported by the quick test
// (tone.generator.audio.player): told when a tone has finished playing.
=======
/*
 * Stand-in for the private tone-player SDK (tone.generator.audio.player, the quick test's name for the
 * tone generator): told when a tone has played.
 */
>>>>>>> appstubs
package tone.generator.audio.player;

public interface ToneListener {
    void onToneFinished();
}
