/*
 * Carries three string flags about a new teacher: whether the homework task was done, and whether
 * two app-menu entries are shown. Each flag is noted as "1" or "0". The class only stores them and
 * has no helper that turns them into booleans.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;

public class NewTeacherReachBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String taskHomework;//发作业任务：1 做了，0 没有做
    private String showAppMenuTeacherInvite;// 邀请老师菜单：1有，0没有
    private String showAppMenuNewTeacherAward;//应用中心新手礼包：1有，0没有

    public String getTaskHomework() {
        return taskHomework;
    }

    public void setTaskHomework(String taskHomework) {
        this.taskHomework = taskHomework;
    }

    public String getShowAppMenuTeacherInvite() {
        return showAppMenuTeacherInvite;
    }

    public void setShowAppMenuTeacherInvite(String showAppMenuTeacherInvite) {
        this.showAppMenuTeacherInvite = showAppMenuTeacherInvite;
    }

    public String getShowAppMenuNewTeacherAward() {
        return showAppMenuNewTeacherAward;
    }

    public void setShowAppMenuNewTeacherAward(String showAppMenuNewTeacherAward) {
        this.showAppMenuNewTeacherAward = showAppMenuNewTeacherAward;
    }

}
