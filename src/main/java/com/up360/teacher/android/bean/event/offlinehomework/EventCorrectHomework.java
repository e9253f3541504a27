/*
 * Event carrying a single user id in a public field, with no accessors.
 */
package com.up360.teacher.android.bean.event.offlinehomework;

public class EventCorrectHomework {

    public long userId;

    public EventCorrectHomework(long userId) {
        this.userId = userId;
    }
}
