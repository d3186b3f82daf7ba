/*
 * Holds the state of a recommendation poster screen as LiveData: poster list, background URL and
 * poster id from DefaultPreferences, QR image details, and OSS credentials.
 */
package com.jx885.axjk.proxy.ui.recommend

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.jx885.axjk.proxy.model.BeanAllPosters
import com.jx885.axjk.proxy.storage.DefaultPreferences

class RecommendViewModel : ViewModel() {
    val posterData = MutableLiveData<List<BeanAllPosters.DataBean>>()
    var bgUrl = MutableLiveData(DefaultPreferences.getRecommendUrl())
    var sharePicPath = MutableLiveData<String?>("")
    var posterId = MutableLiveData(DefaultPreferences.getRecommendId())
    var posterChangerId = MutableLiveData<String>()
    var qrUrl = MutableLiveData<String?>()
    /**
     * Starts at 200 so the QR view has a height before anything sets it.
     */
    val qrImageViewHeight: MutableLiveData<Int?> = MutableLiveData<Int?>(200)
    var qrPicName = MutableLiveData<String?>()
    var qrPicPath = MutableLiveData<String?>()
    var ossQrPath = MutableLiveData<String?>()
    val ossToken = MutableLiveData<OSSStsTokenCredentialProvider>()
    /**
     * Default OSS folder prefix, written with a trailing slash.
     */
    val saveOssFilePath: MutableLiveData<String?> = MutableLiveData<String?>("axjk/img/coachQr/")
}
