/*
 * Represents one question with its options, answer, media URLs and keyword fields, and turns them
 * into styled Android text. setQuestionTitie writes straight into a TextView through
 * SpannableWrap. getContentToSpanned builds a SpannableStringBuilder whose leading "[type]" text
 * gets a CenterImageSpan icon, and getContentToSpannedAndKeyword colours keyword matches on top of
 * that result. The option and explanation builders highlight keywords through Common. questionType
 * selects the icon on every path and is unboxed, so it must be set before these methods run.
 * answer must be set before the option builders or the error content path run.
 */
package com.jx885.axjk.proxy.model.bodydto;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.jx885.axjk.proxy.R;
import com.jx885.library.BaseApp;
import com.jx885.library.util.Common;
import com.jx885.library.util.SpannableWrap;
import com.jx885.module.learn.view.CenterImageSpan;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QuestionVO implements Serializable {
    private String questionId;
    private Integer chapterId;
    private String question;
    private String questionKeyWord;
    private String questionAudioUrl;
    private String questionImgUrl;
    /**
     * A value of 0 makes isTrueOrFalse true and 2 makes isMultpick true. For the icons, 1 and 2
     * each have their own, and every other value falls back to type_0.
     */
    private Integer questionType;
    private Integer mediaType;
    private String option1;
    private String option2;
    private String option3;
    private String option4;
    /**
     * Read as text containing the option letters A to D. Commas are stripped when it is shown in
     * error content.
     */
    private String answer;
    private String skillAudioUrl;
    private String skillText;
    private String skillTextKeyWord;
    private String skillTextExplain;
    private String skillTextExplainKeyWord;
    private String skillImgUrl;
    private String officialExpl;

    private Integer errorRate;
    /**
     * Only the exact string "Y" adds the extra icon in setQuestionTitie.
     */
    private String newRuleFlag;
    private String collectQuestionFlag;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public Integer getChapterId() {
        return chapterId;
    }

    public void setChapterId(Integer chapterId) {
        this.chapterId = chapterId;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getQuestionKeyWord() {
        return questionKeyWord;
    }

    public void setQuestionKeyWord(String questionKeyWord) {
        this.questionKeyWord = questionKeyWord;
    }

    public String getQuestionAudioUrl() {
        return questionAudioUrl;
    }

    public void setQuestionAudioUrl(String questionAudioUrl) {
        this.questionAudioUrl = questionAudioUrl;
    }

    public String getQuestionImgUrl() {
        return questionImgUrl;
    }

    public void setQuestionImgUrl(String questionImgUrl) {
        this.questionImgUrl = questionImgUrl;
    }

    public Integer getQuestionType() {
        return questionType;
    }

    public void setQuestionType(Integer questionType) {
        this.questionType = questionType;
    }

    public Integer getMediaType() {
        return mediaType;
    }

    public void setMediaType(Integer mediaType) {
        this.mediaType = mediaType;
    }

    public String getOption1() {
        return option1;
    }

    public void setOption1(String option1) {
        this.option1 = option1;
    }

    public String getOption2() {
        return option2;
    }

    public void setOption2(String option2) {
        this.option2 = option2;
    }

    public String getOption3() {
        return option3;
    }

    public void setOption3(String option3) {
        this.option3 = option3;
    }

    public String getOption4() {
        return option4;
    }

    public void setOption4(String option4) {
        this.option4 = option4;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getSkillAudioUrl() {
        return skillAudioUrl;
    }

    public void setSkillAudioUrl(String skillAudioUrl) {
        this.skillAudioUrl = skillAudioUrl;
    }

    public String getSkillText() {
        return skillText;
    }

    public void setSkillText(String skillText) {
        this.skillText = skillText;
    }

    public String getSkillTextKeyWord() {
        return skillTextKeyWord;
    }

    public void setSkillTextKeyWord(String skillTextKeyWord) {
        this.skillTextKeyWord = skillTextKeyWord;
    }

    public String getSkillTextExplain() {
        return skillTextExplain;
    }

    public void setSkillTextExplain(String skillTextExplain) {
        this.skillTextExplain = skillTextExplain;
    }

    public String getSkillTextExplainKeyWord() {
        return skillTextExplainKeyWord;
    }

    public void setSkillTextExplainKeyWord(String skillTextExplainKeyWord) {
        this.skillTextExplainKeyWord = skillTextExplainKeyWord;
    }

    public String getSkillImgUrl() {
        return skillImgUrl;
    }

    public void setSkillImgUrl(String skillImgUrl) {
        this.skillImgUrl = skillImgUrl;
    }

    public String getOfficialExpl() {
        return officialExpl;
    }

    public void setOfficialExpl(String officialExpl) {
        this.officialExpl = officialExpl;
    }

    public Integer getErrorRate() {
        return errorRate;
    }

    public void setErrorRate(Integer errorRate) {
        this.errorRate = errorRate;
    }

    public String getNewRuleFlag() {
        return newRuleFlag;
    }

    public void setNewRuleFlag(String newRuleFlag) {
        this.newRuleFlag = newRuleFlag;
    }

    public String getCollectQuestionFlag() {
        return collectQuestionFlag;
    }

    public void setCollectQuestionFlag(String collectQuestionFlag) {
        this.collectQuestionFlag = collectQuestionFlag;
    }

    /**
     * Comparing the Integer with an int literal unboxes it, so a null questionType throws
     * NullPointerException here and in isMultpick.
     */
    public boolean isTrueOrFalse() {
        return questionType == 0;
    }

    public boolean isMultpick() {
        return questionType == 2;
    }

    /**
     * num is zero-based and shown as num + 1, so num 0 gives the prefix "1、". Both branches start
     * with the type icon; the "Y" branch also puts the ic_question_xg icon between that icon and
     * the number.
     */
    public void setQuestionTitie(TextView textView, int num) {
        if ("Y".equals(newRuleFlag)) {
            //新规则
            SpannableWrap.setText("[type]\t")
                    .image(questionType == 1 ? R.mipmap.ic_question_type_1 : questionType == 2 ? R.mipmap.ic_question_type_2 : R.mipmap.ic_question_type_0)
                    .append(" ")
                    .append("[type]\t")
                    .image(R.mipmap.ic_question_xg)
                    .append(" ")
                    .append((num + 1) + "、" + question)
                    .into(textView);
        } else {
            SpannableWrap.setText("[type]\t")
                    .image(questionType == 1 ? R.mipmap.ic_question_type_1 : questionType == 2 ? R.mipmap.ic_question_type_2 : R.mipmap.ic_question_type_0)
                    .append(" ")
                    .append((num + 1) + "、" + question)
                    .into(textView);
        }
    }

    /**
     * Builds the base content from the same isError and index, then splits isNewRuleFlag only on
     * the full-width comma "，", so ASCII commas stay part of a keyword. For "a，，b" the empty
     * middle keyword is skipped, and a and b are highlighted only if question contains them. When
     * isNewRuleFlag is null or empty, the base builder is returned unchanged.
     */
    public SpannableStringBuilder getContentToSpannedAndKeyword(boolean isError, int index, String isNewRuleFlag) {
        SpannableStringBuilder builder = getContentToSpanned(isError, index);
        if (TextUtils.isEmpty(isNewRuleFlag)) {
            return builder;
        }
        String[] keywords = isNewRuleFlag.split("，");
        for (String keyword : keywords) {
            if (!TextUtils.isEmpty(keyword) && question.contains(keyword)) {
                // The keyword is quoted before compiling, so characters such as '.' or '(' match
                // literally.
                Pattern pattern = Pattern.compile(Pattern.quote(keyword));
                // Matches run over the whole builder. So once a keyword passes the check against
                // question, its occurrences in the number or answer prefix are coloured as well.
                Matcher matcher = pattern.matcher(builder);
                while (matcher.find()) {
                    int start = matcher.start();
                    int end = matcher.end();
                    // The colour span has exclusive bounds. The bold span below is
                    // EXCLUSIVE_INCLUSIVE, so text later inserted right after a match would also
                    // turn bold.
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
        }

        return builder;
    }

    /**
     * A count of -1 leaves out the numbering; any other count is shown as count + 1. isError adds
     * a bracket with questionId and the answer with its commas removed. Example: isError true,
     * count 2, questionId "15" and answer "A,C" give "[type]\t3、【15,AC】" followed by the question.
     * String concatenation appends a null question as the text "null".
     */
    public SpannableStringBuilder getContentToSpanned(boolean isError, int count) {
        String _content;
        if (isError) {
            if (count == -1) {
                _content = "[type]\t" + "【" + questionId + "," + answer.replace(",", "").trim() + "】" + question;
            } else {
                _content = "[type]\t" + (count + 1) + "、" + "【" + questionId + "," + answer.replace(",", "").trim() + "】" + question;
            }
        } else {
            if (count == -1) {
                _content = "[type]\t" + question;
            } else {
                _content = "[type]\t" + (count + 1) + "、" + question;
            }
        }

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(_content);
        // Offsets 0 to 6 cover exactly the six characters of "[type]" and leave the tab as a gap
        // before the text. Changing that placeholder means changing these offsets.
        stringBuilder.setSpan(getTypeToImageSpan(), 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return stringBuilder;
    }

    /**
     * Creates a new CenterImageSpan from the application context on each call, so each builder
     * gets its own span instance.
     */
    private CenterImageSpan getTypeToImageSpan() {
        return questionType == 1 ? new CenterImageSpan(BaseApp.getContext(), R.mipmap.ic_question_type_1) :
                questionType == 2 ? new CenterImageSpan(BaseApp.getContext(), R.mipmap.ic_question_type_2) :
                        new CenterImageSpan(BaseApp.getContext(), R.mipmap.ic_question_type_0);
    }

    /**
     * When skillText is null or empty, this writes the fixed placeholder into the field, so later
     * getSkillText calls return the placeholder too. Highlighting runs when either keyword field
     * is non-empty. The two are joined with the full-width comma, so "a" and "b" become "a，b", and
     * Common colours them in #ff2200.
     */
    public SpannableStringBuilder getExplanationToSpannedAndKeyword() {
        if (TextUtils.isEmpty(skillText)) {
            skillText = "暂无技巧";
        }
        String content = skillText;
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        if (TextUtils.isEmpty(skillTextKeyWord) && TextUtils.isEmpty(questionKeyWord)) {
            return builder;
        } else {
            return Common.getKeywordsSpanned(content, skillTextKeyWord + "，" + questionKeyWord, Color.parseColor("#ff2200"), true);
        }
    }

    /**
     * answer.contains looks for the letter anywhere in answer. So answer "A,C" highlights options
     * 1 and 3 through Common, while options 2 and 4 take the plain branch. A null answer throws
     * here, and a null option in the plain branch becomes an empty builder.
     */
    public SpannableStringBuilder getItem1ToSpannedAndKeyword() {
        if (answer.contains("A")) {
            return Common.getKeywordsSpanned(option1, questionKeyWord);
        }

        return new SpannableStringBuilder(option1 == null ? "" : option1);
    }

    /**
     * Same rule as getItem1ToSpannedAndKeyword, keyed on "B" and option2.
     */
    public SpannableStringBuilder getItem2ToSpannedAndKeyword() {
        if (answer.contains("B")) {
            return Common.getKeywordsSpanned(option2, questionKeyWord);
        }
        return new SpannableStringBuilder(option2 == null ? "" : option2);
    }

    /**
     * Same rule, keyed on "C" and option3.
     */
    public SpannableStringBuilder getItem3ToSpannedAndKeyword() {
        if (answer.contains("C")) {
            return Common.getKeywordsSpanned(option3, questionKeyWord);
        }
        return new SpannableStringBuilder(option3 == null ? "" : option3);
    }

    /**
     * Same rule, keyed on "D" and option4.
     */
    public SpannableStringBuilder getItem4ToSpannedAndKeyword() {
        if (answer.contains("D")) {
            return Common.getKeywordsSpanned(option4, questionKeyWord);
        }
        return new SpannableStringBuilder(option4 == null ? "" : option4);
    }
}
