/*
 * Declares the notice operations: listing and detail, sending to a whole school, a class or
 * students, confirming and re-pushing notices, managing personal groups, and reading home-school
 * modules and local conversations.
 */
package com.up360.teacher.android.model.interfaces;

import com.up360.teacher.android.bean.AttachmentBean;
import com.up360.teacher.android.bean.NoticeBean;

import java.util.ArrayList;

public interface NoticeModel {
    //获取通知列表
    void getNoticeList(String lastTimeRecv, String lastTimeSend);

    //获取通知详情
    void getNoticeDetail(long id);
    /**
     * Overload of getNoticeDetail that takes a class id alongside the notice id.
     */
    void getNoticeDetail(long noticeId, long classId);

    //发送通知
    void sendNotice(String content, String noticeType, String targetType, ArrayList<Long> classIds,
                    ArrayList<Long> userIds, String isAllTeacher, String isAllClass, AttachmentBean addAttachments);
    /**
     * Takes a whole NoticeBean instead of the separate arguments of sendNotice; the class and
     * student variants below do the same.
     */
    void sendWholeSchoolNotice(NoticeBean noticeBean);

    void sendClassNotice(NoticeBean noticeBean);

    void sendStudentNotice(NoticeBean noticeBean);

    void confirmSchoolNotice(long id);

    void repushNotice(long noticeId);

    void getPersonalGroupDetail(long id);

    void deletePersonalGroup(long id);

    void addPersonalGroup(long id, String name, ArrayList<Long> targetUserIds);

    void getHomeSchoolModuleList();

    void getLocalConversations();

}
