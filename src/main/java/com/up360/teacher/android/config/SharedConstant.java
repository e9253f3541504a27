package com.up360.teacher.android.config;

/**
 * SharedPreferences 的键
 */
public class SharedConstant {

    /** First login date of this install, written once (LoginModelImpl.loginInstall). */
    public static final String SHARED_USER_FRIST_LOGIN_TIME = "shared_user_frist_login_time";

    /** Whether a conversation row of the old message list is shown (false once the row is deleted). */
    public static final String SHARED_DEL_GROUP_INVITE = "shared_del_group_invite";
    public static final String SHARED_DEL_NOTICE_TYPE_JION_CLASS_CHECK = "shared_del_notice_type_jion_class_check";
    public static final String SHARED_DEL_NOTICE_TYPE_SCHOOL = "shared_del_notice_type_school";
    public static final String SHARED_DEL_NOTICE_TYPE_WHOLE_SCHOOL = "shared_del_notice_type_whole_school";
    public static final String SHARED_DEL_NOTICE_TYPE_UP360 = "shared_del_notice_type_up360";

    /** Cached group list JSON. */
    public static final String SHARED_GROUP_LIST = "shared_group_list";

    /** Whether system notices raise a notification. */
    public static final String SHARED_ISSHOW_NOTIFICATION_SYSTEM = "shared_isshow_notification_system";

    /** Set when the user changed the head image. */
    public static final String SHARED_IS_UPDATE_HEAD_IMG = "shared_is_update_head_img";
}
