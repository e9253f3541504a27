/*
 * A Serializable wrapper around one list of AdvertiseBean entries, which is stored and returned as
 * the same reference.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class IndexAdsBean implements Serializable {

    private ArrayList<AdvertiseBean> advertises;

    public ArrayList<AdvertiseBean> getAdvertises() {
        return advertises;
    }

    public void setAdvertises(ArrayList<AdvertiseBean> advertises) {
        this.advertises = advertises;
    }
}
