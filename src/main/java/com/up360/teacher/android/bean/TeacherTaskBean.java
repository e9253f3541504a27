/*
 * Carries a teacher task's state: its status and current step, student count, award fee, award
 * pop-up and acceptance flags, a page url, three numbered x-bean and sunshine-coin amounts, and a
 * nested homework-finish record. Every member is a plain getter or setter with no checks. Until
 * set, ints read as 0 and strings and the nested record read as null. HomeworkFinishBean is an
 * inner, non-static class, so each of its instances belongs to an enclosing TeacherTaskBean.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;

public class TeacherTaskBean implements Serializable{

    /**
     * Status, progress, awardPopUp and awardAcceptFlag are kept as raw strings, and nothing here
     * parses or checks them.
     */
    private String status;
    private int currentStep;
    /**
     * The int fields default to 0, so an unset count or fee cannot be told apart from a real 0.
     */
    private int studentCount;
    private int awardFee;
    /**
     * Stays null until setHomeworkFinish runs, so code reading getHomeworkFinish must allow for
     * null.
     */
    private HomeworkFinishBean homeworkFinish;//作业完成人数

    private String progress;
    private String awardPopUp;//是否弹窗
    private String awardAcceptFlag;//是否领奖
    private String url;//活动页面跳转地址

    /**
     * The three pairs are separate fields numbered 1 to 3 rather than an array, so each pair has
     * its own getter and setter, and a fourth pair would need new fields and accessors.
     */
    private int xbean1;//x豆
    private int sunshine1;//阳光币

    private int xbean2;//x豆
    private int sunshine2;//阳光币

    private int xbean3;//x豆
    private int sunshine3;//阳光币

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getCurrentStep() {
        return currentStep;
    }

    public void setCurrentStep(int currentStep) {
        this.currentStep = currentStep;
    }

    public int getStudentCount() {
        return studentCount;
    }

    public void setStudentCount(int studentCount) {
        this.studentCount = studentCount;
    }

    public int getAwardFee() {
        return awardFee;
    }

    public void setAwardFee(int awardFee) {
        this.awardFee = awardFee;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getAwardPopUp() {
        return awardPopUp;
    }

    public void setAwardPopUp(String awardPopUp) {
        this.awardPopUp = awardPopUp;
    }

    public int getXbean1() {
        return xbean1;
    }

    public void setXbean1(int xbean1) {
        this.xbean1 = xbean1;
    }

    public int getSunshine1() {
        return sunshine1;
    }

    public void setSunshine1(int sunshine1) {
        this.sunshine1 = sunshine1;
    }

    public int getXbean2() {
        return xbean2;
    }

    public void setXbean2(int xbean2) {
        this.xbean2 = xbean2;
    }

    public int getSunshine2() {
        return sunshine2;
    }

    public void setSunshine2(int sunshine2) {
        this.sunshine2 = sunshine2;
    }

    public int getXbean3() {
        return xbean3;
    }

    public void setXbean3(int xbean3) {
        this.xbean3 = xbean3;
    }

    public int getSunshine3() {
        return sunshine3;
    }

    public void setSunshine3(int sunshine3) {
        this.sunshine3 = sunshine3;
    }

    public String getAwardAcceptFlag() {
        return awardAcceptFlag;
    }

    public void setAwardAcceptFlag(String awardAcceptFlag) {
        this.awardAcceptFlag = awardAcceptFlag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public HomeworkFinishBean getHomeworkFinish() {
        return homeworkFinish;
    }

    public void setHomeworkFinish(HomeworkFinishBean homeworkFinish) {
        this.homeworkFinish = homeworkFinish;
    }

    /**
     * Because the class is not static, an instance can only be created through an enclosing
     * TeacherTaskBean. Serializing it also writes that enclosing object through the implicit outer
     * reference.
     */
    public class HomeworkFinishBean implements Serializable{
        private long homeworkId;
        /**
         * The finish count and the published count are independent ints that both default to 0.
         * Nothing here relates them, so a ratio of the two divides by zero when hwPubCount is 0.
         */
        private int hwFinishCount;
        private int hwPubCount;

        public long getHomeworkId() {
            return homeworkId;
        }

        public void setHomeworkId(long homeworkId) {
            this.homeworkId = homeworkId;
        }

        public int getHwFinishCount() {
            return hwFinishCount;
        }

        public void setHwFinishCount(int hwFinishCount) {
            this.hwFinishCount = hwFinishCount;
        }

        public int getHwPubCount() {
            return hwPubCount;
        }

        public void setHwPubCount(int hwPubCount) {
            this.hwPubCount = hwPubCount;
        }
    }

}
