/*
 * Shows how many wrong-answer and collected questions the user has, and lets them open or clear
 * either set. Each onResume loads the full list from the server through getECInfo, counts the
 * items by type into errorNum and collectNum, and writes both labels. The two entry handlers then
 * open LearnActivityNew with the matching learn type, or show a toast when the set is empty.
 * Clearing asks for confirmation and calls removeAll, which zeroes only the cleared counter. A
 * second path runs queries and clears by request code in doInBackground and handles their results
 * in onSuccess, storing query results in the shared ErrorAndCollectViewModel.
 */
package com.jx885.axjk.proxy.ui.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider

import com.selvivik.utils.JsonUtils
import com.selvivik.utils.ToastUtils
import com.bytedance.applog.tracker.Tracker
import com.jx885.axjk.proxy.R
import com.jx885.axjk.proxy.api.ApiInter
import com.jx885.axjk.proxy.api.HttpRequest
import com.jx885.axjk.proxy.common.EnumLearnType
import com.jx885.axjk.proxy.http.AxjkLearnAction
import com.jx885.axjk.proxy.http.response.QueryErrorCollectResponse
import com.jx885.axjk.proxy.model.bodydto.ECCountDto
import com.jx885.axjk.proxy.model.bodydto.ECInfodto
import com.jx885.axjk.proxy.ui.learn.LearnActivityNew
import com.jx885.library.dialog.PLDialog
import com.jx885.library.dialog.PLDialogLoad
import com.jx885.library.http.network.HttpException
import com.jx885.library.http.response.BaseJavaResponse
import com.jx885.library.util.UtilToast
import com.jx885.library.view.BaseActivity

class ErrorAndCollectActivityNew : BaseActivity() {

