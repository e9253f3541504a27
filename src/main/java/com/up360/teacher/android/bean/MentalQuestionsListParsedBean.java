/*
 * Holds one question after parsing. Its content is a list of OralCalcQuestionItemBean parts and
 * its user answers are a list of MentalQuestionsAnswerBean items, next to the id, correct flag,
 * error count, error rate and knowledge id. Unlike MentalExerciseQuestionBean, content and answer
 * are lists of item beans, not single strings.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MentalQuestionsListParsedBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Declared as ArrayList rather than List, so setQuestions accepts only an ArrayList.
     */
    private ArrayList<OralCalcQuestionItemBean> questions;
    private Long questionId;
    private List<MentalQuestionsAnswerBean> userAnswer;

    private String correctFlag; // 是否可以显示正确：1:可以，0：不可以
    private String wrongCnt; // 错误次数
    private float wrongRate; // 错误率
    /**
     * Primitive long, so it reads 0 until set, while questionId is a boxed Long and reads null.
     */
    private long knowledgeId; // 知识点

    public String getCorrectFlag() {
        return correctFlag;
    }

    public void setCorrectFlag(String correctFlag) {
        this.correctFlag = correctFlag;
    }

    public String getWrongCnt() {
        return wrongCnt;
    }

    public void setWrongCnt(String wrongCnt) {
        this.wrongCnt = wrongCnt;
    }

    public float getWrongRate() {
        return wrongRate;
    }

    public void setWrongRate(float wrongRate) {
        this.wrongRate = wrongRate;
    }

    public void setKnowledgeId(long knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public long getKnowledgeId() {
        return knowledgeId;
    }

    public ArrayList<OralCalcQuestionItemBean> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<OralCalcQuestionItemBean> questions) {
        this.questions = questions;
    }

    public Long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(Long questionId) {
        this.questionId = questionId;
    }

    public List<MentalQuestionsAnswerBean> getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(List<MentalQuestionsAnswerBean> userAnswer) {
        this.userAnswer = userAnswer;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

}
