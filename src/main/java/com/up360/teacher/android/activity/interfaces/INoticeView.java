/*
 * Abstract class of empty hooks for notices: the notice list, its details per notice and per
 * class, confirm, send failure, notice groups, repush, local conversations and home-school
 * modules. A subclass overrides only those it needs, and every hook has a no-op default.
 */
package com.up360.teacher.android.activity.interfaces;

import com.up360.teacher.android.activity.ui.hometoschool.HomeToSchoolBean;
import com.up360.teacher.android.bean.GroupBean;
import com.up360.teacher.android.bean.HomeSchoolModuleList;
import com.up360.teacher.android.bean.NoticeDetailBean;
import com.up360.teacher.android.bean.NoticeObjectBean;

import java.util.ArrayList;

public abstract class INoticeView {

    public void onGetNotice(ArrayList<NoticeObjectBean> beans) {
    }

    public void onConfirmSchoolNoticeSuccess() {
    }

    public void onGetNoticeDetailSuccess(NoticeDetailBean bean) {
    }

    public void onSendNoticeFailed() {
    }

    public void onGetNoticeDetailClassSuccess(NoticeDetailBean bean) {
    }

    public void setSendNoticeView() {}

    public void onGetNoticeGroupDetailSuccess(GroupBean bean) {
    }

    public void onAddNoticeGroupSuccess() {
    }

    public void onDeleteNoticeGroupSuccess() {
    }

    /**
     * Unlike the other notice hooks, this one reports both outcomes through one boolean. An
     * override must branch on isSuccess itself.
     */
    public void onNoticeRepush(boolean isSuccess) {
    }

    /**
     * The only hook typed with a bean from the hometoschool UI package and not the bean package.
     */
    public void onGetLocalConversations(ArrayList<HomeToSchoolBean> list) {}

    public void onHomeSchoolModuleList(HomeSchoolModuleList homeSchoolModuleList) {
    }

}
