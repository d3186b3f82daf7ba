// Stands in for ObjectBox's AndroidObjectBrowser (objectbox-android 2.x; ObjectBox 5.1.0 has no such class): the data browser is not started.
package io.objectbox.android;

import android.content.Context;

import io.objectbox.BoxStore;

public class AndroidObjectBrowser {

    public AndroidObjectBrowser(BoxStore boxStore) {
    }

    public boolean start(Context context) {
        return false;
    }
}
