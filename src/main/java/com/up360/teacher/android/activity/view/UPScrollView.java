/*
 * A ScrollView that decides once per gesture whether to take it over from its children. The first
 * ACTION_MOVE after ACTION_DOWN compares vertical with horizontal travel, and that choice holds
 * for the rest of the gesture.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class UPScrollView extends ScrollView {
	

	
	public UPScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UPScrollView(Context context) {
		super(context);
	}

	private boolean intercept = false;
	private boolean interceptSetable = false;
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		Log.e("TouchTrace", "||| UPScrollView onInterceptTouchEvent " + ev.getAction() + " " + intercept);
		// super still tracks the pointer and last position, but interception depends
		// only on the flag set in dispatchTouchEvent.
		super.onInterceptTouchEvent(ev);
		return intercept;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		Log.e("TouchTrace", "||| UPScrollView onTouchEvent " + ev.getAction());
		return super.onTouchEvent(ev);
	}
	
	float mDownX;
	float mDownY;
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		Log.e("TouchTrace", "||| UPScrollView dispatchTouchEvent " + ev.getAction());
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();;
			mDownY = ev.getY();
			intercept = false;
			interceptSetable = true;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only the first move decides. A tie, or mostly horizontal travel, leaves the gesture
			// to the children.
			if (interceptSetable) {
				if (Math.abs(ev.getY() - mDownY) > Math.abs(ev.getX()-mDownX)) {
					intercept = true;
				} else {
					intercept = false;
				}
			}
			
			interceptSetable = false;
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
