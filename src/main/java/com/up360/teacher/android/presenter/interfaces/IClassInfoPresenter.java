/*
 * Declares class requests: grades, all taught classes, class lists by context or by school and
 * grade, and lookups by class code. It also covers checking and joining a class, creating a class
 * with subjects, unbinding a user, sending the join-agreed message and changing the class avatar.
 */
package com.up360.teacher.android.presenter.interfaces;

import android.content.Context;

import java.util.ArrayList;

public interface IClassInfoPresenter {
	
	/**
	 * 获取年级数据
	 */
	public void getGrade();
	
	/**
	 * 获取所有班级数据
	 */
	public void getTeacherClassAllTeach();

	//init class list
	void getClassListInfo(Context context);
	/**
	 * Unlike the Context overload, this one asks for a given school and grade.
	 */
	void getClassListInfo(long schoolId, String gradeId);
	public void getClassInfoOfCode(String classCode);
	
	public void jionClassCheck(String classCode,String subjectId,long teacherId ,String status);
	public void getStudentParentList(Long userId);
	public void addClass(String gradeId, long classSeq, ArrayList<Long> subjectId, String className);
	public void jionClass(String classCode,ArrayList<Long> subjectId);
	public void getAllClassOfSchoolId(long schoolId);
	public void getSubjectOfClassCode(String classCode);
	public void unbindClass(long classId,long userId);
	public void sendJionClassAgreeCmdMsg(long receiverUserId);
	public void modifyClassAvatar(long classId, String file);
}
