package com.up360.teacher.android.activity.ui.cloudstorage;

import com.up360.teacher.android.config.SystemConstants;

/**
 * 云盘文件工具
 */
public class SCFileUtils {
    // 云盘下载目录（其下按用户 id 分目录）
    public static final String FILE_DOWN_LOAD_PATH = SystemConstants.APP_SDCARD_PATH + "download/";
}
