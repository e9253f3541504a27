/*
 * Wraps a fetched list of online homework with a to-do count and a server time string; the list
 * getter hands back the stored list itself, so changes made through it change this bean.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeworkListBean implements Serializable {

    private ArrayList<OnlineHomeworkBean> homeworks;
    private int todoHwCount;
    private String sysTime;

    public ArrayList<OnlineHomeworkBean> getHomeworks() {
        return homeworks;
    }

    public void setHomeworks(ArrayList<OnlineHomeworkBean> homeworks) {
        this.homeworks = homeworks;
    }

    public int getTodoHwCount() {
        return todoHwCount;
    }

    public void setTodoHwCount(int todoHwCount) {
        this.todoHwCount = todoHwCount;
    }

    public String getSysTime() {
        return sysTime;
    }

    public void setSysTime(String sysTime) {
        this.sysTime = sysTime;
    }

}
