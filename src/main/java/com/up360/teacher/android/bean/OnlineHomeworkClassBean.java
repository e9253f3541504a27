/*
 * Holds one class's summary for an online homework: its average score with a level and a text, the
 * class's wrong-question count, how many members have not finished, and the member list. Each
 * field has a plain getter and setter with no checks and no derived values. The fixed
 * serialVersionUID lets Java serialization read back older serialized forms as long as the fields
 * stay compatible.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OnlineHomeworkClassBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The average is kept as a String, so nothing here does arithmetic on it, and callers must
     * parse it before comparing or summing.
     */
    private String averageScore;
    //A（优）B（良）C（中）D（差）
    private String averageScoreLevel;
    private String averageScoreText;
    /**
     * Both counts are ints that read as 0 until a setter runs.
     */
    private int clsWrongQuesCnt;
    private int unfinishedCount;
    /**
     * This is null until setUsers is called, and the getter hands back the stored list itself, so
     * a caller's changes to it show through this bean.
     */
    private ArrayList<OnlineHomeworkClassMemberBean> users;

    public int getUnfinishedCount() {
        return unfinishedCount;
    }

    public void setUnfinishedCount(int unfinishedCount) {
        this.unfinishedCount = unfinishedCount;
    }

    public ArrayList<OnlineHomeworkClassMemberBean> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<OnlineHomeworkClassMemberBean> users) {
        this.users = users;
    }

    public int getClsWrongQuesCnt() {
        return clsWrongQuesCnt;
    }

    public void setClsWrongQuesCnt(int clsWrongQuesCnt) {
        this.clsWrongQuesCnt = clsWrongQuesCnt;
    }

    public String getAverageScoreText() {
        return averageScoreText;
    }

    public void setAverageScoreText(String averageScoreText) {
        this.averageScoreText = averageScoreText;
    }

    public String getAverageScoreLevel() {
        return averageScoreLevel;
    }

    public void setAverageScoreLevel(String averageScoreLevel) {
        this.averageScoreLevel = averageScoreLevel;
    }

    public String getAverageScore() {
        return averageScore;
    }

    public void setAverageScore(String averageScore) {
        this.averageScore = averageScore;
    }

}
