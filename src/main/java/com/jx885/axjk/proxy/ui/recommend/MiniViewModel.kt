/*
 * Holds the editable profile fields as LiveData, each read once from UserPreferences when the
 * ViewModel is created. recyclerViewData1 starts without a value.
 */
package com.jx885.axjk.proxy.ui.recommend

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jx885.axjk.proxy.http.response.GetPosterResponse
import com.jx885.axjk.proxy.storage.UserPreferences

class MiniViewModel : ViewModel() {
    var name = MutableLiveData(UserPreferences.getLocName())
    var phone = MutableLiveData(UserPreferences.getLocPhone())
    var schoolName = MutableLiveData(UserPreferences.getLocSchoolName())
    var recyclerViewData1 = MutableLiveData<GetPosterResponse>()
}
