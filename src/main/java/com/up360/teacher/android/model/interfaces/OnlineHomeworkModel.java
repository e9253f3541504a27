/*
 * Declares the online-homework operations: textbooks, units and question choices, assigning
 * reading homework, and oral-calculation knowledge points, questions and class results. It also
 * covers homework details, deletion, delay and reminders, history paging, comments, picture-book
 * choices, voice explanations and H5 page versions. All methods return void. Several names are
 * overloaded with boxed and primitive id types.
 */
package com.up360.teacher.android.model.interfaces;

import com.up360.teacher.android.bean.OralCalculationBean;

import java.util.ArrayList;

/**
 * getHomeworkClass has a three-argument form with needClassAvgScore and a two-argument form
 * without it.
 */
public interface OnlineHomeworkModel {

    //获得教材
    void getTextbook(String grade, String subjectid, String homeworkType, Long bookId);
    //获得教材单元
    void getUnits(Long bookId,String homeworkType);
    /**
     * Overload of getUnits that takes a primitive long and no homeworkType; the other takes a
     * boxed Long bookId plus a homeworkType.
     */
    void getUnits( long textbookId);

    // 题型选择
    void getQuestions(Long bookId, Long unitId, Long lessonId, int pageIndex, int pageSize, int bankId);

    //布置作业
    void arrangeReadHomework(String grade, long bookId, long unitId, long lessonId, String targetType,
                             ArrayList<Long> targetIds, long homeworkId, String homeworkName, String startTime, String endTime,
                             String readType, long readId,
                             String paragraphIndexs, String homeworkContent, String scoreLevelType);

    //开始布置作业获取课本的默认可读内容
    void getDefaultReadContent(long bookId, String grade, String readType);
    /**
     * readType is a String, the same as readType in getDefaultReadContent.
     */
    void getLessonReadContent(long readId, String readType);

    //提醒智慧币-课前否
    void startArrangeOnlineHomework(Long id, String homeworkType);

    // 作业详情
    void getHomeworkDetail(Long homeworkId);

    //获取班级
    void getHomeworkClass(Long homeworkId, ArrayList<Long> classIds , String needClassAvgScore);

    //获取口算班级
    void getHomeworkClass(Long homeworkId, ArrayList<Long> classIds);

    //获取口算班级课外获取不是班级id
    void getHomeworkClassError(long homeworkId, ArrayList<Long> classIds);

    //个人口算信息
    void getHomeworkClassErrorStudentList(long homeworkId, ArrayList<Long> classIds, long questionSubId);

    //删除作业
    void deleteHomework(Long homeworkId, String isRemind);

    //获取口算作业的习题
    void getHomeworkQuestions(ArrayList<Long> questionIds);

    //已经选择的口算作业习题
    void getSelectedQuestions(ArrayList<Long> questionIds);

    //口算作业获取年级课本知识点
    void getOralCalcKnowledges(String grade, String type);

    //口算作业获取确认布置作业页面信息
    void getOralCalcQuestionPreview(ArrayList<OralCalculationBean> knowledges);

    //口算作业获取口算布置班级
    void getOralCalcQuestions(String type, long homeworkId ,long studentUserId);

    //默认显示作业详情
    void getOralCalcExerciseBook(long exerciseId);

    //作业数量
    void getHomeworkTodayCount();

    //口算作业评价等级
    void modifyOverallScore(long completeId, String score);

    //作业提醒
    void sendHomworkUnfinishPrompt(Long homeworkId, ArrayList<Long> classIds, String dateTime);

    //作业延长
    void setHomeworkDelay(Long homeworkId, String endTime);

    /**
     * Pages by a String lastTime, while the overload below pages by an id. Because both first
     * parameters are reference types, a bare null literal as the first argument is ambiguous and
     * does not compile.
     */
    void getHomeworkHistory(String lastTime, int pageSize);

    /**
     * lastId is boxed Long, so a typed null can reach this overload.
     */
    void getHomeworkHistory(Long lastId, int pageSize);

    //作业评论数量
    void getCommentList(String type);

    /**
     *  作业类型：绘本阅读
     */

    //绘本选课
    void getAllGradeBooks(String subject);

    //读课本内容页码
    void getReadStudentDetail(long homeworkId, long userId);

    //口算班级页面详细信息
    void getOralCalcHomeworkStudentDetail(long homeworkId, long userId);

    //上传录音
    void uploadExplainVoice(long homeworkId, long questionId, long questionSubId, int length, String fileUrl);

    /**
     *  更新H5版本
     */
    void getH5PageVersion(int type, String subType);

    //获取最新新版本作业列表
    void getHomeworkNewPubList(String lastTime, int pageSize, String subject, String homeworkType, String status);
}
