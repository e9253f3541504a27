/*
 * Abstract class of three empty hooks: a group list, an empty-data signal and an error signal. A
 * subclass overrides the ones it handles.
 */
package com.up360.teacher.android.activity.interfaces;

import com.up360.teacher.android.bean.GroupBean;

import java.util.List;

public abstract class IGroupInfoView {

    public void setGroupListInfo(List<GroupBean> groupListInfo) {
    }

    public void nullData() {
    }

    public void showError() {
    }

}
