/*
 * Shows a full-width, content-height dialog with two buttons, nextTime and gotoBazaar. Each button
 * reports the click to Tracker and calls the matching TuiGuangListener method if one was set
 * through setOnNextTimeClickListener. It then cancels the dialog. Touching outside the window does
 * not close it.
 */
package com.jx885.library.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import com.bytedance.applog.tracker.Tracker
import com.jx885.library.R
import com.jx885.library.interfaceA.TuiGuangListener
import kotlinx.android.synthetic.main.hyt_dialog_tuiguang.*

class TuiGuangDialog(context: Context) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window?.setBackgroundDrawableResource(R.color.transparent)
        setContentView(R.layout.hyt_dialog_tuiguang)
        changeDialogStyle()
        nextTime.setOnClickListener{
            Tracker.onClick(it)
            if (::onClick.isInitialized) {
                onClick.nextTimeClick()
            }
            // Calling cancel() rather than dismiss() also fires any OnCancelListener before the
            // dialog closes.
            cancel()
        }
        gotoBazaar.setOnClickListener{
            Tracker.onClick(it)
            if (::onClick.isInitialized) {
                onClick.gotoBazaarClick()
            }
            cancel()
        }
        setCanceledOnTouchOutside(false)
    }

    // This listener is optional. One set after the dialog is shown still takes effect, because the
    // click handlers read the field at click time.
    private lateinit var onClick: TuiGuangListener

    fun setOnNextTimeClickListener(onClick: TuiGuangListener) {
        this.onClick = onClick
    }

    /**
     * 修改dialog 样式，使窗口宽度占满父布局，高度自适应
     */
    private fun changeDialogStyle() {
        val window = window;
        if (window?.attributes != null) {
            window.attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

}
