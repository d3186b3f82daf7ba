/*
 * Gathers the choices for the screen shown before learning starts. Car name, car type, km and the
 * question count are read from stored preferences once, when the ViewModel is created. City, city
 * list and chapter id start empty for the screen to fill.
 */
package com.jx885.axjk.proxy.ui.learn

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jx885.axjk.proxy.http.model.BeanStaticParam
import com.jx885.axjk.proxy.model.BeanLearnClassify
import com.jx885.axjk.proxy.storage.LearnPreferences
import com.jx885.axjk.proxy.storage.StaticParamPreferences
import com.jx885.module.learn.common.EnumCarType

class ReadyBeforeViewModel : ViewModel() {
    var car: MutableLiveData<String> = MutableLiveData(LearnPreferences.getLearnCarTypeToString3())
    var km: MutableLiveData<Int> = MutableLiveData(LearnPreferences.getLearnKMType())
    var city: MutableLiveData<String> = MutableLiveData()
    var listCityData: MutableLiveData<ArrayList<BeanLearnClassify>> = MutableLiveData()
    var carType: MutableLiveData<EnumCarType> = MutableLiveData(LearnPreferences.getLearnCarTypeEnum())
    /**
     * Read once at construction. It must be declared above kmCount, because Kotlin initializes
     * properties in declaration order.
     */
    val bankCount: BeanStaticParam.BeanBankCount = StaticParamPreferences.getBankCount()
    /**
     * Computed once from the initial carType and km, and not recomputed when either later changes.
     */
    var kmCount: MutableLiveData<Int> = MutableLiveData(bankCount.getCount(carType.value, km.value!!))
    var diFang: MutableLiveData<Int> = MutableLiveData(0)
    var classifyId: MutableLiveData<Int> = MutableLiveData()//章节id
    var nowClassifyId: MutableLiveData<Int> = MutableLiveData(9111)//真正nowclassid
}
