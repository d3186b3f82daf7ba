// Stand-in for Tencent Bugly (crash reporter, not served): nothing is collected or sent.
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.util.Map;

public class CrashReport {

    public static class CrashHandleCallback {
        public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage,
                                                      String errorStack) {
            return null;
        }

        public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage,
                                                       String errorStack) {
            return null;
        }
    }

    public static class UserStrategy {
        public UserStrategy(Context context) {
        }

        public void setCrashHandleCallback(CrashHandleCallback callback) {
        }
    }

    public static void setDeviceId(Context context, String deviceId) {
    }

    public static void setUserId(String userId) {
    }

    public static void setDeviceModel(Context context, String model) {
    }

    public static void initCrashReport(Context context, String appId, boolean debug) {
    }
}
