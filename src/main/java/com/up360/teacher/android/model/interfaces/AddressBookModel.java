/*
 * Declares the address-book operations a model must offer: loading colleagues, classes, class
 * members and students with parents, and inviting one teacher, a whole class or all colleagues.
 */
package com.up360.teacher.android.model.interfaces;

public interface AddressBookModel {
    //获取我的同事
    void getMyColleague();

    //获取我的班级
    void getMyClass(String userId, String isCurUser, String isClassUserCount, String isColleaguecount);

    //邀请同事
    void invite(long teacherId);

    //全班邀请
    void inviteAllClass(long classId);

    //全部学校同事邀请
    void inviteAllColleague();

    //获取班级成员
    void getClassMembers(long classId);

    //获取邀请学生和家长
    void getStudentParentList(String userId);
}
