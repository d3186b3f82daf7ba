/*
 * Keeps one static MediaPlayer, and every play releases the current one first, so at most one
 * sound plays at a time. A URL is prepared asynchronously and starts once ready; a raw resource is
 * created and started at once. release frees the player, clears the field, and does nothing when
 * there is no player.
 */
package com.jx885.library.util;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * One player for the whole app: each play stops what was playing.
 */
public class UtilInstanceAudio {

    private static MediaPlayer player;

    public static void play(Context context, String url) {
        release();
        player = new MediaPlayer();
        try {
            player.setDataSource(url);
            // Starting in the prepared callback lets prepareAsync load the stream without blocking
            // the caller.
            player.setOnPreparedListener(MediaPlayer::start);
            player.prepareAsync();
        } catch (IOException e) {
            NLog.e("UtilInstanceAudio", "play " + url + ": " + e.getMessage());
            release();
        }
    }

    public static void play(Context context, int rawRes) {
        release();
        player = MediaPlayer.create(context, rawRes);
        if (player != null) {
            player.start();
        }
    }

    public static void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
