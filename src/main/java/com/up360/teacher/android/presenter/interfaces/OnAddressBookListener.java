/*
 * Callbacks for address-book results: one failure callback, plus success callbacks for the student
 * and parent list, an invitation, the user's classes, colleagues and all class members.
 */
package com.up360.teacher.android.presenter.interfaces;

import com.up360.teacher.android.bean.AllClassMembers;
import com.up360.teacher.android.bean.UserInfoBean;

import java.util.ArrayList;

/**
 * 通信录回调接口
 */

public interface OnAddressBookListener {
    void onFaild();

    void onGetSudentParentListSuccess(ArrayList<UserInfoBean> userInfoBean);

    void onInviteSuccess();

    void onGetMyClassSuccess(UserInfoBean userInfoBean);

    void onGetMyColleagueSuccess(ArrayList<UserInfoBean> userInfoBean);

    void onGetClassMemberSuccess(AllClassMembers allClassMembers);
}
