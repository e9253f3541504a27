/*
 * Carries one mental-arithmetic question: its id and content, the user's answer, and error
 * statistics held as a string count and a float rate. It is a Serializable data holder with no
 * logic, and MentalQuestionsByKnowledgeBean and MentalQuestionsListBean keep it in their lists.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;

/**
 * 口算万题
 */
public class MentalExerciseQuestionBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String content;
    /**
     * Boxed Long, so it reads null until set, unlike the primitive wrongRate, which reads 0.
     */
    private Long questionId;
    private String correctFlag; // 是否可以显示正确：1:可以，0：不可以
    private String wrongCnt; // 错误次数
    private float wrongRate; // 错误率
    private String userAnswer;

    public String getCorrectFlag() {
        return correctFlag;
    }

    public void setCorrectFlag(String correctFlag) {
        this.correctFlag = correctFlag;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setQuestionId(Long questionId) {
        this.questionId = questionId;
    }

    public Long getQuestionId() {
        return questionId;
    }

    public String getContent() {
        return content;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setWrongCnt(String wrongCnt) {
        this.wrongCnt = wrongCnt;
    }

    public void setWrongRate(float wrongRate) {
        this.wrongRate = wrongRate;
    }

    public String getWrongCnt() {
        return wrongCnt;
    }

    public float getWrongRate() {
        return wrongRate;
    }

    /**
     * Static accessor for the serialization version constant; it returns 1.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

}
