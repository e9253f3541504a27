/*
 * Abstract class of empty hooks for address-book data: colleagues, student parents, one class, all
 * class members, and an invite notice. A subclass, often anonymous, overrides only the hooks it
 * handles, and every other hook stays a no-op.
 */
package com.up360.teacher.android.activity.interfaces;

import com.up360.teacher.android.bean.AllClassMembers;
import com.up360.teacher.android.bean.UserInfoBean;

import java.util.ArrayList;

public abstract class IAddressBookInfoView {

    public void setMyColleague(ArrayList<UserInfoBean> beans) {}

    public void setStudentParentList(ArrayList<UserInfoBean> beans) {}

    public void setMyClass(UserInfoBean beans) {}

    public void setClassMemeber(AllClassMembers beans) {}

    /**
     * Takes no arguments, so an override learns only that this hook ran and must get any invite
     * details elsewhere.
     */
    public void setInvite() {}

}
