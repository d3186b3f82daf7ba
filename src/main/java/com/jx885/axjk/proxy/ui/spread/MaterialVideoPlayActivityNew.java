/*
 * Plays one promotional video handed over in the launch intent and lets the user share it,
 * download it or request a watermarked copy. onCreate stores the video before base setup, then
 * asks for storage permission with id 0. The permission result starts playback once it is granted.
 * The buttons go through the same permission check with ids 1 to 3, so every action runs from
 * getPermissionCallback. The watermark request stores the name and phone from a dialog, then
 * passes through request, doInBackground and onSuccess.
 */
package com.jx885.axjk.proxy.ui.spread;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.App;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.common.AxjkUtils;
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.axjk.proxy.model.bodydto.VideoListDto;
import com.jx885.axjk.proxy.ui.dialog.DialogApplyWatermark;
import com.jx885.axjk.proxy.ui.view.GSYCoverVideoPlayer;
import com.jx885.library.dialog.PLDialogLoad;
import com.jx885.library.dialog.PLDialogSucc;
import com.jx885.library.http.BaseAction;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.http.response.BaseJavaResponse;
import com.jx885.library.util.Common;
import com.jx885.library.util.PermissionHelper;
import com.jx885.library.util.UtilToast;
import com.jx885.library.view.BaseActivity;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

public class MaterialVideoPlayActivityNew extends BaseActivity implements View.OnClickListener {

    private GSYCoverVideoPlayer videoPlayer;

    /**
     * Action id for the watermark request; doInBackground and onSuccess both match on it.
     */
    private final int _APPLY_WATERMARK = 28;

    private VideoListDto mBeanVideo;
    /**
     * Filled by the watermark dialog just before request is called, and read later on the
     * background thread by doInBackground.
     */
    private String _name, _phone;

    public static void start(Context ctx, VideoListDto beanVideo) {
        Intent intent = new Intent(ctx, MaterialVideoPlayActivityNew.class);
        // NEW_TASK lets a non-activity Context, such as the application context, start this
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("data", beanVideo);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_material_video_play);
        // Assigned before super.onCreate, so the field is already set if the base class calls
        // initView during its own onCreate; initView dereferences it without a null check.
        mBeanVideo = (VideoListDto) getIntent().getSerializableExtra("data");
        super.onCreate(savedInstanceState);
        Common.setTransStatusBar(this);
        // Id 0 marks the startup request; the callback turns it into play().
        permission(0, PermissionHelper._STORAGE);
    }

    @Override
    public void initView() {
        super.initView();

        View btnApply = findViewById(R.id.btn_apply_watermark);
        TextView btn_download_tv = findViewById(R.id.btn_download_tv);
        btn_download_tv.setText("下载视频");

        findViewById(R.id.share_weixin_chat).setOnClickListener(this);
        findViewById(R.id.share_weixin_friends).setOnClickListener(this);
        findViewById(R.id.btn_download).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.layout_main).setOnClickListener(this);
        btnApply.setOnClickListener(this);

        // INVISIBLE keeps the button's layout space, but an invisible view gets no taps, so the
        // watermark branch of onClick cannot be reached from it.
        btnApply.setVisibility(View.INVISIBLE);

        videoPlayer = findViewById(R.id.video_player);
        videoPlayer.setDismissControlTime(1600);
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        videoPlayer.setRotateViewAuto(false);
        videoPlayer.getFullscreenButton().setVisibility(View.GONE);
        videoPlayer.setBottomShowProgressBarDrawable(null, null);
        videoPlayer.setLooping(true);
        videoPlayer.setIsTouchWiget(true);
        videoPlayer.startPlayLogic();

        videoPlayer.setBackgroundColor(getResources().getColor(R.color.white));


        String url = mBeanVideo.getUrl();

        // Only files on the OSS host get a cover, because the snapshot query below is understood
        // only by that storage service.
        if (url.contains(BaseAction.getOSSHostName())) {
            // Asks the storage host for a JPG frame at t_800, which is 800 milliseconds in, using
            // fast mode. The player shows that frame as the cover until the video starts.
            String snapshot = url + "?x-oss-process=video/snapshot,t_800,f_jpg,m_fast";
            videoPlayer.loadCoverImage(snapshot);
        }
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
        // Releases every player held by the shared GSYVideoManager, not only this screen's player.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // Clears the player callbacks before the activity finishes, so no callback reaches a
        // screen that is closing.
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }

    private void play() {
        // The second argument enables caching, and App.getFileDirVideo() is the cache directory.
        // This is why playback waits for storage permission.
        videoPlayer.setUp(mBeanVideo.getUrl(), true, App.getFileDirVideo(), null);
        videoPlayer.startPlayLogic();
    }

    @Override
    public Object doInBackground(int action, String method) throws HttpException {
        if (action == _APPLY_WATERMARK) {
            // The id is turned into a String by concatenation; _name and _phone were set by the
            // dialog callback before request was called.
            return AxjkAction.applyCustomVideo(mBeanVideo.getId() + "", _name, _phone);
        }
        return super.doInBackground(action, method);
    }

    @Override
    public void onSuccess(int action, Object bean) {
        if (action == _APPLY_WATERMARK) {
            // The loading dialog shown in onClick is closed before the response is checked,
            // whether the server accepts the request or not.
            PLDialogLoad.dismiss(mContext);
            BaseJavaResponse response = (BaseJavaResponse) bean;
            if (response.isSucc()) {
                PLDialogSucc dialogSucc = new PLDialogSucc(this);
                dialogSucc.setData("申请已提交", "1小时内会自动生成携带您的姓名电话的视频\n\n请1小时后再查看。", "我知道了");
                dialogSucc.show();
            } else {
                UtilToast.showAlert(response.getMsg());
            }
        }

        super.onSuccess(action, bean);
    }

    @Override
    public void onFailure(int action, int state, Object bean) {
        super.onFailure(action, state, bean);
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);

        int id = v.getId();
        // Tapping the backdrop (layout_main) closes the screen just like the close button, with a
        // fade instead of the default transition.
        if (id == R.id.btn_close || id == R.id.layout_main) {
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else if (id == R.id.btn_apply_watermark) {
            new DialogApplyWatermark(this, (dlg, name, phone) -> {
                _name = name;
                _phone = phone;
                PLDialogLoad.show(mContext);
                request(_APPLY_WATERMARK);
            }).show();
        } else if (id == R.id.share_weixin_chat) {
            // Ids 1, 2 and 3 tell getPermissionCallback which action to run once storage access is
            // known.
            permission(1, PermissionHelper._STORAGE);
        } else if (id == R.id.share_weixin_friends) {
            permission(2, PermissionHelper._STORAGE);
        } else if (id == R.id.btn_download) {
            permission(3, PermissionHelper._STORAGE);
        }
    }

    @Override
    public void getPermissionCallback(int permissionId, boolean isSucAllPermission) {

        // With no video, every permission result is ignored, and the base callback is skipped as
        // well.
        if (mBeanVideo == null) {
            return;
        }

        if (isSucAllPermission) {
            if (permissionId == 0) {
                play();
            } else if (permissionId == 1) {
                AxjkUtils.shareVideoNew(this, false, mBeanVideo);
            } else if (permissionId == 2) {
                AxjkUtils.shareVideoNew(this, true, mBeanVideo);
            } else {
                AxjkUtils.downloadVideo2DCIM(this, mBeanVideo.getUrl(), mBeanVideo.getTitle());
            }
        } else {
            UtilToast.showAlert("没有存储权限");
        }

        super.getPermissionCallback(permissionId, isSucAllPermission);
    }
}
