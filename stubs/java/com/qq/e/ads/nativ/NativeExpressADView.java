// Stand-in for the Tencent GDT ad SDK (not served): the view of a native ad; none is ever loaded.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {

    public NativeExpressADView(Context context) {
        super(context);
    }

    /**
     * Renders nothing; no onRenderSuccess or onRenderFail follows.
     */
    public void render() {
    }

    public void destroy() {
    }
}
