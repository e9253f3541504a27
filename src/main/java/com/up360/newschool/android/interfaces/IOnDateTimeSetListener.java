package com.up360.newschool.android.interfaces;

/**
 * 日期、时间选择完成的回调。月、日、时、分为两位数字符串，如 "05"。
 */
public interface IOnDateTimeSetListener {

    /**
     * 只选日期时回调
     */
    void onDateTimeSet(int year, String monthOfYear, String dayOfMonth);

    /**
     * 选日期和时间时回调
     */
    void onDateTimeSet(int year, String monthOfYear, String dayOfMonth, String hour, String minute);
}
