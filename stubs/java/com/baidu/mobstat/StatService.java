// Stand-in for Baidu Mobile Stat (analytics SDK, not served): calls are accepted and dropped.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    public static void setAuthorizedState(Context context, boolean authorized) {
    }

    /**
     * Starts no tracing, unlike Baidu's autoTrace.
     */
    public static void autoTrace(Context context) {
    }
}
