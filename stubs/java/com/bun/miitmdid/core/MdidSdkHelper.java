// Stand-in for the MSA OAID SDK (native library, cannot load on a desktop JVM): Android offers no
// OAID, so the device is reported as unsupported and the listener is never called.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

public class MdidSdkHelper {

    private static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    /**
     * Ignores the device, unlike the real helper.
     */
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
