/*
 * Shows the A–D answer choices of one driving-test question and reports the picked answer through
 * OnAnswerClickListener. setData loads a QuestionVO, shows or hides options C and D, and marks
 * correct and wrong badges when an answer is already recorded or learn mode shows the key. On
 * multi-pick questions, taps toggle the isCheck flags and repaint the badges through setMultItem,
 * and the submit button sends the joined letters. refreshTheme stores the theme that every
 * badge-icon getter reads, so it must run before badges are drawn for them to match. Clicks read
 * mBeanLearn, so setData has to be called before the user can tap.
 */
package com.jx885.axjk.proxy.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.model.bodydto.QuestionVO;
import com.jx885.axjk.proxy.storage.LearnPreferences;
import com.jx885.library.BaseApp;

public class ViewLearnChooseNewOld extends LinearLayout {
    private View itemC;
    private View itemD;
    private TextView tvNumA;
    private TextView tvNumB;
    private TextView tvNumC;
    private TextView tvNumD;
    private TextView tvTitleA;
    private TextView tvTitleB;
    private TextView tvTitleC;
    private TextView tvTitleD;
    private Button itemMultiBtn;

    /**
     * Multi-pick selection state. Clicks toggle these flags, setData clears them, and the submit
     * branch turns them into the answer string.
     */
    private boolean isCheckA = false;
    private boolean isCheckB = false;
    private boolean isCheckC = false;
    private boolean isCheckD = false;

    private Context context;
    private QuestionVO mBeanLearn;
    /**
     * Set only by refreshTheme. It picks colours there and picks badge icons in the getDrawable
     * methods, where 2 selects the night images.
     */
    private int theme;
    private boolean isLearnMode = false;
    /**
     * Recorded answer passed to setData. When it is non-empty the question counts as answered,
     * which locks multi-pick toggling in onClick.
     */
    private String answerPick = "";
    private OnAnswerClickListener mOnAnswerClickListener;

    public ViewLearnChooseNewOld(Context context) {
        super(context);
        this.context = context;
        init(null);
    }

    public ViewLearnChooseNewOld(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public ViewLearnChooseNewOld(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs);
    }

    /**
     * The attrs argument is not read. Every option row and the submit button share the single
     * onClick listener, and the theme is applied once at inflation.
     */
    private void init(AttributeSet attrs) {
        inflate(context, R.layout.view_learn_choose, this);

        itemC = findViewById(R.id.item_c);
        itemD = findViewById(R.id.item_d);
        tvNumA = findViewById(R.id.item_a_num);
        tvNumB = findViewById(R.id.item_b_num);
        tvNumC = findViewById(R.id.item_c_num);
        tvNumD = findViewById(R.id.item_d_num);
        tvTitleA = findViewById(R.id.item_a_title);
        tvTitleB = findViewById(R.id.item_b_title);
        tvTitleC = findViewById(R.id.item_c_title);
        tvTitleD = findViewById(R.id.item_d_title);
        itemMultiBtn = findViewById(R.id.item_mult_btn);

        findViewById(R.id.item_a).setOnClickListener(onClick);
        findViewById(R.id.item_b).setOnClickListener(onClick);
        itemC.setOnClickListener(onClick);
        itemD.setOnClickListener(onClick);
        itemMultiBtn.setOnClickListener(onClick);

        refreshTheme();
    }