    companion object {
        /**
         * Held in the companion, so one field serves every instance. initViews assigns it and
         * onSuccess posts to it, so no query result may be handled before onCreate has run.
         */
        private lateinit var viewModel: ErrorAndCollectViewModel

        //查看错题、收藏题
        private val getError = 18
        private val getCollect = 28
        /**
         * onSuccess handles the clear codes 38 and 48 by requesting the matching query code 18 or
         * 28, so a cleared label is refreshed from the server.
         */
        private val clearError = 38
        private val clearCollect = 48

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, ErrorAndCollectActivityNew::class.java))
        }

    }

    /**
     * Rebuilt by getECInfo and zeroed per type by removeAll. enterCollect decides on collectNum,
     * while enterError reads the label text instead.
     */
    private var collectNum = 0
    private var errorNum = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_error_and_collect)
        initViews()
    }

    private fun initViews() {
        viewModel = ViewModelProvider(this).get(
            ErrorAndCollectViewModel::class.java
        )
        findViewById<ImageView>(R.id.errorBack).setOnClickListener() {
            Tracker.onClick(it)
            finish()
        }
        findViewById<ConstraintLayout>(R.id.error_openError).setOnClickListener() {
            Tracker.onClick(it)
            enterError()
        }
        findViewById<ConstraintLayout>(R.id.error_openCollect).setOnClickListener() {
            Tracker.onClick(it)
            enterCollect()
        }
        findViewById<ImageView>(R.id.error_clearError).setOnClickListener {
            Tracker.onClick(it)
            // The clear runs only from the dialog's right-button callback. Here 0 selects wrong
            // questions; the collect button below passes 1.
            PLDialog(this, "确定清空错题吗", object : PLDialog.PLDialogRightCallBack {
                override fun onClick() {
                    removeAll(0)
                }
            }).show()
        }
        findViewById<ImageView>(R.id.error_clearCollect).setOnClickListener {
            Tracker.onClick(it)
            PLDialog(this, "确定清空收藏题吗", object : PLDialog.PLDialogRightCallBack {
                override fun onClick() {
                    removeAll(1)
                }
            }).show()
        }
    }

    //进入错题
    private fun enterError() {
        // Entry is decided by the label text, not by errorNum, so the label must hold a plain
        // integer, as getECInfo and removeAll write it.
        if (!TextUtils.isEmpty(findViewById<TextView>(R.id.error_errorNum).text.toString()) && Integer.parseInt(
                findViewById<TextView>(R.id.error_errorNum).text.toString()
            ) > 0
        ) {
            LearnActivityNew.start(
                this,
                EnumLearnType.TYPE_ERROR
            )
        } else {
            UtilToast.showErr("暂时没有错题")
        }
    }

    //进入收藏
    private fun enterCollect() {
        if (collectNum != 0) {
            LearnActivityNew.start(
                this,
                EnumLearnType.TYPE_COLLECT
            )
        } else {
            UtilToast.showErr("暂时没有收藏题")
        }
    }

    override fun onResume() {
        super.onResume()
        // Counts are fetched again each time the screen comes back to the foreground, not only on
        // first creation.
        getCount()
    }

    private fun getCount() {
        getECInfo(0)
    }

    /**
     * Writes both labels from one ECCountDto, and a failure leaves them as they were. It does not
     * touch errorNum or collectNum, so enterCollect keeps using the last counted value.
     */
    private fun httpCount() {
        HttpRequest.getInstance()
            .postECCount(object : ApiInter.OnObjectListener {
                override fun onSuccess(ob: Any) {
                    val eCCountDto = ob as ECCountDto
                    findViewById<TextView>(R.id.error_errorNum).text =
                        eCCountDto.errorSize.toString()
                    findViewById<TextView>(R.id.error_collectNum).text =
                        eCCountDto.collectSize.toString()
                }

                override fun onError(msg: String) {

                }

            })
    }

    /**
     * Type 0 writes the wrong-question label and any other value writes the collect label, using
     * the server's result text as it is. The counters are left unchanged.
     */
    private fun getECcount(type: Int) {
        HttpRequest.getInstance().getECCount(type, object : ApiInter.OnRequestListener {
            override fun onError(msg: String?) {
                ToastUtils.makeToast("查询失败，请稍后再试")
            }

            override fun onSuccess(result: String?) {
                if (type == 0) {
                    findViewById<TextView>(R.id.error_errorNum).text = result
                } else {
                    findViewById<TextView>(R.id.error_collectNum).text = result
                }
            }

        })
    }

    //直接从服务端获取错题收藏题
    private fun getECInfo(from: Int) {
        // The loading dialog is dismissed in both the error and success callbacks.
        PLDialogLoad.show(this)
        // Zeroed before the request so the loop below counts from scratch and a repeated call
        // never adds to an earlier total.
        collectNum = 0
        errorNum = 0
        HttpRequest.getInstance().getECInfo(object : ApiInter.OnRequestListener {
            override fun onError(msg: String) {
                PLDialogLoad.dismiss(this@ErrorAndCollectActivityNew)
            }

            override fun onSuccess(result: String) {
                var eCInfoDtos = JsonUtils.fromJsonList(result, ECInfodto::class.java)
                if (eCInfoDtos != null) {
                    for (eCInfoDto in eCInfoDtos) {
                        // Example: items with types 0, 0, 1 and 2 give errorNum 2 and collectNum
                        // 1, because other types are not counted. If parsing yields null, the
                        // labels keep their old text.
                        if (eCInfoDto.type == 0) {
                            errorNum++
                        } else if (eCInfoDto.type == 1) {
                            collectNum++
                        }
                    }
                    findViewById<TextView>(R.id.error_errorNum).text = errorNum.toString()
                    findViewById<TextView>(R.id.error_collectNum).text = collectNum.toString()
                }
                PLDialogLoad.dismiss(this@ErrorAndCollectActivityNew)
            }
        })
    }

    /**
     * Only the cleared type's counter is zeroed, yet both labels are rewritten from the counters.
     * After removeAll(1) with errorNum 3, the labels show 3 and 0. A failed request changes
     * nothing.
     */
    fun removeAll(type: Int) {
        HttpRequest.getInstance().getECRemoveAll(type, object : ApiInter.OnRequestListener {
            override fun onError(msg: String?) {
            }

            override fun onSuccess(result: String?) {
                if (type == 0) {
                    errorNum = 0
                } else {
                    collectNum = 0
                }
                findViewById<TextView>(R.id.error_errorNum).text = errorNum.toString()
                findViewById<TextView>(R.id.error_collectNum).text = collectNum.toString()
            }

        })
    }


    /**
     * Maps each request code to its work, where 0 means wrong questions and 1 means collected ones
     * for both queryQuestion and clearQuestion. Unknown codes fall through to BaseActivity.
     */
    @Throws(HttpException::class)
    override fun doInBackground(requestCode: Int, userParams: String?): Any {
        if (requestCode == getError)//查询错题
            return AxjkLearnAction.queryQuestion(0)
        if (requestCode == getCollect)//查询收藏题
            return AxjkLearnAction.queryQuestion(1)
        if (requestCode == clearError)//清空错题
            return AxjkLearnAction.clearQuestion(0)
        if (requestCode == clearCollect)//清空收藏题
            return AxjkLearnAction.clearQuestion(1)
        return super.doInBackground(requestCode, userParams)
    }

    override fun onSuccess(requestCode: Int, result: Any?) {
        super.onSuccess(requestCode, result)
        // Query results always close the loading dialog. Only a successful response is stored in
        // the view model and sets the label to the list size, showing 0 for a null or empty list.
        if (requestCode == getError) {
            PLDialogLoad.dismiss(this)
            val queryErrorResponse = result as QueryErrorCollectResponse
            if (queryErrorResponse.isSucc) {
                viewModel.queryErrorResponse.value = queryErrorResponse
                if (queryErrorResponse.data == null || queryErrorResponse.data.size == 0) {
                    findViewById<TextView>(R.id.error_errorNum).text = "0"
                } else {
                    findViewById<TextView>(R.id.error_errorNum).text =
                        queryErrorResponse.data.size.toString()
                }
            }
        } else if (requestCode == getCollect) {
            PLDialogLoad.dismiss(this)
            val queryCollectResponse = result as QueryErrorCollectResponse
            if (queryCollectResponse.isSucc) {
                viewModel.queryCollectResponse.value = queryCollectResponse
                if (queryCollectResponse.data == null || queryCollectResponse.data.size == 0) {
                    findViewById<TextView>(R.id.error_collectNum).text = "0"
                } else {
                    findViewById<TextView>(R.id.error_collectNum).text =
                        queryCollectResponse.data.size.toString()
                }
            }
        } else if (requestCode == clearError) {
            // When the clear succeeds, this dialog is closed by the follow-up query's result
            // handling above.
            PLDialogLoad.show(this)
            val baseJavaResponse = result as BaseJavaResponse?
            if (baseJavaResponse!!.isSucc) {
                request(getError)
            }
        } else if (requestCode == clearCollect) {
            PLDialogLoad.show(this)
            val baseJavaResponse = result as BaseJavaResponse?
            if (baseJavaResponse!!.isSucc) {
                request(getCollect)
            }
        }
    }

}
