/*
 * Event holding an ArrayList of Long values named folders; the reference is stored and returned as
 * given, not copied.
 */
package com.up360.teacher.android.bean.event.offlinehomework;

import java.util.ArrayList;

public class EventFinishResourceActivity {
    private ArrayList<Long> folders;

    public EventFinishResourceActivity(ArrayList<Long> folders) {
        this.folders = folders;
    }

    public ArrayList<Long> getFolders() {
        return folders;
    }

    public void setFolders(ArrayList<Long> folders) {
        this.folders = folders;
    }
}
