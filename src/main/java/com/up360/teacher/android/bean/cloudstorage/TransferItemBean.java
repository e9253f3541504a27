/*
 * Serializable record of one file transfer: name, total and transferred sizes, urls, times,
 * status, extension, direction, and disc, directory and file ids, all held as strings. Five status
 * codes, 0 to 4, are defined. The class stores fileStatus, does not move between states and does
 * not check that a status is one of the codes. Progress has to be worked out by the caller from
 * fileDownSize and fileTotalSize after parsing them.
 */
package com.up360.teacher.android.bean.cloudstorage;

import java.io.Serializable;

public class TransferItemBean implements Serializable {
    /**
     * Status codes are Strings, so fileStatus must be compared with equals, not ==;
     * STATUS_PAUSE.equals(getFileStatus()) is true for any stored "2", even a different string
     * object.
     */
    public static final String STATUS_INIT_OR_WAIT = "0";//等待或初始状态
    public static final String STATUS_DOWNING = "1";//下载中
    public static final String STATUS_PAUSE = "2";//暂停
    public static final String STATUS_COMPLETE = "3";//完成
    public static final String STATUS_FAIL = "4";//失败

    /**
     * fileName : 1.mp4
     * fileTotalSize : 100
     * fileDownSize : 50
     * fileImageUrl :
     * fileStatus : 0
     * fileExt : mp4
     * fileDownOrUpload : 0
     * discPath : 1.png
     * typeId: 4
     */


    private String discPath;
    private String typeId;
    private String fileName;
    /**
     * Progress is the transferred size over this total after parsing: the sample 50 of 100 gives
     * one half. A total of 0, or text that cannot be parsed, has to be handled before dividing.
     */
    private String fileTotalSize;
    private String fileDownSize;
    private String fileUrl;
    private String fileImageUrl;
    /**
     * Times are kept as text with no format imposed here, so ordering by time needs parsing by the
     * caller.
     */
    private String insertTime;
    private String lastUpdateTime;
    /**
     * Holds one of the STATUS_ codes by convention only; the setter accepts any string, including
     * null.
     */
    private String fileStatus;
    private String fileExt;
    /**
     * Direction flag kept as a string; the sample value is 0, and no constants for it are defined
     * here.
     */
    private String fileDownOrUpload;
    private String dirId;
    private String discId;
    private String fileId;


    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileTotalSize() {
        return fileTotalSize;
    }

    public void setFileTotalSize(String fileTotalSize) {
        this.fileTotalSize = fileTotalSize;
    }

    public String getFileDownSize() {
        return fileDownSize;
    }

    public void setFileDownSize(String fileDownSize) {
        this.fileDownSize = fileDownSize;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileImageUrl() {
        return fileImageUrl;
    }

    public void setFileImageUrl(String fileImageUrl) {
        this.fileImageUrl = fileImageUrl;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getFileStatus() {
        return fileStatus;
    }

    public void setFileStatus(String fileStatus) {
        this.fileStatus = fileStatus;
    }

    public String getFileExt() {
        return fileExt;
    }

    public void setFileExt(String fileExt) {
        this.fileExt = fileExt;
    }

    public String getFileDownOrUpload() {
        return fileDownOrUpload;
    }

    public void setFileDownOrUpload(String fileDownOrUpload) {
        this.fileDownOrUpload = fileDownOrUpload;
    }

    public String getDiscPath() {
        return discPath;
    }

    public void setDiscPath(String discPath) {
        this.discPath = discPath;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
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

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    @Override
    public String toString() {
        // Every field is quoted, so unset fields print as 'null'.
        return "TransferItemBean{" +
                "fileName='" + fileName + '\'' +
                ", fileTotalSize='" + fileTotalSize + '\'' +
                ", fileDownSize='" + fileDownSize + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                ", fileImageUrl='" + fileImageUrl + '\'' +
                ", insertTime='" + insertTime + '\'' +
                ", lastUpdateTime='" + lastUpdateTime + '\'' +
                ", fileStatus='" + fileStatus + '\'' +
                ", fileExt='" + fileExt + '\'' +
                ", fileDownOrUpload='" + fileDownOrUpload + '\'' +
                ", discPath='" + discPath + '\'' +
                ", typeId='" + typeId + '\'' +
                ", dirId='" + dirId + '\'' +
                ", discId='" + discId + '\'' +
                ", fileId='" + fileId + '\'' +
                '}';
    }
}
