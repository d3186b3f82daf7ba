/*
 * Every call goes through MMKV.mmkvWithID, so MMKV must already be initialized.
 */
package com.jx885.library.util;

import com.tencent.mmkv.MMKV;

public class MmkvUtil {

    /**
     * The app's store "mmkvAxjk", the same one com.jx885.axjk.proxy.utils.MmkvUtil opens.
     */
    public static MMKV getMMKV() {
        return MMKV.mmkvWithID("mmkvAxjk");
    }
}
