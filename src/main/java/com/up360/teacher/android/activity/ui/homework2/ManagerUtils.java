/*
 * Holds the string codes that the homework screens compare with equals against bean fields:
 * homework type codes, subject codes, and list filter and status flags.
 */
package com.up360.teacher.android.activity.ui.homework2;

public class ManagerUtils {

    /**
     * Type and subject codes overlap in value, since both use "1" and "2", so a code only has
     * meaning next to the field it came from.
     */
    public static final String  TYPE_HOMEWORK_TONGBU = "1";// 同步
    public static final String  TYPE_HOMEWORK_KOUYU = "2";// 口语
    public static final String  TYPE_HOMEWORK_ZUOWEN = "3";// 作文
    public static final String  TYPE_HOMEWORK_LANGDU = "4";// 朗读
    public static final String  TYPE_HOMEWORK_KOUSUAN = "5";// 口算
    public static final String  TYPE_HOMEWORK_CUOTI = "6";// 错题
    public static final String  TYPE_HOMEWORK_HUIBEN = "7";// 绘本
    public static final String  TYPE_HOMEWORK_SHIZI = "8";// 识字
    public static final String  TYPE_HOMEWORK_WEIKE = "9";// 微课
    public static final String  TYPE_MATH_HOMEWORK_WEIKE = "10";// 数学微课
    public static final String  TYPE_HOMEWORK_EXERCISE = "98"; // 练习
    public static final String  TYPE_HOMEWORK_XIANXIA = "99"; // 线下
    /**
     * Marks a placeholder entry; ManagerFragment draws such rows with a plain fill and no icon,
     * and a tap on them launches nothing.
     */
    public static final String  TYPE_HOMEWORK_SPACE = "-99"; //占位

    public static final String TYPE_SUBJECT_YUWEN = "1";// 语文
    public static final String TYPE_SUBJECT_SHUXUE = "2";// 数学
    public static final String TYPE_SUBJECT_YINGYU = "3";// 英语
    public static final String TYPE_SUBJECT_KEXUE = "4";// 科学
    public static final String TYPE_SUBJECT_OTHER = "5";// 其他

    public static final String VALUE_ALL = "0";
    public static final String FLAG_UNSTART = "1"; // 未开始
    public static final String FLAG_CONTINUE = "2"; // 进行中
    public static final String FLAG_FINISH = "3"; // 已结束
}
