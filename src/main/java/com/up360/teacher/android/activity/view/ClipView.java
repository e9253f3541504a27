/*
 * Draws a translucent mask over everything below a top bar, except a centred square window with a
 * thin white frame, and exposes that window's position and size through getters. The geometry is
 * recomputed on every onDraw from the current view size and top bar height, so the getters return
 * 0 until the first draw. The draw-complete listener, fired at the end of each onDraw, is the
 * point where the getters can be read.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 头像裁剪框：标题栏以下盖一层半透明遮罩，中间留出一个正方形透明框（宽为控件宽度减去两侧边距），
 * 框的位置在第一次绘制后可取，届时回调 OnDrawListenerComplete。
 */
public class ClipView extends View {

	public interface OnDrawListenerComplete {
		void onDrawCompelete();
	}

	private final Paint mMaskPaint = new Paint();
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Pixels at the top left unmasked; the window is centred in the height below them.
	 */
	private int mCustomTopBarHeight = 0;
	private int mClipLeftMargin;
	private int mClipTopMargin;
	private int mClipWidth;
	private int mClipHeight;
	private OnDrawListenerComplete mListener;

	public ClipView(Context context) {
		this(context, null);
	}

	public ClipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMaskPaint.setColor(0xAA000000);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setColor(0xFFFFFFFF);
		mBorderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		// The margin is 20dp on each side, so the square spans the width minus 40dp: a
		// 1080-pixel-wide view at density 3 gets a 60-pixel margin and a 960-pixel square.
		int margin = (int) (20 * getResources().getDisplayMetrics().density);
		mClipWidth = width - margin * 2;
		mClipHeight = mClipWidth;
		mClipLeftMargin = margin;
		// Centred in the space under the bar: with height 1920 and a 150-pixel bar, the top is 150
		// + (1920 - 150 - 960) / 2 = 555.
		mClipTopMargin = mCustomTopBarHeight + (height - mCustomTopBarHeight - mClipHeight) / 2;

		int right = mClipLeftMargin + mClipWidth;
		int bottom = mClipTopMargin + mClipHeight;
		// 框外四块遮罩
		canvas.drawRect(0, mCustomTopBarHeight, width, mClipTopMargin, mMaskPaint);
		canvas.drawRect(0, mClipTopMargin, mClipLeftMargin, bottom, mMaskPaint);
		canvas.drawRect(right, mClipTopMargin, width, bottom, mMaskPaint);
		canvas.drawRect(0, bottom, width, height, mMaskPaint);
		// The frame is drawn after the mask so its stroke, centred on the window's edge, lies on
		// top of the mask's inner border.
		canvas.drawRect(mClipLeftMargin, mClipTopMargin, right, bottom, mBorderPaint);

		// Called on every redraw, not only the first, so a listener doing one-time work should
		// remove itself.
		if (mListener != null) {
			mListener.onDrawCompelete();
		}
	}

	public void addOnDrawCompleteListener(OnDrawListenerComplete listener) {
		mListener = listener;
	}

	public void removeOnDrawCompleteListener() {
		mListener = null;
	}

	public int getCustomTopBarHeight() {
		return mCustomTopBarHeight;
	}

	/**
	 * Does not invalidate; the new height only takes effect on the next draw.
	 */
	public void setCustomTopBarHeight(int customTopBarHeight) {
		mCustomTopBarHeight = customTopBarHeight;
	}

	public int getClipLeftMargin() {
		return mClipLeftMargin;
	}

	public int getClipTopMargin() {
		return mClipTopMargin;
	}

	public int getClipWidth() {
		return mClipWidth;
	}

	public int getClipHeight() {
		return mClipHeight;
	}
}
