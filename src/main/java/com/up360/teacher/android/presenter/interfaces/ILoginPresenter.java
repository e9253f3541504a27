package com.up360.teacher.android.presenter.interfaces;

import com.up360.teacher.android.bean.UserInfoBean;

public interface ILoginPresenter {
    void login(String username, String password);

    void loginRegister();

    void loginInstall(UserInfoBean userInfo);

    /** The older screens hold the user as UserInfoBeans: the same fields, read as UserInfoBean. */
    default void loginInstall(com.up360.teacher.android.bean.UserInfoBeans userInfo) {
        loginInstall(com.alibaba.fastjson.JSON.parseObject(com.alibaba.fastjson.JSON.toJSONString(userInfo), UserInfoBean.class));
    }
}
