/*
 * Serializable value object naming a folder by directory id and disc id, with an optional display
 * name, a disc path and a flag for whether the flow started from homework. Because it implements
 * Serializable, it can be carried as an Android Intent extra and read back on the receiving
 * screen.
 */
package com.up360.teacher.android.bean.cloudstorage.intent;

import java.io.Serializable;

public class IntentFolder implements Serializable {
    private String dirId;
    private String discId;
    private String folderName;
    private String discPath;
    /**
     * The constructor always assigns this flag, so the false initializer is replaced on every
     * constructed instance.
     */
    private boolean isFromHomeWork = false;

    /**
     * folderName and discPath stay null until their setters run, so readers must allow for null.
     */
    public IntentFolder(String dirId, String discId, boolean isFromHomeWork) {
        this.dirId = dirId;
        this.discId = discId;
        this.isFromHomeWork = isFromHomeWork;
    }


    public String getDirId() {
        return dirId;
    }

    public void setDirId(String dirId) {
        this.dirId = dirId;
    }

    public String getDiscId() {
        return discId;
    }

    public void setDiscId(String discId) {
        this.discId = discId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getDiscPath() {
        return discPath;
    }

    public void setDiscPath(String discPath) {
        this.discPath = discPath;
    }

    public boolean isFromHomeWork() {
        return isFromHomeWork;
    }

    public void setFromHomeWork(boolean fromHomeWork) {
        isFromHomeWork = fromHomeWork;
    }

    @Override
    public String toString() {
        // Null fields print as the text null instead of throwing, because string concatenation
        // converts null references.
        return "IntentFolder{" +
                "dirId='" + dirId + '\'' +
                ", discId='" + discId + '\'' +
                ", folderName='" + folderName + '\'' +
                ", discPath='" + discPath + '\'' +
                ", isFromHomeWork=" + isFromHomeWork +
                '}';
    }
}
