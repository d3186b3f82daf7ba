/*
 * Shows a poster preview and turns it into an image to share to WeChat or save to the gallery.
 * onCreate reads the BeanPoster extra, sizes the user strip to the screen, then loads the template
 * bitmap with Glide and draws a QR code into the user view. Both bitmaps are kept in fields.
 * compositePhoto draws the template, then a bitmap of a CreateBitmapPosterUser built from the QR
 * code at a fixed offset, and writes the result to the Poster directory when sharing or to the
 * gallery when downloading. shareWx reads that file back and sends it as a WeChat image message.
 */
package com.jx885.axjk.proxy.ui.spread;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.App;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.api.AppHelper;
import com.jx885.axjk.proxy.controller.SendApiController;
import com.jx885.axjk.proxy.model.BeanPoster;
import com.jx885.axjk.proxy.ui.view.CreateBitmapPosterUser;
import com.jx885.axjk.proxy.ui.view.ViewPosterUser;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.util.Common;
import com.jx885.library.util.PermissionHelper;
import com.jx885.library.util.QRCodeUtils;
import com.jx885.library.util.SaveFileToGallery;
import com.jx885.library.util.UtilPicture;
import com.jx885.library.util.UtilToast;
import com.jx885.library.util.ViewToBitmapUtil;
import com.jx885.library.view.BaseActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 海报预览
 */
public class MaterialPosterPreviewActivity extends BaseActivity implements View.OnClickListener {

	protected AppCompatImageView image_poster;

	private ViewPosterUser mViewPosterUser;

	private BeanPoster datas;

	/**
	 * Created once in showImage and reused both for the on-screen view and for composition;
	 * compositePhoto refuses to compose while it is null.
	 */
	private Bitmap userQRCode;
	/**
	 * Stays null until Glide delivers the template, so a tap before that shows the invalid-poster
	 * alert instead of composing.
	 */
	private Bitmap posterTemplate;
	/**
	 * Built from six random characters, the poster id and the template's lower-cased extension, so
	 * a template URL ending in ".PNG" gives a name ending in ".png". It names the file that
	 * compositePhoto checks for and writes.
	 */
	private String saveFileName;

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets callers start this from a non-Activity context.
	 */
	public static void start(Context context, BeanPoster posterBean) {
		Intent intent = new Intent();
		intent.setClass(context, MaterialPosterPreviewActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("datas", posterBean);
		context.startActivity(intent);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		datas = (BeanPoster) getIntent().getSerializableExtra("datas");
		// The name is needed before any click, because compositePhoto looks up an existing file by
		// it.
		this.saveFileName = "海报-" + Common.getRandom(6) + "-" + datas.getId() + datas.getTemplateUrl().substring(datas.getTemplateUrl().lastIndexOf(".")).toLowerCase();
		setContentView(R.layout.activity_material_poster_preview);
		super.onCreate(savedInstanceState);
		setDisplayHomeAsUpEnabled();

		initViewPosterUser();
		showImage();
	}

	@Override
	public void initView() {
		super.initView();

		image_poster = findViewById(R.id.image_poster);
		mViewPosterUser = findViewById(R.id.image_user);

		findViewById(R.id.share_weixin_chat).setOnClickListener(this);
		findViewById(R.id.share_weixin_friends).setOnClickListener(this);
		findViewById(R.id.btn_download).setOnClickListener(this);

		TextView btn_download_tv = findViewById(R.id.btn_download_tv);
		btn_download_tv.setText("下载海报");
		btn_download_tv.setTextColor(getResources().getColor(R.color.text_666));

		TextView share_weixin_chat_tv = findViewById(R.id.share_weixin_chat_tv);
		share_weixin_chat_tv.setTextColor(getResources().getColor(R.color.text_666));

		TextView share_weixin_friends_tv = findViewById(R.id.share_weixin_friends_tv);
		share_weixin_friends_tv.setTextColor(getResources().getColor(R.color.text_666));
	}

	/**
	 * Scales a 20-unit margin from a 600-wide design to the actual poster width. For example, with
	 * a 1080 px screen and a 48 px margin, imageItemWidth is 984, realMargin is (int)(20*984/600)
	 * = 32, and the strip gets 80 px side margins and a 32 px bottom margin.
	 */
	private void initViewPosterUser() {
		int margin = Common.getPixels(16);
		int screenWidth = getResources().getDisplayMetrics().widthPixels;

		double imageItemWidth = screenWidth - margin * 2;
		// 按设计稿宽600等比换算出20的边距
		int realMargin = (int) (20.0 * imageItemWidth / 600.0);

		ConstraintLayout.LayoutParams layoutParams =
				(ConstraintLayout.LayoutParams) mViewPosterUser.getLayoutParams();
		layoutParams.setMargins(margin + realMargin, 0, margin + realMargin, realMargin);

		mViewPosterUser.setViewSize(imageItemWidth);
	}

	/**
	 * Swaps the template's extension for "-empty.jpg", so ".../a.png" loads ".../a-empty.jpg". An
	 * empty template string is passed to Glide unchanged.
	 */
	private void showImage() {
		String template = datas.getTemplateUrl();
		if (!TextUtils.isEmpty(template)) {
			int last = template.lastIndexOf(".");
			template = template.substring(0, last) + "-empty.jpg";
			Log.e("info", template);
		}

		Glide.with(image_poster.getContext())
				.asBitmap()
				.load(template)
				.into(new CustomTarget<Bitmap>() {
					@Override
					public void onLoadCleared(@Nullable Drawable placeholder) {

					}

					@Override
					public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
						// Kept so compositePhoto can draw the exact pixels that were shown.
						posterTemplate = resource;
						image_poster.setImageBitmap(resource);
					}
				});

		// The 120 passed here is the size of the generated QR image.
		userQRCode = QRCodeUtils.createQRCodeImage(AppHelper.getCodeUrl(), 120);
		mViewPosterUser.setQrcode(userQRCode);
	}

