/*
 * ViewPager whose paging can be switched off with setLocked. While locked it neither intercepts
 * nor consumes touches, so child views get them all.
 */
package com.up360.teacher.android.activity.ui.onlinehomework;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片浏览用的 ViewPager：锁定后不能左右翻页；缩放中的图片触发的越界触摸异常被忽略。
 */
public class HackyViewPager extends ViewPager {

	private boolean isLocked;

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (isLocked) {
			return false;
		}
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When locked, returns false without passing the event to the pager, so no swipe can
		// start.
		return !isLocked && super.onTouchEvent(event);
	}

	public void setLocked(boolean isLocked) {
		this.isLocked = isLocked;
	}
}
