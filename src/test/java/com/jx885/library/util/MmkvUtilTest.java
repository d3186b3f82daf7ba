/*
 * Checks that the app's MmkvUtil and the library's MmkvUtil reach the same MMKV store: values
 * written through the app's class are read back through the library's.
 */
package com.jx885.library.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MmkvUtilTest {

    /** The screens write the agreement through the app's MmkvUtil; App reads it through the library's. */
    @Test
    public void agreementWrittenByTheAppIsReadByTheLibrary() {
        // MMKV must be initialised before either getMMKV call.
        MMKV.initialize(RuntimeEnvironment.getApplication());
        com.jx885.axjk.proxy.utils.MmkvUtil.getMMKV().encode("key_mmkv_static_agree_dialog", true);
        com.jx885.axjk.proxy.utils.MmkvUtil.getMMKV().encode("key_sp_user_city_id", "440300");

        assertTrue(MmkvUtil.getMMKV().decodeBool("key_mmkv_static_agree_dialog", false));
        assertEquals("440300", MmkvUtil.getMMKV().decodeString("key_sp_user_city_id", ""));
    }
}
