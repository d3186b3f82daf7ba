package com.jx885.axjk.proxy.model

/**
 * ************登录成功 的数据
 */
data class DataLogin(
    val userId: String,
    val loginTime: String,
    val tempUserId: String,//用户设备码
    val isDouyin: Int = 0,
    val createTime: String
)
