/*
 * Ring progress view that draws a full grey track circle, then a green arc from 12 o'clock
 * sweeping clockwise in proportion to progress out of a total of 100. The ring is sized to the
 * smaller side of the view and centred in it.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度：灰色圆环上从 12 点方向顺时针画出进度弧，满值为 getmTotalProgress()。
 */
public class RoundSeekBarView extends View {

	private int mTotalProgress = 100;
	private int mProgress = 0;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	/**
	 * A 3dp stroke, used both for the paint and to inset the oval.
	 */
	private final float mStrokeWidth;

	public RoundSeekBarView(Context context) {
		this(context, null);
	}

	public RoundSeekBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mStrokeWidth = 3 * getResources().getDisplayMetrics().density;
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(mStrokeWidth);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public int getmTotalProgress() {
		return mTotalProgress;
	}

	public void setProgress(int progress) {
		// Clamped to 0..total, so 150 draws a full ring and -5 draws no arc.
		mProgress = Math.max(0, Math.min(progress, mTotalProgress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float half = mStrokeWidth / 2f;
		float size = Math.min(getWidth(), getHeight());
		// Inset by half the stroke so the ring stays inside the view; e.g. a 100x60 view with a
		// 6px stroke gives size 60 and the oval (23,3)-(77,57).
		float left = (getWidth() - size) / 2f + half;
		float top = (getHeight() - size) / 2f + half;
		mOval.set(left, top, left + size - mStrokeWidth, top + size - mStrokeWidth);
		mPaint.setColor(0xFFE5E5E5);
		canvas.drawArc(mOval, 0, 360, false, mPaint);
		if (mProgress > 0) {
			mPaint.setColor(0xFF37BB52);
			// A start angle of -90 is 12 o'clock; progress 25 of 100 sweeps 90 degrees, to 3
			// o'clock.
			canvas.drawArc(mOval, -90, 360f * mProgress / mTotalProgress, false, mPaint);
		}
	}
}
