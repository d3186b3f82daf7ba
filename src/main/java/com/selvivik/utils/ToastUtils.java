/*
 * Shows a short toast through the context set by AngHelper.init, which must have run first.
 */
package com.selvivik.utils;

import android.widget.Toast;

import com.selvivik.AngHelper;

public class ToastUtils {

    public static void makeToast(String msg) {
        Toast.makeText(AngHelper.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
