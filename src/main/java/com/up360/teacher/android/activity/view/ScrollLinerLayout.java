/*
 * Row layout that its owner scrolls horizontally and can animate to a target offset. snapToScreen
 * starts a Scroller, and computeScroll, called during drawing, steps scrollX along until the
 * Scroller finishes.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 可左右滑开的列表行：由所在列表用 scrollBy 拖动，松手后 snapToScreen 平滑滚到打开或关闭的位置。
 */
public class ScrollLinerLayout extends LinearLayout {

	private final Scroller mScroller;

	public ScrollLinerLayout(Context context) {
		this(context, null);
	}

	public ScrollLinerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
	}

	/**
	 * 平滑滚动到横向位置 whichScreen（像素，0 为关闭）
	 */
	public void snapToScreen(int whichScreen) {
		int delta = whichScreen - getScrollX();
		// Duration is twice the distance in ms, capped at 300: a 100px move takes 200ms, and 150px
		// or more takes 300ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.min(Math.abs(delta) * 2, 300));
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			// Requests another frame so computeScroll runs again until the animation ends.
			postInvalidate();
		}
	}
}
