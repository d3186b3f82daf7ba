/*
 * Callback pairing two no-argument actions, clickOpenVip and clickRefreshVip, which implementers
 * must both define.
 */
package com.jx885.axjk.proxy.interfaceA

interface OnWebAssignClickListener {

    fun clickOpenVip()
    fun clickRefreshVip()
}
