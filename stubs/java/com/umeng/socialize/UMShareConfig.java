// Stand-in for Umeng share-core (not served): share settings are accepted and dropped.
package com.umeng.socialize;

public class UMShareConfig {

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        return this;
    }
}
