/*
 * Holds the notice list response: a server time string plus separate lists of sent and received
 * NoticeObjectBean items. It is a plain Serializable holder, and sysTime stays a string that is
 * not parsed here.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class NoticeListBean implements Serializable {


    private String sysTime;
    /**
     * Both lists are null until set.
     */
    private ArrayList<NoticeObjectBean> noticesSend;
    private ArrayList<NoticeObjectBean> noticesRecv;

    public String getSysTime() {
        return sysTime;
    }

    public void setSysTime(String sysTime) {
        this.sysTime = sysTime;
    }

    public ArrayList<NoticeObjectBean> getNoticesSend() {
        return noticesSend;
    }

    public void setNoticesSend(ArrayList<NoticeObjectBean> noticesSend) {
        this.noticesSend = noticesSend;
    }

    public ArrayList<NoticeObjectBean> getNoticesRecv() {
        return noticesRecv;
    }

    public void setNoticesRecv(ArrayList<NoticeObjectBean> noticesRecv) {
        this.noticesRecv = noticesRecv;
    }

}
