// Stand-in for the Pangle/GroMore ad SDK (not served): hands out an ad loader that finds no ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
