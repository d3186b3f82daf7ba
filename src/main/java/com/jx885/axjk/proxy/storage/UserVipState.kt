/*
 * Turns a numeric VIP type into local preference updates and EventBus notifications. Type 1 marks
 * the user as VIP with a fixed expiry string and posts DataSynEvent 1101. Types 2 and 3 mark the
 * user as VIP with an expiry from UtilTime.addDays. Types 4 and 5 only post 1102, and any other
 * value is logged.
 */
package com.jx885.axjk.proxy.storage

import com.jx885.axjk.proxy.common.DataSynEvent
import com.jx885.library.util.NLog
import com.jx885.library.util.UtilTime
import org.greenrobot.eventbus.EventBus

class UserVipState {
    companion object {
        /**
         * @param type 指定vip类型
         */
        @JvmStatic
        fun changeVipState(type: Int){
            when (type) {
                1 -> {
                    UserPreferences.setVip(true)
                    UserPreferences.setOnDate("2040-08-01 16:55:06")
                    EventBus.getDefault().post(DataSynEvent(1101))
                }
                2 -> {
                    UserPreferences.setVip(true)
                    // Unlike type 1, no event is posted here, so DataSynEvent listeners are not
                    // told about this change.
                    UserPreferences.setOnDate(UtilTime.addDays(60))
                }
                3 -> {
                    UserPreferences.setVip(true)
                    UserPreferences.setOnDate(UtilTime.addDays(30))
                }
                4, 5 -> {
                    // Leaves the VIP flag and expiry as they are; only DataSynEvent subscribers
                    // react.
                    EventBus.getDefault().post(DataSynEvent(1102))
                }
                else -> {
                    NLog.d("UserVipState", "参数错误")
                }
            }
        }
    }
}
