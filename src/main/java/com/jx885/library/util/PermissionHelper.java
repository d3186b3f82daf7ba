/*
 * Callers must call setOnApplyPermissionListener, then applyPermissions, and forward the
 * activity's onRequestPermissionsResult and onActivityResult here. applyPermissions stores the
 * models, which the settings dialog and the recheck after settings both read later. Every outcome
 * ends in one listener call that echoes the caller's requestCode.
 */
package com.jx885.library.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions for one activity. Denied permissions are asked for; when the system will no
 * longer ask, the user is offered the app's settings page, and the answer is read on return.
 */
public class PermissionHelper {

    /**
     * A ready-made model set for storage. desDetail becomes the text of the settings dialog.
     */
    public static final PermissionModel[] _STORAGE = {
            new PermissionModel("存储", Manifest.permission.WRITE_EXTERNAL_STORAGE, "保存图片和视频需要存储权限")
    };

    /**
     * Internal request codes, distinct from the caller's requestCode, which is only echoed back.
     */
    private static final int REQUEST_PERMISSIONS = 0x3a01;
    private static final int REQUEST_SETTINGS = 0x3a02;

    public static class PermissionModel {
        public final String des;
        public final String permission;
        public final String desDetail;

        public PermissionModel(String des, String permission, String desDetail) {
            this.des = des;
            this.permission = permission;
            this.desDetail = desDetail;
        }
    }

    public interface OnApplyPermissionListener {
        void getPermissionCallback(int requestCode, boolean isAllGranted);
    }

    private final Activity activity;
    private int requestCode;
    private OnApplyPermissionListener listener;
    private PermissionModel[] models;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public void setOnApplyPermissionListener(int requestCode, OnApplyPermissionListener listener) {
        this.requestCode = requestCode;
        this.listener = listener;
    }

    /**
     * All permissions must be granted; a single denial returns false.
     */
    public boolean isAllRequestedPermissionGranted(PermissionModel[] models) {
        for (PermissionModel model : models) {
            if (ContextCompat.checkSelfPermission(activity, model.permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void applyPermissions(PermissionModel[] models) {
        this.models = models;
        List<String> denied = new ArrayList<>();
        for (PermissionModel model : models) {
            if (ContextCompat.checkSelfPermission(activity, model.permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(model.permission);
            }
        }
        // Only the permissions still denied are requested.
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), REQUEST_PERMISSIONS);
    }

    public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
        // Results for other request codes are ignored, so the activity can forward every result
        // here.
        if (code != REQUEST_PERMISSIONS) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            // The first denied permission decides the outcome, and later entries are not checked.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                // A rationale of true means the system may still ask again, so the denial is
                // reported as is.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    report(false);
                } else {
                    // A rationale of false after a denial means the system will not show the
                    // prompt again, so only the settings page can grant it.
                    openSettings(permissions[i]);
                }
                return;
            }
        }
        report(true);
    }

    private void openSettings(String permission) {
        String detail = "";
        // Matches the denied permission to its model to get the explanation text. If none matches,
        // the text is "".
        for (PermissionModel model : models) {
            if (model.permission.equals(permission)) {
                detail = model.desDetail;
            }
        }
        // The dialog cannot be dismissed, so the user must either cancel, which reports false, or
        // go to settings, which is answered in onActivityResult.
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage(detail + "，请在设置中开启")
                .setNegativeButton("取消", (d, w) -> report(false))
                .setPositiveButton("去设置", (d, w) -> activity.startActivityForResult(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)), REQUEST_SETTINGS))
                .setCancelable(false)
                .show();
    }

    public void onActivityResult(int code, int resultCode, Intent data) {
        if (code == REQUEST_SETTINGS) {
            // Rechecks every stored model, not just the one that was denied.
            report(isAllRequestedPermissionGranted(models));
        }
    }

    private void report(boolean granted) {
        // The listener must be set before any result arrives, because it is called without a null
        // check.
        listener.getPermissionCallback(requestCode, granted);
    }
}
