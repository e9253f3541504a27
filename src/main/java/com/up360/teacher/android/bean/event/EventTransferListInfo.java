/*
 * Describes a transfer list by a type flag and its size, optionally with the index of the item to
 * transfer next. It is a plain holder, and its setters do no checks.
 */
package com.up360.teacher.android.bean.event;

public class EventTransferListInfo {
    private String typeFlag;
    /**
     * Size and currentIndex are not checked against each other; an index equal to or beyond size
     * is stored as given.
     */
    private int size;
    //将要传输的currentIndex
    private int currentIndex;

    /**
     * This constructor leaves currentIndex at its default 0, the same value as the first item, so
     * receivers cannot tell an omitted index from index 0.
     */
    public EventTransferListInfo(String typeFlag, int size) {
        this.typeFlag = typeFlag;
        this.size = size;
    }
    public EventTransferListInfo(String typeFlag, int size, int currentIndex) {
        this.typeFlag = typeFlag;
        this.size = size;
        this.currentIndex = currentIndex;
    }

    public String getTypeFlag() {
        return typeFlag;
    }

    public void setTypeFlag(String typeFlag) {
        this.typeFlag = typeFlag;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    @Override
    public String toString() {
        return "EventTransferListInfo{" +
                "typeFlag='" + typeFlag + '\'' +
                ", size=" + size +
                ", currentIndex=" + currentIndex +
                '}';
    }
}
