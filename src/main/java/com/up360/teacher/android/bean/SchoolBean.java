/*
 * Holds a school's name, headFirst and id, all as Strings. schoolId here is a String while
 * SchoolGroupBean uses a long, so moving an id between the two needs parsing or formatting.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;

public class SchoolBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String schoolName;
    private String headFirst;
    private String schoolId;

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getHeadFirst() {
        return headFirst;
    }

    public void setHeadFirst(String headFirst) {
        this.headFirst = headFirst;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }
}
