/*
 * Holds one question as Gson reads it: question text, five options, an answer, an explanation and
 * a direction, each with a Hindi twin. It also has image fields for the question, the five
 * lettered choices, the explanation and the direction. Three fields, isSound, isSelected and
 * isSelectedColor, carry no @SerializedName, so Gson matches them by their Java names. Every field
 * except isSound is a nullable reference, so any of them is null when the reply leaves its key
 * out.
 */
package com.pelrilix.gk.mcq.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Questions {
    /**
     * Gson compares keys case-sensitively, so each annotation must match the reply's spelling
     * character for character.
     */
    @SerializedName("AImg")
    private String aImg;
    @SerializedName("AImgHindi")
    private String aImgHindi;
    /**
     * The key is spelled "AnsExplaintion"; changing that spelling here would stop Gson from
     * filling the field.
     */
    @SerializedName("AnsExplaintion")
    private String ansExplaintion;
    @SerializedName("AnsExplaintionHindi")
    private String ansExplaintionHindi;
    /**
     * Image fields come in English and Hindi pairs, one pair for each lettered choice A to E.
     */
    @SerializedName("BImg")
    private String bImg;
    @SerializedName("BImgHindi")
    private String bImgHindi;
    @SerializedName("CImg")
    private String cImg;
    @SerializedName("CImgHindi")
    private String cImgHindi;
    /**
     * Plain text with no date parsing, so any format in the reply is kept as is.
     */
    @SerializedName("CreateDate")
    private String createDate;
    @SerializedName("DImg")
    private String dImg;
    @SerializedName("DImgHindi")
    private String dImgHindi;
    /**
     * Lower-case key, unlike most of the capitalised keys around it.
     */
    @SerializedName("direction")
    private String direction;
    @SerializedName("directionHindi")
    private String directionHindi;
    @SerializedName("directionImg")
    private String directionImg;
    @SerializedName("directionImgHindi")
    private String directionImgHindi;
    @SerializedName("EImg")
    private String eImg;
    @SerializedName("EImgHindi")
    private String eImgHindi;
    @SerializedName("ExplImg")
    private String explImg;
    @SerializedName("ExplImgHindi")
    private String explImgHindi;
    /**
     * Boxed Integer, so it is null when "id" is missing; compare it with equals or check for null
     * before unboxing.
     */
    @SerializedName("id")
    private Integer id;
    /**
     * Has no annotation, so Gson reads it from a key named "isSound" if one is present; otherwise
     * it stays false.
     */
    private boolean isSound;
    @SerializedName("IsAnswer")
    private String isAnswer;
    @SerializedName("IsAnswerHindi")
    private String isAnswerHindi;
    /**
     * Unannotated like isSound, but a String, so it is null until it is set or sent under the key
     * "isSelected".
     */
    private String isSelected;
    /**
     * Also matched by its Java name; null until set.
     */
    private String isSelectedColor;
    /**
     * The key "Isbookmark" has a lower-case b and must be spelled that way; the boxed value may be
     * null.
     */
    @SerializedName("Isbookmark")
    private Integer isbookmark;
    /**
     * Option1 to Option5 each have a Hindi twin, and any of them is null when its key is missing.
     */
    @SerializedName("Option1")
    private String option1;
    @SerializedName("Option1Hindi")
    private String option1Hindi;
    @SerializedName("Option2")
    private String option2;
    @SerializedName("Option2Hindi")
    private String option2Hindi;
    @SerializedName("Option3")
    private String option3;
    @SerializedName("Option3Hindi")
    private String option3Hindi;
    @SerializedName("Option4")
    private String option4;
    @SerializedName("Option4Hindi")
    private String option4Hindi;
    @SerializedName("Option5")
    private String option5;
    @SerializedName("Option5Hindi")
    private String option5Hindi;
    /**
     * Question text and its Hindi version; QusImg below holds the question's image field.
     */
    @SerializedName("Question")
    private String question;
    @SerializedName("QuestionHindi")
    private String questionHindi;
    @SerializedName("QusImg")
    private String qusImg;
    @SerializedName("QusImgHindi")
    private String qusImgHindi;
    /**
     * Gson's String adapter also accepts a JSON number here and stores its text.
     */
    @SerializedName("Year")
    private String year;

    /**
     * The accessors below only read and write fields; none of them converts null or picks a
     * language.
     */
    public String getAImg() {
        return this.aImg;
    }

    public String getAImgHindi() {
        return this.aImgHindi;
    }

    public String getAnsExplaintion() {
        return this.ansExplaintion;
    }

    public String getAnsExplaintionHindi() {
        return this.ansExplaintionHindi;
    }

    public String getBImg() {
        return this.bImg;
    }

    public String getBImgHindi() {
        return this.bImgHindi;
    }

    public String getCImg() {
        return this.cImg;
    }

    public String getCImgHindi() {
        return this.cImgHindi;
    }

    public String getCreateDate() {
        return this.createDate;
    }

    public String getDImg() {
        return this.dImg;
    }

    public String getDImgHindi() {
        return this.dImgHindi;
    }

    public String getDirection() {
        return this.direction;
    }

    public String getDirectionHindi() {
        return this.directionHindi;
    }

    public String getDirectionImg() {
        return this.directionImg;
    }

    public String getDirectionImgHindi() {
        return this.directionImgHindi;
    }

    public String getEImg() {
        return this.eImg;
    }

    public String getEImgHindi() {
        return this.eImgHindi;
    }

    public String getExplImg() {
        return this.explImg;
    }

    public String getExplImgHindi() {
        return this.explImgHindi;
    }

    /**
     * Returns the boxed value as stored, which may be null.
     */
    public Integer getId() {
        return this.id;
    }

    public String getIsAnswer() {
        return this.isAnswer;
    }

    public String getIsAnswerHindi() {
        return this.isAnswerHindi;
    }

    public String getIsSelected() {
        return this.isSelected;
    }

    public String getIsSelectedColor() {
        return this.isSelectedColor;
    }

    /**
     * May be null, and auto-unboxing it to int throws when the key was absent.
     */
    public Integer getIsbookmark() {
        return this.isbookmark;
    }

    public String getOption1() {
        return this.option1;
    }

    public String getOption1Hindi() {
        return this.option1Hindi;
    }

    public String getOption2() {
        return this.option2;
    }

    public String getOption2Hindi() {
        return this.option2Hindi;
    }

    public String getOption3() {
        return this.option3;
    }

    public String getOption3Hindi() {
        return this.option3Hindi;
    }

    public String getOption4() {
        return this.option4;
    }

    public String getOption4Hindi() {
        return this.option4Hindi;
    }

    public String getOption5() {
        return this.option5;
    }

    public String getOption5Hindi() {
        return this.option5Hindi;
    }

    public String getQuestion() {
        return this.question;
    }

    public String getQuestionHindi() {
        return this.questionHindi;
    }

    public String getQusImg() {
        return this.qusImg;
    }

    public String getQusImgHindi() {
        return this.qusImgHindi;
    }

    public String getYear() {
        return this.year;
    }

    /**
     * This boolean getter is named isSound, so bean-style tools see a property called "sound", not
     * "isSound".
     */
    public boolean isSound() {
        return this.isSound;
    }

    public void setAImg(String aImg) {
        this.aImg = aImg;
    }

    public void setAImgHindi(String aImgHindi) {
        this.aImgHindi = aImgHindi;
    }

    public void setAnsExplaintion(String ansExplaintion) {
        this.ansExplaintion = ansExplaintion;
    }

    public void setAnsExplaintionHindi(String ansExplaintionHindi) {
        this.ansExplaintionHindi = ansExplaintionHindi;
    }

    public void setBImg(String bImg) {
        this.bImg = bImg;
    }

    public void setBImgHindi(String bImgHindi) {
        this.bImgHindi = bImgHindi;
    }

    public void setCImg(String cImg) {
        this.cImg = cImg;
    }

    public void setCImgHindi(String cImgHindi) {
        this.cImgHindi = cImgHindi;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDImg(String dImg) {
        this.dImg = dImg;
    }

    public void setDImgHindi(String dImgHindi) {
        this.dImgHindi = dImgHindi;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setDirectionHindi(String directionHindi) {
        this.directionHindi = directionHindi;
    }

    public void setDirectionImg(String directionImg) {
        this.directionImg = directionImg;
    }

    public void setDirectionImgHindi(String directionImgHindi) {
        this.directionImgHindi = directionImgHindi;
    }

    public void setEImg(String eImg) {
        this.eImg = eImg;
    }

    public void setEImgHindi(String eImgHindi) {
        this.eImgHindi = eImgHindi;
    }

    public void setExplImg(String explImg) {
        this.explImg = explImg;
    }

    public void setExplImgHindi(String explImgHindi) {
        this.explImgHindi = explImgHindi;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsAnswer(String isAnswer) {
        this.isAnswer = isAnswer;
    }

    public void setIsAnswerHindi(String isAnswerHindi) {
        this.isAnswerHindi = isAnswerHindi;
    }

    /**
     * Sets the unannotated selection state; if this object is serialised, Gson writes it under the
     * key "isSelected".
     */
    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }

    public void setIsSelectedColor(String isSelectedColor) {
        this.isSelectedColor = isSelectedColor;
    }

    /**
     * Accepts null, and getIsbookmark then returns it unchanged.
     */
    public void setIsbookmark(Integer isbookmark) {
        this.isbookmark = isbookmark;
    }

    public void setOption1(String option1) {
        this.option1 = option1;
    }

    public void setOption1Hindi(String option1Hindi) {
        this.option1Hindi = option1Hindi;
    }

    public void setOption2(String option2) {
        this.option2 = option2;
    }

    public void setOption2Hindi(String option2Hindi) {
        this.option2Hindi = option2Hindi;
    }

    public void setOption3(String option3) {
        this.option3 = option3;
    }

    public void setOption3Hindi(String option3Hindi) {
        this.option3Hindi = option3Hindi;
    }

    public void setOption4(String option4) {
        this.option4 = option4;
    }

    public void setOption4Hindi(String option4Hindi) {
        this.option4Hindi = option4Hindi;
    }

    public void setOption5(String option5) {
        this.option5 = option5;
    }

    public void setOption5Hindi(String option5Hindi) {
        this.option5Hindi = option5Hindi;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuestionHindi(String questionHindi) {
        this.questionHindi = questionHindi;
    }

    public void setQusImg(String qusImg) {
        this.qusImg = qusImg;
    }

    public void setQusImgHindi(String qusImgHindi) {
        this.qusImgHindi = qusImgHindi;
    }

    /**
     * Named setSound to pair with isSound() as one bean property.
     */
    public void setSound(boolean isSound) {
        this.isSound = isSound;
    }

    /**
     * Stores the text as given, with no format check.
     */
    public void setYear(String year) {
        this.year = year;
    }
}
