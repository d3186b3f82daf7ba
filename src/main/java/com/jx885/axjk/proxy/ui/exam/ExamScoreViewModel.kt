/*
 * Holds the observable state of an exam score screen as MutableLiveData: the exam record, poster
 * entries, poster image address and share picture path.
 */
package com.jx885.axjk.proxy.ui.exam

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jx885.axjk.proxy.http.response.PosterResponse
import com.jx885.axjk.proxy.model.BeanExamRecord
import com.jx885.axjk.proxy.storage.StaticParamPreferences

class ExamScoreViewModel : ViewModel() {
    val bean = MutableLiveData<BeanExamRecord>()


    var poster = MutableLiveData<List<PosterResponse.DataBean>>()
    /**
     * Starts from the stored poster value. It falls back to a fixed address only when the stored
     * value is null.
     */
    var posterUrl :MutableLiveData<String> = MutableLiveData(StaticParamPreferences.getPoster()?:"https://img.poster.example/img/poster/stu/20201013-1.jpg")
    var sharePicPath :MutableLiveData<String> = MutableLiveData("233")

}
