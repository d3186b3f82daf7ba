/*
 * Runs the download in run() on its own thread with a blocking OkHttp call. Bytes stream to the
 * target file while report() posts progress to the main thread. installAPK later rebuilds the same
 * path from the same apkName and hands it to the package installer through a FileProvider Uri, so
 * both sides must use the same name.
 */
package com.jx885.library.util;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.jx885.library.http.network.HttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads an APK into the app's download folder when started. Progress goes to the listener on
 * the main thread: 0 to 100, or -10086 when the download fails.
 */
public class DownloadUtils extends Thread {

    public interface OnProgressListener {
        void progress(int progress);
    }

    /**
     * Progress is posted through this main-looper handler, so the listener may touch views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String url;
    private final File file;
    private final OnProgressListener listener;

    public DownloadUtils(Context context, String url, String apkName, OnProgressListener listener) {
        this.url = url;
        // The target path is fixed at construction time, in the app-specific downloads folder,
        // which needs no storage permission.
        this.file = apkFile(context, apkName);
        this.listener = listener;
    }

    private static File apkFile(Context context, String apkName) {
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkName);
    }

    @Override
    public void run() {
        // execute() blocks, so the thread must be started with start(). Calling run() on the main
        // thread would do network work there.
        try (Response response = HttpUtils.getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            // A failed response reports the failure value and leaves the file untouched.
            if (!response.isSuccessful() || body == null) {
                report(-10086);
                return;
            }
            // contentLength is -1 when the server sends no length. In that case percent stays 0,
            // and only 0 and then 100 are reported.
            long total = body.contentLength();
            long done = 0;
            int last = 0;
            report(0);
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                    done += len;
                    // Scaling by 99 holds 100 back until the copy is complete: 500 of 1000 bytes
                    // gives 49. Only increases are reported, which avoids posting once per buffer.
                    int percent = total > 0 ? (int) (done * 99 / total) : 0;
                    if (percent > last) {
                        last = percent;
                        report(percent);
                    }
                }
            }
            // 100 is posted only after the output stream has closed, so the file is complete when
            // the listener sees it.
            report(100);
        } catch (IOException e) {
            NLog.e("DownloadUtils", url + ": " + e.getMessage());
            // A partial file is removed so it cannot be installed.
            file.delete();
            report(-10086);
        }
    }

    private void report(int progress) {
        handler.post(() -> listener.progress(progress));
    }

    public static void installAPK(Context context, String apkName) {
        File file = apkFile(context, apkName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority must match a FileProvider declared as package name + ".provider" whose
        // paths cover the downloads folder, otherwise getUriForFile throws
        // IllegalArgumentException.
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file),
                "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
