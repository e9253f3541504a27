/*
 * Logs in to the Easemob chat service on a background thread, using the current user id as both
 * account and password, with up to three attempts. Each attempt blocks on a latch until the login
 * callback fires. A success stores the credentials in the application object and ends the loop.
 * The final outcome is saved to shared preferences.
 */
package com.up360.teacher.android.runnable;

import android.app.Activity;
import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.up360.teacher.android.application.MyApplication;
import com.up360.teacher.android.config.SystemConstants;
import com.up360.teacher.android.utils.SharedPreferencesUtils;

import java.util.concurrent.CountDownLatch;

/**
 * 登录环信线程
 *
 */
public class HuanXinLoginRunnable implements Runnable {
    private Context context;
    /**
     * Attempt counter. onSuccess sets it to 3, so the while test fails and no retry follows.
     */
    int loginNum = 0;
    boolean isLogin;
    public HuanXinLoginRunnable(Context context){
        this.context = context;
    }

    @Override
    public void run() {
        while (loginNum < 3) {
            loginNum++;
            // A fresh latch for each attempt makes the loop wait for that attempt's callback
            // before deciding whether to retry.
            final CountDownLatch latch = new CountDownLatch(1);
            EMChatManager.getInstance().login(String.valueOf(SystemConstants.USER_ID),
                    String.valueOf(SystemConstants.USER_ID), new EMCallBack() {// 回调
                        @Override
                        public void onSuccess() {
                            MyApplication.getInstance().setUserName(String.valueOf(SystemConstants.USER_ID));
                            MyApplication.getInstance().setPassword(String.valueOf(SystemConstants.USER_ID));
                            ((Activity)context).runOnUiThread(new Runnable() {
                                public void run() {

                                }
                            });
                            loginNum = 3;
                            isLogin = true;
                            latch.countDown();
                        }

                        @Override
                        public void onProgress(int progress, String status) {
                        }

                        @Override
                        public void onError(int code, String message) {
                            ((Activity)context).runOnUiThread(new Runnable() {
                                public void run() {
                                }
                            });
                            isLogin = false;
                            latch.countDown();
                        }
                    });
            try {
                latch.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops retrying. isLogin keeps the value set by
                // the last finished callback, or false if none finished.
                Thread.currentThread().interrupt();
                break;
            }
        }
        SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(context);
        // The key is "islogin" followed by the user id, for example "islogin42" for user 42.
        sharedPreferencesUtils.putBooleanValues("islogin"+SystemConstants.USER_ID,isLogin);
    }
}
