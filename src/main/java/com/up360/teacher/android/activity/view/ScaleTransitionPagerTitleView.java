/*
 * Pager tab title that snaps to full size when selected and to 90% size when deselected, on top of
 * the base title view's own selection handling; the change is immediate, not animated.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;

import com.cq.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 选中时放大到原大小、未选中时缩小的选项卡标题。
 */
public class ScaleTransitionPagerTitleView extends SimplePagerTitleView {

	/**
	 * Scale applied to both axes of unselected titles.
	 */
	private static final float MIN_SCALE = 0.9f;

	public ScaleTransitionPagerTitleView(Context context) {
		super(context);
	}

	@Override
	public void onSelected(int index, int totalCount) {
		super.onSelected(index, totalCount);
		setScaleX(1f);
		setScaleY(1f);
	}

	@Override
	public void onDeselected(int index, int totalCount) {
		super.onDeselected(index, totalCount);
		setScaleX(MIN_SCALE);
		setScaleY(MIN_SCALE);
	}
}
