/*
 * ImageView that clips its normal drawing to a circle on every draw.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片裁成以控件中心为圆心、短边为直径的圆。
 */
public class CircleImageView extends ImageView {

	private final Path mClipPath = new Path();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// Nothing is drawn before layout has given the view a size.
		if (w == 0 || h == 0) {
			return;
		}
		mClipPath.reset();
		// For a 200x120 view the circle is centered at (100, 60) with radius 60, so the sides are
		// cut off.
		mClipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		// Restoring removes the clip, so later drawing on the same canvas is not cut to the
		// circle.
		canvas.restore();
	}
}
