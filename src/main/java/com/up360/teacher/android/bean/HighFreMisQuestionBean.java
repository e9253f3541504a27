/*
 * Serializable entry for a question that is often answered wrongly. It carries the question's ids,
 * wrong rate, title, image url, type, lesson and unit. It also carries client state: a selection
 * flag, a local image name, a missing-image flag and a requested flag. toSend reduces the entry to
 * the two ids held by HighFreMisSimpleQuestionBean and drops everything else.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;

public class HighFreMisQuestionBean implements Serializable {
    /**
     * Together with questionSubId this picks out one sub-question, and these two ids are the only
     * fields that toSend copies.
     */
    private long questionId;
    private long questionSubId;
    //错误率
    private float wrongRate;
    private String title;
    private String questionImgUrl;
    private String type; //数学题目 口算填空,判断计算,选择计算
    private long lessonId;
    private long unitId;

    /**
     * Selection state that is false by default. It is not copied by toSend, so the reduced form
     * does not record whether the entry was selected.
     */
    private boolean select;

    /**
     * Kept next to questionImgUrl. This class never computes it, so it stays null until a caller
     * sets it.
     */
    private String questionImgUrlLocalMd5;

    /**
     * Flag tied to questionImgUrl that is false until set. Nothing in this class looks at the url
     * to decide it.
     */
    private boolean questionImgUrl404;

    //是否请求过
    private boolean requestQenerate;


    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public long getQuestionSubId() {
        return questionSubId;
    }

    public void setQuestionSubId(long questionSubId) {
        this.questionSubId = questionSubId;
    }

    public float getWrongRate() {
        return wrongRate;
    }

    public void setWrongRate(float wrongRate) {
        this.wrongRate = wrongRate;
    }

    public String getQuestionImgUrl() {
        return questionImgUrl;
    }

    public void setQuestionImgUrl(String questionImgUrl) {
        this.questionImgUrl = questionImgUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getLessonId() {
        return lessonId;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public long getUnitId() {
        return unitId;
    }

    public void setUnitId(long unitId) {
        this.unitId = unitId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getQuestionImgUrlLocalMd5() {
        return questionImgUrlLocalMd5;
    }

    public void setQuestionImgUrlLocalMd5(String questionImgUrlLocalMd5) {
        this.questionImgUrlLocalMd5 = questionImgUrlLocalMd5;
    }

    public boolean isQuestionImgUrl404() {
        return questionImgUrl404;
    }

    public void setQuestionImgUrl404(boolean questionImgUrl404) {
        this.questionImgUrl404 = questionImgUrl404;
    }

    public boolean isRequestQenerate() {
        return requestQenerate;
    }

    public void setRequestQenerate(boolean requestQenerate) {
        this.requestQenerate = requestQenerate;
    }

    /**
     * Builds a new simple bean on each call and copies only questionId and questionSubId. For
     * example, ids 12 and 3 give a bean that holds 12 and 3 and no rate, title or flags.
     */
    public HighFreMisSimpleQuestionBean toSend(){
        HighFreMisSimpleQuestionBean highFreMisSimpleQuestionBean = new HighFreMisSimpleQuestionBean();
        highFreMisSimpleQuestionBean.setQuestionSubId(questionSubId);
        highFreMisSimpleQuestionBean.setQuestionId(questionId);
        return  highFreMisSimpleQuestionBean;
    }
}
