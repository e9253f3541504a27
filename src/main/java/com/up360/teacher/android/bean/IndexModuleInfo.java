/*
 * Holds one list of IndexModuleItemInfo entries; unlike the beans beside it, it does not implement
 * Serializable.
 */
package com.up360.teacher.android.bean;

import java.util.List;

public class IndexModuleInfo {
    private List<IndexModuleItemInfo> moduleList;

    public List<IndexModuleItemInfo> getModuleList() {
        return moduleList;
    }

    public void setModuleList(List<IndexModuleItemInfo> moduleList) {
        this.moduleList = moduleList;
    }
}
