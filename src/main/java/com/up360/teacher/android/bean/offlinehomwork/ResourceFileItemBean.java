/*
 * Describes one resource file as a Serializable bean of String, long and int fields with plain
 * getters and setters. The fields folderName, pic and timeLength are declared below their
 * accessors, which Java permits because declaration order does not affect access from methods. The
 * primitives folderId, typeListId and timeLength read as 0 when unset, and the String fields read
 * as null.
 */
package com.up360.teacher.android.bean.offlinehomwork;

import java.io.Serializable;

public class ResourceFileItemBean implements Serializable {
    private String fileId ;
    private String fileName;
    private String url;
    private String fileExt;
    private String urlThumb;
    private long folderId;
    private int typeListId;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileExt() {
        return fileExt;
    }

    public void setFileExt(String fileExt) {
        this.fileExt = fileExt;
    }

    public String getUrlThumb() {
        return urlThumb;
    }

    public void setUrlThumb(String urlThumb) {
        this.urlThumb = urlThumb;
    }

    public long getFolderId() {
        return folderId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public int getTypeListId() {
        return typeListId;
    }

    public void setTypeListId(int typeListId) {
        this.typeListId = typeListId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    private String folderName;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    private String pic ;

    public long getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(long timeLength) {
        this.timeLength = timeLength;
    }

    private long timeLength ;

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numeric ones are not. For example,
        // fileName "a" with folderId 7 prints as fileName='a', ..., folderId=7, and a null pic
        // prints as pic='null'.
        return "ResourceFileItemBean{" +
                "fileId='" + fileId + '\'' +
                ", fileName='" + fileName + '\'' +
                ", url='" + url + '\'' +
                ", fileExt='" + fileExt + '\'' +
                ", urlThumb='" + urlThumb + '\'' +
                ", folderId=" + folderId +
                ", typeListId=" + typeListId +
                ", folderName='" + folderName + '\'' +
                ", pic='" + pic + '\'' +
                ", timeLength=" + timeLength +
                '}';
    }
}
