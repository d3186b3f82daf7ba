/*
 * By default, tableStrategy "update" is keyed on tempUserId and createTime uses "ignore";
 * BeanData0 defaults to this Describe.
 */
package com.jx885.axjk.proxy.model

data class Describe @JvmOverloads constructor(
    val fieldStrategy: FieldStrategy = FieldStrategy(CreateTime()),
    val tableStrategy: String = "update",//存在更新
    val updateKey: List<String> = listOf("tempUserId")
)
