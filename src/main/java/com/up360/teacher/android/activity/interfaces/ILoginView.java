package com.up360.teacher.android.activity.interfaces;

import com.up360.teacher.android.bean.UserInfoBean;

/**
 * 登录接口回调
 */
public abstract class ILoginView {

    /**
     * The default does nothing, so subclasses override the outcomes they handle.
     */
    public void login(UserInfoBean cbLogin) {
    }

    public void match(UserInfoBean userInfoBean) {
    }

    public void faild(){
    }

    /** The older screens' form (UserInfoBeans); the current model calls login(UserInfoBean). */
    public void login(com.up360.teacher.android.bean.UserInfoBeans userInfoBeans) {
    }
}
