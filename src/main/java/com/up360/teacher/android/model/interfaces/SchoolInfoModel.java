/*
 * Declares province data loading and school-list lookup by area code or by province, city and
 * area.
 */
package com.up360.teacher.android.model.interfaces;

public interface SchoolInfoModel {
    //获取省份城市地区
    void getProvinceInfo();
    //根据地区码获取学校
    void getSchoolList(String areaCode);

    void getSchoolList(String province, String city, String area);
}
