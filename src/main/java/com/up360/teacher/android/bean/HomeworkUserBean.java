/*
 * Groups a user's id and name with homework data tied to them: two Integer id lists kept apart by
 * kind, a HomeworkBean list, object ids, an unfinished count and images. It is a plain
 * Serializable holder. Each accessor stores or returns the reference unchanged, with no copying or
 * validation.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeworkUserBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * A boxed Long, so an unset id is null, and unboxing it into a long throws.
     */
    private Long userId;
    private String realName;
    //课后作业和口语情景练习
    private ArrayList<Integer> homeworkIds;
    //预习
    private ArrayList<Integer> listIds;
    private ArrayList<HomeworkBean> homeworkList;
    private ArrayList<Integer> homeworkObjectIds;
    /**
     * Stored as given; it is not computed from homeworkList or from the id lists.
     */
    private int unfinishedCount;
    private ArrayList<HomeworkImageBean> images;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public ArrayList<Integer> getHomeworkIds() {
        return homeworkIds;
    }

    public void setHomeworkIds(ArrayList<Integer> homeworkIds) {
        this.homeworkIds = homeworkIds;
    }

    public ArrayList<Integer> getListIds() {
        return listIds;
    }

    public void setListIds(ArrayList<Integer> listIds) {
        this.listIds = listIds;
    }

    public ArrayList<HomeworkBean> getHomeworkList() {
        return homeworkList;
    }

    public void setHomeworkList(ArrayList<HomeworkBean> homeworkList) {
        this.homeworkList = homeworkList;
    }

    public ArrayList<Integer> getHomeworkObjectIds() {
        return homeworkObjectIds;
    }

    public void setHomeworkObjectIds(ArrayList<Integer> homeworkObjectIds) {
        this.homeworkObjectIds = homeworkObjectIds;
    }

    public int getUnfinishedCount() {
        return unfinishedCount;
    }

    public void setUnfinishedCount(int unfinishedCount) {
        this.unfinishedCount = unfinishedCount;
    }

    public ArrayList<HomeworkImageBean> getImages() {
        return images;
    }

    public void setImages(ArrayList<HomeworkImageBean> images) {
        this.images = images;
    }
}
