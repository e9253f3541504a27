/*
 * Holds one scored answer for practice homework: three component marks, a total, ids linking it to
 * the student answer or a contest, a type, a praise tip id and a word list. The total is its own
 * field, and nothing here computes it from the component marks.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/*
 * 功能描述：练习型作业评分内容
 */
public class HomeworkPraxisScoreBean implements Serializable {
    private static final long serialVersionUID = 1L;

    // 准确度
    private int accuracy;
    // 流利度
    private int fluency;
    // 完整度
    private int integrity;
    private long objectId;   //学生作答关联id

    //云对战对应的contest id，显示为竞答
    private long id;


    //云对战对应的contestListId，显示为自练
    private long contestListId;

    /**
     * type is a free String with no check on its value here, unlike the numeric id fields.
     */
    private String type;
    //总分
    private int score;
    //表扬语id
    private String tipId;

    /**
     * wordList stays null until set, and its getter returns the stored list itself.
     */
    private ArrayList<WordBean> wordList;

    /**
     * The accessors below only copy values in and out, and scores are not range-checked.
     */
    public int getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public int getFluency() {
        return fluency;
    }

    public void setFluency(int fluency) {
        this.fluency = fluency;
    }

    public int getIntegrity() {
        return integrity;
    }

    public void setIntegrity(int integrity) {
        this.integrity = integrity;
    }

    public long getObjectId() {
        return objectId;
    }

    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getContestListId() {
        return contestListId;
    }

    public void setContestListId(long contestListId) {
        this.contestListId = contestListId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getTipId() {
        return tipId;
    }

    public void setTipId(String tipId) {
        this.tipId = tipId;
    }

    public ArrayList<WordBean> getWordList() {
        return wordList;
    }

    public void setWordList(ArrayList<WordBean> wordList) {
        this.wordList = wordList;
    }
}
