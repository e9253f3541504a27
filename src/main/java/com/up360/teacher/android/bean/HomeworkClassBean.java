/*
 * Serializable per-class record used when homework is assigned and when results are shown. It
 * holds identity fields, completion counts, score and time figures, and the student list. classIds
 * holds merged class ids alongside the single boxed classId. Every count is stored as given and
 * none is computed from users. SortByClassSeq orders classes by classSeq ascending, so a sorted
 * list follows class order.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * 功能：布置作业时，班级信息
 */
public class HomeworkClassBean implements Serializable {

    //班级id
    private Long classId;
    //班级id(合併班级的id)
    private ArrayList<Long> classIds;
    //班级名称
    private String className;
    //班级序号
    private int classSeq;
    //班级代码
    private String classCode;
    //完成人数
    private int finishCount;
    //发布人数
    private int publishCount;
    //平均分数
    private String averageScore;
    //平均分级别 A，B ，C
    private String averageScoreLevel;
    //平均分显示 作业讲评展示
    private String averageScoreText;
    //全班提分人数
    private int levelUpCount;
    //需要完成时间 分钟
    private int requireTime;
    //需要完成正确率
    private int requireScore;
    //平均用时 分钟
    private int averageUsedTime;
    //未完成
    private int unfinishedCount;
    /**
     * Student records. finishCount, publishCount and unfinishedCount are separate fields and are
     * not derived from this list, so they can disagree with it.
     */
    private ArrayList<HomeworkStudentBean> users;

    public int getRequireTime() {
        return requireTime;
    }

    public void setRequireTime(int requireTime) {
        this.requireTime = requireTime;
    }

    public int getRequireScore() {
        return requireScore;
    }

    public void setRequireScore(int requireScore) {
        this.requireScore = requireScore;
    }

    public int getAverageUsedTime() {
        return averageUsedTime;
    }

    public void setAverageUsedTime(int averageUsedTime) {
        this.averageUsedTime = averageUsedTime;
    }

    public int getUnfinishedCount() {
        return unfinishedCount;
    }

    public void setUnfinishedCount(int unfinishedCount) {
        this.unfinishedCount = unfinishedCount;
    }

    public ArrayList<HomeworkStudentBean> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<HomeworkStudentBean> users) {
        this.users = users;
    }

    /**
     * Boxed Long, so this returns null when the value is unset, and unboxing that null into a long
     * throws NullPointerException.
     */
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

    public int getClassSeq() {
        return classSeq;
    }

    public void setClassSeq(int classSeq) {
        this.classSeq = classSeq;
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

    /**
     * Held as a string, so any comparison or arithmetic on the average has to parse it first.
     */
    public String getAverageScore() {
        return averageScore;
    }

    public void setAverageScore(String averageScore) {
        this.averageScore = averageScore;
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

    public int getLevelUpCount() {
        return levelUpCount;
    }

    public void setLevelUpCount(int levelUpCount) {
        this.levelUpCount = levelUpCount;
    }

    /**
     * Stateless comparator, so one instance can be shared across any number of sorts.
     */
    public static class SortByClassSeq implements Comparator<HomeworkClassBean> {
        @Override
        public int compare(HomeworkClassBean lhs, HomeworkClassBean rhs) {
            // Boxes both sequence numbers and compares them, giving a negative, zero or positive
            // result. For example, seq 2 against 5 gives a negative result, so class 2 sorts
            // first. Equal sequence numbers return 0, and Collections.sort, being stable, keeps
            // such classes in their original order.
            return Integer.valueOf(lhs.getClassSeq()).compareTo(Integer.valueOf(rhs.getClassSeq()));
        }
    }
}
