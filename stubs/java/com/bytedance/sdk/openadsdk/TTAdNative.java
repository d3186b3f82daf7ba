// Stand-in for the Pangle/GroMore ad SDK (not served): every splash request reports "no ad".
package com.bytedance.sdk.openadsdk;

public class TTAdNative {

    public static final int NO_AD = 20001;

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener) {
        // The error arrives before loadSplashAd returns; the real SDK answers later.
        listener.onError(NO_AD, "no ad");
    }
}
