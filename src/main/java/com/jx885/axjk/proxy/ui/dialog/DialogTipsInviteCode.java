/*
 * Shows the user's invite code and copies it to the clipboard on tap. onCreate reads the cached
 * code from UserPreferences and shows a positive value directly. Otherwise it shows a placeholder
 * and asks the server for a new code in the background. On success it displays and caches that
 * code, and on any failure it shows a failure text. The copy action always reads the cached value,
 * not the text on screen.
 */
package com.jx885.axjk.proxy.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.axjk.proxy.http.response.CreateInviteCodeResponse;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.library.http.network.AsyncTaskManager;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.http.network.OnDataListener;
import com.jx885.library.util.Common;
import com.jx885.library.util.UtilToast;

public class DialogTipsInviteCode extends Dialog {

    public DialogTipsInviteCode(Context context) {
        super(context, R.style.AppDialog_TransBg);
        setContentView(R.layout.dialog_tips_invite);
        // Assigned in the constructor because setContentView runs there, before onCreate reads the
        // field.
        tv_invite_code = findViewById(R.id.tv_invite_code);
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                dismiss();
            }
        });
        findViewById(R.id.layout_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Adding "" turns the int into text, so a code of 1234 is copied as "1234"; the
                // dialog stays open after copying.
                Common.copyToClipboard(UserPreferences.getInviteCode() + "");
                UtilToast.showSucc("已复制");
            }
        });
    }

    private TextView tv_invite_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int inviteCode = UserPreferences.getInviteCode();
        // Zero or a negative value counts as no code yet and triggers creation.
        if (inviteCode > 0) {
            tv_invite_code.setText(String.valueOf(inviteCode));
        } else {
            tv_invite_code.setText("正在生成");
            createInviteCode();
        }
    }

    private void createInviteCode() {
        // The request code 1 is passed back to the callbacks, which do not use it.
        AsyncTaskManager.getInstance(this.getContext()).request(1, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String paramObject)
                    throws HttpException {
                return AxjkAction.createInviteCode();
            }

            @Override
            public void onSuccess(int requestCode, Object obj) {
                CreateInviteCodeResponse result = (CreateInviteCodeResponse) obj;
                if (result.isSucc()) {
                    tv_invite_code.setText(String.valueOf(result.getData()));
                    // Cached so the next opening shows the code without a request.
                    UserPreferences.setInviteCode(result.getData());
                } else {
                    tv_invite_code.setText("生成失败");
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                // A network failure shows the same text as a server-side rejection.
                tv_invite_code.setText("生成失败");
            }
        });
    }
}
