/*
 * The screen shown before sequential practice. It shows the chosen car type, subject and city, the
 * total and local question counts, and a start or continue button that opens LearnActivityNew.
 * onCreate wires the views, dialogs and LiveData observers, then getInfo loads the bank's classify
 * ids and counts into classify_ids. Changing the car, subject or city writes to the view model's
 * LiveData. Those observers recompute classifyId, recount local questions with newUpdateTopic and
 * queue the getClassifyId request. Integer codes passed to request() pick the action in
 * doInBackground and the result branch in onSuccess and onFailure.
 */
package com.jx885.axjk.proxy.ui.learn

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.selvivik.utils.JsonUtils
import com.selvivik.utils.ToastUtils
import com.bytedance.applog.tracker.Tracker
import com.google.android.material.button.MaterialButton
import com.lanrivo.repository_lib.room.RoomCommon
import com.jx885.axjk.proxy.R
import com.jx885.axjk.proxy.api.ApiInter
import com.jx885.axjk.proxy.api.AppHelper
import com.jx885.axjk.proxy.api.HttpRequest
import com.jx885.axjk.proxy.common.EnumLearnType
import com.jx885.axjk.proxy.common.MyNativeExpressADListener
import com.jx885.axjk.proxy.common.TencentAdManager
import com.jx885.axjk.proxy.http.AxjkAction
import com.jx885.axjk.proxy.http.AxjkLearnAction
import com.jx885.axjk.proxy.http.response.QueryAdResponse
import com.jx885.axjk.proxy.http.response.QueryClassifyResponse
import com.jx885.axjk.proxy.http.response.QueryQuestionIdResponse
import com.jx885.axjk.proxy.interfaceA.OnClickSwitchKmListener
import com.jx885.axjk.proxy.model.bodydto.BankClassfyIDDto
import com.jx885.axjk.proxy.model.bodydto.ClassifyIdDto
import com.jx885.axjk.proxy.storage.LearnPreferences
import com.jx885.axjk.proxy.storage.UserPreferences
import com.jx885.axjk.proxy.ui.dialog.DialogSelectCarType
import com.jx885.axjk.proxy.ui.dialog.DialogSwitchKm
import com.jx885.axjk.proxy.ui.pickercity.ActivityPickerCity
import com.jx885.axjk.proxy.utils.MmkvUtil
import com.jx885.library.dialog.PLDialog
import com.jx885.library.dialog.PLDialogLoad
import com.jx885.library.http.response.BaseJavaResponse
import com.jx885.library.util.ICallBack
import com.jx885.library.util.NLog
import com.jx885.library.util.UtilToast
import com.jx885.library.view.BaseActivity
import com.jx885.module.learn.common.EnumClassifyId
import com.qq.e.ads.nativ.NativeExpressADView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 开始顺序练习前的界面
 */
class ReadyBeforeLearnActivityNew : BaseActivity() {
    /**
     * Filled from the "showType" extra that start() puts on the intent. It is lateinit, so nothing
     * may read it before initViews runs.
     */
    private lateinit var showType: EnumLearnType
    private val tag = "ReadyBeforeLearnActivityTAG"
    private val viewModel: ReadyBeforeViewModel by viewModels()
    /**
     * Request codes shared by request(), doInBackground, onSuccess and onFailure. Each value must
     * stay distinct, or one branch would swallow another's result.
     */
    private val getQuestionAll = 18
    private val queryQuestionAll = 28
    private val openLearnActivity = 38
    private val closeAd = 48
    private val updateAd = 58
    private val getClassifyId = 68

    /**
     * The order matters. initClick builds the dialogs that the click handlers use, and initObserve
     * registers observers before getInfo's callback sets viewModel.classifyId.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ready_before_learn)
        initViews()
        initClick()
        initObserve()
        getInfo()
    }

    private fun initViews() {
        // The cast throws if the extra is missing or holds another type, so the screen must be
        // opened through start().
        showType = intent.getSerializableExtra("showType") as EnumLearnType
        findViewById<TextView>(R.id.ready_before_tv3).paintFlags = Paint.UNDERLINE_TEXT_FLAG
        findViewById<TextView>(R.id.ready_before_tv4).paintFlags = Paint.UNDERLINE_TEXT_FLAG
        findViewById<TextView>(R.id.ready_before_tv5).paintFlags = Paint.UNDERLINE_TEXT_FLAG
    }

    /**
     * Holds the ad view now on screen, so it can be destroyed before a replacement loads and again
     * in onDestroy.
     */
    private var nativeExpressADView: NativeExpressADView? = null

