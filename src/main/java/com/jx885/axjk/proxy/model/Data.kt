/*
 * Payload held by BeanData0: createTime and tempUserId are required, and isDouyin defaults to 0.
 */
package com.jx885.axjk.proxy.model

data class Data(
    val createTime: String,
    val tempUserId: String,
    val isDouyin: Int = 0
)
