/*
 * Describes one class, with its identity, school, grade, subjects, teacher and student lists,
 * counts and several text flags, together with selected and checked booleans and a
 * selected-student count. It implements Serializable with a fixed version id, so it can be written
 * through Java object streams as long as its fields' types allow it. No method computes anything:
 * each getter returns the field as stored and each setter replaces it, so values that look
 * related, such as classStuCount and the size of students, are kept consistent only by the code
 * that sets them.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ClassBean implements Serializable {

	/**
	 * Java serialization compares this value when reading a stream, so changing it makes ClassBean
	 * data serialized earlier fail to load.
	 */
	private static final long serialVersionUID = 1L;

	private String subjects;
	/**
	 * teachers and students are both lists of UserInfoBean, kept by reference and null until set;
	 * an empty list and a null list are different states for callers.
	 */
	private ArrayList<UserInfoBean> teachers;
	private String classCode;
	/**
	 * classId is a primitive long, so an unset id reads 0 rather than null.
	 */
	private long classId;
	private String className;
	private String subject;
	/**
	 * isChargeUser, isClassWait, joinFlag and contactsFlag are strings, not booleans, so callers
	 * must test their text and handle null.
	 */
	private String isChargeUser;
	/**
	 * hxGroupId is stored as an opaque string and never checked here.
	 */
	private String hxGroupId;
	private String grade;
	private String isClassWait;
	/**
	 * classStuCount and teacherWaitApproveCount default to 0 and are not derived from the students
	 * list or any other field.
	 */
	private int classStuCount;
	private int teacherWaitApproveCount;
	private String avatar;
	/**
	 * selected and checked are two independent flags; setting one never changes the other.
	 */
	private boolean selected;
	/**
	 * selectedStudentCount is a plain stored number; nothing here recounts it from the students
	 * list when selection changes.
	 */
	private int selectedStudentCount;
	/**
	 * Both receive counts are held as strings, so arithmetic on them needs a parse first.
	 */
	private String recvCntConfirmedClass;
	private String recvCntClass;
	private String schoolId;
	private String chargeTeacherUserId;
	/**
	 * classSeq defaults to 0 when never set, which is indistinguishable from an explicit 0.
	 */
	private int classSeq;
	private String schoolName;
	/**
	 * subjects, subject and availableSubjects are three separate strings with no link kept between
	 * them.
	 */
	private String availableSubjects;
	private String joinFlag;
	private String contactsFlag;
	private boolean checked;
	private ArrayList<UserInfoBean> students;
	private String extend;

	public String getSubjects() {
		return subjects;
	}

	public void setSubjects(String subjects) {
		this.subjects = subjects;
	}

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

	public long getClassId() {
		return classId;
	}

	public void setClassId(long classId) {
		this.classId = classId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getIsChargeUser() {
		return isChargeUser;
	}

	public void setIsChargeUser(String isChargeUser) {
		this.isChargeUser = isChargeUser;
	}

	public String getHxGroupId() {
		return hxGroupId;
	}

	public void setHxGroupId(String hxGroupId) {
		this.hxGroupId = hxGroupId;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getIsClassWait() {
		return isClassWait;
	}

	public void setIsClassWait(String isClassWait) {
		this.isClassWait = isClassWait;
	}

	public int getClassStuCount() {
		return classStuCount;
	}

	public void setClassStuCount(int classStuCount) {
		this.classStuCount = classStuCount;
	}

	public int getTeacherWaitApproveCount() {
		return teacherWaitApproveCount;
	}

	public void setTeacherWaitApproveCount(int teacherWaitApproveCount) {
		this.teacherWaitApproveCount = teacherWaitApproveCount;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getSelectedStudentCount() {
		return selectedStudentCount;
	}

	public void setSelectedStudentCount(int selectedStudentCount) {
		this.selectedStudentCount = selectedStudentCount;
	}

	public String getRecvCntConfirmedClass() {
		return recvCntConfirmedClass;
	}

	public void setRecvCntConfirmedClass(String recvCntConfirmedClass) {
		this.recvCntConfirmedClass = recvCntConfirmedClass;
	}

	public String getRecvCntClass() {
		return recvCntClass;
	}

	public void setRecvCntClass(String recvCntClass) {
		this.recvCntClass = recvCntClass;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getChargeTeacherUserId() {
		return chargeTeacherUserId;
	}

	public void setChargeTeacherUserId(String chargeTeacherUserId) {
		this.chargeTeacherUserId = chargeTeacherUserId;
	}

	public int getClassSeq() {
		return classSeq;
	}

	public void setClassSeq(int classSeq) {
		this.classSeq = classSeq;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getAvailableSubjects() {
		return availableSubjects;
	}

	public void setAvailableSubjects(String availableSubjects) {
		this.availableSubjects = availableSubjects;
	}

	public String getJoinFlag() {
		return joinFlag;
	}

	public void setJoinFlag(String joinFlag) {
		this.joinFlag = joinFlag;
	}

	public String getContactsFlag() {
		return contactsFlag;
	}

	public void setContactsFlag(String contactsFlag) {
		this.contactsFlag = contactsFlag;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public ArrayList<UserInfoBean> getStudents() {
		return students;
	}

	public void setStudents(ArrayList<UserInfoBean> students) {
		this.students = students;
	}

	public String getExtend() {
		return extend;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}
}
