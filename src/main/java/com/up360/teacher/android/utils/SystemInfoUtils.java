/*
 * Reports the app and the device: a User-Agent string for requests, and JSON strings of app
 * details and device details for web pages. getPackageInfo looks up this app's package, and any
 * lookup failure becomes null. The callers then fall back to an empty version name and a version
 * code of 0.
 */
package com.up360.teacher.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSON;
import com.up360.teacher.android.application.MyApplication;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 应用与设备信息：请求的 User-Agent，以及 H5 页面取的应用信息、设备信息（JSON 字符串）
 */
public class SystemInfoUtils {

    /** "<package>/<versionName> (Android <release>; <model>)". */
    public static String getAppUserAgent(Context context) {
        PackageInfo info = getPackageInfo(context);
        // If the package lookup fails, the version part of the User-Agent is empty instead of
        // failing.
        String version = info == null ? "" : info.versionName;
        return context.getPackageName() + "/" + version + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    /** {"packageName","versionName","versionCode"} of this app. */
    public static String getAppInfo() {
        // Uses the application instance as the context, so this works without an Activity.
        Context context = MyApplication.getInstance();
        PackageInfo info = getPackageInfo(context);
        // A LinkedHashMap keeps the keys in the order they are inserted when the map is turned
        // into JSON.
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("packageName", context.getPackageName());
        map.put("versionName", info == null ? "" : info.versionName);
        map.put("versionCode", info == null ? 0 : info.versionCode);
        return JSON.toJSONString(map);
    }

    /** {"sysType","sysVersion","manufacturer","model","screenWidth","screenHeight","density"}. */
    public static String getDeviceInfo(Activity activity) {
        // The screen size and density come from this activity's resources. widthPixels and
        // heightPixels are in pixels, and density is the scale factor.
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("sysType", "3");
        map.put("sysVersion", Build.VERSION.RELEASE);
        map.put("manufacturer", Build.MANUFACTURER);
        map.put("model", Build.MODEL);
        map.put("screenWidth", dm.widthPixels);
        map.put("screenHeight", dm.heightPixels);
        map.put("density", dm.density);
        return JSON.toJSONString(map);
    }

    private static PackageInfo getPackageInfo(Context context) {
        // Any exception from the package manager is caught, so callers only need to handle null.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
