/*
 * Plays one video in a looping dialog through a GSYCoverVideoPlayer with the title, back and
 * fullscreen controls hidden, and can offer a button that saves the video to DCIM. Both
 * constructors inflate the layout; onCreate configures the player, sets a cover for videos on the
 * OSS host, starts playback and wires the save button, and onStop releases every GSY video so
 * playback ends when the dialog is hidden.
 */
package com.jx885.axjk.proxy.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.App;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.common.AxjkUtils;
import com.jx885.axjk.proxy.ui.view.GSYCoverVideoPlayer;
import com.jx885.library.http.BaseAction;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

/**
 * 视频播放
 */

public class DialogVideoPlay extends Dialog {


    private String videoUrl;
    private String videoTitle;

    private Activity ctx;
    /**
     * Only the four-argument constructor can turn this on; the two-argument one leaves videoTitle
     * null and the save button hidden.
     */
    private boolean isShowSave;

    public DialogVideoPlay(Activity ctx, String videoUrl) {
        super(ctx, R.style.AppDialog_TransBg);
        setContentView(R.layout.dialog_video_play);
        this.ctx = ctx;
        this.videoUrl = videoUrl;
        this.isShowSave = false;
    }

    public DialogVideoPlay(Activity ctx, String videoUrl, String videoTitle,boolean isShowSave) {
        super(ctx, R.style.AppDialog_TransBg);
        setContentView(R.layout.dialog_video_play);
        this.ctx = ctx;
        this.videoUrl = videoUrl;
        this.videoTitle = videoTitle;
        this.isShowSave = isShowSave;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        GSYCoverVideoPlayer videoPlayer = findViewById(R.id.video_player);
        videoPlayer.setDismissControlTime(1600);
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        videoPlayer.setRotateViewAuto(false);
        videoPlayer.getFullscreenButton().setVisibility(View.GONE);
        videoPlayer.setBottomShowProgressBarDrawable(null, null);
        videoPlayer.setLooping(true);
        videoPlayer.setIsTouchWiget(true);
        videoPlayer.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);

        // OSS 上的视频用截帧作为封面
        if (videoUrl.contains(BaseAction.getOSSHostName())) {
            // Only URLs containing the OSS host name get the snapshot query appended; videos on
            // other hosts play with no cover image.
            videoPlayer.loadCoverImage(videoUrl + "?x-oss-process=video/snapshot,t_800,f_jpg,m_fast");
        }

        // The true argument turns on GSY's cache-while-playing, with App.getFileDirVideo() as the
        // cache directory.
        videoPlayer.setUp(videoUrl, true, App.getFileDirVideo(), null);
        videoPlayer.startPlayLogic();


        Button btn_download = findViewById(R.id.btn_download);

        btn_download.setVisibility(isShowSave?View.VISIBLE:View.GONE);

        btn_download.setOnClickListener(v -> {
            Tracker.onClick(v);
            AxjkUtils.downloadVideo2DCIM(ctx, videoUrl, videoTitle);
        });

    }

    @Override
    protected void onStop() {
        super.onStop();
        // releaseAllVideos is global to GSYVideoManager, so any other GSY player still playing
        // stops as well.
        GSYVideoManager.releaseAllVideos();
    }

}
