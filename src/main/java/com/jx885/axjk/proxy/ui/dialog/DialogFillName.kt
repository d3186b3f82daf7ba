/*
 * Input dialog that passes the trimmed name to updateCardName. That function checks the name,
 * shows a loader and sends the update for the stored card id. On success it stores the name and
 * shows a success toast; otherwise it shows the server or network error.
 */
package com.jx885.axjk.proxy.ui.dialog

import android.content.Context
import android.text.TextUtils
import com.jx885.axjk.proxy.http.AxjkAction
import com.jx885.axjk.proxy.storage.UserPreferences
import com.jx885.library.dialog.PLDialogInput
import com.jx885.library.dialog.PLDialogLoad
import com.jx885.library.http.network.AsyncTaskManager
import com.jx885.library.http.network.HttpUtils
import com.jx885.library.http.network.OnDataListener
import com.jx885.library.http.response.BaseJavaResponse
import com.jx885.library.util.UtilToast

/**
 * Asks for the real name that goes on the user's refund card. Once the server has it, the name is
 * stored, so the next claim goes to customer service.
 */
class DialogFillName(context: Context) : PLDialogInput(
    context, 0, "申请理赔", "请输入您的真实姓名", "提交",
    PLDialogInput.PLDialogInputCallBack { name -> updateCardName(context, name.trim()) }
)

private fun updateCardName(context: Context, name: String) {
    // The name was trimmed before this check, so a name made only of spaces is rejected here and
    // no request is sent.
    if (TextUtils.isEmpty(name)) {
        UtilToast.showErr("请输入姓名")
        return
    }
    // The loader is dismissed on both later paths, in onSuccess and in onFailure.
    PLDialogLoad.show(context)
    AsyncTaskManager.getInstance(context).request(1, object : OnDataListener {
        override fun doInBackground(requestCode: Int, parameter: String?): Any {
            return AxjkAction.updateCard(UserPreferences.getCardId(), name)
        }

        override fun onSuccess(requestCode: Int, result: Any?) {
            PLDialogLoad.dismiss(context)
            // The result is whatever doInBackground returned, which is the updateCard reply.
            val response = result as BaseJavaResponse
            if (response.isSucc) {
                // The name is saved locally only after the server accepts it, so a failed submit
                // leaves the stored name unchanged.
                UserPreferences.setCardName(name)
                UtilToast.showSucc("提交成功")
            } else {
                UtilToast.showErr(response.msg)
            }
        }

        override fun onFailure(requestCode: Int, errorCode: Int, result: Any?) {
            PLDialogLoad.dismiss(context)
            UtilToast.showErr(HttpUtils.getFailureDesc(errorCode, result))
        }
    })
}
