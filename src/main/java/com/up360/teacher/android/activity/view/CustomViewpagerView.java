/*
 * ViewPager that stops its ancestors from intercepting a touch gesture that starts on it.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 首页轮播用的 ViewPager：手指在上面拖动时不让外层（下拉刷新等）抢走事件。
 */
public class CustomViewpagerView extends ViewPager {

	public CustomViewpagerView(Context context) {
		super(context);
	}

	public CustomViewpagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// Down and move ask every ancestor not to intercept for the rest of the gesture;
				// up and cancel lift the request so the parent's own gestures work again. Other
				// actions leave it unchanged.
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(false);
				}
				break;
		}
		// The event is handed on to ViewPager whatever the action.
		return super.dispatchTouchEvent(ev);
	}
}
