/*
 * Holds updateStrategy, which defaults to "ignore"; Describe's default FieldStrategy wraps a
 * default CreateTime.
 */
package com.jx885.axjk.proxy.model

data class CreateTime(
    val updateStrategy: String = "ignore"
)
