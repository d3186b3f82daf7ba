/*
 * Holds the activity given at construction and uses it both for the package name and to start the
 * settings screen.
 */
package com.jx885.axjk.proxy.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 跳转到本应用的系统权限设置页
 */
public class PermissionPageUtils {

    private final Activity activity;

    public PermissionPageUtils(Activity activity) {
        this.activity = activity;
    }

    public void jumpPermissionPage() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI names this app's package, so the settings screen opens on this app's own
        // entry.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        // NEW_TASK starts the settings screen in a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
