/*
 * Response model carrying a list of ScDiscBean entries and a manageFlag kept as a string. The
 * setter stores the given list reference. toString prints the list through each element's
 * toString, followed by the flag in quotes.
 */
package com.up360.teacher.android.bean.cloudstorage;

import java.util.List;

public class RespScDiscListBean {


    /**
     * manageFlag : true
     */

    private String manageFlag;
    private List<ScDiscBean> fileList;

    public List<ScDiscBean> getFileList() {
        return fileList;
    }

    public void setFileList(List<ScDiscBean> fileList) {
        this.fileList = fileList;
    }

    public String getManageFlag() {
        return manageFlag;
    }

    public void setManageFlag(String manageFlag) {
        this.manageFlag = manageFlag;
    }

    @Override
    public String toString() {
        return "RespScDiscListBean{" +
                "fileList=" + fileList +
                ", manageFlag='" + manageFlag + '\'' + '}';
    }
}
