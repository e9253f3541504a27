/*
 * Clips the image to a regular hexagon fitted to the view's shorter side, then strokes an optional
 * border and an optional outer shadow line around it. Each onDraw rebuilds the one shared Path up
 * to three times at different insets, so the parts sit in nested bands: shadow outermost, border
 * inside it, image innermost. The setters only change paints or flags and request a redraw.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 六边形头像（上下为顶点），可加边框（setBorderWidth 像素、setBorderColor）；
 * setShowShallow(true) 时在最外沿再画一圈浅色阴影线。
 */
public class HexagonImageView extends ImageView {

	private boolean mShowShallow = false;
	private int mBorderWidth = 0;
	private final Path mPath = new Path();
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mShallowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public HexagonImageView(Context context) {
		super(context);
		init();
	}

	public HexagonImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HexagonImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setColor(Color.WHITE);
		mShallowPaint.setStyle(Paint.Style.STROKE);
		mShallowPaint.setColor(0x33000000);
		mShallowPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	public void setShowShallow(boolean showShallow) {
		mShowShallow = showShallow;
		invalidate();
	}

	public void setBorderWidth(int borderWidth) {
		mBorderWidth = borderWidth;
		mBorderPaint.setStrokeWidth(borderWidth);
		invalidate();
	}

	public void setBorderColor(int borderColor) {
		mBorderPaint.setColor(borderColor);
		invalidate();
	}

	/**
	 * Vertices come every 60 degrees from -90, straight above the centre, so the points face up
	 * and down: a 200x200 view with inset 10 has radius 90 and its first vertex at (100, 10).
	 */
	private void buildHexagon(float inset) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float r = Math.min(getWidth(), getHeight()) / 2f - inset;
		mPath.reset();
		for (int i = 0; i < 6; i++) {
			double angle = Math.toRadians(60 * i - 90);
			float x = (float) (cx + r * Math.cos(angle));
			float y = (float) (cy + r * Math.sin(angle));
			if (i == 0) {
				mPath.moveTo(x, y);
			} else {
				mPath.lineTo(x, y);
			}
		}
		mPath.close();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn before layout has given the view a size.
		if (getWidth() == 0 || getHeight() == 0) {
			return;
		}
		// At density 2 with border 6, the shadow is 4 wide: the image is clipped at inset 10, the
		// border stroke is centred at inset 7 covering 4 to 10, and the shadow is centred at 2
		// covering 0 to 4.
		float shallow = mShowShallow ? mShallowPaint.getStrokeWidth() : 0;
		buildHexagon(shallow + mBorderWidth);
		// save and restore confine the clip to the image, so the strokes drawn after it are not
		// cut.
		canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restore();
		if (mBorderWidth > 0) {
			buildHexagon(shallow + mBorderWidth / 2f);
			canvas.drawPath(mPath, mBorderPaint);
		}
		if (mShowShallow) {
			buildHexagon(shallow / 2f);
			canvas.drawPath(mPath, mShallowPaint);
		}
	}
}
