/*
 * Shows an exam result screen, filling a header card with avatar, name, grade label, score and
 * time taken from a score object passed in the launching intent. A record object may also come in;
 * scoredFromDto picks which of the two supplies the score. Buttons lead to paper review, wrong
 * answers, a retake and a VIP screen, plus a promotion dialog that can open a share-poster dialog.
 * Poster data moves in a chain: request(getPosterData) leads to doInBackground, then onSuccess,
 * then eSViewModel.poster, then a random posterUrl, then sharePicPath. The share dialogs read the
 * last two values. onCreate must read the extras before initData and initClick, since both read
 * the score.
 */
package com.jx885.axjk.proxy.ui.exam

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import com.bumptech.glide.Glide
import com.bytedance.applog.tracker.Tracker
import com.google.android.material.button.MaterialButton
import com.jx885.axjk.proxy.R
import com.jx885.axjk.proxy.api.AppHelper
import com.jx885.axjk.proxy.common.EnumLearnType
import com.jx885.axjk.proxy.databinding.ActivityExamScoreNewBinding
import com.jx885.axjk.proxy.http.AxjkAction
import com.jx885.axjk.proxy.http.response.PosterResponse
import com.jx885.axjk.proxy.interfaceA.OnClickListener
import com.jx885.axjk.proxy.model.BeanExamRecordLrjk
import com.jx885.axjk.proxy.model.bodydto.ExamScoreDto
import com.jx885.axjk.proxy.storage.UserPreferences
import com.jx885.axjk.proxy.ui.dialog.DialogSharePoster
import com.jx885.axjk.proxy.ui.dialog.TuiGuangDialog
import com.jx885.axjk.proxy.ui.learn.LearnActivityNew
import com.jx885.library.storage.BaseUserPreferences
import com.jx885.library.util.Common
import com.jx885.library.util.UtilToast
import com.jx885.library.view.BaseActivity
import com.jx885.library.view.CircleImageView

@SuppressLint("SetTextI18n")
class ExamScoreNewActivity2:BaseActivity(){
    private lateinit var databinding: ActivityExamScoreNewBinding
    private val eSViewModel: ExamScoreViewModel by viewModels()
    private lateinit var mBeanExamRecord:BeanExamRecordLrjk
    private lateinit var mExamScoreDto: ExamScoreDto
    private lateinit var examData: String

    /** New users, and a screen that start() opened without a record, are scored from mExamScoreDto. */
    private val scoredFromDto: Boolean
        get() = AppHelper.isNewCreateUser() || !::mBeanExamRecord.isInitialized

