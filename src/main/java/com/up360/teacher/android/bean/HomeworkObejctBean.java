/*
 * Describes one homework object, identified by objectId, name and type, together with the homework
 * ids, per-user data, homework list, class or group bean and several id or bean lists tied to it.
 * Every member is a plain field behind a getter and setter, and nothing links the fields, so
 * counts and lists hold whatever the caller last set.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable with a fixed serialVersionUID of 1, so stored instances still read back after
 * fields are added, as long as the types of kept fields stay the same.
 */
public class HomeworkObejctBean implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * objectId is a long, while the id lists below hold Integer values.
     */
    private long objectId;
    private String objectName;
    private String objectType;
    private ArrayList<Integer> homeworkIds;
    /**
     * unfinishedCount and count are independent ints that read 0 when never set.
     */
    private int unfinishedCount;
    private ArrayList<HomeworkUserBean> datas;
    private ArrayList<HomeworkBean> homeworkList;
    /**
     * classBean and groupBean are single references held next to the list fields, and either stays
     * null until set.
     */
    private ClassBean classBean;
    private GroupBean groupBean;
    private int count;
    private ArrayList<Integer> homeworkObjectIds;
    /**
     * Despite the Ids suffix, xswClassIds, groupClassIds and groupIds hold ClassBean and GroupBean
     * objects, not numbers.
     */
    private ArrayList<ClassBean> xswClassIds;
    private ArrayList<GroupBean> groupClassIds;
    private ArrayList<GroupBean> groupIds;

    public GroupBean getGroupBean() {
        return groupBean;
    }

    public void setGroupBean(GroupBean groupBean) {
        this.groupBean = groupBean;
    }

    public ClassBean getClassBean() {
        return classBean;
    }

    public void setClassBean(ClassBean classBean) {
        this.classBean = classBean;
    }

    public long getObjectId() {
        return objectId;
    }

    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public ArrayList<Integer> getHomeworkIds() {
        return homeworkIds;
    }

    public void setHomeworkIds(ArrayList<Integer> homeworkIds) {
        this.homeworkIds = homeworkIds;
    }

    public int getUnfinishedCount() {
        return unfinishedCount;
    }

    public void setUnfinishedCount(int unfinishedCount) {
        this.unfinishedCount = unfinishedCount;
    }

    public ArrayList<HomeworkUserBean> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<HomeworkUserBean> datas) {
        this.datas = datas;
    }

    public ArrayList<HomeworkBean> getHomeworkList() {
        return homeworkList;
    }

    public void setHomeworkList(ArrayList<HomeworkBean> homeworkList) {
        this.homeworkList = homeworkList;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<Integer> getHomeworkObjectIds() {
        return homeworkObjectIds;
    }

    public void setHomeworkObjectIds(ArrayList<Integer> homeworkObjectIds) {
        this.homeworkObjectIds = homeworkObjectIds;
    }

    public ArrayList<ClassBean> getXswClassIds() {
        return xswClassIds;
    }

    public void setXswClassIds(ArrayList<ClassBean> xswClassIds) {
        this.xswClassIds = xswClassIds;
    }

    public ArrayList<GroupBean> getGroupClassIds() {
        return groupClassIds;
    }

    public void setGroupClassIds(ArrayList<GroupBean> groupClassIds) {
        this.groupClassIds = groupClassIds;
    }

    public ArrayList<GroupBean> getGroupIds() {
        return groupIds;
    }

    public void setGroupIds(ArrayList<GroupBean> groupIds) {
        this.groupIds = groupIds;
    }

}
