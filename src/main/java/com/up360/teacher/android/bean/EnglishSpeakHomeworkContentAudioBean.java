/*
 * Serializable record of one audio clip: a path, an int length and a string marker. Each value is
 * set and read through its accessor, and nothing here checks or derives any of them, so the unit
 * of the length and the format of the marker are left to the caller.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;

/**
 * 功能：英语作文(描述作业批改)完成平台 音频
 */
public class EnglishSpeakHomeworkContentAudioBean implements Serializable {
    private static final long serialVersionUID = 1L;
    //音频路径
    private String audioPath;
    //时长
    private int timeLength;
    //标识
    private String audioMd5LocalName;

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public int getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }

    public String getAudioMd5LocalName() {
        return audioMd5LocalName;
    }

    public void setAudioMd5LocalName(String audioMd5LocalName) {
        this.audioMd5LocalName = audioMd5LocalName;
    }
}
