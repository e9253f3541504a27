/*
 * Declares the presenter operations for spoken English homework: uploading or submitting an audio
 * or text comment on a completed piece of work, changing its overall score, loading lesson content
 * and per-student detail, and assigning homework to classes.
 */
package com.up360.teacher.android.presenter.interfaces;

import java.util.ArrayList;

public interface IEnglishSpeakHomeworkPresenter {
    /**
     * 作业评语
     */
    void uploadCommentRecord(Long homeworkId, Long completeId, int audioLength, String filePath);
    /**
     * The lesson is addressed by the book, unit and lesson id path, the same three ids that
     * arrangeHomework takes.
     */
    void getLessonContent(Long bookId, Long unitId, Long lessonId);
    /***
     * 提交评语及分数
     */
    void submitHomeworkComment(Long completeId, String audioPath, int audioLength, String comment);
    /***
     * 修改总分
     */
    void modifyOverallScore(Long completeId, String score);

    /**
     * 口语作业详情
     * @param studentUserId
     * @param homeworkId
     */
    void getHomeworkSpokenEnglishDetail(long studentUserId, long homeworkId);

    /**
     * 布置口语作业
     */
    void arrangeHomework(String grade, String term, Long bookId, Long unitId, Long lessonId, ArrayList<Long> classIds, Long homeworkId, String homeworkName, String startTime, String endTime, ArrayList<Long> words, ArrayList<Long> sentences, ArrayList<Long> dialogs, ArrayList<String> extraSentences);
}
