/*
 * Holds the figures for the subset of students a homework went to: an average score, finished and
 * published counts, and the class ids involved. Only plain getters and setters, with no checks.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OnlineHomeworkDetailPartStudentsBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Unlike the String averages in the class beans, this average is an int, so it reads as 0 when
     * unset.
     */
    private int partStuAverageScore;
    private int partStuFinishCount;
    private int partStuPublishCount;
    /**
     * This stays null until set; the getter returns the stored list itself.
     */
    private ArrayList<Long> partStuClasseIds;

    public ArrayList<Long> getPartStuClasseIds() {
        return partStuClasseIds;
    }

    public void setPartStuClasseIds(ArrayList<Long> partStuClasseIds) {
        this.partStuClasseIds = partStuClasseIds;
    }

    public int getPartStuFinishCount() {
        return partStuFinishCount;
    }

    public void setPartStuFinishCount(int partStuFinishCount) {
        this.partStuFinishCount = partStuFinishCount;
    }

    public int getPartStuPublishCount() {
        return partStuPublishCount;
    }

    public void setPartStuPublishCount(int partStuPublishCount) {
        this.partStuPublishCount = partStuPublishCount;
    }

    public int getPartStuAverageScore() {
        return partStuAverageScore;
    }

    public void setPartStuAverageScore(int partStuAverageScore) {
        this.partStuAverageScore = partStuAverageScore;
    }

}
