/*
 * Shows the result screen after a mock exam: score, grade band, time used, user avatar and name,
 * plus buttons to review the paper, review wrong answers, retake the exam, or open a
 * poster-sharing dialog. The data comes from one of two intent extras, and every read picks
 * between them with AppHelper.isNewCreateUser(). On creation the activity fills the views, wires
 * the clicks, registers LiveData observers and then requests poster data in the background. A
 * successful poster response flows into ExamScoreViewModel.poster, which sets posterUrl, which in
 * turn derives sharePicPath for the share dialogs.
 */
package com.jx885.axjk.proxy.ui.exam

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
import com.google.android.material.button.MaterialButton
import com.jx885.axjk.proxy.R
import com.jx885.axjk.proxy.api.AppHelper
import com.jx885.axjk.proxy.common.EnumLearnType
import com.jx885.axjk.proxy.databinding.ActivityExamScoreNewBinding
import com.jx885.axjk.proxy.http.AxjkAction
import com.jx885.axjk.proxy.http.response.PosterResponse
import com.jx885.axjk.proxy.interfaceA.OnClickListener
import com.jx885.axjk.proxy.model.BeanExamRecord
import com.jx885.axjk.proxy.model.bodydto.ExamScoreDto
import com.jx885.axjk.proxy.storage.UserPreferences
import com.jx885.axjk.proxy.ui.dialog.DialogSharePoster
import com.jx885.axjk.proxy.ui.dialog.TuiGuangDialog
import com.jx885.axjk.proxy.ui.learn.LearnActivity
import com.jx885.axjk.proxy.ui.learn.LearnActivityNew
import com.jx885.library.http.network.HttpException
import com.jx885.library.storage.BaseUserPreferences
import com.jx885.library.util.Common
import com.jx885.library.util.UtilToast
import com.jx885.library.view.BaseActivity
import com.jx885.library.view.CircleImageView

class ExamScoreNewActivity : BaseActivity() {

    /**
     * Request codes passed to request(); doInBackground and onSuccess compare against them to tell
     * the poster fetch from the score report.
     */
    private val getPosterData = 188
    private val sendLiveMsg = 198
    private lateinit var databinding: ActivityExamScoreNewBinding
    /**
     * Only one of this field and mBeanExamRecord is set, depending on which start overload
     * launched the activity; the isNewCreateUser() branch must match the extra that was supplied.
     */
    private lateinit var mExamScoreDto:ExamScoreDto
    private lateinit var mBeanExamRecord: BeanExamRecord
    private val eSViewModel by viewModels<ExamScoreViewModel>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        databinding =
            DataBindingUtil.setContentView(this@ExamScoreNewActivity, R.layout.activity_exam_score_new)
        databinding.viewModel = eSViewModel
        setStatusBarTransparency(this)
        if (intent.hasExtra("BeanExamRecord")) {
            mBeanExamRecord = intent.getSerializableExtra("BeanExamRecord") as BeanExamRecord
        }

