/*
 * Describes an app update: the new version and its notes, a forced-update flag, upgrade details
 * for normal and special devices, an app url, H5 package data and a list of anchors. Most fields
 * are raw strings or nested beans behind plain getters and setters. The only logic is
 * isSpecialDevice, which reads the special-device flag as a boolean by matching the exact text
 * "1". The HW_ string constants are fixed homework-type keys, and nothing in this class reads
 * them.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class UpdateVersion implements Serializable {
    /**
     * Each key is a fixed lowercase string, so any comparison with these values must match case
     * and spelling exactly.
     */
    public static final String HW_MICROLECTURE = "hw_microlecture";// 微课讲解
    public static final String HW_EXERCISE = "hw_exercise";// 课后巩固
    public static final String HW_MATH_MICROLECTURE = "hw_math_microlecture";// 数学微课
    public static final String HW_CHINESE_MICROLECTURE = "hw_chinese_microlecture";// 语文微课
    public static final String HW_PIC_BOOK = "hw_pic_book";// 绘本
    public static final String HW_EN = "hw_en";
    public static final String HW_CALC = "hw_calc";
    public static final String HW_CHARACTER = "hw_ch_word";// 汉字
    public static final String HW_READ = "hw_read";// 名著导读
    public static final String HW_HIGH_ERROR = "hw_high_error";
    public static final String HW_SYNC = "hw_sync";// 同步课堂

    /**
     * HW_SEND_HP_1 through HW_SEND_HP_4 all begin with the text of HW_SEND_HP, so a prefix test on
     * hw_send_hp matches all five keys.
     */
    public static final String HW_OFF = "hw_off";// 线下作业
    public static final String HW_SEND_HP = "hw_send_hp";// 一对一辅导
    public static final String HW_SEND_HP_1 = "hw_send_hp_1";// 拍照上传
    public static final String HW_SEND_HP_2 = "hw_send_hp_2";// 语言
    public static final String HW_SEND_HP_3 = "hw_send_hp_3";// 扫描
    public static final String HW_SEND_HP_4 = "hw_send_hp_4";// 图片

    private String version;
    private String content;//更新内容
    /**
     * Kept as raw text. Unlike isSpecialDevice, the class has no boolean helper for this flag, so
     * callers see whatever string was set.
     */
    private String isForcedUpdate;

    /**
     * Has two readers: getIsSpecialDevice returns the raw string and isSpecialDevice returns its
     * boolean reading.
     */
    private String isSpecialDevice;
    /**
     * The two UpgradeBean fields are set independently, and either one may be null if it was never
     * set.
     */
    private UpgradeBean normalDevice;//普通设备
    private UpgradeBean specialDevice;//特殊设备

    private String appUrl;

    private String appH5Url;//H5
    private String appH5Package;
    private String appH5Version;

    /**
     * Has no initializer, so getAnchors returns null until setAnchors is called. The setter keeps
     * the caller's list itself.
     */
    private ArrayList<String> anchors;//手机端升级检查是否支持新类型作业

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getIsForcedUpdate() {
        return isForcedUpdate;
    }

    public void setIsForcedUpdate(String isForcedUpdate) {
        this.isForcedUpdate = isForcedUpdate;
    }

    public String getAppH5Url() {
        return appH5Url;
    }

    public void setAppH5Url(String appH5Url) {
        this.appH5Url = appH5Url;
    }

    public String getAppH5Package() {
        return appH5Package;
    }

    public void setAppH5Package(String appH5Package) {
        this.appH5Package = appH5Package;
    }

    public String getAppH5Version() {
        return appH5Version;
    }

    public void setAppH5Version(String appH5Version) {
        this.appH5Version = appH5Version;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIsSpecialDevice() {
        return isSpecialDevice;
    }

    public void setIsSpecialDevice(String isSpecialDevice) {
        this.isSpecialDevice = isSpecialDevice;
    }

    public UpgradeBean getNormalDevice() {
        return normalDevice;
    }

    public void setNormalDevice(UpgradeBean normalDevice) {
        this.normalDevice = normalDevice;
    }

    public UpgradeBean getSpecialDevice() {
        return specialDevice;
    }

    public void setSpecialDevice(UpgradeBean specialDevice) {
        this.specialDevice = specialDevice;
    }

    /**
     * Calls equals on the literal, so a null field gives false instead of throwing. For example,
     * "1" gives true, while "0", " 1", "true" and null all give false.
     */
    public boolean isSpecialDevice() {
        return "1".equals(isSpecialDevice);
    }

    public ArrayList<String> getAnchors() {
        return anchors;
    }

    public void setAnchors(ArrayList<String> anchors) {
        this.anchors = anchors;
    }
}
