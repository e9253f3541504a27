/*
 * Collects receipt statistics for one notice: total and per-role receiver counts, confirmed
 * counts, the class list, and four user lists split by role and by confirmation. Counts and lists
 * are filled separately through setters, so nothing here checks that a count matches the size of
 * its list. The only logic is isSelectAllTeachers, which turns the isAllTeacher string flag into a
 * boolean.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 通知状态统计实体类
 */

public class NoticeDetailBean implements Serializable {


    /**
     * The id and the counters are primitives that default to 0 until set. No serialVersionUID is
     * declared, so the serialized form depends on a version that Java computes from the class
     * structure.
     */
    private long noticeId;
    private int recvCntAll;//所有接收人(老师+学生）
    private int recvCntStu;//接收学生家长数
    private int recvCntTea;//接收老师数（包括（接收学生的老师））
    private int recvCntConfirmed;//所有确认的接收人
    private int recvCntConfirmedStu;//确认的学生家长数
    private int recvCntConfirmedTea;//确认的老师数

    private String isAllTeacher;//全选老师  1-是 , 0-否
    private String isClass;  //选择班级发送通知  1-是 , 0-否
    /**
     * Kept as the raw string with no boolean helper, unlike isAllTeacher, so callers compare it
     * with "1" themselves.
     */
    private String isShowRemindBtn; //是否显示提醒本界面箭头  1-是 , 0-否
    private ArrayList<ClassBean> classList;

    /**
     * None of the four user lists is initialized, so each stays null until its setter runs.
     */
    private ArrayList<UserInfoBean> studentsConfirmed; //确认的学生(带家长)
    private ArrayList<UserInfoBean> studentsNotConfirm;  //未确认的学生（带家长）
    private ArrayList<UserInfoBean> teachersConfirmed; //确认的老师列表
    private ArrayList<UserInfoBean> teachersNotConfirm; //未确认的老师列表


    public long getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(long noticeId) {
        this.noticeId = noticeId;
    }

    public int getRecvCntAll() {
        return recvCntAll;
    }

    public void setRecvCntAll(int recvCntAll) {
        this.recvCntAll = recvCntAll;
    }

    public int getRecvCntStu() {
        return recvCntStu;
    }

    public void setRecvCntStu(int recvCntStu) {
        this.recvCntStu = recvCntStu;
    }

    public int getRecvCntTea() {
        return recvCntTea;
    }

    public void setRecvCntTea(int recvCntTea) {
        this.recvCntTea = recvCntTea;
    }

    public int getRecvCntConfirmed() {
        return recvCntConfirmed;
    }

    public void setRecvCntConfirmed(int recvCntConfirmed) {
        this.recvCntConfirmed = recvCntConfirmed;
    }

    public int getRecvCntConfirmedTea() {
        return recvCntConfirmedTea;
    }

    public void setRecvCntConfirmedTea(int recvCntConfirmedTea) {
        this.recvCntConfirmedTea = recvCntConfirmedTea;
    }

    public int getRecvCntConfirmedStu() {
        return recvCntConfirmedStu;
    }

    public void setRecvCntConfirmedStu(int recvCntConfirmedStu) {
        this.recvCntConfirmedStu = recvCntConfirmedStu;
    }

    /**
     * Calls equals on the literal "1", so a null isAllTeacher returns false instead of throwing.
     * Any value other than "1", such as "0", also gives false.
     */
    public boolean isSelectAllTeachers() {
        return "1".equals(isAllTeacher);
    }

    public String getIsAllTeacher() {
        return isAllTeacher;
    }

    public void setIsAllTeacher(String isAllTeacher) {
        this.isAllTeacher = isAllTeacher;
    }

    public String getIsClass() {
        return isClass;
    }

    public void setIsClass(String isClass) {
        this.isClass = isClass;
    }

    public ArrayList<ClassBean> getClassList() {
        return classList;
    }

    public void setClassList(ArrayList<ClassBean> classList) {
        this.classList = classList;
    }

    public ArrayList<UserInfoBean> getStudentsConfirmed() {
        return studentsConfirmed;
    }

    public void setStudentsConfirmed(ArrayList<UserInfoBean> studentsConfirmed) {
        this.studentsConfirmed = studentsConfirmed;
    }

    public ArrayList<UserInfoBean> getStudentsNotConfirm() {
        return studentsNotConfirm;
    }

    public void setStudentsNotConfirm(ArrayList<UserInfoBean> studentsNotConfirm) {
        this.studentsNotConfirm = studentsNotConfirm;
    }

    public ArrayList<UserInfoBean> getTeachersConfirmed() {
        return teachersConfirmed;
    }

    public void setTeachersConfirmed(ArrayList<UserInfoBean> teachersConfirmed) {
        this.teachersConfirmed = teachersConfirmed;
    }

    public ArrayList<UserInfoBean> getTeachersNotConfirm() {
        return teachersNotConfirm;
    }

    public void setTeachersNotConfirm(ArrayList<UserInfoBean> teachersNotConfirm) {
        this.teachersNotConfirm = teachersNotConfirm;
    }

    public String getIsShowRemindBtn() {
        return isShowRemindBtn;
    }

    public void setIsShowRemindBtn(String isShowRemindBtn) {
        this.isShowRemindBtn = isShowRemindBtn;
    }
}
