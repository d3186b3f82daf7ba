// Stand-in for ByteDance AppLog (analytics SDK, not served): the event picker, which does nothing.
package com.bytedance.applog.picker;

import android.app.Application;

import com.bytedance.applog.InitConfig;

public class Picker {

    public Picker(Application application, InitConfig config) {
    }
}
