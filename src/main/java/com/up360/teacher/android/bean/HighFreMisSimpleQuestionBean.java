/*
 * Serializable pair of a question id and a sub-question id, the reduced form that
 * HighFreMisQuestionBean.toSend produces. Both are primitive longs, so each reads 0 until set.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;

public class HighFreMisSimpleQuestionBean implements Serializable{
    private long questionId;
    private long questionSubId;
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
}
