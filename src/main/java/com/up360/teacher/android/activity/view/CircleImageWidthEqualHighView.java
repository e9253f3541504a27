/*
 * ImageView forced square from its measured width, drawing its shape fill, image and border in
 * that order. onDraw builds the shape path with no inset and clips to it for the fill and image.
 * It then restores the canvas and rebuilds the path inset by half the border width for the stroke.
 * Each setter stores its value and invalidates, so the next draw uses it.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 高等于宽的图片。形状为圆（isCircle(true)）或圆角矩形（setCornerRadius，dp）；
 * 形状内先铺底色（setMaskColor），再画图片，最后画边框（setBorderWidth，dp；setBorderColor）。
 */
public class CircleImageWidthEqualHighView extends ImageView {

	private boolean mIsCircle = false;
	private float mCornerRadius = 0;
	private float mBorderWidth = 0;
	private int mBorderColor = Color.TRANSPARENT;
	private int mMaskColor = Color.TRANSPARENT;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();
	private final RectF mRect = new RectF();

	public CircleImageWidthEqualHighView(Context context) {
		super(context);
	}

	public CircleImageWidthEqualHighView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageWidthEqualHighView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private float dp(int v) {
		// Converts dp to pixels: 4 dp at density 2.0 is 8 px.
		return v * getResources().getDisplayMetrics().density;
	}

	public void isCircle(boolean circle) {
		mIsCircle = circle;
		invalidate();
	}

	public void setCornerRadius(int radiusDp) {
		mCornerRadius = dp(radiusDp);
		invalidate();
	}

	public void setBorderWidth(int widthDp) {
		mBorderWidth = dp(widthDp);
		invalidate();
	}

	public void setBorderColor(int color) {
		mBorderColor = color;
		invalidate();
	}

	public void setMaskColor(int color) {
		mMaskColor = color;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = getMeasuredWidth();
		// The height is set equal to the width, and the parent's height limit is not applied.
		setMeasuredDimension(w, w);
	}

	/**
	 * mPath and mRect are shared by both passes of onDraw, so each call overwrites what the
	 * previous call built.
	 */
	private void buildPath(float inset) {
		mPath.reset();
		mRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
		if (mIsCircle) {
			// Uses the shorter side, so the circle still fits if the laid-out height differs from
			// the width.
			mPath.addCircle(mRect.centerX(), mRect.centerY(), Math.min(mRect.width(), mRect.height()) / 2f, Path.Direction.CW);
		} else {
			// With radius 0, the default, this is a plain rectangle.
			mPath.addRoundRect(mRect, mCornerRadius, mCornerRadius, Path.Direction.CW);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (getWidth() == 0 || getHeight() == 0) {
			return;
		}
		buildPath(0);
		canvas.save();
		canvas.clipPath(mPath);
		// A transparent mask means no fill, so the draw is skipped.
		if (mMaskColor != Color.TRANSPARENT) {
			canvas.drawColor(mMaskColor);
		}
		super.onDraw(canvas);
		canvas.restore();
		// A border needs both a width above 0 and a color that is not transparent.
		if (mBorderWidth > 0 && mBorderColor != Color.TRANSPARENT) {
			// A stroke is centered on its path, so insetting by half the width keeps the whole
			// border inside the view: a 4 px border is drawn on a path 2 px in.
			buildPath(mBorderWidth / 2f);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(mBorderWidth);
			mPaint.setColor(mBorderColor);
			canvas.drawPath(mPath, mPaint);
		}
	}
}
