/*
 * Writes gallery files through MediaStore. newEntry creates the row, with a name, a MIME type and,
 * from Android 10, a folder. insert opens that row's stream and fills it with copy. The two
 * download methods fetch on their own threads and hand a result or nothing to an ICallBack on that
 * thread. copy is package-visible for Common.copyFileToFile.
 */
package com.jx885.library.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.jx885.library.BaseApp;
import com.jx885.library.http.network.HttpUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Saves pictures and videos into the shared gallery (Pictures/, Movies/) through MediaStore.
 */
public class SaveFileToGallery {

    /**
     * Always saved as an image entry. Failures are only logged.
     */
    public static void save(String name, File file) {
        try (InputStream in = new FileInputStream(file)) {
            // The input stream is closed by the try-with-resources; insert closes only its output.
            insert(name, in, false);
        } catch (IOException e) {
            NLog.e("SaveFileToGallery", "save " + name + ": " + e.getMessage());
        }
    }

    public static void save(String name, Bitmap bitmap) {
        Uri uri = newEntry(name, false);
        try (OutputStream out = BaseApp.getContext().getContentResolver().openOutputStream(uri)) {
            // A name ending in ".png" (any case) is saved as lossless PNG, anything else as JPEG
            // at quality 100.
            bitmap.compress(name.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            NLog.e("SaveFileToGallery", "save " + name + ": " + e.getMessage());
        }
    }

    /**
     * Downloads on a worker thread, then saves to the gallery's Movies; callBack (on that thread)
     * gets the Uri, or nothing on failure.
     */
    public static void downloadVideo2Gallery(final String url, final String name, final ICallBack callBack) {
        // The callback runs on this worker thread, so callers must switch threads before touching
        // views.
        new Thread(() -> {
            try (Response response = HttpUtils.getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    callBack.onCallBack();
                    return;
                }
                // Passes the new entry's content Uri. The response body stream is closed along
                // with the Response.
                callBack.onCallBack(insert(name, response.body().byteStream(), true));
            } catch (IOException e) {
                NLog.e("SaveFileToGallery", "download " + url + ": " + e.getMessage());
                callBack.onCallBack();
            }
        }).start();
    }

    /**
     * Downloads on a worker thread into file; callBack (on that thread) gets the File, or nothing
     * on failure.
     */
    public static void downloadVideo2SelfDirectory(final String url, final File file, final ICallBack callBack) {
        new Thread(() -> {
            try (Response response = HttpUtils.getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    callBack.onCallBack();
                    return;
                }
                // Writing to a plain File means storage permission depends on where that file
                // lies.
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    copy(in, out);
                }
                callBack.onCallBack(file);
            } catch (IOException e) {
                NLog.e("SaveFileToGallery", "download " + url + ": " + e.getMessage());
                // A partial file is removed after a failed copy.
                file.delete();
                callBack.onCallBack();
            }
        }).start();
    }

    private static Uri newEntry(String name, boolean video) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        // Both the type and the fallback below are chosen from the name's extension.
        String ext = MimeTypeMap.getFileExtensionFromUrl(name);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        // If no MIME type is found for the extension, a default is used: "clip" as a video becomes
        // video/mp4.
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime != null ? mime : (video ? "video/mp4" : "image/jpeg"));
        // RELATIVE_PATH exists only from Android 10. Older versions let MediaStore place the file
        // itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
        }
        ContentResolver resolver = BaseApp.getContext().getContentResolver();
        // Images and videos go into separate MediaStore collections.
        return resolver.insert(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private static Uri insert(String name, InputStream in, boolean video) throws IOException {
        Uri uri = newEntry(name, video);
        // The output is closed before the Uri is returned, so the entry is fully written when
        // callers get it.
        try (OutputStream out = BaseApp.getContext().getContentResolver().openOutputStream(uri)) {
            copy(in, out);
        }
        return uri;
    }

    /**
     * Copies through an 8KB buffer until end of stream. Neither stream is closed here; callers own
     * them.
     */
    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
    }
}
