/*
 * Carries one dated batch of homework history: a count, a date, a flag, an expired mark and the
 * homework list, set and read through plain accessors with no checks; count is stored apart from
 * the list, and nothing keeps the two equal.
 */
package com.up360.teacher.android.bean;

import java.util.ArrayList;

/**
 * Unlike the other list beans, it does not implement Serializable.
 */
public class HomeworkHistoryListBean {
    private int count;
    private String date;
    private String flag;
    private boolean isExpired;
    private ArrayList<HomeworkBean> homeworks;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public ArrayList<HomeworkBean> getHomeworks() {
        return homeworks;
    }

    public void setHomeworks(ArrayList<HomeworkBean> homeworks) {
        this.homeworks = homeworks;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public boolean isExpired() {
        return isExpired;
    }

    public void setExpired(boolean isExpired) {
        this.isExpired = isExpired;
    }

}
