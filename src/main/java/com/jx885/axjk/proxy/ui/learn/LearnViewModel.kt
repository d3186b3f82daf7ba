/*
 * Keeps the learning screen's position, retry count, answered flag, classify id and question id
 * list in LiveData. Each setter writes value, which LiveData allows only on the main thread, and
 * each getter reads it back with a non-null assertion.
 */
package com.jx885.axjk.proxy.ui.learn

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class LearnViewModel:ViewModel() {
    /**
     * Starts at -1, so getCurPositionA returns -1 before any setCurPosition call.
     */
    var curPosition: MutableLiveData<Int> = MutableLiveData(-1)
    var retryCount: MutableLiveData<Int> = MutableLiveData(0)
    var hasAnswer: MutableLiveData<Boolean> = MutableLiveData(false)
    var classifyId: MutableLiveData<Int> = MutableLiveData()
    var questions: MutableLiveData<List<Int>> = MutableLiveData()

    fun setCurPosition(position:Int){
        curPosition.value = position
    }
    fun getCurPositionA():Int{
        return curPosition.value!!
    }

    fun setRetryCount(position: Int){
        retryCount.value = position
    }
    fun getRetryCountA():Int{
        return retryCount.value!!
    }

    fun setClassifyId(classifyIdA: Int){
        classifyId.value = classifyIdA
    }
    /**
     * Throws NullPointerException if setClassifyId has not been called yet, because classifyId
     * starts with no value.
     */
    fun getNowClassifyIdA():Int{
        return classifyId.value!!
    }

    fun setAnswer(position: Boolean){
        hasAnswer.value = position
    }
    fun getAnswerA():Boolean{
        return hasAnswer.value!!
    }

    fun setQuestions(questions: List<Int>){
        this.questions.value = questions
    }
    /**
     * Throws NullPointerException before setQuestions is called, because questions has no initial
     * value.
     */
    fun getQuestions():List<Int>{
        return questions.value!!
    }

}
