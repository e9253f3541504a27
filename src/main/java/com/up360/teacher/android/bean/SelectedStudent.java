/*
 * Keeps the names and user ids of chosen people in two public lists, each created empty, so
 * getNames and getUserIds return a list rather than null unless a caller assigns null to a field.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 已选择的学生 姓名和id
 */
public class SelectedStudent implements Serializable{

    private static final long serialVersionUID = 1L;

    /**
     * 已经选择的人的姓名
     */
    public ArrayList<String> names = new ArrayList<>();
    /**
     * 已经选择的人的id
     */
    public ArrayList<Long> userIds = new ArrayList<>();

    public ArrayList<String> getNames() {
        return names;
    }

    public ArrayList<Long> getUserIds() {
        return userIds;
    }
}
