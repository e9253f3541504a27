/*
 * Progress payload for one file transfer, keyed by file URL, with a total length, a transferred
 * length and a string that tells download from upload. Both directions store the transferred
 * amount in downLength. A receiver can derive a percentage as downLength * 100 / totalLength; for
 * example, 512 of 2048 gives 25. It must check for a totalLength of zero before dividing.
 */
package com.up360.teacher.android.bean.event;

/**
 * 当前正在传输的任务进度变化通知刷新
 */
public class EventProgressUpdate {
    private String fileUrl;
    private long totalLength;
    /**
     * Nothing ties this to totalLength, so a value above the total is stored as given.
     */
    private long downLength;
    private String fileDownOrUpload;

    /**
     * The url parameter is stored in fileUrl.
     */
    public EventProgressUpdate(String url, long totalLength, long downLength, String fileDownOrUpload) {
        this.fileUrl = url;
        this.totalLength = totalLength;
        this.downLength = downLength;
        this.fileDownOrUpload = fileDownOrUpload;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public long getDownLength() {
        return downLength;
    }

    public void setDownLength(long downLength) {
        this.downLength = downLength;
    }

    public String getFileDownOrUpload() {
        return fileDownOrUpload;
    }

    public void setFileDownOrUpload(String fileDownOrUpload) {
        this.fileDownOrUpload = fileDownOrUpload;
    }

    @Override
    public String toString() {
        return "EventProgressUpdate{" +
                "fileUrl='" + fileUrl + '\'' +
                ", totalLength=" + totalLength +
                ", downLength=" + downLength +
                ", fileDownOrUpload='" + fileDownOrUpload + '\'' +
                '}';
    }
}
