/*
 * Caches the views of one question page (question, answer, explanation sections and action
 * widgets) when it is built from an item layout. setFontSize scales text sizes, paddings and the
 * custom child widgets from the stored font-size level. setTheme recolours the text by theme and
 * tells each child widget to refresh itself. The two methods work independently, so a binder calls
 * each one when it needs that style applied.
 */
package com.jx885.axjk.proxy.ui.learn;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.storage.LearnPreferences;
import com.jx885.axjk.proxy.ui.view.ViewBtnCollect;
import com.jx885.axjk.proxy.ui.view.ViewBtnReadQuestion;
import com.jx885.axjk.proxy.ui.view.ViewBtnRemove;
import com.jx885.axjk.proxy.ui.view.ViewLearnChoose;
import com.jx885.axjk.proxy.ui.view.ViewNoVipSkill;
import com.jx885.library.BaseApp;
import com.jx885.library.util.Common;

class LearnViewHolder extends RecyclerView.ViewHolder {
    TextView tv_last_free_count;
    TextView tv_error_correction;
    TextView tv_question;
    TextView tv_answer;
    TextView tv_skill;
    TextView tv_official;
    TextView tv_exam_point;
    AppCompatImageView content_img;
    ImageView open_voice;
    ViewLearnChoose mViewLearnChoose;
    ViewBtnReadQuestion mViewBtnReadQuestion;
    ViewBtnCollect mViewBtnCollect;
    ViewBtnRemove mViewBtnRemove;
    ViewNoVipSkill mViewNoVipSkill;
    private TextView tv_category_skill;
    TextView tv_category_official;
    TextView tv_category_exam_point;
    View layout_category_skill;

    /**
     * Every lookup runs once here, and the bind methods rely on these fields being non-null for
     * the layout used.
     */
    LearnViewHolder(View itemView) {
        super(itemView);
        content_img = itemView.findViewById(R.id.learn_iv_content);
        open_voice = itemView.findViewById(R.id.open_voice);
        layout_category_skill = itemView.findViewById(R.id.layout_category_skill);
        tv_category_skill = itemView.findViewById(R.id.tv_category_skill);
        tv_last_free_count = itemView.findViewById(R.id.tv_last_free_count);
        tv_error_correction = itemView.findViewById(R.id.tv_error_correction);
        tv_question = itemView.findViewById(R.id.learn_tv_question);
        tv_answer = itemView.findViewById(R.id.learn_tv_answer);
        tv_skill = itemView.findViewById(R.id.learn_tv_skill);
        tv_category_official = itemView.findViewById(R.id.tv_category_official);
        tv_official = itemView.findViewById(R.id.learn_tv_official);
        tv_category_exam_point = itemView.findViewById(R.id.tv_category_exam_point);
        tv_exam_point = itemView.findViewById(R.id.learn_tv_exam_point);
        mViewLearnChoose = itemView.findViewById(R.id.mViewLearnChoose);
        mViewBtnReadQuestion = itemView.findViewById(R.id.mViewBtnReadQuestion);
        mViewBtnCollect = itemView.findViewById(R.id.mViewBtnCollect);
        mViewBtnRemove = itemView.findViewById(R.id.mViewBtnRemove);
        mViewNoVipSkill = itemView.findViewById(R.id.mViewNoVipSkill);
    }

