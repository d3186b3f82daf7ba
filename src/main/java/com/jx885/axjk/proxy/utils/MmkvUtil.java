/*
 * Gives access to the MMKV store with ID mmkvAxjk; the holder class creates the singleton on the
 * first getInstance call.
 */
package com.jx885.axjk.proxy.utils;

import com.tencent.mmkv.MMKV;

public class MmkvUtil {

    private MMKV mmkv;

    private MmkvUtil() {

    }

    private static class SingletonHolder {
        private static final MmkvUtil INSTANCE = new MmkvUtil();
    }

    public static final MmkvUtil getInstance(){
        return MmkvUtil.SingletonHolder.INSTANCE;
    }

    public static MMKV getMMKV() {
        return MMKV.mmkvWithID("mmkvAxjk");
    }
}
