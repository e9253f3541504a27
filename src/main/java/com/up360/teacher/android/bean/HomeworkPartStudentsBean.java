/*
 * Carries partial-student statistics for a homework: the class ids involved plus three int
 * figures, each set and read exactly as given.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements Serializable without a serialVersionUID, so the JVM computes one from the class
 * shape, and it changes whenever the fields change.
 */
public class HomeworkPartStudentsBean implements Serializable {
    private ArrayList<Long> partStuClasseIds;
    private int partStuFinishCount;//完成人数
    private int partStuPublishCount;//布置人数
    /**
     * Stored as an int, so it cannot hold a fractional average.
     */
    private int partStuAverageScore;//平均分数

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
