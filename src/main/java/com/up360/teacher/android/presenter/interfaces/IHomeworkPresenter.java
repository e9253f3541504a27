package com.up360.teacher.android.presenter.interfaces;

import com.up360.teacher.android.bean.HomeworkBean;

import java.util.ArrayList;

public interface IHomeworkPresenter {

	/**
	 * 查询作业ECharts 统计数据
	 * @param date
	 * @param flag
	 */
    void queryHomeworkOfDate(String date, String flag);

	/**
	 * 查询某天作业列表
	 * @param date
	 * @param flag
	 */
    void queryHomeworkCount(String date, String flag);

	/**
	 * 获取布置作业对象列表
	 */
	public void getArrangementObject();

	/**
	 * 布置作业
	 *
	 */
	public void arrangementHomework(HomeworkBean homework,
									ArrayList<String> annexFileNames);

	/**
	 * 上传作业附件
	 *
	 * @param annexFileNames
	 */
	public void upLoadHomeworkAnnex(ArrayList<String> annexFileNames);

	/**
	 * 获取作业完成情况用户
	 *
	 * @param listIds
	 */
	public void getHomeworkFinishStatusUser(ArrayList<Integer> listIds);

	/**
	 * 获取作业完成情况
	 *
	 * @param homeworkId
	 * @param date
	 * @param flag
	 */
	public void getHomeworkFinsihStatus(int homeworkId, String date,String flag);

	/**
	 * 获得作业完成情况组对象封装
	 *
	 * @param homeworkIds
	 * @param objectIds
	 */
	public void getHomeworkFinishStatusObject(
			ArrayList<Integer> homeworkIds, ArrayList<Integer> objectIds);

	/**
	 * 催促完成
	 * @param count
	 * @param studentUserIds
	 */
	public void sendRemind(int count,
						   ArrayList<Long> studentUserIds);

	/**
	 * 获取作业记录
	 *
	 * @param date
	 * @param flag
	 */
	public void getHomeworkHistory(String date, String flag, int pageSize);

	/**
	 * 获取未到期作业记录
	 */
	public void getHomeworkHistoryNotExpired();
	public void getHomeworkHistoryExpired(int homeworkId);

	/**
	 * 获取作业完成率
	 * @param date
	 * @param pageSize
	 * @param flag
	 */
	public void getHomeworkFinishRate(String date, int pageSize,String flag);

	/**
	 * 获取作业详情
	 * @param homeworkId
	 */
	public void getHomeworkDetail(int homeworkId);

}
