/*
 * Groups a list of UserInfoBean teachers with a classCode string. getTeachers returns the stored
 * list itself, or null when none was set.
 */
package com.up360.teacher.android.bean;

import java.util.ArrayList;

public class TeacherClassAllTeachBean {

	private ArrayList<UserInfoBean> teachers;
	private String classCode;

	public ArrayList<UserInfoBean> getTeachers() {
		return teachers;
	}

	public void setTeachers(ArrayList<UserInfoBean> teachers) {
		this.teachers = teachers;
	}

	public String getClassCode() {
		return classCode;
	}

	public void setClassCode(String classCode) {
		this.classCode = classCode;
	}
}
