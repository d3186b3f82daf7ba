/*
 * A custom LinearLayout that shows the A to D answer options of one BeanLearn question and reports
 * the user's choice as a bitmask in which A=1, B=2, C=4 and D=8. The host calls setData to load a
 * question, either fresh, already answered (answerPick > 0) or in learn mode, and the view
 * repaints each option's letter badge as normal, right or error by comparing that mask with
 * getItem_true(). Single-choice taps go straight to OnAnswerClickListener. Multi-pick taps toggle
 * the isCheck flags, and the submit button sends their summed mask. The theme field, read in
 * refreshTheme, picks the night or day badge images used by every painting method.
 */
package com.jx885.axjk.proxy.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.storage.LearnPreferences;
import com.jx885.library.BaseApp;
import com.jx885.module.learn.db.BeanLearn;

/**
 * Option rows and letter badges are filled by setData. The badges double as answer markers: their
 * text is cleared and their background swapped to a right or error image once a result is shown.
 */
public class ViewLearnChoose extends LinearLayout {

    private TextView tvTitleA;
    private TextView tvTitleB;
    private TextView tvTitleC;
    private TextView tvTitleD;
    private TextView tvNumA;
    private TextView tvNumB;
    private TextView tvNumC;
    private TextView tvNumD;
    private View itemC;
    private View itemD;
    private Button itemMultiBtn;

    /**
     * Pending multi-pick selections. They are only toggled by taps while the question is
     * unanswered and not in learn mode, and setData resets them to false for every new question.
     */
    private boolean isCheckA = false;
    private boolean isCheckB = false;
    private boolean isCheckC = false;
    private boolean isCheckD = false;
    /**
     * True means the view shows the correct answer straight away instead of waiting for a pick.
     */
    private boolean isLearnMode = false;
    /**
     * Previously recorded pick mask. Any value above zero marks the question as answered: it
     * blocks multi-pick toggling and hides the submit button.
     */
    private int answerPick = 0;
    private BeanLearn mBeanLearn;
    /**
     * Theme code read from LearnPreferences. 1 and 2 select alternate text colours, and only 2
     * also switches the badge images to their night variants.
     */
    private int theme;

    private Context context;

    public ViewLearnChoose(Context context) {
        super(context);
        this.context = context;
        init(null);
    }

    public ViewLearnChoose(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public ViewLearnChoose(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs);
    }

