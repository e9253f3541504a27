/*
 * Text view that can paint a rounded, left-to-right gradient fill beneath its text. init reads
 * corner radii from RoundAngle and optional colors from GradientColor, and setGradientColor can
 * switch the fill on later. onDraw rebuilds the shader and rounded path from the current size on
 * every pass, then draws the text over them.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;

/**
 * 圆角渐变背景的 TextView（常用作按钮）。圆角来自 RoundAngle 属性（默认 5dp），
 * 渐变色来自 GradientColor 的 beginColor/endColor 或 setGradientColor；没有渐变色时只画文字和原背景。
 */
public class RoundAngleTextView extends TextView {

	/**
	 * Corner radii as x,y pairs in top-left, top-right, bottom-right, bottom-left order, as
	 * Path.addRoundRect takes them; subclasses refill the array through setRadii.
	 */
	private final float[] mRadii = new float[8];
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();
	private final RectF mRect = new RectF();
	/**
	 * Stays false until a gradient color attribute or setGradientColor supplies colors; while
	 * false, onDraw adds nothing.
	 */
	private boolean mHasGradient = false;
	private int mBeginColor;
	private int mEndColor;

	public RoundAngleTextView(Context context) {
		super(context);
		init(context, null);
	}

	public RoundAngleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public RoundAngleTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		int radius = (int) (5 * context.getResources().getDisplayMetrics().density);
		int lt = radius, rt = radius, rb = radius, lb = radius;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundAngle);
			// Default is 5dp, then the shared radius, then a per-corner value, each falling back
			// to the one before.
			radius = a.getDimensionPixelSize(R.styleable.RoundAngle_radius, radius);
			lt = a.getDimensionPixelSize(R.styleable.RoundAngle_leftTopRadius, radius);
			rt = a.getDimensionPixelSize(R.styleable.RoundAngle_rightTopRadius, radius);
			rb = a.getDimensionPixelSize(R.styleable.RoundAngle_rightBottomRadius, radius);
			lb = a.getDimensionPixelSize(R.styleable.RoundAngle_leftBottomRadius, radius);
			a.recycle();
			TypedArray g = context.obtainStyledAttributes(attrs, R.styleable.GradientColor);
			// Either color alone enables the gradient: a missing begin becomes opaque white, and a
			// missing end copies begin, which gives a solid fill.
			if (g.hasValue(R.styleable.GradientColor_beginColor) || g.hasValue(R.styleable.GradientColor_endColor)) {
				mHasGradient = true;
				mBeginColor = g.getColor(R.styleable.GradientColor_beginColor, 0xFFFFFFFF);
				mEndColor = g.getColor(R.styleable.GradientColor_endColor, mBeginColor);
			}
			g.recycle();
		}
		setRadii(lt, rt, rb, lb);
	}

	/**
	 * 依次为左上、右上、右下、左下的圆角半径（像素）
	 */
	protected void setRadii(float lt, float rt, float rb, float lb) {
		mRadii[0] = mRadii[1] = lt;
		mRadii[2] = mRadii[3] = rt;
		mRadii[4] = mRadii[5] = rb;
		mRadii[6] = mRadii[7] = lb;
	}

	/**
	 * 设置从左到右的渐变背景色，两色相同时为纯色
	 */
	public void setGradientColor(int beginColor, int endColor) {
		mHasGradient = true;
		mBeginColor = beginColor;
		mEndColor = endColor;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A zero-size view has no area to fill, so drawing waits for a measured size.
		if (mHasGradient && getWidth() > 0 && getHeight() > 0) {
			// A new shader on each draw keeps the gradient spanning the current width, e.g. begin
			// at x=0 and end at x=300 on a 300px view.
			mPaint.setShader(new LinearGradient(0, 0, getWidth(), 0, mBeginColor, mEndColor, Shader.TileMode.CLAMP));
			mRect.set(0, 0, getWidth(), getHeight());
			mPath.reset();
			mPath.addRoundRect(mRect, mRadii, Path.Direction.CW);
			canvas.drawPath(mPath, mPaint);
		}
		// The fill is painted first so the base class's text lands on top; the view's own
		// background is drawn before onDraw and sits under the fill.
		super.onDraw(canvas);
	}
}
