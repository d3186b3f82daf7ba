/*
 * Describes the VIP field as a text-typed entry with a display name.
 */
package com.jx885.axjk.proxy.storage

data class IsVip(
    val name: String = "是否VIP",
    val type: String = "text",
)
