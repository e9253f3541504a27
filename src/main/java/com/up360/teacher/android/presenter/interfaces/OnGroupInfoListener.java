/*
 * Group-list callback whose three methods default to empty bodies, so a subclass overrides only
 * the outcomes it handles.
 */
package com.up360.teacher.android.presenter.interfaces;

import com.up360.teacher.android.bean.GroupBean;

import java.util.List;

public abstract class OnGroupInfoListener {

    public void onSuccess(List<GroupBean> list) {}

    public void onNullData() {

    }
    public void onFaild() {

    }
}
