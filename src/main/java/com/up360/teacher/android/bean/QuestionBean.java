/*
 * Describes a question: its id, book id, type, last edit date, a list of images with their sub-ids
 * and URLs, and a usedInOtherHw flag. Only plain accessors.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class QuestionBean implements Serializable {
    private long questionId;
    private long bookId;
    private String type;
    /**
     * The date is kept as a String and is never parsed here.
     */
    private String lastEditDate;
    private ArrayList<IMG> questionImgObj;
    private String usedInOtherHw;

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public String getLastEditDate() {
        return lastEditDate;
    }

    public void setLastEditDate(String lastEditDate) {
        this.lastEditDate = lastEditDate;
    }

    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<IMG> getQuestionImgObj() {
        return questionImgObj;
    }

    public void setQuestionImgObj(ArrayList<IMG> questionImgObj) {
        this.questionImgObj = questionImgObj;
    }

    public String getUsedInOtherHw() {
        return usedInOtherHw;
    }

    public void setUsedInOtherHw(String usedInOtherHw) {
        this.usedInOtherHw = usedInOtherHw;
    }

    /**
     * IMG is a non-static inner class, so each instance holds a hidden reference to a QuestionBean
     * and must be created with bean.new IMG(). Serializing an IMG also writes that enclosing bean.
     */
    public class IMG implements Serializable {
        private long questionSubId;
        private String questionImgUrl;

        public String getQuestionImgUrl() {
            return questionImgUrl;
        }

        public void setQuestionImgUrl(String questionImgUrl) {
            this.questionImgUrl = questionImgUrl;
        }

        public long getQuestionSubId() {
            return questionSubId;
        }

        public void setQuestionSubId(long questionSubId) {
            this.questionSubId = questionSubId;
        }
    }
}
