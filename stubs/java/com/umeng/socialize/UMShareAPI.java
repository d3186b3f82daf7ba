// Stand-in for Umeng share-core (not served). Asking for the WeChat profile sends nothing (no WeChat
// app here); the listener waits for the reply that WeChat would deliver to WXCallbackActivity.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    private static UMShareAPI sInstance;
    private UMAuthListener authListener;

    public static synchronized UMShareAPI get(Context context) {
        return sInstance == null ? (sInstance = new UMShareAPI()) : sInstance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            // The platform argument is ignored and only the WeChat package is checked; Umeng
            // checks the app of the named platform.
            activity.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void setShareConfig(UMShareConfig config) {
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        authListener = listener;
        listener.onStart(platform);
    }

    /** The listener of the pending sign-in, once: WXCallbackActivity hands it the reply. */
    public UMAuthListener takeAuthListener() {
        UMAuthListener listener = authListener;
        authListener = null;
        return listener;
    }
}
