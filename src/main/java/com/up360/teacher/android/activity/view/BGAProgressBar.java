/*
 * Horizontal ProgressBar that draws itself: a rounded gray track across the full padded width,
 * then a rounded green bar whose length follows progress over max.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 圆角水平进度条（0-100）：灰色底条上画绿色已完成部分。
 */
public class BGAProgressBar extends ProgressBar {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	public BGAProgressBar(Context context) {
		this(context, null);
	}

	public BGAProgressBar(Context context, AttributeSet attrs) {
		// The horizontal style gives a determinate bar. 100 is only the starting max, and callers
		// may change it.
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		setMax(100);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		if (w <= 0 || h <= 0) {
			return;
		}
		// A radius of half the height gives fully rounded ends.
		float r = h / 2f;
		float left = getPaddingLeft();
		float top = getPaddingTop();
		mPaint.setColor(0xFFE5E5E5);
		mRect.set(left, top, left + w, top + h);
		canvas.drawRoundRect(mRect, r, r, mPaint);
		if (getMax() > 0 && getProgress() > 0) {
			// Clamped to the full width: progress 30 of 100 on a 200 px track fills 60 px.
			float reached = w * Math.min(1f, (float) getProgress() / getMax());
			mPaint.setColor(0xFF37BB52);
			// At least h wide, so a small progress still draws as a round dot instead of a
			// squashed shape.
			mRect.set(left, top, left + Math.max(reached, h), top + h);
			canvas.drawRoundRect(mRect, r, r, mPaint);
		}
	}
}
