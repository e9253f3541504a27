/*
 * Pill-shaped gradient text view: whenever its size changes, all four corner radii are reset to
 * half the new height, so both ends become semicircles.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 两端为半圆的渐变背景 TextView（胶囊形按钮），圆角半径始终为高度的一半。
 */
public class TwoSemiCircleView extends RoundAngleTextView {

	public TwoSemiCircleView(Context context) {
		super(context);
	}

	public TwoSemiCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TwoSemiCircleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// E.g. a height of 80px gives a 40px radius at every corner.
		float r = h / 2f;
		setRadii(r, r, r, r);
	}
}
