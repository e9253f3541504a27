/*
 * Horizontal scroll strip that shows a left or right arrow only when more content lies that way.
 * setSomeParam stores the arrows and the screen width and posts a first check. Each later scroll
 * change re-runs the same check against the first child's measured width.
 */
package com.up360.teacher.android.activity.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * 可横向滚动的选项卡栏。setSomeParam 传入左右两个箭头，能向哪边滚动就显示哪边的箭头。
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {

	private ImageView mLeftImage;
	private ImageView mRightImage;
	private int mWindowWidth = 0;

	public SyncHorizontalScrollView(Context context) {
		super(context);
	}

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param view       选项卡所在的父布局
	 * @param leftImage  左箭头
	 * @param rightImage 右箭头
	 * @param context    所在页面，用来取屏幕宽度
	 */
	public void setSomeParam(View view, ImageView leftImage, ImageView rightImage, Activity context) {
		mLeftImage = leftImage;
		mRightImage = rightImage;
		mWindowWidth = context.getResources().getDisplayMetrics().widthPixels;
		// Posted so the check runs after the pending layout, when the view width and child size
		// are known.
		post(new Runnable() {
			@Override
			public void run() {
				showAndHideArrow();
			}
		});
	}

	/**
	 * 根据滚动位置显示或隐藏左右箭头
	 */
	public void showAndHideArrow() {
		// Does nothing before setSomeParam or while there is no child.
		if (mLeftImage == null || mRightImage == null || getChildCount() == 0) {
			return;
		}
		// Before layout, the screen width is used in place of the view's width.
		int width = getWidth() > 0 ? getWidth() : mWindowWidth;
		int contentWidth = getChildAt(0).getMeasuredWidth();
		if (contentWidth <= width) {
			mLeftImage.setVisibility(View.GONE);
			mRightImage.setVisibility(View.GONE);
			return;
		}
		mLeftImage.setVisibility(getScrollX() <= 0 ? View.GONE : View.VISIBLE);
		// E.g. a 1080px viewport over 1500px content: at scrollX 0 only the right arrow shows; at
		// 420, 420+1080 reaches 1500 and only the left arrow shows.
		mRightImage.setVisibility(getScrollX() + width >= contentWidth ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		showAndHideArrow();
	}
}
