/*
 * Shows the result screen after a successful agent application. It opens a praise dialog on
 * creation and shows the support phone number with a copy button. A close button posts a
 * JUMP_TO_AGENT event on EventBus, and a 16:9 tutorial card plays the agent help video.
 */
package com.jx885.axjk.proxy.ui.proxy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.common.DataSynEvent;
import com.jx885.axjk.proxy.storage.StaticParamPreferences;
import com.jx885.axjk.proxy.ui.dialog.DialogPraise;
import com.jx885.axjk.proxy.ui.dialog.DialogVideoPlay;
import com.jx885.library.http.BaseAction;
import com.jx885.library.util.Common;
import com.jx885.library.util.UtilToast;
import com.jx885.library.view.BaseActivity;

import org.greenrobot.eventbus.EventBus;

public class ProxyApplySuccActivity extends BaseActivity implements View.OnClickListener {

    public static void start(Context activity) {
        Intent intent = new Intent(activity, ProxyApplySuccActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets this screen be started from a non-Activity Context, which
        // Android otherwise rejects.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_apply_proxy_succ);
        super.onCreate(savedInstanceState);
        setDisplayHomeAsUpEnabled();
        setTitle("代理申请成功");

        // Shown on every onCreate, so a recreated activity, for example after rotation, shows the
        // praise dialog again.
        new DialogPraise(this,1).show();

    }

    @Override
    public void initView() {
        super.initView();
        TextView tv_kf = findViewById(R.id.tv_kf);
        tv_kf.setText("客服电话："+ StaticParamPreferences.getKFPhone());
        Button btn_close = findViewById(R.id.btn_close);
        btn_close.setOnClickListener(this);
        Animation scaleAnimation =
                AnimationUtils.loadAnimation(this, R.anim.scale);
        btn_close.startAnimation(scaleAnimation);
        View btn_copy = findViewById(R.id.btn_copy);
        btn_copy.setOnClickListener(this);

        //代理教程
        CardView layout_help = findViewById(R.id.layout_help);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The card height follows its width at 16:9. If the screen width minus
        // Common.getPixels(32) is 1000 px, the height is 1000 * 9 / 16 = 562 px, with integer
        // division dropping the fraction.
        int expectWidth =  (metrics.widthPixels- Common.getPixels(32));
        layout_help.getLayoutParams().height = expectWidth * 9 / 16;
        layout_help.setOnClickListener(this);

        ImageView cover = findViewById(R.id.help_agent_cover);
        // The cover loads from the OSS base path plus a fixed relative path. If that load fails,
        // the bundled help_agent_cover image is shown instead.
        Glide.with(cover.getContext())
                .load(BaseAction.getOSSPath()+"video/axjk/help/help_agent_cover.jpg")
                .error(R.mipmap.help_agent_cover)
                .into(cover);
    }

    @Override
    public void onClick(View v) {
        // Each click is reported to the applog tracker before being dispatched by view id.
        Tracker.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_close) {
			// The event is posted before finish(), so subscribers receive it while this screen is
			// closing.
			EventBus.getDefault().post(new DataSynEvent(DataSynEvent.JUMP_TO_AGENT));
            finish();
        } else if (R.id.btn_copy == id) {
            // Copies the same number that initView displays in tv_kf.
            Common.copyToClipboard(StaticParamPreferences.getKFPhone());
            UtilToast.showSucc("已复制");
        }else if (id == R.id.layout_help) {
            String url = StaticParamPreferences.getAgentHelpVideo();
            // With no help video URL stored, tapping the card does nothing.
            if (!TextUtils.isEmpty(url)) {
                new DialogVideoPlay(this, url).show();
            }
        }
    }
}
