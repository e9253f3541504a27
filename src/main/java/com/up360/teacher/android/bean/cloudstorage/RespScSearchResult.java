/*
 * Search response wrapping a list of RespScSearchListBean entries; the setter keeps the caller's
 * list reference and the getter returns it.
 */
package com.up360.teacher.android.bean.cloudstorage;

import java.util.List;

public class RespScSearchResult {
    private List<RespScSearchListBean> fileList;

    public List<RespScSearchListBean> getFileList() {
        return fileList;
    }

    public void setFileList(List<RespScSearchListBean> fileList) {
        this.fileList = fileList;
    }
}
