/*
 * Holds a class's member lists, teachers, students and users, each an ArrayList of UserInfoBean.
 * It also holds the group id and the available subjects as one string.
 */
package com.up360.teacher.android.bean;

import java.util.ArrayList;

public class AllClassMembers {

	/**
	 * Each list is null until its setter runs, so callers must check before iterating. The getters
	 * return the stored lists themselves.
	 */
	private ArrayList<UserInfoBean> teachers;
	private ArrayList<UserInfoBean> students;
	private String availableSubjects;
	private int groupId;
	private ArrayList<UserInfoBean> users;

	public ArrayList<UserInfoBean> getTeachers() {
		return teachers;
	}

	public void setTeachers(ArrayList<UserInfoBean> teachers) {
		this.teachers = teachers;
	}

	public ArrayList<UserInfoBean> getStudents() {
		return students;
	}

	public void setStudents(ArrayList<UserInfoBean> students) {
		this.students = students;
	}

	public String getAvailableSubjects() {
		return availableSubjects;
	}

	public void setAvailableSubjects(String availableSubjects) {
		this.availableSubjects = availableSubjects;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public ArrayList<UserInfoBean> getUsers() {
		return users;
	}

	public void setUsers(ArrayList<UserInfoBean> users) {
		this.users = users;
	}
}
