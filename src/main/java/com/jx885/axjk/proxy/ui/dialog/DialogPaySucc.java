/*
 * Confirms a completed purchase and refreshes the related membership data. showType picks the
 * case: 1 is general membership, 2 and 3 are the subject-two and subject-three video courses, and
 * 4 only shows a paid-on-behalf title. For types 1 to 3, onCreate updates UserVipState at once and
 * then starts a background query. When that query succeeds, it posts a DataSynEvent for other
 * screens and calls update to show the new expiry date. Tapping outside the dialog does not close
 * it.
 */
package com.jx885.axjk.proxy.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.common.DataSynEvent;
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.axjk.proxy.http.response.GetUserInfoResponse;
import com.jx885.axjk.proxy.http.response.QueryVideosVipResponse;
import com.jx885.axjk.proxy.storage.LearnPreferences;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.axjk.proxy.storage.UserVipState;
import com.jx885.library.http.network.AsyncTaskManager;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.http.network.OnDataListener;

import org.greenrobot.eventbus.EventBus;

public class DialogPaySucc extends Dialog {
    private TextView tvTitle, tvContent;
    private int showType;
    private Activity ctx;

    public DialogPaySucc(Activity ctx, int showType) {
        super(ctx, R.style.AppDialog_TransBg);
        setContentView(R.layout.dialog_pay_succ);
        setCanceledOnTouchOutside(false);
        tvTitle = findViewById(R.id.succ_title);
        tvContent = findViewById(R.id.succ_content);
        this.showType = showType;
        this.ctx = ctx;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.btn_close).setOnClickListener(view -> {
            Tracker.onClick(view);
            dismiss();
        });
        // The codes passed to changeVipState differ from showType: type 1 sends 1, type 2 sends 4,
        // and type 3 sends 5.
        if (showType == 1) {
            UserVipState.changeVipState(1);//变更会员状态
            tvTitle.setText("已成功开通会员");
            tvContent.setText("");
            queryUserInfo();
        } else if (showType == 2) {//科目二
            UserVipState.changeVipState(4);//变更科目二会员
            tvTitle.setText("购买成功");
            tvContent.setText("科目二视频教学");
            queryVipRecord();
        } else if (showType == 3) {//科目三
            UserVipState.changeVipState(5);//变更科目三会员
            tvTitle.setText("购买成功");
            tvContent.setText("科目三视频教学");
            queryVipRecord();
        } else if (showType == 4) {
            tvTitle.setText("代支付成功");
        }
    }

    private void queryUserInfo() {
        AsyncTaskManager.getInstance(getContext()).request(1, new OnDataListener() {

            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return AxjkAction.queryUserInfo(ctx, true);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                // A null result closes the dialog. A non-null but unsuccessful response leaves it
                // open, with the title set and the content empty.
                if (result != null) {
                    GetUserInfoResponse rp = (GetUserInfoResponse) result;
                    if (rp.isSucc() && rp.getData() != null) {
                        UserPreferences.setLoginUser(rp.getData());
                        UserPreferences.setVip(true);
                        // Event 1101 is posted after the user and VIP flag are stored, so
                        // receivers reading UserPreferences already see the new data.
                        EventBus.getDefault().post(new DataSynEvent(1101));
                        update();
                    }
                } else {
                    dismiss();
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {

            }
        });
    }

    private void queryVipRecord() {
        AsyncTaskManager.getInstance(getContext()).request(1, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return AxjkAction.queryVipRecord();
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                QueryVideosVipResponse rsp = (QueryVideosVipResponse) result;
                if (rsp.isSucc()) {
                    // Posts event 1102 on success. update then reads the expiry dates from
                    // LearnPreferences, which this method does not write itself.
                    EventBus.getDefault().post(new DataSynEvent(1102));
                    update();
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {

            }
        });
    }

    private void update() {
        // Responses can arrive after the dialog was closed, and this check skips updating views
        // that are no longer shown. showType 4 and any other value get no expiry line.
        if (!isShowing()) return;
        if (showType == 1) {
            tvContent.setText("会员有效期：" + UserPreferences.getOnDate());
        } else if (showType == 2) {
            tvContent.setText("科目二视频教学\n有效期：" + LearnPreferences.getVideoVipOnDate(2));
        } else if (showType == 3) {
            tvContent.setText("科目三视频教学\n有效期：" + LearnPreferences.getVideoVipOnDate(3));
        }
    }

    /**
     * onCreate runs on the first show and overwrites the content for showType 1 to 3. Text set
     * before that point therefore survives only for other types, such as 4.
     */
    public void setContent(String contentText) {
        tvContent.setText(contentText);
    }
}
