/*
 * Wraps a list of ResourceFileItemBean entries in a Serializable bean, holding and returning
 * whatever list reference the setter was given.
 */
package com.up360.teacher.android.bean.offlinehomwork;

import java.io.Serializable;
import java.util.List;

public class ResourceFileListBean implements Serializable {
    private List<ResourceFileItemBean>  fileList;

    public List<ResourceFileItemBean> getFileList() {
        return fileList;
    }

    public void setFileList(List<ResourceFileItemBean> fileList) {
        this.fileList = fileList;
    }
}
