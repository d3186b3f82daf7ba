/*
 * Shows toasts from any thread with the application context from BaseApp. On the main thread the
 * toast is shown at once; from any other thread it is posted to a Handler on the main looper. The
 * public variants differ only in length: alerts and errors are long, the rest short.
 */
package com.jx885.library.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.jx885.library.BaseApp;

public class UtilToast {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void show(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void showInfo(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void showSucc(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void showAlert(String msg) {
        toast(msg, Toast.LENGTH_LONG);
    }

    public static void showErr(String msg) {
        toast(msg, Toast.LENGTH_LONG);
    }

    private static void toast(final String msg, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(BaseApp.getContext(), msg, duration).show();
        } else {
            handler.post(() -> Toast.makeText(BaseApp.getContext(), msg, duration).show());
        }
    }
}
