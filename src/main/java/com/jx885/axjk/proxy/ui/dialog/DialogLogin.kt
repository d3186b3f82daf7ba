/*
 * Shows a full-width login prompt whose title and two button labels come from the caller or,
 * through the secondary constructor, from fixed defaults. Clicks on the confirm and cancel texts
 * are tracked and forwarded to an OnLoginListener. The dialog never dismisses itself, so closing
 * it is left to that listener or to the user cancelling the window.
 */
package com.jx885.axjk.proxy.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.applog.tracker.Tracker
import com.jx885.axjk.proxy.R

class DialogLogin(
    context: Context,
    private val title: String,
    private val confirmText: String,
    private val cancelText: String
) : Dialog(
    context
) {
    /**
     * Delegates to the primary constructor with a default title and default labels.
     */
    constructor(context: Context) : this(context, "登录立即获取驾考速成技巧", "一键登录", "放弃登录")

    interface OnLoginListener {
        fun onConfirm()
        fun onCancel()
    }

    /**
     * Set through setOnLoginListener. Clicks before it is set are tracked but otherwise ignored.
     */
    private lateinit var mOnLoginListener: OnLoginListener

    fun setOnLoginListener(clickListener: OnLoginListener) {
        mOnLoginListener = clickListener//接口
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawableResource(R.color.transparent)
        setContentView(R.layout.dialog_login)
        changeDialogStyle()
        initView()
    }

    private fun initView() {
        (findViewById<View>(R.id.loginTitle) as TextView).text = title
        // Looked up as a View and cast to TextView, so the layout must use a TextView or a
        // subclass here, or the cast throws ClassCastException.
        val mTvConfirm: View = findViewById(R.id.loginTvConfirm)
        (mTvConfirm as TextView).text = confirmText
        mTvConfirm.setOnClickListener {
            Tracker.onClick(it)
            if (::mOnLoginListener.isInitialized) {
                mOnLoginListener.onConfirm()
            }
        }
        val mTvCancel: View = findViewById(R.id.loginTvCancel)
        (mTvCancel as TextView).text = cancelText
        mTvCancel.setOnClickListener {
            Tracker.onClick(it)
            if (::mOnLoginListener.isInitialized) {
                mOnLoginListener.onCancel()
            }
        }
    }

    private fun changeDialogStyle() {
        window?.attributes?.apply {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            width = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }
}
