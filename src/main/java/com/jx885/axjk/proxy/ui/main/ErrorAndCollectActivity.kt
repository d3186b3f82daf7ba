/*
 * Shows how many wrong-answer and collected questions the user has, opens either list in
 * LearnActivity, and clears either list after confirmation. Each onResume fires getError and
 * getCollect, which doInBackground maps to AxjkLearnAction.queryQuestion with selector 0 or 1.
 * onSuccess stores each successful response in the view model and writes the list size into the
 * matching count view. The open buttons read those stored responses. Clearing runs a confirm
 * dialog, then clearQuestion, then a loading dialog and a fresh query of that one list.
 */
package com.jx885.axjk.proxy.ui.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.bytedance.applog.tracker.Tracker
import com.jx885.axjk.proxy.R
import com.jx885.axjk.proxy.api.ApiInter
import com.jx885.axjk.proxy.api.HttpRequest
import com.jx885.axjk.proxy.common.EnumLearnType
import com.jx885.axjk.proxy.http.AxjkLearnAction
import com.jx885.axjk.proxy.http.response.QueryErrorCollectResponse
import com.jx885.axjk.proxy.model.bodydto.ECCountDto
import com.jx885.axjk.proxy.ui.learn.LearnActivity
import com.jx885.library.dialog.PLDialog
import com.jx885.library.dialog.PLDialogLoad
import com.jx885.library.http.response.BaseJavaResponse
import com.jx885.library.util.UtilToast
import com.jx885.library.view.BaseActivity

class ErrorAndCollectActivity : BaseActivity() {

    companion object {

        /**
         * Assigned in initViews during onCreate, before any click handler or onResume-triggered
         * result reads it.
         */
        private lateinit var viewModel: ErrorAndCollectViewModel

        @JvmStatic
        fun start(context: Context) {
            Intent(context, ErrorAndCollectActivity::class.java).let {
                context.startActivity(it)
            }
        }

        /**
         * Selectors passed to queryQuestion and clearQuestion: 0 picks the wrong-answer list and 1
         * picks the collected list.
         */
        private const val errorAll = 0
        private const val collectAll = 1
        /**
         * Request codes that doInBackground and onSuccess compare for equality. They must stay
         * distinct, or one branch would swallow another's results.
         */
        private const val getError = 18
        private const val getCollect = 28
        const val clearError = 38
        const val clearCollect = 48
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_error_and_collect)
        initViews()
    }

    private fun initViews(){
        viewModel = ViewModelProvider(this).get(ErrorAndCollectViewModel::class.java)
        val errorBack = findViewById<ImageView>(R.id.errorBack)
        errorBack.setOnClickListener{
            Tracker.onClick(it)
            finish()
        }
        val openError = findViewById<ConstraintLayout>(R.id.error_openError)
        openError.setOnClickListener { view ->
            Tracker.onClick(view)
            // A null value means no successful query has arrived yet. The run branch then
            // refetches both counts, so the user has to tap again to open the list. A stored
            // response with null or empty data shows a toast instead.
            viewModel.queryErrorResponse.value?.let {
                if (it.data != null && it.data.size > 0){
                    LearnActivity.start(this, EnumLearnType.TYPE_ERROR, it.listToString)
                }else{
                    UtilToast.showErr("暂时没有错题")
                }
            } ?: run{
                getCount()
            }

        }

        val openCollect = findViewById<ConstraintLayout>(R.id.error_openCollect)
        openCollect.setOnClickListener { view ->
            Tracker.onClick(view)
            viewModel.queryCollectResponse.value?.let {
                if (it.data != null && it.data.size > 0){
                    LearnActivity.start(this, EnumLearnType.TYPE_COLLECT, it.listToString)
                }else{
                    UtilToast.showErr("暂时没有收藏题")
                }
            }?: run{
                getCount()
            }
        }

        val clearError = findViewById<ImageView>(R.id.error_clearError)
        clearError.setOnClickListener {
            Tracker.onClick(it)
            // The clear request is sent only from the dialog's right-hand callback. The qualified
            // name is needed because the local val clearError shadows the companion constant.
            PLDialog(this, "确定清空错题吗", PLDialog.PLDialogRightCallBack {
                request(ErrorAndCollectActivity.clearError)
            }).show()

        }

        val clearCollect = findViewById<ImageView>(R.id.error_clearCollect)
        clearCollect.setOnClickListener {
            Tracker.onClick(it)
            PLDialog(this, "确定清空收藏题吗", PLDialog.PLDialogRightCallBack {
                request(ErrorAndCollectActivity.clearCollect)
            }).show()
        }


    }




    /**
     * Refetches both counts whenever the screen comes back to the foreground, so they reflect
     * changes made while another screen was on top.
     */
    override fun onResume() {
        super.onResume()
        getCount()
    }

    private fun getCount() {
        request(getError)
        request(getCollect)

    }


    /**
     * Only the four request codes above are handled here; any other code goes to the base
     * implementation.
     */
    override fun doInBackground(requestCode: Int, s: String?): Any {
        if (getError == requestCode) {
            return AxjkLearnAction.queryQuestion(errorAll)
        }
        if (getCollect == requestCode) {
            return AxjkLearnAction.queryQuestion(collectAll)
        }
        if (clearError == requestCode) {
            return AxjkLearnAction.clearQuestion(errorAll)
        }
        if (clearCollect == requestCode) {
            return AxjkLearnAction.clearQuestion(collectAll)
        }
        return super.doInBackground(requestCode, s)
    }

    override fun onSuccess(requestCode: Int, result: Any?) {
        super.onSuccess(requestCode, result)
        if (getError == requestCode) {
            // Dismisses the loading dialog shown after a clear. A failed query leaves the previous
            // response and count in place.
            PLDialogLoad.dismiss(this)
            val mData = result as QueryErrorCollectResponse
            if (mData.isSucc) {
                viewModel.queryErrorResponse.value = mData
                // Example: a response whose data holds 3 questions sets the count view to "3", and
                // null or empty data sets "0".
                if (mData.data == null || mData.data.size == 0) {
                    findViewById<TextView>(R.id.error_errorNum).text = "0"
                }else{
                    findViewById<TextView>(R.id.error_errorNum).text = mData.data.size.toString()
                }
            }
        } else if (getCollect == requestCode) {
            PLDialogLoad.dismiss(this)
            val mData = result as QueryErrorCollectResponse
            if (mData.isSucc) {
                viewModel.queryCollectResponse.value = mData
                if (mData.data == null || mData.data.size == 0) {
                    findViewById<TextView>(R.id.error_collectNum).text = "0"
                }else{
                    findViewById<TextView>(R.id.error_collectNum).text = mData.data.size.toString()
                }
            }
        }else if (requestCode == clearError) {
            result as BaseJavaResponse
            if (result.isSucc) {
                // After a successful clear, the loading dialog stays up until the follow-up
                // getError query succeeds and dismisses it. A failed clear changes nothing visible
                // here.
                PLDialogLoad.show(this)
                request(getError)
            }
        }else if (requestCode == clearCollect) {
            result as BaseJavaResponse
            if (result.isSucc) {
                PLDialogLoad.show(this)
                request(getCollect)
            }
        }

    }

    private fun httpCount() {
        HttpRequest.getInstance()
            .postECCount(object : ApiInter.OnObjectListener {
                override fun onSuccess(ob: Any) {
                    val data = ob as ECCountDto
                    findViewById<TextView>(R.id.error_errorNum).text = data.errorSize.toString()
                    findViewById<TextView>(R.id.error_collectNum).text = data.collectSize.toString()
                }

                override fun onError(s: String) {

                }
            })
    }
}
