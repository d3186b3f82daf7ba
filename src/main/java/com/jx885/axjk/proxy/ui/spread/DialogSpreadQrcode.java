/*
 * Shows a promotional poster with the user's QR code and shares one combined image to WeChat chat
 * or Moments. The constructor's type picks coach mode (1) or student mode (any other value), which
 * sets the button text, the poster template, where the QR code comes from and the share target
 * that is reported. onCreate starts async loads that fill posterTemplate and userQrcode. The share
 * buttons then call compositePhoto, which draws both bitmaps into one image, writes it to the
 * cache directory and hands its path to the share helpers.
 */
package com.jx885.axjk.proxy.ui.spread;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.controller.SendApiController;
import com.jx885.axjk.proxy.storage.StaticParamPreferences;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.axjk.proxy.ui.view.CreateBitmapPosterUser;
import com.jx885.axjk.proxy.ui.view.ViewPosterUser;
import com.jx885.library.http.BaseAction;
import com.jx885.library.http.network.HttpUtils;
import com.jx885.library.storage.BaseDefaultPreferences;
import com.jx885.library.util.Common;
import com.jx885.library.util.QRCodeUtils;
import com.jx885.library.util.UtilPicture;
import com.jx885.library.util.UtilToast;
import com.jx885.library.util.ViewToBitmapUtil;
import com.jx885.library.util.WXShareUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;

public class DialogSpreadQrcode extends Dialog implements View.OnClickListener {

    private Context mContext;
    private AppCompatImageView image_poster;

    /**
     * 1 selects coach mode in the constructor and showImage. uploadInfo instead tests for 0, so
     * only 0 and 1 map the same way everywhere.
     */
    private int showType;
    /**
     * Set by the Glide callback in showImage and null until that download finishes; compositePhoto
     * refuses to build an image while it is null.
     */
    private Bitmap posterTemplate;
    /**
     * In coach mode it is generated synchronously in showImage; in student mode Glide fills it
     * later from the stored QR code URL.
     */
    private Bitmap userQrcode;
    private ViewPosterUser mViewPosterUser;

    DialogSpreadQrcode(Context context, int type) {
        super(context, R.style.AppDialog_TransBg);
        setContentView(R.layout.dialog_spread_qrcode);
        mContext = context;
        showType = type;

        // Taps outside the dialog do not close it; btn_close calls dismiss.
        setCanceledOnTouchOutside(false);

        image_poster = findViewById(R.id.image_poster);
        mViewPosterUser = findViewById(R.id.image_user);

        Button btn_share = findViewById(R.id.btn_share);
        btn_share.setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_share_pyq).setOnClickListener(this);

        // Coach mode hides the more-material button; student mode shows it and wires it to open
        // MaterialActivity.
        if (showType == 1) {
            btn_share.setText("发给教练");
            findViewById(R.id.btn_more).setVisibility(View.GONE);
        } else {
            btn_share.setText("发给学员");
            findViewById(R.id.btn_more).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_more).setOnClickListener(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViewPosterUser();

        showImage();
    }

