/*
 * Serializable result of looking up one phone number, holding up to three answers: the user tied
 * to that number, the user whose login account is that number, and the users who list it as their
 * usual contact number. Each field stays null until it is set. The list getter returns the stored
 * list itself, so any change made through it also changes this object.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetMessagePhoneNumBean implements Serializable {
    private static final long serialVersionUID = 1L;
    //查询的手机号对应的user
    private UserInfoBean newUser;
    //使用手机号作为登录帐号的用户
    private UserInfoBean mobileAsAccountUser;
    //使用正在查询的手机号作为常用手机号的用户列表
    private ArrayList<UserInfoBean> mobileAsContactUsers;

    public UserInfoBean getNewUser() {
        return newUser;
    }

    public void setNewUser(UserInfoBean newUser) {
        this.newUser = newUser;
    }

    public UserInfoBean getMobileAsAccountUser() {
        return mobileAsAccountUser;
    }

    public void setMobileAsAccountUser(UserInfoBean mobileAsAccountUser) {
        this.mobileAsAccountUser = mobileAsAccountUser;
    }

    public ArrayList<UserInfoBean> getMobileAsContactUsers() {
        return mobileAsContactUsers;
    }

    public void setMobileAsContactUsers(ArrayList<UserInfoBean> mobileAsContactUsers) {
        this.mobileAsContactUsers = mobileAsContactUsers;
    }
}
