/*
 * Wraps one CreateTime; Describe's default builds it as FieldStrategy(CreateTime()).
 */
package com.jx885.axjk.proxy.model

data class FieldStrategy(
    val createTime: CreateTime
)