    /**
     * Destroys any previous ad, then loads a template ad. The first loaded view is added to the
     * container, the container is shown, and the view is rendered.
     */
    private fun refreshAD() {
        nativeExpressADView?.destroy()
        TencentAdManager.templateAD(
            this,
            6,
            "YOUR_AD_POSITION_ID",
            object : MyNativeExpressADListener() {
                override fun onADLoaded(list: MutableList<NativeExpressADView>?) {
                    super.onADLoaded(list)

                    nativeExpressADView = list?.get(0)

                    findViewById<FrameLayout>(R.id.ready_before_Container).addView(nativeExpressADView)
                    findViewById<FrameLayout>(R.id.ready_before_Container).visibility = View.VISIBLE
                    nativeExpressADView?.render()
                }

                // The container is hidden for every user. Only VIP users also destroy the view and
                // send closeAd, whose success chains into updateAd. The parameter shadows the
                // field, so the qualified this@ is needed to reach the field.
                override fun onADClosed(nativeExpressADView: NativeExpressADView?) {
                    super.onADClosed(nativeExpressADView)
                    if (UserPreferences.isVip()) {
                        this@ReadyBeforeLearnActivityNew.nativeExpressADView?.destroy()
                        request(closeAd)
                    }
                    findViewById<FrameLayout>(R.id.ready_before_Container).visibility = View.GONE
                }
            })
    }

    private fun initObserve() {
        // classifyId changes only end the loading spinner here; the reload work happens where the
        // id is set.
        viewModel.classifyId.observe(this) {
            PLDialogLoad.dismiss(this)
        }
        viewModel.diFang.observe(this) {
            PLDialogLoad.dismiss(this)
            // Adds the local count to the national count, so kmCount must already hold a value.
            // For example, diFang 50 and kmCount 1200 give "共1250题", and the second label reads
            // "含50道<city>市地方题". A local count of 0 hides that label.
            val total : Int = it!! + viewModel.kmCount.value!!
            findViewById<TextView>(R.id.ready_before_tv7).text = "共" + total + "题"

            if (it == 0) {
                findViewById<TextView>(R.id.ready_before_tv8).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.ready_before_tv8).visibility = View.VISIBLE
                findViewById<TextView>(R.id.ready_before_tv8).text = "含" + it + "道" + viewModel.city.value + "市地方题"
            }
        }
        viewModel.kmCount.observe(this){
            PLDialogLoad.dismiss(this)
            // Mirrors the diFang observer, so the total stays right whichever of the two counts
            // updates last. diFang must already be set.
            val total : Int = it!! + viewModel.diFang.value!!
            findViewById<TextView>(R.id.ready_before_tv7).text = "共" + total + "题"
        }

        // Subjects 1, 4 and 5 set the label; any other value leaves the old text. The classify id
        // comes from LearnPreferences, not from the observed value, so the stored subject must
        // change before km is set.
        viewModel.km.observe(this) {
            NLog.d(tag, "当前科目:" + it)
            if (it == 1) {
                findViewById<TextView>(R.id.ready_before_tv4).text = "科目一"
            } else if (it == 4) {
                findViewById<TextView>(R.id.ready_before_tv4).text = "科目四"
            }else if (it == 5) {
                findViewById<TextView>(R.id.ready_before_tv4).text = "扣满12分"
            }
            val target = EnumClassifyId.getClassifyIdForCarAndSubject(
                LearnPreferences.getLearnCarTypeEnum(),
                LearnPreferences.getLearnKMType()
            )
            viewModel.classifyId.value = target
            newUpdateTopic()
            // New users skip the server classify id lookup, so oldAxClassifyId stays as it was.
            if(!AppHelper.isNewCreateUser()) {
                request(getClassifyId)
            }
        }

