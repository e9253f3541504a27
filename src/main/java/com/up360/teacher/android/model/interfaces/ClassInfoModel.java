package com.up360.teacher.android.model.interfaces;

import android.content.Context;

import java.util.ArrayList;

/**
 * Calls return nothing. Results come back through the OnClassInfoListener that the implementation
 * is built with.
 */
public interface ClassInfoModel {
	void getGrade();
	void getClassListInfo(long schoolId, String gradeId);
	void getClassListInfo(Context mContext);
	void getSubjectOfClassCode(String classCode);
	/**
	 * subjectId holds every subject joined in one request.
	 */
	void jionClass(String classCode, ArrayList<Long> subjectId);
	void jionClassCheck(String classCode, String studentMobile, long chargeTeacherUserId, String chargeTeacherUserName);
	void getClassInfoOfCode(String classCode);
	void getStudentParentList(Long cid);
	/**
	 * Presenter callers pass (classId, studentId); the values are forwarded in that order.
	 */
	void unbindClass(long schoolId, long gradeId);
    void getAllClassOfSchoolId(long schoolId);
    void addClass(String gradeId,long classSeq,ArrayList<Long> subjectId,String className);
    void getTeacherClassAllTeach();
	void modifyClassAvatar(long classId, String file);
}
