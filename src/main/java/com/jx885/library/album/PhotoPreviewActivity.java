/*
 * Shows one image from the "imgUrl" extra, zoomable, over a white or black background. It closes
 * with a fade when the photo or the area around it is tapped, or when back is pressed.
 */
package com.jx885.library.album;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.jx885.library.R;
import com.jx885.library.util.Common;
import com.jx885.library.view.BaseActivity;

public class PhotoPreviewActivity extends BaseActivity {
    private String imgUrl = "";

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context such as the application
     * context.
     */
    public static void start(Context context, String imgUrl, boolean isWhiteBg) {
        Intent intent = new Intent(context, PhotoPreviewActivity.class);
        intent.putExtra("imgUrl", imgUrl);
        intent.putExtra("isWhiteBg", isWhiteBg);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.pl_dialog_photo_preview);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            imgUrl = extras.getString("imgUrl");
        }
        super.onCreate(savedInstanceState);
        Common.setTransStatusBar(this);
    }

    @Override
    public void initView() {
        super.initView();

        PhotoView photoView = findViewById(R.id.mPhotoView);
        // The background is black when the "isWhiteBg" extra is absent or false.
        if (getIntent().getBooleanExtra("isWhiteBg", false)) {
            photoView.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            photoView.setBackgroundColor(getResources().getColor(R.color.black));
        }
        Glide.with(this).load(imgUrl).into(photoView);

        // Taps on the image and taps beside it both close the screen with the same fade as the
        // back key.
        photoView.setOnPhotoTapListener((view, x, y) -> {
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        });
        photoView.setOnOutsidePhotoTapListener(imageView -> {
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled, so a held key closes the screen once; repeats and
        // other keys go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {// 表示按返回键
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
