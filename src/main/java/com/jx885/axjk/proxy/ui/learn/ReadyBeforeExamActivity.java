/*
 * Shows the intro screen for the pre-exam paper, labeled with the stored licence type. start packs
 * a car type, a position and an id string into the launch intent. Tapping the start image reads
 * those extras back: VIP users go to LearnActivity's page mode with the car type and ids, and the
 * screen closes. Other users are sent to OpenVipActivity and this screen stays open.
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
import com.jx885.axjk.proxy.common.EnumLearnType;
import com.jx885.axjk.proxy.storage.LearnPreferences;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.axjk.proxy.ui.main.OpenVipActivity;
import com.jx885.axjk.proxy.ui.view.BaseLoginActivity;
import com.jx885.library.view.ViewActionbar;

public class ReadyBeforeExamActivity extends BaseLoginActivity implements View.OnClickListener {
    private static final String TAG = "ReadyBeforeExamActivity";

    /**
     * The extra keys here must match the ones onClick reads back. Renaming a key on one side
     * silently yields the default value on the other.
     */
    public static void start(Context context, int carType, int assignId, String kpoint) {
        Intent intent = new Intent(context, ReadyBeforeExamActivity.class);
        intent.putExtra("showType", EnumLearnType.TYPE_NORMAL);
        intent.putExtra("classify_id", carType);
        intent.putExtra("cur_position", assignId);
        intent.putExtra("jkbd_ids", kpoint);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ready_before_exam);

        ViewActionbar action_title = findViewById(R.id.view_action);
        String str = LearnPreferences.getLearnCarTypeToString2();
        // Hyphens are removed from the stored car-type text before the fixed suffix is added, so
        // "A-B" becomes "AB" followed by the suffix.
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
                // Defaults to -1 when the activity was launched without going through start.
                int classifyId = getIntent().getIntExtra("classify_id", -1);
                int curPosition = getIntent().getIntExtra("cur_position", 0);
                String jkbdIds = getIntent().getStringExtra("jkbd_ids");

                LearnActivity.startNormalByPage(mContext, classifyId, jkbdIds, true);
                // Finishing here means back from the learning screen returns to whatever opened
                // this screen, not to this intro.
                finish();
            } else {
                // 不是vip
                OpenVipActivity.start(this);
            }
        }
    }
}
