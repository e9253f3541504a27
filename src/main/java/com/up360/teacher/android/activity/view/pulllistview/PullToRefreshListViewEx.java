/*
 * Adds no behaviour of its own: both constructors pass straight through to
 * PullToRefreshSlideableListView.
 */
package com.up360.teacher.android.activity.view.pulllistview;

import android.content.Context;
import android.util.AttributeSet;

import com.up360.teacher.android.activity.view.PullToRefreshSlideableListView;

/**
 * 家校页的会话列表：可下拉刷新，行（ScrollLinerLayout）可左滑露出按钮，同 PullToRefreshSlideableListView。
 */
public class PullToRefreshListViewEx extends PullToRefreshSlideableListView {

    public PullToRefreshListViewEx(Context context) {
        super(context);
    }

    public PullToRefreshListViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
