package com.telnovo.partnersmodule.utilities;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/**
 * Plays one of the module's sounds: a raw resource of the app by its name (e.g. "blingbling"), or
 * else a downloaded file or URL. The player releases itself when the sound ends.
 */
public class SoundPlayer {

    public static MediaPlayer create(Context context, String sound) {
        int resId = context.getResources().getIdentifier(sound, "raw", context.getPackageName());
        MediaPlayer player = resId != 0 ? MediaPlayer.create(context, resId) : null;
        if (player == null) {
            player = new MediaPlayer();
            player.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build());
            try {
                player.setDataSource(context, Uri.parse(sound));
                player.prepare();
            } catch (IOException e) {
                DebugLog.error("SoundPlayer", "can't play " + sound + ": " + e.getMessage());
            }
        }
        player.setOnCompletionListener(MediaPlayer::release);
        return player;
    }
}
