/*
 * Groups the runtime permissions into arrays that are requested together, and turns a request code
 * into the message shown when that request is denied. The request codes run from 1150 to 1158.
 * They follow the same order as the arrays declared here, from CALENDAR to STORAGE. Any other code
 * gets a general message about a missing permission.
 */
package com.up360.teacher.android.utils;

import android.Manifest;

/**
 * 各类运行时权限组，以及申请被拒绝时的提示语（按 PermissionBaseActivity 的请求码）。
 */
public class PermissionUtils {

    /**
     * Each array lists the permissions that are requested together for one feature. A request
     * needs every permission in its array.
     */
    public static final String[] CALENDAR = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
    public static final String[] CAMERA = {Manifest.permission.CAMERA};
    public static final String[] CONTACTS = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
    public static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    public static final String[] MICROPHONE = {Manifest.permission.RECORD_AUDIO};
    public static final String[] PHONE = {Manifest.permission.READ_PHONE_STATE};
    public static final String[] SENSORS = {Manifest.permission.BODY_SENSORS};
    public static final String[] SMS = {Manifest.permission.SEND_SMS, Manifest.permission.READ_SMS};
    public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * 请求码 1150~1158 对应的权限被拒绝时的提示
     */
    public static String getPermissionTipsByReqCode(int reqCode) {
        // The codes are compared one by one. A code with no matching case falls to the default
        // message instead of returning null.
        switch (reqCode) {
            case 1150:
                return "没有日历权限，请在设置中开启";
            case 1151:
                return "没有相机权限，无法拍照，请在设置中开启";
            case 1152:
                return "没有通讯录权限，请在设置中开启";
            case 1153:
                return "没有定位权限，请在设置中开启";
            case 1154:
                return "没有录音权限，无法录音，请在设置中开启";
            case 1155:
                return "没有电话权限，请在设置中开启";
            case 1156:
                return "没有传感器权限，请在设置中开启";
            case 1157:
                return "没有短信权限，请在设置中开启";
            case 1158:
                return "没有存储权限，无法读写文件，请在设置中开启";
            default:
                return "缺少必要权限，请在设置中开启";
        }
    }
}
