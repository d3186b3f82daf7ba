/*
 * Shows a full-width dialog that displays a contact string, passed in or defaulted, with a close
 * button and an underlined text that copies that string to the clipboard. onCreate inflates the
 * layout before styling the window and binding views, because the lookups in initView need the
 * inflated content.
 */
package com.jx885.axjk.proxy.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.bytedance.applog.tracker.Tracker
import com.jx885.axjk.proxy.R
import com.jx885.library.util.Common
import com.jx885.library.util.UtilToast

class DialogCoachKF @JvmOverloads constructor(context: Context, private val weChat: String = "13000000000") : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawableResource(R.color.transparent)
        setContentView(R.layout.dialog_kf_coach)
        changeDialogStyle()
        initView()
    }

    private fun initView() {
        // The copy handler below reads this TextView back, so whatever is shown here is what gets
        // copied.
        findViewById<TextView>(R.id.dialogKF_CoachTv3).text = weChat
        findViewById<Button>(R.id.dialogKF_CoachImg1).setOnClickListener {
            Tracker.onClick(it)
            // cancel() rather than dismiss() also notifies any cancel listener the caller
            // registered.
            cancel()
        }
        // 获取到TextView控件
        val textView: TextView = findViewById(R.id.dialogKF_CoachTv4)
        // 获取Paint对象
        val paint: Paint = textView.paint
        // 设置带下划线
        paint.flags = Paint.UNDERLINE_TEXT_FLAG
        textView.setOnClickListener {
            Tracker.onClick(it)
            val tv3 = findViewById<TextView>(R.id.dialogKF_CoachTv3)
            val content = tv3.text.toString()
            // Copies the currently displayed text, then shows a success toast.
            Common.copyToClipboard(content)
            UtilToast.showSucc("已复制")
        }
    }

    private fun changeDialogStyle() {
        window?.attributes?.apply {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            width = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }
}
