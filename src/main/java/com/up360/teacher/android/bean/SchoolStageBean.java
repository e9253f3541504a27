/*
 * Holds one school stage as an id, a display name and a string-to-string map. Every field starts
 * null and is read and written only through plain getters and setters, with no checks.
 */
package com.up360.teacher.android.bean;

import java.util.HashMap;

public class SchoolStageBean {

    private String schoolStageId;
    private String schoolStage;
    private HashMap<String,String> schoolStageMap;

    public String getSchoolStageId() {
        return schoolStageId;
    }

    public void setSchoolStageId(String schoolStageId) {
        this.schoolStageId = schoolStageId;
    }

    public String getSchoolStage() {
        return schoolStage;
    }

    public void setSchoolStage(String schoolStage) {
        this.schoolStage = schoolStage;
    }

    public HashMap<String, String> getSchoolStageMap() {
        return schoolStageMap;
    }

    /**
     * Stores the caller's map itself rather than a copy, so later changes to that map show through
     * getSchoolStageMap.
     */
    public void setSchoolStageMap(HashMap<String, String> schoolStageMap) {
        this.schoolStageMap = schoolStageMap;
    }
}
