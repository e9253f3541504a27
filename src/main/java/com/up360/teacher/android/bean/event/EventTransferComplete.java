/*
 * Refresh signal carrying a transfer type string and an optional count.
 */
package com.up360.teacher.android.bean.event;

/**
 * 传输列表中点击开始或暂停后 通知文件列表刷新
 * flagType:不同的类型刷新不同的列表
 */
public class EventTransferComplete {
    //当前传输的类型 0或1
    private String flagType;
    /**
     * This stays 0 when the one-argument constructor is used, so a count of zero cannot be told
     * apart from no count supplied.
     */
    private int count;

    public EventTransferComplete(String flagType) {
        this.flagType = flagType;
    }
    public EventTransferComplete(String flagType,int count) {
        this.flagType = flagType;
        this.count = count;
    }

    public String getFlagType() {
        return flagType;
    }

    public void setFlagType(String flagType) {
        this.flagType = flagType;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
