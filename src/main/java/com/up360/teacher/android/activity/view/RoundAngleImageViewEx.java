/*
 * Image view that clips its drawn content to a rounded rectangle with four separately held corner
 * radii. Radii start at 5dp and may be overridden from the RoundAngle attributes in init, then
 * later by setRadius, which redraws. On each pass, onDraw copies the fields into the radii array,
 * builds the path and clips the canvas before the image is drawn.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.up360.teacher.android.activity.R;

/**
 * 四个角可分别设置半径的圆角图片（RoundAngle 属性或 setRadius，单位像素）。
 */
public class RoundAngleImageViewEx extends ImageView {

	/**
	 * Corner radii in pixels, kept as separate fields and turned into the path only at draw time.
	 */
	private int mRadiusLT;
	private int mRadiusRT;
	private int mRadiusRB;
	private int mRadiusLB;
	private final Path mClipPath = new Path();
	private final RectF mRect = new RectF();
	/**
	 * Eight floats, an x and a y radius per corner, in the clockwise order top-left, top-right,
	 * bottom-right, bottom-left that Path.addRoundRect expects.
	 */
	private final float[] mRadii = new float[8];

	public RoundAngleImageViewEx(Context context) {
		super(context);
		init(context, null);
	}

	public RoundAngleImageViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public RoundAngleImageViewEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		// Default of 5dp in pixels, e.g. 10 at density 2.0, truncated to int.
		int radius = (int) (5 * context.getResources().getDisplayMetrics().density);
		mRadiusLT = mRadiusRT = mRadiusRB = mRadiusLB = radius;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundAngle);
			// The shared radius replaces the default first, and each corner attribute then falls
			// back to it, so setting only radius rounds all four corners alike.
			radius = a.getDimensionPixelSize(R.styleable.RoundAngle_radius, radius);
			mRadiusLT = a.getDimensionPixelSize(R.styleable.RoundAngle_leftTopRadius, radius);
			mRadiusRT = a.getDimensionPixelSize(R.styleable.RoundAngle_rightTopRadius, radius);
			mRadiusRB = a.getDimensionPixelSize(R.styleable.RoundAngle_rightBottomRadius, radius);
			mRadiusLB = a.getDimensionPixelSize(R.styleable.RoundAngle_leftBottomRadius, radius);
			a.recycle();
		}
	}

	/**
	 * 依次为左上、左下、右上、右下的半径（像素）
	 */
	public void setRadius(int leftTop, int leftBottom, int rightTop, int rightBottom) {
		// Parameters arrive as LT, LB, RT, RB, an order that differs from the field order; callers
		// must follow it.
		mRadiusLT = leftTop;
		mRadiusRT = rightTop;
		mRadiusRB = rightBottom;
		mRadiusLB = leftBottom;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Before layout there is nothing to clip, and the image is not drawn at all.
		if (getWidth() == 0 || getHeight() == 0) {
			return;
		}
		mRadii[0] = mRadii[1] = mRadiusLT;
		mRadii[2] = mRadii[3] = mRadiusRT;
		mRadii[4] = mRadii[5] = mRadiusRB;
		mRadii[6] = mRadii[7] = mRadiusLB;
		mRect.set(0, 0, getWidth(), getHeight());
		mClipPath.reset();
		mClipPath.addRoundRect(mRect, mRadii, Path.Direction.CW);
		// Save and restore keep the clip limited to this image's own drawing.
		canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
