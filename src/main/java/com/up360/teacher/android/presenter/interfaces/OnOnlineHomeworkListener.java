/*
 * Callback contract for online homework screens. Each method delivers one server result, such as
 * homework lists, details, question choices, textbook units, reading content or oral calculation
 * data. General failures arrive through the two onFailed overloads, by message or by code. A few
 * flows have their own failure callbacks: questions, details and the H5 page version. No state or
 * call order is declared, so each implementation must supply every method.
 */
package com.up360.teacher.android.presenter.interfaces;

import com.up360.teacher.android.bean.GradesBean;
import com.up360.teacher.android.bean.HomeworkError;
import com.up360.teacher.android.bean.HomeworkListBean;
import com.up360.teacher.android.bean.HomeworkStudentBean;
import com.up360.teacher.android.bean.NormalBean;
import com.up360.teacher.android.bean.OnlineHomeworkArrangeInfoBean;
import com.up360.teacher.android.bean.OnlineHomeworkBean;
import com.up360.teacher.android.bean.OnlineHomeworkClassBean;
import com.up360.teacher.android.bean.OnlineHomeworkQuestionBean;
import com.up360.teacher.android.bean.OnlineHomeworkTextbookBean;
import com.up360.teacher.android.bean.OnlineHomeworkTextbookUnitBean;
import com.up360.teacher.android.bean.OnlineHomeworkTodayBean;
import com.up360.teacher.android.bean.OralCalcExerciseBookBean;
import com.up360.teacher.android.bean.OralCalculationBean;
import com.up360.teacher.android.bean.ReadContentBean;
import com.up360.teacher.android.bean.StudentBean;

import java.util.ArrayList;

/**
 * 在线基础作业页面回调接口
 */
public interface OnOnlineHomeworkListener {

	// 公共提示
	void onFailed(String msg);

	// 公共提示
	void onFailed(int code);

	// 最新及历史作业列表返回
	void onHomeworkNewSubListSuccess(HomeworkListBean list);

	// 历史作业列表返回
	void onHomeworkHistorySuccess(ArrayList<OnlineHomeworkBean> list);

	/**
	 * 教师端获取在线作业详情
	 *
	 * @param info
	 */
	void onHomeworkDetailSuccess(OnlineHomeworkBean info);

	/**
	 * 英魂作业详情返回
	 *
	 * @param info
	 */
	void onGetReadStudentDetail(HomeworkStudentBean info);

	/**
	 * Signals that a reading homework was saved; it carries no data.
	 */
	void onSaveReadHomework();

	/**
	 * 教师端获取在线作业详情
	 *
	 * @param classInfo
	 */
	void onHomeworkClassSuccess(OnlineHomeworkClassBean classInfo);

	/**
	 * 作业发单时安排作业初始信息返回成功
	 *
	 * @param bean
	 */
	void onHomeworkStartArrange(OnlineHomeworkArrangeInfoBean bean);

	/**
	 * 所有可选题目
	 * 
	 * @param lists
	 */
	void onHomeworkQuestionsGetSelectSuccess(ArrayList<OnlineHomeworkQuestionBean> lists);

	/**
	 * 所有可选题目
	 * 
	 * @param lists
	 */
	void onHomeworkQuestionsSuccess(ArrayList<OnlineHomeworkQuestionBean> lists);

	/**
	 * 查询所有年级
	 * 
	 * @param bean
	 */
	void onGetAllGradesBooks(GradesBean bean);

	/**
	 * 查询单元
	 * 
	 * @param lists
	 */
	void onHomeworkUnitsSuccess(ArrayList<OnlineHomeworkTextbookUnitBean> lists);

	/**
	 * Takes the same unit bean list as onHomeworkUnitsSuccess but is a separate callback, so the
	 * two unit queries can be handled differently.
	 */
	void onGetReadHomeworkUnits(ArrayList<OnlineHomeworkTextbookUnitBean> lists);

	/**
	 * 查询课文
	 * 
	 * @param lists
	 */
	void onHomeworkTextbookSuccess(ArrayList<OnlineHomeworkTextbookBean> lists);


	/**
	 * 作业发单返回(发单)
	 */
	void onHomeworkArrangeSuccess();

	/**
	 * 删除在线作业返回成功(教师端)
	 */
	void onHomeworkDeleteSuccess();

	/**
	 * 作业延期返回
	 */
	void onHomeworkDelaySuccess();

	/**
	 * 查询作业数量 公告调用
	 * 
	 * @param bean
	 */
	void onHomeworkTodayCountSuccess(OnlineHomeworkTodayBean bean);

	/**
	 * 发音频解释返回
	 * 
	 * @param url
	 */
	void onUploadExplainVoiceSuccess(String url);

	/**
	 * 查询课文
	 * 
	 * @param bean
	 */
	void onGetDefaultReadContent(ReadContentBean bean);

	/**
	 * 查询课文
	 * 
	 * @param bean
	 */
	void onGetLessonReadContent(ReadContentBean bean);

	// 末提交状态兼发提示通知返回
	void onSendUnfinishPromptSuccess(String code);

	// 作业题目查询失败,返回上个作业
	void onHomeworkQuestionsFailed();

	/**
	 * Success signal, with no payload, for an overall change to a Chinese reading homework.
	 */
	void onModifyChineseReadingHomeworkOverallSuccess();

	/**
	 * Detail-specific failure, kept apart from the onFailed overloads.
	 */
	void onHomeworkDetailFailed();

	/**
	 * 获取H5版本号
	 * @param version
	 */
	void onGetH5PageVersion(String version, String url);

	/**
	 * Failure counterpart to onGetH5PageVersion, which delivers both a version and a url on
	 * success.
	 */
	void onGetH5PageVersionFailed();

	/**
	 * 教师端获取在线基础作业详情
	 * @param info
	 */
	void onGetHomeworkStudentDetail(OnlineHomeworkBean info);

	/**
	 * 评语
	 * @param bean
	 */
	void onGetCommentList(NormalBean bean);

	/**
	 * Receives the class error questions as a list.
	 */
	void onGetHomeworkClassErrorSuccess(ArrayList<HomeworkError> questions);

	/**
	 * Receives the students tied to class errors as a list.
	 */
	void onGetHomeworkClassErrorStudentListSuccess(ArrayList<StudentBean> studentBeans);

	/**
	 * Receives the oral calculation knowledge bean.
	 */
	void onGetOralCalcKnowledges(OralCalculationBean bean);

	/**
	 * Receives the oral calculation exercise book bean.
	 */
	void onGetOralCalcExerciseBook(OralCalcExerciseBookBean bean);

}
