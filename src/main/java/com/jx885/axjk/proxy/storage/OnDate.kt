/*
 * Describes the expiry-date field as a text-typed entry with a display name.
 */
package com.jx885.axjk.proxy.storage

data class OnDate(
    val name: String = "到期时间",
    val type: String = "text",
)
