package com.up360.teacher.android.presenter.interfaces;

import com.up360.teacher.android.bean.HomeworkBean;

import java.util.ArrayList;

public interface IHomeworkPresenter {

	/**
	 * 查询作业ECharts 统计数据
	 * @param startDate
	 * @param endDate
	 */
    void queryHomeworkOfDate(String startDate, String endDate);

	/**
	 * 查询某天作业列表
	 * @param startDate
	 * @param endDate
	 */
    void queryHomeworkCount(String startDate, String endDate);

	/**
	 * 获取布置作业对象列表
	 */
	public void getArrangementObject();

	/**
	 * 布置作业
	 *
	 */
	public void arrangementHomework(HomeworkBean homeworkBean,
									ArrayList<String> arrayList);

	/**
	 * 上传作业附件
	 *
	 * @param filePaths
	 */
	public void upLoadHomeworkAnnex(ArrayList<String> filePaths);

	/**
	 * 获取作业完成情况用户
	 *
	 * @param chapterIds
	 */
	public void getHomeworkFinishStatusUser(ArrayList<Integer> chapterIds);

	/**
	 * 获取作业完成情况
	 *
	 * @param homeworkId
	 * @param classCode
	 * @param createId
	 */
	public void getHomeworkFinsihStatus(int homeworkId, String classCode,String createId);

	/**
	 * 获得作业完成情况组对象封装
	 *
	 * @param classIds
	 * @param studentIds
	 */
	public void getHomeworkFinishStatusObject(
			ArrayList<Integer> classIds, ArrayList<Integer> studentIds);

	/**
	 * 催促完成
	 * @param homeworkId
	 * @param noHandInStudent
	 */
	public void sendRemind(int homeworkId,
						   ArrayList<Long> noHandInStudent);

	/**
	 * 获取作业记录
	 *
	 * @param classId
	 * @param finishStatus
	 */
	public void getHomeworkHistory(String classId, String finishStatus, int pageNum);

	/**
	 * 获取未到期作业记录
	 */
	public void getHomeworkHistoryNotExpired();
	public void getHomeworkHistoryExpired(int pageNum);

	/**
	 * 获取作业完成率
	 * @param homeworkId
	 * @param type
	 * @param classCode
	 */
	public void getHomeworkFinishRate(String homeworkId, int type,String classCode);

	/**
	 * 获取作业详情
	 * @param homeworkId
	 */
	public void getHomeworkDetail(int homeworkId);

}
