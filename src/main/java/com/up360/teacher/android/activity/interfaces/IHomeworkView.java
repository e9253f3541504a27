/*
 * Abstract class of empty hooks for homework: counts and dates, history lists split into
 * not-expired and expired, arrangement targets, finish status and rate, annex upload and the
 * arrange result. A subclass overrides only what its screen uses, and the rest stay no-ops.
 */
package com.up360.teacher.android.activity.interfaces;

import com.up360.teacher.android.bean.HomeworkBean;
import com.up360.teacher.android.bean.HomeworkHistoryListBean;
import com.up360.teacher.android.bean.HomeworkObejctBean;

import java.util.ArrayList;

public abstract class IHomeworkView {




    public void setQueryHomeworkCount(HomeworkBean studentInfo) {
    }

    public void setQueryHomeworkDate(ArrayList<HomeworkBean> list) {
    }

    public void nullData() {
    }

    public void setHomeworkHisoryNotExpiredList(ArrayList<HomeworkBean> list) {
    }

    /**
     * Takes one HomeworkHistoryListBean, while the not-expired and history hooks take lists. An
     * override therefore gets a single wrapper object here, not a list.
     */
    public void setHomeworkHisoryExpiredList(HomeworkHistoryListBean list) {
    }

    public void setHomeworkHistoryList(ArrayList<HomeworkHistoryListBean> list) {
    }

    public void setArrangementObject(HomeworkObejctBean homework) {
    }

    public void setHomeworkFinishStatusObject(HomeworkObejctBean homework) {
    }

    public void setHomeworkFinsihStatus(HomeworkBean homework) {
    }

    public void setHomeworkFinishRate(ArrayList<HomeworkBean> list) {
    }

    public void setHomeworkFinishStatusUser(ArrayList<HomeworkBean> list) {
    }

    /**
     * Success hands over the list of uploaded paths, but uploadAnnexFail takes nothing, so an
     * override of the failure hook gets no reason for the failure.
     */
    public void uploadAnnexSuccess(ArrayList<String> pathList) {

    }

    public void uploadAnnexFail() {
    }

    public void arrangementSuccess() {
    }
    
    public void setHomeworkDeail(HomeworkBean list) {
    }
}
