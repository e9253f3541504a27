/*
 * Declares the spoken-English homework requests: lesson content, arranging homework, a student's
 * detail, uploading and submitting an audio comment, and changing an overall score. Every method
 * returns void, so results arrive through a listener.
 */
package com.up360.teacher.android.model.interfaces;

import java.util.ArrayList;

public interface EnglishSpeakHomeworkModel {

    void getLessonContent(Long bookId,Long unitId,Long lessonId);
    /**
     * The parameters are positional and many share a type, so swapped Long or ArrayList arguments
     * still compile.
     */
    void arrangeHomework(String grade, String term, Long bookId, Long unitId, Long lessonId, ArrayList<Long> classIds, Long homeworkId, String homeworkName, String startTime, String endTime, ArrayList<Long> words, ArrayList<Long> sentences, ArrayList<Long> dialogs, ArrayList<String> extraSentences);
    void getHomeworkSpokenEnglishDetail(long studentUserId, long homeworkId);
    void uploadCommentRecord(Long homeworkId, Long completeId, int audioLength, String filePath);
    void submitHomeworkComment(Long completeId, String audioPath, int audioLength, String comment);
    void modifyOverallScore(Long completeId, String score);
}