        // Same recompute as the km observer, plus the car label. The classify id again comes from
        // stored preferences, not from the observed string.
        viewModel.car.observe(this) {
            AppHelper.isNewCreateUser()
            NLog.d(tag, "当前车型:" + it)
            NLog.d(tag, "当前CarTypeEnum:" + LearnPreferences.getLearnCarTypeEnum())
            val target = EnumClassifyId.getClassifyIdForCarAndSubject(
                LearnPreferences.getLearnCarTypeEnum(),
                LearnPreferences.getLearnKMType()
            )
            viewModel.classifyId.value = target
            findViewById<TextView>(R.id.ready_before_tv3).text = it
            if(!AppHelper.isNewCreateUser()) {
                request(getClassifyId)
            }
        }
        // onResume sets city on every resume, and MutableLiveData notifies even when the value is
        // unchanged. So each resume reloads getInfo, recounts local questions and, for existing
        // users, requests the classify id again.
        viewModel.city.observe(this) {
            NLog.d(tag, "当前城市:" + it)
            findViewById<TextView>(R.id.ready_before_tv5).text = it
            newUpdateTopic()
            getInfo()
            if(!AppHelper.isNewCreateUser()) {
                request(getClassifyId)
            }
        }
        // listCityData is filled by the getQuestionAll branch of onSuccess, which also calls
        // newUpdateTopic itself.
        viewModel.listCityData.observe(this) {
            if (it != null) {
                NLog.d(tag, "开始筛选是否有地方题")
                newUpdateTopic()
            } else {
                NLog.d(tag, "无数据")
            }
        }
    }

    /**
     * Loads the "technique" classify list into classify_idsAx. Slot 0 takes the entry titled
     * "技巧练题" and slot 1 the one titled "地方题". On error the array keeps its previous contents.
     */
    fun getClassifyIdList() {
        PLDialogLoad.show(this)
        HttpRequest.getInstance()
            .getClassifyIdList("technique", object : ApiInter.OnRequestListener {
                override fun onError(code: String?) {
                    PLDialogLoad.dismiss(this@ReadyBeforeLearnActivityNew)
                }

                override fun onSuccess(data: String?) {
                    PLDialogLoad.dismiss(this@ReadyBeforeLearnActivityNew)
                    // Both slots are cleared before the scan. A title missing from the response,
                    // or an empty or unparsable body, leaves that slot "". If a title repeats, the
                    // later entry wins.
                    classify_idsAx[0] = ""
                    classify_idsAx[1] = ""
                    val list: List<ClassifyIdDto>? =
                        JsonUtils.fromJsonList(data, ClassifyIdDto::class.java)
                    if (list != null && list.isNotEmpty()) {
                        for (i in list) {
                            if ("技巧练题" == i.classifyTitle) {
                                classify_idsAx[0] = i.classifyId.toString() + ""
                            } else if ("地方题" == i.classifyTitle) {
                                classify_idsAx[1] = i.classifyId.toString() + ""
                            }
                        }
                    }
                }
            })
    }

    private fun initClick() {
        dialogSwitchKm = DialogSwitchKm(this)
        // The callback reads the car type back from LearnPreferences, so the dialog must store the
        // choice before calling it. It then reloads both id lists and the counts under a spinner.
        dialogSelectCarType = DialogSelectCarType(this, object : ICallBack {
            override fun onCallBack(vararg os: Any?) {
                viewModel.car.value = LearnPreferences.getLearnCarTypeToString3()
                PLDialogLoad.show(this@ReadyBeforeLearnActivityNew)
                getClassifyIdList()
                getInfo()
            }
        })
        dialogSwitchKm.setDialogSwitchKm(object : OnClickSwitchKmListener {
            // Setting km fires its observer, which recomputes the classify id and the local count.
            // The two reloads then refresh the auxiliary ids and the totals.
            override fun clickKm1() {
                viewModel.km.value = 1
                PLDialogLoad.show(this@ReadyBeforeLearnActivityNew)
                getClassifyIdList()
                getInfo()
            }

            override fun clickKm4() {
                viewModel.km.value = 4
                PLDialogLoad.show(this@ReadyBeforeLearnActivityNew)
                getClassifyIdList()
                getInfo()
            }

            override fun clickKm5() {
                viewModel.km.value = 5
                PLDialogLoad.show(this@ReadyBeforeLearnActivityNew)
                getClassifyIdList()
                getInfo()
            }
        })
        findViewById<TextView>(R.id.ready_before_tv3).setOnClickListener {
            Tracker.onClick(it)
            dialogSelectCarType.show()
        }
        findViewById<ImageView>(R.id.ready_before_img0).setOnClickListener {
            Tracker.onClick(it)
            dialogSelectCarType.show()
        }
        findViewById<TextView>(R.id.ready_before_tv4).setOnClickListener {
            Tracker.onClick(it)
            dialogSwitchKm.show()
        }
        findViewById<ImageView>(R.id.ready_before_img1).setOnClickListener {
            Tracker.onClick(it)
            dialogSwitchKm.show()
        }
        findViewById<TextView>(R.id.ready_before_tv5).setOnClickListener {
            Tracker.onClick(it)
            ActivityPickerCity.start()
        }
        findViewById<ImageView>(R.id.ready_before_img2).setOnClickListener {
            Tracker.onClick(it)
            ActivityPickerCity.start()
        }
        findViewById<MaterialButton>(R.id.ready_before_btn0).setOnClickListener {
            Tracker.onClick(it)
            // classify_ids[0] stays empty until getInfo succeeds, so this blocks starting early.
            // The last arguments pass oldAxClassifyId and whether it is nonzero; before any
            // getClassifyId success they are 0 and false.
            if (TextUtils.isEmpty(classify_ids[0])) {
                UtilToast.showErr("数据加载中，稍后再试")
            } else {
                LearnActivityNew.startNormalByPage(
                    mContext, classify_ids, classify_idsAx, oldAxClassifyId,oldAxClassifyId != 0,true
                )
            }
        }
        findViewById<MaterialButton>(R.id.ready_before_btn1).setOnClickListener {
            Tracker.onClick(it)
            // Asks for confirmation, then deletes every learn record on the IO dispatcher. It
            // switches back to Main only for the toast, the progress reset and the navigation.
            PLDialog(mContext, "你确定要清空做题记录吗？", object : PLDialog.PLDialogRightCallBack {
                override fun onClick() {
                    lifecycleScope.launch(Dispatchers.IO) {
                        RoomCommon.getLearnRecordDaoNew().deleteLearnRecordAll()
                        withContext(Dispatchers.Main) {
                            // With no ids loaded there is no progress key to reset, so it reloads
                            // the auxiliary ids and does not open practice.
                            if (TextUtils.isEmpty(classify_ids[0])) {
                                UtilToast.showErr("页面或题目id出错")
                                getClassifyIdList()
                            } else {
                                // The joined ids form the same "bi_" key that updateBtnShow reads.
                                // Writing 0 there makes the button show "开始练习" next time.
                                val classfiIds = AppHelper.getClassfiIds(classify_ids)
                                if (!TextUtils.isEmpty(classfiIds)) {
                                    // reset the stored progress for these classify ids
                                    MmkvUtil.getMMKV().encode("bi_" + classfiIds, 0)
                                }
                                LearnActivityNew.startNormalByPage(
                                    mContext,
                                    classify_ids,
                                    classify_idsAx,
                                    oldAxClassifyId,
                                    oldAxClassifyId != 0,
                                    true
                                )
                            }
                        }
                    }
                }
            }).show()
        }
    }

    /**
     * Both dialogs are built in initClick; clicks before then would hit uninitialised lateinit
     * fields.
     */
    private lateinit var dialogSwitchKm: DialogSwitchKm
    private lateinit var dialogSelectCarType: DialogSelectCarType

    /**
     * Runs on the IO dispatcher. It first posts 0, so a city with no matching entry shows no local
     * questions. It then looks for an entry whose title contains the current city, whose subject
     * equals km, and whose carType equals the stored car type plus one; for example, stored type 0
     * matches carType 1. The first match posts its total and stops. Because postValue coalesces
     * pending values, observers may see only the final total.
     */
    private fun newUpdateTopic() {
        lifecycleScope.launch(Dispatchers.IO) {
            viewModel.diFang.postValue(0)
            viewModel.listCityData.value?.let {
                for (i in it) {
                    // city.value must be non-null here or !! throws.
                    if (i.title.contains(viewModel.city.value!!)) {
                        val carType = LearnPreferences.getLearnCarType()
                        if (viewModel.km.value == i.subject && i.carType == carType + 1) {
                            viewModel.diFang.postValue(i.total)
                            withContext(Dispatchers.Main) {
                                PLDialogLoad.dismiss(this@ReadyBeforeLearnActivityNew)
                            }
                            return@launch
                        }
                    }
                }
                // Runs only when listCityData holds a list and nothing matched. When the list is
                // null, this method does not dismiss the spinner.
                withContext(Dispatchers.Main) {
                    PLDialogLoad.dismiss(this@ReadyBeforeLearnActivityNew)
                }
            }
        }
    }

    /**
     * Overwritten by each getInfo success: total takes allQuestionNum and index goes back to 0.
     */
    private var total = 0
    private var index = 0
    /**
     * Two-slot national ids, replaced whole by getInfo; an empty slot 0 means "not loaded yet".
     * classify_idsAx holds the technique id in slot 0 and the local id in slot 1.
     */
    var classify_ids = arrayOf("", "")
    var classify_idsAx = arrayOf("", "")

    /**
     * Builds the key "bi_" plus the joined classify_ids and reads an int from MMKV. Any nonzero
     * value means saved progress, which shows "继续练习" and the clear button. A missing key reads as
     * 0, and empty ids skip the lookup, so both give "开始练习".
     */
    private fun updateBtnShow() {
        val classfiIds = AppHelper.getClassfiIds(classify_ids)
        val showTipsLearnResult: Boolean =
            if (!TextUtils.isEmpty(classfiIds)) MmkvUtil.getMMKV().decodeInt("bi_" + classfiIds) != 0 else false
        if (showTipsLearnResult) {
            findViewById<MaterialButton>(R.id.ready_before_btn0).text = "继续练习"
            findViewById<MaterialButton>(R.id.ready_before_btn1).visibility = View.VISIBLE
        } else {
            findViewById<MaterialButton>(R.id.ready_before_btn0).text = "开始练习"
            findViewById<MaterialButton>(R.id.ready_before_btn1).visibility = View.GONE
        }
        PLDialogLoad.dismiss(this)
    }

    /**
     * Setting city fires its observer, which starts getInfo. updateBtnShow runs now on the ids
     * already held and again when getInfo returns. Coming back from ActivityPickerCity passes
     * through here, which is how a newly picked city gets applied.
     */
    override fun onResume() {
        super.onResume()
        viewModel.city.value = LearnPreferences.getCityName()
        updateBtnShow()
        getClassifyIdList()
    }

    override fun onDestroy() {
        super.onDestroy()
        nativeExpressADView?.destroy()
    }

    /**
     * Maps each request code to a blocking action and returns its result for onSuccess to cast.
     * Codes not listed go to the superclass. The two question queries need viewModel.classifyId to
     * be set.
     */
    override fun doInBackground(requestCode: Int, parameter: String?): Any {
        if (requestCode == getQuestionAll) {
            return AxjkLearnAction.getClassifyByCityAll2()
        }
        if (requestCode == queryQuestionAll) {
            return AxjkLearnAction.queryQuestionByClassify(viewModel.classifyId.value!!)
        }
        if (requestCode == openLearnActivity) {
            return AxjkLearnAction.queryQuestionByClassifyAndCityNew(
                viewModel.classifyId.value!!
            )
        }
        if (requestCode == closeAd) {
            return AxjkAction.removeAd(6)
        }
        if (requestCode == updateAd) {
            return AxjkAction.queryAdLocations()
        }
        if (requestCode == getClassifyId) {
            return AxjkLearnAction.getClassifyId()
        }
        return super.doInBackground(requestCode, parameter)
    }

    override fun onSuccess(requestCode: Int, result: Any?) {
        super.onSuccess(requestCode, result)
        if (requestCode == getQuestionAll) {
            PLDialogLoad.dismiss(this)
            val response = result as QueryClassifyResponse
            if (response.isSucc) {
                // Setting listCityData also fires its observer, so newUpdateTopic runs again right
                // after.
                viewModel.listCityData.value = response.data
                newUpdateTopic()
            }
        } else if (requestCode == queryQuestionAll) {
            PLDialogLoad.dismiss(this)
            val response = result as QueryQuestionIdResponse
            if (response.isSucc && response.data != null) {
                val data = response.data
                // An empty list leaves the previous kmCount in place.
                if (data.list.size > 0) {
                    NLog.d(tag, "当前全国题目数:" + data.list.size)
                    viewModel.kmCount.value = data.list.size
                }
            }
        } else if (requestCode == openLearnActivity) {
            PLDialogLoad.dismiss(this)
            val response = result as QueryQuestionIdResponse
            if (response.isSucc) {
                PLDialogLoad.dismiss(this)
                LearnActivity.startNormalByPage(
                    mContext,
                    viewModel.nowClassifyId.value!!,
                    response.data.listToString,
                    true
                )
            }
        } else if (requestCode == closeAd) {
            PLDialogLoad.dismiss(this)
            val response = result as BaseJavaResponse
            if (response.isSucc) {
                // Refreshing ad locations after removal keeps UserPreferences in step with the
                // server.
                UtilToast.showSucc("会员永久关闭广告了")
                request(updateAd)
            }
        } else if (requestCode == updateAd) {
            val response = result as QueryAdResponse
            if (response.isSucc) {
                if (!TextUtils.isEmpty(response.data)) {
                    UserPreferences.setAdLocation(response.data)
                } else {
                    // An empty response still overwrites the stored locations, clearing any old
                    // value.
                    UserPreferences.setAdLocation("")
                }
            }
        }else if (requestCode == getClassifyId) {
            // A result of 0 is ignored, so nowClassifyId and oldAxClassifyId keep their last
            // nonzero ids.
            val classifyId: Int = result as Int
            if (classifyId != 0) {
                NLog.d(tag, "当前更新classifyId:" + classifyId)
                viewModel.nowClassifyId.value = classifyId
                oldAxClassifyId = classifyId
                updateBtnShow()
            }
        }
    }

    /**
     * 0 until getClassifyId returns a nonzero id. Both launch calls pass it along with the "!= 0"
     * flag.
     */
    var oldAxClassifyId: Int = 0

    override fun onFailure(requestCode: Int, state: Int, result: Any?) {
        super.onFailure(requestCode, state, result)
        // The spinner is dismissed for every code, but only two codes show an error toast.
        PLDialogLoad.dismiss(this)
        if (requestCode == getQuestionAll) {
            UtilToast.showErr("获取题目异常")
        } else if (requestCode == queryQuestionAll) {
            UtilToast.showErr("更新全国题目数据异常")
        } else if (requestCode == openLearnActivity) {
            PLDialogLoad.dismiss(this)
        }
    }

    /**
     * Snapshot of the city taken when getInfo's response arrives, and used in the local-count
     * label.
     */
    private var city: String? = null

    /**
     * Shows the spinner and fetches the bank's classify ids and counts. A null parse result
     * returns early and changes nothing. On success it fills both count labels, replaces
     * classify_ids, sets classifyId to classifyNo (which ends the spinner through its observer)
     * and refreshes the button. For example, allQuestionNum 1500 and locQuestionNum 30 give
     * "共1500题" and "(含30道<city>地方题)".
     */
    private fun getInfo() {
        PLDialogLoad.show(this)
        HttpRequest.getInstance().getBanksClassifyId(object : ApiInter.OnRequestListener {
            override fun onError(code: String) {
                ToastUtils.makeToast("网络异常，请稍后再试")
            }

            override fun onSuccess(data: String?) {
                Log.e("aaaaaaa", data.toString())
                val dto = AppHelper.httpRequestLrjk(data, BankClassfyIDDto::class.java)
                        ?: return
                dto as BankClassfyIDDto
                city = viewModel.city.value
                findViewById<TextView>(R.id.ready_before_tv7).text =
                    "共" + dto.allQuestionNum + "题"
                if (dto.locQuestionNum > 0) {
                    findViewById<TextView>(R.id.ready_before_tv8).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.ready_before_tv8).text =
                        "(" + "含" + dto.locQuestionNum + "道" + city + "地方题)"
                } else {
                    findViewById<TextView>(R.id.ready_before_tv8).visibility = View.GONE
                }
                total = dto.allQuestionNum
                index = 0
                classify_ids = dto.classifyIds
                viewModel.classifyId.value = dto.classifyNo
                updateBtnShow()
            }
        })
    }

    companion object {
        /**
         * 启动当前练习页面
         */
        @JvmStatic
        fun start(context: Context, enumLearnType: EnumLearnType) {
            // Puts the enum under "showType" as a Serializable extra, the key initViews reads
            // back.
            val starter = Intent(context, ReadyBeforeLearnActivityNew::class.java)
            starter.putExtra("showType", enumLearnType)
            context.startActivity(starter)
        }
    }
}
