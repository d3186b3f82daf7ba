// Stand-in for GSYVideoPlayer (not served): the scaling and render type settings.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {

    public static final int SCREEN_TYPE_DEFAULT = 0;
    public static final int SCREEN_TYPE_FULL = 4;
    public static final int TEXTURE = 0;

    public static void setShowType(int type) {
    }

    /**
     * Always TEXTURE; the library's is settable.
     */
    public static int getRenderType() {
        return TEXTURE;
    }
}
