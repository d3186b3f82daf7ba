/*
 * Shows a card screen whose single button lets a forever-VIP user either reach a customer-service
 * web page or open a name-filling dialog, chosen by a stored flag. A click issues request code
 * queryKfHttp. doInBackground answers that code by turning a new KfBean into JSON and passing it
 * to AxjkAction.getAliCustomEncrypt. onSuccess puts a successful AliCustomerResponse into the view
 * model's kfHttp LiveData, whose observer opens WebActivity.
 */
package com.jx885.axjk.proxy.ui.main

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.viewModels
import com.bytedance.applog.tracker.Tracker
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import com.jx885.axjk.proxy.R
import com.jx885.axjk.proxy.http.AxjkAction
import com.jx885.axjk.proxy.http.response.AliCustomerResponse
import com.jx885.axjk.proxy.storage.KfBean
import com.jx885.axjk.proxy.storage.UserPreferences
import com.jx885.axjk.proxy.ui.deposit.DepositViewModel
import com.jx885.axjk.proxy.ui.dialog.DialogFillName
import com.jx885.axjk.proxy.ui.web.WebActivity
import com.jx885.library.util.MyStatusBarUtils
import com.jx885.library.util.UtilToast
import com.jx885.library.view.BaseActivity

class BuGuoCardActivity : BaseActivity() {

    private val viewModel: DepositViewModel by viewModels()

    /**
     * Request code that doInBackground and onSuccess both check to recognise the customer-service
     * lookup; other codes fall through to the base class.
     */
    private val queryKfHttp = 18

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bu_guo_card)
        initViews()
        startObserver()
    }

    private fun startObserver() {
        // Only responses with isSucc reach this observer. An empty data string opens nothing, and
        // any exception while reading it or starting the page shows an error toast instead.
        viewModel.kfHttp.observe(this) { it ->
            try {
                val customerUrl = it.data
                if (!TextUtils.isEmpty(customerUrl)){
                    WebActivity.start(this, customerUrl)
                }
            }catch (e:Exception){
                UtilToast.showErr("维护中")
            }
        }
    }

    private fun initViews() {
        MyStatusBarUtils().setColor(this, Color.parseColor("#ff580e"))
        val btnCard = findViewById<MaterialButton>(R.id.buGuo_btn0)
        btnCard.setOnClickListener {
            Tracker.onClick(it)
            // Users who are not forever VIP get only an error toast, and no request is made for
            // them.
            if (UserPreferences.isVipForever()){
                if (UserPreferences.queryCardStatusShowKf()){
                    request(queryKfHttp)
                }else{
                    DialogFillName(this).show()
                }
            }else{
                UtilToast.showErr("购买永久会员可申请理赔")
            }

        }
    }


    override fun doInBackground(requestCode: Int, s: String?): Any {
        if (queryKfHttp == requestCode) {
            val bean = KfBean()
            val body = Gson().toJson(bean)
            return AxjkAction.getAliCustomEncrypt(body)
        }
        return super.doInBackground(requestCode, s)
    }

    override fun onSuccess(requestCode: Int, result: Any?) {
        super.onSuccess(requestCode, result)
        if (queryKfHttp == requestCode) {
            // A response whose isSucc is false is dropped here and the user sees no message.
            val mData = result as AliCustomerResponse
            if (mData.isSucc){
                viewModel.kfHttp.value = mData
            }
        }
    }

}
