/*
 * Collects a six-character invite code through an on-screen keyboard, mirrors it into six
 * single-character boxes, and submits it to the server once it is complete. Key, delete and
 * long-delete events edit the inviteCode string, setSmscode redraws every box from that string,
 * and reaching codeLength triggers bindInviteCode. On a successful bind the returned parent id is
 * stored, the caller's callback receives the code and the dialog closes; a failure only shows a
 * toast and leaves the entry in place.
 */
package com.jx885.axjk.proxy.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.axjk.proxy.http.response.DataStringResponse;
import com.jx885.axjk.proxy.storage.StaticParamPreferences;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.library.http.network.AsyncTaskManager;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.http.network.HttpUtils;
import com.jx885.library.http.network.OnDataListener;
import com.jx885.library.util.UtilToast;
import com.jx885.library.view.ViewKeyboard;

/**
 * 输入邀请码
 */

public class DialogInviteCodeInput extends Dialog {

    /**
     * There are six boxes with one character each. codeLength must match this array size.
     */
    private EditText[] etInput = new EditText[6];
    /**
     * Reset to empty in onCreate; it is the single source the boxes are redrawn from.
     */
    private String inviteCode;
    private int codeLength = 6;
    private OnICInputCallBack callBack;

    public DialogInviteCodeInput(Context context, OnICInputCallBack callback) {
        super(context, R.style.AppDialog_TransBg);
        setContentView(R.layout.dialog_invite_code_input);
        callBack = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inviteCode = "";
        etInput[0] = findViewById(R.id.et_smscode_1);
        etInput[1] = findViewById(R.id.et_smscode_2);
        etInput[2] = findViewById(R.id.et_smscode_3);
        etInput[3] = findViewById(R.id.et_smscode_4);
        etInput[4] = findViewById(R.id.et_smscode_5);
        etInput[5] = findViewById(R.id.et_smscode_6);

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                dismiss();
            }
        });
        TextView tvKf = findViewById(R.id.tv_title_kf);
        String kf = "如果仍有疑问，可咨询客服<br><font color=blue>" + StaticParamPreferences.getKFToString() + "</font>";
        tvKf.setText(Html.fromHtml(kf));
        tvKf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
            }
        });
        ViewKeyboard viewKeyboard = findViewById(R.id.mViewKeyboard);
        // Sets the keyboard's height from its own recommended value before it is laid out.
        viewKeyboard.getLayoutParams().height = viewKeyboard.getRecommendHeight();
        viewKeyboard.setOnKeyboardClickListener(new ViewKeyboard.OnKeyboardClickListener() {

            @Override
            public void onKeyDown(String key) {
                if (inviteCode.length() > codeLength) {
                    return;
                }
                inviteCode = inviteCode + key;
                setSmscode();
                // For example, with "12345" typed, pressing "6" makes "123456", all six boxes
                // fill, and the bind request starts.
                if (inviteCode.length() == codeLength) {
                    bindInviteCode();

                }
            }

            @Override
            public void onDel() {
                // One character or fewer clears the string, so deleting on an empty code leaves it
                // empty instead of calling substring with a negative end.
                if (inviteCode.length() > 1) {
                    inviteCode = inviteCode.substring(0, inviteCode.length() - 1);
                } else {
                    inviteCode = "";
                }
                setSmscode();
            }

            @Override
            public void onLongDel() {
                inviteCode = "";
                setSmscode();
            }
        });
    }

    /**
     * Clears every box to the normal background first, then fills the first len boxes with one
     * character each and the focused background; a string longer than codeLength is cut to
     * codeLength first, so index i never passes the end of etInput.
     */
    private void setSmscode() {
        for (EditText editText : etInput) {
            editText.setText("");
            editText.setBackgroundResource(R.drawable.edit_bg_normal);
        }
        int len = inviteCode.length();
        if (len > codeLength) {
            len = codeLength;
            inviteCode = inviteCode.substring(0, codeLength);
        }
        for (int i = 0; i < len; i++) {
            etInput[i].setText(inviteCode.substring(i, i + 1));
            etInput[i].setBackgroundResource(R.drawable.edit_bg_focused_white);
        }
    }

    private void bindInviteCode() {
        // Request id 1 is passed back as what; the server call runs in doInBackground and its
        // result is handled in onSuccess or onFailure.
        AsyncTaskManager.getInstance(getContext()).request(1, new OnDataListener() {
            @Override
            public Object doInBackground(int what, String url) throws HttpException {
                return AxjkAction.BindInviteCode(inviteCode);
            }

            @Override
            public void onSuccess(int what, Object result) {
                DataStringResponse response = (DataStringResponse) result;
                if (response.isSucc()) {
                    UtilToast.showSucc("感谢您的支持");
                    String parentId = response.getData();
                    // An empty parent id leaves the stored value unchanged.
                    if (!TextUtils.isEmpty(parentId)) {
                        UserPreferences.setParentUserId(parentId);
                    }
                    if (callBack != null) {
                        callBack.callback(DialogInviteCodeInput.this, inviteCode);
                    }
                    // The callback receives this dialog before it is dismissed.
                    dismiss();
                } else {
                    UtilToast.showAlert(response.getMsg());
                }
            }

            @Override
            public void onFailure(int what, int code, Object result) {
                UtilToast.showErr(HttpUtils.getFailureDesc(code, result));
            }
        });
    }

    public interface OnICInputCallBack {
        void callback(final DialogInviteCodeInput dialog, String inviteCode);
    }
}
