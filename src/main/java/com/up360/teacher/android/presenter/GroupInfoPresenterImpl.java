/*
 * Passes group requests from a group-info view to a GroupInfoModelImpl and sends loaded group
 * lists back to the view through an inner OnGroupInfoListener. The three filter methods return the
 * model's result directly. getGroupListInfo returns nothing, and the view is updated only when the
 * listener's onSuccess runs.
 */
package com.up360.teacher.android.presenter;

import android.content.Context;

import com.up360.teacher.android.activity.interfaces.IGroupInfoView;
import com.up360.teacher.android.bean.GroupBean;
import com.up360.teacher.android.model.impl.GroupInfoModelImpl;
import com.up360.teacher.android.model.interfaces.GroupInfoModel;
import com.up360.teacher.android.presenter.interfaces.IGroupInfoPresenter;
import com.up360.teacher.android.presenter.interfaces.OnGroupInfoListener;

import java.util.List;

public class GroupInfoPresenterImpl implements IGroupInfoPresenter {
	
	private IGroupInfoView iGroupInfoView;
	private GroupInfoModel groupInfoModel;
	
	private OnGroupInfoListener onGroupInfoListener = new OnGroupInfoListener() {
		
		@Override
		public void onSuccess(List<GroupBean> groupList) {
			iGroupInfoView.setGroupListInfo(groupList);
		}
	};
	
	/**
	 * iGroupInfoView is set before the model receives the listener that uses it.
	 */
	public GroupInfoPresenterImpl(Context context, IGroupInfoView iGroupInfoView) {
		this.iGroupInfoView = iGroupInfoView;
		groupInfoModel = new GroupInfoModelImpl(context, onGroupInfoListener);
	}

	@Override
	public void getGroupListInfo(boolean isRefresh) {
		groupInfoModel.getGroupListInfo(isRefresh);
	}

	@Override
	public List<GroupBean> getGroupListOfMaster(List<GroupBean> groupList) {
		return groupInfoModel.getGroupListOfMaster(groupList);
	}

	@Override
	public List<GroupBean> getGroupListOfClass(List<GroupBean> groupList) {
		return groupInfoModel.getGroupListOfClass(groupList);
	}

	/**
	 * The presenter's name ends in Beans, but it maps to the model's getGroupListOfClassAndMaster.
	 */
	@Override
	public List<GroupBean> getGroupListOfClassAndMasterBeans( List<GroupBean> groupList) {
		return groupInfoModel.getGroupListOfClassAndMaster(groupList);
	}

	@Override
	public void initClassGroup() {
		groupInfoModel.initClassGroup();
	}

}
