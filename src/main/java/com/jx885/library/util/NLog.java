/*
 * Thin wrappers over android.util.Log. String.valueOf turns any message, null included, into text,
 * and the one-argument e logs under the tag "info".
 */
package com.jx885.library.util;

import android.util.Log;

public class NLog {

    public static void d(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e("info", msg);
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
