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
	void getClassListInfo(Context expandableListView);
	void getClassListInfo(long schoolId, String keyword);
	public void getClassInfoOfCode(String classCode);
	
	public void jionClassCheck(String classCode,String userName,long relStListId ,String remark);
	public void getStudentParentList(Long classId);
	public void addClass(String className, long schoolId, ArrayList<Long> teacherIds, String realName);
	public void jionClass(String classCode,ArrayList<Long> objList);
	public void getAllClassOfSchoolId(long schoolId);
	public void getSubjectOfClassCode(String classCode);
	public void unbindClass(long schoolId,long classId);
	public void sendJionClassAgreeCmdMsg(long classId);
	public void modifyClassAvatar(long classId, String avatar);
}
