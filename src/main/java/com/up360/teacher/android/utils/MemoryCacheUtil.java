/*
 * Reads a ReadTimeBean back from the JSON stored under chinese_reading_read_time_object, returning
 * null when nothing is stored.
 */
package com.up360.teacher.android.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.up360.teacher.android.bean.ReadTimeBean;

public class MemoryCacheUtil {
    private static SharedPreferencesUtils mSPU;
    public static ReadTimeBean getChineseReadingReadTime(Context context){
        // Created once from the first context passed in and reused on later calls.
        if(mSPU==null){
            mSPU = new SharedPreferencesUtils(context);
        }

        if(!TextUtils.isEmpty(mSPU.getStringValues("chinese_reading_read_time_object"))){
            return JSON.parseObject(mSPU.getStringValues("chinese_reading_read_time_object"), ReadTimeBean.class);
        }
        return null;
    }

}
