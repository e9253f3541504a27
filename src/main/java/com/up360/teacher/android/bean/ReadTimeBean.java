package com.up360.teacher.android.bean;

import java.io.Serializable;

/**
 * Wraps one ReadTime as a single Serializable value; readTime stays null until set.
 */
public class ReadTimeBean implements Serializable {
    public ReadTime getReadTime() {
        return readTime;
    }

    public void setReadTime(ReadTime readTime) {
        this.readTime = readTime;
    }

    private ReadTime readTime;
}
