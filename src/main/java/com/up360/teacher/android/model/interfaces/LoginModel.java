/*
 * Declares the login operations: signing in with an account and password, registering, and
 * reporting an app install for a user.
 */
package com.up360.teacher.android.model.interfaces;

import com.up360.teacher.android.bean.UserInfoBean;

public interface LoginModel {
    //登录
    void login(String account, String password);
    //注册
    void loginRegister();
    //app安装
    void loginInstall(UserInfoBean userInfoBean);
}
