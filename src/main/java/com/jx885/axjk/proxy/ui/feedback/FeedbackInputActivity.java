/*
 * Full-screen activity where the user writes a message, whose title, subtitle and hint come from
 * intent extras set by one of three static starters. initView reads those extras, switches the
 * send button style as the trimmed text changes, and validates a press. Empty text or text shorter
 * than five characters shakes the field and shows a toast. Valid text is stored in _param_input
 * and request(_SEND_FEEDBACK) is called. doInBackground reads that field when it gets the same
 * code. onSuccess checks the response, then posts a sync event and finishes on success.
 */
package com.jx885.axjk.proxy.ui.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.common.DataSynEvent;
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.library.dialog.PLDialogLoad;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.http.response.BaseJavaResponse;
import com.jx885.library.util.Common;
import com.jx885.library.util.UtilToast;
import com.jx885.library.view.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 意见反馈(留言)输入框
 * */
public class FeedbackInputActivity extends BaseActivity {
    /**
     * Request code shared by the request call, doInBackground and onSuccess to tell this send
     * apart from other base-class requests.
     */
    private final int _SEND_FEEDBACK = 8;

    private Button btnSend;
    private EditText edit;
    /**
     * Carries the validated text from the click handler to doInBackground, which receives only a
     * request code and an id.
     */
    private String _param_input;

    /**
     * Fixed enrollment-topic texts. The new-task flag allows starting from a context that is not
     * an activity.
     */
    public static void startFromEnrollment(Context context){
        Intent intent = new Intent(context, FeedbackInputActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("title","招生");
        intent.putExtra("subTitle","关于“招生”的话题，您想说些什么？");
        intent.putExtra("hint","亲爱的教练，“安行”开发团队想为各位教练开发一套行之有效的“招生软件”。\n\n关于“招生”，您想说些什么？\n\n关于“招生软件”，您有什么想法？\n\n欢迎留言给我们，我们将尽最大的努力为您服务。");
        context.startActivity(intent);
    }

    public static void start(Context context){
        Intent intent = new Intent(context, FeedbackInputActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("title","留言反馈");
        intent.putExtra("subTitle","如果你有任何意见或建议，请告诉我们，我们会努力改进，非常感谢！");
        intent.putExtra("hint","请输入...");
        context.startActivity(intent);
    }

    /**
     * Lets callers pass their own texts. Any of them may be null, and the views then receive null.
     */
    public static void start(Context context,String title,String subTitle,String hint){
        Intent intent = new Intent(context, FeedbackInputActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("title",title);
        intent.putExtra("subTitle",subTitle);
        intent.putExtra("hint",hint);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it already exists when the base class's
        // setup runs.
        setContentView(R.layout.activity_feedback_input);
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void initView() {
        super.initView();

        btnSend = findViewById(R.id.btn_send);
        edit = findViewById(R.id.edit);
        String title = getIntent().getStringExtra("title");
        String subTitle = getIntent().getStringExtra("subTitle");
        String hint = getIntent().getStringExtra("hint");
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_title_sub)).setText(subTitle);
        edit.setHint(hint);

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
                // Whitespace-only input counts as empty here, matching the validation in the click
                // handler.
                if (!TextUtils.isEmpty(edit.getText().toString().trim())) {
                    btnSend.setTextColor(getResources().getColor(R.color.white_to_press));
                    btnSend.setBackgroundResource(R.drawable.btn_r4_weixin);
                } else {
                    btnSend.setTextColor(getResources().getColor(R.color.colorGray));
                    btnSend.setBackgroundResource(R.drawable.btn_r4_grey);
                }
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                String raw = edit.getText().toString().trim();
                if (TextUtils.isEmpty(raw)) {
                    // 震动提示
                    Common.shakeView(edit);
                    UtilToast.show("请输入再提交");
                } else if(raw.length()<5){
                    Common.shakeView(edit);
                    UtilToast.show("你这留言也太少了吧?!");
                }else{
                    // 发送意见反馈
                    _param_input = raw;
                    request(_SEND_FEEDBACK);
                }
            }
        });

        // 点击布局，回收键盘
        findViewById(R.id.layout_main).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Tapping the background layout hides the soft keyboard.
                Common.hideSoftInputFromWindow(FeedbackInputActivity.this);
            }
        });
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        if(requestCode == _SEND_FEEDBACK){
            // Passes null as the second argument, unlike the dialog, which sends its feedbackId.
            return AxjkAction.addFeedback(_param_input,null);
        }
        // Other request codes are left to the base class.
        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        if(requestCode == _SEND_FEEDBACK){
            // Closes the loading indicator before the result is read.
            PLDialogLoad.dismiss(mContext);
            BaseJavaResponse resp = (BaseJavaResponse) result;
            // On a rejected response the screen stays open with the text kept, so the user can
            // edit and resend.
            if(resp.isSucc()){
                // 发送数据同步事件
                EventBus.getDefault().post(new DataSynEvent(DataSynEvent.FEEDBACK_INPUT_SUCC));

                UtilToast.showSucc("留言已收到\n感谢您的支持");
                // 回收活动
                finish();
            } else {
                UtilToast.showAlert(resp.getMsg());
            }
        }
        // Runs for every request code, including _SEND_FEEDBACK after it has been handled above.
        super.onSuccess(requestCode, result);
    }
}
