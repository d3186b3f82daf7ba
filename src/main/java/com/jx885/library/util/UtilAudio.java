/*
 * Plays a sound resource once with a new MediaPlayer that releases itself when playback completes.
 * Nothing keeps a reference to the player, so each call makes its own independent player.
 */
package com.jx885.library.util;

import android.content.Context;
import android.media.MediaPlayer;

@SuppressWarnings("unused")
public class UtilAudio {
    public static void play(Context context, int resId) {
        final MediaPlayer mediaPlayer = MediaPlayer.create(context, resId);
        // create returns null when the resource cannot be prepared; the call then plays nothing.
        if (mediaPlayer == null) {
            return;
        }
        // The listener is set before start, so the player's native resources are freed once
        // playback ends.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            }
        });
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }
}
