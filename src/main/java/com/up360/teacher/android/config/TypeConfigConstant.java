/*
 * Integer codes for offline homework options (repeat schedule, text input limit, resource source,
 * submission method, resource file type, target audience), with string arrays of Chinese labels
 * indexed by those codes. It also holds a shared color map keyed by string codes, which stays
 * empty until initMapValue runs.
 */
package com.up360.teacher.android.config;

import java.util.HashMap;
import java.util.Map;

public class TypeConfigConstant {

    /**
     * These codes start at 1, so index 0 of OFFLINE_HOMEWORK_MORE_VALUE is an empty placeholder;
     * for example, code 0x02 selects the label at index 2.
     */
    public static final int OFFLINE_HOMEWORK_MORE_SIGN_EVERY_DAY = 0x01;
    public static final int OFFLINE_HOMEWORK_MORE_SIGN_WORK_DAY = 0x02;
    public static final int OFFLINE_HOMEWORK_MORE_SIGN_WEEKEND_DAY = 0x03;
    public static final String[] OFFLINE_HOMEWORK_MORE_VALUE = new String[]{"", "每日",
            "平常日（周一至周五）", "双休日"};

    /**
     * 默认类型
     */
    public static final int OFFLINE_HOMEWORK_SUBMIT_TEXT_NO_LIMIT = 0x00;
    /**
     * 纯数字
     */
    public static final int OFFLINE_HOMEWORK_SUBMIT_TEXT_ONLY_NUMBER = 0x01;
    /**
     * Indexed directly by the two submit-text codes, 0x00 and 0x01.
     */
    public static final String[] OFFLINE_HOMEWORK_SUBMIT_TEXT_VALUE = new String[]{"无限制", "纯数字"};


    public static final int OFFLINE_HOMEWORK_RESOURCE_FROM_DEFAULT = 0x00;
    public static final int OFFLINE_HOMEWORK_RESOURCE_FROM_CLOUD_DISK = 0x01;
    public static final int OFFLINE_HOMEWORK_RESOURCE_FROM_RESOURCE = 0x02;
    public static final int OFFLINE_HOMEWORK_RESOURCE_FROM_AUDIO = 0x03;
    public static final int OFFLINE_HOMEWORK_RESOURCE_FROM_PHOTO = 0x04;

    /**
     * 做业提交方式（家长检查、照片提交、音频提交、视频提交、文字填空）
     */
    public static final int OFFLINE_HOMEWORK_TASK_SUBMIT_PARENT_CHECK = 0x01;
    public static final int OFFLINE_HOMEWORK_TASK_SUBMIT_PHOTO = 0x02;
    public static final int OFFLINE_HOMEWORK_TASK_SUBMIT_AUDIO = 0x03;
    public static final int OFFLINE_HOMEWORK_TASK_SUBMIT_VIDEO = 0x04;
    public static final int OFFLINE_HOMEWORK_TASK_SUBMIT_TEXT = 0x05;
    /**
     * Index 0 is empty so that each submission code from 0x01 to 0x05 reads its own label by
     * value.
     */
    public static final String[] OFFLINE_HOMEWORK_TASK_SUBMIT_VALUES = new String[]{"", "家长检查", "照片提交", "音频提交", "视频提交", "文字填空提交"};

    public static final int OFFLINE_HOMEWORK_RESOURCE_FILE_DEFAULT = 0x00;
    public static final int OFFLINE_HOMEWORK_RESOURCE_FILE_PHOTO = 0x01;
    public static final int OFFLINE_HOMEWORK_RESOURCE_FILE_AUDIO = 0x02;
    public static final int OFFLINE_HOMEWORK_RESOURCE_FILE_VIDEO = 0x03;
    public static final int OFFLINE_HOMEWORK_RESOURCE_FILE_OTHERS = 0x04;


    /**
     * 适用对象
     */
    public static final int OFFLINE_HOMEWORK_OBJECT_CLASS = 0x01;
    public static final int OFFLINE_HOMEWORK_OBJECT_STUDENT = 0x02;
    public static final int OFFLINE_HOMEWORK_OBJECT_GROUP = 0x03;

    /**
     * A mutable static map that is filled only by initMapValue; calling that method again rewrites
     * the same eight entries.
     */
    public static Map<String, String> mapColor = new HashMap<>();

    public static void initMapValue() {
        mapColor.put("1", "#5A90FF");
        mapColor.put("2", "#45E6A6");
        mapColor.put("3", "#5D7092");
        mapColor.put("4", "#F6BD16");
        // Keys "11" to "14" reuse the colors of keys "1" to "4" in the same order.
        mapColor.put("11", "#5A90FF");
        mapColor.put("12", "#45E6A6");
        mapColor.put("13", "#5D7092");
        mapColor.put("14", "#F6BD16");
    }


}
