/*
 * Pairs a PageBean of paging figures with a list of PhotoAlbumBean entries. Unlike both of its
 * parts it does not implement Serializable.
 */
package com.up360.teacher.android.bean;

import java.util.ArrayList;

public class PhotoAlbumBeans {
    private PageBean pageBean;
    private ArrayList<PhotoAlbumBean> photoAlbumBeans;

    public PageBean getPageBean() {
        return pageBean;
    }

    public void setPageBean(PageBean pageBean) {
        this.pageBean = pageBean;
    }

    public ArrayList<PhotoAlbumBean> getPhotoAlbumBeans() {
        return photoAlbumBeans;
    }

    public void setPhotoAlbumBeans(ArrayList<PhotoAlbumBean> photoAlbumBeans) {
        this.photoAlbumBeans = photoAlbumBeans;
    }
}
