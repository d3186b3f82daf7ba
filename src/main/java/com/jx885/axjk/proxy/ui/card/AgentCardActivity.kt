/*
 * Shows a card-service settings screen. On start it asks the server for the current card state and
 * stores it in the view model, and an observer restyles the toggle button from that value. The two
 * requests use codes 20 and 21, and doInBackground, onSuccess and onFailure each branch on them.
 * Tapping the button in state 0 shows the loading dialog and sends the update at once. In state 1
 * it first opens DialogAskClose and sends the update from that dialog's cancel button. A second
 * view-model value controls whether the last three rule rows are shown.
 */
package com.jx885.axjk.proxy.ui.card

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.bytedance.applog.tracker.Tracker
import com.google.android.material.button.MaterialButton
import com.jx885.axjk.proxy.R
import com.jx885.axjk.proxy.http.AxjkAction
import com.jx885.axjk.proxy.http.response.AgentCardResponse
import com.jx885.axjk.proxy.interfaceA.OnDialogClickListener
import com.jx885.library.dialog.PLDialogLoad
import com.jx885.library.http.response.BaseJavaResponse
import com.jx885.library.util.MyStatusBarUtils
import com.jx885.library.util.UtilToast
import com.jx885.library.view.BaseActivity

class AgentCardActivity : BaseActivity() {

    /**
     * Holds the card state and the rule-expansion state; the observers set up in initObserver
     * redraw the screen whenever either one changes.
     */
    private val viewModel: AgentCardViewModel by viewModels()

    /**
     * Request code for reading the current card state; onSuccess casts its result to
     * AgentCardResponse.
     */
    private val queryCard = 20
    /**
     * Request code for switching the card; onSuccess casts its result to BaseJavaResponse, and
     * onFailure reacts only to this code.
     */
    private val openOrCloseCard = 21

    /**
     * Maps each request code to its network call and hands any other code to the base class.
     */
    override fun doInBackground(requestCode: Int, s: String?): Any? {

        if (requestCode == queryCard) {
            return AxjkAction.queryShowCard()
        }

        if (requestCode == openOrCloseCard) {
            // Sends the current state plus one, so state 0 sends 1 and state 1 sends 2. The !!
            // throws if cardState has been set to null; it starts at 0 in the view model.
            return AxjkAction.updateCard(viewModel.cardState.value!! + 1)
        }

        return super.doInBackground(requestCode, s)
    }

    override fun onSuccess(requestCode: Int, result: Any?) {
        super.onSuccess(requestCode, result)

        if (requestCode == queryCard) {

            // Unchecked cast: a result of any other type throws ClassCastException here.
            val response = result as AgentCardResponse

            if (response.errcode == 0) {
                // Setting the LiveData fires the cardState observer, which restyles the button, or
                // shows an error toast for a state other than 0 or 1.
                viewModel.cardState.value = response.data.state
            } else {
                UtilToast.showErr("出错啦")
            }

        } else if (requestCode == openOrCloseCard) {
            val response = result as BaseJavaResponse
            if (response.isSucc()) {

                // Branches on the state from before the update, because cardState is only changed
                // after the server reports success.
                when (viewModel.cardState.value) {
                    0 -> {
                        // The loading dialog is only shown on the open path, so of the success
                        // branches only this one dismisses it.
                        PLDialogLoad.dismiss(this)
                        UtilToast.showSucc("恭喜您服务开通成功")

                        // Restyles the button right away; the assignment below also triggers the
                        // observer, which does the same.
                        switchOpenBtn(1)

                        viewModel.cardState.value = 1
                    }

                    1 -> {

                        //通知上一页服务已关闭
                        setResult(51, Intent())

                        UtilToast.showSucc("您已关闭不过包退服务")
                        // setResult above must run before finish() for the caller to receive code
                        // 51; the close path showed no loading dialog, so none is dismissed here.
                        finish()
                    }
                }

            } else {
                // A reply that is not isSucc() leaves cardState and the button unchanged and only
                // clears the loading dialog.
                PLDialogLoad.dismiss(this)
            }
        }
    }

    /**
     * Failures of the state query are left to the base class; only a failed switch dismisses the
     * loading dialog and shows an error.
     */
    override fun onFailure(requestCode: Int, state: Int, result: Any?) {
        super.onFailure(requestCode, state, result)

        if (requestCode == openOrCloseCard) {
            PLDialogLoad.dismiss(this)
            UtilToast.showErr("更新卡状态失败，请稍后再试")
        }

    }