    /**
     * Request codes passed to request(); doInBackground and onSuccess switch on these same values
     * to choose the call and the result handling.
     */
    private val  getPosterData=188
    private val sendLiveMsg=198
    companion object{
        @JvmStatic
        fun startForLrjk(
            context: Context,
            mBeanExamRecord: BeanExamRecordLrjk,
            examScoreDto: ExamScoreDto,
            examData:String
        ) {
            val intent =
                Intent(context, ExamScoreNewActivity2::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            intent.putExtra("BeanExamRecord", mBeanExamRecord)
            intent.putExtra("ExamScoreDto", examScoreDto)
            intent.putExtra("emaxData", examData)
            context.startActivity(intent)
        }
        @JvmStatic
        fun start(
            context: Context,
            examScoreDto: ExamScoreDto
        ) {
            val intent =
                Intent(context, ExamScoreNewActivity2::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            intent.putExtra("ExamScoreDto", examScoreDto)
            context.startActivity(intent)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        databinding =
            DataBindingUtil.setContentView(this, R.layout.activity_exam_score_new)
        databinding.viewModel = eSViewModel  // 将 ViewModel 绑定到布局
        setStatusBarTransparency(this)
        // Each extra is optional. A field whose extra is absent stays uninitialized; the reads of
        // mBeanExamRecord and examData check for that, and only start() leaves them out.
        if (intent.hasExtra("BeanExamRecord")) {
            mBeanExamRecord = intent.getSerializableExtra("BeanExamRecord") as BeanExamRecordLrjk
        }
        if (intent.hasExtra("ExamScoreDto")) {
            mExamScoreDto = intent.getSerializableExtra("ExamScoreDto") as ExamScoreDto
        }
        if (intent.hasExtra("emaxData")) {
            examData = intent.getStringExtra("emaxData")!!
        }
       // initObserve sets up the poster chain before the fetch starts, and onSuccess later feeds
       // the fetched list into eSViewModel.poster.
       initData()
        initClick()
        initObserve()
        request(getPosterData)
    }

    private fun initObserve() {
        eSViewModel.poster.observe(this){
            // An empty poster list leaves posterUrl unset, so both share paths return early and no
            // poster dialog opens.
            if (it.size>0){
                val index = Common.getRandom(0, it.size)
                eSViewModel.posterUrl.value=it[index].value
            }
        }
        eSViewModel.posterUrl.observe(this){
            if (it!=null){
                // Keeps the URL's last four characters as the extension, so a URL ending in
                // "photo.png" gives "海报-<random>-.png".
                eSViewModel.sharePicPath.value="海报-"+Common.getRandom(6)+"-"+it.substring(it.length-4,it.length)
            }
        }
    }

    private fun setStatusBarTransparency(activity: Activity) {
        // The stable and fullscreen layout flags let content draw under the status bar, and the
        // transparent color lets that content show through.
        activity.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        activity.window.statusBarColor = Color.TRANSPARENT
    }


    private fun initClick() {
        databinding.back.setOnClickListener {
            Tracker.onClick(it)
            finish()
        }
        databinding.goodReputation.setOnClickListener{
            Tracker.onClick(it)
            val dialog = TuiGuangDialog(this)
            dialog.setOnNextTimeClickListener(object : OnClickListener {
                override fun click() {
                    // Either value is null until the poster fetch succeeds and yields an entry, so
                    // until then tapping "next time" does nothing.
                    val posterUrl = eSViewModel.posterUrl.value ?: return
                    val sharePicPath = eSViewModel.sharePicPath.value ?: return
                    val dialog = DialogSharePoster(this@ExamScoreNewActivity2,posterUrl,sharePicPath)
                    dialog.setOnClickListener(object : OnClickListener{
                        override fun click() {
                          dialog.dismiss()
                        }
                    })
                    dialog.show()
                }
            })
            dialog.show()
        }
        databinding.userCard.findViewById<MaterialButton>(R.id.fastHigh).setOnClickListener {
            Tracker.onClick(it)
            val intent = Intent(Intent.ACTION_MAIN)
            // The target is named by class string, so the name must match a declared activity or
            // startActivity fails to resolve it.
            intent.component = ComponentName(this@ExamScoreNewActivity2, "com.jx885.axjk.proxy.ui.main.OpenVipActivity")
            startActivity(intent)
        }
        databinding.lockTest.setOnClickListener {
            Tracker.onClick(it)
            // start() passes no record: the review then shows the score's own questions.
            LearnActivityNew.startHuigu(mContext, EnumLearnType.TYPE_READ_EXAM, mExamScoreDto,
                if (::mBeanExamRecord.isInitialized) mBeanExamRecord.getQuestionIds() else null,
                if (::examData.isInitialized) examData else null)
        }
        databinding.lockError.setOnClickListener {
            Tracker.onClick(it)
            // An empty error list shows a toast instead of opening an empty wrong-answer view.
            if (mExamScoreDto.getDataAnswerError().size <= 0) {
                UtilToast.show("真棒，没有错题哟")
                return@setOnClickListener
            }
            LearnActivityNew.startCt(mContext, EnumLearnType.TYPE_READ_EXAM_ERR, mExamScoreDto)
        }
        databinding.againTest.setOnClickListener {
            Tracker.onClick(it)
            // finish() removes this screen so that leaving the new exam does not return to the old
            // result.
            LearnActivityNew.start(this, EnumLearnType.TYPE_EXAM_NOR)
            finish()
        }
        // mBeanExamRecord is set only when the screen is opened through startForLrjk.
        val score: Int = if (scoredFromDto) mExamScoreDto.score else mBeanExamRecord.score
        // 90 is the lowest passing score in initData's bands. A passing score sends the live
        // message with the same score and opens the same promotion and share flow as the
        // goodReputation button, without a tap.
        if (score >= 90) {
            request(sendLiveMsg)
            val dialog = TuiGuangDialog(this)
            dialog.setOnNextTimeClickListener(object : OnClickListener {
                override fun click() {
                    val posterUrl = eSViewModel.posterUrl.value ?: return
                    val sharePicPath = eSViewModel.sharePicPath.value ?: return
                    val dialog = DialogSharePoster(this@ExamScoreNewActivity2,posterUrl,sharePicPath)
                    dialog.setOnClickListener(object : OnClickListener{
                        override fun click() {
                            dialog.dismiss()
                        }
                    })
                    dialog.show()
                }
            })
            dialog.show()
        }
    }

    private fun initData() {
        // VIP users get no upgrade button, since the user card's fastHigh button opens the VIP
        // screen.
        if (UserPreferences.isVip()){
            val button = databinding.userCard.findViewById<MaterialButton>(R.id.fastHigh)
            button.visibility=View.GONE
        }
        // Loads the stored avatar URL, and falls back to ic_default_head if the load fails.
        Glide.with(this).load(BaseUserPreferences.getHeadUrl()).error(R.mipmap.ic_default_head).into(databinding.userCard.findViewById<CircleImageView>(R.id.circleImageView))
        databinding.userCard.findViewById<TextView>(R.id.name).text=BaseUserPreferences.getName()

        databinding.lockTest.findViewById<ImageView>(R.id.itemBtnImage0).setImageResource(R.mipmap.zzc00)
        databinding.lockTest.findViewById<TextView>(R.id.itemBtnTv0).text="回顾试卷"
        databinding.lockError.findViewById<ImageView>(R.id.itemBtnImage0).setImageResource(R.mipmap.zzc01)
        databinding.lockError.findViewById<TextView>(R.id.itemBtnTv0).text="查看错题"
        databinding.againTest.findViewById<ImageView>(R.id.itemBtnImage0).setImageResource(R.mipmap.zzc02)
        databinding.againTest.findViewById<TextView>(R.id.itemBtnTv0).text="重新考试"

        // Grade bands: 0–89 fails, 90–94 passes and 95–100 is excellent. Any other value, such as
        // -1 or 101, shows "异常数据". A score of 92 shows "合格".
        if (scoredFromDto){
            databinding.tvReport.text=when(mExamScoreDto.score){in 0..89->"不合格"
                in 90..94->"合格"
                in 95..100->"优秀"
                else ->"异常数据"}
            databinding.tvScore.text=mExamScoreDto.score.toString()
            // costTime is split on ":" into minutes and seconds, so "12:05" becomes "用时12分05秒".
            // Both branches format the time the same way.
            val minute = mExamScoreDto.costTime.split(":")[0]
            val second = mExamScoreDto.costTime.split(":")[1]
            databinding.userCard.findViewById<TextView>(R.id.useTime).text="用时"+minute+"分"+second+"秒"
        }else{
            databinding.tvReport.text=when(mBeanExamRecord.score){in 0..89->"不合格"
                in 90..94->"合格"
                in 95..100->"优秀"
                else ->"异常数据"}
            databinding.tvScore.text=mBeanExamRecord.score.toString()
            val minute = mBeanExamRecord.costTime.split(":")[0]
            val second = mBeanExamRecord.costTime.split(":")[1]
            databinding.userCard.findViewById<TextView>(R.id.useTime).text="用时"+minute+"分"+second+"秒"
        }

    }

    /**
     * Picks the network call by request code and sends any other code to the base class.
     * sendLiveMsg reads the score from the same source scoredFromDto chose in initData and
     * initClick.
     */
    override fun doInBackground(requestCode: Int, params: String?): Any {
        return when (requestCode) {
            getPosterData -> {
                AxjkAction.getPoster()
            }
            sendLiveMsg->{
                AxjkAction.sendLiveMsg(if (scoredFromDto) mExamScoreDto.score else mBeanExamRecord.score)
            }
            else -> super.doInBackground(requestCode, params)
        }
    }

    /**
     * Only the poster result is handled. A result that is not a PosterResponse, or one whose
     * isSucc is false, leaves poster unset. The sendLiveMsg result is not used here.
     */
    override fun onSuccess(requestCode: Int, result: Any?) {
        super.onSuccess(requestCode, result)
        when(requestCode){
            getPosterData->{
                (result as? PosterResponse)?.let {
                    if (it.isSucc) {
                        eSViewModel.poster.value=it.data
                    }
                }
            }
        }
    }
}
