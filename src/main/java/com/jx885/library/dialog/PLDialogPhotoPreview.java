/*
 * Displays one image URL full screen in a transparent dialog with PhotoView zooming, and closes
 * when the user taps on the photo or outside it. The URL is stored at construction and loaded in
 * onCreate, which runs on the first show.
 */
package com.jx885.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.jx885.library.R;
import com.jx885.library.util.GlideUtil;

public class PLDialogPhotoPreview extends Dialog {
    private final String imgUrl;

    public PLDialogPhotoPreview(Context context, String url) {
        super(context, R.style.AppDialog_TransBg_FadeInOut);
        this.imgUrl = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pl_dialog_photo_preview);

        // The window attributes are changed after setContentView so the dialog fills the whole
        // screen instead of wrapping the image.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);

        PhotoView photoView = findViewById(R.id.mPhotoView);

        // This is a case-sensitive suffix test. A URL ending in "GIF", or with a query string
        // after .gif, goes through the plain Glide path instead of GlideUtil.showGif.
        if (imgUrl.endsWith("gif")) {
            GlideUtil.showGif(photoView, imgUrl, R.mipmap.default_loadimage_jk);
        } else {
            Glide.with(photoView.getContext())
                    .load(imgUrl)
                    .error(R.mipmap.default_loadimage_jk)
                    .dontAnimate()
                    .into(photoView);
        }

        photoView.setOnPhotoTapListener((view, x, y) -> dismiss());
        photoView.setOnOutsidePhotoTapListener(imageView -> dismiss());
    }
}
