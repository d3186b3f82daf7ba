/*
 * Inflates a tip layout into this LinearLayout and shows the number from
 * StaticParamPreferences.getKFPhone() in it. Tapping the tip copies that number to the clipboard
 * and shows a success toast. All three constructors share initView, so the view is set up the same
 * way whether it is built in code or from XML.
 */
package com.jx885.axjk.proxy.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.storage.StaticParamPreferences;
import com.jx885.library.util.Common;
import com.jx885.library.util.UtilToast;

public class AgentPayTipView extends LinearLayout {

    private LinearLayout ll_agent_pay_tip;

    public AgentPayTipView(Context context) {
        super(context);
        initView(context);
    }

    public AgentPayTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AgentPayTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_tips, this);

        // Read once at inflation, so a later change to the stored value is neither shown nor
        // copied until the view is rebuilt.
        String kfPhone = StaticParamPreferences.getKFPhone();

        TextView tv_wx_number = findViewById(R.id.tv_wx_number);
        tv_wx_number.setText(kfPhone);

        ll_agent_pay_tip = findViewById(R.id.ll_agent_pay_tip);

        ll_agent_pay_tip.setOnClickListener(v -> {
            Tracker.onClick(v);
            Common.copyToClipboard(kfPhone);
            UtilToast.showSucc("已复制");
        });
    }

    /**
     * Hides or shows only the inner tip layout; the outer view keeps its own visibility.
     */
    public void visibility(boolean show){
        if (show){
            ll_agent_pay_tip.setVisibility(VISIBLE);
        }else {
            ll_agent_pay_tip.setVisibility(GONE);
        }
    }
}
