/*
 * Wraps the scrollable view inside XRefreshView and reports whether it can still scroll up or
 * down. Setting a view also makes the parent register its scroll listener on it.
 */
package com.up360.teacher.android.activity.view.refreshview;

import android.view.View;

/**
 * XRefreshView 里被刷新的内容视图（通常是 RecyclerView），用它判断是否已滑到顶部/底部。
 */
public class XRefreshContentView {

	private View mContentView;
	private final XRefreshView mParent;

	XRefreshContentView(XRefreshView parent) {
		mParent = parent;
	}

	public void setContentView(View contentView) {
		mContentView = contentView;
		mParent.onContentViewSet(contentView);
	}

	public View getContentView() {
		return mContentView;
	}

	/**
	 * With no view set, both checks return true, so the parent treats the content as at the top
	 * and at the bottom at once.
	 */
	boolean isTop() {
		return mContentView == null || !mContentView.canScrollVertically(-1);
	}

	boolean isBottom() {
		return mContentView == null || !mContentView.canScrollVertically(1);
	}
}
