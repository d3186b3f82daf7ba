/*
 * Single-method callback: implementers supply click, which takes no arguments and returns nothing.
 */
package com.jx885.axjk.proxy.interfaceA

interface OnClickListener {

    fun click()
}
