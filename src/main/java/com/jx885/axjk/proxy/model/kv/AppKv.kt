/*
 * Keeps app-level settings in one MMKV store with the ID "AxApp". It holds a recording flag that
 * defaults to true. It also holds a log file name and a numeric index, which are joined to form
 * the final log file name.
 */
package com.jx885.axjk.proxy.model.kv

import com.tencent.mmkv.MMKV

object AppKv {

    private val appKv = MMKV.mmkvWithID("AxApp")

    /**
     * 是否录制打印日志
     */
    @JvmStatic
    fun getReCord(): Boolean {
        return appKv.decodeBool("setReCord", true)
    }
    @JvmStatic
    fun setReCord(has: Boolean) {
        appKv.encode("setReCord", has)
    }

    /**
     * 获取日志文件名称
     */
    @JvmStatic
    fun getFinalLogFileName(): String {
        // Joins the name and the index with no separator, so a name of "log_" and an index of 3
        // give "log_3"; with nothing stored the result is just "0".
        return getLogFileName() + getLogFileNum()
    }

    @JvmStatic
    fun getLogFileNum(): Int {
        return appKv.decodeInt("LogFileNum", 0)
    }

    @JvmStatic
    fun setLogFileNum(index: Int) {
        appKv.encode("LogFileNum", index)
    }


    @JvmStatic
    fun getLogFileName(): String {
        return appKv.decodeString("LogFileName", "")
    }
    @JvmStatic
    fun setLogFileName(fileName: String) {
        appKv.encode("LogFileName", fileName)
    }



    @JvmStatic
    fun clearAppKv() {
        // Removes every key in this store, so later reads return their defaults (true, 0 and "").
        appKv.clearAll()
    }

}
