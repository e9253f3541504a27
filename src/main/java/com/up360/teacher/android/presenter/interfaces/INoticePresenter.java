package com.up360.teacher.android.presenter.interfaces;

import com.up360.teacher.android.bean.AttachmentBean;
import com.up360.teacher.android.bean.NoticeBean;

import java.util.ArrayList;

public interface INoticePresenter {

    void getNoticeList(String lastTimeRecv, String lastTimeSend);

    void getHomeSchoolModuleList();

    void getNoticeDetail(long noticeId);
    void getNoticeDetail(long noticeId, long classId);
    void getLocalConversations();
    /**
     * 发通知
     * @param content
     * @param noticeType
     * @param targetType 类型 0. 发送给老师 1. 发送给学生
     * @param classIds 班级id
     * @param attachment 附件
     */
    void sendNotice(String content, String noticeType, String targetType, ArrayList<Long> classIds, ArrayList<Long> userIds,String isAllTeacher,String isAllParent,AttachmentBean attachment);

	/**
	 * 发全校一斩通
	 * @param noticeBean
	 */
	void sendWholeSchoolNotice(NoticeBean noticeBean);
	void sendClassNotice(NoticeBean noticeBean);

	void confirmSchoolNotice(long noticeId);

    void sendStudentNotice(NoticeBean noticeBean);

	void addPersonalGroup(long groupId, String Name, ArrayList<Long> userIds);

	/**
	 * 重新推送通知
	 *
	 * @param noticeId
	 */
	void repushNotice(long noticeId);

	/**
	 * 获取群组详情
	 *
	 * @param groupId
	 */
	void getPersonalGroupDetail(long groupId);

	/**
	 * 删除群组
	 * @param groupId
	 */
	void deletePersonalGroup(long groupId);
}
