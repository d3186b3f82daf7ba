/*
 * Stores the Application given to init in a static field and returns it as the Context; getContext
 * returns null until init has run.
 */
package com.selvivik;

import android.app.Application;
import android.content.Context;

import java.util.Map;

/**
 * Entry point of the widget library: keeps the application for the helpers in utils.
 */
public class AngHelper {

    /**
     * Countdown state shared by TimeButton and TimeButtonAuto; they create it on first use.
     */
    public static Map<String, Long> TimeMap;

    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    public static Context getContext() {
        return sApplication;
    }
}
