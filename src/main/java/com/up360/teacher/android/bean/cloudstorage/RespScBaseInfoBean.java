/*
 * Response model holding a nested BaseInfoBean with storage figures, a school name and an admin
 * flag. The nested object and name are set and read through accessors. toString prints all three
 * fields, using BaseInfoBean.toString for the nested part, or printing null when it is unset.
 */
package com.up360.teacher.android.bean.cloudstorage;

public class RespScBaseInfoBean {

    /**
     * baseInfo : {"spaceSize":104857600,"usedSize":84437551,"percent":80}
     * adminUser : true
     */

    private BaseInfoBean baseInfo;
    private String schoolName;
    private boolean adminUser;

    public BaseInfoBean getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(BaseInfoBean baseInfo) {
        this.baseInfo = baseInfo;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    @Override
    public String toString() {
        return "RespScBaseInfoBean{" +
                "baseInfo=" + baseInfo +
                ", schoolName='" + schoolName + '\'' +
                ", adminUser=" + adminUser +
                '}';
    }

    public static class BaseInfoBean {
        /**
         * spaceSize : 104857600
         * usedSize : 84437551
         * percent : 80
         */

        private int spaceSize;
        /**
         * Sizes are int, so values must fit the signed 32-bit range, at most 2147483647; the
         * sample space size of 104857600 fits within it.
         */
        private int usedSize;
        /**
         * Stored as received and not computed here from usedSize and spaceSize, so nothing keeps
         * it consistent with them.
         */
        private int percent;

        public int getSpaceSize() {
            return spaceSize;
        }

        public void setSpaceSize(int spaceSize) {
            this.spaceSize = spaceSize;
        }

        public int getUsedSize() {
            return usedSize;
        }

        public void setUsedSize(int usedSize) {
            this.usedSize = usedSize;
        }

        public int getPercent() {
            return percent;
        }

        public void setPercent(int percent) {
            this.percent = percent;
        }

        @Override
        public String toString() {
            return "BaseInfoBean{" +
                    "spaceSize=" + spaceSize +
                    ", usedSize=" + usedSize +
                    ", percent=" + percent +
                    '}';
        }
    }
}
