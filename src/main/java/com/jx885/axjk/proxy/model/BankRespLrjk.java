/*
 * Models the question list reply and turns each question into styled text for display. resolve
 * parses JSON through Gson into code, msg and body, whose records are RecordsDTO questions. Each
 * RecordsDTO renders itself: numbered titles with a type icon, the answer line with the user's
 * pick, options with keyword marks on the right ones, and the skill text with its keywords. Every
 * rendering method relies on getAnswerLetters and getTypeIcon, so a change to either shows in
 * every view.
 */
package com.jx885.axjk.proxy.model;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jx885.axjk.proxy.R;
import com.jx885.library.BaseApp;
import com.jx885.library.util.Common;
import com.jx885.library.util.SpannableWrap;
import com.jx885.module.learn.view.CenterImageSpan;

import java.io.Serializable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Question list reply in the lrjkapp form: {code, msg, body:{records}}. Success is code 200.
 */
public class BankRespLrjk {
    private int code;
    private String msg;
    private BodyDTO body;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public BodyDTO getBody() {
        return body;
    }

    public void setBody(BodyDTO body) {
        this.body = body;
    }

    /**
     * Parses JSON into this type, or gives null when it cannot.
     */
    public static BankRespLrjk resolve(String value) {
        // Stays null when Gson throws, e.g. on malformed JSON or on text where code expects a
        // number, so callers must test for null before reading code.
        BankRespLrjk bean = null;
        try {
            // A new Gson is made for each call. It fills fields by name through reflection, so
            // field names such as qImageUrl must match the JSON keys.
            Gson gson = new Gson();
            bean = gson.fromJson(value, BankRespLrjk.class);
        } catch (Exception e) {
            // The exception is only printed to the stack trace output; it is neither rethrown nor
            // reported anywhere else.
            e.printStackTrace();
        }
        return bean;
    }

    public static class BodyDTO {
        /**
         * Null when the body has no records, since Gson leaves missing fields unset; otherwise the
         * questions keep the order they were sent in.
         */
        private List<RecordsDTO> records;

        public List<RecordsDTO> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsDTO> records) {
            this.records = records;
        }

        /**
         * One question. id is the question id as text; jkbdId is the numeric bank id. questionType
         * is 0 true/false, 1 single choice, 2 multiple choice; answer holds the letters, e.g. "A"
         * or "A,C".
         */
        public static class RecordsDTO implements Serializable {
            private String id;
            private String jkbdId;
            private int questionType;
            private String question;
            /**
             * option1 to option4 pair with the letters A to D in getItemToSpanned, and a null
             * option renders as empty text.
             */
            private String option1;
            private String option2;
            private String option3;
            private String option4;
            /**
             * Within this class, answer is read only through getAnswerLetters.
             */
            private String answer;
            /**
             * Two getters, getQimageUrl and getQImageUrl, return this same field.
             */
            private String qImageUrl;
            private String audioUrl;
            /**
             * Passed to Common.getKeywordsSpanned for the skill text and for the right options; an
             * empty value skips the marking of the skill text only.
             */
            private String questionKey;
            private String skillText;
            private String skillImgUrl;
            private String skillVoice;
            private String officialExpl;
            /**
             * Only the exact string "Y" adds the extra icon in setQuestionTitie; "y", null or any
             * other value does not.
             */
            private String newRuleFlag;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getJkbdId() {
                return jkbdId;
            }

            public void setJkbdId(String jkbdId) {
                this.jkbdId = jkbdId;
            }

            public int getQuestionType() {
                return questionType;
            }

            public void setQuestionType(int questionType) {
                this.questionType = questionType;
            }

            public String getQuestion() {
                return question;
            }

