/*
 * Plays one video and offers watermark requests, WeChat sharing and download. onCreate reads the
 * BeanVideos extra, then asks for storage permission with code 0. getPermissionCallback maps the
 * granted codes to actions: 0 plays, 1 shares to chat, 2 shares to the timeline, and any other
 * code downloads, so every action waits on that permission. The watermark dialog stores the name
 * and phone in fields before request(_APPLY_WATERMARK) sends them in the background, and onSuccess
 * shows a confirmation or the server message. The player follows the activity's pause and resume,
 * and all videos are released on destroy.
 */
package com.jx885.axjk.proxy.ui.spread;

import android.annotation.SuppressLint;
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
import com.jx885.axjk.proxy.model.BeanVideos;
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

@SuppressLint("NonConstantResourceId")
public class MaterialVideoPlayActivity extends BaseActivity implements View.OnClickListener {

	private BeanVideos mBeanVideo;

	private final int _APPLY_WATERMARK = 28;
	private GSYCoverVideoPlayer videoPlayer;

	public static void start(Context context, BeanVideos videoBean) {
		Intent intent = new Intent(context, MaterialVideoPlayActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("data", videoBean);
		context.startActivity(intent);
	}

	/**
	 * Written by the dialog callback just before the request and read later in doInBackground, so
	 * they must be set first.
	 */
	private String _name, _phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_material_video_play);
		mBeanVideo = (BeanVideos) getIntent().getSerializableExtra("data");
		super.onCreate(savedInstanceState);
		Common.setTransStatusBar(this);

		// Playback starts only when this request is granted; if it is denied the video never
		// loads.
		permission(0, PermissionHelper._STORAGE);
	}

	@Override
	public void initView() {
		super.initView();

		View apply_watermark = findViewById(R.id.btn_apply_watermark);
		TextView btn_download = findViewById(R.id.btn_download_tv);
		btn_download.setText("下载视频");
		findViewById(R.id.share_weixin_chat).setOnClickListener(this);
		findViewById(R.id.share_weixin_friends).setOnClickListener(this);
		findViewById(R.id.btn_download).setOnClickListener(this);
		findViewById(R.id.btn_close).setOnClickListener(this);
		findViewById(R.id.layout_main).setOnClickListener(this);
		apply_watermark.setOnClickListener(this);
		// INVISIBLE rather than GONE keeps the button's space in the layout for videos without a
		// template.
		apply_watermark.setVisibility((mBeanVideo.getTemplateId() > 0) ? View.VISIBLE : View.INVISIBLE);

		videoPlayer = findViewById(R.id.video_player);
		// Player controls hide 1600 ms after they appear.
		videoPlayer.setDismissControlTime(1600);
		videoPlayer.getTitleTextView().setVisibility(View.GONE);
		videoPlayer.getBackButton().setVisibility(View.GONE);
		videoPlayer.setRotateViewAuto(false);

		videoPlayer.getFullscreenButton().setVisibility(View.GONE);
		videoPlayer.setBottomShowProgressBarDrawable(null, null);
		videoPlayer.setLooping(true);
		videoPlayer.setIsTouchWiget(true);
		videoPlayer.setBackgroundColor(getResources().getColor(R.color.white));

		String url = mBeanVideo.getDownloadOrShareVideoUrl();
		// Only URLs on the OSS host get a cover. The OSS video snapshot parameters ask for a JPG
		// frame at 800 ms in fast mode.
		if (url.contains(BaseAction.getOSSHostName())) {
			url = url + "?x-oss-process=video/snapshot,t_800,f_jpg,m_fast";
			videoPlayer.loadCoverImage(url);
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
		GSYVideoManager.releaseAllVideos();
	}

	@Override
	public void onBackPressed() {
		// Clears the player callbacks before leaving, so none fire on a finishing activity.
		videoPlayer.setVideoAllCallBack(null);
		super.onBackPressed();
	}

	private void play() {
		// The true flag turns on caching while playing, with App.getFileDirVideo() as the cache
		// directory.
		videoPlayer.setUp(mBeanVideo.getDownloadOrShareVideoUrl(), true, App.getFileDirVideo(), null);
		videoPlayer.startPlayLogic();
	}

	@Override
	public Object doInBackground(int requestCode, String id) throws HttpException {
		if (requestCode == _APPLY_WATERMARK)
			return AxjkAction.applyCustomVideo(mBeanVideo.getVideoId() + "", _name, _phone);
		return super.doInBackground(requestCode, id);
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		if (requestCode == _APPLY_WATERMARK) {
			PLDialogLoad.dismiss(mContext);
			BaseJavaResponse response = (BaseJavaResponse) result;
			if (response.isSucc()) {
				PLDialogSucc dialogSucc = new PLDialogSucc(this);
				dialogSucc.setData("申请已提交",
						"1小时内会自动生成携带您的姓名电话的视频\n\n请1小时后再查看。",
						"我知道了");
				dialogSucc.show();
			} else {
				UtilToast.showAlert(response.getMsg());
			}
		}
		super.onSuccess(requestCode, result);
	}

	@Override
	public void onFailure(int requestCode, int error, Object msg) {
		super.onFailure(requestCode, error, msg);
	}

	@Override
	public void onClick(View v) {
		Tracker.onClick(v);
		int id = v.getId();

		// A tap on the outer layout closes the screen like the close button does, with a fade.
		if (id == R.id.btn_close || id == R.id.layout_main) {
			finish();
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

		} else if (id == R.id.btn_apply_watermark) {
			new DialogApplyWatermark(this, (watermark, name, phone) -> {
				_name = name;
				_phone = phone;

				PLDialogLoad.show(mContext);
				request(_APPLY_WATERMARK);
			}).show();

		} else if (id == R.id.share_weixin_chat) {
			permission(1, PermissionHelper._STORAGE);

		} else if (id == R.id.share_weixin_friends) {
			permission(2, PermissionHelper._STORAGE);

		} else if (id == R.id.btn_download) {
			permission(3, PermissionHelper._STORAGE);
		}
	}

	@Override
	public void getPermissionCallback(int requestCode, boolean result) {
		if (mBeanVideo == null) return;

		if (result) {
			// 0 播放视频
			if (requestCode == 0) {
				play();

				// 1 分享微信好友
			} else if (requestCode == 1) {
				AxjkUtils.shareVideo(this, false, mBeanVideo);

				// 2 分享微信朋友圈
			} else if (requestCode == 2) {
				AxjkUtils.shareVideo(this, true, mBeanVideo);

			} else {
				AxjkUtils.downloadVideo2DCIM(this, mBeanVideo.getDownloadOrShareVideoUrl(), mBeanVideo.getVideoTitle());
			}
		} else {
			// A denial for any code, including the playback request, only shows this toast.
			UtilToast.showAlert("没有存储权限");
		}
		super.getPermissionCallback(requestCode, result);
	}
}
