/*
 * Declares the homework operations a model must offer: message counts, homework by date, finish
 * rates and statuses, attachment upload, assigning, reminders, details and history. Every method
 * returns void, so results must reach callers by some channel other than a return value.
 */
package com.up360.teacher.android.model.interfaces;

import com.up360.teacher.android.bean.HomeworkBean;

import java.util.ArrayList;

/**
 * The date and flag parameters appear together on several queries, and pageSize appears on the
 * paged ones.
 */
public interface HomeworkModel {

    //个人或班级的消息数量
    void queryHomeworkCount(String date, String flag);

    //获取制定日期的作业
    void queryHomeworkOfDate(String date, String flag);

    //班级中作业完成情况
    void getHomeworkFinishRate(String date, int pageSize, String flag);

    //上传通知附件资源
    void upLoadHomeworkAnnex(ArrayList<String> filePaths);

    //布置作业
    void arrangementHomework(HomeworkBean homeworkBean, ArrayList<String> attachments);

    //获取布置作业对象
    void getArrangementObject();

    //提醒
    void sendRemind(int count, ArrayList<Long> studentUserIds);

    //获取作业详情
    void getHomeworkDetail(int homeworkId);

    //作业完成情况
    void getHomeworkFinishStatus(int homeworkId, String date, String flag);

    //作业完成情况-获取用户的作业状态
    void getHomeworkFinishStatusUser(ArrayList<Integer> userIds);

    //作业完成情况-获取对象(班级和老师)的作业状态
    void getHomeworkFinishStatusObject(ArrayList<Integer> homeworkIds, ArrayList<Integer> objectIds );

    //历史作业
    void getHomeworkHistoryExpired(int id);

    //历史作业-未过期
    void getHomeworkHistoryNotExpired();

    //历史作业-过期历史作业
    void getHomeworkHistory(String date, String flag, int pageSize);
}
