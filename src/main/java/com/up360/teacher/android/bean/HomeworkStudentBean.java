/*
 * Carries per-student homework data: identity and class fields, status and score strings, student
 * and teacher attachments, three AudioBean lists, teacher audio and score text, a score rule and
 * an optional adjusted score. Nearly every member is a plain getter or setter with no checks.
 * getScore substitutes "0" for a missing score, and setShowTitleFlag returns the bean so calls can
 * be chained. Getters hand back the stored list and object references, so callers that modify them
 * change this bean.
 */
package com.up360.teacher.android.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeworkStudentBean implements Serializable {
    private String mentalTitle;
    private long userId;
    private long classId;
    private String realName;
    /**
     * Kept as a raw string; no method here interprets it.
     */
    private String status;
    private HomeworkAttachmentBean studentAttach;
    private HomeworkAttachmentBean teacherAttach;
    /**
     * Its setter is setSoundPlayed rather than setIsSoundPlayed, so tools that map properties by
     * accessor name see a property called soundPlayed.
     */
    private boolean isSoundPlayed;
    private long usedTime;
    /**
     * Stored as given and possibly null or empty; only getScore normalizes it.
     */
    private String score;
    private String scoreText;
    private int wrongQuesCnt;
    private int revisedWrongQuesCnt;
    /**
     * The three AudioBean lists each have their own accessor pair, and none is derived from
     * another.
     */
    private ArrayList<AudioBean> userAudios;
    private String level;
    private String readTitle;
    private String className;
    private String scoreLevel;
    private long homeworkId;
    private int readType;
    /* 熟读美文答案*/
    private String request;
    /*完成作业id*/
    private long completeId;
    /*学生id*/
    private long studentUserId;
    /*提交时间*/
    private String completeTime;
    /**
     * These three mirror the same-named fields of HomeworkSpokenEnglishBean but are held
     * separately.
     */
    private String teacherAudio;
    private int teacherAudioLength;
    private String teacherScoreText;
    private ArrayList<AudioBean> readingAudios;
    private ArrayList<AudioBean> studentAudios;

    /*评语规则*/
    private ScoreRuleBean scoreRule;
    //点评标志
    private String scoreModifyFlag;
    //调整后的分数，如果有的话
    private String scoreModify;
    private int showTitleFlag;//是否显示

    public String getMentalTitle() {
        return mentalTitle;
    }

    public void setMentalTitle(String mentalTitle) {
        this.mentalTitle = mentalTitle;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public HomeworkAttachmentBean getStudentAttach() {
        return studentAttach;
    }

    public void setStudentAttach(HomeworkAttachmentBean studentAttach) {
        this.studentAttach = studentAttach;
    }

    public HomeworkAttachmentBean getTeacherAttach() {
        return teacherAttach;
    }

    public void setTeacherAttach(HomeworkAttachmentBean teacherAttach) {
        this.teacherAttach = teacherAttach;
    }

    public boolean isSoundPlayed() {
        return isSoundPlayed;
    }

    public void setSoundPlayed(boolean isSoundPlayed) {
        this.isSoundPlayed = isSoundPlayed;
    }

    public long getUsedTime() {
        return usedTime;
    }

    public void setUsedTime(long usedTime) {
        this.usedTime = usedTime;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both come back as "0". Any other text,
     * including whitespace or a non-number, is returned unchanged. Example: null gives "0" and
     * "85" gives "85".
     */
    public String getScore() {
        if (TextUtils.isEmpty(score)) {
            return "0";
        } else {
            return score;
        }
    }

    /**
     * Stores the value as given, so a null or empty score is kept and only replaced when it is
     * read.
     */
    public void setScore(String score) {
        this.score = score;
    }

    public String getScoreText() {
        return scoreText;
    }

    public void setScoreText(String scoreText) {
        this.scoreText = scoreText;
    }

    public int getWrongQuesCnt() {
        return wrongQuesCnt;
    }

    public void setWrongQuesCnt(int wrongQuesCnt) {
        this.wrongQuesCnt = wrongQuesCnt;
    }

    public int getRevisedWrongQuesCnt() {
        return revisedWrongQuesCnt;
    }

    public void setRevisedWrongQuesCnt(int revisedWrongQuesCnt) {
        this.revisedWrongQuesCnt = revisedWrongQuesCnt;
    }

    public ArrayList<AudioBean> getUserAudios() {
        return userAudios;
    }

    public void setUserAudios(ArrayList<AudioBean> userAudios) {
        this.userAudios = userAudios;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getReadTitle() {
        return readTitle;
    }

    public void setReadTitle(String readTitle) {
        this.readTitle = readTitle;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getScoreLevel() {
        return scoreLevel;
    }

    public void setScoreLevel(String scoreLevel) {
        this.scoreLevel = scoreLevel;
    }

    public long getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(long homeworkId) {
        this.homeworkId = homeworkId;
    }

    public int getReadType() {
        return readType;
    }

    public void setReadType(int readType) {
        this.readType = readType;
    }

    public String getRequest() {
        return request;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public long getCompleteId() {
        return completeId;
    }

    public void setCompleteId(long completeId) {
        this.completeId = completeId;
    }

    public long getStudentUserId() {
        return studentUserId;
    }

    public void setStudentUserId(long studentUserId) {
        this.studentUserId = studentUserId;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public String getTeacherAudio() {
        return teacherAudio;
    }

    public void setTeacherAudio(String teacherAudio) {
        this.teacherAudio = teacherAudio;
    }

    public int getTeacherAudioLength() {
        return teacherAudioLength;
    }

    public void setTeacherAudioLength(int teacherAudioLength) {
        this.teacherAudioLength = teacherAudioLength;
    }

    public String getTeacherScoreText() {
        return teacherScoreText;
    }

    public void setTeacherScoreText(String teacherScoreText) {
        this.teacherScoreText = teacherScoreText;
    }

    public ArrayList<AudioBean> getReadingAudios() {
        return readingAudios;
    }

    public void setReadingAudios(ArrayList<AudioBean> readingAudios) {
        this.readingAudios = readingAudios;
    }

    public ArrayList<AudioBean> getStudentAudios() {
        return studentAudios;
    }

    public void setStudentAudios(ArrayList<AudioBean> studentAudios) {
        this.studentAudios = studentAudios;
    }

    public ScoreRuleBean getScoreRule() {
        return scoreRule;
    }

    public void setScoreRule(ScoreRuleBean scoreRule) {
        this.scoreRule = scoreRule;
    }

    public String getScoreModifyFlag() {
        return scoreModifyFlag;
    }

    public void setScoreModifyFlag(String scoreModifyFlag) {
        this.scoreModifyFlag = scoreModifyFlag;
    }

    /**
     * Held apart from score; getScore does not consult it, so callers choose which of the two to
     * show.
     */
    public String getScoreModify() {
        return scoreModify;
    }

    public void setScoreModify(String scoreModify) {
        this.scoreModify = scoreModify;
    }

    public int getShowTitleFlag() {
        return showTitleFlag;
    }

    /**
     * Unlike the other setters, it returns this, so a call such as new
     * HomeworkStudentBean().setShowTitleFlag(1) can be chained.
     */
    public HomeworkStudentBean setShowTitleFlag(int showTitleFlag) {
        this.showTitleFlag = showTitleFlag;
        return this;
    }
}
