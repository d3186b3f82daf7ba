/*
 * Shows a full-width message dialog with a single OK button. Its click runs an optional listener
 * and then always dismisses the dialog. Callers may implement OnOkClickListener's onOkClick
 * instead of the shared click method, and must call setOkClickListener before the button is
 * pressed for the callback to run.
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

class DialogHint @JvmOverloads constructor(
    context: Context,
    private val content: String = "默认提示内容"
) : Dialog(context) {
    private lateinit var listener: OnClickListener

    fun setOkClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    /**
     * Its default click() forwards to onOkClick, so an instance can be passed wherever an
     * OnClickListener is expected.
     */
    interface OnOkClickListener : OnClickListener {
        fun onOkClick()

        override fun click() = onOkClick()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawableResource(R.color.transparent)
        setContentView(R.layout.dialog_hint)
        changeDialogStyle()
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.dialogHint_content).text = content
        findViewById<MaterialButton>(R.id.dialogHint_ok).setOnClickListener {
            Tracker.onClick(it)
            if (::listener.isInitialized) {
                listener.click()
            }
            // Runs after the listener, so the callback sees the dialog still showing.
            dismiss()
        }
    }

    private fun changeDialogStyle() {
        window?.attributes?.apply {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            width = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }
}
