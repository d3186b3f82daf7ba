/*
 * Callback with three no-argument methods, clickKm1, clickKm4 and clickKm5, each of which
 * implementers must define.
 */
package com.jx885.axjk.proxy.interfaceA

interface OnClickSwitchKmListener {

    fun clickKm1()
    fun clickKm4()
    fun clickKm5()
}
