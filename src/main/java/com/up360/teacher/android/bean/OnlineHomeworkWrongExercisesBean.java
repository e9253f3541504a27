/*
 * Groups the question lists for an online homework's wrong-answer view: the wrong questions, all
 * questions, a match count and a send flag. Unlike its sibling beans it does not implement
 * Serializable, so it cannot go through Java serialization as is.
 */
package com.up360.teacher.android.bean;

import java.util.ArrayList;

public class OnlineHomeworkWrongExercisesBean {


    private int explainMatchCnt;
    /**
     * The flag is a String, so test its contents with equals rather than ==.
     */
    private String explainSendFlag;
    /**
     * Both lists are package-private, so code in this package can read or replace them directly
     * without the accessors.
     */
    ArrayList<ExerciseBean> wrongQuestions;
    ArrayList<ExerciseBean> questions;

    public String getExplainSendFlag() {
        return explainSendFlag;
    }

    public void setExplainSendFlag(String explainSendFlag) {
        this.explainSendFlag = explainSendFlag;
    }

    public int getExplainMatchCnt() {
        return explainMatchCnt;
    }

    public void setExplainMatchCnt(int explainMatchCnt) {
        this.explainMatchCnt = explainMatchCnt;
    }

    public ArrayList<ExerciseBean> getWrongQuestions() {
        return wrongQuestions;
    }

    public void setWrongQuestions(ArrayList<ExerciseBean> wrongQuestions) {
        this.wrongQuestions = wrongQuestions;
    }

    public ArrayList<ExerciseBean> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<ExerciseBean> questions) {
        this.questions = questions;
    }
}
