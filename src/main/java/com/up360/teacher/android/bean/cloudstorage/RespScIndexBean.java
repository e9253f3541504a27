/*
 * Response model with a disk count, a list of admin strings and a list of DiscListBean entries,
 * each describing one disc. The count is an int held separately, so it is neither derived from nor
 * checked against the size of discList. Lists are stored and returned by reference, so changes a
 * caller makes to a list it passed in or received show up in this bean. toString prints the lists
 * and the count, and prints each disc through its own toString.
 */
package com.up360.teacher.android.bean.cloudstorage;

import java.util.List;

/**
 * 云盘首页 model
 */

public class RespScIndexBean {

    /**
     * diskCount : 3
     */

    private int diskCount;
    /**
     * Null until set; the getter hands back the same list object rather than a copy.
     */
    private List<String> adminList;
    private List<DiscListBean> discList;

    public List<String> getAdminList() {
        return adminList;
    }

    public void setAdminList(List<String> adminList) {
        this.adminList = adminList;
    }

    public int getDiskCount() {
        return diskCount;
    }

    public void setDiskCount(int diskCount) {
        this.diskCount = diskCount;
    }

    public List<DiscListBean> getDiscList() {
        return discList;
    }

    public void setDiscList(List<DiscListBean> discList) {
        this.discList = discList;
    }

    @Override
    public String toString() {
        return "RespScIndexBean{" +
                "adminList=" + adminList +
                "diskCount=" + diskCount +
                ", discList=" + discList +
                '}';
    }

    /**
     * One disc entry in which every field, ids, flags and sizes alike, is a String, so the sample
     * values 1, 100 and 50 arrive as text and need parsing before numeric use.
     */
    public static class DiscListBean {
        /**
         * manageFlag : 1
         * discId : 1
         * discName : 全校
         * discPath : 1.png
         * viewFlag : 1
         * spaceSize : 100
         * usedSize : 50
         */

        private String discPath;
        private String discId;
        private String discName;
        /**
         * The two flags are plain strings compared by content; a flag that was never sent stays
         * null.
         */
        private String manageFlag;
        /**
         * Space and used sizes are not compared or checked here, and an absent value stays null
         * rather than 0.
         */
        private String spaceSize;
        private String usedSize;
        private String viewFlag;

        public String getDiscPath() {
            return discPath;
        }

        public void setDiscPath(String discPath) {
            this.discPath = discPath;
        }

        public String getDiscId() {
            return discId;
        }

        public void setDiscId(String discId) {
            this.discId = discId;
        }

        public String getDiscName() {
            return discName;
        }

        public void setDiscName(String discName) {
            this.discName = discName;
        }

        public String getManageFlag() {
            return manageFlag;
        }

        public void setManageFlag(String manageFlag) {
            this.manageFlag = manageFlag;
        }

        public String getSpaceSize() {
            return spaceSize;
        }

        public void setSpaceSize(String spaceSize) {
            this.spaceSize = spaceSize;
        }

        public String getUsedSize() {
            return usedSize;
        }

        public void setUsedSize(String usedSize) {
            this.usedSize = usedSize;
        }

        public String getViewFlag() {
            return viewFlag;
        }

        public void setViewFlag(String viewFlag) {
            this.viewFlag = viewFlag;
        }

        /**
         * Only discPath and discName are quoted; the other string fields print bare, so an unset
         * one shows as null without quotes.
         */
        @Override
        public String toString() {
            return "DiscListBean{" +
                    "discPath='" + discPath + '\'' +
                    ", discId=" + discId +
                    ", discName='" + discName + '\'' +
                    ", manageFlag=" + manageFlag +
                    ", spaceSize=" + spaceSize +
                    ", usedSize=" + usedSize +
                    ", viewFlag=" + viewFlag +
                    '}';
        }
    }
}