    /**
     * One listener serves all five views and branches on the view id. Each option branch behaves
     * the same way for its own letter.
     */
    private OnClickListener onClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            if (v.getId() == R.id.item_a) {
                // A multi-pick tap only toggles the selection, and only while not in learn mode
                // and not yet answered. A single-pick tap reports its letter at once, with the
                // row's y position in its parent.
                if (mBeanLearn.isMultpick()) {
                    if (!isLearnMode && TextUtils.isEmpty(answerPick)) {
                        isCheckA = !isCheckA;
                        setMultItem();
                    }
                } else {
                    if (mOnAnswerClickListener != null) {
                        mOnAnswerClickListener.onClick("A", v.getY());
                    }
                }

            } else if (v.getId() == R.id.item_b) {
                if (mBeanLearn.isMultpick()) {
                    if (!isLearnMode && TextUtils.isEmpty(answerPick)) {
                        isCheckB = !isCheckB;
                        setMultItem();
                    }
                } else {
                    if (mOnAnswerClickListener != null) {
                        mOnAnswerClickListener.onClick("B", v.getY());
                    }
                }
            } else if (v.getId() == R.id.item_c) {
                if (mBeanLearn.isMultpick()) {
                    if (!isLearnMode && TextUtils.isEmpty(answerPick)) {
                        isCheckC = !isCheckC;
                        setMultItem();
                    }
                } else {
                    if (mOnAnswerClickListener != null) {
                        mOnAnswerClickListener.onClick("C", v.getY());
                    }
                }
            } else if (v.getId() == R.id.item_d) {
                if (mBeanLearn.isMultpick()) {
                    if (!isLearnMode && TextUtils.isEmpty(answerPick)) {
                        isCheckD = !isCheckD;
                        setMultItem();
                    }
                } else {
                    if (mOnAnswerClickListener != null) {
                        mOnAnswerClickListener.onClick("D", v.getY());
                    }
                }
            } else if (v.getId() == R.id.item_mult_btn) {

                // Submit is ignored for single-pick questions, which answer directly from the row
                // taps.
                if (!mBeanLearn.isMultpick()) {
                    return;
                }
                // Letters are appended in fixed A–D order regardless of tap order. For example,
                // tapping C then A gives "AC". setMultItem only enables the button with two or
                // more checks, so the string normally has at least two letters.
                String answer = "";
                answer += (isCheckA ? "A" : "");
                answer += (isCheckB ? "B" : "");
                answer += (isCheckC ? "C" : "");
                answer += (isCheckD ? "D" : "");
                if (mOnAnswerClickListener != null) {
                    mOnAnswerClickListener.onClick(answer, v.getY());
                }
            }
        }
    };

    public interface OnAnswerClickListener {
        /**
         * answer is one or more letters from A to D. ansY comes from View.getY of the tapped row
         * or button.
         */
        void onClick(String answer, float ansY);
    }

    public void setOnAnswerClickListener(OnAnswerClickListener onAnswerClickListener) {
        this.mOnAnswerClickListener = onAnswerClickListener;
    }

    /**
     * size is a pixel offset added to the text_size_18 dimension, and may be negative. For
     * example, a 54 px base with size 6 gives 60 px. The letter badges keep their size.
     */
    public void setFontSize(int size) {
        float baseSize = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_18);
        tvTitleA.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseSize + size);
        tvTitleB.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseSize + size);
        tvTitleC.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseSize + size);
        tvTitleD.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseSize + size);
        itemMultiBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseSize + size);
    }

    public void refreshTheme() {
        theme = LearnPreferences.getLearnTheme();
        int colorPrimary = getResources().getColor(R.color.normal_text_primary);
        int colorSecondary = getResources().getColor(R.color.normal_text_secondary);
        int btnResId = R.drawable.btn_accent_r4;
        // Any theme value other than 1 or 2 keeps the normal colours and button drawable set
        // above.
        switch (theme) {
            case 1:
                //护眼
                colorPrimary = getResources().getColor(R.color.eye_text_primary);
                colorSecondary = getResources().getColor(R.color.eye_text_secondary);
                btnResId = R.drawable.btn_accent_eye_r4;
                break;
            case 2:
                //夜间
                colorPrimary = getResources().getColor(R.color.night_text_primary);
                colorSecondary = getResources().getColor(R.color.night_text_secondary);
                btnResId = R.drawable.btn_accent_night_r4;
                break;

        }
        tvNumA.setTextColor(colorSecondary);
        tvNumB.setTextColor(colorSecondary);
        tvNumC.setTextColor(colorSecondary);
        tvNumD.setTextColor(colorSecondary);

        tvTitleA.setTextColor(colorPrimary);
        tvTitleB.setTextColor(colorPrimary);
        tvTitleC.setTextColor(colorPrimary);
        tvTitleD.setTextColor(colorPrimary);
        // Only text colours and the submit background change here. Badge icons already drawn keep
        // their old images until setData or setMultItem runs again.
        itemMultiBtn.setBackgroundResource(btnResId);
    }

    public void setData(QuestionVO beanLearn, boolean isLearnMode, String answer) {
        this.mBeanLearn = beanLearn;
        this.isLearnMode = isLearnMode;
        this.answerPick = answer;

        // Each new question starts with nothing checked, so a selection never carries over between
        // questions.
        isCheckA = false;
        isCheckB = false;
        isCheckC = false;
        isCheckD = false;

        // Stays disabled until setMultItem counts two checked options.
        itemMultiBtn.setEnabled(false);

        // True/false questions use rows A and B with fixed labels. C and D are hidden and cleared
        // so no old text shows.
        if (mBeanLearn.isTrueOrFalse()) {
            //判断题 A选项 B选项
            itemC.setVisibility(View.GONE);
            itemD.setVisibility(View.GONE);
            tvTitleA.setText("正确");
            tvTitleB.setText("错误");
            tvTitleC.setText("");
            tvTitleD.setText("");
        } else {
            // Rows C and D appear only when their option text is non-blank, so two- or
            // three-option questions hide the unused rows.
            if (StringUtils.isTrimEmpty(mBeanLearn.getOption3()))
                itemC.setVisibility(View.GONE);
            else
                itemC.setVisibility(View.VISIBLE);

            if (StringUtils.isTrimEmpty(mBeanLearn.getOption4()))
                itemD.setVisibility(View.GONE);
            else
                itemD.setVisibility(View.VISIBLE);

            // Learn mode and answered questions use the keyword variants from QuestionVO.
            // Unanswered practice shows the plain option strings.
            if (isLearnMode || !TextUtils.isEmpty(answer)) {
                tvTitleA.setText(mBeanLearn.getItem1ToSpannedAndKeyword());
                tvTitleB.setText(mBeanLearn.getItem2ToSpannedAndKeyword());
                tvTitleC.setText(mBeanLearn.getItem3ToSpannedAndKeyword());
                tvTitleD.setText(mBeanLearn.getItem4ToSpannedAndKeyword());
            } else {
                tvTitleA.setText(mBeanLearn.getOption1());
                tvTitleB.setText(mBeanLearn.getOption2());
                tvTitleC.setText(mBeanLearn.getOption3());
                tvTitleD.setText(mBeanLearn.getOption4());
            }
        }
        tvNumA.setText("A");
        tvNumB.setText("B");
        tvNumC.setText("C");
        tvNumD.setText("D");

        // All badges go back to the normal icon before any marking, which clears marks left from
        // the previous question.
        tvNumA.setBackgroundResource(getDrawableNor());
        tvNumB.setBackgroundResource(getDrawableNor());
        tvNumC.setBackgroundResource(getDrawableNor());
        tvNumD.setBackgroundResource(getDrawableNor());

        // There are three cases. With a recorded answer, the marks compare it to the key. In learn
        // mode with no answer, only the key is marked. Otherwise nothing is marked, and submit
        // shows only for multi-pick.
        if (!TextUtils.isEmpty(answer)) {
            if (mBeanLearn.isMultpick()) {
                setMultAnswer(mBeanLearn.getAnswer(), answer, isLearnMode);
            } else {
                setSingleAnswer(mBeanLearn.getAnswer(), answer, isLearnMode);
            }
            itemMultiBtn.setVisibility(View.GONE);
        } else {
            if (isLearnMode) {
                if (mBeanLearn.isMultpick()) {
                    // "0" tells the marking methods to use the key itself as the pick, so only
                    // correct marks appear.
                    setMultAnswer(mBeanLearn.getAnswer(), "0", true);
                } else {
                    setSingleAnswer(mBeanLearn.getAnswer(), "0", true);
                }
                itemMultiBtn.setVisibility(View.GONE);
            } else {
                itemMultiBtn.setVisibility(mBeanLearn.isMultpick() ? View.VISIBLE : View.GONE);
            }
        }

    }

    //单选题
    private void setSingleAnswer(String answer, String answerPick, boolean isShowAnswer) {
        // An empty key marks nothing, and all badges keep the normal icon set by setData.
        if (TextUtils.isEmpty(answer))
            return;

        // The "0" value is replaced only when isShowAnswer is true. Otherwise "0" stays as the
        // pick and matches no letter.
        if ("0".equals(answerPick) && isShowAnswer) {
            //显示答案，answerPick 为 “0”
            answerPick = answer;
        }

        // Only single-letter keys and picks are marked. A key such as "AB" returns here with every
        // badge left normal.
        if (answerPick.length() > 1 || answer.length() > 1) {
            return;
        }

        // The correct letter's badge loses its text and shows the right icon. A key outside A–D
        // marks nothing.
        if ("A".equals(answer)) {
            //正确选项 A
            tvNumA.setText("");
            tvNumA.setBackgroundResource(getDrawableRight());
        } else if ("B".equals(answer)) {
            tvNumB.setText("");
            tvNumB.setBackgroundResource(getDrawableRight());
        } else if ("C".equals(answer)) {
            tvNumC.setText("");
            tvNumC.setBackgroundResource(getDrawableRight());
        } else if ("D".equals(answer)) {
            tvNumD.setText("");
            tvNumD.setBackgroundResource(getDrawableRight());
        }

        // A wrong pick also gets the error icon. For example, key "B" with pick "D" shows B right
        // and D wrong. A matching pick shows only the right mark.
        if (!answerPick.equals(answer)) {
            if ("A".equals(answerPick)) {
                tvNumA.setText("");
                tvNumA.setBackgroundResource(getDrawableError());
            } else if ("B".equals(answerPick)) {
                tvNumB.setText("");
                tvNumB.setBackgroundResource(getDrawableError());
            } else if ("C".equals(answerPick)) {
                tvNumC.setText("");
                tvNumC.setBackgroundResource(getDrawableError());
            } else if ("D".equals(answerPick)) {
                tvNumD.setText("");
                tvNumD.setBackgroundResource(getDrawableError());
            }
        }
    }


    //多选题
    private void setMultAnswer(String answer, String answerPick, boolean isShowAnswer) {
        if (TextUtils.isEmpty(answer))
            return;

        // With the "0" value in learn mode, the pick becomes the key. A one-letter key then fails
        // the length check below and nothing is marked.
        if ("0".equals(answerPick) && isShowAnswer) {
            //显示答案，answerPick 为 “0”
            answerPick = answer;
        }

        // A pick of one letter or fewer is not marked. Only combined answers such as "AC" reach
        // the marking below.
        if (answerPick.length() <= 1) {
            return;
        }

        // Every letter in the key gets the right icon whatever was picked, so missed options are
        // shown as correct too.
        if (answer.contains("A")) {
            tvNumA.setText("");
            tvNumA.setBackgroundResource(getDrawableRight());
        }
        if (answer.contains("B")) {
            tvNumB.setText("");
            tvNumB.setBackgroundResource(getDrawableRight());
        }
        if (answer.contains("C")) {
            tvNumC.setText("");
            tvNumC.setBackgroundResource(getDrawableRight());
        }
        if (answer.contains("D")) {
            tvNumD.setText("");
            tvNumD.setBackgroundResource(getDrawableRight());
        }

        // Picked letters that are not in the key get the error icon. For example, key "ABD" with
        // pick "AC" shows A, B and D right and C wrong.
        if (answerPick.contains("A") && !answer.contains("A")) {
            tvNumA.setText("");
            tvNumA.setBackgroundResource(getDrawableError());
        }
        if (answerPick.contains("B") && !answer.contains("B")) {
            tvNumB.setText("");
            tvNumB.setBackgroundResource(getDrawableError());
        }
        if (answerPick.contains("C") && !answer.contains("C")) {
            tvNumC.setText("");
            tvNumC.setBackgroundResource(getDrawableError());
        }
        if (answerPick.contains("D") && !answer.contains("D")) {
            tvNumD.setText("");
            tvNumD.setBackgroundResource(getDrawableError());
        }
    }


    /**
     * Theme 2 uses the night images. Every other theme, 1 included, uses the default ones. The
     * getters below follow the same rule.
     */
    private int getDrawableRight() {
        if (theme == 2) {
            return R.mipmap.learn_choose_right_night;
        }
        return R.mipmap.learn_choose_right;
    }

    private int getDrawableError() {
        if (theme == 2) {
            return R.mipmap.learn_choose_err_night;
        }
        return R.mipmap.learn_choose_err;
    }

    private int getDrawableNor() {
        if (theme == 2) {
            return R.mipmap.learn_choose_nor_night;
        }
        return R.mipmap.learn_choose_nor;
    }

    private int getDrawableMultRight() {
        if (theme == 2) {
            return R.mipmap.learn_choose_mult_right_night;
        }
        return R.mipmap.learn_choose_mult_right;
    }

    private int getDrawableMultErr() {
        if (theme == 2) {
            return R.mipmap.learn_choose_mult_err_night;
        }
        return R.mipmap.learn_choose_mult_err;
    }

    /**
     * Called after each multi-pick toggle. It redraws all four badges from the flags, so a badge
     * that was unchecked goes back to the normal icon.
     */
    private void setMultItem() {
        tvNumA.setBackgroundResource(isCheckA ? getDrawableMultRight() : getDrawableNor());
        tvNumB.setBackgroundResource(isCheckB ? getDrawableMultRight() : getDrawableNor());
        tvNumC.setBackgroundResource(isCheckC ? getDrawableMultRight() : getDrawableNor());
        tvNumD.setBackgroundResource(isCheckD ? getDrawableMultRight() : getDrawableNor());

        // Submit needs at least two checks. For example, A and C checked gives a count of 2 and
        // enables the button, while unchecking C disables it again.
        int count = (isCheckA ? 1 : 0) + (isCheckB ? 1 : 0) + (isCheckC ? 1 : 0) + (isCheckD ? 1 : 0);
        if (count >= 2) {
            itemMultiBtn.setEnabled(true);
        } else {
            itemMultiBtn.setEnabled(false);
        }
    }


}
