/*
 * Builds a payload of app version, OS API level, user name and phone, user id and ExtInfo.
 */
package com.jx885.axjk.proxy.storage

import android.os.Build
import com.jx885.library.storage.BaseDefaultPreferences

/**
 * Defaults are computed per instance, so objects created at different moments carry different
 * timestamps and current preference values.
 */
data class KfBean(

    val appVersion: String = "3.0.9",
    val extInfo: ExtInfo = ExtInfo(),
    val os: String = Build.VERSION.SDK_INT.toString(),
    val timestamp: String = (System.currentTimeMillis() + 10 * 60 * 1000).toString(), //加入10分钟效期
    val uname: String = UserPreferences.getName() + "_" + UserPreferences.getPhone(),
    val userId: String = BaseDefaultPreferences.getUserIdString()
)
