package com.up360.teacher.android.presenter.interfaces;

import com.up360.teacher.android.bean.AttachmentBean;
import com.up360.teacher.android.bean.NoticeBean;

import java.util.ArrayList;

public interface INoticePresenter {

    void getNoticeList(String type, String appFrom);

    void getHomeSchoolModuleList();

    void getNoticeDetail(long activityId);
    void getNoticeDetail(long activityId, long noticeId);
    void getLocalConversations();
    /**
     * 发通知
     * @param title
     * @param content
     * @param appFrom 类型 0. 发送给老师 1. 发送给学生
     * @param classIds 班级id
     * @param attachment 附件
     */
    void sendNotice(String title, String content, String appFrom, ArrayList<Long> classIds, ArrayList<Long> studentIds,String signupDate,String deadline,AttachmentBean attachment);

	/**
	 * 发全校一斩通
	 * @param notice
	 */
	void sendWholeSchoolNotice(NoticeBean notice);
	void sendClassNotice(NoticeBean notice);

	void confirmSchoolNotice(long activityId);

    void sendStudentNotice(NoticeBean notice);

	void addPersonalGroup(long teacherId, String groupName, ArrayList<Long> memberIds);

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
