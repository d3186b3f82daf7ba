/*
 * Thin Glide wrappers for showing images and GIFs, for measuring and clearing Glide's caches, and
 * for downloading a file into the cache. Results of downloadImage reach the caller through
 * ICallBack, and getCacheSize formats its total with Common.convertSize.
 */
package com.jx885.library.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

public class GlideUtil {

    public static void show(ImageView imageView, String url, int placeholder) {
        // The placeholder also serves as the error image, so a failed load looks the same as one
        // still in progress.
        Glide.with(imageView.getContext()).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void showGif(ImageView imageView, String url, int placeholder) {
        Glide.with(imageView.getContext()).asGif().load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void showGif(ImageView imageView, int resId, int placeholder) {
        Glide.with(imageView.getContext()).asGif().load(resId).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * Size of Glide's disk cache, e.g. "2.50MB".
     */
    public static String getCacheSize(Context context) {
        return Common.convertSize(folderSize(Glide.getPhotoCacheDir(context)));
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error, and such a folder counts as 0 bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    /**
     * Empties the memory cache at once and the disk cache on a worker thread.
     */
    public static void clearImageAllCache(Context context) {
        final Glide glide = Glide.get(context);
        // Glide requires clearMemory on the main thread, hence the post.
        new Handler(Looper.getMainLooper()).post(glide::clearMemory);
        // Glide requires clearDiskCache off the main thread, so it runs on a new thread.
        new Thread(glide::clearDiskCache).start();
    }

    /**
     * Downloads the image into Glide's cache; callBack gets the File, or nothing on failure.
     */
    public static void downloadImage(Context context, String url, final ICallBack callBack) {
        // downloadOnly stores the original bytes and yields the cached File rather than a decoded
        // image.
        Glide.with(context).downloadOnly().load(url).into(new CustomTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                callBack.onCallBack(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // Called with no arguments, so callers detect failure by an empty array.
                callBack.onCallBack();
            }

            // Nothing needs releasing here, because a File holds no resources.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
