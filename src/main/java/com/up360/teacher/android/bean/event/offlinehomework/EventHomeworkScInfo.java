/*
 * Serializable event wrapper around a list of ScDiscBean entries. The constructor and setter store
 * the list reference as given.
 */
package com.up360.teacher.android.bean.event.offlinehomework;

import com.up360.teacher.android.bean.cloudstorage.ScDiscBean;

import java.io.Serializable;
import java.util.List;

/**
 * @des EventBus传递的bean类, 获取从sc选择的discList
 */

public class EventHomeworkScInfo implements Serializable {

    /**
     * Serializing this object succeeds only if both the concrete list type and each ScDiscBean
     * element are serializable.
     */
    private List<ScDiscBean> eventHomeworkResourceInfoList;

    public EventHomeworkScInfo(List<ScDiscBean> eventHomeworkResourceInfoList) {
        this.eventHomeworkResourceInfoList = eventHomeworkResourceInfoList;
    }

    public List<ScDiscBean> getEventHomeworkResourceInfoList() {
        return eventHomeworkResourceInfoList;
    }

    public void setEventHomeworkResourceInfoList(List<ScDiscBean> eventHomeworkResourceInfoList) {
        this.eventHomeworkResourceInfoList = eventHomeworkResourceInfoList;
    }
}
