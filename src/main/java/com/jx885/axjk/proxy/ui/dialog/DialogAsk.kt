/*
 * Shows a full-width confirmation dialog with a message, which falls back to a default when none
 * is given, and cancel and confirm buttons. Cancel always dismisses the dialog. Confirm passes
 * control to the OnClickListener if one was set beforehand.
 */
package com.jx885.axjk.proxy.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.applog.tracker.Tracker
import com.google.android.material.button.MaterialButton
import com.jx885.axjk.proxy.R
import com.jx885.axjk.proxy.interfaceA.OnClickListener

class DialogAsk @JvmOverloads constructor(
    context: Context,
    private val content: String = "播放下一个视频"
) : Dialog(context) {
    /**
     * Optional. Each use checks isInitialized, so a dialog shown without a listener still works.
     */
    private lateinit var listener: OnClickListener

    fun setClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawableResource(R.color.transparent)
        setContentView(R.layout.dialog_ask)
        changeDialogStyle()
        // Outside touches do not close the window, so only the buttons or the back key do.
        setCanceledOnTouchOutside(false)
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.dialogAsk_content).text = content
        findViewById<MaterialButton>(R.id.dialogAsk_cancel).setOnClickListener {
            Tracker.onClick(it)
            dismiss()
        }
        findViewById<MaterialButton>(R.id.dialogAsk_confirm).setOnClickListener {
            Tracker.onClick(it)
            // When a listener is set, confirm does not dismiss here, so the listener decides
            // whether the dialog closes. Without a listener, confirm acts like cancel.
            if (::listener.isInitialized) {
                listener.click()
            } else {
                dismiss()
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
