/*
 * Carries one exam question with its options, answer bitmask and explanations, and turns them into
 * styled text for display. The answer in item_true stores option A as 1, B as 2, C as 4 and D as
 * 8. getItem_true_Real names the letters, isAnswerTrue compares a whole answer against it, and
 * each getItemNToSpannedAndKeyword tests one bit to decide whether its option gets keyword
 * styling. The title builders start with a [type] placeholder that is then covered by an icon
 * chosen from type. String getters turn null or empty fields into an empty string, but the span
 * builders read several fields directly.
 */
package com.jx885.module.learn.db;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.jx885.library.BaseApp;
import com.jx885.library.http.BaseAction;
import com.jx885.library.util.Common;
import com.jx885.library.util.ICallBack;
import com.jx885.library.util.SpannableWrap;
import com.jx885.module.learn.R;
import com.jx885.module.learn.view.CenterImageSpan;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BeanLearn implements Serializable {
    // 题目id
    private int id;
    // 科目 1或4
    private int kmtype;
    // 题目类型 0，判断题 1，单选题 2，多选题
    private int type;
    // 题目图片
    private String content_img;
    // ABCD选项
    private String item1;
    private String item2;
    private String item3;
    private String item4;
    // 正确答案[多选题的位运算，1表示正确，0表示错误]
    private int item_true;
    // 精简关键点
    private String key_topic;
    private String key_answer;
    // 详细解释
    private String explanation;
    private String explanationgif;
    // 官方详解
    private String official_expl;
    // 语音
    private String audio;
    // 考点
    private String exam_point;

    /**
     * Set only by the second constructor, which leaves id and kmtype at 0. getReadQuestionUrl and
     * the id prefix in titles read id, not this field.
     */
    private long questionId;
    private String ts;
    // 是否属于新规考点： Y 属于
    private String newRuleFlag;

    public BeanLearn() {
    }

    /**
     * Fills every field except questionId. A null content passed here replaces the 加载中... default.
     */
    public BeanLearn(int id, int kmtype, int type, String content_img, String content, String item1, String item2, String item3, String item4, int item_true, String key_topic, String key_answer, String explanation, String explanationgif, String official_expl, String audio, String exam_point, String ts, String newRuleFlag) {
        this.id = id;
        this.kmtype = kmtype;
        this.type = type;
        this.content_img = content_img;
        this.content = content;
        this.item1 = item1;
        this.item2 = item2;
        this.item3 = item3;
        this.item4 = item4;
        this.item_true = item_true;
        this.key_topic = key_topic;
        this.key_answer = key_answer;
        this.explanation = explanation;
        this.explanationgif = explanationgif;
        this.official_expl = official_expl;
        this.audio = audio;
        this.exam_point = exam_point;
        this.ts = ts;
        this.newRuleFlag = newRuleFlag;
    }

    public BeanLearn(long questionId, int type, String content_img, String content, String item1, String item2, String item3, String item4, int item_true, String key_topic, String key_answer, String explanation, String explanationgif, String official_expl, String audio, String exam_point, String ts, String newRuleFlag) {
        this.questionId = questionId;
        this.type = type;
        this.content_img = content_img;
        this.content = content;
        this.item1 = item1;
        this.item2 = item2;
        this.item3 = item3;
        this.item4 = item4;
        this.item_true = item_true;
        this.key_topic = key_topic;
        this.key_answer = key_answer;
        this.explanation = explanation;
        this.explanationgif = explanationgif;
        this.official_expl = official_expl;
        this.audio = audio;
        this.exam_point = exam_point;
        this.ts = ts;
        this.newRuleFlag = newRuleFlag;
    }

    /**
     * 获取正确选项的真实文本
     */
    public String getItem_true_Real() {
        // Decodes item_true as a bitmask, listing letters in A-to-D order. Any value not listed
        // for the question's type, 0 included, yields an empty string. Example: type 2 with
        // item_true 13 (1+4+8) gives ACD.
        if (type == 0) {
            // A judging question accepts only 1 and 2, and the letter comes with its word for
            // right or wrong.
            if (item_true == 1) {
                return "A 正确";
            } else if (item_true == 2) {
                return "B 错误";
            }
        } else if (type == 1) {
            // A single-choice answer must be exactly one bit, so a value such as 3 returns empty
            // here even though it is valid for type 2.
            if (item_true == 1) {
                return "A";
            } else if (item_true == 2) {
                return "B";
            } else if (item_true == 4) {
                return "C";
            } else if (item_true == 8) {
                return "D";
            }
        } else if (type == 2) {
            //多选
            switch (item_true) {
                case 3:
                    return "AB";
                case 5:
                    return "AC";
                case 6:
                    return "BC";
                case 7:
                    return "ABC";
                case 9:
                    return "AD";
                case 10:
                    return "BD";
                case 11:
                    return "ABD";
                case 12:
                    return "CD";
                case 13:
                    return "ACD";
                case 14:
                    return "BCD";
                case 15:
                    return "ABCD";
            }
        }
        return "";
    }

    /**
     * 是否判断题
     */
    public boolean isTrueOrFalse() {
        return type == 0;
    }

    /**
     * 是否多选题
     */
    public boolean isMultpick() {
        return type == 2;
    }


    /**
     * 是回答正确
     */
    public boolean isAnswerTrue(int answer) {
        // The whole bitmask must match, so a multi-choice answer that picks only some of the
        // correct options fails. Example: with item_true 7, answer 3 is wrong and 7 is right. A
        // value of 0 or below on either side never counts as correct.
        return item_true > 0 && answer > 0 && answer == item_true;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getKmtype() {
        return kmtype;
    }

    public void setKmtype(int kmtype) {
        this.kmtype = kmtype;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent_img() {
        if (TextUtils.isEmpty(content_img)) {
            return "";
        }
        return content_img;
    }

    public void setContent_img(String content_img) {
        this.content_img = content_img;
    }

    public String getContent() {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getItem1() {
        if (TextUtils.isEmpty(item1)) {
            return "";
        }
        return item1;
    }

    public void setItem1(String item1) {
        this.item1 = item1;
    }

    public String getItem2() {
        if (TextUtils.isEmpty(item2)) {
            return "";
        }
        return item2;
    }

    public void setItem2(String item2) {
        this.item2 = item2;
    }

    public String getItem3() {
        if (TextUtils.isEmpty(item3)) {
            return "";
        }
        return item3;
    }

    public void setItem3(String item3) {
        this.item3 = item3;
    }

    public String getItem4() {
        if (TextUtils.isEmpty(item4)) {
            return "";
        }
        return item4;
    }

    public void setItem4(String item4) {
        this.item4 = item4;
    }

    public int getItem_true() {
        return item_true;
    }

    public void setItem_true(int item_true) {
        this.item_true = item_true;
    }

    public String getKey_topic() {
        if (TextUtils.isEmpty(key_topic)) {
            return "";
        }
        return key_topic;
    }

    public void setKey_topic(String key_topic) {
        this.key_topic = key_topic;
    }

    public String getKey_answer() {
        if (TextUtils.isEmpty(key_answer)) {
            return "";
        }
        return key_answer;
    }

    public void setKey_answer(String key_answer) {
        this.key_answer = key_answer;
    }

    public String getExplanation() {
        if (TextUtils.isEmpty(explanation)) {
            return "";
        }
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public String getExplanationgif() {
        if (TextUtils.isEmpty(explanationgif)) {
            return "";
        }
        return explanationgif;
    }

    public void setExplanationgif(String explanationgif) {
        this.explanationgif = explanationgif;
    }

    public String getOfficial_expl() {
        if (TextUtils.isEmpty(official_expl)) {
            return "";
        }
        return official_expl;
    }

    public void setOfficial_expl(String official_expl) {
        this.official_expl = official_expl;
    }

    public String getAudio() {
        if (TextUtils.isEmpty(audio)) {
            return "";
        }
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    /**
     * Unlike the other string getters, this returns the raw value, which may be null.
     * setQuestionTitie compares with "Y".equals, so null simply means not flagged.
     */
    public String getNewRuleFlag() {
        return newRuleFlag;
    }

    public void setNewRuleFlag(String newRuleFlag) {
        this.newRuleFlag = newRuleFlag;
    }

    public String getExam_point() {
        if (TextUtils.isEmpty(exam_point)) {
            return "";
        }
        return exam_point;
    }

    public void setExam_point(String exam_point) {
        this.exam_point = exam_point;
    }

    public String getTs() {
        if (TextUtils.isEmpty(ts)) {
            return "";
        }
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    /**
     * Types 1 and 2 have their own icons; 0 and any other value fall back to the type-0 icon.
     */
    private CenterImageSpan getTypeToImageSpan() {
        if (type == 1) {
            return new CenterImageSpan(BaseApp.getContext(), R.mipmap.ic_question_type_1);
        } else if (type == 2) {
            return new CenterImageSpan(BaseApp.getContext(), R.mipmap.ic_question_type_2);
        }
        return new CenterImageSpan(BaseApp.getContext(), R.mipmap.ic_question_type_0);
    }

    /**
     * 题目内容
     */
    private String content = "加载中...";

    /**
     * A position of -1 leaves out the number; any other value is shown one-based. isShowID inserts
     * the id and the answer letters in 【】. Example: id 12, type 1, item_true 4, position 0 and
     * isShowID true give [type]\t1、【12,C】 followed by the content.
     */
    public SpannableStringBuilder getContentToSpanned(boolean isShowID, int position) {
        String key;
        if (isShowID) {
            if (position == -1) {
                key = "[type]\t【" + id + "," + getItem_true_Real() + "】" + content;
            } else {
                key = "[type]\t" + (position + 1) + "、【" + id + "," + getItem_true_Real() + "】" + content;
            }
        } else {
            if (position == -1) {
                key = "[type]\t" + content;
            } else {
                key = "[type]\t" + (position + 1) + "、" + content;
            }
        }
        SpannableStringBuilder spannedString_content = new SpannableStringBuilder(key);
        // Indices 0 to 6 cover exactly the six characters of [type], so the icon replaces the
        // placeholder. Changing the placeholder text means changing this end index too.
        spannedString_content.setSpan(getTypeToImageSpan(), 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannedString_content;
    }

    /**
     * Always numbers the question as position + 1, with no -1 case. When newRuleFlag is Y, a
     * second icon, ic_question_xg, follows the type icon.
     */
    public void setQuestionTitie(TextView textView, int position) {
        if ("Y".equals(newRuleFlag)) {
            SpannableWrap.setText("[type]\t").image(type == 1 ? R.mipmap.ic_question_type_1 :
                    (type == 2 ? R.mipmap.ic_question_type_2 : R.mipmap.ic_question_type_0))
                    .append(" ").append("[type]\t").image(R.mipmap.ic_question_xg).append(" ")
                    .append((position + 1) + "、" + content)
                    .into(textView);
        } else {
            SpannableWrap.setText("[type]\t").image(type == 1 ? R.mipmap.ic_question_type_1 :
                    (type == 2 ? R.mipmap.ic_question_type_2 : R.mipmap.ic_question_type_0))
                    .append(" ")
                    .append((position + 1) + "、" + content)
                    .into(textView);
        }
    }

    /**
     * Builds the plain title first, then styles each keyword from keywordFilter, split on the
     * full-width comma ，. Empty pieces and pieces not found in content are skipped, so a filter
     * such as 红灯，，黄灯 tests only 红灯 and 黄灯.
     */
    public SpannableStringBuilder getContentToSpannedAndKeyword(boolean isShowID, int position, String keywordFilter) {
        SpannableStringBuilder spannedString_content = getContentToSpanned(isShowID, position);
        if (TextUtils.isEmpty(keywordFilter)) {
            // 保存的过滤词为空则不过滤
            return spannedString_content;
        }
        String[] tabs = keywordFilter.split("，");
        for (String tab : tabs) {
            if (TextUtils.isEmpty(tab)) {
                continue;
            }
            if (content.contains(tab) == false) {
                continue;
            }

            String patternStr = Pattern.quote(tab);
            // The keyword is quoted before compiling, so characters such as "." or "(" match
            // literally.
            Pattern pattern = Pattern.compile(patternStr);
            // The matcher scans the whole built text, prefix included. A keyword that passed the
            // content check is therefore styled wherever it occurs, including in the number or id
            // part.
            Matcher matcher = pattern.matcher(spannedString_content);
            while (matcher.find()) {
                // Each match gets its own red and bold span objects, because calling setSpan with
                // a span that is already attached moves it rather than adding a second range.
                ForegroundColorSpan redForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF0000"));
                int start = matcher.start();
                int end = matcher.end();
                spannedString_content.setSpan(redForegroundColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                StyleSpan boldStyleSpan = new StyleSpan(Typeface.BOLD);
                spannedString_content.setSpan(boldStyleSpan, start, end, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        return spannedString_content;
    }

    /**
     * An empty explanation is overwritten with 暂无技巧 on the object itself, so later getExplanation
     * calls return that text too. The keywords from key_topic and key_answer are joined with ，. If
     * one of them is empty, the joined string starts or ends with the comma, for example ，绿灯.
     */
    public SpannableStringBuilder getExplanationToSpannedAndKeyword() {
        if (TextUtils.isEmpty(explanation)) {
            explanation = "暂无技巧";
        }
        SpannableStringBuilder spannedString_content = new SpannableStringBuilder(explanation);
        if (TextUtils.isEmpty(key_topic) && TextUtils.isEmpty(key_answer)) {
            return spannedString_content;
        }
        return Common.getKeywordsSpanned(explanation, getKey_topic() + "，" + getKey_answer(), Color.parseColor("#ff2200"), true);
    }

    /**
     * Option A is styled when bit 1 of item_true is set, which is exactly the odd values from 1 to
     * 15 listed here. Values outside 1 to 15 style no option. For a judging question, item_true 1
     * styles this option.
     */
    public SpannableStringBuilder getItem1ToSpannedAndKeyword() {
        if (item_true == 1 || item_true == 3 || item_true == 5 || item_true == 7
                || item_true == 9 || item_true == 11 || item_true == 13 || item_true == 15) {
            return Common.getKeywordsSpanned(getItem1(), getKey_answer());
        }
        return new SpannableStringBuilder(getItem1());
    }

    /**
     * Same test as option A but for bit 2: the listed values are those from 1 to 15 that include
     * 2, such as 6 for B and C.
     */
    public SpannableStringBuilder getItem2ToSpannedAndKeyword() {
        if (item_true == 2 || item_true == 3 || item_true == 6 || item_true == 7
                || item_true == 10 || item_true == 11 || item_true == 14 || item_true == 15) {
            return Common.getKeywordsSpanned(getItem2(), getKey_answer());
        }
        return new SpannableStringBuilder(getItem2());
    }

    /**
     * Bit 4 test, so a value of 12 styles both this option and option D.
     */
    public SpannableStringBuilder getItem3ToSpannedAndKeyword() {
        if (item_true == 4 || item_true == 5 || item_true == 6 || item_true == 7
                || item_true == 12 || item_true == 13 || item_true == 14 || item_true == 15) {
            return Common.getKeywordsSpanned(getItem3(), getKey_answer());
        }
        return new SpannableStringBuilder(getItem3());
    }

    /**
     * Bit 8 test: the listed values are 8 through 15.
     */
    public SpannableStringBuilder getItem4ToSpannedAndKeyword() {
        if (item_true == 8 || item_true == 9 || item_true == 10 || item_true == 11
                || item_true == 12 || item_true == 13 || item_true == 14 || item_true == 15) {
            return Common.getKeywordsSpanned(getItem4(), getKey_answer());
        }
        return new SpannableStringBuilder(getItem4());
    }

    /**
     * Previews the first six characters of explanation, or a fixed six-character hint when the
     * explanation is shorter or empty, then appends a fixed prompt. The background and click spans
     * run from index 5, the last preview character, to the end. Example: the hint path gives
     * 看关键字答题...点我开会员，看技巧+直播, with the spans starting at 题.
     */
    public SpannableStringBuilder getExplanationToSpannedNoVip(final ICallBack callBack) {
        String tips;
        if (!TextUtils.isEmpty(explanation) && explanation.length() >= 6) {
            tips = explanation.substring(0, 6);
        } else {
            tips = "看关键字答题";
        }
        tips = tips + "...点我开会员，看技巧+直播";

        SpannableStringBuilder builder = new SpannableStringBuilder(tips);
        // Clicks reach onClick only when the TextView showing this text has a movement method such
        // as LinkMovementMethod set. A null callBack makes the click do nothing.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (callBack != null) {
                    callBack.onCallBack();
                }
            }
        };
        builder.setSpan(new BackgroundColorSpan(BaseApp.getContext().getResources().getColor(R.color.colorPrimaryDark)),
                5, tips.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(clickableSpan,
                5, tips.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }

    /**
     * Built from id, not questionId, so an object made with the second constructor yields a path
     * ending in 0.mp3 until setId is called. Example: id 12 appends lrjk/content/read/12.mp3 to
     * the base path from BaseAction.getOSSPath().
     */
    public String getReadQuestionUrl() {
        return BaseAction.getOSSPath() + "lrjk/content/read/" + id + ".mp3";
    }
}
