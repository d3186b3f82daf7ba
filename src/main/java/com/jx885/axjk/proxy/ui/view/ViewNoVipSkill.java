/*
 * Shows a short skill teaser with a purchase button for users without membership, or a prompt to
 * view the exam point. setText and setExamPointText both fill the texts and replace the callback
 * run by the button. refreshTheme and setFontSize restyle the two views independently.
 */
package com.jx885.axjk.proxy.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.storage.LearnPreferences;
import com.jx885.library.BaseApp;
import com.jx885.library.util.ICallBack;

public class ViewNoVipSkill extends RelativeLayout {
    private TextView tv_skill;
    private Button btn_buy;
    private ICallBack mOnPayClickListener;

    public ViewNoVipSkill(Context context) {
        super(context);
        init(context);
    }

    public ViewNoVipSkill(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewNoVipSkill(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_novip_skill, this);

        tv_skill = findViewById(R.id.tv_skill);
        btn_buy = findViewById(R.id.btn_buy);

        // The click runs whichever callback the latest setText or setExamPointText stored. Before
        // either call it does nothing.
        btn_buy.setOnClickListener(v -> {
            Tracker.onClick(v);
            if (mOnPayClickListener != null) {
                mOnPayClickListener.onCallBack();
            }
        });

        refreshTheme();

    }

    public void setText(String skill, ICallBack onPayClickListener) {
        String author;
        // Only the first six characters are shown, followed by a period. For example, "abcdefgh"
        // becomes "abcdef.". Empty text or text shorter than six characters shows the fixed
        // fallback teaser instead.
        if (TextUtils.isEmpty(skill) || skill.length() < 6) {
            author = "看关键字答题.";
        } else {
            author = skill.substring(0, 6) + ".";
        }

        tv_skill.setText(author);

        // The button label depends on whether LearnPreferences still reports free views left, with
        // a count above zero or zero and below.
        if (LearnPreferences.getLaveFreeCount() > 0) {
            btn_buy.setText("..点击查看技巧讲解");
        } else {
            btn_buy.setText("..开通会员，技巧无限看");
        }

        mOnPayClickListener = onPayClickListener;
    }

    public void setExamPointText(ICallBack onPayClickListener) {
        // Clears the teaser so only the exam-point prompt is visible.
        tv_skill.setText("");
        btn_buy.setText("点击查看考点");
        mOnPayClickListener = onPayClickListener;
    }

    public void refreshTheme() {
        int theme = LearnPreferences.getLearnTheme();
        // Theme 1 and theme 2 pick their own button and text colours. Any other value uses the
        // default set.
        if (theme == 1) {
            btn_buy.setBackgroundResource(R.drawable.btn_novip_buy_eye);
            btn_buy.setTextColor(getResources().getColor(R.color.eye_text_primary));
            tv_skill.setTextColor(getResources().getColor(R.color.eye_text_primary));
        } else if (theme == 2) {
            btn_buy.setBackgroundResource(R.drawable.btn_novip_buy_night);
            btn_buy.setTextColor(getResources().getColor(R.color.night_text_primary));
            tv_skill.setTextColor(getResources().getColor(R.color.night_text_primary));
        } else {
            btn_buy.setBackgroundResource(R.drawable.btn_novip_buy);
            btn_buy.setTextColor(getResources().getColor(R.color.text_primary));
            tv_skill.setTextColor(getResources().getColor(R.color.text_primary));
        }
    }

    public void setFontSize(int size) {
        // size is a pixel offset added to the text_size_16 dimension for both the teaser and the
        // button.
        float baseSize = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_16);
        tv_skill.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseSize + size);
        btn_buy.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseSize + size);
    }
}
