/*
 * One question record as fetched. Its fields hold the prompt, up to four options, the correct
 * answer, and explanation material in text, image and audio form. BeanStaticQuestion extends it,
 * so any field change also reaches that type.
 */
package com.jx885.axjk.proxy.model;

/**
 * A question from the question bank. questionType is 0 true/false, 1 single choice, 2 multiple
 * choice; answer is the bit mask A=1, B=2, C=4, D=8 as text.
 */
public class BeanRemoteQuestion {
    /**
     * Numeric id, 0 when absent.
     */
    private int id;
    private int subject;
    /**
     * With no key this is 0, which reads as true/false.
     */
    private int questionType;
    private String title;
    private String qimageUrl;
    /**
     * Four fixed slots, one per option; which ones are filled depends on the question type.
     */
    private String option1;
    private String option2;
    private String option3;
    private String option4;
    /**
     * To check a choice, parse the text as an integer and test the choice's bit. For example, "5"
     * means A and C: 5 & 4 is non-zero, so C is correct, while 5 & 2 is zero, so B is not.
     */
    private String answer;
    /**
     * questionKey and answerKey are plain text, passed on without any processing here.
     */
    private String questionKey;
    private String answerKey;
    private String skillText;
    private String skillImgUrl;
    /**
     * The explanation comes in three forms, officialExpl, skillText and skillImgUrl, and each may
     * be null on its own.
     */
    private String officialExpl;
    /**
     * Audio link as sent, with no path joining.
     */
    private String audioUrl;
    private String examPoint;
    /**
     * A text flag rather than a boolean; compare it as the server sends it.
     */
    private String newRuleFlag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public int getQuestionType() {
        return questionType;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getQimageUrl() {
        return qimageUrl;
    }

    public void setQimageUrl(String qimageUrl) {
        this.qimageUrl = qimageUrl;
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

    public String getQuestionKey() {
        return questionKey;
    }

    public void setQuestionKey(String questionKey) {
        this.questionKey = questionKey;
    }

    public String getAnswerKey() {
        return answerKey;
    }

    public void setAnswerKey(String answerKey) {
        this.answerKey = answerKey;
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

    public String getOfficialExpl() {
        return officialExpl;
    }

    public void setOfficialExpl(String officialExpl) {
        this.officialExpl = officialExpl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getExamPoint() {
        return examPoint;
    }

    public void setExamPoint(String examPoint) {
        this.examPoint = examPoint;
    }

    public String getNewRuleFlag() {
        return newRuleFlag;
    }

    public void setNewRuleFlag(String newRuleFlag) {
        this.newRuleFlag = newRuleFlag;
    }
}
