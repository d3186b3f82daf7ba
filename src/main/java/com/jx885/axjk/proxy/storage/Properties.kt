/*
 * Groups the VIP-flag and expiry-date field descriptions into one object.
 */
package com.jx885.axjk.proxy.storage

data class Properties(
    val isVip: IsVip = IsVip(),
    val onDate: OnDate = OnDate()
)
