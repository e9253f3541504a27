/*
 * Holds a page's background URL and its list of bubbles; PageBean carries one of these as its
 * pageContent. bubbleList stays null until set.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PageContentBean implements Serializable {
    private String bgUrl;
    private ArrayList<BubbleBean> bubbleList;

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public ArrayList<BubbleBean> getBubbleList() {
        return bubbleList;
    }

    public void setBubbleList(ArrayList<BubbleBean> bubbleList) {
        this.bubbleList = bubbleList;
    }
}
