/*
 * Serializable holder for a class id and the teachers tied to it. Each teacher is a TeachersBean
 * with a name, subjects text and a numeric user id.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ApplyListBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private ArrayList<ApplyListBean.TeachersBean> teachers;
	/**
	 * Defaults to 0 until set.
	 */
	private long classId;

	public ArrayList<ApplyListBean.TeachersBean> getTeachers() {
		return teachers;
	}

	public void setTeachers(ArrayList<ApplyListBean.TeachersBean> teachers) {
		this.teachers = teachers;
	}

	public long getClassId() {
		return classId;
	}

	public void setClassId(long classId) {
		this.classId = classId;
	}

	/**
	 * Also Serializable, since it is written along with the outer bean's teachers list. A
	 * non-serializable element would make serialization throw.
	 */
	public static class TeachersBean implements Serializable {

		private static final long serialVersionUID = 1L;

		private String realName;
		private String subjects;
		private long userId;

		public String getRealName() {
			return realName;
		}

		public void setRealName(String realName) {
			this.realName = realName;
		}

		public String getSubjects() {
			return subjects;
		}

		public void setSubjects(String subjects) {
			this.subjects = subjects;
		}

		public long getUserId() {
			return userId;
		}

		public void setUserId(long userId) {
			this.userId = userId;
		}
	}
}
