/*
 * Vertical, non-reversed LinearLayoutManager whose vertical scrolling is fixed at construction;
 * with the flag off, the RecyclerView does not scroll itself vertically.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 嵌在列表行里的纵向 RecyclerView 用的布局管理器：高度随内容，是否可纵向滚动由构造参数决定。
 */
public class RVAutoLineLinearLayoutManager extends LinearLayoutManager {

	private final boolean mScrollEnabled;

	public RVAutoLineLinearLayoutManager(Context context, boolean scrollEnabled) {
		super(context, VERTICAL, false);
		mScrollEnabled = scrollEnabled;
	}

	@Override
	public boolean canScrollVertically() {
		// Both must hold: the constructor flag, and the base manager's own answer for the vertical
		// orientation.
		return mScrollEnabled && super.canScrollVertically();
	}
}
