/*
 * Holds string constants for cloud storage: type tags for kinds of item, from video and picture
 * through document formats to plain files and folders, and the intent extra keys that carry
 * entry-source flags, a directory path, a move list and disk usage between screens.
 */
package com.up360.teacher.android.activity.ui.cloudstorage;

public class ConstantSC {
    /**
     * Each tag's value equals its own name, so stored or compared tags read the same as the
     * constants.
     */
    public static final String SC_VIDEO = "SC_VIDEO";
    public static final String SC_PIC = "SC_PIC";
    public static final String SC_VOICE = "SC_VOICE";
    public static final String SC_PDF = "SC_PDF";
    public static final String SC_DOC = "SC_DOC";
    public static final String SC_PPT = "SC_PPT";
    public static final String SC_EXE = "SC_EXE";
    public static final String SC_XLS = "SC_XLS";
    public static final String SC_RAR = "SC_RAR";
    public static final String SC_TXT = "SC_TXT";
    public static final String SC_FILE = "SC_FILE";
    public static final String SC_FOLDERS = "SC_FOLDERS";

    //从下载进来的标志
    public static final String INTENT_IS_FROM_DOWN_LOAD = "intent_is_from_down_load";
    //从搜索进来的标志
    public static final String INTENT_IS_FROM_SEARCH = "intent_is_from_search";
    //文件路径
    public static final String INTENT_FILE_DIR = "intent_file_dir";

    //是否是移动文件
    public static final String INTENT_MOVE_FILE_LIST = "intent_move_file_list";
    //存储空间已用空间
    public static final String INTENT_DICK_USED_SPACE = "disk_used_space";
    //存储空间总空间
    public static final String INTENT_DICK_TOTAL_SPACE = "disk_total_space";
    //是否从作业文件夹跳过来的
    public static final String INTENT_IS_FORM_HOME_WORK = "isFormHomeWork";
    //mUsedSpace和mTotalSpace的值是否要更新
    public static final String INTENT_IS_NEED_REFRESH_DISK_STORAGE_SIZE = "isNeedRefreshStorage";
}
