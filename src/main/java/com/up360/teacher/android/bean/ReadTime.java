package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds a media duration in seconds as the float baseTime and a list of per-word timings. Only
 * plain accessors, with the fields declared around them.
 */
public class ReadTime implements Serializable {
    //media的时长（单位s）
    private float baseTime;

    public float getBaseTime() {
        return baseTime;
    }

    public void setBaseTime(float baseTime) {
        this.baseTime = baseTime;
    }

    /**
     * Returns the stored list itself, or null if it was never set.
     */
    public ArrayList<WordTimeBean> getWordTime() {
        return wordTime;
    }

    public void setWordTime(ArrayList<WordTimeBean> wordTime) {
        this.wordTime = wordTime;
    }

    //按词返回的每个词的时长，就是每句话每一个词在整个音频中处于的相对开始和结束时间
    private ArrayList<WordTimeBean> wordTime;
}
