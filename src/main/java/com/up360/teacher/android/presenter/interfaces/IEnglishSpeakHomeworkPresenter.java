package com.up360.teacher.android.presenter.interfaces;

import java.util.ArrayList;

public interface IEnglishSpeakHomeworkPresenter {
    /**
     * 作业评语
     */
    void uploadCommentRecord(Long studentId, Long classId, int studentCount, String langType);
    void getLessonContent(Long lessonId, Long userId, Long classId);
    /***
     * 提交评语及分数
     */
    void submitHomeworkComment(Long recordId, String name, int commentContentLength, String langType);
    /***
     * 修改总分
     */
    void modifyOverallScore(Long recordIds, String score);

    /**
     * 口语作业详情
     * @param homeworkId
     * @param studentId
     */
    void getHomeworkSpokenEnglishDetail(long homeworkId, long studentId);

    /**
     * 布置口语作业
     */
    void arrangeHomework(String name, String description, Long schoolId, Long subjectId, Long gradeId, ArrayList<Long> classList, Long teacherId, String fromTime, String endTime, String tips, ArrayList<Long> studentMemberIdArrayList, ArrayList<Long> groupirectiliest, ArrayList<Long> lessonidlist, ArrayList<String> stringArrayList);
}
