// Stand-in for GSYVideoPlayer (not served): remembers the player that last started, nothing plays.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class GSYVideoManager {

    /**
     * Static here; the library keeps it on an instance() singleton.
     */
    private static GSYBaseVideoPlayer sListener;

    public static GSYBaseVideoPlayer listener() {
        return sListener;
    }

    public static void setListener(GSYBaseVideoPlayer player) {
        sListener = player;
    }

    public static void releaseAllVideos() {
        if (sListener != null) {
            sListener.onCompletion();
        }
    }
}
