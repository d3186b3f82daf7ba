/*
 * Holds live-room data that tabs share through activity-scoped LiveData: one room list per subject
 * and one featured room.
 */
package com.jx885.axjk.proxy.ui.video.vip

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jx885.axjk.proxy.model.BeanLiveRoom
import com.jx885.axjk.proxy.model.BeanLiveVideo

class VideoListViewModel : ViewModel() {
    var roomListK1 = MutableLiveData<List<BeanLiveVideo>>()
    var roomListK4 = MutableLiveData<List<BeanLiveVideo>>()
    var roomLive = MutableLiveData<BeanLiveRoom>()
}
