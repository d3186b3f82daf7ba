/*
 * Holds the views of one learning-question item and restyles them when the reader's font level or
 * color theme changes. The constructor binds every child view once. setFontSize turns the stored
 * font level into pixel offsets and pushes them to the text views and the custom child views.
 * setTheme picks a text-color pair and an answer background, then asks each custom child view to
 * refresh itself. Both methods write straight into the bound fields, so they must only run after
 * construction.
 */
package com.jx885.axjk.proxy.ui.learn;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.storage.LearnPreferences;
import com.jx885.axjk.proxy.ui.view.ViewBtnCollect;
import com.jx885.axjk.proxy.ui.view.ViewBtnReadQuestion;
import com.jx885.axjk.proxy.ui.view.ViewBtnRemove;
import com.jx885.axjk.proxy.ui.view.ViewLearnChooseNew;
import com.jx885.axjk.proxy.ui.view.ViewNoVipSkill;
import com.jx885.library.BaseApp;
import com.jx885.library.util.Common;

/**
 * Fields are package-private so other classes in this package can fill them. The exception is
 * tv_category_skill, which only this class styles.
 */
class LearnViewHolderNew extends RecyclerView.ViewHolder {
    AppCompatImageView content_img;
    ImageView open_voice;

    View layout_category_skill;
    private TextView tv_category_skill;
    TextView tv_last_free_count;
    TextView tv_error_correction;

    TextView tv_question;
    TextView tv_answer;
    TextView tv_skill;

    TextView tv_category_official;
    TextView tv_official;

    TextView tv_category_exam_point;
    TextView tv_exam_point;

    ViewLearnChooseNew mViewLearnChoose;
    ViewBtnReadQuestion mViewBtnReadQuestion;
    ViewBtnCollect mViewBtnCollect;
    ViewBtnRemove mViewBtnRemove;
    ViewNoVipSkill mViewNoVipSkill;

    /**
     * Each findViewById runs once here, so binding and restyling never search the tree again. If
     * the layout lacks one of these IDs, that field stays null and the next setFontSize or
     * setTheme call throws on it.
     */
    LearnViewHolderNew(@NonNull View itemView) {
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
     * getDimension returns base sizes already in pixels, and the level-derived offset is added on
     * top of them. At level 0 both icon and text are 0, so every text view gets its plain
     * dimension. Padding is then getPixels(6) and padding_top is getPixels(16).
     */
    void setFontSize() {
        float size14 = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_14);
        float size16 = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_16);
        float size18 = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_18);

        // The level is used as stored, with no range check. A negative value would subtract from
        // the base sizes and shrink the text.
        int curFontSize = LearnPreferences.getFontSize();
        // icon and text multiply after the getPixels call, but padding and padding_top pass the
        // level into getPixels. At level 2, text is getPixels(3) * 2, padding is getPixels(10) and
        // padding_top is getPixels(24).
        int icon = Common.getPixels(1) * curFontSize;
        int text = Common.getPixels(3) * curFontSize;
        // The margin does not depend on the level, so horizontal spacing stays the same at every
        // font size.
        int margin = Common.getPixels(8);
        int padding = Common.getPixels(curFontSize * 2 + 6);
        int padding_top = Common.getPixels(curFontSize * 4 + 16);

        // COMPLEX_UNIT_PX is needed because size16 + text is already in pixels. The default unit
        // would scale the value a second time.
        tv_category_skill.setTextSize(TypedValue.COMPLEX_UNIT_PX, size16 + text);
        tv_category_official.setTextSize(TypedValue.COMPLEX_UNIT_PX, size16 + text);
        tv_category_exam_point.setTextSize(TypedValue.COMPLEX_UNIT_PX, size16 + text);

        tv_last_free_count.setTextSize(TypedValue.COMPLEX_UNIT_PX, size14 + text);
        tv_error_correction.setTextSize(TypedValue.COMPLEX_UNIT_PX, size14 + text);

        tv_question.setTextSize(TypedValue.COMPLEX_UNIT_PX, size18 + text);
        tv_answer.setTextSize(TypedValue.COMPLEX_UNIT_PX, size18 + text);
        tv_skill.setTextSize(TypedValue.COMPLEX_UNIT_PX, size16 + text);

        tv_official.setTextSize(TypedValue.COMPLEX_UNIT_PX, size16 + text);
        tv_exam_point.setTextSize(TypedValue.COMPLEX_UNIT_PX, size16 + text);

        // The answer box and the three category headers get more vertical space as the font grows.
        // Horizontal padding stays at margin.
        tv_answer.setPadding(margin, padding, margin, padding);
        tv_category_skill.setPadding(0, padding_top, 0, margin);
        tv_category_official.setPadding(0, padding_top, 0, margin);
        tv_category_exam_point.setPadding(0, padding_top, 0, margin);

        // Custom child views receive only the offset, not a final size. Text-bearing views get
        // text and the icon buttons get the smaller icon step.
        mViewLearnChoose.setFontSize(text);
        mViewBtnReadQuestion.setFontSize(icon);
        mViewBtnCollect.setFontSize(icon);
        mViewBtnRemove.setFontSize(icon);

        mViewNoVipSkill.setFontSize(text);
    }

    /**
     * Theme 1 selects the eye palette and theme 2 the night palette. Any other value, including 0,
     * falls back to the normal colors and answer background. Colors are read through the
     * application context, not the item's own context.
     */
    void setTheme(int theme) {
        int colorMain = BaseApp.getContext().getResources().getColor(R.color.normal_text_primary);
        int colorSub = BaseApp.getContext().getResources().getColor(R.color.normal_text_secondary);
        if (theme == 1) {
            colorMain = BaseApp.getContext().getResources().getColor(R.color.eye_text_primary);
            colorSub = BaseApp.getContext().getResources().getColor(R.color.eye_text_secondary);
            tv_answer.setBackgroundResource(R.drawable.learn_answer_bg_eye);
        } else if (theme == 2) {
            colorMain = BaseApp.getContext().getResources().getColor(R.color.night_text_primary);
            colorSub = BaseApp.getContext().getResources().getColor(R.color.night_text_secondary);
            tv_answer.setBackgroundResource(R.drawable.learn_answer_bg_night);
        } else {
            tv_answer.setBackgroundResource(R.drawable.learn_answer_bg);
        }

        // Headings, question and answer use the main color; supporting text uses the secondary
        // one.
        tv_category_skill.setTextColor(colorMain);
        tv_last_free_count.setTextColor(colorSub);
        tv_question.setTextColor(colorMain);
        tv_answer.setTextColor(colorMain);
        tv_skill.setTextColor(colorSub);

        tv_category_official.setTextColor(colorMain);
        tv_category_exam_point.setTextColor(colorMain);

        tv_official.setTextColor(colorSub);
        tv_exam_point.setTextColor(colorSub);

        // These custom views get no theme argument, so they work out their own appearance on
        // refresh.
        mViewLearnChoose.refreshTheme();
        mViewBtnReadQuestion.refreshTheme();
        mViewBtnCollect.refreshTheme();
        mViewBtnRemove.refreshTheme();
        mViewNoVipSkill.refreshTheme();
    }

}
