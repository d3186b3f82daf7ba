/*
 * Keeps the last wrong-question and collected-question query responses and an exam count as
 * LiveData. Getter and setter pairs read and assign each value directly.
 */
package com.jx885.axjk.proxy.ui.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.jx885.axjk.proxy.http.response.QueryErrorCollectResponse

class ErrorAndCollectViewModel : ViewModel() {
    var queryErrorResponse = MutableLiveData<QueryErrorCollectResponse>()
    var queryCollectResponse = MutableLiveData<QueryErrorCollectResponse>()
    /**
     * Starts at 0, so getExamNumA returns 0 until it is set. The setters assign value, so they
     * must be called on the main thread.
     */
    var examNum = MutableLiveData<Int>(0)
    fun getExamNumA(): Int? {
        return examNum.value
    }
    fun setExamNumA(value: Int) {
        examNum.value = value
    }
    fun getErrorResponseA(): QueryErrorCollectResponse? {
        return queryErrorResponse.value
    }
    fun setErrorResponseA(value: QueryErrorCollectResponse) {
        queryErrorResponse.value = value
    }
    fun getCollectResponseA(): QueryErrorCollectResponse? {
        return queryCollectResponse.value
    }
    fun setCollectResponseA(value: QueryErrorCollectResponse) {
        queryCollectResponse.value = value
    }
}
