/*
 * Wraps the list of oral-calculation questions in one Serializable holder. The list stays null
 * until setQuestions is called, and the getter returns the stored list itself.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OralCalcExerciseBookBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private ArrayList<OralCalcQuestionBean> questions;

    public ArrayList<OralCalcQuestionBean> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<OralCalcQuestionBean> questions) {
        this.questions = questions;
    }
}
