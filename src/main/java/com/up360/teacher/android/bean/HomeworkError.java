/*
 * Serializable record of one sub-question that students answered wrongly. It holds the ids, an
 * image, a type name, the wrong count and wrong rate, an audio path with a length, and an
 * explained flag.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;

public class HomeworkError implements Serializable {
    private static final long serialVersionUID = 1L;
    private String audioPath;
    /**
     * Because the boolean is named isExplain, its accessors are isExplain and setExplain rather
     * than getIsExplain and setIsExplain.
     */
    private boolean isExplain;
    private long questionSubId;
    private String questionImg;
    private int questionSubWrongCnt;
    //口算判断
    private String questionTypeName;
    private double wrongRate;
    /**
     * A boxed Long next to the primitive questionSubId, so of the two ids only questionId can be
     * null.
     */
    private Long questionId;
    /**
     * Reads 0 until set. This class does not fix its unit or check it against audioPath.
     */
    private int timeLength;
    public Long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(Long questionId) {
        this.questionId = questionId;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public String getQuestionImg() {
        return questionImg;
    }

    public void setQuestionImg(String questionImg) {
        this.questionImg = questionImg;
    }

    public long getQuestionSubId() {
        return questionSubId;
    }

    public void setQuestionSubId(long questionSubId) {
        this.questionSubId = questionSubId;
    }

    public int getQuestionSubWrongCnt() {
        return questionSubWrongCnt;
    }

    public void setQuestionSubWrongCnt(int questionSubWrongCnt) {
        this.questionSubWrongCnt = questionSubWrongCnt;
    }

    public String getQuestionTypeName() {
        return questionTypeName;
    }

    public void setQuestionTypeName(String questionTypeName) {
        this.questionTypeName = questionTypeName;
    }

    public double getWrongRate() {
        return wrongRate;
    }

    public void setWrongRate(double wrongRate) {
        this.wrongRate = wrongRate;
    }

    public int getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }

    public boolean isExplain() {
        return isExplain;
    }

    public void setExplain(boolean isExplain) {
        this.isExplain = isExplain;
    }
}
