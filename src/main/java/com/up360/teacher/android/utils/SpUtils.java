package com.up360.teacher.android.utils;

import com.up360.teacher.android.application.MyApplication;

/**
 * Objects kept in the app's preferences without a context at hand (the cloud-disk STS tokens, by
 * disc id). Same storage as SharedPreferencesUtils.putObject/getObject.
 */
public class SpUtils {

    public static void putObject(String key, Object object) {
        new SharedPreferencesUtils(MyApplication.getInstance()).putObject(key, object);
    }

    public static Object getObject(String key) {
        return new SharedPreferencesUtils(MyApplication.getInstance()).getObject(key);
    }
}
