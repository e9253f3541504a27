/*
 * Keeps a swipe-to-refresh gesture from stealing touches from a registered ListView that is
 * scrolled down.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class UPSwipeRefreshLayout extends SwipeRefreshLayout {
	private ListView mListView;
	public UPSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public void setListView(ListView list){
		this.mListView = list;
	}
	/* 解决与listview或者viewPaper手势冲突
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		switch (action) {
		        // On a press, if the list's first visible row is not row 0, the touch is left to
		        // the list; otherwise the default intercept rule applies.
		        case MotionEvent.ACTION_DOWN: //按下的时
		            if (mListView != null && mListView.getFirstVisiblePosition() != 0) {
						return false;
					}
		            
		    }
		return super.onInterceptTouchEvent(ev);
	}

}
