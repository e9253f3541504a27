package com.up360.newschool.android.interfaces;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 第三方（友盟）登录
 */
public interface IUmengThridLogin {

    /**
     * 授权并获取平台用户信息后登录
     *
     * @param isAuth   是否为授权登录
     * @param platform 平台
     * @param type     登录类型，如 "1" 绑定、"2" 登录、"3" 账号绑定
     * @param account  账号，可为空串
     * @param password 密码，可为空串
     */
    void UmengThridLogin(boolean isAuth, SHARE_MEDIA platform, String type, String account, String password);

    /**
     * 直接用平台登录，与登录页的 (true, platform, "2", "", "") 相同
     */
    default void UmengThridLogin(SHARE_MEDIA platform) {
        UmengThridLogin(true, platform, "2", "", "");
    }

    /**
     * 删除平台授权
     */
    void UmengThridLoginOut(SHARE_MEDIA platform);
}
