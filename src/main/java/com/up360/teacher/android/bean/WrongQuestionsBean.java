/*
 * Serializable holder for a list of ExerciseBean questions; the setter keeps the caller's list
 * reference and the getter returns it unchanged.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class WrongQuestionsBean implements Serializable {
    private ArrayList<ExerciseBean> questions;

    public ArrayList<ExerciseBean> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<ExerciseBean> questions) {
        this.questions = questions;
    }
}
