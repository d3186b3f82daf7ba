/*
 * Holds a card-state Int and a cash Double as LiveData, both starting at zero. The T getters
 * unwrap with !!, which holds only while nobody stores null.
 */
package com.jx885.axjk.proxy.ui.order

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class WithdrawViewModel : ViewModel() {
    var cardState = MutableLiveData<Int>(0)
    var cash = MutableLiveData<Double>(0.0)

    fun setCardState(state: Int) {
        cardState.value = state
    }

    fun getCardStateT(): Int {
        return cardState.value!!
    }

    fun setCash(num: Double) {
        cash.value = num
    }

    fun getCashT(): Double {
        return cash.value!!
    }

}