    /**
     * initViews fires the state query before initObserver subscribes; LiveData hands its latest
     * value to a new observer once the activity is active, so the button still reflects the
     * current state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_agent_card)

        initViews()

        initObserver()
    }

    private fun initObserver() {

        // Only states 0 and 1 are expected; any other value, including null, shows an error toast
        // and leaves the button as it is.
        viewModel.cardState.observe(this, object : Observer<Int?> {
            override fun onChanged(integer: Int?) {
                when (integer) {
                    0 -> {
                        switchOpenBtn(0)
                    }
                    1 -> {
                        switchOpenBtn(1)
                    }
                    else -> {
                        UtilToast.showErr("状态异常")
                    }
                }
            }
        })

        // Inverts the stored value for showAllRule: stored 0 calls showAllRule(1), which hides
        // rows 04 to 06, and stored 1 calls showAllRule(0), which shows them. Other values do
        // nothing.
        viewModel.ruleTextState.observe(this, object : Observer<Int?> {
            override fun onChanged(integer: Int?) {

                when (integer) {
                    0 -> {
                        showAllRule(1)
                    }
                    1 -> {
                        showAllRule(0)
                    }
                }
            }
        })

    }

    private fun initViews() {
        MyStatusBarUtils().setColor(this, Color.parseColor("#F38F0D"))


        initRuleText()

        // Starts the state query early; its result arrives in onSuccess under code 20.
        request(queryCard)


        // Html.fromHtml with a mode flag exists from API 24, and older versions use the
        // one-argument form, so the orange highlight renders on both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val tv: TextView = findViewById(R.id.agentTextView0)
            tv.setText(Html.fromHtml("为学员开通 <font color='#F96F2D'>不过包退</font> 服务", Html.FROM_HTML_MODE_LEGACY))
        } else {
            val tv: TextView = findViewById(R.id.agentTextView0)
            tv.setText(Html.fromHtml("为学员开通 <font color='#F96F2D'>不过包退</font> 服务"))
        }

        findViewById<MaterialButton>(R.id.agent_btn0).setOnClickListener { v ->
            Tracker.onClick(v)

            // State 1 means the service is on, so a tap closes it and needs confirmation first;
            // any other value takes the open path directly.
            if (viewModel.cardState.value == 1) {
                val dialogAsk = DialogAskClose(this@AgentCardActivity)

                dialogAsk.setClickListener(object : OnDialogClickListener {

                    override fun confirm() {
                    }

                    // The close request is sent from the dialog's cancel button; confirm() does
                    // nothing here, and the dialog then dismisses itself.
                    override fun cancel() {
                        request(openOrCloseCard)
                    }
                })

                dialogAsk.show()

            } else {

                // Shown only on the open path; onSuccess and onFailure dismiss it for code 21.
                PLDialogLoad.show(this)

                request(openOrCloseCard)
            }

        }

        findViewById<ConstraintLayout>(R.id.agent_showAllRule).setOnClickListener { v ->
            kotlin.run {
                Tracker.onClick(v)

                // Flips between 0 and 1. Any other value, including null, becomes 0, which the
                // observer turns into the collapsed view.
                if (viewModel.ruleTextState.value == 0) {
                    viewModel.ruleTextState.value = 1
                } else {
                    viewModel.ruleTextState.value = 0
                }


            }
        }
    }

    /**
     * Fills all six rule rows with their number and text; showAllRule later decides whether rows
     * 04 to 06 are visible.
     */
    private fun initRuleText() {
        val ruleView: RuleView = findViewById(R.id.agent_ruleView0)
        ruleView.setTitle("01", "为学员开通考试不过，全额退款服务。")

        val ruleView1: RuleView = findViewById(R.id.agent_ruleView1)
        ruleView1.setTitle("02", "学员通过您的二维码或您的链接下载软件，自动获得不过包退卡。")

        val ruleView2: RuleView = findViewById(R.id.agent_ruleView2)
        ruleView2.setTitle("03", "您的学员考试没有通过，可自行或通过您联系安行驾考软件在线客服退款。")

        val ruleView3: RuleView = findViewById(R.id.agent_ruleView3)
        ruleView3.setTitle("04", "客服在核实学员真实情况，并征得您的同意后，全额退款给学员，同时系统会扣除您该笔推广佣金。")

        val ruleView4: RuleView = findViewById(R.id.agent_ruleView4)
        ruleView4.setTitle("05", "开通不过包退服务后，需要您的软件账户在提现时预留100元押金，仅用于给学员处理退款事宜。")

        val ruleView5: RuleView = findViewById(R.id.agent_ruleView5)
        ruleView5.setTitle("06", "不过包退服务随时可关闭，关闭后，100元押金自动解除预留状态，可直接提现至微信或支付宝。")


    }

    /**
     * State 0 expands the list: the label changes to the collapse text and the last three rows
     * become VISIBLE. Any other value sets them to GONE, so they take no layout space.
     */
    private fun showAllRule(state: Int) {
        if (state == 0) {
            findViewById<TextView>(R.id.textView5).text = "收起部分规则"
            val ruleView3: RuleView = findViewById(R.id.agent_ruleView3)
            ruleView3.visibility = View.VISIBLE
            val ruleView4: RuleView = findViewById(R.id.agent_ruleView4)
            ruleView4.visibility = View.VISIBLE
            val ruleView5: RuleView = findViewById(R.id.agent_ruleView5)
            ruleView5.visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.textView5).text = "展开全部规则"
            val ruleView3: RuleView = findViewById(R.id.agent_ruleView3)
            ruleView3.visibility = View.GONE
            val ruleView4: RuleView = findViewById(R.id.agent_ruleView4)
            ruleView4.visibility = View.GONE
            val ruleView5: RuleView = findViewById(R.id.agent_ruleView5)
            ruleView5.visibility = View.GONE
        }
    }

    /**
     * Only state 1 changes anything: the button gets the close label, orange text and a 2-pixel
     * stroke. Stroke and background tint are set only on API 23 and up, where getColorStateList
     * accepts a theme.
     */
    private fun switchOpenBtn(state: Int) {

        if (state == 1) {
            val btn = findViewById<MaterialButton>(R.id.agent_btn0)
            btn.text = "关闭不过包退"
            btn.setTextColor(Color.parseColor("#ff580e"))
            btn.strokeWidth = 2
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                btn.setStrokeColor(btn.resources.getColorStateList(R.color.colorPrimary, btn.resources.newTheme()))
                btn.setBackgroundTintList(btn.resources.getColorStateList(R.color.white, btn.resources.newTheme()))
            }
        }

    }

}
