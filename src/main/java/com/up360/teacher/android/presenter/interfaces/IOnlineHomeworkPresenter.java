package com.up360.teacher.android.presenter.interfaces;

import com.up360.teacher.android.bean.OralCalculationBean;

import java.util.ArrayList;

public interface IOnlineHomeworkPresenter {

    /**
     * 获取所有教材年级
     * @param subject
     */
    void getAllGradeBooks(String subject);

    /**
     * 获取年级下教材版本列表
     */
    void getTextbook(String grade,String subjectid,String homeworkType,Long bookId);

    /**
     * 获取教材下单元系列
     * @param bookId
     */
    void getUnits(long bookId);

    /**
     * 获取 分类、微课 单元系列
     * @param bookId
     */
    void getUnits(Long bookId, String homeworkType);

    /**
     * 获取默认课本朗读课文内容
     */
    void getDefaultReadContent(long bookId,String grade,String readType );


    /**
     * 获取课程下的章节、课和课文选材
     * @param readId
     */
    void getLessonReadContent(long readId, String readType);


    /**
     * 获取口算题目专项
     *
     * @param exerciseId
     */
    public void getOralCalcExerciseBook(long exerciseId);

    /**
     * 获取口算题目知识点
     * @param grade
     * @param type
     */
    public void getOralCalcKnowledges(String grade, String type);

    /**
     * 获取口算题目
     *
     * @param type
     * @param homeworkId
     * @param studentUserId
     */
    public void getOralCalcQuestions(String type, long homeworkId, long studentUserId);

    /**
     * 获取口算预览数据
     */
    public void getOralCalcQuestionPreview(ArrayList<OralCalculationBean> knowledges);

    /**
     * 批量获取题目
     */
     void getQuestions(Long bookId, Long unitId, Long lessonId, int padeIndex, int pageSize, int bankId);


    /**
     *  开始布置作业
     */
    void startArrangeOnlineHomework(Long homeworkId, String homeworkType);

    void uploadExplainVoice(long homeworkId, long questionId, long questionSubId, int length, String fileUrl);

    void arrangeReadHomework(String grade, long bookId, long unitId, long lessonId, String targetType,
                             ArrayList<Long> targetIds,
                             long homeworkId, String homeworkName, String startTime, String endTime,
                             String readType, long readId, String paragraphIndexs, String homeworkContent,String scoreLevelType);

    void getReadStudentDetail(long homeworkId,long studentUserId);
    void getHomeworkClass(Long homeworkId, ArrayList<Long> classIds);
    /**
     * @param homeworkId
     * @param isRemind
     */
    void deleteHomework(Long homeworkId, String isRemind);
    /**
     * @param homeworkId
     */
    void getHomeworkDetail(Long homeworkId);
    /**
     * 获取作业评论列表
     * @param type
     */
    void getCommentList(String type);
    /**
     * @param lastTime //班级id
     */
    void getHomeworkHistory(String lastTime, int pageSize);

    /**
     * 按班级过滤作业列表
     * @param lastTime
     */
    void getHomeworkNewPubList(String lastTime,int pageSize,String subject,String homeworkType,String status);


    /**
     * 延期作业
     * @param homeworkId
     * @param endTime
     */
    void setHomeworkDelay(Long homeworkId, String endTime);

    void getHomeworkQuestions(ArrayList<Long> question_ids);

    /**
     * 口算作业班级详情
     * @param homeworkId
     * @param classIds
     * @param needClassAvgScore
     */
    void getHomeworkClass( Long homeworkId,  ArrayList<Long> classIds, String needClassAvgScore);

    /**
     * 获取口算每题情况
     * @param homeworkId
     * @param studentUserId
     */
     void getOralCalcHomeworkStudentDetail(long homeworkId, long studentUserId);

    /**
     * 获取h5页面版本号
     * @param type
     * @param subType
     */
     void getH5PageVersion(int type, String subType);

    /**
     * 发送未完成作业提醒
     * @param homeworkId
     * @param classIds
     */
    void sendHomworkUnfinishPrompt(Long homeworkId,ArrayList<Long> classIds, String dateTime);

    /**
     * 修改总评
     * @param completeId
     * @param overall
     */
    void modifyOverallScore(long completeId, String overall);

    /**
     * 获取批错结果
     */
    void getHomeworkClassError(long homeworkId, ArrayList<Long> classId);

    /**
     * 获取阅读批错结果
     * @param homeworkId
     * @param classId
     * @param questionSubId
     */
    void getHomeworkClassErrorStudentList(long homeworkId, ArrayList<Long> classId, long questionSubId);
}
