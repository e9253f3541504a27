/*
 * Pull-to-refresh layout that lets horizontal drags through to a child pager. Each gesture records
 * its start point at ACTION_DOWN. A move that passes the touch slop mostly sideways marks the
 * gesture as horizontal, and from then until up, cancel or the next down the layout stops
 * intercepting.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 内含横向 ViewPager 的下拉刷新布局：横向拖动时不拦截，交给 ViewPager。
 */
public class VpSwipeRefreshLayout extends SwipeRefreshLayout {

	private final int mTouchSlop;
	private float mStartX;
	private float mStartY;
	/**
	 * True once the current gesture has been judged horizontal.
	 */
	private boolean mIsVpDragger;

	public VpSwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mStartX = ev.getX();
				mStartY = ev.getY();
				mIsVpDragger = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mIsVpDragger) {
					return false;
				}
				float distanceX = Math.abs(ev.getX() - mStartX);
				float distanceY = Math.abs(ev.getY() - mStartY);
				// E.g. with a 16px slop, dx 20 and dy 5 counts as horizontal, while dx 20 and dy
				// 30 is left to the refresh handling.
				if (distanceX > mTouchSlop && distanceX > distanceY) {
					mIsVpDragger = true;
					return false;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mIsVpDragger = false;
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
