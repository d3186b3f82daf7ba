/*
 * Single-method callback that passes an Int position to the implementer's onClick.
 */
package com.jx885.axjk.proxy.interfaceA

interface OnPicListener {

    fun onClick(position: Int)
}