    private void initViewPosterUser() {
        // The poster view's width is only known after layout, so the overlay is sized from a
        // one-shot global layout listener.
        image_poster.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so later layout passes, including any caused by the margin change
                // below, do not run this again.
                image_poster.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                double pw = image_poster.getWidth();
                // Margin scales at 20 per 600 of poster width: a 600 px wide poster gives 20 px,
                // and a 1080 px one gives 36 px.
                int hor = (int) (pw * 20 / 600);

                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mViewPosterUser.getLayoutParams();
                params.setMargins(hor, 0, hor, hor);

                mViewPosterUser.setViewSize(pw);
                mViewPosterUser.setTextSize(2);
            }
        });
    }

    private void showImage() {
        String url = showType == 1 ? BaseAction.getOSSPath() + "axjk/img/poster/share_coach_empty.jpg" : BaseAction.getOSSPath() + "axjk/img/poster/share_stu_empty.jpg";
        // The bitmap is kept for compositing as well as shown. onLoadCleared does nothing, so
        // posterTemplate keeps its reference.
        Glide.with(image_poster.getContext()).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                posterTemplate = resource;
                image_poster.setImageBitmap(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });

        if (showType == 1) {
            // The QR content is the coach share URL with the user id appended, rendered at
            // Common.getPixels(120) pixels.
            userQrcode = QRCodeUtils.createQRCodeImage(StaticParamPreferences.getShareCoachUrl() + BaseDefaultPreferences.getUserIdString(), Common.getPixels(120));
            mViewPosterUser.setQrcode(userQrcode);
        } else {
            // The student QR code is downloaded from the URL stored in UserPreferences;
            // MaterialActivity requests and stores one when that value is empty.
            Glide.with(mViewPosterUser.getQrcodeImageView().getContext()).asBitmap().load(UserPreferences.getQrCodeUrl()).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    userQrcode = resource;
                    mViewPosterUser.setQrcode(userQrcode);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        // Reports the click to the analytics tracker before dispatching on the view id.
        Tracker.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_close) {
            dismiss();

        } else if (id == R.id.btn_share) {
            // A null file means compositePhoto has already alerted the user or could not render
            // the overlay, so nothing is shared.
            File file = compositePhoto();
            if (file == null) {
                return;
            }
            shareToWeixinChat(file.getPath());

        } else if (id == R.id.btn_more) {
            // btn_more is hidden in coach mode, so this branch only opens the material list in
            // student mode.
            if (showType == 1) {
                return;
            } else {
                MaterialActivity.start(getContext());
            }

        } else if (id == R.id.btn_share_pyq) {
            File file = compositePhoto();
            if (file == null) {
                return;
            }
            shareToWeixinPyq(file.getPath());
        }
    }

    private File compositePhoto() {
        // The name combines showType and the current time. It is then hashed with MD5 and given a
        // .jpg suffix inside the app cache directory.
        String fileName = "二维码_" + showType + "_" + System.currentTimeMillis();
        fileName = HttpUtils.getStringMD5(fileName) + ".jpg";
        File cache = new File(getContext().getCacheDir(), fileName);
        // If a file with the same hashed name already exists, it is returned as is and nothing is
        // redrawn.
        if (cache.exists()) {
            return cache;
        }

        // Either bitmap may still be null if its load has not finished or has failed. The user is
        // told instead of getting an incomplete image.
        if (posterTemplate == null) {
            UtilToast.showAlert("无效的海报");
            return null;
        }

        if (userQrcode == null) {
            UtilToast.showAlert("无效的二维码，请退出重试");
            return null;
        }

        // The output takes the template's own pixel size, not the on-screen view size, and the
        // template is copied 1:1 as the background.
        Bitmap bitmap = Bitmap.createBitmap(posterTemplate.getWidth(), posterTemplate.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Rect rect = new Rect(0, 0, posterTemplate.getWidth(), posterTemplate.getHeight());
        canvas.drawBitmap(posterTemplate, rect, rect, null);

        // A separate off-screen view is built from the QR bitmap and rendered to a bitmap; the
        // on-screen mViewPosterUser is not captured.
        CreateBitmapPosterUser viewPosterUser = new CreateBitmapPosterUser(getContext(), userQrcode);
        Bitmap bitmap1 = ViewToBitmapUtil.convertViewToBitmap(viewPosterUser);
        if (bitmap1 != null) {
            // Drawn at a fixed pixel offset in template coordinates. If the overlay cannot be
            // rendered, the method returns null and nothing is shared.
            canvas.drawBitmap(bitmap1, 20, 616, null);
        } else {
            return null;
        }
        // The saved file is the one both share paths read by its path.
        UtilPicture.saveSelfDirectoryPng(bitmap, 95, cache.getParent(), fileName);

        // Asks the media scanner to index the cached file.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(cache));
        getContext().sendBroadcast(intent);

        return cache;
    }

    private void shareToWeixinChat(String path) {
        // When isUseWeixin is set, the share is reported through uploadInfo and sent with the
        // social SDK's ShareAction. Otherwise WXShareUtils shares it without reporting.
        if (StaticParamPreferences.isUseWeixin()) {
            uploadInfo(mContext.getString(R.string.share_way_friends));
            UMImage image = new UMImage(mContext, path);
            // mContext is cast to Activity, so this path needs the dialog to be built with an
            // Activity context.
            new ShareAction((Activity) mContext).setPlatform(SHARE_MEDIA.WEIXIN).withText("").withMedia(image).share();
        } else {
            WXShareUtils.shareImageChat(getContext(), path);
        }
    }

    private void shareToWeixinPyq(String path) {
        if (StaticParamPreferences.isUseWeixin()) {
            uploadInfo(mContext.getString(R.string.share_way_pyq));
            UMImage image = new UMImage(mContext, path);
            new ShareAction((Activity) mContext).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withText("").withMedia(image).share();
        } else {
            WXShareUtils.shareImagePyq(getContext(), path);
        }
    }

    private void uploadInfo(String way) {
        // 0 reports the student target; every other showType reports the coach target.
        String target = showType == 0 ? mContext.getString(R.string.share_target_student) : mContext.getString(R.string.share_target_coach);
        SendApiController.getInstance().setShareInfo(target, way, mContext.getString(R.string.share_content_code));
        SendApiController.getInstance().uploadShareInfo();
    }

}
