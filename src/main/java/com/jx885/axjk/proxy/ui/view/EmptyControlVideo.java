/*
 * Video player based on StandardGSYVideoPlayer that uses the gsy_empty_video layout and ignores
 * double taps. In full screen it lets the base class handle a drag, then clears the position,
 * volume and brightness flags.
 */
package com.jx885.axjk.proxy.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.jx885.axjk.proxy.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class EmptyControlVideo extends StandardGSYVideoPlayer {
    public EmptyControlVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public EmptyControlVideo(Context context) {
        super(context);
    }

    public EmptyControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.gsy_empty_video;
    }

    /**
     * Left empty so a double tap does nothing instead of running the base behavior.
     */
    @Override
    protected void touchDoubleUp() {
        //do nothing
    }

    /**
     * 关闭横屏下对进度、声音、亮度的修改
     */
    @Override
    protected void touchSurfaceMoveFullLogic(float deltaX, float deltaY) {
        super.touchSurfaceMoveFullLogic(deltaX, deltaY);
        // Cleared after super runs, so whatever super just set is undone.
        mChangePosition = false;
        mChangeVolume = false;
        mBrightness = false;

    }
}
