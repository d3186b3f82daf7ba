/*
 * Shows a full-screen promotion image for the fast-learning set. The image is chosen by the
 * must-learn question count for the current car type and subject. The buy button sends logged-out
 * or temporary users to login, and otherwise opens either a VIP dialog or the VIP activity,
 * depending on the launch extra. Events 1002 and 1101 post LEARN_ALL_TO_MUST and close the screen,
 * except that 1002 for a non-VIP user reopens the dialog.
 */
package com.jx885.axjk.proxy.ui.learn;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.App;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.common.DataSynEvent;
import com.jx885.axjk.proxy.storage.DefaultPreferences;
import com.jx885.axjk.proxy.storage.LearnPreferences;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.axjk.proxy.ui.main.OpenVipActivity;
import com.jx885.axjk.proxy.ui.main.OpenVipDialog;
import com.jx885.axjk.proxy.ui.view.BaseLoginActivity;
import com.jx885.library.util.BaseDataSynEvent;
import com.jx885.library.util.Common;
import com.jx885.library.util.UtilToast;
import com.jx885.module.learn.common.EnumClassifyId;

import org.greenrobot.eventbus.EventBus;

/**
 * 速成提示页面
 */
public class LearnFastTipsActivity extends BaseLoginActivity {

    /**
     * Started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is needed.
     */
    public static void start(boolean isOpenVipDialog) {
        Intent intent = new Intent(App.getContext(), LearnFastTipsActivity.class);
        intent.putExtra("isOpenVipDialog", isOpenVipDialog);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getContext().startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_learn_fast_tips);
        super.onCreate(savedInstanceState);

        // The translucent status bar is applied after super.onCreate, together with the status-bar
        // mode, so the image can extend under the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        Common.setStatusBarMode(getWindow());
    }

    @Override
    public void initView() {
        super.initView();
        ImageView imgTips = findViewById(R.id.img_tips);
        // The same count picks the image and appears in the dialog's button text.
        int showCount = EnumClassifyId.getMustCount(LearnPreferences.getLearnCarTypeEnum(), LearnPreferences.getLearnKMType());
        imgTips.setImageResource(getResId(showCount));

        // Defaults to true, so the dialog path is used when the extra is missing.
        final boolean isOpenVipDialog = getIntent().getBooleanExtra("isOpenVipDialog",true);
        findViewById(R.id.btn_buy).setOnClickListener(v -> {
            Tracker.onClick(v);
            // Temporary users must also log in before buying.
            if (DefaultPreferences.isUnLogin()||DefaultPreferences.isTempUser()) {
                startLogin();
                return;
            }

            if(isOpenVipDialog){
                OpenVipDialog.start(this, "科一科四技巧开通","立即使用速成"+showCount+"题");
            } else {
                OpenVipActivity.start(this);
                // Only the activity path closes this screen; the dialog opens over it.
                finish();
            }
        });

        findViewById(R.id.btn_close).setOnClickListener(v -> {
            Tracker.onClick(v);
            finish();
        });

        findViewById(R.id.iv_back).setOnClickListener(v -> {
            Tracker.onClick(v);
            finish();
        });
    }

    private int getResId(int showCount) {
        // Counts not listed fall back to the 600 image; for example, 300 shows
        // learn_fast_tips_600.
        int id = R.mipmap.learn_fast_tips_600;
        switch (showCount){
            case 200:
                id = R.mipmap.learn_fast_tips_200;
                break;
            case 500:
                id = R.mipmap.learn_fast_tips_500;
                break;
            case 600:
                id = R.mipmap.learn_fast_tips_600;
                break;
            case 700:
                id = R.mipmap.learn_fast_tips_700;
                break;
            case 800:
                id = R.mipmap.learn_fast_tips_800;
                break;
        }

        return id;
    }

    @Override
    public void onMessageEventPosting(BaseDataSynEvent event) {
        // Non-VIP users get the dialog again instead of the screen closing.
        if (event.getEventId() == 1002) {
            if(UserPreferences.isVip()){
                EventBus.getDefault().post(new DataSynEvent(DataSynEvent.LEARN_ALL_TO_MUST));
                UtilToast.showSucc("您已开通会员\n欢迎您回来");
                finish();
            } else {
                OpenVipDialog.start(this,"科一科四技巧开通","立即使用速成600题");
            }
        } else if (event.getEventId() == 1101) {
            EventBus.getDefault().post(new DataSynEvent(DataSynEvent.LEARN_ALL_TO_MUST));
            finish();
        }
        // Handled here first, then passed to the base class.
        super.onMessageEventPosting(event);
    }

}
