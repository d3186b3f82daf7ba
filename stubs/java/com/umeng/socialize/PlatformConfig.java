// Stand-in for Umeng share-core (not served): platform keys are accepted and dropped.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }
}