    /**
     * Base sizes come from dimension resources in pixels and are set with COMPLEX_UNIT_PX, so the
     * scaled sums are not rescaled again.
     */
    void setFontSize() {
        float size0 = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_14);
        float size1 = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_16);
        float size2 = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_18);
        int value = LearnPreferences.getFontSize();
        // Icons grow by getPixels(1) per level and text by getPixels(3). At level 2, text adds 2 ×
        // getPixels(3) to each base size, padding is getPixels(10) and padding_top is
        // getPixels(24); at level 0 the base sizes stay and padding is getPixels(6).
        int icon = value * Common.getPixels(1);
        int text = value * Common.getPixels(3);
        int margin = Common.getPixels(8);
        int padding = Common.getPixels(6 + value * 2);
        int padding_top = Common.getPixels(16 + value * 4);
        tv_category_skill.setTextSize(COMPLEX_UNIT_PX, size1 + text);
        tv_last_free_count.setTextSize(COMPLEX_UNIT_PX, size0 + text);
        tv_error_correction.setTextSize(COMPLEX_UNIT_PX, size0 + text);
        tv_question.setTextSize(COMPLEX_UNIT_PX, size2 + text);
        tv_answer.setTextSize(COMPLEX_UNIT_PX, size2 + text);
        tv_skill.setTextSize(COMPLEX_UNIT_PX, size1 + text);
        tv_category_official.setTextSize(COMPLEX_UNIT_PX, size1 + text);
        tv_official.setTextSize(COMPLEX_UNIT_PX, size1 + text);
        tv_category_exam_point.setTextSize(COMPLEX_UNIT_PX, size1 + text);
        tv_exam_point.setTextSize(COMPLEX_UNIT_PX, size1 + text);
        // The answer box keeps a fixed horizontal margin, and only its vertical padding grows with
        // the level.
        tv_answer.setPadding(margin, padding, margin, padding);
        tv_category_skill.setPadding(0, padding_top, 0, margin);
        tv_category_official.setPadding(0, padding_top, 0, margin);
        tv_category_exam_point.setPadding(0, padding_top, 0, margin);
        // The choice and no-VIP widgets get the text increment, while the three buttons get the
        // smaller icon increment.
        mViewLearnChoose.setFontSize(text);
        mViewBtnReadQuestion.setFontSize(icon);
        mViewBtnCollect.setFontSize(icon);
        mViewBtnRemove.setFontSize(icon);
        mViewNoVipSkill.setFontSize(text);
    }

    // theme: 1 = eye protection, 2 = night
    void setTheme(int theme) {
        // Default colours are loaded first and replaced only for themes 1 and 2, so any other
        // value gets the normal palette.
        int color_primary = BaseApp.getContext().getResources().getColor(R.color.normal_text_primary);
        int color_answer = BaseApp.getContext().getResources().getColor(R.color.normal_text_secondary);
        if (theme == 1) {
            color_primary = BaseApp.getContext().getResources().getColor(R.color.eye_text_primary);
            color_answer = BaseApp.getContext().getResources().getColor(R.color.eye_text_secondary);
            tv_answer.setBackgroundResource(R.drawable.learn_answer_bg_eye);
        } else if (theme == 2) {
            color_primary = BaseApp.getContext().getResources().getColor(R.color.night_text_primary);
            color_answer = BaseApp.getContext().getResources().getColor(R.color.night_text_secondary);
            tv_answer.setBackgroundResource(R.drawable.learn_answer_bg_night);
        } else {
            tv_answer.setBackgroundResource(R.drawable.learn_answer_bg);
        }
        // The primary colour goes to headings, the question and the answer; the secondary colour
        // goes to the explanation bodies and the free-count text.
        tv_category_skill.setTextColor(color_primary);
        tv_last_free_count.setTextColor(color_answer);
        tv_question.setTextColor(color_primary);
        tv_answer.setTextColor(color_primary);
        tv_skill.setTextColor(color_answer);
        tv_category_official.setTextColor(color_primary);
        tv_category_exam_point.setTextColor(color_primary);
        tv_official.setTextColor(color_answer);
        tv_exam_point.setTextColor(color_answer);
        // The child widgets receive no theme value, and each reloads its own look.
        mViewLearnChoose.refreshTheme();
        mViewBtnReadQuestion.refreshTheme();
        mViewBtnCollect.refreshTheme();
        mViewBtnRemove.refreshTheme();
        mViewNoVipSkill.refreshTheme();
    }
}