	/**
	 * Both share buttons make a fresh file name, so each share composes a new file and does not
	 * reuse the cached one. They compose with share true, which writes into the Poster directory,
	 * then send with flag 0 for chat or 1 for timeline. Download composes with share false after
	 * the storage permission request returns.
	 */
	@Override
	public void onClick(View v) {
		Tracker.onClick(v);
		int id = v.getId();
		if (id == R.id.share_weixin_chat) {
			this.saveFileName = "海报-" + Common.getRandom(6) + "-" + datas.getId() + datas.getTemplateUrl().substring(datas.getTemplateUrl().lastIndexOf(".")).toLowerCase();
			File imageFile = compositePhoto(true);
			if (imageFile == null) return;
			shareWx(imageFile.getAbsolutePath(), 0);
		} else if (id == R.id.share_weixin_friends) {
			this.saveFileName = "海报-" + Common.getRandom(6) + "-" + datas.getId() + datas.getTemplateUrl().substring(datas.getTemplateUrl().lastIndexOf(".")).toLowerCase();
			File imageFile = compositePhoto(true);
			if (imageFile == null) return;
			shareWx(imageFile.getAbsolutePath(), 1);
		} else if (id == R.id.btn_download) {
			permission(PermissionHelper._STORAGE, (requestCode, granted) -> compositePhoto(false));
		}
	}

	/**
	 * Decodes the composed file and shows an error toast if decoding gives null. The thumbnail is
	 * scaled to 100x100 before the full bitmap is recycled. Only flags 0 and 1 report the share
	 * channel and set a scene, and reporting happens before sendReq.
	 */
	private void shareWx(String imagePath, int flag) {
		Bitmap bmp =
				getBitmap(imagePath);
		if (bmp != null) {
			IWXAPI api = WXAPIFactory.createWXAPI(this, Common.getWeixinAppId());
			WXImageObject imgObj = new WXImageObject(bmp);
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imgObj;
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
			bmp.recycle();
			msg.thumbData = bmpToByteArray(thumbBmp, true);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("img");
			req.message = msg;
			if (flag == 0) {
				uploadShare(getString(R.string.share_way_friends));
				req.scene = SendMessageToWX.Req.WXSceneSession;
			} else if (flag == 1) {
				uploadShare(getString(R.string.share_way_pyq));
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			}
			api.sendReq(req);
		} else {
			UtilToast.showErr("分享出错，请稍后再试");
		}
	}

	/**
	 * Appends the current time in milliseconds to the type, so each request gets a distinct
	 * transaction id.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) :
				type + System.currentTimeMillis();
	}

	/**
	 * Encodes as PNG, which is lossless, so the quality value of 100 has no effect. The source
	 * bitmap is recycled before the bytes are read, which works because the output stream already
	 * holds them.
	 */
	private byte[] bmpToByteArray(final Bitmap bmp, final Boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns null if the file is missing, reading fails or the data does not decode, and shareWx
	 * treats that null as a share error.
	 */
	private Bitmap getBitmap(String picPath) {
		Bitmap bitmap = null;
		try {
			BufferedInputStream bis = new BufferedInputStream(new FileInputStream(picPath));
			bitmap = BitmapFactory.decodeStream(bis);
			bis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * The share info must be set on the singleton before uploadShareInfo is called.
	 */
	private void uploadShare(String shareWay) {
		String shareTarget = getString(R.string.share_target_student);
		String shareContent = getString(R.string.share_content_bill);
		SendApiController.getInstance().setShareInfo(shareTarget,
				shareWay, shareContent);
		SendApiController.getInstance().uploadShareInfo();
	}

	@Override
	public Object doInBackground(int requestCode, String id) throws HttpException {
		return super.doInBackground(requestCode, id);
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		super.onSuccess(requestCode, result);
	}

	/**
	 * Returns the Poster-directory file for this name. If that file already exists it is reused
	 * without redrawing, and a download also copies it to the gallery. Returns null when the
	 * template, the QR code or the user-strip bitmap is missing.
	 */
	private File compositePhoto(boolean share) {
		String path = App.getFileDir("Poster").getPath() + "/";
		File file = new File(path, saveFileName);
		if (file.exists()) {
			if (!share) SaveFileToGallery.save(saveFileName, file);
			return file;
		}

		Bitmap template = posterTemplate;
		if (template == null) {
			UtilToast.showAlert("无效的海报");
			return null;
		}

		Bitmap qrcode = userQRCode;
		if (qrcode == null) {
			UtilToast.showAlert("无效的二维码，请退出重试");
			return null;
		}

		// The canvas matches the template size and the template is drawn 1:1, so the output keeps
		// the template's resolution.
		Bitmap resultBitmap = Bitmap.createBitmap(template.getWidth(), template.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(resultBitmap);
		Rect src = new Rect(0, 0, template.getWidth(), template.getHeight());
		canvas.drawBitmap(template, src, src, null);

		Bitmap userView = ViewToBitmapUtil.convertViewToBitmap(new CreateBitmapPosterUser(mContext, qrcode));
		if (userView != null) {
			// The user strip goes at (20, 616) in template pixels, whatever size the template is.
			canvas.drawBitmap(userView, 20, 616, null);

			if (share)
				UtilPicture.saveSelfDirectory(resultBitmap, 90, path, saveFileName);
			else SaveFileToGallery.save(saveFileName, resultBitmap);

			return file;
		}

		return null;
	}
}
