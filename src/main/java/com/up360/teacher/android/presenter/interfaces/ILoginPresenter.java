package com.up360.teacher.android.presenter.interfaces;

import com.up360.teacher.android.bean.UserInfoBean;

public interface ILoginPresenter {
    void login(String loginName, String password);

    void loginRegister();

    void loginInstall(UserInfoBean userInfo);
}
