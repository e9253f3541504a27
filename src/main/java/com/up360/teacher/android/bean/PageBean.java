/*
 * Describes a page with its number, image, paragraph list, text content, paging figures and a
 * nested PageContentBean. In this document it serves two roles: paging data in PhotoAlbumBeans and
 * a content page in ReadArticleBean's pageList. Only plain accessors, with no checks.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PageBean implements Serializable {
    private int page;
    private String image;
    private ArrayList<String> paragraphList;
    private String content;
    /**
     * pageSize, totalOfPage and pageIndex all start at 0, and nothing keeps pageIndex within
     * totalOfPage.
     */
    private int pageSize;
    private int totalOfPage;
    private int pageIndex;
    /**
     * This stays null until set, so callers reading the background or bubbles must check it first.
     */
    private PageContentBean pageContent;


    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalOfPage() {
        return totalOfPage;
    }

    public void setTotalOfPage(int totalOfPage) {
        this.totalOfPage = totalOfPage;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public ArrayList<String> getParagraphList() {
        return paragraphList;
    }

    public void setParagraphList(ArrayList<String> paragraphList) {
        this.paragraphList = paragraphList;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public PageContentBean getPageContent() {
        return pageContent;
    }

    public void setPageContent(PageContentBean pageContent) {
        this.pageContent = pageContent;
    }
}
