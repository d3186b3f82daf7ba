// Stands in for the click tracker of ByteDance AppLog (analytics, not served): accepts and drops.
package com.bytedance.applog.tracker;

import android.view.View;

public class Tracker {

    public static void onClick(View view) {
    }
}
