/*
 * ViewPager whose swipe handling can be switched off while page changes made from code keep
 * working.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可禁止手势滑动的 ViewPager：禁止后只能用 setCurrentItem 切页。
 */
public class MyViewPager extends ViewPager {

	private boolean mDisableScroll = false;

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDisableScroll(boolean disableScroll) {
		mDisableScroll = disableScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When disabled, both methods return false without calling ViewPager, so the pager neither
		// intercepts its children's touches nor consumes its own.
		return !mDisableScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return !mDisableScroll && super.onTouchEvent(ev);
	}
}