            public void setQuestion(String question) {
                this.question = question;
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

            public String getAudioUrl() {
                return audioUrl;
            }

            public void setAudioUrl(String audioUrl) {
                this.audioUrl = audioUrl;
            }

            public String getQuestionKey() {
                return questionKey;
            }

            public void setQuestionKey(String questionKey) {
                this.questionKey = questionKey;
            }

            public String getSkillText() {
                return skillText;
            }

            public void setSkillText(String skillText) {
                this.skillText = skillText;
            }

            public String getSkillImgUrl() {
                return skillImgUrl;
            }

            public void setSkillImgUrl(String skillImgUrl) {
                this.skillImgUrl = skillImgUrl;
            }

            public String getSkillVoice() {
                return skillVoice;
            }

            public void setSkillVoice(String skillVoice) {
                this.skillVoice = skillVoice;
            }

            public String getOfficialExpl() {
                return officialExpl;
            }

            public void setOfficialExpl(String officialExpl) {
                this.officialExpl = officialExpl;
            }

            public String getNewRuleFlag() {
                return newRuleFlag;
            }

            public void setNewRuleFlag(String newRuleFlag) {
                this.newRuleFlag = newRuleFlag;
            }

            public String getQimageUrl() {
                return qImageUrl;
            }

            public String getQImageUrl() {
                return qImageUrl;
            }

            public void setQImageUrl(String qImageUrl) {
                this.qImageUrl = qImageUrl;
            }

            /**
             * Type 0 counts as true/false.
             */
            public boolean isTrueOrFalse() {
                // A type outside 0, 1 and 2 is neither true/false nor multiple choice here, yet
                // getTypeIcon still draws it with the type 0 icon.
                return questionType == 0;
            }

            /**
             * Type 2 counts as multiple choice.
             */
            public boolean isMultpick() {
                return questionType == 2;
            }

            /**
             * Answer letters without separators, e.g. "A,C" gives "AC".
             */
            private String getAnswerLetters() {
                // replace removes every comma and trim removes only the outer spaces, so " A,C "
                // gives "AC" but "A, C" gives "A C"; a null answer gives an empty string, which
                // contains no letter.
                return answer == null ? "" : answer.replace(",", "").trim();
            }

            /**
             * Shows the right answer in textView. A pick that differs from it follows in red.
             */
            public void getItem_true_Real(TextView textView, String pick) {
                // pick is compared with letters, not with the raw answer, so pick must use the
                // same comma-free form, e.g. "AC", to count as right.
                String letters = getAnswerLetters();
                String real = letters;
                if (isTrueOrFalse()) {
                    // Only true/false questions get a label, and only for exactly A or B; any
                    // other letters are shown bare.
                    real = "A".equals(letters) ? "A 正确" : "B".equals(letters) ? "B 错误" : letters;
                }
                SpannableStringBuilder builder = new SpannableStringBuilder("答案：" + real);
                // An empty or null pick, or one equal to letters, shows the answer alone; e.g.
                // letters "AC" with pick "AB" appends "AB" in red.
                if (!TextUtils.isEmpty(pick) && !pick.equals(letters)) {
                    // start is taken before the append, so the red span covers exactly the
                    // appended pick text and not the answer.
                    int start = builder.length();
                    builder.append("  您的答案：").append(pick);
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                textView.setText(builder);
            }

            /**
             * Writes the numbered title into textView; position is zero-based. Questions flagged "Y" get
             * the new-rule icon after the type icon.
             */
            public void setQuestionTitie(TextView textView, int position) {
                if ("Y".equals(newRuleFlag)) {
                    // position + 1 turns the zero-based index into the shown number, e.g. position
                    // 4 shows 5; each "[type]\t" placeholder is paired with the image call that
                    // follows it.
                    SpannableWrap.setText("[type]\t").image(getTypeIcon())
                            .append(" ").append("[type]\t").image(R.mipmap.ic_question_xg).append(" ")
                            .append((position + 1) + "、" + question)
                            .into(textView);
                } else {
                    // The same title without the second icon and its placeholder.
                    SpannableWrap.setText("[type]\t").image(getTypeIcon())
                            .append(" ")
                            .append((position + 1) + "、" + question)
                            .into(textView);
                }
            }

            /**
             * Builds the content, then marks each keyword red and bold. Keywords are split on the
             * full-width comma "，".
             */
            public SpannableStringBuilder getContentToSpannedAndKeyword(boolean isShowId, int position, String keywordFilter) {
                // The base text already holds the "[type]" placeholder, the number and possibly
                // the bracketed id, so keyword matches are searched across that whole text.
                SpannableStringBuilder builder = getContentToSpanned(isShowId, position);
                if (TextUtils.isEmpty(keywordFilter)) {
                    return builder;
                }
                // A filter "x，y" gives the keywords x and y, while "x,y" with an ASCII comma stays
                // one keyword. split drops trailing empty strings but keeps a leading one, e.g.
                // "，x" gives "" and x.
                for (String keyword : keywordFilter.split("，")) {
                    // A keyword is skipped when it is empty or absent from the question, and every
                    // keyword is skipped when question is null.
                    if (TextUtils.isEmpty(keyword) || question == null || !question.contains(keyword)) {
                        continue;
                    }
                    // Pattern.quote makes the keyword match literally, so characters such as ( or
                    // . are not read as regex syntax; the matcher runs over the builder text
                    // directly.
                    Matcher matcher = Pattern.compile(Pattern.quote(keyword)).matcher(builder);
                    // Each occurrence gets its own red and bold spans, so a keyword found twice is
                    // marked twice.
                    while (matcher.find()) {
                        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(new StyleSpan(Typeface.BOLD), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                }
                return builder;
            }

            /**
             * position -1 leaves out the number; otherwise it is shown 1-based. With isShowId the id and
             * answer follow in brackets, e.g. "【12,AB】".
             */
            public SpannableStringBuilder getContentToSpanned(boolean isShowId, int position) {
                String content = "[type]\t";
                // -1 is the only value that hides the number; other negatives still print, e.g. -3
                // shows -2.
                if (position != -1) {
                    content += (position + 1) + "、";
                }
                if (isShowId) {
                    // With a null answer, the part after the comma is empty, e.g. "【12,】".
                    content += "【" + id + "," + getAnswerLetters() + "】";
                }
                // String concatenation writes a null question as the word null.
                content += question;
                SpannableStringBuilder builder = new SpannableStringBuilder(content);
                // "[type]" is six characters; the span draws the type icon in its place.
                builder.setSpan(new CenterImageSpan(BaseApp.getContext(), getTypeIcon()), 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                return builder;
            }

            private int getTypeIcon() {
                // Types 1 and 2 have their own icons; 0 and every other value fall back to the
                // type 0 icon.
                return questionType == 1 ? R.mipmap.ic_question_type_1 : questionType == 2 ? R.mipmap.ic_question_type_2 : R.mipmap.ic_question_type_0;
            }

            /**
             * The skill text with the question keywords marked; an empty skill shows "暂无技巧".
             */
            public SpannableStringBuilder getExplanationToSpannedAndKeyword() {
                // TextUtils.isEmpty treats null and "" alike, so both fall back to the placeholder
                // text.
                String content = TextUtils.isEmpty(skillText) ? "暂无技巧" : skillText;
                if (TextUtils.isEmpty(questionKey)) {
                    return new SpannableStringBuilder(content);
                }
                // The colour here is #ff2200, not the #FF0000 of the other marks, and the extra
                // true argument is passed on to Common unchanged.
                return Common.getKeywordsSpanned(content, questionKey, Color.parseColor("#ff2200"), true);
            }

            /**
             * Options that belong to the answer get their keywords marked; the others come back plain.
             */
            public SpannableStringBuilder getItem1ToSpannedAndKeyword() {
                return getItemToSpanned(option1, "A");
            }

            public SpannableStringBuilder getItem2ToSpannedAndKeyword() {
                return getItemToSpanned(option2, "B");
            }

            public SpannableStringBuilder getItem3ToSpannedAndKeyword() {
                return getItemToSpanned(option3, "C");
            }

            public SpannableStringBuilder getItem4ToSpannedAndKeyword() {
                return getItemToSpanned(option4, "D");
            }

            private SpannableStringBuilder getItemToSpanned(String option, String letter) {
                // contains tests one letter against the comma-free answer, e.g. answer "A,C" marks
                // options A and C and leaves B and D plain; a null option is never marked.
                if (option != null && getAnswerLetters().contains(letter)) {
                    // questionKey goes to Common as it is, even when null or empty; this method
                    // does not check it.
                    return Common.getKeywordsSpanned(option, questionKey);
                }
                return new SpannableStringBuilder(option == null ? "" : option);
            }
        }
    }
}
