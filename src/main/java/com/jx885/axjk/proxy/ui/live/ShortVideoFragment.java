/*
 * Plays one BeanShortVideo in a looping player with no visible controls. newInstance stores the
 * bean in the fragment arguments, which onActivityCreated reads to prepare the URL. It also
 * decides whether a tap should open the VIP purchase screen. onResume restarts playback and loads
 * a cover frame for videos hosted on OSS. onPause pauses the player, and release() frees it once
 * the fragment is being removed. resetVideo swaps a different video into the same player.
 */
package com.jx885.axjk.proxy.ui.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.model.BeanShortVideo;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.axjk.proxy.ui.main.OpenVipActivity;
import com.jx885.library.http.BaseAction;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

public class ShortVideoFragment extends Fragment {
    private EmptyControlVideo mVideoPlayer;
    private BeanShortVideo mBeanShortVideo;
    /**
     * Holds the latest position reported by the progress listener and is reset to 0 on each
     * resume.
     */
    private int prePlayProgress;
    /**
     * True only for a video with id 0 while the user is not VIP.
     */
    private boolean isNeedJumpToBuyVip = true;
    private boolean mIsRelease = false;

    /**
     * Passed through arguments rather than a field so the bean survives the fragment being
     * recreated.
     */
    static ShortVideoFragment newInstance(BeanShortVideo beanShortVideo) {
        ShortVideoFragment shortVideoFragment = new ShortVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("BeanShortVideo", beanShortVideo);
        shortVideoFragment.setArguments(bundle);

        return shortVideoFragment;
    }

    public ShortVideoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_shortvideo, container, false);
        mVideoPlayer = rootView.findViewById(R.id.mEmptyControlVideo);
        mVideoPlayer.setLooping(true);
        // A static, process-wide setting, so it affects every GSY player, not just this one.
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
        // 8: silent ijk log level
        IjkPlayerManager.setLogLevel(8);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mBeanShortVideo = (BeanShortVideo) getArguments().getSerializable("BeanShortVideo");
        if (mBeanShortVideo == null) {
            return;
        }
        // An id 0 video watched by a non-VIP user has double-up disabled, and a tap on the surface
        // opens OpenVipActivity.
        this.isNeedJumpToBuyVip = mBeanShortVideo.getId() == 0 && !UserPreferences.isVip();
        this.mVideoPlayer.setSupportDoubleUp(!isNeedJumpToBuyVip);
        this.mVideoPlayer.setUrlAndPrepared(mBeanShortVideo.getFullUrl());

        this.mVideoPlayer.setTouchSurfaceUpListener(v -> {
            Tracker.onClick(v);
            if (isNeedJumpToBuyVip) {
                OpenVipActivity.start(getActivity());
            }
        });
        this.mVideoPlayer.setGSYVideoProgressListener((progress, secProgress, currentPosition, duration) -> {
            prePlayProgress = currentPosition;
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        prePlayProgress = 0;

        // Starts before the bean check, so the player is kicked off even when no video was set.
        mVideoPlayer.startPlayLogic();
        if (mBeanShortVideo == null) {
            return;
        }
        String coverUrl = mBeanShortVideo.getFullUrl();
        // Only OSS-hosted URLs get a cover. An OSS video-snapshot query is appended to the video
        // URL and the result is loaded as the cover image.
        if (coverUrl.contains(BaseAction.getOSSHostName())) {
            coverUrl += "?x-oss-process=video/snapshot,t_800,f_jpg,m_fast";
            this.mVideoPlayer.loadCoverImage(coverUrl);
        }
        if (UserPreferences.isVip()) {
            mVideoPlayer.startPlay();
        } else {
            mVideoPlayer.startPlay();
        }
    }

    /**
     * Guarded by mIsRelease, so the player is released at most once. It is released only while
     * the fragment is being removed, and only then is the flag set, so a pause before the removal
     * leaves the release to a later call.
     */
    private void release() {
        if (mIsRelease) {
            return;
        }
        if (isRemoving()) {
            mVideoPlayer.release();
            mIsRelease = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mVideoPlayer.getCurrentPositionWhenPlaying();
        mVideoPlayer.onVideoPause();
        // Runs on every pause, but frees the player only when the fragment is being removed.
        release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Second chance to free the player if removal had not begun by the last pause.
        release();
    }

    /**
     * Does the same setup as onActivityCreated plus the cover, then starts playback at once. A
     * null video is ignored and leaves the current one playing.
     */
    public void resetVideo(BeanShortVideo beanShortVideo) {

        if (beanShortVideo == null) {
            return;
        }
        this.isNeedJumpToBuyVip = beanShortVideo.getId() == 0 && !UserPreferences.isVip();
        this.mVideoPlayer.setSupportDoubleUp(!isNeedJumpToBuyVip);
        this.mVideoPlayer.setUrlAndPrepared(beanShortVideo.getFullUrl());
        String coverUrl = beanShortVideo.getFullUrl();
        if (coverUrl.contains(BaseAction.getOSSHostName())) {
            coverUrl += "?x-oss-process=video/snapshot,t_800,f_jpg,m_fast";
            this.mVideoPlayer.loadCoverImage(coverUrl);
        }
        this.mVideoPlayer.startPlay();
    }

}
