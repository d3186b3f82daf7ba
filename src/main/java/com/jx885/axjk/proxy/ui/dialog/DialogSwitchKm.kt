/*
 * Shows a full-width dialog for picking the learning subject. Each of three options stores its
 * type code (1, 4 or 5) in LearnPreferences, shows a success toast, tells the optional
 * OnClickSwitchKmListener which option was chosen and then cancels the dialog. The preference is
 * written before the listener runs, so the callback can read the new value. The close icon only
 * cancels.
 */
package com.jx885.axjk.proxy.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.applog.tracker.Tracker
import com.jx885.axjk.proxy.R
import com.jx885.axjk.proxy.interfaceA.OnClickSwitchKmListener
import com.jx885.axjk.proxy.storage.LearnPreferences
import com.jx885.library.util.UtilToast

/**
 * Des  设置科目的 dialog
 */
class DialogSwitchKm(context: Context) : Dialog(context) {

    // 回调接口 定义对应的回调方法
    private lateinit var listener: OnClickSwitchKmListener


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawableResource(R.color.transparent)
        // 设置窗口内容为xml文件
        setContentView(R.layout.dialog_switch_km)
        // 改变样式
        changeDialogStyle()
        // 初始化控件
        initView()
    }

    private fun initView() {

        findViewById<ConstraintLayout>(R.id.dialog_switchKm_Km1).setOnClickListener { view ->
            Tracker.onClick(view)
            LearnPreferences.setLearnKMType(1)
            UtilToast.showSucc("已切换至科目一")
            // The listener is optional; without setDialogSwitchKm the choice is still saved and
            // the dialog still closes.
            if (this::listener.isInitialized) {
                listener.clickKm1()
            }
            cancel()
        }
        findViewById<ConstraintLayout>(R.id.dialog_switchKm_Km4).setOnClickListener { view ->
            Tracker.onClick(view)
            LearnPreferences.setLearnKMType(4)
            UtilToast.showSucc("已切换至科目四")
            if (this::listener.isInitialized) {
                listener.clickKm4()
            }
            cancel()
        }
        findViewById<ConstraintLayout>(R.id.dialog_switchKm_Km5).setOnClickListener { view ->
            Tracker.onClick(view)
            // Code 5 belongs to the option shown as the 12-point deduction set, not a numbered
            // subject.
            LearnPreferences.setLearnKMType(5)
            UtilToast.showSucc("已切换扣满12分")
            if (this::listener.isInitialized) {
                listener.clickKm5()
            }
            cancel()
        }

        // Closing here changes no preference and does not notify the listener.
        findViewById<ImageView>(R.id.dialog_switchKm_cancel).setOnClickListener { view ->
            Tracker.onClick(view)
            cancel()
        }
    }


    private fun changeDialogStyle() {

        val attributes = window?.attributes
        //高度自适应，宽度铺满屏幕
        attributes?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Params are edited in place before show() adds the window, so the full-width,
        // content-height size takes effect.
        attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
    }

    /**
     * 设置切换科目的回调
     */
    fun setDialogSwitchKm(listener: OnClickSwitchKmListener) {
        this.listener = listener
    }
}
