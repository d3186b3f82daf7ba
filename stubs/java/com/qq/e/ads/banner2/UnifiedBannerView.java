// Stand-in for the Tencent GDT ad SDK (not served): an empty banner whose load reports "no ad".
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {

    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        // Calls onNoAD before returning; the SDK answers after fetching.
        listener.onNoAD(new AdError(5004, "no ad"));
    }

    public void destroy() {
    }
}
