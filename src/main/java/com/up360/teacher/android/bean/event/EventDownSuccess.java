/*
 * Event payload pairing a disc id with a list of RequestFileInfo entries. The constructor and
 * setter store the list reference as given, so later changes the sender makes to that list show
 * through getList.
 */
package com.up360.teacher.android.bean.event;

import com.up360.teacher.android.bean.cloudstorage.RequestFileInfo;

import java.util.ArrayList;

public class EventDownSuccess {

    private String discId;
    private ArrayList<RequestFileInfo> list;


    public EventDownSuccess(String discId, ArrayList<RequestFileInfo> list) {
        this.discId = discId;
        this.list = list;
    }

    public String getDiscId() {
        return discId;
    }

    public void setDiscId(String discId) {
        this.discId = discId;
    }

    public ArrayList<RequestFileInfo> getList() {
        return list;
    }

    public void setList(ArrayList<RequestFileInfo> list) {
        this.list = list;
    }
}
