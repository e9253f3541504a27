/*
 * Serializable analysis data for an offline homework, held as three lists that share the
 * AnalysisBaseBean entry type: completion status, per-class completion rate and score status.
 * Every accessor only gets or sets a field, so the contents and order of each list come entirely
 * from whatever fills them.
 */
package com.up360.teacher.android.bean.offlinehomwork;

import java.io.Serializable;
import java.util.List;

public class OffLineHwAnalysisBean implements Serializable {

    private List<AnalysisBaseBean> completeStatus;//完成情况
    private List<AnalysisBaseBean> classCompleteRate;//班级完成率
    private List<AnalysisBaseBean> scoreStatus;//得分情况


    public List<AnalysisBaseBean> getCompleteStatus() {
        return completeStatus;
    }

    public void setCompleteStatus(List<AnalysisBaseBean> completeStatus) {
        this.completeStatus = completeStatus;
    }

    public List<AnalysisBaseBean> getClassCompleteRate() {
        return classCompleteRate;
    }

    public void setClassCompleteRate(List<AnalysisBaseBean> classCompleteRate) {
        this.classCompleteRate = classCompleteRate;
    }

    public List<AnalysisBaseBean> getScoreStatus() {
        return scoreStatus;
    }

    public void setScoreStatus(List<AnalysisBaseBean> scoreStatus) {
        this.scoreStatus = scoreStatus;
    }

    /**
     * One row of an analysis list; its toString prints every field, and null strings appear as the
     * text null.
     */
    public static class AnalysisBaseBean implements Serializable {
        private String name;
        /**
         * Kept as a String, so the value shows as received and needs parsing before any
         * arithmetic; no format is enforced here.
         */
        private String percent;
        /**
         * Because -1 marks completion-status rows, code handling mixed rows can test classId < 0
         * to tell them from class rows.
         */
        private long classId;//班级id ,如果是完成情况这个字段值为-1
        /**
         * Nothing here sorts the lists by this value; callers must apply any ordering themselves.
         */
        private int sort;
        /**
         * Left at 0 when the data does not supply it.
         */
        private int scoreId;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPercent() {
            return percent;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }

        public long getClassId() {
            return classId;
        }

        public void setClassId(long classId) {
            this.classId = classId;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public int getScoreId() {
            return scoreId;
        }

        public void setScoreId(int scoreId) {
            this.scoreId = scoreId;
        }

        @Override
        public String toString() {
            return "AnalysisBaseBean{" +
                    "name='" + name + '\'' +
                    ", percent='" + percent + '\'' +
                    ", classId=" + classId +
                    ", sort=" + sort +
                    ", scoreId=" + scoreId +
                    '}';
        }
    }
}
