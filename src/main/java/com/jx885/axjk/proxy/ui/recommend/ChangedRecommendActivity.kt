/*
 * Lets the user edit three locally stored profile fields (name, phone and driving-school name),
 * each through an input dialog opened from its own button row. MiniViewModel holds each field as
 * LiveData. Each observer shows the current value on its button and attaches a click listener that
 * remembers that value as the "old" one. When a dialog is confirmed with a different value, the
 * code writes it to UserPreferences and then sets the LiveData. That update runs the same observer
 * again, which refreshes both the button text and the listener.
 */
package com.jx885.axjk.proxy.ui.recommend

import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import androidx.activity.viewModels
import com.jx885.axjk.proxy.R
import com.jx885.axjk.proxy.storage.UserPreferences
import com.jx885.library.dialog.PLDialogInput
import com.jx885.library.util.UtilToast
import com.jx885.library.view.BaseActivity
import com.jx885.library.view.PLViewButtonLine

class ChangedRecommendActivity : BaseActivity() {
    /**
     * Created through viewModels, so it outlives configuration changes and reads the saved values
     * from UserPreferences only once.
     */
    private val viewModel by viewModels<MiniViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_changed_recommend)
        initViews()
    }

    private fun initViews() {
        // Runs once on start with the stored value and again after every successful edit. Each run
        // replaces the click listener, so the next dialog compares against the latest name.
        viewModel.name.observe(this) {
            val oldName = it
            findViewById<PLViewButtonLine>(R.id.cr_Btn0).apply {
                this.setTextDesc(it as String?)
                setOnClickListener {
                    PLDialogInput(
                        this@ChangedRecommendActivity, R.mipmap.pl_dialog_input,
                        "请输入姓名", "原用户名：$oldName，限5个字以内", "确定",
                        object : PLDialogInput.PLDialogInputCallBack {
                            override fun onClick(content: String?) {
                                // Input equal to the current value (TextUtils.equals also treats
                                // two nulls as equal) returns early: nothing is saved and no toast
                                // is shown.
                                if (TextUtils.equals(oldName, content)) return
                                // Saves first, then updates the LiveData. The value update
                                // re-triggers the observer above, which shows the new text and
                                // captures it as the next oldName.
                                UserPreferences.setLocName(content)
                                viewModel.name.value = content
                                UtilToast.showSucc("修改成功")
                            }
                        }).apply {
                            // Caps input at 5 characters, matching the limit shown in the hint.
                            setInputLength(5)
                        }.show()
                }
            }
        }
        viewModel.phone.observe(this) {
            val oldPhone = it
            findViewById<PLViewButtonLine>(R.id.cr_Btn1).apply {
                this.setTextDesc(it)
                setOnClickListener {
                    PLDialogInput(
                        this@ChangedRecommendActivity, R.mipmap.pl_dialog_input,
                        "请输入手机号", "原手机号：$oldPhone，限11个字符", "确定",
                        object : PLDialogInput.PLDialogInputCallBack {
                            override fun onClick(content: String?) {
                                if (TextUtils.equals(oldPhone, content)) return
                                UserPreferences.setLocPhone(content)
                                viewModel.phone.value = content
                                UtilToast.showSucc("修改成功")
                            }
                        }).apply {
                            // Uses a numeric keyboard and allows up to 11 characters, as the hint
                            // says.
                            setType(InputType.TYPE_CLASS_NUMBER)
                            setInputLength(11)
                        }.show()
                }
            }
        }
        viewModel.schoolName.observe(this) {
            val oldSchoolName = it
            findViewById<PLViewButtonLine>(R.id.cr_Btn2).apply {
                this.setTextDesc(it)
                setOnClickListener {
                    // This dialog calls neither setInputLength nor setType, so it keeps the
                    // dialog's defaults.
                    PLDialogInput(
                        this@ChangedRecommendActivity, R.mipmap.pl_dialog_input,
                        "请输入驾校名", "原驾校名：$oldSchoolName，限8个字以内", "确定",
                        object : PLDialogInput.PLDialogInputCallBack {
                            override fun onClick(content: String?) {
                                if (TextUtils.equals(oldSchoolName, content)) return
                                UserPreferences.setLocSchoolName(content)
                                viewModel.schoolName.value = content
                                UtilToast.showSucc("修改成功")
                            }
                        }).show()
                }
            }
        }
    }
}
