/*
 * Serializable pair of a student's user id and class id. GroupDetail builds a list of these and
 * sends it as JSON when renaming a group.
 */
package com.up360.teacher.android.activity.ui.homework2.group;

import java.io.Serializable;

public class GroupMemberBean implements Serializable{
    private long uId;
    private long clsId;

    public long getUId() {
        return uId;
    }

    public void setuId(long uId) {
        this.uId = uId;
    }

    public long getClsId() {
        return clsId;
    }

    public void setClsId(long clsId) {
        this.clsId = clsId;
    }
}
