/*
 * Serializable holder for a teacher's attachments, split into audio, resource and album lists. All
 * three lists share the OffLineHwTeacherAttachItem entry type, and each accessor only gets or sets
 * a field.
 */
package com.up360.teacher.android.bean.offlinehomwork;

import java.io.Serializable;
import java.util.List;

public class OffLineHwTeacherAttachBean implements Serializable {

    /**
     * Each list stays null until set, so readers must check for null before iterating.
     */
    private List<OffLineHwTeacherAttachItem> audioList;
    private List<OffLineHwTeacherAttachItem> resourceList;
    private List<OffLineHwTeacherAttachItem> albumList;


    public List<OffLineHwTeacherAttachItem> getAudioList() {
        return audioList;
    }

    public void setAudioList(List<OffLineHwTeacherAttachItem> audioList) {
        this.audioList = audioList;
    }

    public List<OffLineHwTeacherAttachItem> getResourceList() {
        return resourceList;
    }

    public void setResourceList(List<OffLineHwTeacherAttachItem> resourceList) {
        this.resourceList = resourceList;
    }

    public List<OffLineHwTeacherAttachItem> getAlbumList() {
        return albumList;
    }

    public void setAlbumList(List<OffLineHwTeacherAttachItem> albumList) {
        this.albumList = albumList;
    }

    @Override
    public String toString() {
        // Each list prints through its own toString, so entries appear only as readable text if
        // OffLineHwTeacherAttachItem overrides it.
        return "OffLineHwTeacherAttachBean{" +
                "audioList=" + audioList +
                ", resourceList=" + resourceList +
                ", albumList=" + albumList +
                '}';
    }
}
