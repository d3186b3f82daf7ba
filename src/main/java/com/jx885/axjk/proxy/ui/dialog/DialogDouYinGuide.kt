/*
 * Shows a full-screen guide dialog in which every clickable view, including the root layout,
 * reports the click to the tracker and cancels the dialog. The window fills the screen in both
 * directions, so the root layout covers the whole area. A tap outside the inner content lands on
 * the root layout and closes the dialog.
 */
package com.jx885.axjk.proxy.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.applog.tracker.Tracker
import com.google.android.material.button.MaterialButton
import com.jx885.axjk.proxy.R

class DialogDouYinGuide(context: Context) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawableResource(R.color.transparent)
        setContentView(R.layout.dialog_douyin_guide)
        changeDialogStyle()
        initView()
    }

    private fun initView() {
        findViewById<MaterialButton>(R.id.dialogDouYin_btn0).setOnClickListener {
            Tracker.onClick(it)
            cancel()
        }
        // 点击外部消失设置
        findViewById<ConstraintLayout>(R.id.dialogDouYin_rootView).setOnClickListener {
            Tracker.onClick(it)
            cancel()
        }
        // The update image only closes the dialog and starts no other action here.
        findViewById<ImageView>(R.id.dialogDouYin_update).setOnClickListener {
            Tracker.onClick(it)
            cancel()
        }
        findViewById<ImageView>(R.id.dialogDouYin_cancel).setOnClickListener {
            Tracker.onClick(it)
            cancel()
        }
    }

    /**
     * Both dimensions match the parent, unlike the other dialogs, which wrap their height.
     */
    private fun changeDialogStyle() {
        window?.attributes?.apply {
            height = ViewGroup.LayoutParams.MATCH_PARENT
            width = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }
}
