// Stand-in for the Tencent GDT ad SDK (not served): fetching reports "no ad" to the listener.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {

    private final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        // Shows nothing and fails at once, unlike the SDK.
        listener.onNoAD(new AdError(5004, "no ad"));
    }
}
