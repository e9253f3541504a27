/*
 * Describes one cloud storage file entry for a multi-type list, with names, ids, paths, sizes,
 * image urls, a download url and a duration. Most fields are strings set and read through plain
 * accessors. getItemType maps the string typeId onto one of four int constants, so that a
 * BaseRecyclerViewAdapterHelper multi-item adapter can choose a layout for each entry. A local
 * flag, false by default, is stored and read here and has no effect on the item type.
 */
package com.up360.teacher.android.bean.cloudstorage;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class ScDiscBean implements MultiItemEntity, Serializable {
    /**
     * Values returned by getItemType. VIDEO, AUDIO and IMAGE equal the typeId strings 1, 2 and 4
     * they map from. OTHER is 3 and covers typeId 3 and every unknown value.
     */
    public static final int VIDEO = 1;
    public static final int AUDIO = 2;
    public static final int OTHER = 3;
    public static final int IMAGE = 4;

    /**
     * dirCode : 63080
     * fileId : 262472
     * fileName : 素材1
     * typeId : 3
     * typeListId : 2
     * filePath : 63080
     * fileSize : 0
     * discId : 5
     * picUrl : 公共云盘/素材1
     */

    private String createUserName;
    private String dirCode;
    private String fileId;
    private String fileName;
    /**
     * Compared by content in getItemType, so text with spaces or leading zeros, such as 01, does
     * not match any known type.
     */
    private String typeId;
    private String typeListId;
    private String filePath;
    private String fileSize;
    private String updateTime;
    private String discId;
    private String picUrl;
    private String fileExt;
    private String imageUrl;
    private String imageThumpUrl;
    /**
     * Starts at 0, so an entry whose duration was never set reports 0 rather than an absent value.
     */
    private int totalDuration = 0;
    private String fileDownUrl;

    /**
     * 标记是否为本地文件
     */
    private boolean isLocal = false;

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public String getDirCode() {
        return dirCode;
    }

    public void setDirCode(String dirCode) {
        this.dirCode = dirCode;
    }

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

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeListId() {
        return typeListId;
    }

    public void setTypeListId(String typeListId) {
        this.typeListId = typeListId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getDiscId() {
        return discId;
    }

    public void setDiscId(String discId) {
        this.discId = discId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getFileExt() {
        return fileExt;
    }

    public void setFileExt(String fileExt) {
        this.fileExt = fileExt;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageThumpUrl() {
        return imageThumpUrl;
    }

    public void setImageThumpUrl(String imageThumpUrl) {
        this.imageThumpUrl = imageThumpUrl;
    }

    public int getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }

    public String getFileDownUrl() {
        return fileDownUrl;
    }

    public void setFileDownUrl(String fileDownUrl) {
        this.fileDownUrl = fileDownUrl;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    /**
     * 1.视频 2.音频  3.其他  4.图片
     */
    @Override
    public int getItemType() {
        // Each branch compares a string literal against typeId, so a null typeId never throws and
        // falls through to OTHER.
        int type;
        // Traced: for typeId "2" this test fails and the next one matches, giving AUDIO, 2; typeId
        // "4" passes two tests and gives IMAGE, 4.
        if ("1".equals(typeId)) {
            type = VIDEO;
        } else if ("2".equals(typeId)) {
            type = AUDIO;
        } else if ("4".equals(typeId)) {
            type = IMAGE;
        } else {
            // Reached for typeId 3, null, empty or any other text, so malformed data still gets a
            // layout.
            type = OTHER;
        }
        return type;
    }

    @Override
    public String toString() {
        // Every string field is quoted, and totalDuration and isLocal print bare.
        return "ScDiscBean{" +
                "createUserName='" + createUserName + '\'' +
                ", dirCode='" + dirCode + '\'' +
                ", fileId='" + fileId + '\'' +
                ", fileName='" + fileName + '\'' +
                ", typeId='" + typeId + '\'' +
                ", typeListId='" + typeListId + '\'' +
                ", filePath='" + filePath + '\'' +
                ", fileSize='" + fileSize + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", discId='" + discId + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", fileExt='" + fileExt + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", imageThumpUrl='" + imageThumpUrl + '\'' +
                ", totalDuration=" + totalDuration +
                ", fileDownUrl='" + fileDownUrl + '\'' +
                ", isLocal=" + isLocal +
                '}';
    }
}
