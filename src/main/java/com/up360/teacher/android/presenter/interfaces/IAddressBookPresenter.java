/*
 * Declares the address-book requests: a user's student and parent list, their classes and
 * colleagues, and a class's members. It also covers inviting one user, a whole class or all
 * colleagues, and sorting a member list by header.
 */
package com.up360.teacher.android.presenter.interfaces;

import com.up360.teacher.android.bean.UserInfoBean;

import java.util.List;

public interface IAddressBookPresenter {

    void getStudentParentList(String userId);

    void inviteAllClass(long classId);
    void getMyColleague();
    void getMyClass(String userId, String isCurUser, String isClassUserCount, String isColleagueCount);

    void inviteAllColleague();
    void getClassMembers(long classId);
    void invite(long beInviteUserId);

    /**
     * 对好友排序
     *
     * @param memberList
     */
    void sortUserInfoBeansByHeader(List<UserInfoBean> memberList);


}
