/*
 * Wraps the shared hint dialog with a fixed message chosen at construction. show can be called
 * again on the same instance.
 */
package com.jx885.axjk.proxy.ui.dialog;

import android.content.Context;

/**
 * Tells a new coach where the coach view is: the hint dialog with its own text.
 */
public class DialogCoachHint {

    private final DialogHint mDialog;

    public DialogCoachHint(Context context) {
        mDialog = new DialogHint(context, "您已成为教练，可在首页顶部切换到「教练版」，使用推广和教练后台");
    }

    public void show() {
        mDialog.show();
    }
}