    /**
     * Inflates the layout into this view, caches the child views and attaches one shared listener
     * to the four option rows and the submit button. It ends with refreshTheme so that theme is
     * set before any getDrawable* call paints a badge.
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

    private OnAnswerClickListener mOnAnswerClickListener;

    /**
     * Routes every tap by view id. setData must have run before any tap is handled, because each
     * branch reads mBeanLearn.
     */
    private OnClickListener onClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            if (v.getId() == R.id.item_a) {
                // Multi-pick questions only toggle a local check here and report nothing. The
                // listener hears about the choice only when the submit button is pressed.
                if (mBeanLearn.isMultpick()) {
                    // Toggling is frozen in learn mode or once an answer was recorded, so a shown
                    // result cannot be edited.
                    if (!isLearnMode && answerPick <= 0) {
                        isCheckA = !isCheckA;
                        setMultItem();
                    }
                } else {
                    // Single-choice rows report their own bit, 1 for A, at once and regardless of
                    // isLearnMode or answerPick, so the listener decides whether the tap counts.
                    // The y passed along is the tapped row's getY within its parent.
                    if (mOnAnswerClickListener != null) {
                        mOnAnswerClickListener.onClick(1, v.getY());
                    }
                }
            } else if (v.getId() == R.id.item_b) {
                if (mBeanLearn.isMultpick()) {
                    if (!isLearnMode && answerPick <= 0) {
                        isCheckB = !isCheckB;
                        setMultItem();
                    }
                } else {
                    if (mOnAnswerClickListener != null) {
                        mOnAnswerClickListener.onClick(2, v.getY());
                    }
                }
            } else if (v.getId() == R.id.item_c) {
                if (mBeanLearn.isMultpick()) {
                    if (!isLearnMode && answerPick <= 0) {
                        isCheckC = !isCheckC;
                        setMultItem();
                    }
                } else {
                    if (mOnAnswerClickListener != null) {
                        mOnAnswerClickListener.onClick(4, v.getY());
                    }
                }
            } else if (v.getId() == R.id.item_d) {
                if (mBeanLearn.isMultpick()) {
                    if (!isLearnMode && answerPick <= 0) {
                        isCheckD = !isCheckD;
                        setMultItem();
                    }
                } else {
                    if (mOnAnswerClickListener != null) {
                        mOnAnswerClickListener.onClick(8, v.getY());
                    }
                }
            } else if (v.getId() == R.id.item_mult_btn) {
                if (mBeanLearn.isMultpick()) {
                    // This local variable shadows the field, so submitting does not store the pick
                    // in the view; the host is expected to feed it back through setData. Example:
                    // A and C checked gives 1 + 0 + 4 + 0 = 5. The button is only enabled with two
                    // or more checks, so the mask is always a multi-bit value from 3 to 15.
                    int answerPick = (isCheckA ? 1 : 0) + (isCheckB ? 2 : 0) + (isCheckC ? 4 : 0) + (isCheckD ? 8 : 0);
                    if (mOnAnswerClickListener != null) {
                        mOnAnswerClickListener.onClick(answerPick, v.getY());
                    }
                }
            }
        }
    };

    public void setOnAnswerClickListener(OnAnswerClickListener onAnswerClickListener) {
        this.mOnAnswerClickListener = onAnswerClickListener;
    }

    /**
     * Sets option titles and the submit button to the text_size_18 dimension in pixels plus
     * fontSize pixels; a negative fontSize shrinks them. Example: a 54px dimension and fontSize 6
     * gives 60px. The A to D letter badges keep their size.
     */
    public void setFontSize(int fontSize) {
        float tvSize = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_18) + fontSize;
        tvTitleA.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvSize);
        tvTitleB.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvSize);
        tvTitleC.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvSize);
        tvTitleD.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvSize);
        itemMultiBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvSize);
    }

    /**
     * Applies the colours for the stored theme: 1 uses the eye set, 2 the night set, and any other
     * value keeps the normal set. Badges already painted keep their old images until setData or
     * setMultItem repaints them with the new theme.
     */
    public void refreshTheme() {
        this.theme = LearnPreferences.getLearnTheme();
        int titleColor = getResources().getColor(R.color.normal_text_primary);
        int numColor = getResources().getColor(R.color.normal_text_secondary);
        int btnDrawable = R.drawable.btn_accent_r4;
        if (theme == 1) {
            titleColor = getResources().getColor(R.color.eye_text_primary);
            numColor = getResources().getColor(R.color.eye_text_secondary);
            btnDrawable = R.drawable.btn_accent_eye_r4;
        } else if (theme == 2) {
            titleColor = getResources().getColor(R.color.night_text_primary);
            numColor = getResources().getColor(R.color.night_text_secondary);
            btnDrawable = R.drawable.btn_accent_night_r4;
        }
        tvNumA.setTextColor(numColor);
        tvNumB.setTextColor(numColor);
        tvNumC.setTextColor(numColor);
        tvNumD.setTextColor(numColor);
        tvTitleA.setTextColor(titleColor);
        tvTitleB.setTextColor(titleColor);
        tvTitleC.setTextColor(titleColor);
        tvTitleD.setTextColor(titleColor);
        itemMultiBtn.setBackgroundResource(btnDrawable);
    }

    /**
     * Loads a question and resets all per-question state, so it must be called for every question
     * before taps are handled. It fills the titles, resets every badge to its letter on the normal
     * image, then overlays result marks if answered or in learn mode.
     */
    public void setData(BeanLearn beanLearn, boolean isLearnMode, int answerPick) {
        mBeanLearn = beanLearn;
        this.isLearnMode = isLearnMode;
        this.answerPick = answerPick;
        isCheckA = false;
        isCheckB = false;
        isCheckC = false;
        isCheckD = false;
        // The submit button starts disabled, and only setMultItem enables it once at least two
        // options are checked.
        itemMultiBtn.setEnabled(false);

        // True-or-false questions reuse rows A and B as the two fixed labels and hide C and D, so
        // only picks 1 and 2 can arrive from them.
        if (beanLearn.isTrueOrFalse()) {
            itemC.setVisibility(GONE);
            itemD.setVisibility(GONE);

            tvTitleA.setText("正确");
            tvTitleB.setText("错误");
            tvTitleC.setText("");
            tvTitleD.setText("");
        } else {
            // Rows C and D are shown only when their option text is non-blank after trimming,
            // which supports questions with two or three options.
            if (!StringUtils.isTrimEmpty(beanLearn.getItem3())) {
                itemC.setVisibility(VISIBLE);
            } else {
                itemC.setVisibility(GONE);
            }

            if (!StringUtils.isTrimEmpty(beanLearn.getItem4())) {
                itemD.setVisibility(VISIBLE);
            } else {
                itemD.setVisibility(GONE);
            }

            // After answering or in learn mode the titles switch to the spanned keyword form of
            // the option text; while still answering the plain text is shown.
            if (isLearnMode || answerPick > 0) {
                tvTitleA.setText(beanLearn.getItem1ToSpannedAndKeyword());
                tvTitleB.setText(beanLearn.getItem2ToSpannedAndKeyword());
                tvTitleC.setText(beanLearn.getItem3ToSpannedAndKeyword());
                tvTitleD.setText(beanLearn.getItem4ToSpannedAndKeyword());
            } else {
                tvTitleA.setText(beanLearn.getItem1());
                tvTitleB.setText(beanLearn.getItem2());
                tvTitleC.setText(beanLearn.getItem3());
                tvTitleD.setText(beanLearn.getItem4());
            }
        }
        // Reset every badge before marking so no right or error state carries over from the
        // previous question shown in this view.
        tvNumA.setText("A");
        tvNumB.setText("B");
        tvNumC.setText("C");
        tvNumD.setText("D");
        tvNumA.setBackgroundResource(getDrawableNor());
        tvNumB.setBackgroundResource(getDrawableNor());
        tvNumC.setBackgroundResource(getDrawableNor());
        tvNumD.setBackgroundResource(getDrawableNor());

        // A recorded pick takes priority over learn mode: the user's own choice is compared
        // against the right answer and the button is hidden.
        if (answerPick > 0) {
            if (beanLearn.isMultpick()) {
                setMultAnswer(beanLearn.getItem_true(), answerPick, isLearnMode);
            } else {
                setSingleAnswer(beanLearn.getItem_true(), answerPick, isLearnMode);
            }
            itemMultiBtn.setVisibility(GONE);
        } else if (isLearnMode) {
            if (beanLearn.isMultpick()) {
                setMultAnswer(beanLearn.getItem_true(), 0, true);
            } else {
                setSingleAnswer(beanLearn.getItem_true(), 0, true);
            }
            itemMultiBtn.setVisibility(GONE);
        } else {
            // While answering, the submit button is only needed for multi-pick questions;
            // single-choice taps submit on their own.
            itemMultiBtn.setVisibility(beanLearn.isMultpick() ? VISIBLE : GONE);
        }
    }

    /**
     * Paints one right badge for item_true and at most one error badge for a differing pick. Both
     * values must be single bits (1, 2, 4 or 8); anything else, or item_true <= 0, leaves the
     * badges as setData reset them.
     */
    private void setSingleAnswer(int item_true, int pick, boolean isLearnMode) {
        if (item_true <= 0) {
            return;
        }
        // In learn mode without a pick the right answer stands in as the pick, so the comparison
        // below finds no mistake.
        if (pick == 0 && isLearnMode) {
            pick = item_true;
        }
        // Rejects multi-bit masks such as 3, which a single-choice question should never produce.
        // A pick of 0 passes this check and then simply draws the right badge without any error
        // badge.
        if ((pick > 0 && (pick != 1 && pick != 2 && pick != 4 && pick != 8))
                || (item_true != 1 && item_true != 2 && item_true != 4 && item_true != 8)) {
            return;
        }
        // Example: item_true 1 and pick 4 blanks A with the right image and C with the error
        // image, while B and D keep their letters.
        if (item_true == 1) {
            tvNumA.setText("");
            tvNumA.setBackgroundResource(getDrawableRight());
            if (item_true != pick) {
                if (pick == 2) {
                    tvNumB.setBackgroundResource(getDrawableError());
                    tvNumB.setText("");
                } else if (pick == 4) {
                    tvNumC.setBackgroundResource(getDrawableError());
                    tvNumC.setText("");
                } else if (pick == 8) {
                    tvNumD.setBackgroundResource(getDrawableError());
                    tvNumD.setText("");
                }
            } else {
                tvNumB.setText("B");
                tvNumC.setText("C");
                tvNumD.setText("D");
                tvNumB.setBackgroundResource(getDrawableNor());
                tvNumC.setBackgroundResource(getDrawableNor());
                tvNumD.setBackgroundResource(getDrawableNor());
            }
        } else if (item_true == 2) {
            tvNumB.setText("");
            tvNumB.setBackgroundResource(getDrawableRight());
            if (item_true != pick) {
                if (pick == 1) {
                    tvNumA.setBackgroundResource(getDrawableError());
                    tvNumA.setText("");
                } else if (pick == 4) {
                    tvNumC.setBackgroundResource(getDrawableError());
                    tvNumC.setText("");
                } else if (pick == 8) {
                    tvNumD.setBackgroundResource(getDrawableError());
                    tvNumD.setText("");
                }
            } else {
                tvNumA.setText("A");
                tvNumC.setText("C");
                tvNumD.setText("D");
                tvNumA.setBackgroundResource(getDrawableNor());
                tvNumC.setBackgroundResource(getDrawableNor());
                tvNumD.setBackgroundResource(getDrawableNor());
            }
        } else if (item_true == 4) {
            tvNumC.setText("");
            tvNumC.setBackgroundResource(getDrawableRight());
            if (item_true != pick) {
                if (pick == 1) {
                    tvNumA.setBackgroundResource(getDrawableError());
                    tvNumA.setText("");
                } else if (pick == 2) {
                    tvNumB.setBackgroundResource(getDrawableError());
                    tvNumB.setText("");
                } else if (pick == 8) {
                    tvNumD.setBackgroundResource(getDrawableError());
                    tvNumD.setText("");
                }
            } else {
                tvNumA.setText("A");
                tvNumB.setText("B");
                tvNumD.setText("D");
                tvNumA.setBackgroundResource(getDrawableNor());
                tvNumB.setBackgroundResource(getDrawableNor());
                tvNumD.setBackgroundResource(getDrawableNor());
            }
        } else if (item_true == 8) {
            tvNumD.setText("");
            tvNumD.setBackgroundResource(getDrawableRight());
            if (item_true != pick) {
                if (pick == 1) {
                    tvNumA.setBackgroundResource(getDrawableError());
                    tvNumA.setText("");
                } else if (pick == 2) {
                    tvNumB.setBackgroundResource(getDrawableError());
                    tvNumB.setText("");
                } else if (pick == 4) {
                    tvNumC.setBackgroundResource(getDrawableError());
                    tvNumC.setText("");
                }
            } else {
                tvNumA.setText("A");
                tvNumB.setText("B");
                tvNumC.setText("C");
                tvNumA.setBackgroundResource(getDrawableNor());
                tvNumB.setBackgroundResource(getDrawableNor());
                tvNumC.setBackgroundResource(getDrawableNor());
            }
        }
    }

    /**
     * Paints multi-pick results: every option in item_true gets a right badge, whether the user
     * picked it or not, and each picked option outside item_true gets an error badge. Other badges
     * are restored to letter and normal image. Options that are right but were not picked are
     * therefore shown the same as picked ones.
     */
    private void setMultAnswer(int item_true, int pick, boolean isLearnMode) {
        if (item_true <= 0) {
            return;
        }
        // As in setSingleAnswer, learn mode with no pick compares the right answer with itself, so
        // no error badge appears.
        if (pick == 0 && isLearnMode) {
            pick = item_true;
        }
        // Only masks with two or more bits pass: 3, 5, 6, 7 and 9 to 15. Single bits 1, 2, 4 and 8
        // and values above 15 return early. item_true is not range-checked here, and a value
        // matching no branch below draws nothing.
        if ((pick > 0 && (pick < 3 || pick > 15 || pick == 4 || pick == 8))) {
            return;
        }
        // Each branch lists explicitly the valid picks that contain a wrong bit. For example, the
        // C error list 5, 6, 7, 12, 13, 14, 15 is every allowed mask with bit 4 set. So item_true
        // 3 with pick 7 marks A and B right and C as an error, and leaves D normal.
        if (item_true == 3) {
            tvNumA.setText("");
            tvNumB.setText("");
            tvNumA.setBackgroundResource(getDrawableRight());
            tvNumB.setBackgroundResource(getDrawableRight());
            if (pick == 5 || pick == 6 || pick == 7 || pick == 12 || pick == 13 || pick == 14 || pick == 15) {
                tvNumC.setText("");
                tvNumC.setBackgroundResource(getDrawableError());
            } else {
                tvNumC.setText("C");
                tvNumC.setBackgroundResource(getDrawableNor());
            }
            // The D error list 9 to 15 is every allowed mask with bit 8 set, since 8 alone is
            // rejected earlier.
            if (pick == 9 || pick == 10 || pick == 11 || pick == 12 || pick == 13 || pick == 14 || pick == 15) {
                tvNumD.setText("");
                tvNumD.setBackgroundResource(getDrawableError());
            } else {
                tvNumD.setText("D");
                tvNumD.setBackgroundResource(getDrawableNor());
            }
        } else if (item_true == 5) {
            tvNumA.setText("");
            tvNumC.setText("");
            tvNumA.setBackgroundResource(getDrawableRight());
            tvNumC.setBackgroundResource(getDrawableRight());
            if (pick == 3 || pick == 6 || pick == 7 || pick == 10 || pick == 11 || pick == 14 || pick == 15) {
                tvNumB.setText("");
                tvNumB.setBackgroundResource(getDrawableError());
            } else {
                tvNumB.setText("B");
                tvNumB.setBackgroundResource(getDrawableNor());
            }
            if (pick == 9 || pick == 10 || pick == 11 || pick == 12 || pick == 13 || pick == 14 || pick == 15) {
                tvNumD.setText("");
                tvNumD.setBackgroundResource(getDrawableError());
            } else {
                tvNumD.setText("D");
                tvNumD.setBackgroundResource(getDrawableNor());
            }
        } else if (item_true == 6) {
            tvNumB.setText("");
            tvNumC.setText("");
            tvNumB.setBackgroundResource(getDrawableRight());
            tvNumC.setBackgroundResource(getDrawableRight());
            // The A error list holds the allowed odd masks (bit 1 set). Example: item_true 6 with
            // pick 11, that is A+B+D, marks B and C right and A and D as errors.
            if (pick == 3 || pick == 5 || pick == 7 || pick == 9 || pick == 11 || pick == 13 || pick == 15) {
                tvNumA.setText("");
                tvNumA.setBackgroundResource(getDrawableError());
            } else {
                tvNumA.setText("A");
                tvNumA.setBackgroundResource(getDrawableNor());
            }
            if (pick == 9 || pick == 10 || pick == 11 || pick == 12 || pick == 13 || pick == 14 || pick == 15) {
                tvNumD.setText("");
                tvNumD.setBackgroundResource(getDrawableError());
            } else {
                tvNumD.setText("D");
                tvNumD.setBackgroundResource(getDrawableNor());
            }
        } else if (item_true == 7) {
            tvNumA.setText("");
            tvNumB.setText("");
            tvNumC.setText("");
            tvNumA.setBackgroundResource(getDrawableRight());
            tvNumB.setBackgroundResource(getDrawableRight());
            tvNumC.setBackgroundResource(getDrawableRight());
            if (pick == 9 || pick == 10 || pick == 11 || pick == 12 || pick == 13 || pick == 14 || pick == 15) {
                tvNumD.setText("");
                tvNumD.setBackgroundResource(getDrawableError());
            } else {
                tvNumD.setText("D");
                tvNumD.setBackgroundResource(getDrawableNor());
            }
        } else if (item_true == 9) {
            tvNumA.setText("");
            tvNumD.setText("");
            tvNumA.setBackgroundResource(getDrawableRight());
            tvNumD.setBackgroundResource(getDrawableRight());
            // The B error list holds the allowed masks with bit 2 set: 3, 6, 7, 10, 11, 14 and 15.
            if (pick == 3 || pick == 6 || pick == 7 || pick == 10 || pick == 11 || pick == 14 || pick == 15) {
                tvNumB.setText("");
                tvNumB.setBackgroundResource(getDrawableError());
            } else {
                tvNumB.setText("B");
                tvNumB.setBackgroundResource(getDrawableNor());
            }
            if (pick == 5 || pick == 6 || pick == 7 || pick == 12 || pick == 13 || pick == 14 || pick == 15) {
                tvNumC.setText("");
                tvNumC.setBackgroundResource(getDrawableError());
            } else {
                tvNumC.setText("C");
                tvNumC.setBackgroundResource(getDrawableNor());
            }
        } else if (item_true == 10) {
            tvNumB.setText("");
            tvNumD.setText("");
            tvNumB.setBackgroundResource(getDrawableRight());
            tvNumD.setBackgroundResource(getDrawableRight());
            if (pick == 3 || pick == 5 || pick == 7 || pick == 9 || pick == 11 || pick == 13 || pick == 15) {
                tvNumA.setText("");
                tvNumA.setBackgroundResource(getDrawableError());
            } else {
                tvNumA.setText("A");
                tvNumA.setBackgroundResource(getDrawableNor());
            }
            if (pick == 5 || pick == 6 || pick == 7 || pick == 12 || pick == 13 || pick == 14 || pick == 15) {
                tvNumC.setText("");
                tvNumC.setBackgroundResource(getDrawableError());
            } else {
                tvNumC.setText("C");
                tvNumC.setBackgroundResource(getDrawableNor());
            }
        } else if (item_true == 11) {
            tvNumA.setText("");
            tvNumB.setText("");
            tvNumD.setText("");
            tvNumA.setBackgroundResource(getDrawableRight());
            tvNumB.setBackgroundResource(getDrawableRight());
            tvNumD.setBackgroundResource(getDrawableRight());
            if (pick == 5 || pick == 6 || pick == 7 || pick == 12 || pick == 13 || pick == 14 || pick == 15) {
                tvNumC.setText("");
                tvNumC.setBackgroundResource(getDrawableError());
            } else {
                tvNumC.setText("C");
                tvNumC.setBackgroundResource(getDrawableNor());
            }
        } else if (item_true == 12) {
            tvNumC.setText("");
            tvNumD.setText("");
            tvNumC.setBackgroundResource(getDrawableRight());
            tvNumD.setBackgroundResource(getDrawableRight());
            if (pick == 3 || pick == 5 || pick == 7 || pick == 9 || pick == 11 || pick == 13 || pick == 15) {
                tvNumA.setText("");
                tvNumA.setBackgroundResource(getDrawableError());
            } else {
                tvNumA.setText("A");
                tvNumA.setBackgroundResource(getDrawableNor());
            }
            if (pick == 3 || pick == 6 || pick == 7 || pick == 10 || pick == 11 || pick == 14 || pick == 15) {
                tvNumB.setText("");
                tvNumB.setBackgroundResource(getDrawableError());
            } else {
                tvNumB.setText("B");
                tvNumB.setBackgroundResource(getDrawableNor());
            }
        } else if (item_true == 13) {
            tvNumA.setText("");
            tvNumC.setText("");
            tvNumD.setText("");
            tvNumA.setBackgroundResource(getDrawableRight());
            tvNumC.setBackgroundResource(getDrawableRight());
            tvNumD.setBackgroundResource(getDrawableRight());
            if (pick == 3 || pick == 6 || pick == 7 || pick == 10 || pick == 11 || pick == 14 || pick == 15) {
                tvNumB.setText("");
                tvNumB.setBackgroundResource(getDrawableError());
            } else {
                tvNumB.setText("B");
                tvNumB.setBackgroundResource(getDrawableNor());
            }
        } else if (item_true == 14) {
            tvNumB.setText("");
            tvNumC.setText("");
            tvNumD.setText("");
            tvNumB.setBackgroundResource(getDrawableRight());
            tvNumC.setBackgroundResource(getDrawableRight());
            tvNumD.setBackgroundResource(getDrawableRight());
            if (pick == 3 || pick == 5 || pick == 7 || pick == 9 || pick == 11 || pick == 13 || pick == 15) {
                tvNumA.setText("");
                tvNumA.setBackgroundResource(getDrawableError());
            } else {
                tvNumA.setText("A");
                tvNumA.setBackgroundResource(getDrawableNor());
            }
        } else if (item_true == 15) {
            tvNumA.setText("");
            tvNumB.setText("");
            tvNumC.setText("");
            tvNumD.setText("");
            tvNumA.setBackgroundResource(getDrawableRight());
            tvNumB.setBackgroundResource(getDrawableRight());
            tvNumC.setBackgroundResource(getDrawableRight());
            tvNumD.setBackgroundResource(getDrawableRight());
        }
    }

    /**
     * Right, error and normal badge images all switch only on the night theme (2); the eye theme
     * (1) shares the day images.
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

    /**
     * Images for a pending multi-pick check and its error counterpart, with the same night-only
     * switch.
     */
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
     * Repaints the four badges from the pending checks and enables submit only when at least two
     * are checked. Example: A alone gives checkNum 1, so the button stays disabled, because a
     * one-option answer can never match a multi-pick key and would be rejected by setMultAnswer.
     */
    private void setMultItem() {
        tvNumA.setBackgroundResource(isCheckA ? getDrawableMultRight() : getDrawableNor());
        tvNumB.setBackgroundResource(isCheckB ? getDrawableMultRight() : getDrawableNor());
        tvNumC.setBackgroundResource(isCheckC ? getDrawableMultRight() : getDrawableNor());
        tvNumD.setBackgroundResource(isCheckD ? getDrawableMultRight() : getDrawableNor());
        int checkNum = (isCheckA ? 1 : 0) + (isCheckB ? 1 : 0) + (isCheckC ? 1 : 0) + (isCheckD ? 1 : 0);
        if (checkNum >= 2) {
            itemMultiBtn.setEnabled(true);
        } else {
            itemMultiBtn.setEnabled(false);
        }
    }

    /**
     * Receives the chosen mask: a single bit from a row tap, or the summed mask from the submit
     * button. y is the tapped view's getY.
     */
    public interface OnAnswerClickListener {
        void onClick(int pick, float y);
    }

}
