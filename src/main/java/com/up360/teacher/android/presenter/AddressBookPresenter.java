/*
 * Connects an address book view to its model. The presenter builds an AddressBookModelImpl with
 * itself as listener, forwards each request method to the model unchanged, and relays each success
 * callback to the matching view setter. A result reaches the view only when the model calls back.
 * Failures arrive at onFaild, which does nothing, so the view gets no signal. The presenter also
 * sorts member lists by their header character.
 */
package com.up360.teacher.android.presenter;

import android.content.Context;

import com.up360.teacher.android.activity.interfaces.IAddressBookInfoView;
import com.up360.teacher.android.bean.AllClassMembers;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.model.impl.AddressBookModelImpl;
import com.up360.teacher.android.model.interfaces.AddressBookModel;
import com.up360.teacher.android.presenter.interfaces.IAddressBookPresenter;
import com.up360.teacher.android.presenter.interfaces.OnAddressBookListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AddressBookPresenter extends BasePresenter implements IAddressBookPresenter, OnAddressBookListener {

    private IAddressBookInfoView iAddressBookInfoView;
    private AddressBookModel addressBookModel;

    public AddressBookPresenter(Context context, IAddressBookInfoView iAddressBookInfoView) {
        super(context);
        this.iAddressBookInfoView = iAddressBookInfoView;
        // Passing this as the listener is what routes model results back into the success
        // callbacks below.
        this.addressBookModel = new AddressBookModelImpl(context, this);
    }

    @Override
    public void onFaild() {

    }

    @Override
    public void getMyColleague() {
        addressBookModel.getMyColleague();
    }

    @Override
    public void getMyClass(String userId, String isCurUser,
                           String isClassUserCount, String isColleagueCount) {
        addressBookModel.getMyClass(userId, isCurUser, isClassUserCount,isColleagueCount);
    }

    @Override
    public void getClassMembers(long classId) {
        addressBookModel.getClassMembers(classId);
    }

    @Override
    public void invite(long beInviteUserId) {
        addressBookModel.invite(beInviteUserId);
    }

    @Override
    public void inviteAllColleague() {
        addressBookModel.inviteAllColleague();
    }

    @Override
    public void inviteAllClass(long classId) {
        addressBookModel.inviteAllClass(classId);
    }

    @Override
    public void getStudentParentList(String userId) {
        addressBookModel.getStudentParentList(userId);
    }

    @Override
    public void onGetMyColleagueSuccess(ArrayList<UserInfoBean> userInfoBeanList) {
        iAddressBookInfoView.setMyColleague(userInfoBeanList);

    }

    @Override
    public void onGetMyClassSuccess(UserInfoBean userInfoBean) {
        iAddressBookInfoView.setMyClass(userInfoBean);
    }

    @Override
    public void onGetClassMemberSuccess(AllClassMembers classMemberBean) {
        iAddressBookInfoView.setClassMemeber(classMemberBean);
    }

    @Override
    public void onInviteSuccess() {
        iAddressBookInfoView.setInvite();
    }

    @Override
    public void onGetSudentParentListSuccess(ArrayList<UserInfoBean> userList) {
        iAddressBookInfoView.setStudentParentList(userList);
    }

    /**
     * 按 header 排序："★" 排最前，"#" 按 'd' 处理，其余按 header 的首字符排序
     */
    @Override
    public void sortUserInfoBeansByHeader(List<UserInfoBean> memberList) {

        // Collections.sort is stable, so members whose headers map to the same key keep their
        // incoming order; the list is sorted in place and must be modifiable.
        Collections.sort(memberList, new Comparator<UserInfoBean>() {
            @Override
            public int compare(final UserInfoBean user1, final UserInfoBean user2) {
                String user1Header = user1.getHeader();
                String user2Header = user2.getHeader();

                char user1RightChar = getRightChar(user1Header);
                char user2RightChar = getRightChar(user2Header);

                // Equivalent to comparing the two keys numerically. Example: headers "★", "B",
                // "#", "e" map to 0, 66, 100, 101 and sort in that order, so "#" follows every
                // uppercase header, ties with "d" and precedes "e".
                if (user1RightChar == user2RightChar) {
                    return 0;
                } else if (user1RightChar > user2RightChar) {
                    return 1;
                } else {
                    return -1;
                }
            }

            private char getRightChar(String user1Header) {
                // A null header throws NullPointerException here, and an empty header throws
                // StringIndexOutOfBoundsException at charAt(0); only the first character of a
                // longer header counts.
                if (user1Header.equals("★")) {
                    return 0;
                } else if (user1Header.equals("#")) {
                    return 'd';
                } else {
                    return user1Header.charAt(0);
                }
            }

        });
    }

}
