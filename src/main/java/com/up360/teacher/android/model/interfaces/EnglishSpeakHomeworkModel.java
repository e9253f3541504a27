package com.up360.teacher.android.model.interfaces;

import java.util.ArrayList;

/**
 * Calls return nothing. Outcomes go through the OnEnglishSpeakHomeworkListener given to the
 * implementation.
 */
public interface EnglishSpeakHomeworkModel {

    void getLessonContent(Long textTbId,Long parentId,Long lessonId);
    /**
     * Arguments are matched by position, not by name. The four trailing lists are separate item
     * groups for one homework.
     */
    void arrangeHomework(String grade, String teber, Long textbookId, Long chapterId, Long courseId, ArrayList<Long> classIds, Long homeworkId, String homeworkName, String filePath, String studyTime, ArrayList<Long> ciBaoIds, ArrayList<Long> daYiIds, ArrayList<Long> duiHuaIds, ArrayList<String> customIds);
    void getHomeworkSpokenEnglishDetail(long studentUserId, long completeId);
    void uploadCommentRecord(Long studentUserId, Long completeId, int audioLength, String filePath);
    void submitHomeworkComment(Long completeId, String text_comment, int audioLength, String audioUrl);
    /**
     * The score is sent as a String.
     */
    void modifyOverallScore(Long completeId, String score);
}
