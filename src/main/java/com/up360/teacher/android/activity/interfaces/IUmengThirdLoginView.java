/*
 * Abstract class of three empty hooks: success and match receive a UserInfoBean, and failure
 * receives a String.
 */
package com.up360.teacher.android.activity.interfaces;

import com.up360.teacher.android.bean.UserInfoBean;

/**
 * 第三方登录回调
 */
public abstract class IUmengThirdLoginView {
    
    public void onSuccess(UserInfoBean dataOrigin) {}

    public void onMatch(UserInfoBean dataOrigin) {}

    public void onFailed(String dataOrigin) {}
}
