/*
 * One void load request for group lists, and three filters that each take a group list and return
 * a list.
 */
package com.up360.teacher.android.model.interfaces;

import com.up360.teacher.android.bean.GroupBean;

import java.util.List;

public interface GroupInfoModel {
	void getGroupListInfo(boolean isRefresh);
	List<GroupBean> getGroupListOfMaster(List<GroupBean> groupList);
	List<GroupBean> getGroupListOfClass(List<GroupBean> groupList);
	List<GroupBean> getGroupListOfClassAndMaster(List<GroupBean> groupList);
	void initClassGroup();
}
