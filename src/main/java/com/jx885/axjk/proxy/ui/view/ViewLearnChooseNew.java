/*
 * Shows one question's answer options (up to four, A to D) and turns the user's taps into answer
 * strings for a listener. setData loads a question record, fills in the true/false or option
 * texts, and resets every letter label. When the question is already answered, or the view is in
 * learn mode, it then marks the right and wrong letters through setSingleAnswer or setMultAnswer.
 * For an unanswered single-choice question a tap reports its letter at once. For an unanswered
 * multi-choice question taps toggle the isCheck flags, and the submit button reports the letters
 * together. theme, read in refreshTheme, picks the text colours and the mark images that the
 * drawable getters return.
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
import com.jx885.axjk.proxy.model.BankRespLrjk;
import com.jx885.axjk.proxy.storage.LearnPreferences;
import com.jx885.library.BaseApp;

public class ViewLearnChooseNew extends LinearLayout {

    /**
     * Kept so init can inflate the layout with the same context the view was built with.
     */
    private Context context;
    /**
     * The C and D rows are held as fields because setData hides or shows them per question; the A
     * and B rows are always shown and are only looked up to attach the click listener.
     */
    private View itemC;
    private View itemD;

    /**
     * Letter labels: setData resets them to "A" to "D" over the normal background, and answer
     * marking clears the text and swaps the background to a right, error or checked image.
     */
    private TextView tvNumA;
    private TextView tvNumB;
    private TextView tvNumC;
    private TextView tvNumD;

    private TextView tvTitleA;
    private TextView tvTitleB;
    private TextView tvTitleC;
    private TextView tvTitleD;

    /**
     * Submit button for multi-choice questions; setMultItem enables it only once two or more
     * options are checked.
     */
    private Button itemMultiBtn;

    private OnAnswerClickListener mOnAnswerClickListener;
    /**
     * The question currently shown, set by setData; every branch of the click handler reads it, so
     * setData must run before any click is handled.
     */
    private BankRespLrjk.BodyDTO.RecordsDTO mBeanLearn;

    /**
     * 1 and 2 select alternate colour sets in refreshTheme; any other value keeps the normal
     * colours. Only 2 changes the mark images.
     */
    private int theme;

    /**
     * Pending multi-choice selections, toggled by taps and reset to false on every setData, so a
     * new question never inherits the previous checks.
     */
    private boolean isCheckA = false;
    private boolean isCheckB = false;
    private boolean isCheckC = false;
    private boolean isCheckD = false;

    private boolean isLearnMode = false;
    /**
     * The recorded pick for the current question; empty means unanswered, and that is the only
     * state in which multi-choice taps toggle selections.
     */
    private String answerPick = "";

    /**
     * All three constructors store the context and defer to init, so the view is built the same
     * way from code or from XML.
     */
    public ViewLearnChooseNew(Context context) {
        super(context);
        this.context = context;
        init(null);
    }

    public ViewLearnChooseNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public ViewLearnChooseNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // The layout must be inflated into this view before any findViewById call, or the lookups
        // below would return null.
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

        // Listeners go on the whole option rows and the button, and all share one handler that
        // branches on the view id.
        findViewById(R.id.item_a).setOnClickListener(onClick);
        findViewById(R.id.item_b).setOnClickListener(onClick);
        itemC.setOnClickListener(onClick);
        itemD.setOnClickListener(onClick);
        itemMultiBtn.setOnClickListener(onClick);

        // Applies the stored theme's colours and button background right after creation, before
        // any data is set.
        refreshTheme();
    }

    public void setOnAnswerClickListener(OnAnswerClickListener mOnAnswerClickListener) {
        this.mOnAnswerClickListener = mOnAnswerClickListener;
    }

    /**
     * sizeOffset is added in pixels to the 18 base size, and getDimension already returns pixels.
     * If the base resolves to 54px, sizeOffset 4 gives 58px. The same size is applied to all four
     * titles and the submit button, not the letter labels.
     */
    public void setFontSize(int sizeOffset) {
        // 以18为基准字体
        float size = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_18) + sizeOffset;
        tvTitleA.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        tvTitleB.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        tvTitleC.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        tvTitleD.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        itemMultiBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * Re-reads the theme setting and recolours the texts and the submit button. Label backgrounds
     * already drawn keep their current image until setData or setMultItem draws them again.
     */
    public void refreshTheme() {
        theme = LearnPreferences.getLearnTheme();
        int colorPrimary = getResources().getColor(R.color.normal_text_primary);
        int colorSecondary = getResources().getColor(R.color.normal_text_secondary);
        int buttonDrawable = R.drawable.btn_accent_r4;
        // Example: theme 2 gives the night primary and secondary colours and the night button
        // drawable; theme 0 falls through and keeps the normal defaults set just above.
        if (theme == 1) {
            colorPrimary = getResources().getColor(R.color.eye_text_primary);
            colorSecondary = getResources().getColor(R.color.eye_text_secondary);
            buttonDrawable = R.drawable.btn_accent_eye_r4;
        } else if (theme == 2) {
            colorPrimary = getResources().getColor(R.color.night_text_primary);
            colorSecondary = getResources().getColor(R.color.night_text_secondary);
            buttonDrawable = R.drawable.btn_accent_night_r4;
        }

        // Letter labels take the secondary colour, while option titles take the primary colour.
        tvNumA.setTextColor(colorSecondary);
        tvNumB.setTextColor(colorSecondary);
        tvNumC.setTextColor(colorSecondary);
        tvNumD.setTextColor(colorSecondary);

        tvTitleA.setTextColor(colorPrimary);
        tvTitleB.setTextColor(colorPrimary);
        tvTitleC.setTextColor(colorPrimary);
        tvTitleD.setTextColor(colorPrimary);

        itemMultiBtn.setBackgroundResource(buttonDrawable);
    }

    /**
     * answerPick empty with isLearnMode false is the only state in which the user can still
     * answer. Any other combination shows the result and hides the submit button.
     */
    public void setData(BankRespLrjk.BodyDTO.RecordsDTO beanLearn, boolean isLearnMode, String answerPick) {
        this.mBeanLearn = beanLearn;
        this.isLearnMode = isLearnMode;
        this.answerPick = answerPick;
        // Clears pending selections and disables submit first, so a reused view starts each
        // question with nothing checked.
        isCheckA = false;
        isCheckB = false;
        isCheckC = false;
        isCheckD = false;

        itemMultiBtn.setEnabled(false);

        // 判断题
        if (beanLearn.isTrueOrFalse()) {
            // True/false questions use only rows A and B with fixed texts; C and D are hidden and
            // emptied so text from a previous question does not linger.
            itemC.setVisibility(GONE);
            itemD.setVisibility(GONE);
            tvTitleA.setText("正确");
            tvTitleB.setText("错误");
            tvTitleC.setText("");
            tvTitleD.setText("");
        } else {
            // A row is hidden when its option is null, empty or only whitespace, so a three-option
            // question shows A to C.
            if (StringUtils.isTrimEmpty(beanLearn.getOption3())) {
                itemC.setVisibility(GONE);
            } else {
                itemC.setVisibility(VISIBLE);
            }
            if (StringUtils.isTrimEmpty(beanLearn.getOption4())) {
                itemD.setVisibility(GONE);
            } else {
                itemD.setVisibility(VISIBLE);
            }

            // 未做题且非学习模式，显示原始选项
            if (!isLearnMode && TextUtils.isEmpty(answerPick)) {
                tvTitleA.setText(beanLearn.getOption1());
                tvTitleB.setText(beanLearn.getOption2());
                tvTitleC.setText(beanLearn.getOption3());
                tvTitleD.setText(beanLearn.getOption4());
            } else {
                tvTitleA.setText(beanLearn.getItem1ToSpannedAndKeyword());
                tvTitleB.setText(beanLearn.getItem2ToSpannedAndKeyword());
                tvTitleC.setText(beanLearn.getItem3ToSpannedAndKeyword());
                tvTitleD.setText(beanLearn.getItem4ToSpannedAndKeyword());
            }
        }
        // Every label is reset to its letter and normal image before marking, because the marking
        // methods only change the letters they match and rely on this reset for the rest.
        tvNumA.setText("A");
        tvNumB.setText("B");
        tvNumC.setText("C");
        tvNumD.setText("D");

        tvNumA.setBackgroundResource(getDrawableNor());
        tvNumB.setBackgroundResource(getDrawableNor());
        tvNumC.setBackgroundResource(getDrawableNor());
        tvNumD.setBackgroundResource(getDrawableNor());

        // An existing pick is marked against the correct answer. Which method runs depends on
        // whether the question is multi-choice, not on how long the pick is.
        if (!TextUtils.isEmpty(answerPick)) {
            if (beanLearn.isMultpick()) {
                setMultAnswer(beanLearn.getAnswer(), answerPick, isLearnMode);
            } else {
                setSingleAnswer(beanLearn.getAnswer(), answerPick, isLearnMode);
            }
            itemMultiBtn.setVisibility(GONE);
        } else {
            if (isLearnMode) {
                if (beanLearn.isMultpick()) {
                    // In learn mode with no pick, "0" is passed as a sentinel that the marking
                    // methods replace with the answer itself, so only the correct letters are
                    // marked.
                    setMultAnswer(beanLearn.getAnswer(), "0", true);
                } else {
                    setSingleAnswer(beanLearn.getAnswer(), "0", true);
                }
                itemMultiBtn.setVisibility(GONE);
            } else {
                // Unanswered in normal mode: single-choice answers on tap, so the submit button
                // appears only for multi-choice questions.
                itemMultiBtn.setVisibility(beanLearn.isMultpick() ? VISIBLE : GONE);
            }
        }
    }

    /**
     * 单选
     *
     * @param answer 答案
     * @param pick   选择
     */
    private void setSingleAnswer(String answer, String pick, boolean isLearnMode) {
        // Marks the one correct letter with the right image and, if the pick differs, the picked
        // letter with the error image. An empty answer leaves the labels as setData reset them.
        if (TextUtils.isEmpty(answer)) {
            return;
        }

        // The "0" sentinel from learn mode becomes the answer, so the early return below fires
        // after the right mark and no error is drawn.
        if ("0".equals(pick) && isLearnMode) {
            pick = answer;
        }

        // Multi-letter picks or answers are left unmarked here; those go through setMultAnswer.
        if (pick.length() > 1 || answer.length() > 1) {
            return;
        }

        // Example: answer "B", pick "D": B gets the right image, the equality check fails, and D
        // gets the error image, while A and C keep the normal look from setData.
        if ("A".equals(answer)) {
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

        // A correct pick is already shown by the right mark, so no error mark is needed.
        if (pick.equals(answer)) {
            return;
        }

        if ("A".equals(pick)) {
            tvNumA.setText("");
            tvNumA.setBackgroundResource(getDrawableError());
        } else if ("B".equals(pick)) {
            tvNumB.setText("");
            tvNumB.setBackgroundResource(getDrawableError());
        } else if ("C".equals(pick)) {
            tvNumC.setText("");
            tvNumC.setBackgroundResource(getDrawableError());
        } else if ("D".equals(pick)) {
            tvNumD.setText("");
            tvNumD.setBackgroundResource(getDrawableError());
        }


    }


    /**
     * 将选项index 转换为ABCD
     *
     * @param answer 1 2 4对应个选项
     */
    private String changeTruePick2Letter(String answer) {
        String truepick = "D";
        if ("1".equals(answer)) {
            truepick = "A";
        } else if ("2".equals(answer)) {
            truepick = "B";
        } else if ("4".equals(answer)) {
            truepick = "C";
        }
        return truepick;
    }

    /**
     * 将选项index 转换为ABCD
     *
     * @param answer 3 5 6 7 9 10 11 12 13 14对应个选项
     */
    private String changeTruePick2Letter2(String answer) {
        String truepick = "D";
        if ("3".equals(answer)) {
            truepick = "A";
        } else if ("5".equals(answer)) {
            truepick = "B";
        } else if ("6".equals(answer)) {
            truepick = "C";
        } else if ("7".equals(answer)) {
            truepick = "C";
        } else if ("9".equals(answer)) {
            truepick = "C";
        } else if ("10".equals(answer)) {
            truepick = "C";
        } else if ("11".equals(answer)) {
            truepick = "C";
        } else if ("12".equals(answer)) {
            truepick = "C";
        } else if ("13".equals(answer)) {
            truepick = "C";
        } else if ("14".equals(answer)) {
            truepick = "C";
        }
        return truepick;
    }

    /**
     * 多选
     *
     * @param answer 答案
     * @param pick   选择
     */
    private void setMultAnswer(String answer, String pick, boolean isLearnMode) {
        // Marks the correct letters with the right image and each picked letter outside the answer
        // with the error image. Answer and pick must be letters in A-to-D order, as the submit
        // handler builds them, because matching is done by exact string comparison.
        if (TextUtils.isEmpty(answer)) {
            return;
        }

        // The learn-mode "0" sentinel is replaced by the answer, so no pick can be wrong and only
        // right marks appear.
        if ("0".equals(pick) && isLearnMode) {
            pick = answer;
        }

        // Picks of one letter or fewer are left unmarked, since multi-choice submission needs at
        // least two checked options.
        if (pick.length() <= 1) {
            return;
        }

        // Each branch covers one answer combination: it marks that answer's letters right, then
        // tests every pick string that includes each letter outside the answer. Answers not listed
        // here, such as a single letter, leave the labels as setData reset them.
        if ("AB".equals(answer)) {
            tvNumA.setText("");
            tvNumB.setText("");
            tvNumA.setBackgroundResource(getDrawableRight());
            tvNumB.setBackgroundResource(getDrawableRight());

            // Example: answer "AB", pick "AC": A and B get the right image, "AC" is in this list
            // so C gets the error image, and "AC" is not in the D list so D returns to its normal
            // look.
            if ("AC".equals(pick) || "BC".equals(pick) || "ABC".equals(pick) || "CD".equals(pick) || "ACD".equals(pick) || "BCD".equals(pick) || "ABCD".equals(pick)) {
                tvNumC.setText("");
                tvNumC.setBackgroundResource(getDrawableError());
            } else {
                tvNumC.setText("C");
                tvNumC.setBackgroundResource(getDrawableNor());
            }

            if ("AD".equals(pick) || "BD".equals(pick) || "ABD".equals(pick) || "CD".equals(pick) || "ACD".equals(pick) || "BCD".equals(pick) || "ABCD".equals(pick)) {
                tvNumD.setText("");
                tvNumD.setBackgroundResource(getDrawableError());
            } else {
                tvNumD.setText("D");
                tvNumD.setBackgroundResource(getDrawableNor());
            }
        } else if ("AC".equals(answer)) {
            tvNumA.setText("");
            tvNumC.setText("");
            tvNumA.setBackgroundResource(getDrawableRight());
            tvNumC.setBackgroundResource(getDrawableRight());

            if ("AB".equals(pick) || "BC".equals(pick) || "ABC".equals(pick) || "BD".equals(pick) || "ABD".equals(pick) || "BCD".equals(pick) || "ABCD".equals(pick)) {
                tvNumB.setText("");
                tvNumB.setBackgroundResource(getDrawableError());
            } else {
                tvNumB.setText("B");
                tvNumB.setBackgroundResource(getDrawableNor());
            }

            if ("AD".equals(pick) || "BD".equals(pick) || "ABD".equals(pick) || "CD".equals(pick) || "ACD".equals(pick) || "BCD".equals(pick) || "ABCD".equals(pick)) {
                tvNumD.setText("");
                tvNumD.setBackgroundResource(getDrawableError());
            } else {
                tvNumD.setText("D");
                tvNumD.setBackgroundResource(getDrawableNor());
            }
        } else if ("BC".equals(answer)) {
            tvNumB.setText("");
            tvNumC.setText("");
            tvNumB.setBackgroundResource(getDrawableRight());
            tvNumC.setBackgroundResource(getDrawableRight());

            if ("AB".equals(pick) || "AC".equals(pick) || "ABC".equals(pick) || "AD".equals(pick) || "ABD".equals(pick) || "ACD".equals(pick) || "ABCD".equals(pick)) {
                tvNumA.setText("");
                tvNumA.setBackgroundResource(getDrawableError());
            } else {
                tvNumA.setText("A");
                tvNumA.setBackgroundResource(getDrawableNor());
            }

            if ("AD".equals(pick) || "BD".equals(pick) || "ABD".equals(pick) || "CD".equals(pick) || "ACD".equals(pick) || "BCD".equals(pick) || "ABCD".equals(pick)) {
                tvNumD.setText("");
                tvNumD.setBackgroundResource(getDrawableError());
            } else {
                tvNumD.setText("D");
                tvNumD.setBackgroundResource(getDrawableNor());
            }
        } else if ("ABC".equals(answer)) {
            // With three correct letters only D can be a wrong pick, so just D is tested.
            tvNumA.setText("");
            tvNumB.setText("");
            tvNumC.setText("");
            tvNumA.setBackgroundResource(getDrawableRight());
            tvNumB.setBackgroundResource(getDrawableRight());
            tvNumC.setBackgroundResource(getDrawableRight());

            if ("AD".equals(pick) || "BD".equals(pick) || "ABD".equals(pick) || "CD".equals(pick) || "ACD".equals(pick) || "BCD".equals(pick) || "ABCD".equals(pick)) {
                tvNumD.setText("");
                tvNumD.setBackgroundResource(getDrawableError());
            } else {
                tvNumD.setText("D");
                tvNumD.setBackgroundResource(getDrawableNor());
            }
        } else if ("AD".equals(answer)) {
            tvNumA.setText("");
            tvNumD.setText("");
            tvNumA.setBackgroundResource(getDrawableRight());
            tvNumD.setBackgroundResource(getDrawableRight());

            if ("AB".equals(pick) || "BC".equals(pick) || "ABC".equals(pick) || "BD".equals(pick) || "ABD".equals(pick) || "BCD".equals(pick) || "ABCD".equals(pick)) {
                tvNumB.setText("");
                tvNumB.setBackgroundResource(getDrawableError());
            } else {
                tvNumB.setText("B");
                tvNumB.setBackgroundResource(getDrawableNor());
            }

            if ("AC".equals(pick) || "BC".equals(pick) || "ABC".equals(pick) || "CD".equals(pick) || "ACD".equals(pick) || "BCD".equals(pick) || "ABCD".equals(pick)) {
                tvNumC.setText("");
                tvNumC.setBackgroundResource(getDrawableError());
            } else {
                tvNumC.setText("C");
                tvNumC.setBackgroundResource(getDrawableNor());
            }
        } else if ("BD".equals(answer)) {
            tvNumB.setText("");
            tvNumD.setText("");
            tvNumB.setBackgroundResource(getDrawableRight());
            tvNumD.setBackgroundResource(getDrawableRight());

            if ("AB".equals(pick) || "AC".equals(pick) || "ABC".equals(pick) || "AD".equals(pick) || "ABD".equals(pick) || "ACD".equals(pick) || "ABCD".equals(pick)) {
                tvNumA.setText("");
                tvNumA.setBackgroundResource(getDrawableError());
            } else {
                tvNumA.setText("A");
                tvNumA.setBackgroundResource(getDrawableNor());
            }

            if ("AC".equals(pick) || "BC".equals(pick) || "ABC".equals(pick) || "CD".equals(pick) || "ACD".equals(pick) || "BCD".equals(pick) || "ABCD".equals(pick)) {
                tvNumC.setText("");
                tvNumC.setBackgroundResource(getDrawableError());
            } else {
                tvNumC.setText("C");
                tvNumC.setBackgroundResource(getDrawableNor());
            }
        } else if ("ABD".equals(answer)) {
            tvNumA.setText("");
            tvNumB.setText("");
            tvNumD.setText("");
            tvNumA.setBackgroundResource(getDrawableRight());
            tvNumB.setBackgroundResource(getDrawableRight());
            tvNumD.setBackgroundResource(getDrawableRight());

            if ("AC".equals(pick) || "BC".equals(pick) || "ABC".equals(pick) || "CD".equals(pick) || "ACD".equals(pick) || "BCD".equals(pick) || "ABCD".equals(pick)) {
                tvNumC.setText("");
                tvNumC.setBackgroundResource(getDrawableError());
            } else {
                tvNumC.setText("C");
                tvNumC.setBackgroundResource(getDrawableNor());
            }
        } else if ("CD".equals(answer)) {
            tvNumC.setText("");
            tvNumD.setText("");
            tvNumC.setBackgroundResource(getDrawableRight());
            tvNumD.setBackgroundResource(getDrawableRight());

            if ("AB".equals(pick) || "AC".equals(pick) || "ABC".equals(pick) || "AD".equals(pick) || "ABD".equals(pick) || "ACD".equals(pick) || "ABCD".equals(pick)) {
                tvNumA.setText("");
                tvNumA.setBackgroundResource(getDrawableError());
            } else {
                tvNumA.setText("A");
                tvNumA.setBackgroundResource(getDrawableNor());
            }

            if ("AB".equals(pick) || "BC".equals(pick) || "ABC".equals(pick) || "BD".equals(pick) || "ABD".equals(pick) || "BCD".equals(pick) || "ABCD".equals(pick)) {
                tvNumB.setText("");
                tvNumB.setBackgroundResource(getDrawableError());
            } else {
                tvNumB.setText("B");
                tvNumB.setBackgroundResource(getDrawableNor());
            }
        } else if ("ACD".equals(answer)) {
            tvNumA.setText("");
            tvNumC.setText("");
            tvNumD.setText("");
            tvNumA.setBackgroundResource(getDrawableRight());
            tvNumC.setBackgroundResource(getDrawableRight());
            tvNumD.setBackgroundResource(getDrawableRight());

            if ("AB".equals(pick) || "BC".equals(pick) || "ABC".equals(pick) || "BD".equals(pick) || "ABD".equals(pick) || "BCD".equals(pick) || "ABCD".equals(pick)) {
                tvNumB.setText("");
                tvNumB.setBackgroundResource(getDrawableError());
            } else {
                tvNumB.setText("B");
                tvNumB.setBackgroundResource(getDrawableNor());
            }
        } else if ("BCD".equals(answer)) {
            tvNumB.setText("");
            tvNumC.setText("");
            tvNumD.setText("");
            tvNumB.setBackgroundResource(getDrawableRight());
            tvNumC.setBackgroundResource(getDrawableRight());
            tvNumD.setBackgroundResource(getDrawableRight());

            if ("AB".equals(pick) || "AC".equals(pick) || "ABC".equals(pick) || "AD".equals(pick) || "ABD".equals(pick) || "ACD".equals(pick) || "ABCD".equals(pick)) {
                tvNumA.setText("");
                tvNumA.setBackgroundResource(getDrawableError());
            } else {
                tvNumA.setText("A");
                tvNumA.setBackgroundResource(getDrawableNor());
            }
        } else if ("ABCD".equals(answer)) {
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
     * 多选
     *
     * @param answer 答案
     * @param pick   选择
     */
    private void setMultAnswer2(String answer, String pick, boolean isLearnMode) {
        if (TextUtils.isEmpty(answer)) {
            return;
        }

        if ("0".equals(pick) && isLearnMode) {
            pick = answer;
        }

        if (pick.length() <= 1) {
            return;
        }

        if (answer.contains("A")) {
            tvNumA.setText("");
            tvNumA.setBackgroundResource(getDrawableRight());
        } else if (answer.contains("B")) {
            tvNumB.setText("");
            tvNumB.setBackgroundResource(getDrawableRight());
        } else if (answer.contains("C")) {
            tvNumC.setText("");
            tvNumC.setBackgroundResource(getDrawableRight());
        } else if (answer.contains("D")) {
            tvNumD.setText("");
            tvNumD.setBackgroundResource(getDrawableRight());
        }

        if (pick.contains("A") && !answer.contains("A")) {
            tvNumA.setText("");
            tvNumA.setBackgroundResource(getDrawableError());
        } else if (pick.contains("B") && !answer.contains("B")) {
            tvNumB.setText("");
            tvNumB.setBackgroundResource(getDrawableError());
        } else if (pick.contains("C") && !answer.contains("C")) {
            tvNumC.setText("");
            tvNumC.setBackgroundResource(getDrawableError());
        } else if (pick.contains("D") && !answer.contains("D")) {
            tvNumD.setText("");
            tvNumD.setBackgroundResource(getDrawableError());
        }
    }

    /**
     * The mark getters return night images only for theme 2. Theme 1 recolours texts in
     * refreshTheme but uses the normal images.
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
     * Redraws every label from the isCheck flags and enables submit only at two or more checks.
     * Example: A and C checked gives n = 2, so the button is enabled; unchecking C drops n to 1
     * and disables it.
     */
    private void setMultItem() {
        tvNumA.setBackgroundResource(isCheckA ? getDrawableMultRight() : getDrawableNor());
        tvNumB.setBackgroundResource(isCheckB ? getDrawableMultRight() : getDrawableNor());
        tvNumC.setBackgroundResource(isCheckC ? getDrawableMultRight() : getDrawableNor());
        tvNumD.setBackgroundResource(isCheckD ? getDrawableMultRight() : getDrawableNor());

        int n = 0;
        n += isCheckA ? 1 : 0;
        n += isCheckB ? 1 : 0;
        n += isCheckC ? 1 : 0;
        n += isCheckD ? 1 : 0;
        if (n >= 2) {
            itemMultiBtn.setEnabled(true);
        } else {
            itemMultiBtn.setEnabled(false);
        }
    }

    /**
     * One handler serves all four option rows and the submit button, dispatching on the clicked
     * view's id.
     */
    private OnClickListener onClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every click is passed to the analytics tracker before any branch runs, including
            // clicks that change nothing.
            Tracker.onClick(v);
            if (v.getId() == R.id.item_a) {
                // Multi-choice taps only toggle a flag and redraw, and only while unanswered in
                // normal mode. Single-choice taps report the letter at once with no such check, so
                // an answered or learn-mode single-choice question still reports taps.
                if (mBeanLearn.isMultpick()) {
                    if (!isLearnMode && TextUtils.isEmpty(answerPick)) {
                        isCheckA = !isCheckA;
                        setMultItem();
                    }
                } else {
                    if (mOnAnswerClickListener != null) {
                        // The row's Y position within its parent is passed along, so the listener
                        // knows where on screen the tapped option sits.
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
                // Collects the checked letters in fixed A, B, C, D order, matching the order
                // setMultAnswer expects. The handler does not count them itself and relies on
                // setMultItem having disabled the button below two checks.
                if (mBeanLearn.isMultpick()) {
                    String checks = "";
                    checks += isCheckA ? "A" : "";
                    checks += isCheckB ? "B" : "";
                    checks += isCheckC ? "C" : "";
                    checks += isCheckD ? "D" : "";
                    if (mOnAnswerClickListener != null) {
                        mOnAnswerClickListener.onClick(checks, v.getY());
                    }
                }
            }
        }
    };

    /**
     * Receives either a single letter from a single-choice tap or the combined letters from
     * multi-choice submission, together with the Y position of the clicked view.
     */
    public interface OnAnswerClickListener {
        void onClick(String answer, float clickY);
    }

}
