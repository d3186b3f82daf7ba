/*
 * Adds an image view beneath the player's own views, fills it from a URL with Glide, and hides it
 * once playback gets a surface. Nothing here shows it again.
 */
package com.jx885.axjk.proxy.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The standard player with a cover image, which shows until the video has a surface to draw on.
 */
public class GSYCoverVideoPlayer extends StandardGSYVideoPlayer {

    private ImageView mCoverImage;

    public GSYCoverVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mCoverImage = new ImageView(context);
        mCoverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Below the controls: inside the layout's thumb when it has one, else under the bars.
        ViewGroup parent = mThumbImageViewLayout != null ? mThumbImageViewLayout : this;
        // Index 0 puts the cover first in drawing order, so the parent's other children draw on
        // top of it.
        parent.addView(mCoverImage, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void loadCoverImage(String url) {
        // The application context ties the load to the app's lifecycle rather than to a screen's.
        Glide.with(getContext().getApplicationContext())
                .load(url)
                .centerCrop()
                .into(mCoverImage);
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);
        // Runs once the surface is ready, so the video shows in place of the cover from then on.
        mCoverImage.setVisibility(GONE);
    }
}
