// Stand-in for the Pangle/GroMore ad SDK (not served): card callbacks of a splash ad.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface ISplashCardListener {
    Activity getActivity();

    void onSplashClickEyeClose();

    void onSplashEyeReady();

    void setSupportSplashClickEye(boolean isSupport);
}
