/*
 * Keeps a single static BoxStore for the learn database. init must run before get, or get returns
 * null. It can also start the ObjectBox browser.
 */
package com.jx885.module.learn.db;

import android.content.Context;
import android.preference.PreferenceManager;

import com.jx885.library.BaseApp;

import io.objectbox.BoxStore;
import io.objectbox.android.AndroidObjectBrowser;

import java.io.File;

public class ObjectBoxLearn {

    private static BoxStore boxStore;

    public static void init(Context context) {
        // The store lives in a directory named objectbox_learn under the app's database path.
        File objectBoxDirLearn = context.getDatabasePath("objectbox_learn");

        boxStore = MyObjectBox.builder()
                .directory(objectBoxDirLearn)
                .build();
        // The browser starts only when BaseApp.isPengl() is true and the dev_pref_learn_show_db
        // preference is set.
        if (BaseApp.isPengl()) {
            boolean value = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("dev_pref_learn_show_db", false);
            if (value) {
                new AndroidObjectBrowser(boxStore).start(context.getApplicationContext());
            }
        }
    }

    public static BoxStore get() {
        return boxStore;
    }
}
