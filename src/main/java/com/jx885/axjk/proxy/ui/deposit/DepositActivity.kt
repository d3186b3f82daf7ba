/*
 * Shows the signed-in user's earnings screen: profile fields come from stored preferences, income
 * tiles come from a coach-income request that reruns on every resume, and a card query decides
 * where the check button leads. Network work is keyed by request codes: doInBackground maps each
 * code to an AxjkAction call, and onSuccess casts the result by the same code and pushes it into
 * DepositViewModel LiveData, which the observers render. Opening customer service first builds a
 * JSON config into a field, then requests a link that is opened in WebActivity.
 */
package com.jx885.axjk.proxy.ui.deposit

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.bytedance.applog.tracker.Tracker
import com.google.android.material.button.MaterialButton
import com.jx885.axjk.proxy.R
import com.jx885.axjk.proxy.api.ApiInter
import com.jx885.axjk.proxy.api.HttpRequest
import com.jx885.axjk.proxy.http.AxjkAction
import com.jx885.axjk.proxy.http.response.AgentCardResponse
import com.jx885.axjk.proxy.http.response.AliCustomerResponse
import com.jx885.axjk.proxy.http.response.AxjkPerformanceResponse
import com.jx885.axjk.proxy.http.response.GetUserInfoResponse
import com.jx885.axjk.proxy.model.bodydto.IncomeDto
import com.jx885.axjk.proxy.storage.DefaultPreferences
import com.jx885.axjk.proxy.storage.StaticParamPreferences
import com.jx885.axjk.proxy.storage.UserPreferences
import com.jx885.axjk.proxy.ui.order.CoachOrderActivity
import com.jx885.axjk.proxy.ui.order.InAndOutActivity
import com.jx885.axjk.proxy.ui.web.WebActivity
import com.jx885.library.storage.BaseDefaultPreferences
import com.jx885.library.util.UtilToast
import com.jx885.library.view.BaseActivity
import com.jx885.library.view.CircleImageView

