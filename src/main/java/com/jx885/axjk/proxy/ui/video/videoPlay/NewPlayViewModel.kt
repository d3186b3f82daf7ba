/*
 * Holds a video play screen's state as LiveData: the current short video, a live room list, a room
 * counter starting at 0, and two car/km type pairs, one current and one selected. Both pairs start
 * from LearnPreferences.
 */
package com.jx885.axjk.proxy.ui.video.videoPlay

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.jx885.axjk.proxy.model.BeanLiveVideo
import com.jx885.axjk.proxy.model.BeanShortVideo
import com.jx885.axjk.proxy.storage.LearnPreferences

class NewPlayViewModel: ViewModel() {

    var bean : MutableLiveData<BeanShortVideo> = MutableLiveData()

    var roomList : MutableLiveData<List<BeanLiveVideo>> = MutableLiveData()

    var inTheRoom : MutableLiveData<Int> = MutableLiveData(0)

    /**
     * The stored car type plus one; selectCarType uses the same offset, so a stored 0 starts as 1.
     */
    var carType : MutableLiveData<Int> = MutableLiveData(LearnPreferences.getLearnCarType() + 1)

    var kmType : MutableLiveData<Int> = MutableLiveData(LearnPreferences.getLearnKMType())

    var selectCarType : MutableLiveData<Int> = MutableLiveData(LearnPreferences.getLearnCarType() + 1)

    var selectKmType : MutableLiveData<Int> = MutableLiveData(LearnPreferences.getLearnKMType())

    fun updateBean(beans: BeanShortVideo) {
        bean.postValue(beans)
    }

    /**
     * Assigns value directly, so callers must be on the main thread, unlike updateBean's
     * postValue.
     */
    fun setCarAndKm(carType: Int, km: Int) {
        this.carType.value = carType
        this.kmType.value = km
    }

    fun setSelectCarAndKm(carType: Int, km: Int) {
        this.selectCarType.value = carType
        this.selectKmType.value = km
    }
}
