/*
 * Vertical letter index strip. The labels share the view height equally, each centred in its slot.
 * A touch's y is mapped to a slot, and the listener hears a label only when the touched slot
 * changes. Lifting or cancelling clears the choice, so the next press on the same letter is
 * reported again. setSections swaps the labels and resets the choice.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 通讯录右侧的字母索引条。各分组字母自上而下均分高度，按下/滑动到某个字母时回调该字母。
 */
public class Sidebar extends View {

	public interface OnTouchingChangedListener {
		void onTouchingChangedListener(String s);
	}

	/**
	 * Default labels are A to Z then #, 27 slots.
	 */
	private String[] mSections = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnTouchingChangedListener mListener;
	/**
	 * Index of the last reported slot, or -1 when none; used to skip repeat callbacks while moving
	 * within one slot.
	 */
	private int mChoose = -1;

	public Sidebar(Context context) {
		super(context);
		init();
	}

	public Sidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mPaint.setColor(0xFF666666);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setSections(String[] sections) {
		// Null becomes an empty array, which draws nothing and hands touches to the base view.
		mSections = sections == null ? new String[0] : sections;
		mChoose = -1;
		invalidate();
	}

	/**
	 * @param colorResId 颜色资源 id，如 R.color.text_black
	 */
	public void setTextColor(int colorResId) {
		// Takes a color resource id, not a color value.
		mPaint.setColor(getResources().getColor(colorResId));
		invalidate();
	}

	public void setOnTouchingChangedListener(OnTouchingChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mSections.length == 0) {
			return;
		}
		// E.g. a 540px strip with 27 labels gives 20px slots; the text size then becomes the
		// smaller of 12sp and 16px.
		float itemHeight = (float) getHeight() / mSections.length;
		// 字号不超过每格高度
		float size = Math.min(12 * getResources().getDisplayMetrics().scaledDensity, itemHeight * 0.8f);
		mPaint.setTextSize(size);
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		float x = getWidth() / 2f;
		for (int i = 0; i < mSections.length; i++) {
			float centerY = itemHeight * i + itemHeight / 2f;
			// Subtracting the mean of ascent and descent puts the glyphs' vertical middle on the
			// slot centre.
			canvas.drawText(mSections[i], x, centerY - (fm.ascent + fm.descent) / 2f, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mSections.length == 0) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// Slot from y: at 540px with 27 labels, y=95 gives 95/540*27 = 4.75, which
				// truncates to slot 4, 'E'.
				int index = (int) (event.getY() / getHeight() * mSections.length);
				if (index >= 0 && index < mSections.length && index != mChoose) {
					mChoose = index;
					if (mListener != null) {
						mListener.onTouchingChangedListener(mSections[index]);
					}
				}
				// Consumes down and move so the strip keeps receiving the rest of the gesture.
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mChoose = -1;
				return true;
		}
		return super.onTouchEvent(event);
	}
}