class DepositActivity : BaseActivity() {
    private val viewModel by viewModels<DepositViewModel>()
    /**
     * Request codes passed to request(); they must stay distinct because doInBackground and
     * onSuccess both branch on them.
     */
    private val queryCash = 18
    private val queryKfHttp = 28
    private val queryMyPerformance = 38
    private val queryCard = 48
    /**
     * Holds the customer-service payload built by startChatService; doInBackground reads it for
     * queryKfHttp, so it must be set before that request is issued.
     */
    private var config: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deposit)
        initViews()
    }

    private fun initViews() {
        initData()
        startObserver()
        // The card query runs once per creation; its result can only raise cardState to 1, so
        // until it succeeds the check button takes the default path.
        request(queryCard)
    }

    private fun startObserver() {
        viewModel.kfHttp.observe(this, Observer { response ->
            try {
                if (response.isSucc) {
                    val url = response.data
                    if (!TextUtils.isEmpty(url)) {
                        WebActivity.start(this, url)
                    }
                }
            } catch (e: Exception) {
                UtilToast.showErr("维护中")
            }
        })
        viewModel.performanceBean.observe(this, Observer { dto ->
            findViewById<View>(R.id.itemDeposit0).findViewById<TextView>(R.id.itemDepositTv0).text = dto.monthMoney.toString()
            findViewById<View>(R.id.itemDeposit1).findViewById<TextView>(R.id.itemDepositTv0).text = dto.cumulative.toString()
            findViewById<View>(R.id.itemDeposit2).findViewById<TextView>(R.id.itemDepositTv0).text = dto.balance.toString()
        })
    }

    private fun initData() {
        Glide.with(this).load(UserPreferences.getHeadUrl()).into(findViewById<CircleImageView>(R.id.depositPic))
        findViewById<TextView>(R.id.depositName).text = UserPreferences.getName()
        findViewById<TextView>(R.id.depositPhone).text = UserPreferences.getPhone()
        findViewById<View>(R.id.itemDeposit0).findViewById<TextView>(R.id.itemDepositTv1).text = "本月收入(元)"
        findViewById<View>(R.id.itemDeposit1).findViewById<TextView>(R.id.itemDepositTv1).text = "累计收入(元)"
        findViewById<View>(R.id.itemDeposit2).findViewById<TextView>(R.id.itemDepositTv1).text = "钱包余额(元)"
        findViewById<TextView>(R.id.depositTv5).text = StaticParamPreferences.getWithdrawTimeliness2()

        findViewById<MaterialButton>(R.id.depositCheck).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                Tracker.onClick(v)
                // cardState starts at 0 and is set to 1 only when the card query returns data, so
                // 0 or null opens InAndOutActivity and 1 opens CoachOrderActivity.
                if (viewModel.cardState.value == null || viewModel.cardState.value != 1) {
                    startActivity(Intent(this@DepositActivity, InAndOutActivity::class.java))
                } else {
                    startActivity(Intent(this@DepositActivity, CoachOrderActivity::class.java))
                }
            }

        })
        findViewById<ConstraintLayout>(R.id.depositKf).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                Tracker.onClick(v)
                try {
                    startChatService()
                } catch (e: Exception) {
                    UtilToast.showErr("出错啦")
                }
            }

        })
    }

    private fun startChatService() {
        val configDto = JSONObject()
        val extInfo = JSONObject()
        // Gives the display name and text type of each extInfo field filled below.
        val schema = JSON.parseObject(" {\"properties\": {\"isVip\": {\"name\": \"是否VIP\",\"type\": \"text\"},\"qnmId\": {\"name\": \"用户Id\",\"type\": \"text\"},\"onDate\": {\"name\": \"到期时间\",\"type\": \"text\"},\"isAgent\": {\"name\": \"是否是教练\",\"type\": \"text\"},\"userName\": {\"name\": \"用户名称\",\"type\": \"text\"}}}")

        val sfvip = if (UserPreferences.isVip()) 1 else 0
        val userId = BaseDefaultPreferences.getUserIdString()
        // An empty stored expiry date is replaced by a fixed placeholder text, so the field is
        // never sent blank.
        val usertimeout: String = if (TextUtils.isEmpty(UserPreferences.getOnDate())) "无" else UserPreferences.getOnDate()
        // For example, name A and phone 123 give A_123.
        val username: String = UserPreferences.getName() + "_" + UserPreferences.getPhone()
        // 1 only for a non-temporary user who is also an agent; a temporary user is sent as 0 even
        // if the agent flag is set.
        val sfjiaolian = if (DefaultPreferences.isTempUser().not() && UserPreferences.isAgent()) 1 else 0


        extInfo["userId"] = userId
        extInfo["qnmId"] = userId
        extInfo["isVip"] = sfvip
        extInfo["onDate"] = usertimeout
        extInfo["userName"] = username
        extInfo["schema"] = schema
        extInfo["isAgent"] = sfjiaolian


        configDto["userId"] = userId
        // Milliseconds at click time, sent as a string.
        configDto["timestamp"] = System.currentTimeMillis().toString()
        configDto["extInfo"] = extInfo

        // Kept in the field because the background call for queryKfHttp reads it from the activity
        // rather than taking it as an argument.
        config = configDto.toString()

        request(queryKfHttp)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so the income tiles are refreshed each time, not
        // only on creation.
        querryInfo()
    }

    private fun querryInfo() {
        HttpRequest.getInstance()
            .httpGetCoachIncome(object : ApiInter.OnObjectListener {
                override fun onSuccess(ob: Any) {
                    // LiveData.value may only be assigned on the main thread; the performanceBean
                    // observer then fills the three tiles.
                    viewModel.performanceBean.value = ob as IncomeDto
                }

                override fun onError(s: String) {

                }

            })
    }

    /**
     * Each known code returns its matching AxjkAction result; any other code falls through to the
     * base implementation.
     */
    override fun doInBackground(requestCode: Int, urlName: String?): Any {
        if (requestCode == queryCash) {
            return AxjkAction.queryUserInfo(this, true)
        } else if (requestCode == queryKfHttp) {
            return AxjkAction.getAliCustomEncrypt(config)
        } else if (requestCode == queryMyPerformance) {
            return AxjkAction.getMyPerformance()
        } else if (requestCode == queryCard) {
            return AxjkAction.queryShowCard()
        }
        return super.doInBackground(requestCode, urlName)
    }

    override fun onSuccess(requestCode: Int, result: Any?) {
        super.onSuccess(requestCode, result)
        if (requestCode == queryCash) {
            val response: GetUserInfoResponse = result as GetUserInfoResponse
            if (response.isSucc) {
                viewModel.cash.value = response.data.cash
                viewModel.profit.value = response.data.profit
            }
        } else if (requestCode == queryKfHttp) {
            val response: AliCustomerResponse = result as AliCustomerResponse
            if (response.isSucc) {
                viewModel.kfHttp.value = response
            }
        } else if (requestCode == queryMyPerformance) {
            val response: AxjkPerformanceResponse = result as AxjkPerformanceResponse
            if (response.isSucc) {
                viewModel.performance.value = response
            }
        } else if (requestCode == queryCard) {
            val response: AgentCardResponse = result as AgentCardResponse
            // State changes only when errcode is 0 and data is present; otherwise cardState keeps
            // its previous value.
            if (response.errcode == 0) {
                if (response.data != null) {
                    viewModel.cardState.value = 1
                }
            }
        }
    }


}
