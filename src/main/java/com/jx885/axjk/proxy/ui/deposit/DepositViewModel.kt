/*
 * Holds the LiveData shared between DepositActivity's request callbacks and its observers; cash
 * and profit start at 0.0, and cardState starts at 0 and becomes 1 once the card query returns
 * data.
 */
package com.jx885.axjk.proxy.ui.deposit

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.jx885.axjk.proxy.http.response.AliCustomerResponse
import com.jx885.axjk.proxy.http.response.AxjkPerformanceResponse
import com.jx885.axjk.proxy.model.bodydto.IncomeDto

class DepositViewModel : ViewModel() {
    var cash = MutableLiveData<Double>(0.0)
    var profit = MutableLiveData<Double>(0.0)
    var kfHttp = MutableLiveData<AliCustomerResponse>()
    val performance = MutableLiveData<AxjkPerformanceResponse>()
    val performanceBean = MutableLiveData<IncomeDto>()
    val cardState = MutableLiveData(0)

}
