// Stand-in for Aliyun one-click login's reflection helper (not served): the running Application.
package com.mobile.auth.gatewayauth.utils;

import android.app.ActivityThread;
import android.app.Application;

public class ReflectionUtils {

    public static Application getApplication() {
        return ActivityThread.currentApplication();
    }
}
