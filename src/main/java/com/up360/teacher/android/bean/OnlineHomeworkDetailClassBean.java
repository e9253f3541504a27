/*
 * Holds per-class figures for an online homework's detail: ids, name, code, average score with
 * level and text, finished and published counts, an order number and a level-up count. Besides
 * plain accessors it nests a Comparator that orders instances by classSeq, so a list sorted with
 * it follows that sequence.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;

public class OnlineHomeworkDetailClassBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * classId is a boxed Long, so it stays null until set, and unboxing it to a long while unset
     * throws NullPointerException.
     */
    private Long classId;
    /**
     * A list of ids held next to the single classId; the getter returns the stored reference, and
     * nothing keeps the two in step.
     */
    private ArrayList<Long> classIds;
    private String className;
    private String classCode;
    private String averageScore;
    /**
     * finishCount and publishCount both start at 0, so a caller computing a finished ratio must
     * guard against a publishCount of 0.
     */
    private int finishCount;
    private int publishCount;
    private int classSeq;
    private int levelUpCount;
    //A（优）B（良）C（中）D（差）
    private String averageScoreLevel;
    private String averageScoreText;

    public Long getClassId() {
        return classId;
    }

    public void setClassId(Long classId) {
        this.classId = classId;
    }

    public ArrayList<Long> getClassIds() {
        return classIds;
    }

    public void setClassIds(ArrayList<Long> classIds) {
        this.classIds = classIds;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public int getFinishCount() {
        return finishCount;
    }

    public void setFinishCount(int finishCount) {
        this.finishCount = finishCount;
    }

    public int getPublishCount() {
        return publishCount;
    }

    public void setPublishCount(int publishCount) {
        this.publishCount = publishCount;
    }

    public String getAverageScore() {
        return averageScore;
    }

    public void setAverageScore(String averageScore) {
        this.averageScore = averageScore;
    }

    public int getClassSeq() {
        return classSeq;
    }

    public void setClassSeq(int classSeq) {
        this.classSeq = classSeq;
    }

    public int getLevelUpCount() {
        return levelUpCount;
    }

    public void setLevelUpCount(int levelUpCount) {
        this.levelUpCount = levelUpCount;
    }

    /**
     * Static and stateless, so it can be created without a bean and shared between sorts.
     */
    public static class SortByHomeworkDetailClass implements Comparator<OnlineHomeworkDetailClassBean> {
        @Override
        public int compare(OnlineHomeworkDetailClassBean lhs,
                           OnlineHomeworkDetailClassBean rhs) {
            // Ascending by classSeq: seqs 3, 1, 2 sort to 1, 2, 3. Comparing the values instead of
            // subtracting them cannot overflow for large or negative seqs. Equal seqs give 0, so a
            // stable sort such as Collections.sort keeps their input order.
            return Integer.valueOf(lhs.getClassSeq()).compareTo(rhs.getClassSeq());
        }
    }

    public String getAverageScoreLevel() {
        return averageScoreLevel;
    }

    public void setAverageScoreLevel(String averageScoreLevel) {
        this.averageScoreLevel = averageScoreLevel;
    }

    public String getAverageScoreText() {
        return averageScoreText;
    }

    public void setAverageScoreText(String averageScoreText) {
        this.averageScoreText = averageScoreText;
    }

}
