package com.up360.teacher.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up360.teacher.android.bean.UserInfoBean;

/**
 * 应用配置（SharedPreferences）读写。Every instance reads and writes the same file.
 */
public class SharedPreferencesUtils {

    private static final String FILE_NAME = "teacher_config";
    /** putObject keeps the class of the object under its key plus this suffix. */
    private static final String CLASS_SUFFIX = "_class";

    private SharedPreferences sp;

    public SharedPreferencesUtils(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** "" when the key is not set. */
    public String getStringValues(String key) {
        return sp.getString(key, "");
    }

    public String getStringValues(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putStringValues(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /** false when the key is not set. */
    public boolean getBooleanValues(String key) {
        return sp.getBoolean(key, false);
    }

    public boolean getBooleanValues(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBooleanValues(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /** 0 when the key is not set. */
    public long getLongValues(String key) {
        return sp.getLong(key, 0L);
    }

    public void putLongValues(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    /**
     * Time of the newest notice fetched (lastTimeRecv / lastTimeSend), kept per signed-in user so
     * another account on the same phone starts from the beginning. "" before the first fetch.
     */
    public String getNoticeLastTime(String key) {
        return getStringValues(key + "_" + getStringValues("userId"));
    }

    public void putNoticeLastTime(String key, String time) {
        putStringValues(key + "_" + getStringValues("userId"), time);
    }

    /**
     * Keeps the fields the app reads back one by one: realName, avatar, userType and school_stage,
     * the school's stages (schoolStage: 1 小学, 2 中学) as the map of id to name that
     * MSelectSchoolStageActivity lists.
     */
    public void cachePersonInfo(UserInfoBean userInfoBean) {
        if (userInfoBean == null) {
            return;
        }
        putStringValues("realName", userInfoBean.getRealName());
        putStringValues("avatar", userInfoBean.getAvatar());
        putStringValues("userType", userInfoBean.getUserType());
        JSONObject stages = new JSONObject(true);
        for (String id : String.valueOf(userInfoBean.getSchoolStage()).split(",")) {
            if ("1".equals(id) || "2".equals(id)) stages.put(id, "1".equals(id) ? "小学" : "中学");
        }
        putStringValues("school_stage", stages.toJSONString());
    }

    /** Stores the object as JSON together with its class, so getObject gives back the same type. */
    public void putObject(String key, Object object) {
        if (object == null) {
            sp.edit().remove(key).remove(key + CLASS_SUFFIX).apply();
            return;
        }
        sp.edit().putString(key, JSON.toJSONString(object))
                .putString(key + CLASS_SUFFIX, object.getClass().getName()).apply();
    }

    /** The object putObject stored under the key, or null. */
    public Object getObject(String key) {
        String json = sp.getString(key, "");
        String className = sp.getString(key + CLASS_SUFFIX, "");
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            return JSON.parseObject(json, Class.forName(className));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
