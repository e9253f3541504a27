/*
 * Declares group operations: a fetch of the group list that can be forced to refresh, three
 * filters that each take a group list and return the subset a given class view shows, and a group
 * initialisation step.
 */
package com.up360.teacher.android.presenter.interfaces;

import com.up360.teacher.android.bean.GroupBean;

import java.util.List;

public interface IGroupInfoPresenter {
    /***
     * 获取分组列表
     */
    void getGroupListInfo(boolean isRefresh);
    /***
     * 我的班级需要显示的分组
     * @param groupList
     */
    List<GroupBean> getGroupListOfClass(List<GroupBean> groupList);
    /***
     * 我管理的班级需要显示的分组
     * @param groupList
     */
    List<GroupBean> getGroupListOfClassAndMasterBeans(List<GroupBean> groupList);
    /***
     * 隶属于我管理班级的分组
     * @param groupList
     */
    List<GroupBean> getGroupListOfMaster(List<GroupBean> groupList);

    /**
     * 初始化分组信息
     */
    void initClassGroup();

}
