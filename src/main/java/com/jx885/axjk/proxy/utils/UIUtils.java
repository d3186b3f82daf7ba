/*
 * Reads the display height from the context's resources on each call.
 */
package com.jx885.axjk.proxy.utils;

import android.content.Context;

public class UIUtils {

    /**
     * The display height in pixels, e.g. the accepted image height of a full-screen ad.
     */
    public static int getScreenHeightInPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
