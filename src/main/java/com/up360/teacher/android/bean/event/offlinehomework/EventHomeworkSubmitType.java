/*
 * Event payload describing a homework submission by a type code, a list of content strings and a
 * keyboard input code. All values are raw and unchecked.
 */
package com.up360.teacher.android.bean.event.offlinehomework;

import java.util.ArrayList;

/**
 * 提交作业EventBus传递对象
 */
public class EventHomeworkSubmitType {
    private int submitType;
    /**
     * The list reference is stored as given, so edits the sender makes afterwards show through
     * getContents.
     */
    private ArrayList<String> contents;
    //1代表语音
    private int keyBoardType;//判断是否使用键盘输入,如果使用,占位为0,如果没有使用无所谓

    /**
     * This no-arg form leaves both ints at 0 and contents null, for callers that fill the object
     * through setters.
     */
    public EventHomeworkSubmitType() {
    }

    public EventHomeworkSubmitType(int submitType, ArrayList<String> contents, int keyBoardType) {
        this.submitType = submitType;
        this.contents = contents;
        this.keyBoardType = keyBoardType;
    }

    public int getSubmitType() {
        return submitType;
    }

    public void setSubmitType(int submitType) {
        this.submitType = submitType;
    }

    public ArrayList<String> getContents() {
        return contents;
    }

    public void setContents(ArrayList<String> contents) {
        this.contents = contents;
    }

    public int getKeyBoardType() {
        return keyBoardType;
    }

    public void setKeyBoardType(int keyBoardType) {
        this.keyBoardType = keyBoardType;
    }

    @Override
    public String toString() {
        return "EventHomeworkSubmitType{" +
                "submitType=" + submitType +
                ", contents=" + contents +
                ", keyBoardType=" + keyBoardType +
                '}';
    }
}
