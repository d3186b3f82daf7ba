/*
 * Sets the status bar colour and picks icon contrast from the colour's perceived brightness.
 */
package com.jx885.library.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class MyStatusBarUtils {

    /**
     * Paints the status bar of the activity; on a light colour the icons turn dark.
     */
    public void setColor(Context context, int color) {
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        Window window = ((Activity) context).getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        // Uses Rec. 601 luma weights. For (255, 152, 0) the value is (76.2 + 89.2 + 0) / 255 =
        // 0.649, which is above 0.6, so the icons turn dark.
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit is changed; the other visibility flags are kept.
        decor.setSystemUiVisibility(luminance > 0.6 ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
