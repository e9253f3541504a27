/*
 * Background task that waits for the push service to bind and then registers the login. It checks
 * shared preferences for a stored channel id and user id, calling PushManager.startWork and
 * sleeping five seconds after each failed check. Once the ids exist or the attempts run out, it
 * calls loginRegister if the saved isLogin flag is set.
 */
package com.up360.teacher.android.runnable;

import android.content.Context;

import com.baidu.android.pushservice.PushManager;
import com.up360.teacher.android.activity.interfaces.ILoginView;
import com.up360.teacher.android.presenter.LoginPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.ILoginPresenter;
import com.up360.teacher.android.utils.SharedPreferencesUtils;
import com.up360.teacher.android.utils.Utils;

public class BaiduLoginRunnable implements Runnable {
    private Context context;
    private ILoginPresenter loginPresenter;
    //百度云登录验证次数
    private int baiDuYunLoginCount = 0;
    private SharedPreferencesUtils sharedPreferencesUtils;

    public BaiduLoginRunnable(Context context) {
        this.context = context;
        sharedPreferencesUtils = new SharedPreferencesUtils(context);
        loginPresenter = new LoginPresenterImpl(context, new ILoginView() {});
    }

    @Override
    public void run() {
        //百度云登录
        while (baiDuYunLoginCount <= 5) {
            if (checkBaiduLogin()) {
                break;
            } else {
                PushManager.startWork(context.getApplicationContext(),
                        0, Utils.getMetaValue(context, "api_key"));
                baiDuYunLoginCount++;
                try {
                    Thread.sleep(5 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // This check runs whether or not the ids were found, so registration is attempted even
        // after every retry fails.
        if (sharedPreferencesUtils.getBooleanValues("isLogin", false)) {
            loginPresenter.loginRegister();
        }
    }

    private boolean checkBaiduLogin() {
        boolean isLogin = true;
        // Either id counts as missing when it is stored as an empty string.
        if ("".equals(sharedPreferencesUtils.getStringValues("channel_id")) || "".equals(sharedPreferencesUtils.getStringValues("user_id"))) {
            isLogin = false;
        }
        return isLogin;
    }
}
