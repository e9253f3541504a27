/*
 * Holds the data gathered for submitting an offline homework assignment in a plain Serializable
 * bean. It keeps scalar settings as strings, a list of Long target ids, a list of text strings,
 * and a nested AddAttachments object that groups three lists of AlbumAudioResourceBean entries.
 * Each getter returns the same reference its setter stored, so lists are shared with the caller
 * rather than copied. Nothing is validated or defaulted: unset object fields stay null. The three
 * nesting levels chain their toString methods, so one call on the outer bean prints the whole
 * tree.
 */
package com.up360.teacher.android.bean.offlinehomwork;

import java.io.Serializable;
import java.util.ArrayList;

public class OffLineSubmitBean implements Serializable {
    private String homeworkId;
    private String clockIn;
    private String repeatType;
    private String homeworkType;
    private String homeworkContent;
    private String startTime;
    private String endTime;
    private String moreStartTime;
    private String moreEndTime;
    private String grade;
    /**
     * Elements are boxed Long values, so the list can also hold null entries; it stays null until
     * setTargetIds is called.
     */
    private ArrayList<Long> targetIds;
    private String targetType;
    private String offHomeworkFlag;
    private String subject;
    private String textFlag;
    private ArrayList<String> textList;
    /**
     * Stays null until setAddAttachments is called, in which case toString prints
     * addAttachments=null.
     */
    private AddAttachments addAttachments;

    public String getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getClockIn() {
        return clockIn;
    }

    public void setClockIn(String clockIn) {
        this.clockIn = clockIn;
    }

    public String getRepeatType() {
        return repeatType;
    }

    public void setRepeatType(String repeatType) {
        this.repeatType = repeatType;
    }

    public String getHomeworkType() {
        return homeworkType;
    }

    public void setHomeworkType(String homeworkType) {
        this.homeworkType = homeworkType;
    }

    public String getHomeworkContent() {
        return homeworkContent;
    }

    public void setHomeworkContent(String homeworkContent) {
        this.homeworkContent = homeworkContent;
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

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    /**
     * Returns the stored list itself, so adding or removing ids through the result changes this
     * bean.
     */
    public ArrayList<Long> getTargetIds() {
        return targetIds;
    }

    /**
     * Stores the given reference as is; later changes the caller makes to that list show up here.
     */
    public void setTargetIds(ArrayList<Long> targetIds) {
        this.targetIds = targetIds;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getOffHomeworkFlag() {
        return offHomeworkFlag;
    }

    public void setOffHomeworkFlag(String offHomeworkFlag) {
        this.offHomeworkFlag = offHomeworkFlag;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTextFlag() {
        return textFlag;
    }

    public void setTextFlag(String textFlag) {
        this.textFlag = textFlag;
    }

    public ArrayList<String> getTextList() {
        return textList;
    }

    public void setTextList(ArrayList<String> textList) {
        this.textList = textList;
    }

    public AddAttachments getAddAttachments() {
        return addAttachments;
    }

    public void setAddAttachments(AddAttachments addAttachments) {
        this.addAttachments = addAttachments;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes while the lists and addAttachments are not,
        // so targetIds [3, 5] prints as targetIds=[3, 5], and a null grade prints as grade='null'.
        return "OffLineSubmitBean{" +
                "homeworkId='" + homeworkId + '\'' +
                ", clockIn='" + clockIn + '\'' +
                ", repeatType='" + repeatType + '\'' +
                ", homeworkType='" + homeworkType + '\'' +
                ", homeworkContent='" + homeworkContent + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", moreStartTime='" + moreStartTime + '\'' +
                ", moreEndTime='" + moreEndTime + '\'' +
                ", grade='" + grade + '\'' +
                ", targetIds=" + targetIds +
                ", targetType='" + targetType + '\'' +
                ", offHomeworkFlag='" + offHomeworkFlag + '\'' +
                ", subject='" + subject + '\'' +
                ", textFlag='" + textFlag + '\'' +
                ", textList=" + textList +
                ", addAttachments=" + addAttachments +
                '}';
    }


    /**
     * Being a static nested class, it can be created without an outer OffLineSubmitBean instance.
     * All three lists share the element type AlbumAudioResourceBean, so an entry's place in album,
     * audio or resource depends only on which list holds it.
     */
    public static class  AddAttachments implements Serializable {
        private ArrayList<AlbumAudioResourceBean> albumList;
        private ArrayList<AlbumAudioResourceBean> audioList;
        private ArrayList<AlbumAudioResourceBean> resourceList;

        public ArrayList<AlbumAudioResourceBean> getAlbumList() {
            return albumList;
        }

        public void setAlbumList(ArrayList<AlbumAudioResourceBean> albumList) {
            this.albumList = albumList;
        }

        public ArrayList<AlbumAudioResourceBean> getAudioList() {
            return audioList;
        }

        public void setAudioList(ArrayList<AlbumAudioResourceBean> audioList) {
            this.audioList = audioList;
        }

        public ArrayList<AlbumAudioResourceBean> getResourceList() {
            return resourceList;
        }

        public void setResourceList(ArrayList<AlbumAudioResourceBean> resourceList) {
            this.resourceList = resourceList;
        }

        @Override
        public String toString() {
            // Each list prints through ArrayList.toString, which calls
            // AlbumAudioResourceBean.toString for every element, so one entry nests a full
            // AlbumAudioResourceBean{...} block inside the brackets.
            return "AddAttachments{" +
                    "albumList=" + albumList +
                    ", audioList=" + audioList +
                    ", resourceList=" + resourceList +
                    '}';
        }

        /**
         * One attachment entry. The int and long fields read as 0 when never set, and the String
         * fields read as null.
         */
        public static class AlbumAudioResourceBean implements Serializable{
            private int type;
            private String url;
            /**
             * A primitive long, so an unset value is 0 and never null.
             */
            private long length;
            private String name;
            private int resourceType;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public long getLength() {
                return length;
            }

            public void setLength(long length) {
                this.length = length;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getResourceType() {
                return resourceType;
            }

            public void setResourceType(int resourceType) {
                this.resourceType = resourceType;
            }

            public String getResourceId() {
                return resourceId;
            }

            public void setResourceId(String resourceId) {
                this.resourceId = resourceId;
            }

            /**
             * Declared below its accessors, which Java allows because the order of field
             * declarations does not affect access from methods. It stays null until set.
             */
            private String resourceId ;

            @Override
            public String toString() {
                // type and resourceType are quoted here even though they are ints, so type 2
                // prints as type='2', while the String resourceId is unquoted and a null prints as
                // resourceId=null.
                return "AlbumAudioResourceBean{" +
                        "type='" + type + '\'' +
                        ", url='" + url + '\'' +
                        ", length=" + length +
                        ", name='" + name + '\'' +
                        ", resourceType='" + resourceType + '\'' +
                        ", resourceId=" + resourceId +
                        '}';
            }
        }
    }
}
