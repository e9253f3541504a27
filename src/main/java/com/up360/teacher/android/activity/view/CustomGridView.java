/*
 * Grid that measures to the full height of all its rows, so it does not scroll on its own inside a
 * scrolling parent.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 展开全部条目的网格：高度按内容测量，放在 ScrollView 里时不再自己滚动。
 */
public class CustomGridView extends GridView {

	public CustomGridView(Context context) {
		super(context);
	}

	public CustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width spec is kept; the height becomes an AT_MOST bound too big to clip any grid,
		// and Integer.MAX_VALUE >> 2 fits MeasureSpec's size bits without touching its mode bits.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
