/*
 * Builds the JSON request body that accompanies each server call. getConsMapJson first checks the
 * url against filters. For an unlisted url it needs a stored userId; if none is stored (and the
 * url is not the upload one), it opens the Login screen, finishes the calling Activity, clears
 * isLogin and returns an empty string. Otherwise it wraps params in a map with a random number, a
 * sessionKey, app and device details and userType "T", then serializes the map with fastjson.
 */
package com.up360.teacher.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.util.MD5Util;
import com.up360.teacher.android.activity.login.Login;

import java.util.HashMap;
import java.util.Map;

public class JsonBuildUtils {

    /**
     * 这些接口不需要userId，sessionKey中的userId直接传空字符串
     */
    private static String[] filters = {"/um/0/3", "/um/0/2", "/bm/00/3/0", "/bm/verify/vcode",
            "/bm/00/110", "/um/03/18", "/bm/00/4", "/pc/001/02/8", "/pc/001/02/1",
            "/pc/001/02/2", "/bm/upgrade/check","/um/0/8","/pc/001/02/7","/pc/001/02/3",
            "/pc/001/02/5","/bm/00/8/0","/bm/area/schools","/bm/province/area/schools",
            "/um/03/21","/bm/base/info","/002/01/1","/bm/01/1/0","/bm/00/13","/bm/startup/image",
            "/bm/help/list","/um/0/1","/um/0/6","/bm/send/vcode/vms","/bm/h5/version"};


    public static String getConsMapJson(String url, Object params, Context context) {
        SharedPreferencesUtils mSPU = new SharedPreferencesUtils(context);
        String imei = mSPU.getStringValues("imei");
        boolean isMatch = false;
        for (int i = 0; i < filters.length; i++) {
            if (url.equals(filters[i])) {
                isMatch = true;
                break;
            }
        }
        String userId = "";
        if (!isMatch) {
            userId = mSPU.getStringValues("userId");
            // The upload url is exempt from the redirect and goes on with whatever userId was
            // read, even an empty one.
            if (TextUtils.isEmpty(userId) && !url.equals("/bm/00/6/fupload")) {
                // context must be an Activity here, because after Login is started it is cast and
                // finished.
                Intent intent = new Intent();
                intent.setClass(context, Login.class);
                context.startActivity(intent);
                UPUtility.loge("devlog", "当前接口没有userId，不允许调用");

                ((Activity) context).finish();

                mSPU.putBooleanValues("isLogin", false);
                // An empty string tells the caller that no request body was built.
                return "";
            }
        }

        // Math.random() lies in [0,1), so random lies in 10000..19999; for example 0.5 gives 10000
        // + 5000 = 15000.
        int random = (int) (10000 + (Math.random() * 10000));
        // sessionKey has three ';'-separated parts: the hash of url, the fixed salt and random
        // joined together, then the stored imei, then userId (empty for filtered urls). The same
        // random is also sent as its own field.
        String sessionKey = MD5Util.stringToMD5(url + "SESSION_SALT_PLACEHOLDER" + random) + ";" + imei + ";" + userId;
        Map<String, Object> combineMap = new HashMap<>();
        combineMap.put("random", random);
        combineMap.put("appId", "APP_ID_PLACEHOLDER");
        combineMap.put("sessionKey", sessionKey);
        combineMap.put("version", Utils.getAppInfo(context).getVersionName());
        combineMap.put("params", params);
        combineMap.put("sysType", "3");
        combineMap.put("sysVersion", android.os.Build.VERSION.RELEASE);
        combineMap.put("manufacturer", android.os.Build.MANUFACTURER);
        combineMap.put("model", android.os.Build.MODEL);
        combineMap.put("userType", "T");

        String tempString = JSON.toJSONString(combineMap);
        UPUtility.loge("request", "上行参数---------->" + url + "-----params:" + tempString);
        return tempString;
    }

    public static void main(String[] args) {
        Map<String, Object> loginMap = new HashMap<>();
        loginMap.put("username", "sample_user");
        loginMap.put("password", "password_placeholder");
        Map<String, Object> map = new HashMap<>();
        map.put("username", "sample_user");
        map.put("password", "password_placeholder");
        map.put("login", loginMap);
    }


}
