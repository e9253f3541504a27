/*
 * Event wrapping a list of ResourceFileItemBean entries, set once through the constructor and read
 * through a getter.
 */
package com.up360.teacher.android.bean.event.offlinehomework;

import com.up360.teacher.android.bean.offlinehomwork.ResourceFileItemBean;

import java.util.List;

public class EventFinishSelectSourceList {

    /**
     * This field is package-private with no setter, so only the constructor or code in the same
     * package can replace it.
     */
    List<ResourceFileItemBean> eventHomeworkResourceFileList;

    public EventFinishSelectSourceList(List<ResourceFileItemBean> eventHomeworkResourceFileList) {
        this.eventHomeworkResourceFileList = eventHomeworkResourceFileList;
    }

    public List<ResourceFileItemBean> getEventHomeworkResourceFileList() {
        return eventHomeworkResourceFileList;
    }
}
