/*
 * Serializable data holder with a type string and an OptionBean list, read and written through
 * plain getters and setters. Neither field has a default, so both read as null until set, and the
 * getter returns the stored list itself rather than a copy.
 */
package com.up360.teacher.android.activity.ui.homework2.online;

import com.up360.teacher.android.bean.OptionBean;

import java.io.Serializable;
import java.util.ArrayList;

public class ExerciseAnswerDistributionBean implements Serializable{

    private String type;
    private ArrayList<OptionBean> answerDistribution;

    public ArrayList<OptionBean> getAnswerDistribution() {
        return answerDistribution;
    }

    public void setAnswerDistribution(ArrayList<OptionBean> answerDistribution) {
        this.answerDistribution = answerDistribution;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
