/*
 * Models a homework report as a wrapper around one report info bean, which nests two more beans
 * holding student lists. The report info carries ids, names, scores as strings and completion
 * counts. The not-good-enough bean groups students needing correction or not finished, and the
 * outstanding bean groups five highlighted lists. Every level is plain getters and setters with no
 * checks, so counts and list sizes are not kept in step.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The outer bean only holds the report info, which is null until setHomeworkReport is called.
 */
public class HomeworkReportBean implements Serializable {
    /**
     * This fixed UID applies only to the outer class; the nested classes declare none, so theirs
     * are computed from their shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * This is the only field of the wrapper, and serializing the wrapper writes it and everything
     * it reaches.
     */
    private HomeworkReportInfoBean homeworkReport;

    public HomeworkReportInfoBean getHomeworkReport() {
        return homeworkReport;
    }

    public void setHomeworkReport(HomeworkReportInfoBean homeworkReport) {
        this.homeworkReport = homeworkReport;
    }

    /**
     * Static nested, so it can be created on its own without an outer HomeworkReportBean.
     */
    public static class HomeworkReportInfoBean implements Serializable {

        /**
         * averageScore and bestScore are Strings, not numbers, so callers must parse them before
         * doing any arithmetic.
         */
        private String averageScore;
        private String className;
        /**
         * classId, homeworkId and teacherId are longs and read 0 when never set.
         */
        private long classId;
        /**
         * completeNum, needCorrectNum and notCompleteNum are plain counts; nothing ties them to
         * the sizes of the nested student lists, so a report can show 3 needing correction
         * alongside a list of any length.
         */
        private int completeNum;
        private long homeworkId;
        private String homeworkName;
        private String homeworkType;
        private String homeworkTypeName;
        private int needCorrectNum;
        private int notCompleteNum;
        /**
         * Both nested info beans are null until set, so callers must null-check them before
         * reading their lists.
         */
        private NotGoodEnoughInfoBean notGoodEnoughInfo;
        private OutstandingInfoBean outstandingInfo;
        private String subject;
        private String subjectName;
        private long teacherId;
        private String teacherName;
        /**
         * bestScore is the last field declared, yet its accessors follow averageScore's, pairing
         * the two score strings.
         */
        private String bestScore;

        public String getAverageScore() {
            return averageScore;
        }

        public void setAverageScore(String averageScore) {
            this.averageScore = averageScore;
        }

        public String getBestScore() {
            return bestScore;
        }

        public void setBestScore(String bestScore) {
            this.bestScore = bestScore;
        }

        public long getClassId() {
            return classId;
        }

        public void setClassId(long classId) {
            this.classId = classId;
        }

        public String getClassName() {
            return className;
        }

        public void setNeedCorrectNum(int needCorrectNum) {
            this.needCorrectNum = needCorrectNum;
        }

        public int getNeedCorrectNum() {
            return needCorrectNum;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public int getCompleteNum() {
            return completeNum;
        }

        public void setCompleteNum(int completeNum) {
            this.completeNum = completeNum;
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

        public String getHomeworkType() {
            return homeworkType;
        }

        public void setHomeworkType(String homeworkType) {
            this.homeworkType = homeworkType;
        }

        public String getHomeworkTypeName() {
            return homeworkTypeName;
        }

        public void setHomeworkTypeName(String homeworkTypeName) {
            this.homeworkTypeName = homeworkTypeName;
        }

        public int getNotCompleteNum() {
            return notCompleteNum;
        }

        public void setNotCompleteNum(int notCompleteNum) {
            this.notCompleteNum = notCompleteNum;
        }

        public NotGoodEnoughInfoBean getNotGoodEnoughInfo() {
            return notGoodEnoughInfo;
        }

        public void setNotGoodEnoughInfo(NotGoodEnoughInfoBean notGoodEnoughInfo) {
            this.notGoodEnoughInfo = notGoodEnoughInfo;
        }

        public OutstandingInfoBean getOutstandingInfo() {
            return outstandingInfo;
        }

        public void setOutstandingInfo(OutstandingInfoBean outstandingInfo) {
            this.outstandingInfo = outstandingInfo;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public long getTeacherId() {
            return teacherId;
        }

        public void setTeacherId(long teacherId) {
            this.teacherId = teacherId;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        /**
         * Groups the two lists of students who fall short: those needing correction and those who
         * have not completed.
         */
        public static class NotGoodEnoughInfoBean implements Serializable {
            /**
             * Fields are typed List, so whether an instance serializes depends on the list
             * implementation stored in them.
             */
            private List<HomeworkReportUsrInfoBean> needCorrectStudentList;
            private List<HomeworkReportUsrInfoBean> notCompleteStudentList;

            /**
             * Returns null when the list was never set, not an empty list.
             */
            public List<HomeworkReportUsrInfoBean> getNeedCorrectStudentList() {
                return needCorrectStudentList;
            }

            public void setNeedCorrectStudentList(List<HomeworkReportUsrInfoBean> needCorrectStudentList) {
                this.needCorrectStudentList = needCorrectStudentList;
            }

            public List<HomeworkReportUsrInfoBean> getNotCompleteStudentList() {
                return notCompleteStudentList;
            }

            public void setNotCompleteStudentList(List<HomeworkReportUsrInfoBean> notCompleteStudentList) {
                this.notCompleteStudentList = notCompleteStudentList;
            }

        }

        /**
         * Holds five separate student lists, and a student may appear in more than one, since
         * nothing here checks for overlap.
         */
        public static class OutstandingInfoBean implements Serializable {
            private List<HomeworkReportUsrInfoBean> bestListInfo;
            private List<HomeworkReportUsrInfoBean> betterListInfo;
            /**
             * outstandingAudioList sits among the ranked lists, and its getter and setter work the
             * same way as the others.
             */
            private List<HomeworkReportUsrInfoBean> outstandingAudioList;
            private List<HomeworkReportUsrInfoBean> positiveListInfo;
            private List<HomeworkReportUsrInfoBean> starListInfo;

            /**
             * Getters return the stored lists themselves, so edits made through them change this
             * bean.
             */
            public List<HomeworkReportUsrInfoBean> getBestListInfo() {
                return bestListInfo;
            }

            public void setBestListInfo(List<HomeworkReportUsrInfoBean> bestListInfo) {
                this.bestListInfo = bestListInfo;
            }

            public List<HomeworkReportUsrInfoBean> getBetterListInfo() {
                return betterListInfo;
            }

            public void setBetterListInfo(List<HomeworkReportUsrInfoBean> betterListInfo) {
                this.betterListInfo = betterListInfo;
            }

            public List<HomeworkReportUsrInfoBean> getOutstandingAudioList() {
                return outstandingAudioList;
            }

            public void setOutstandingAudioList(List<HomeworkReportUsrInfoBean> outstandingAudioList) {
                this.outstandingAudioList = outstandingAudioList;
            }

            public List<HomeworkReportUsrInfoBean> getPositiveListInfo() {
                return positiveListInfo;
            }

            public void setPositiveListInfo(List<HomeworkReportUsrInfoBean> positiveListInfo) {
                this.positiveListInfo = positiveListInfo;
            }

            public List<HomeworkReportUsrInfoBean> getStarListInfo() {
                return starListInfo;
            }

            public void setStarListInfo(List<HomeworkReportUsrInfoBean> starListInfo) {
                this.starListInfo = starListInfo;
            }
        }
    }
}
