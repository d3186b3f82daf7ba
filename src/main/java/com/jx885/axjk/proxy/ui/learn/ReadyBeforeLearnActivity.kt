/*
 * Runs the screen shown before a practice session, where the user picks car type, subject and
 * city, sees how many questions that choice covers and then starts, continues or clears practice.
 * Picker dialogs and onResume write LiveData fields of ReadyBeforeViewModel, and the observers
 * registered in initObserve react by deriving a classify id, recounting local questions in
 * newUpdateTopic and issuing request codes. Each request code is answered by doInBackground with a
 * blocking AxjkAction or AxjkLearnAction call, and its result comes back to onSuccess or
 * onFailure, which write more LiveData or update the buttons. nowClassifyId, filled only by a
 * successful getClassifyId response, must be set before the start and clear buttons can use it.
 */
package com.jx885.axjk.proxy.ui.learn

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.google.android.material.button.MaterialButton
import com.jx885.axjk.proxy.R
import com.jx885.axjk.proxy.common.EnumLearnType
import com.jx885.axjk.proxy.common.MyNativeExpressADListener
import com.jx885.axjk.proxy.common.TencentAdManager
import com.jx885.axjk.proxy.http.AxjkAction
import com.jx885.axjk.proxy.http.AxjkLearnAction
import com.jx885.axjk.proxy.http.response.QueryAdResponse
import com.jx885.axjk.proxy.http.response.QueryClassifyResponse
import com.jx885.axjk.proxy.http.response.QueryQuestionIdResponse
import com.jx885.axjk.proxy.interfaceA.OnClickSwitchKmListener
import com.jx885.axjk.proxy.model.BeanLearnClassify
import com.jx885.axjk.proxy.storage.LearnPreferences
import com.jx885.axjk.proxy.storage.UserPreferences
import com.jx885.axjk.proxy.ui.dialog.DialogSelectCarType
import com.jx885.axjk.proxy.ui.dialog.DialogSwitchKm
import com.jx885.axjk.proxy.ui.pickercity.ActivityPickerCity
import com.jx885.library.dialog.PLDialog
import com.jx885.library.dialog.PLDialogLoad
import com.jx885.library.http.network.HttpException
import com.jx885.library.http.response.BaseJavaResponse
import com.jx885.library.util.ICallBack
import com.jx885.library.util.NLog
import com.jx885.library.util.UtilToast
import com.jx885.library.view.BaseActivity
import com.jx885.module.learn.common.EnumClassifyId
import com.lanrivo.repository_lib.room.RoomCommon
import com.qq.e.ads.nativ.NativeExpressADView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ReadyBeforeLearnActivity : BaseActivity() {
    /**
     * Log tag passed to every NLog call in this activity.
     */
    private val tag = "ReadyBeforeLearnActivityTAG"
    /**
     * Activity-scoped view model, so its LiveData values outlive configuration changes while the
     * observers below are registered again on each onCreate.
     */
    private val viewModel: ReadyBeforeViewModel by viewModels()

    private lateinit var dialogSwitchKm: DialogSwitchKm
    private lateinit var dialogSelectCarType: DialogSelectCarType
    /**
     * Holds the last loaded ad view so it can be destroyed before a reload, when a VIP user closes
     * it, and in onDestroy.
     */
    private var nativeExpressADView: NativeExpressADView? = null
    /**
     * The request codes below exist only to route work through doInBackground, onSuccess and
     * onFailure, so each value must stay distinct.
     */
    private val getQuestionAll = 18//获取相应城市科目题目id接口
    private val queryQuestionAll = 28//更新当前科目和车型对应题目总数接口
    private val openLearnActivity = 38//点击开始练习后获取题目
    private val closeAd = 48//付费关闭广告
    private val updateAd = 58//刷新广告
    private val getClassifyId = 68//获取ClassifyId用以下次进入页面时是否显示继续可用


    companion object {
        @JvmStatic
        fun start(context: Context, enumLearnType: EnumLearnType) {
            // The EnumLearnType travels as a Serializable extra under "showType", and initViews
            // reads it back under the same key.
            val intent = Intent(context, ReadyBeforeLearnActivity::class.java)
            intent.putExtra("showType", enumLearnType)
            context.startActivity(intent)
        }
    }

    private lateinit var showType: EnumLearnType
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ready_before_learn)
        // Order matters: initViews sets showType before any click handler can check it, and
        // initClick builds the dialogs before observers start pushing values.
        initViews()
        initClick()
        initObserve()
    }

    private fun initViews() {
        // The caller must launch this screen through start(), because a missing extra makes this
        // non-null cast throw.
        showType = intent.getSerializableExtra("showType") as EnumLearnType
        //文字添加下划线
        findViewById<TextView>(R.id.ready_before_tv3).paintFlags = Paint.UNDERLINE_TEXT_FLAG //下划线
        findViewById<TextView>(R.id.ready_before_tv4).paintFlags = Paint.UNDERLINE_TEXT_FLAG //下划线
        findViewById<TextView>(R.id.ready_before_tv5).paintFlags = Paint.UNDERLINE_TEXT_FLAG //下划线
    }

    private fun refreshAD() {
        // The previous ad view is destroyed before a new template ad is requested.
        nativeExpressADView?.destroy()
        TencentAdManager.templateAD(
            this@ReadyBeforeLearnActivity,
            6,
            "YOUR_AD_POS_ID",
            object : MyNativeExpressADListener() {
                override fun onADLoaded(ad: List<NativeExpressADView>?) {
                    super.onADLoaded(ad)
                    // Only the first ad in the delivered list is shown, and a null list leaves the
                    // field null.
                    nativeExpressADView = ad?.get(0)
                    findViewById<FrameLayout>(R.id.ready_before_Container).addView(
                        nativeExpressADView
                    )
                    findViewById<FrameLayout>(R.id.ready_before_Container).visibility =
                        View.VISIBLE
                    nativeExpressADView?.render()
                }

                override fun onADClosed(p0: NativeExpressADView?) {
                    super.onADClosed(p0)
                    // Only VIP users send the paid closeAd request, while everyone else just has
                    // the container hidden.
                    if (UserPreferences.isVip()) {
                        nativeExpressADView?.destroy()
                        request(closeAd)
                    }
                    findViewById<FrameLayout>(R.id.ready_before_Container).visibility = View.GONE
                }

            }
        )
    }

    private fun initObserve() {
        val owner: LifecycleOwner = this
        // Each new classify id triggers a national question recount, and doInBackground reads
        // classifyId.value at run time for queryQuestionAll.
        viewModel.classifyId.observe(owner, object : Observer<Int?> {
            override fun onChanged(t: Int?) {
                request(queryQuestionAll)
                PLDialogLoad.dismiss(this@ReadyBeforeLearnActivity)
            }
        })
        viewModel.diFang.observe(owner, object : Observer<Int?> {
            override fun onChanged(t: Int?) {
                PLDialogLoad.dismiss(this@ReadyBeforeLearnActivity)
                // The total is the local count plus the national count, e.g. diFang 50 and kmCount
                // 1200 give "共1250题", so both values are read with !! here.
                findViewById<TextView>(R.id.ready_before_tv7).text =
                    "共" + (t!! + viewModel.kmCount.value!!) + "题"
                // A zero local count hides the local-question line entirely.
                if (t == null || t == 0) {
                    findViewById<TextView>(R.id.ready_before_tv8).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.ready_before_tv8).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.ready_before_tv8).text =
                        "含" + t + "道" + viewModel.city.value + "市地方题"
                }

            }
        })
        viewModel.kmCount.observe(owner, object : Observer<Int?> {
            override fun onChanged(t: Int?) {
                PLDialogLoad.dismiss(this@ReadyBeforeLearnActivity)
                // The same sum is computed from this side too, so either count changing refreshes
                // the total.
                findViewById<TextView>(R.id.ready_before_tv7).text =
                    "共" + (t!! + viewModel.diFang.value!!) + "题"


            }
        })
        viewModel.km.observe(owner, object : Observer<Int?> {
            override fun onChanged(t: Int?) {
                NLog.d(tag, "当前科目:" + t)
                // Only subjects 1, 4 and 5 have labels, and any other value leaves the label text
                // unchanged.
                if (t == 1) {
                    findViewById<TextView>(R.id.ready_before_tv4).text = "科目一"
                } else if (t == 4) {
                    findViewById<TextView>(R.id.ready_before_tv4).text = "科目四"
                } else if (t == 5) {
                    findViewById<TextView>(R.id.ready_before_tv4).text = "扣满12分"
                }
                // The id is derived from the car type and subject stored in LearnPreferences, not
                // from the observed value t.
                val classifyId = EnumClassifyId.getClassifyIdForCarAndSubject(
                    LearnPreferences.getLearnCarTypeEnum(),
                    LearnPreferences.getLearnKMType()
                )
                // Setting classifyId fires its observer, which requests the national count through
                // queryQuestionAll.
                viewModel.classifyId.value = classifyId
                newUpdateTopic()
                request(getClassifyId)
            }
        })
        viewModel.car.observe(owner, object : Observer<String?> {
            override fun onChanged(t: String?) {
                // A car change refetches the whole city classify list, and its success stores
                // listCityData and reruns newUpdateTopic.
                request(getQuestionAll)
                NLog.d(tag, "当前车型:" + t)
                NLog.d(tag, "当前CarTypeEnum:" + LearnPreferences.getLearnCarTypeEnum())
                val classifyId = EnumClassifyId.getClassifyIdForCarAndSubject(
                    LearnPreferences.getLearnCarTypeEnum(),
                    LearnPreferences.getLearnKMType()
                )
                viewModel.classifyId.value = classifyId
                findViewById<TextView>(R.id.ready_before_tv3).text = t
                //考试前需要更新下当前classifyId是否为做题记录中的继续练习,以更新按钮
                request(getClassifyId)
            }


        })

        // onResume sets city every time, and LiveData notifies on every setValue, so coming back
        // from ActivityPickerCity always recounts local questions and refreshes nowClassifyId.
        viewModel.city.observe(owner, object : Observer<String?> {
            override fun onChanged(t: String?) {
                NLog.d(tag, "当前城市:" + t)
                findViewById<TextView>(R.id.ready_before_tv5).text = t
                newUpdateTopic()
                request(getClassifyId)
            }

        }
        )
        viewModel.listCityData.observe(owner, object : Observer<ArrayList<BeanLearnClassify>?> {
            override fun onChanged(t: ArrayList<BeanLearnClassify>?) {
                // A non-null list reruns the local-question match against the current city,
                // subject and car type.
                if (t != null) {
                    //当有了新的题目数据时,更新当前考试题目
                    NLog.d(tag, "开始筛选是否有地方题")
                    newUpdateTopic()
                } else {
                    NLog.d(tag, "无数据")
                }
            }


        })

    }

    private fun initClick() {
        //科目列表
        dialogSwitchKm = DialogSwitchKm(this)
        //选择车型
        dialogSelectCarType = DialogSelectCarType(this, object : ICallBack {
            override fun onCallBack(os: Array<Any>?) {
                // The dialog callback reads the chosen car from LearnPreferences, and the car
                // observer and later responses dismiss the loading dialog.
                viewModel.car.value = LearnPreferences.getLearnCarTypeToString3()
                PLDialogLoad.show(this@ReadyBeforeLearnActivity)
            }
        })
        dialogSwitchKm.setDialogSwitchKm(object : OnClickSwitchKmListener {
            override fun clickKm1() {
                // Each subject choice writes km, and the km observer then recomputes the classify
                // id, local count and button state.
                viewModel.km.value = 1
                PLDialogLoad.show(this@ReadyBeforeLearnActivity)

            }

            override fun clickKm4() {
                viewModel.km.value = 4
                PLDialogLoad.show(this@ReadyBeforeLearnActivity)
            }

            override fun clickKm5() {
                viewModel.km.value = 5
                PLDialogLoad.show(this@ReadyBeforeLearnActivity)
            }
        })
        findViewById<TextView>(R.id.ready_before_tv3).setOnClickListener {
            dialogSelectCarType.show()
        }
        findViewById<ImageView>(R.id.ready_before_img0).setOnClickListener {
            dialogSelectCarType.show()
        }

        findViewById<TextView>(R.id.ready_before_tv4).setOnClickListener {
            dialogSwitchKm.show()
        }
        findViewById<ImageView>(R.id.ready_before_img1).setOnClickListener {
            dialogSwitchKm.show()
        }

        findViewById<TextView>(R.id.ready_before_tv5).setOnClickListener {
            ActivityPickerCity.start()

        }
        findViewById<ImageView>(R.id.ready_before_img2).setOnClickListener {
            ActivityPickerCity.start()
        }

        findViewById<MaterialButton>(R.id.ready_before_btn0).setOnClickListener {
            PLDialogLoad.show(this@ReadyBeforeLearnActivity)
            // Starting needs both the intent extra and a nowClassifyId delivered by a successful
            // getClassifyId response.
            if (!this::showType.isInitialized || viewModel.nowClassifyId.value == null) {
                //请重新进入页面
                UtilToast.showErr("页面或题目id出错")
            } else {
                // The question ids are fetched with classifyId, while onSuccess opens
                // LearnActivity with nowClassifyId.
                request(openLearnActivity)
            }

        }
        findViewById<MaterialButton>(R.id.ready_before_btn1).setOnClickListener {
            PLDialog(mContext, "你确定要清空做题记录吗？", object : PLDialog.PLDialogRightCallBack{
                override fun onClick() {
                    // This runs on IO: it fetches the question ids, deletes every learn record,
                    // resets the stored position for this classify to 0, then switches to Main to
                    // open LearnActivity and close this screen. Any exception is only printed, so
                    // the screen stays open.
                    lifecycleScope.launch(Dispatchers.IO) {
                        if (this@ReadyBeforeLearnActivity::showType.isInitialized) {
                            try {
                                val queryQuestionByClassify =
                                    AxjkLearnAction.queryQuestionByClassify(viewModel.nowClassifyId.value!!)
                                RoomCommon.getLearnRecordDao().deleteLearnRecordAll()
                                LearnPreferences.setClassifyPosition(
                                    viewModel.nowClassifyId.value!!,
                                    0
                                )
                                withContext(Dispatchers.Main) {
                                    LearnActivity.startNormalByPageToClear(
                                        mContext,
                                        viewModel.nowClassifyId.value!!,
                                        queryQuestionByClassify.data.listToString,
                                        false,
                                        0
                                    )
                                    finish()
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }

            }).show()

        }
    }


    /**
     * Recomputes the local-question count by scanning listCityData for the first entry whose title
     * contains the city name and whose subject and carType match km and the stored car type. A
     * match posts its total; no match leaves 0. If the list is null, only the reset happens and
     * the loading dialog is not dismissed here.
     */
    private fun newUpdateTopic() {
        lifecycleScope.launch(Dispatchers.IO)
        {
            // postValue is needed because this runs on IO, and if the 0 and a match total are both
            // posted before the main thread runs, only the total is delivered.
            viewModel.diFang.postValue(0)
            viewModel.listCityData.value?.let { list ->
                for (classify in list) {
                    if (classify.title.contains(viewModel.city.value!!)) {
                        val carType = LearnPreferences.getLearnCarType()
                        // Classify entries number car types one higher than the stored preference,
                        // e.g. stored type 0 matches carType 1.
                        val carTypeId = carType + 1
                        if (classify.subject == viewModel.km.value && classify.carType == carTypeId) {
                            viewModel.diFang.postValue(classify.total)
                            withContext(Dispatchers.Main)
                            {
                                PLDialogLoad.dismiss(this@ReadyBeforeLearnActivity)
                            }
                            return@launch
                        }
                    }

                }
                withContext(Dispatchers.Main)
                {
                    PLDialogLoad.dismiss(this@ReadyBeforeLearnActivity)
                }
            }

        }


    }

    private fun updateBtnShow() {
        // A non-zero saved position for the current classify means practice was started before.
        // The button then reads "继续练习" and the clear button shows; at 0 it reads "开始练习" and the
        // clear button is hidden.
        val position = LearnPreferences.getClassifyPosition(viewModel.nowClassifyId.value!!)
        if (position != 0) {

            findViewById<MaterialButton>(R.id.ready_before_btn0).text = "继续练习"
            findViewById<MaterialButton>(R.id.ready_before_btn1).visibility = View.VISIBLE

        } else {

            findViewById<MaterialButton>(R.id.ready_before_btn0).text = "开始练习"
            findViewById<MaterialButton>(R.id.ready_before_btn1).visibility = View.GONE

        }
    }

    override fun onResume() {
        super.onResume()
        // The city is reloaded from preferences on every resume, which also covers returning from
        // the city picker.
        viewModel.city.value = LearnPreferences.getCityName()
        updateBtnShow()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the ad view together with the activity.
        nativeExpressADView?.destroy()
    }

    @Throws(HttpException::class)
    override fun doInBackground(requestCode: Int, id: String?): Any {
        if (requestCode == getQuestionAll) {
            return AxjkLearnAction.getClassifyByCityAll2()
        } else if (requestCode == queryQuestionAll) {//请求当前科目和车型对应的全部题目数接口
            return AxjkLearnAction.queryQuestionByClassify(viewModel.classifyId.value!!)
        } else if (requestCode == openLearnActivity) {//根据地方和classifyId请求题目
            return AxjkLearnAction.queryQuestionByClassifyAndCityNew(viewModel.classifyId.value!!)
        } else if (requestCode == closeAd) {//vip关闭广告请求
            return AxjkAction.removeAd(6)
        } else if (requestCode == updateAd) {//刷新广告位置是否关闭
            return AxjkAction.queryAdLocations()
        } else if (requestCode == getClassifyId) {//获取ClassifyId用以下次进入页面时是否显示继续可用
            return AxjkLearnAction.getClassifyId()
        }
        return super.doInBackground(requestCode, id)
    }

    override fun onSuccess(requestCode: Int, result: Any?) {
        // Each branch casts result to the response type that the matching doInBackground branch
        // returns.
        super.onSuccess(requestCode, result)
        if (requestCode == getQuestionAll) {//获取题目列表
            PLDialogLoad.dismiss(this)
            val response = result as QueryClassifyResponse
            if (response.isSucc) {
                viewModel.listCityData.value = response.data
                newUpdateTopic()
            }
        } else if (requestCode == queryQuestionAll) {//请求当前科目和车型对应的全部题目数接口
            PLDialogLoad.dismiss(this)
            val response = result as QueryQuestionIdResponse
            if (response.isSucc) {
                // An empty or null id list keeps the previous kmCount rather than showing 0.
                if (response.data != null && response.data.list.size > 0) {

                    NLog.d(tag, "当前全国题目数:" + response.data.list.size)
                    viewModel.kmCount.value = response.data.list.size
                }


            }
        } else if (requestCode == openLearnActivity) {
            PLDialogLoad.dismiss(this)
            val response = result as QueryQuestionIdResponse
            if (response.isSucc) {
                PLDialogLoad.dismiss(this)
                // The page is opened with the current nowClassifyId and the joined id string,
                // passing true where the clear path passes false.
                LearnActivity.startNormalByPage(
                    mContext,
                    viewModel.nowClassifyId.value!!,
                    response.data.listToString,
                    true
                )
            }
        } else if (requestCode == closeAd) {
            PLDialogLoad.dismiss(this)
            val baseJavaResponse = result as BaseJavaResponse
            if (baseJavaResponse.isSucc) {
                UtilToast.showSucc("会员永久关闭广告了")
                // After a successful close, ad locations are refetched so stored placements match
                // the server.
                request(updateAd)
            }
        } else if (requestCode == updateAd) {
            val response = result as QueryAdResponse
            if (response.isSucc) {
                val adIds = response.data
                // A null or empty response still overwrites the stored locations instead of
                // keeping old ones.
                if (!TextUtils.isEmpty(adIds)) {
                    UserPreferences.setAdLocation(adIds)
                } else {
                    UserPreferences.setAdLocation("")
                }

            }
        } else if (requestCode == getClassifyId) {
            // Zero means no classify id came back, so nowClassifyId and the buttons keep their
            // previous state.
            val result = result as Int
            if (result != 0) {
                NLog.d(tag, "当前更新classifyId:" + result)
                viewModel.nowClassifyId.value = result
                updateBtnShow()
            }
        }
    }

    override fun onFailure(requestCode: Int, state: Int, result: Any?) {
        super.onFailure(requestCode, state, result)
        // The loading dialog is dismissed for every failed code, but only the two question fetches
        // show an error toast.
        PLDialogLoad.dismiss(this)
        if (requestCode == getQuestionAll) {
            UtilToast.showErr("获取题目异常")
        } else if (requestCode == queryQuestionAll) {
            UtilToast.showErr("更新全国题目数据异常")
        } else if(requestCode==openLearnActivity){
            PLDialogLoad.dismiss(this)
        }
    }

}
