// Stand-in for ByteDance AppLog (analytics SDK, not served): its settings are accepted and dropped.
package com.bytedance.applog;

import com.bytedance.applog.picker.Picker;

public class InitConfig {

    /**
     * Stores nothing; AppLog's InitConfig keeps these settings.
     */
    public InitConfig(String appId, String channel) {
    }

    public void setUriConfig(int config) {
    }

    public void setAbEnable(boolean enable) {
    }

    public void setLogger(ILogger logger) {
    }

    public void setPicker(Picker picker) {
    }

    public void setAutoTrackEnabled(boolean enable) {
    }

    public void setH5CollectEnable(boolean enable) {
    }

    public void setAutoStart(boolean autoStart) {
    }
}
