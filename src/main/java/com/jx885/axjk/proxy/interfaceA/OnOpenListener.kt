/*
 * Callback whose single method, onClickListener, receives an Int position from the caller.
 */
package com.jx885.axjk.proxy.interfaceA

interface OnOpenListener {

    fun onClickListener(position: Int)
}
