/*
 * Serializable holder for a student's picture book detail, carrying only a list of exercise
 * questions through a getter and setter.
 */
package com.up360.teacher.android.activity.ui.homework2.picturebook;

import com.up360.teacher.android.bean.ExerciseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class PictureBookStudentDetailBean implements Serializable {
    private ArrayList<ExerciseBean> questions;

    public ArrayList<ExerciseBean> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<ExerciseBean> questions) {
        this.questions = questions;
    }
}
