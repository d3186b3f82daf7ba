/*
 * Forwards debug and error logs, with tag and message unchanged, to NLog.
 */
package com.jx885.axjk.proxy.utils;

import com.jx885.library.util.NLog;

/**
 * Log shortcuts of the app package; they hand on to the library's NLog.
 */
public class KLog {

    public static void d(String tag, String msg) {
        NLog.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        NLog.e(tag, msg);
    }
}
