package com.up360.teacher.android.config;

/**
 * 聊天相关的 SharedPreferences 键
 */
public class HXConstant {

    /** JSON list of the group ids whose messages raise no notification. */
    public static final String SHARED_KEY_NOT_NOTIFY_GROUP = "shared_key_not_notify_group";

    public static final String SHARED_KEY_SETTING_NOTIFICATION = "shared_key_setting_notification";

    public static final String SHARED_KEY_SETTING_SOUND = "shared_key_setting_sound";
}
