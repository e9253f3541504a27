/*
 * Callback contract for class-related requests. Each success method receives the result of one
 * request, such as a class looked up by code, subject, grade and class lists, parent users or a
 * changed avatar, while onNullData and onFaild report the empty and failed outcomes. Because it is
 * an interface with no default bodies, an implementer must provide every method, even the ones a
 * screen never triggers.
 */
package com.up360.teacher.android.presenter.interfaces;

import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.GradeBean;
import com.up360.teacher.android.bean.SubjectBean;
import com.up360.teacher.android.bean.TeacherClassAllTeachBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.bean.UserInfoBeans;

import java.util.ArrayList;

/**
 * 回调接口
 */
public interface OnClassInfoListener{

    /***
     * 获取 班级信息
     */
    void onGetClassInfoOfCodeSuccess(ClassBean classBean);

    /***
     * 监测绑班的结果
     */
    void onJionClassSuccess(long chargeTeacherUserId,String name);

    /***
     * 监测绑班的结果
     */
    void onJionClassCheckSuccess();

    /***
     * 添加班级
     */
    void onAddClassSuccess(String classCode);

    /***
     * 获取某个班级下的科目列表
     */
    void onGetSubjectOfClassCodeSuccess(ArrayList<SubjectBean> list);
    /***
     * 获取所有年级信息
     */
    void onGetGradeOfSchoolIdSuccess(ArrayList<GradeBean> list);
    /***
     * 获取某个年级下班级
     */
    void onGetClassOfSchoolIdGradeIdSuccess(ArrayList<ClassBean> classBeanList);

    /***
     * 获取学校下所有年级的班级
     */
    void onGetAllClassOfSchoolIdSuccess(ArrayList<GradeBean> gradeBeanList);

    /**
     * Receives the parent users returned by a successful request.
     */
    void onGetParentListSuccess(ArrayList<UserInfoBean> list);
    /***
     *修改班级头像
     */
    void onModifyClassAvatarSuccess(ClassBean classBean);
    /***
     * 解除绑班关系
     */
    void onUnbindClassSuccess();

    /**
     * Receives the TeacherClassAllTeachBean entries returned by a successful request.
     */
    void onGetTeacherClassAllTeachSuccess(ArrayList<TeacherClassAllTeachBean> teacherClassAllTeachBeanArrayList);


    void onNullData();

    void onFaild();
}
