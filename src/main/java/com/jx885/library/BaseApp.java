/*
 * Keeps the application context in a static field at startup and offers static helpers that use
 * it. The helpers format resource strings, pick cache directories and build folders under an
 * external "jx885" directory. They read that field, so they work only after onCreate has stored
 * it. isPengl compares an MD5 of the device's Android ID against a fixed set, unless the Dev build
 * flag makes it return true at once.
 */
package com.jx885.library;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import com.jx885.library.http.network.HttpUtils;
import com.jx885.library.util.Common;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class BaseApp extends MultiDexApplication {
    /**
     * Holds the application context rather than an activity, so the static reference does not keep
     * a screen alive; it is null until onCreate runs.
     */
    private static Context mContext;

    public static Context getContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();

    }


    /**
     * Builds <external storage>/jx885/folder and, when secondFolder is non-empty, one level below
     * it, creating missing directories and a .nomedia marker along the way. For folder "img" and
     * secondFolder "2" the result ends in jx885/img/2; with a null or empty secondFolder it ends
     * in jx885/img.
     */
    public static String getSdcardFolder(String folder, String secondFolder) {
        String rootdir = Environment.getExternalStorageDirectory().getAbsolutePath();
        File jx885 = new File(rootdir + File.separator + "jx885");
        if (!jx885.exists()) {
            jx885.mkdir();
        }

        // 在 jx885 目录下创建 .nomedia 文件, 用于隐藏不让系统图片扫描
        final File nomedia = new File(jx885.getAbsolutePath() + File.separator + ".nomedia");
        if (!nomedia.exists()) {
            try {
                nomedia.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        // mkdirs lets folder itself contain separators, creating each missing level.
        File tmp_f = new File(jx885.getAbsolutePath() + File.separator + folder);
        if (!tmp_f.exists()) {
            tmp_f.mkdirs();
        }

        // 返回文件夹本身
        String result = rootdir + File.separator + "jx885" + File.separator + folder;

        // 仅再创建一级子目录
        if (TextUtils.isEmpty(secondFolder)) {
            return result;
        }
        result += File.separator + secondFolder;
        File file = new File(result);
        if (!file.exists()) {
            file.mkdirs();
        }
        return result;
    }

    //string 兼容 获取
    public static String getStringReal(int resId, Object... formatArgs) {

        // Uses the application context, so strings can be formatted without an activity at hand.
        return BaseApp.getContext().getString(resId, formatArgs);

    }

    public static File getCacheFile() {
        String state = Environment.getExternalStorageState();
        // The external cache is used only when storage reports mounted; otherwise the app's
        // internal cache directory is returned.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return BaseApp.getContext().getExternalCacheDir();
        } else {
            return BaseApp.getContext().getCacheDir();
        }
    }

    public static String newGetCacheFile() {
        // The trailing slash lets callers append a file name directly.
        return BaseApp.getContext().getFilesDir().getAbsolutePath() + "/";
    }

    public static boolean isPengl() {
        if (BuildConfig.Dev) {
            return true;
        }
        Set<String> set = new HashSet<>();
        set.add("c3b3f5afb7de976e1b247f35fc1e4b68");
        set.add("9f234ab54348083c2416052ffd323a99");
        set.add("afa38bfbeb3da3d5d7484a7dca7a0e0c");
        set.add("ea5c0c807b2e7bdf62677dda65d5f3af");
        set.add("75cfa61727dafe4da501dfbc02ac87f2");
        set.add("3eaaa84df2e6f57f3ac08eab2d3fb9a4");
        set.add("472943fa841da132123d87ad686d5139");
        set.add("25caea4b5bafd6914c9ab47070609f59");
        set.add("dd17977b3273f6b923e8c334dc7d2178");
        set.add("14a46bcaf682259f807fe21666a1fb45");
        set.add("7926e33126bbfc30e5f332bb4fb5892d");
        set.add("3c9b6f85f2fc21f3bbf168ebcfd993b9");
        set.add("be61ffbb7c0ef7af7d8702e8f02f8986");
        set.add("5306e52e0c72f7cbedfe11c1cf96a4a3");
        set.add("d15d6ff27dd108cef3c8984221245657");
        set.add("dc950be31382bc48484ea22a0fefad06");
        set.add("3ba6c655a310851b32a022514fcc6229");
        set.add("4b21488e4e4ceddf33521d1edc249822");
        // The set holds digests rather than raw IDs, so a device matches only if the MD5 of its
        // Android ID is listed.
        return set.contains(HttpUtils.getStringMD5(Common.getAndroidID()));
    }
}
