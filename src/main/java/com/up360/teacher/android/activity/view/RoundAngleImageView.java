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
 * 圆角图片。上边两角和下边两角的半径来自 RoundAngle 属性（默认 5dp），也可用 setRound 修改。
 */
public class RoundAngleImageView extends ImageView {

	private int mRoundTop;
	private int mRoundOther;
	private final Path mClipPath = new Path();
	private final RectF mRect = new RectF();
	private final float[] mRadii = new float[8];

	public RoundAngleImageView(Context context) {
		super(context);
		init(context, null);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		int radius = (int) (5 * context.getResources().getDisplayMetrics().density);
		mRoundTop = radius;
		mRoundOther = radius;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundAngle);
			radius = a.getDimensionPixelSize(R.styleable.RoundAngle_radius, radius);
			mRoundTop = a.getDimensionPixelSize(R.styleable.RoundAngle_leftTopRadius, radius);
			mRoundOther = a.getDimensionPixelSize(R.styleable.RoundAngle_leftBottomRadius, radius);
			a.recycle();
		}
	}

	/**
	 * 设置上边两角、其余两角的圆角半径（像素）
	 */
	public void setRound(int roundTop, int roundOther) {
		mRoundTop = roundTop;
		mRoundOther = roundOther;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (getWidth() == 0 || getHeight() == 0) {
			return;
		}
		mRadii[0] = mRadii[1] = mRadii[2] = mRadii[3] = mRoundTop;
		mRadii[4] = mRadii[5] = mRadii[6] = mRadii[7] = mRoundOther;
		mRect.set(0, 0, getWidth(), getHeight());
		mClipPath.reset();
		mClipPath.addRoundRect(mRect, mRadii, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
