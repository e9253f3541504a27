/*
 * Serializable wrapper around one ArrayList of OffLineHwResourceUploadItemBean entries; the setter
 * stores the list reference as given.
 */
package com.up360.teacher.android.bean.offlinehomwork;

import java.io.Serializable;
import java.util.ArrayList;

public class OffLineHwResourceUploadBean implements Serializable {


    private ArrayList<OffLineHwResourceUploadItemBean> resourceList;

    public ArrayList<OffLineHwResourceUploadItemBean> getResourceList() {
        return resourceList;
    }

    public void setResourceList(ArrayList<OffLineHwResourceUploadItemBean> resourceList) {
        this.resourceList = resourceList;
    }
}
