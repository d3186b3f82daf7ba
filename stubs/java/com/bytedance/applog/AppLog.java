// Stand-in for ByteDance AppLog (analytics SDK, not served): accepts its setup and drops it.
package com.bytedance.applog;

import android.content.Context;

public class AppLog {

    public static void setEncryptAndCompress(boolean enable) {
    }

    /**
     * Starts no collection, unlike AppLog's init.
     */
    public static void init(Context context, InitConfig config) {
    }
}
