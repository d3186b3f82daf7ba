/*
 * Shows a promotion dialog with two buttons. "nextTime" calls the optional listener and then
 * closes. "gotoBazaar" shows a toast, opens the app market through Common and closes without
 * calling the listener. Touches outside are ignored, so the dialog is closed only by a button or
 * by back.
 */
package com.jx885.axjk.proxy.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import com.bytedance.applog.tracker.Tracker
import com.google.android.material.button.MaterialButton
import com.jx885.axjk.proxy.R
import com.jx885.axjk.proxy.interfaceA.OnClickListener
import com.jx885.library.util.Common
import com.jx885.library.util.UtilToast

class TuiGuangDialog(context: Context) : Dialog(context) {

    private lateinit var onClick: OnClickListener
    fun setOnNextTimeClickListener(onClick: OnClickListener) {
        this.onClick = onClick
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawableResource(R.color.transparent)
        // 设置窗口内容为xml文件
        setContentView(R.layout.dialog_tuiguang)
        // 改变样式
        changeDialogStyle()

        findViewById<MaterialButton>(R.id.nextTime).setOnClickListener { view ->
            Tracker.onClick(view)
            // The listener is set with setOnNextTimeClickListener; if it was never set, this
            // button only closes the dialog.
            if (this::onClick.isInitialized) {
                this.onClick.click()
            }
            this.cancel()
        }
        findViewById<MaterialButton>(R.id.gotoBazaar).setOnClickListener { view ->
            Tracker.onClick(view)
            UtilToast.show("正在跳转到应用市场，请等待……")
            // The dialog is cancelled right after the market is requested, so the listener is
            // never involved on this path.
            Common.openApplicationMarket(context)
            this.cancel()
        }

        // 点击外面区域不会让dialog消失
        setCanceledOnTouchOutside(false)
    }

    private fun changeDialogStyle() {
        val attributes = window?.attributes
        //高度自适应，宽度铺满屏幕
        attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
        // These params are edited in place during onCreate, before the window is added, giving
        // full width and content height.
        attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
    }
}
