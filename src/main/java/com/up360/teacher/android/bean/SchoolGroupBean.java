/*
 * Holds a school's grouping data: its id, teacher count, name, grade list, teacher groups, an auth
 * string and the largest class count in a grade. Only plain getters and setters with no checks.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 学校组资料
 */
public class SchoolGroupBean implements Serializable {

    /**
     * A long here, unlike the String schoolId in SchoolBean.
     */
    private long schoolId;
    private int schoolTeacherCount;
    private String schoolName;
    private ArrayList<GradeBean> grades;
    private ArrayList<GroupBean> teacherGroups;
    /**
     * A String, so compare it with equals rather than ==.
     */
    private String auth;
    /**
     * This starts at 0, and nothing checks it against the classes inside grades.
     */
    private int gradeMaxClassCount;//年级最多班级数

    public long getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }

    public int getSchoolTeacherCount() {
        return schoolTeacherCount;
    }

    public void setSchoolTeacherCount(int schoolTeacherCount) {
        this.schoolTeacherCount = schoolTeacherCount;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public ArrayList<GradeBean> getGrades() {
        return grades;
    }

    public void setGrades(ArrayList<GradeBean> grades) {
        this.grades = grades;
    }

    public ArrayList<GroupBean> getTeacherGroups() {
        return teacherGroups;
    }

    public void setTeacherGroups(ArrayList<GroupBean> teacherGroups) {
        this.teacherGroups = teacherGroups;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public int getGradeMaxClassCount() {
        return gradeMaxClassCount;
    }

    public void setGradeMaxClassCount(int gradeMaxClassCount) {
        this.gradeMaxClassCount = gradeMaxClassCount;
    }
}
