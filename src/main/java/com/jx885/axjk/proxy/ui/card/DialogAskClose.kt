/*
 * Asks the user to confirm before the card service is closed. It fills the full width, sizes its
 * height to the content and sits on a transparent window background. The caller should register an
 * OnDialogClickListener through setClickListener before any tap; without one the buttons only
 * dismiss the dialog. Each button logs the click, calls its listener method and then dismisses.
 */
package com.jx885.axjk.proxy.ui.card

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import com.bytedance.applog.tracker.Tracker
import com.google.android.material.button.MaterialButton
import com.jx885.axjk.proxy.R
import com.jx885.axjk.proxy.interfaceA.OnDialogClickListener

class DialogAskClose(context: Context) : Dialog(context) {

    /**
     * lateinit lets the dialog be built before a listener exists; both click handlers check
     * isInitialized before calling it.
     */
    private lateinit var listener: OnDialogClickListener

    fun setClickListener(listener: OnDialogClickListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //设置Dialog的背景
        window?.setBackgroundDrawableResource(R.color.transparent)
        setContentView(R.layout.dialog_ask_close)

        changeDialogStyle()
        initView()
    }

    private fun initView() {
        findViewById<MaterialButton>(R.id.dialogAsk_cancel).setOnClickListener { v ->
            kotlin.run {
                Tracker.onClick(v)
                if (::listener.isInitialized) {
                    listener.cancel()
                }
                dismiss()
            }
        }

        findViewById<MaterialButton>(R.id.dialogAsk_confirm).setOnClickListener { v ->
            kotlin.run {
                Tracker.onClick(v)
                if (::listener.isInitialized && ::listener.isInitialized) {
                    listener.confirm()
                }
                dismiss()
            }
        }
    }


    /**
     * Sets the window to full width with a content-sized height; if there is no window, the
     * default size stays.
     */
    private fun changeDialogStyle() {
        val layoutParams = window?.attributes
        if (layoutParams != null) {
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        }
    }

}
