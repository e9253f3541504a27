/*
 * Serializable pair of a question's text and its identifier. The id is a boxed Long, so it reads
 * null until set rather than the zero a primitive long would give.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;

public class FeedbackQuestionBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String content;
    private Long feedbackQuestionId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getFeedbackQuestionId() {
        return feedbackQuestionId;
    }

    public void setFeedbackQuestionId(Long feedbackQuestionId) {
        this.feedbackQuestionId = feedbackQuestionId;
    }
}
