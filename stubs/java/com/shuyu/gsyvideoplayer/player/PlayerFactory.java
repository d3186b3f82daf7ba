// Stand-in for GSYVideoPlayer (not served): the player engine choice, accepted and dropped.
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {

    public static void setPlayManager(Class<?> playManager) {
    }
}
