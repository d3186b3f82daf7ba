/*
 * Shows a full-width, bottom-anchored dialog for typing a comment, then either posts it to the
 * server or hands it straight back to the caller. A text watcher switches the send button between
 * an active style and a grey style as the trimmed text becomes non-empty or empty. On send, a
 * non-empty feedbackId routes the text through sendFeedback to AxjkAction.addFeedback, and the
 * callback fires only after a successful response. Without one, the callback gets the text at
 * once. show() schedules a keyboard toggle 200 ms after scheduling.
 */
package com.jx885.axjk.proxy.ui.feedback;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.library.dialog.PLDialogLoad;
import com.jx885.library.http.network.AsyncTaskManager;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.http.network.HttpUtils;
import com.jx885.library.http.network.OnDataListener;
import com.jx885.library.http.response.BaseJavaResponse;
import com.jx885.library.util.Common;
import com.jx885.library.util.ICallBack;
import com.jx885.library.util.UtilToast;

import java.util.Timer;
import java.util.TimerTask;

public class DialogFeedbackCommentsInput extends Dialog{
    private ICallBack callback;
    private String feedbackId;

    /**
     * Leaves feedbackId null, so a send from this dialog always takes the direct callback path and
     * makes no request.
     */
    public DialogFeedbackCommentsInput(Context context, ICallBack callback) {
        super(context, R.style.AppDialog_TransBg);
        this.callback = callback;
    }

    /**
     * A non-empty feedbackId makes a send post the text through sendFeedback.
     */
    DialogFeedbackCommentsInput(Context context,String feedbackId, ICallBack callback) {
        super(context, R.style.AppDialog_TransBg);
        this.callback = callback;
        this.feedbackId = feedbackId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_feedback_comment_input);

        // Stretches the window across the screen width and pins it to the bottom, with the height
        // following the layout.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);

        Button btnSend = findViewById(R.id.btn_send);
        EditText edit = findViewById(R.id.edit);

        // 输入框获取焦点
        edit.setFocusable(true);
        edit.requestFocus();

        // 输入框内容变化时监听
        edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks the trimmed text, so input of only spaces such as "   " keeps the button
                // grey.
                if (!TextUtils.isEmpty(edit.getText().toString().trim())) {
                    btnSend.setTextColor(getContext().getResources().getColor(R.color.white_to_press));
                    btnSend.setBackgroundResource(R.drawable.btn_r4_weixin);
                } else {
                    btnSend.setTextColor(getContext().getResources().getColor(R.color.colorGray));
                    btnSend.setBackgroundResource(R.drawable.btn_r4_grey);
                }
            }
        });

        btnSend.setOnClickListener(v -> {
            Tracker.onClick(v);
            // The trimmed text is both what gets validated and what gets sent or returned.
            String raw = edit.getText().toString().trim();
            if (TextUtils.isEmpty(raw)) {
                // 震动提示
                Common.shakeView(edit);
                UtilToast.show("请输入再提交");
            } else {
                // TextUtils.isEmpty treats null and "" alike, so either value hands the text to
                // the callback and closes the dialog without any request.
                if (!TextUtils.isEmpty(feedbackId)){
                    // 发送意见反馈
                   sendFeedback(raw);
                }else{
                    if (callback!=null){
                        callback.onCallBack(raw);
                    }
                    dismiss();
                }

            }
        });
    }


    /**
     * 发送意见反馈
     * @param content 意见反馈的内容
     */
    private void sendFeedback(String content){
        // Both onSuccess and onFailure dismiss this loading indicator, so it never stays up after
        // the request ends.
        PLDialogLoad.show(getContext());
        // The value returned by doInBackground arrives as result in onSuccess.
        AsyncTaskManager.getInstance(getContext()).request(1, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return AxjkAction.addFeedback(content,feedbackId);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                PLDialogLoad.dismiss(getContext());

                // The cast relies on addFeedback returning a BaseJavaResponse.
                BaseJavaResponse resp = (BaseJavaResponse) result;
                if(resp.isSucc()){
                    if (callback!=null){
                        callback.onCallBack(content);
                    }
                    dismiss();
                } else {
                    // On a server-side rejection the dialog stays open with the text intact, so
                    // the user can retry.
                    UtilToast.showAlert(resp.getMsg());
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                PLDialogLoad.dismiss(getContext());

                // Turns the failure state and payload into a readable error message.
                UtilToast.showErr(HttpUtils.getFailureDesc(state, result));
            }
        });
    }

    @Override
    public void show() {
        //设置自动弹出键盘
        Timer timer = new Timer();
        // The 200 ms delay runs on the Timer's thread and counts from before super.show(), giving
        // the window time to appear with the edit field focused before the keyboard is toggled.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
               InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }, 200);
        super.show();
    }
}
