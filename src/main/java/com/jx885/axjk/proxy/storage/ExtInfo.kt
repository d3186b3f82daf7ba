/*
 * Holds the user's VIP flag and expiry date, read from UserPreferences each time an instance is
 * built, along with a Schema that describes these two fields.
 */
package com.jx885.axjk.proxy.storage

import android.text.TextUtils

data class ExtInfo(
    // 是否是VIP：1 是，0 否
    val isVip: Int = if (UserPreferences.isVip()) 1 else 0,
    // 到期时间，如果为空 传入 字符串“无”
    val onDate: String = if (TextUtils.isEmpty(UserPreferences.getOnDate())) "无" else UserPreferences.getOnDate(),
    val schema: Schema = Schema(),
    val windowType: Int = 1,
)