        if (intent.hasExtra("ExamScoreDto")) {
            mExamScoreDto = intent.getSerializableExtra("ExamScoreDto") as ExamScoreDto
        }
        // initData and initClick read the exam fields, so they must run after the extras are
        // unpacked; observers are registered before the poster request so its result is not
        // missed.
        initData()
        initClick()
        initObserve()
        request(getPosterData)
    }

    /**
     * Chains two observers: a non-empty poster list yields one randomly chosen URL, and each
     * non-null URL yields a share file name.
     */
    private fun initObserve() {
        eSViewModel.poster.observe(this) {
            val size = it.size
            if (size > 0) {
                // An empty list is skipped, so posterUrl keeps its previous value and the share
                // dialogs have nothing new to show.
                val index = Common.getRandom(0, size)
                eSViewModel.posterUrl.value = it[index].value
            }
        }

        eSViewModel.posterUrl.observe(this) {
            it?.apply {
                // The name combines a random part with the URL's last four characters; a URL
                // ending in "a.png" keeps the suffix ".png".
                eSViewModel.sharePicPath.value = "海报-${Common.getRandom(6)}-${
                    this.substring(
                        this.length - 4,
                        this.length
                    )
                }"
            }
        }
    }


    /**
     * Lets content draw under the status bar and makes the bar transparent, so the layout extends
     * to the top edge.
     */
    private fun setStatusBarTransparency(activity: Activity) {
        activity.window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        activity.window.statusBarColor = Color.TRANSPARENT
    }

    private fun initClick() {

        databinding.apply {
            back.setOnClickListener {
                finish()
            }
            goodReputation.setOnClickListener {
                // The poster dialog opens only from the promotion dialog's next-time callback,
                // using whatever posterUrl and sharePicPath hold at that moment.
                TuiGuangDialog(this@ExamScoreNewActivity).apply {
                    setOnNextTimeClickListener(object : OnClickListener {
                        override fun click() {
                            val poster = DialogSharePoster(
                                this@ExamScoreNewActivity,
                                eSViewModel.posterUrl.value!!,
                                eSViewModel.sharePicPath.value!!,
                            )
                            poster.setOnClickListener(object : OnClickListener {
                                override fun click() {
                                    poster.dismiss()
                                }
                            })
                            poster.show()
                        }
                    })
                    show()
                }
            }

            userCard.apply {
                findViewById<MaterialButton>(R.id.fastHigh).setOnClickListener {
                    // Starts the VIP screen by class name through a ComponentName, without a
                    // direct class reference; initData hides this button for VIP users.
                    startActivity(Intent(Intent.ACTION_MAIN).apply {
                        component = ComponentName(
                            this@ExamScoreNewActivity,
                            "com.jx885.axjk.proxy.ui.main.OpenVipActivity"
                        )
                    })
                }
            }
            lockTest.setOnClickListener {
                if (AppHelper.isNewCreateUser()){
                    LearnActivityNew.start(mContext, EnumLearnType.TYPE_READ_EXAM,mExamScoreDto)
                }else{
                    LearnActivity.start(mContext, EnumLearnType.TYPE_READ_EXAM, mBeanExamRecord.questionIds)

                }
            }
            lockError.setOnClickListener {
                if (AppHelper.isNewCreateUser()){
                    // The new-user path counts wrong answers in dataAnswerError, while the old
                    // path checks answerErrorIds; either way an empty list shows a toast instead
                    // of opening the reader.
                    if (mExamScoreDto.dataAnswerError.size<=0){
                        UtilToast.show("真棒，没有错题哟")
                    }else  LearnActivityNew.start(
                        mContext,
                        EnumLearnType.TYPE_READ_EXAM_ERR,
                        mExamScoreDto
                    )
                }else{
                    val ids = mBeanExamRecord.answerErrorIds
                    if (ids.isEmpty()) {
                        UtilToast.show("真棒，没有错题哟")
                    } else LearnActivity.start(
                        mContext,
                        EnumLearnType.TYPE_READ_EXAM_ERR,
                        mBeanExamRecord.answerErrorIds
                    )
                }
            }
            againTest.setOnClickListener {
                if (AppHelper.isNewCreateUser()){
                    LearnActivityNew.start(this@ExamScoreNewActivity,EnumLearnType.TYPE_EXAM_NOR)
                }else{
                    LearnActivity.start(mContext, EnumLearnType.TYPE_EXAM_NOR, mBeanExamRecord.questionIds)
                }
                // Closes the score screen after starting the new exam, so going back from the exam
                // does not return here.
                finish()
            }
        }
        // A score of 90 or above, the pass band used in initData, reports the score and pops up
        // the promotion dialog at once.
        val score = if (AppHelper.isNewCreateUser()) mExamScoreDto.score else mBeanExamRecord.score
        if (score >= 90) {
            request(sendLiveMsg)
            val tuiGuangDialog = TuiGuangDialog(this).apply {
                setOnNextTimeClickListener(object : OnClickListener {
                    override fun click() {
                        // Unlike the button path, this callback returns quietly if the poster
                        // request has not yet filled posterUrl or sharePicPath.
                        val posterUrl = eSViewModel.posterUrl.value ?: return
                        val sharePicPath = eSViewModel.sharePicPath.value ?: return
                        val dialogSharePoster = DialogSharePoster(
                            this@ExamScoreNewActivity,
                            posterUrl,
                            sharePicPath,
                        )

                        dialogSharePoster.apply {
                            setOnClickListener(object : OnClickListener {
                                override fun click() {
                                    dialogSharePoster.dismiss()
                                }

                            })
                            show()
                        }
                    }

                })
            }
            tuiGuangDialog.show()
        }
    }

    private fun initData() {
        databinding.apply {
            // VIP users get no upgrade button; the head image falls back to the default icon when
            // loading fails.
            if (UserPreferences.isVip()) userCard.findViewById<MaterialButton>(R.id.fastHigh).visibility = View.GONE
            Glide.with(this@ExamScoreNewActivity)
                .load(BaseUserPreferences.getHeadUrl())
                .error(R.mipmap.ic_default_head)
                .into(userCard.findViewById<CircleImageView>(R.id.circleImageView))
            userCard.findViewById<TextView>(R.id.name).apply {
                text = BaseUserPreferences.getName()
            }
            // The three action cards share one item layout, so each gets its icon and label by the
            // same view ids.
            lockTest.apply {
                findViewById<ImageView>(R.id.itemBtnImage0).setImageResource(R.mipmap.zzc00)
                findViewById<TextView>(R.id.itemBtnTv0).text = "回顾试卷"
            }
            lockError.apply {
                findViewById<ImageView>(R.id.itemBtnImage0).setImageResource(R.mipmap.zzc01)
                findViewById<TextView>(R.id.itemBtnTv0).text = "查看错题"
            }
            againTest.apply {
                findViewById<ImageView>(R.id.itemBtnImage0).setImageResource(R.mipmap.zzc02)
                findViewById<TextView>(R.id.itemBtnTv0).text = "重新考试"
            }
            // Score maps to grade bands, e.g. 92 falls in 90..94 and shows the pass label; scores
            // outside 0..100 show the abnormal-data label.
            if (AppHelper.isNewCreateUser()){
                //不合格 0-89
                //合格 90-94
                //优秀 95-100
                tvReport.text = when (mExamScoreDto.score) {
                    in 0..89 -> "不合格"
                    in 90..94 -> "合格"
                    in 95..100 -> "优秀"
                    else -> "异常数据"
                }
                tvScore.text = mExamScoreDto.score.toString()
                // costTime is read as "minutes:seconds", e.g. "12:34" gives "12" and "34" for the
                // used-time text.
                val mins: String = mExamScoreDto.costTime.split(":")[0]
                val seconds: String = mExamScoreDto.costTime.split(":")[1]
                userCard.findViewById<TextView>(R.id.useTime).text = "用时${mins}分${seconds}秒"
            }else{
                //不合格 0-89
                //合格 90-94
                //优秀 95-100
                tvReport.text = when (mBeanExamRecord.score) {
                    in 0..89 -> "不合格"
                    in 90..94 -> "合格"
                    in 95..100 -> "优秀"
                    else -> "异常数据"
                }
                tvScore.text = mBeanExamRecord.score.toString()
                val mins: String = mBeanExamRecord.costTime.split(":")[0]
                val seconds: String = mBeanExamRecord.costTime.split(":")[1]
                userCard.findViewById<TextView>(R.id.useTime).text = "用时${mins}分${seconds}秒"
            }

        }
    }

    /**
     * Runs off the main thread for each request code and returns the raw response; unknown codes
     * fall through to the base class.
     */
    @Throws(HttpException::class)
    override fun doInBackground(requestCode: Int, id: String?): Any {
        if (requestCode == getPosterData) {
            return AxjkAction.getPoster()
        }
        if (requestCode == sendLiveMsg) {
            // The score sent comes from the same source that initData displayed.
            return AxjkAction.sendLiveMsg(if (AppHelper.isNewCreateUser()) mExamScoreDto.score else mBeanExamRecord.score)
        }
        return super.doInBackground(requestCode, id)
    }

    /**
     * Only the poster request is handled; the score report's response is ignored. A null or
     * unsuccessful poster response leaves the view model unchanged.
     */
    override fun onSuccess(requestCode: Int, response: Any?) {
        super.onSuccess(requestCode, response)
        if (requestCode == getPosterData) {
            val posterResponse = response as PosterResponse?
            posterResponse ?: return
            if (posterResponse.isSucc) {
                eSViewModel.poster.value = posterResponse.data
            }
        }
    }

    /**
     * Each overload puts exactly one of the two extras; FLAG_ACTIVITY_NEW_TASK lets callers start
     * the screen from a context that is not an Activity.
     */
    companion object {
        @JvmStatic
        fun start(context: Context, mBeanExamRecord: BeanExamRecord) {
            val starter = Intent(context, ExamScoreNewActivity::class.java)
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            starter.putExtra("BeanExamRecord", mBeanExamRecord)
            context.startActivity(starter)
        }

        @JvmStatic
        fun start(context: Context, examScoreDto: ExamScoreDto) {
            val starter = Intent(context, ExamScoreNewActivity::class.java)
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            starter.putExtra("ExamScoreDto", examScoreDto)
            context.startActivity(starter)
        }
    }
}
