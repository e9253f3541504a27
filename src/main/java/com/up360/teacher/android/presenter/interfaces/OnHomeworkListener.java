/*
 * Callback contract for homework results. Each method receives one outcome: a bean, a list of
 * beans, a count, or nothing. The interface declares no state or call order of its own, and
 * failure and empty-data paths have their own methods, so an implementer must handle those
 * alongside every success callback.
 */
package com.up360.teacher.android.presenter.interfaces;

import com.up360.teacher.android.bean.HomeworkBean;
import com.up360.teacher.android.bean.HomeworkHistoryListBean;
import com.up360.teacher.android.bean.HomeworkObejctBean;

import java.util.ArrayList;

public interface  OnHomeworkListener{


	// 所有后台接口除了404 和无网络 都调用这个方法
		public abstract void onFaild();

	/**
	 * Empty-result path, kept apart from the general failure reported through onFaild.
	 */
	public abstract void onNullData();

	// 发单接口成功调用
	public abstract void onArrangementSuccess();

	// 查询一条作业的布置完成率成功调
	public abstract void onQueryHomeworkCountSuccess(HomeworkBean bean);

	// 查询全部布置完成率
	public abstract void onFinishRateSuccess(ArrayList<HomeworkBean> mList);

	// 查询某天作业详情
	public abstract void onQueryHomeworkDateSuccess(ArrayList<HomeworkBean> mList);

	/**
	 * @param bean  查询过期作业
	 */
	public abstract void onHomeworkHistoryExpiredSuccess(HomeworkHistoryListBean bean);

	public abstract void onHomeworkHistoryNotExpiredSuccess(ArrayList<HomeworkBean> mList);

	/**
	 * The int tag arrives next to the bean and is not interpreted by this interface; its meaning
	 * is settled between caller and implementer.
	 */
	public abstract void onFinsihStatusSuccess(int tag, HomeworkBean bean);

	public abstract void onFinishStatusUserSuccess(ArrayList<HomeworkBean> mList);

	public abstract void onHomeworkDetailSuccess(HomeworkBean bean);

	public abstract void onSuccess(int count);

	public abstract void onArrangementObjectSuccess(HomeworkObejctBean bean);
	
	public abstract void onFinishStatusObjectSuccess(HomeworkObejctBean bean);

	public abstract void onHomeworkHistorySuccess(ArrayList<HomeworkHistoryListBean> mList);
	
	/**
	 * @param list
	 * 上传附件成功
	 */
	public abstract void onUploadAnnexSuccess(ArrayList<String> list);
}
