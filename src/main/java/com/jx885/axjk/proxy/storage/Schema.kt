/*
 * Wraps Properties so that ExtInfo carries a description of its two reported fields.
 */
package com.jx885.axjk.proxy.storage

data class Schema(
    val properties: Properties = Properties()
)
