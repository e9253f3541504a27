/*
 * Abstract class of empty-bodied hooks for class data: class lists, grades, subjects, teachers per
 * class, joining by code, unbinding and avatar changes. It has no abstract methods and no state,
 * so a subclass overrides only the hooks its screen handles and every other call does nothing.
 * Three hooks take no arguments (nullData, showError and setJionClassCheck). An override of any of
 * those gets no details and must read what it needs from its own state.
 */
package com.up360.teacher.android.activity.interfaces;

import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.GradeBean;
import com.up360.teacher.android.bean.SubjectBean;
import com.up360.teacher.android.bean.TeacherClassAllTeachBean;
import com.up360.teacher.android.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

public abstract class IClassInfoView {

    public void setClassListInfo(List<ClassBean> classListInfo) {
    }

    public void setStudentParentList(ArrayList<UserInfoBean> beans) {
    }

    /**
     * Receives the charge teacher's id and name as given, with no checks here.
     */
    public void setJionClass(long chargeTeacherUserId, String chargeTeacherUserName) {
    }

    public void setGetClassInfoOfCode(ClassBean classinfo) {
    }

    public void setAddClass(String jionCode) {
    }

    /**
     * Has no parameter, so an override can only react to the call itself and has no data to
     * inspect.
     */
    public void nullData() {
    }

    public void setAllClass(ArrayList<GradeBean> tearchClassInfo) {
    }

    public void setSubjectInfo(ArrayList<SubjectBean> subject) {
    }

    public void setGradeInfo(ArrayList<GradeBean> gradeBeans) {
    }

    public void setTeacherClassAllTeach(ArrayList<TeacherClassAllTeachBean> teacherClassAllTeachBeans) {
    }


    /**
     * Carries no error code or message, so an override cannot tell from its arguments which
     * request failed.
     */
    public void showError() {
    }

    public void setJionClassCheck() {

    }

    public void onUnbindClassSuccess(){

    }

    public void onModifyClassAvatarSuccess(ClassBean classBean){

    }
}
