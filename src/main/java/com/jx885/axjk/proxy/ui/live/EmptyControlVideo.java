/*
 * A GSYVideoPlayer standard player with its own layout that adds a cover image loaded by Glide.
 * The cover and thumbnail hide once a surface is ready. Swipes never change position, volume or
 * brightness, double-tap works only when enabled, and a single tap can be sent to an outside
 * listener instead. setUrlAndPrepared loads a URL without playing it, because onPrepared pauses
 * while start-after-prepared is off. startPlay turns that flag on and runs the play logic again.
 */
package com.jx885.axjk.proxy.ui.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jx885.axjk.proxy.R;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class EmptyControlVideo extends StandardGSYVideoPlayer {

    private ImageView mCoverImageView;
    private String mCoverUrl;
    private boolean isSupportDoubleUp;
    private OnClickListener touchSurfaceUpListener;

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
        return R.layout.empty_control_video;
    }

    /**
     * Keeps the thumbnail layout visible while the player is in state -1, normal or error, so
     * something shows before a surface exists.
     */
    @Override
    protected void init(Context context) {
        super.init(context);
        mCoverImageView = findViewById(R.id.iv_cover);

        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1 || mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * The URL is kept so the fullscreen copy can load the same cover. The application context ties
     * the Glide request to the app rather than to this view's activity.
     */
    public void loadCoverImage(String url) {
        mCoverUrl = url;
        Context context = getContext().getApplicationContext();
        Glide.with(context)
                .load(url)
                .centerCrop()
                .into(mCoverImageView);
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The cast relies on the parent creating the fullscreen player as this same class.
        EmptyControlVideo emptyVideo = (EmptyControlVideo) super.startWindowFullscreen(context, actionBar, statusBar);
        emptyVideo.loadCoverImage(mCoverUrl);
        return emptyVideo;
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }

    /**
     * The cover goes away as soon as a surface exists. For the TEXTURE render type, the thumbnail
     * is left to onSurfaceUpdated instead.
     */
    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);
        if (mCoverImageView != null) {
            mCoverImageView.setVisibility(GONE);
        }
        if (GSYVideoType.getRenderType() != GSYVideoType.TEXTURE) {
            if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
                mThumbImageViewLayout.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Clearing the flags after the parent sets them means a full-screen swipe never seeks or
     * changes volume or brightness.
     */
    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        mChangePosition = false;
        mChangeVolume = false;
        mBrightness = false;
    }

    /**
     * isSupportDoubleUp starts false, so double-tap does nothing until setSupportDoubleUp(true).
     */
    @Override
    protected void touchDoubleUp() {
        if (isSupportDoubleUp) {
            super.touchDoubleUp();
        }
    }

    public void setSupportDoubleUp(boolean isSupportDoubleUp) {
        this.isSupportDoubleUp = isSupportDoubleUp;
    }

    /**
     * When a listener is set, it replaces the parent's tap handling and receives a null view.
     */
    @Override
    public void touchSurfaceUp() {
        if (touchSurfaceUpListener != null) {
            touchSurfaceUpListener.onClick(null);
        } else {
            super.touchSurfaceUp();
        }
    }

    public void setTouchSurfaceUpListener(OnClickListener listener) {
        this.touchSurfaceUpListener = listener;
    }


    /**
     * After the parent runs, the rest happens only while the state is still preparing. Then the
     * player is marked prepared and the callback is notified. If start-after-prepared is off, it
     * moves to pause and stops there; otherwise it starts playback.
     */
    @Override
    public void onPrepared() {
        super.onPrepared();
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        mHadPrepared = true;
        if ((mVideoAllCallBack != null && isCurrentMediaListener())) {
            mVideoAllCallBack.onPrepared(mOriginUrl, mTitle, this);
        }
        if (!mStartAfterPrepared) {
            setStateAndUi(CURRENT_STATE_PAUSE);
            onVideoPause();
            return;
        }
        startAfterPrepared();
    }


    /**
     * Turning the flag off before starting makes preparation end in the paused state, ready for
     * startPlay.
     */
    public void setUrlAndPrepared(String url) {
        setUp(url, true, "");
        setStartAfterPrepared(false);
        startPlayLogic();
    }

    public void startPlay(){
        setStartAfterPrepared(true);
        startPlayLogic();
    }

}
