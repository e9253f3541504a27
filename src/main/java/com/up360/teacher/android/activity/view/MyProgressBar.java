/*
 * Horizontal bar that, after drawing itself, draws its progress as a whole-number percentage
 * centred on top.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 水平进度条，中间显示百分比文字。
 */
public class MyProgressBar extends ProgressBar {

	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect mBounds = new Rect();

	public MyProgressBar(Context context) {
		this(context, null);
	}

	public MyProgressBar(Context context, AttributeSet attrs) {
		// The horizontal style attribute is passed as the default style, and max starts at 100.
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		setMax(100);
		mTextPaint.setColor(0xFF333333);
		mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Integer division truncates: progress 37 of max 200 gives 3700 / 200 = 18, shown as
		// "18%"; a max of 0 shows "0%".
		String text = (getMax() > 0 ? getProgress() * 100 / getMax() : 0) + "%";
		mTextPaint.getTextBounds(text, 0, text.length(), mBounds);
		float x = (getWidth() - mBounds.width()) / 2f;
		// The text bounds centre the glyph box, with the baseline half the text height below the
		// middle.
		float y = (getHeight() + mBounds.height()) / 2f;
		canvas.drawText(text, x, y, mTextPaint);
	}
}
