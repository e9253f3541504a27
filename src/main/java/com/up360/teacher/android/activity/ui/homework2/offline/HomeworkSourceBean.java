/*
 * A serializable resource record whose list item type is derived from the prefix of resourceType.
 * getType lowercases the type and checks for image, audio and video in turn, and anything else is
 * OTHER. For example, "Audio/MP3" becomes "audio/mp3" and maps to AUDIO, while "application/pdf"
 * maps to OTHER. resourceType must be non-null before the bean is shown in a multi-item list,
 * since getItemType calls toLowerCase on it. The remaining fields are plain path, name, size,
 * duration and disc-id values with getters and setters.
 */
package com.up360.teacher.android.activity.ui.homework2.offline;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class HomeworkSourceBean implements MultiItemEntity, Serializable {
    /**
     * These four constants are the values getItemType returns, used by a multi-item adapter as
     * view types.
     */
    public static final int AUDIO = 1;
    public static final int VIDEO = 2;
    public static final int IMAGE = 3;
    public static final int OTHER = 4;
    private String resourcePath;
    private String resourceType;
    private String resourceImagePath;
    private String resourceName;
    private long fileLength;
    private int totalDuration;

    private String discId;
    @Override
    public int getItemType() {
        return getType();
    }
    private int getType() {
        // Lowercasing first makes the match case-insensitive. The three prefixes cannot overlap,
        // so the order of the checks does not change the result.
        if (getResourceType().toLowerCase().startsWith("image")) {
            return IMAGE;
        } else if (getResourceType().toLowerCase().startsWith("audio")) {
            return AUDIO;
        } else if (getResourceType().toLowerCase().startsWith("video")) {
            return VIDEO;
        } else {
            return OTHER;
        }
    }
    public String getResourcePath() {
        return resourcePath;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getResourceImagePath() {
        return resourceImagePath;
    }

    public void setResourceImagePath(String resourceImagePath) {
        this.resourceImagePath = resourceImagePath;
    }


    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public String getDiscId() {
        return discId;
    }

    public void setDiscId(String discId) {
        this.discId = discId;
    }

    public int getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }

    @Override
    public String toString() {
        // Prints all seven fields, including nulls, which helps when logging a list row.
        return "HomeworkSourceBean{" +
                "resourcePath='" + resourcePath + '\'' +
                ", resourceType='" + resourceType + '\'' +
                ", resourceImagePath='" + resourceImagePath + '\'' +
                ", resourceName='" + resourceName + '\'' +
                ", fileLength=" + fileLength +
                ", totalDuration=" + totalDuration +
                ", discId='" + discId + '\'' +
                '}';
    }
}
