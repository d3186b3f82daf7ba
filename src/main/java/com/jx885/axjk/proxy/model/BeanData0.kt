package com.jx885.axjk.proxy.model

/**
 * 后台数据
 */
data class BeanData0 @JvmOverloads constructor(
    val tableName: String = "AxjkUserLogin",
    val data: Data,
    val describe: Describe = Describe()
)
