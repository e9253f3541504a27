package com.up360.teacher.android.presenter.interfaces;

import com.up360.teacher.android.bean.OralCalculationBean;

import java.util.ArrayList;

public interface IOnlineHomeworkPresenter {

    /**
     * 获取所有教材年级
     * @param gradeParamBeans
     */
    void getAllGradeBooks(String gradeParamBeans);

    /**
     * 获取年级下教材版本列表
     */
    void getTextbook(String subject,String spinnerType,String gradeId,Long user);

    /**
     * 获取教材下单元系列
     * @param bookId
     */
    void getUnits(long bookId);

    /**
     * 获取 分类、微课 单元系列
     * @param bookId
     */
    void getUnits(Long bookId, String spinnerType);

    /**
     * 获取默认课本朗读课文内容
     */
    void getDefaultReadContent(long gradeId,String spinnerType,String subjectCode );


    /**
     * 获取课程下的章节、课和课文选材
     * @param lessonId
     */
    void getLessonReadContent(long lessonId, String spinnerType);


    /**
     * 获取口算题目专项
     *
     * @param subjectCodeId
     */
    public void getOralCalcExerciseBook(long subjectCodeId);

    /**
     * 获取口算题目知识点
     * @param subjectCodeId
     * @param exerciseBook
     */
    public void getOralCalcKnowledges(String subjectCodeId, String exerciseBook);

    /**
     * 获取口算题目
     *
     * @param exerciseBook
     * @param knowledge
     * @param questionNum
     */
    public void getOralCalcQuestions(String exerciseBook, long knowledge, long questionNum);

    /**
     * 获取口算预览数据
     */
    public void getOralCalcQuestionPreview(ArrayList<OralCalculationBean> questionIds);

    /**
     * 批量获取题目
     */
     void getQuestions(Long subject, Long grade, Long unit, int abstractionLevel, int questionType, int questionNum);


    /**
     *  开始布置作业
     */
    void startArrangeOnlineHomework(Long lessonId, String spinnerType);

    void uploadExplainVoice(long userId, long classId, long questionId, int time, String filePaths);

    void arrangeReadHomework(String homeworkType, long subjectId, long gradeId, long unitId, String content,
                             ArrayList<Long> classObjects,
                             long startTime, String endTime, String filePath, String homeworkId,
                             String classCode, long userId, String path, String publishStart,String homeworkName);

    void getReadStudentDetail(long readHomeworkDetailId,long studentId);
    void getHomeworkClass(Long homeworkId, ArrayList<Long> classIds);
    /**
     * @param ids
     * @param status
     */
    void deleteHomework(Long ids, String status);
    /**
     * @param homeworkId
     */
    void getHomeworkDetail(Long homeworkId);
    /**
     * 获取作业评论列表
     * @param homeworkId
     */
    void getCommentList(String homeworkId);
    /**
     * @param classId //班级id
     */
    void getHomeworkHistory(String classId, int type);

    /**
     * 按班级过滤作业列表
     * @param classCodeId
     */
    void getHomeworkNewPubList(String classCodeId,int pageNum,String startDate,String endDate,String grade);


    /**
     * 延期作业
     * @param codeIds
     * @param termDate
     */
    void setHomeworkDelay(Long codeIds, String termDate);

    void getHomeworkQuestions(ArrayList<Long> arrayList);

    /**
     * 口算作业班级详情
     * @param readHomeworkDetailId
     * @param status
     * @param classCode
     */
    void getHomeworkClass( Long readHomeworkDetailId,  ArrayList<Long> status, String classCode);

    /**
     * 获取口算每题情况
     * @param homeworkId
     * @param studentId
     */
     void getOralCalcHomeworkStudentDetail(long homeworkId, long studentId);

    /**
     * 获取h5页面版本号
     * @param type
     * @param typeVersion
     */
     void getH5PageVersion(int type, String typeVersion);

    /**
     * 发送未完成作业提醒
     * @param homeworkId
     * @param noHandInStudent
     */
    void sendHomworkUnfinishPrompt(Long homeworkId,ArrayList<Long> noHandInStudent, String frequency);

    /**
     * 修改总评
     * @param homeworkId
     * @param sco
     */
    void modifyOverallScore(long homeworkId, String sco);

    /**
     * 获取批错结果
     */
    void getHomeworkClassError(long homeworkId, ArrayList<Long> status);

    /**
     * 获取阅读批错结果
     * @param homeworkId
     * @param status
     * @param grade
     */
    void getHomeworkClassErrorStudentList(long homeworkId, ArrayList<Long> status, long grade);
}
