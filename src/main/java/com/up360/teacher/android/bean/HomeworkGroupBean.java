/*
 * Holds one homework group's grade, name, numeric id, description and subject as a plain
 * serializable record, each field read and written only through its matching getter and setter,
 * with no checks.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;

public class HomeworkGroupBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Nothing initializes these fields, so unset strings read back as null and an unset groupId
	 * reads as 0.
	 */
	private String grade;
	private String groupName;
	private long groupId;
	private String groupDescription;
	private String subject;

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public String getGroupDescription() {
		return groupDescription;
	}

	public void setGroupDescription(String groupDescription) {
		this.groupDescription = groupDescription;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}
}
