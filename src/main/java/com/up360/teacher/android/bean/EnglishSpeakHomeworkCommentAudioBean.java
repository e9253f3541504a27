/*
 * Serializable holder for one audio comment that keeps two path strings side by side. Setters
 * store and getters return each string as given, and neither path is ever derived from the other.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;

/**
 * 功能：英语说写作业(描述作业批改)完成平台 音频评语
 */
public class EnglishSpeakHomeworkCommentAudioBean implements Serializable {
    private static final long serialVersionUID = 1L;
    //评语音频路径
    private String audioPath;
    //全路径
    private String fullAudioPath;

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public String getFullAudioPath() {
        return fullAudioPath;
    }

    public void setFullAudioPath(String fullAudioPath) {
        this.fullAudioPath = fullAudioPath;
    }
}
