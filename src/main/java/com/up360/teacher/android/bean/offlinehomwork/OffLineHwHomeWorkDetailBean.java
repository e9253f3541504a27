/*
 * Serializable detail of one homework: its id, name and content, status and type, timing for class
 * and multi-child modes, subject, attachments, textbook text, target classes and grouping. Every
 * accessor only gets or sets a field, with no checks or conversions, so status codes, flags and
 * times keep the raw form of the source data. Serializing the whole tree requires the nested
 * OffLineHwTeacherAttachBean, OffLineHwClassesBean and HomeworkGroupBean objects to be
 * serializable too, because Java serialization follows every non-transient reference.
 */
package com.up360.teacher.android.bean.offlinehomwork;

import com.up360.teacher.android.bean.HomeworkGroupBean;

import java.io.Serializable;
import java.util.List;

public class OffLineHwHomeWorkDetailBean implements Serializable {
    private String homeworkContent;//作业内容
    /**
     * This is 0 when unset; nothing here treats 0 as invalid.
     */
    private long homeworkId;//作业id
    private String homeworkName;//作业名称
    /**
     * This is a String even though the note describes a count, so parse it before comparing or
     * adding.
     */
    private String grade; //作业个数
    /**
     * The status is stored as text; values other than the two noted are kept as received, and null
     * means it was not supplied.
     */
    private String homeworkStatus;//作业状态（GOING or DONE）
    private String homeworkType;//作业类型（DEFAULT类型);
    private OffLineHwTeacherAttachBean teacherAttach;//附件
    /**
     * This is an int rather than a boolean, and nothing here maps it, so callers must agree on
     * which number means allowed.
     */
    private int clockIn;//允许补交
    private int repeatType;//针对作业的特殊情况
    /**
     * Like the other times, this is stored as an unparsed String; comparing times needs parsing
     * with the format the source uses.
     */
    private String moreStartTime;// 多孩辅导开始时间
    private String moreEndTime;// 多孩辅导结束时间
    /**
     * Defaults to 0 when not supplied, which the note treats as clickable text.
     */
    private int textFlag;// 是否是文本状态(0 文本类型可点击，1 被连接到直播类型，不可点击)
    private String startTime;// 开始时间(班级作业)
    private String endTime;// 结束时间(班级作业)
    /**
     * This holds 0 or 1 as a String, so a comparison written as "1".equals(offHomeworkFlag) avoids
     * a null dereference when the flag is absent.
     */
    private String offHomeworkFlag;// (0否 1是(是离线作业))
    private int subject;// 科目
    /**
     * Kept as text beside startTime and endTime; deciding whether the homework has started or
     * ended means parsing all three and comparing them.
     */
    private String sysTime;// 系统时间
    /**
     * This list and classes may be null when absent; their setters store the reference as given.
     */
    private List<String> textList;//教材内容
    private List<OffLineHwClassesBean> classes;//布置班级
    /**
     * Compared as text against the two noted values; nothing here rejects any other value.
     */
    private String targetType;//CLIENT_HOMEWORK:学生，TEACHER_HOMEWORK教师
    /**
     * This is null when no grouping was supplied.
     */
    private HomeworkGroupBean group;//分组布置

    public String getHomeworkContent() {
        return homeworkContent;
    }

    public void setHomeworkContent(String homeworkContent) {
        this.homeworkContent = homeworkContent;
    }

    public long getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(long homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getHomeworkName() {
        return homeworkName;
    }

    public void setHomeworkName(String homeworkName) {
        this.homeworkName = homeworkName;
    }

    public String getHomeworkStatus() {
        return homeworkStatus;
    }

    public void setHomeworkStatus(String homeworkStatus) {
        this.homeworkStatus = homeworkStatus;
    }

    public String getHomeworkType() {
        return homeworkType;
    }

    public void setHomeworkType(String homeworkType) {
        this.homeworkType = homeworkType;
    }

    public OffLineHwTeacherAttachBean getTeacherAttach() {
        return teacherAttach;
    }

    public void setTeacherAttach(OffLineHwTeacherAttachBean teacherAttach) {
        this.teacherAttach = teacherAttach;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public int getClockIn() {
        return clockIn;
    }

    public void setClockIn(int clockIn) {
        this.clockIn = clockIn;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public String getMoreStartTime() {
        return moreStartTime;
    }

    public void setMoreStartTime(String moreStartTime) {
        this.moreStartTime = moreStartTime;
    }

    public String getMoreEndTime() {
        return moreEndTime;
    }

    public void setMoreEndTime(String moreEndTime) {
        this.moreEndTime = moreEndTime;
    }

    public int getTextFlag() {
        return textFlag;
    }

    public void setTextFlag(int textFlag) {
        this.textFlag = textFlag;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getOffHomeworkFlag() {
        return offHomeworkFlag;
    }

    public void setOffHomeworkFlag(String offHomeworkFlag) {
        this.offHomeworkFlag = offHomeworkFlag;
    }

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public String getSysTime() {
        return sysTime;
    }

    public void setSysTime(String sysTime) {
        this.sysTime = sysTime;
    }

    public List<String> getTextList() {
        return textList;
    }

    public void setTextList(List<String> textList) {
        this.textList = textList;
    }

    public List<OffLineHwClassesBean> getClasses() {
        return classes;
    }

    public void setClasses(List<OffLineHwClassesBean> classes) {
        this.classes = classes;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public HomeworkGroupBean getGroup() {
        return group;
    }

    public void setGroup(HomeworkGroupBean group) {
        this.group = group;
    }

    @Override
    public String toString() {
        // Nested beans and lists print through their own toString, so the output grows with
        // textList and classes.
        return "OffLineHwHomeWorkDetailBean{" +
                "homeworkContent='" + homeworkContent + '\'' +
                ", homeworkId=" + homeworkId +
                ", homeworkName='" + homeworkName + '\'' +
                ", grade='" + grade + '\'' +
                ", homeworkStatus='" + homeworkStatus + '\'' +
                ", homeworkType='" + homeworkType + '\'' +
                ", teacherAttach=" + teacherAttach +
                ", clockIn=" + clockIn +
                ", repeatType=" + repeatType +
                ", moreStartTime='" + moreStartTime + '\'' +
                ", moreEndTime='" + moreEndTime + '\'' +
                ", textFlag=" + textFlag +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", offHomeworkFlag='" + offHomeworkFlag + '\'' +
                ", subject=" + subject +
                ", sysTime='" + sysTime + '\'' +
                ", textList=" + textList +
                ", classes=" + classes +
                ", targetType='" + targetType + '\'' +
                ", group=" + group +
                '}';
    }
}
