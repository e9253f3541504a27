/*
 * One download record in a response: file name, download id, type list id, file size and creation
 * time, all held as strings. Accessors store and return values with no parsing, so a size or time
 * must be converted by the caller before arithmetic or comparison. Missing fields stay null, and
 * toString quotes every field, so a null value prints as 'null'.
 */
package com.up360.teacher.android.bean.cloudstorage;

public class RespScDownRecordListBean {
    private String fileName;
    private String downId;
    private String typeListId;
    private String fileSize;
    private String createTime;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDownId() {
        return downId;
    }

    public void setDownId(String downId) {
        this.downId = downId;
    }

    public String getTypeListId() {
        return typeListId;
    }

    public void setTypeListId(String typeListId) {
        this.typeListId = typeListId;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        return "RespScDownRecordListBean{" +
                "fileName='" + fileName + '\'' +
                ", downId='" + downId + '\'' +
                ", typeListId='" + typeListId + '\'' +
                ", fileSize='" + fileSize + '\'' +
                ", createTime='" + createTime + '\'' +
                '}';
    }
}
