/*
 * Plays one video in a full-screen GSY player, taking the URL and title from the launch intent.
 * onCreate sets the window full screen, reads the extras and starts playback. Pause, resume and
 * destroy are forwarded to the player, and back first leaves landscape full screen before the
 * activity finishes.
 */
package com.jx885.axjk.proxy.ui.k2k3;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.library.view.BaseActivity;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class VideoPlayActivity extends BaseActivity {
    private String videoUrl;
    private StandardGSYVideoPlayer videoPlayer;
    private String videoTitle;
    private OrientationUtils orientationUtils;

    /**
     * Takes an Activity rather than a Context because overridePendingTransition is needed for the
     * fade-in and fade-out animations.
     */
    public static void start(Activity context, String url, String title) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("videoUrl", url);
        intent.putExtra("videoTitle", title);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Full-screen window flags are applied before setContentView so the layout is sized
        // without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏模式设置
        setContentView(R.layout.activity_k2k3_video_play);
        super.onCreate(savedInstanceState);
        videoUrl = getIntent().getStringExtra("videoUrl");
        videoTitle = getIntent().getStringExtra("videoTitle");
        // initVideoPlayer dereferences videoPlayer, which only initView assigns, so initView must
        // have run by this point.
        initVideoPlayer();
    }


    @Override
    public void initView() {
        super.initView();
        videoPlayer = findViewById(R.id.video_player);
    }

    private void initVideoPlayer() {
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
        videoPlayer.setUp(videoUrl, true, videoTitle);
        videoPlayer.setDismissControlTime(1800);
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        //全屏时根据视频尺寸选择横屏或竖屏
        videoPlayer.setAutoFullWithSize(true);
        orientationUtils = new OrientationUtils(this, videoPlayer);
        // Lets rotation follow the system orientation setting.
        orientationUtils.setRotateWithSystem(true);
        // The full-screen button rotates through OrientationUtils rather than the player's own
        // handler.
        videoPlayer.getFullscreenButton().setOnClickListener(v -> {
            Tracker.onClick(v);
            orientationUtils.resolveByClick();
        });
        videoPlayer.setIsTouchWiget(true);
        videoPlayer.getBackButton().setOnClickListener(v -> {
            Tracker.onClick(v);
            onBackPressed();
        });
        videoPlayer.startPlayLogic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every GSY player; the null check covers destruction before initVideoPlayer
        // created orientationUtils.
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back clicks the full-screen button to rotate out of full screen; a second
        // back clears the player callbacks and finishes.
        if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            videoPlayer.getFullscreenButton().performClick();
        } else {
            videoPlayer.setVideoAllCallBack(null);
            super.onBackPressed();
        }
    }
}
