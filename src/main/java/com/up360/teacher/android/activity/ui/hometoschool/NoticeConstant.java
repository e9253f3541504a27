/*
 * String codes for a notice's target type. MyClassReceiverTabFragment sets "2" whenever classes
 * are picked.
 */
package com.up360.teacher.android.activity.ui.hometoschool;

public class NoticeConstant {

    public static final String TARGET_TYPE_STUDENTS = "1";
    public static final String TARGET_TYPE_MY_CLASSES= "2";
    public static final String TARGET_TYPE_TEACHERS = "3";
    public static final String TARGET_TYPE_MY_GROUPS = "4";
    public static final String TARGET_TYPE_SCHOOL = "5";

}
