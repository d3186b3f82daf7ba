/*
 * Two-method callback: implementers must supply both cancel and confirm, neither of which takes
 * arguments.
 */
package com.jx885.axjk.proxy.interfaceA

interface OnDialogClickListener {

    fun cancel()

    fun confirm()
}
