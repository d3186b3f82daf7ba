/*
 * Collects a name and phone number for a watermark, prefilled from UserPreferences, and checks
 * both. It then saves the name and hands both values to the caller's callback before closing. The
 * constructor sets the views and the buttons, and onCreate only fills in the fields and focuses
 * the name field.
 */
package com.jx885.axjk.proxy.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.library.util.Common;
import com.jx885.library.util.UtilToast;

public class DialogApplyWatermark extends Dialog {

    public DialogApplyWatermark(final Context context, OnWatermarkApplyCallBack callBack) {
        super(context, R.style.AppDialog_TransBg);
        setContentView(R.layout.dialog_apply_watermark);

        this.callBack = callBack;

        et_name = findViewById(R.id.et_name);
        et_phone = findViewById(R.id.et_phone);

        findViewById(R.id.btn_close).setOnClickListener(view -> {
            Tracker.onClick(view);
            dismiss();
        });

        findViewById(R.id.btn_fixed).setOnClickListener(view -> {
            Tracker.onClick(view);
            fixed();
        });
    }

    private EditText et_name, et_phone;
    private OnWatermarkApplyCallBack callBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        et_name.setText(UserPreferences.getWatermarkName());
        et_phone.setText(UserPreferences.getPhone());
        et_name.setFocusable(true);
        et_name.requestFocus();
    }

    private void fixed() {
        // Without a callback, confirming just closes the dialog, with no checks and no saving.
        if (null == callBack) {
            dismiss();
            return;
        }

        // The name is trimmed before its length is checked, so surrounding spaces do not count
        // toward the 10-character limit; the phone is not trimmed.
        String name = et_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            UtilToast.showAlert("请输入姓名");
            return;
        }
        if (name.length() > 10) {
            UtilToast.showAlert("姓名太长啦，不超过10个字哟~");
            return;
        }

        String phone = et_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            UtilToast.showAlert("请输入手机号码");
            return;
        }
        if (!Common.isMobileNOSimple(phone)) {
            UtilToast.showAlert("您输入的不是手机号吧？");
            return;
        }

        // Only the name is saved; the phone goes to the callback alone. The callback runs before
        // dismiss and gets this dialog as its first argument.
        UserPreferences.setWatermarkName(name);

        callBack.callback(this, name, phone);
        dismiss();
    }

    public interface OnWatermarkApplyCallBack {
        void callback(DialogApplyWatermark dialog, String name, String phone);
    }
}
