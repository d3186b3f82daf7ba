package com.selvivik.utils;

import android.preference.PreferenceManager;

import com.selvivik.AngHelper;

/**
 * Reads from the app's default SharedPreferences.
 */
public class PreferenceUtils {

    public static int getInt(String key, int defValue) {
        return PreferenceManager.getDefaultSharedPreferences(AngHelper.getContext()).getInt(key, defValue);
    }
}
