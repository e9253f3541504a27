package com.up360.teacher.android.presenter.interfaces;

import com.up360.teacher.android.bean.UserInfoBean;

import java.util.List;

public interface IAddressBookPresenter {

    void getStudentParentList(String schoolId);

    void inviteAllClass(long schoolId);
    void getMyColleague();
    void getMyClass(String schoolId, String campusId, String gradeId, String classId);

    void inviteAllColleague();
    void getClassMembers(long classId);
    void invite(long schoolId);

    /**
     * 对好友排序
     *
     * @param data
     */
    void sortUserInfoBeansByHeader(List<UserInfoBean> data);


}
