package com.up360.teacher.android.model.interfaces;

import com.up360.teacher.android.bean.OralCalculationBean;

import java.util.ArrayList;

/**
 * Several methods here are overloaded by parameter type or count, so argument types decide which
 * one runs.
 */
public interface OnlineHomeworkModel {

    //获得教材
    void getTextbook(String subjectType, String studentId, String flag, Long allXueP);
    //获得教材单元
    void getUnits(Long structId,String packId);
    /**
     * Overloads getUnits(Long, String). A single long argument always selects this version.
     */
    void getUnits( long textbookId);

    // 题型选择
    void getQuestions(Long packId, Long gradeId, Long chapterId, int isUnitReviewChapter, int isIncludeChild, int struId);

    //布置作业
    void arrangeReadHomework(String homeworkName, long id, long courseId, long taskId, String answerText,
                             ArrayList<Long> classIds, long questionId, String startTime, String endTime,
                             String answerContent, String scoreText, long pageCount,
                             String voicePaths, String videoPath, String extend1);

    //开始布置作业获取课本的默认可读内容
    void getDefaultReadContent(long taskId, String pageList, String lastPages);
    /**
     * pages is a String, the same as pageList in getDefaultReadContent.
     */
    void getLessonReadContent(long homeworkId, String pages);

    //提醒智慧币-课前否
    void startArrangeOnlineHomework(Long id, String homeworkType);

    // 作业详情
    void getHomeworkDetail(Long homeworkId);

    //获取班级
    void getHomeworkClass(Long homeworkId, ArrayList<Long> homeworkType , String attachs);

    //获取口算班级
    void getHomeworkClass(Long homeworkId, ArrayList<Long> homeworkType);

    //获取口算班级课外获取不是班级id
    void getHomeworkClassError(long homeworkId, ArrayList<Long> homeworkType);

    //个人口算信息
    void getHomeworkClassErrorStudentList(long homeworkType, ArrayList<Long> studentId, long homeworkId);

    //删除作业
    void deleteHomework(Long homeworkId, String deleteReason);

    //获取口算作业的习题
    void getHomeworkQuestions(ArrayList<Long> questionIds);

    //已经选择的口算作业习题
    void getSelectedQuestions(ArrayList<Long> questionIds);

    //口算作业获取年级课本知识点
    void getOralCalcKnowledges(String orderId, String status);

    //口算作业获取确认布置作业页面信息
    void getOralCalcQuestionPreview(ArrayList<OralCalculationBean> mArrayList);

    //口算作业获取口算布置班级
    void getOralCalcQuestions(String answer, long classId ,long id);

    //默认显示作业详情
    void getOralCalcExerciseBook(long taskId);

    //作业数量
    void getHomeworkTodayCount();

    //口算作业评价等级
    void modifyOverallScore(long id, String scoreGradeText);

    //作业提醒
    void sendHomworkUnfinishPrompt(Long homeworkId, ArrayList<Long> studentIds, String extend1);

    //作业延长
    void setHomeworkDelay(Long homeworkId, String delayReason);

    /**
     * Overloaded with getHomeworkHistory(Long, int). A bare null first argument is ambiguous and
     * will not compile, so it must be cast.
     */
    void getHomeworkHistory(String openId, int id);

    /**
     * courseId is boxed Long, so a typed null can reach this overload.
     */
    void getHomeworkHistory(Long courseId, int id);

    //作业评论数量
    void getCommentList(String extend2);

    /**
     *  作业类型：绘本阅读
     */

    //绘本选课
    void getAllGradeBooks(String title);

    //读课本内容页码
    void getReadStudentDetail(long homeworkId, long userId);

    //口算班级页面详细信息
    void getOralCalcHomeworkStudentDetail(long homeworkId, long userId);

    //上传录音
    void uploadExplainVoice(long uId, long taskId, long homeworkId, int questionId, String path);

    /**
     *  更新H5版本
     */
    void getH5PageVersion(int current, String root);

    //获取最新新版本作业列表
    void getHomeworkNewPubList(String token, int studentId, String userId, String gradeId, String semesterId);
}
