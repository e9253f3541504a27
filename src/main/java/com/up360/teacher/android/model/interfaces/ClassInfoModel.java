/*
 * Declares the class-management requests a presenter hands to its model: grades, classes and
 * subjects, joining or leaving a class by code, creating classes and changing a class avatar.
 * Every method returns void, so results come back through a listener the implementation holds.
 */
package com.up360.teacher.android.model.interfaces;

import android.content.Context;

import java.util.ArrayList;

public interface ClassInfoModel {
	void getGrade();
	void getClassListInfo(long schoolId, String gradeId);
	void getClassListInfo(Context context);
	void getSubjectOfClassCode(String classCode);
	/**
	 * subjectIds holds every subject joined in one request.
	 */
	void jionClass(String classCode, ArrayList<Long> subjectIds);
	/**
	 * Unlike jionClass, this takes one subject as a String id, plus a teacher id and a status
	 * string.
	 */
	void jionClassCheck(String classCode, String subjectId, long teacherId, String status);
	void getClassInfoOfCode(String classCode);
	void getStudentParentList(Long userId);
	void unbindClass(long classId, long userId);
    void getAllClassOfSchoolId(long schoolId);
    void addClass(String gradeId,long classSeq,ArrayList<Long> subjectIds,String className);
    void getTeacherClassAllTeach();
	void modifyClassAvatar(long classId, String file);
}
