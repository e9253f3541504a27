/*
 * Wraps a list of RemarkInfo entries in a Serializable bean. The getter returns the stored list
 * itself, which stays null until setAppraiseList is called.
 */
package com.up360.teacher.android.bean.offlinehomwork;

import java.io.Serializable;
import java.util.List;

public class RemarkListInfo implements Serializable {
    private List<RemarkInfo> appraiseList;

    public List<RemarkInfo> getAppraiseList() {
        return appraiseList;
    }

    public void setAppraiseList(List<RemarkInfo> appraiseList) {
        this.appraiseList = appraiseList;
    }

    @Override
    public String toString() {
        return "RemarkListInfo{" +
                "appraiseList=" + appraiseList +
                '}';
    }
}
