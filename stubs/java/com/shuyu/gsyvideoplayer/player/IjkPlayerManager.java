// Stand-in for GSYVideoPlayer's ijk player (native, not served): its log level is accepted and dropped.
package com.shuyu.gsyvideoplayer.player;

public class IjkPlayerManager {

    public static void setLogLevel(int level) {
    }
}
