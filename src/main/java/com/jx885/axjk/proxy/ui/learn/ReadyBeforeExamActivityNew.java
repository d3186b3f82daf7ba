/*
 * Shows the same pre-exam intro screen as ReadyBeforeExamActivity, but the launch intent carries
 * only the show type. When a VIP user taps start, the classify data and a skip count are computed
 * from AxjkUtils and passed to LearnActivityNew's pre-exam mode, then this screen closes. Non-VIP
 * users are sent to OpenVipActivity instead.
 */
package com.jx885.axjk.proxy.ui.learn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.api.AppHelper;
import com.jx885.axjk.proxy.common.AxjkUtils;
import com.jx885.axjk.proxy.common.EnumLearnType;
import com.jx885.axjk.proxy.storage.LearnPreferences;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.axjk.proxy.ui.main.OpenVipActivity;
import com.jx885.axjk.proxy.ui.view.BaseLoginActivity;
import com.jx885.library.view.ViewActionbar;

public class ReadyBeforeExamActivityNew extends BaseLoginActivity implements View.OnClickListener {
    private static final String TAG = "ReadyBeforeExamActivityNew";

    /**
     * Unlike the older screen, no car type or ids are passed in. onClick derives everything at tap
     * time from AxjkUtils and AppHelper.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ReadyBeforeExamActivityNew.class);
        intent.putExtra("showType", EnumLearnType.TYPE_NORMAL);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ready_before_exam);

        ViewActionbar action_title = findViewById(R.id.view_action);
        String str = LearnPreferences.getLearnCarTypeToString2();
        String carType = str.replace("-", "") + " 考前密卷";
        TextView tv_tip = findViewById(R.id.tv_tip);
        tv_tip.setText(carType);

        action_title.setStatusBarMode(getWindow());
        action_title.setTitle("考前密卷");

        ImageView iv_pretest_start = findViewById(R.id.iv_pretest_start);
        iv_pretest_start.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Tracker.onClick(view);
        int id = view.getId();
        if (id == R.id.iv_pretest_start) {
            if (UserPreferences.isVip()) {
                String[] examClassAndSubject = AxjkUtils.getBeforeExamClassifyIdLrjk();
                // Only users who are not newly created get a skip count. New users keep 0.
                boolean isSkipEnable = !AppHelper.isNewCreateUser();
                int skipCount = 0;
                if (isSkipEnable) {
                    skipCount = AxjkUtils.getBeforeExamClassifyId();
                }

                // The entry flag follows the skip count. For a new user the count stays 0, so
                // isShowEntry is false.
                boolean isShowEntry = skipCount != 0;
                // The show type and the "pre_exam" tag are fixed here; the intent's showType extra
                // is not read back.
                LearnActivityNew.startByPreExam(this, examClassAndSubject, skipCount, isShowEntry, EnumLearnType.TYPE_NORMAL, "pre_exam");
                // Closes the intro so back from the question screen does not land on it again.
                finish();
            } else {
                // 不是vip
                OpenVipActivity.start(this);
            }
        }
    }
}
