/*
 * Declares one method that returns the grade list as GradeBean objects.
 */
package com.up360.newschool.android.interfaces;

import com.up360.teacher.android.bean.GradeBean;

import java.util.ArrayList;

/**
 * 年级信息
 */
public interface IRequestGradeInfo {

    ArrayList<GradeBean> getGradeInfo();
}
