// Stand-in for the MSA OAID SDK (native library, cannot load on a desktop JVM): nothing to load.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    public static void InitEntry(Context context) {
    }
}
