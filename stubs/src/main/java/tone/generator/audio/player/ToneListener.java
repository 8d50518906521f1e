// Stand-in for the private tone-generator SDK's listener as imported by the quick test
// (tone.generator.audio.player): told when a tone has finished playing.
package tone.generator.audio.player;

public interface ToneListener {
    void onToneFinished();
}
