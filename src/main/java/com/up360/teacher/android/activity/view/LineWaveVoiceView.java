/*
 * Draws centred text flanked by two rows of vertical bars whose heights are re-randomised on a
 * timer while recording. startRecord posts a runnable to the view's queue that refreshes the
 * levels, redraws and reposts itself every 150ms while the recording flag holds. stopRecord and
 * detaching clear the flag and drop the pending runnable, and stopRecord also resets every bar to
 * its rest height.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * 录音时的声波动画：中间是文字（如录音时长），两侧是跳动的竖线。startRecord 开始动画，stopRecord 停止。
 */
public class LineWaveVoiceView extends View {

	private static final int LINE_COUNT = 8;
	private static final long FRAME_DELAY = 150;

	private String mText = "";
	private boolean mRecording = false;
	/**
	 * The first LINE_COUNT entries are the left bars, innermost first; the rest are the right
	 * bars.
	 */
	private final float[] mLevels = new float[LINE_COUNT * 2];
	private final Random mRandom = new Random();
	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	private final Runnable mTicker = new Runnable() {
		@Override
		public void run() {
			for (int i = 0; i < mLevels.length; i++) {
				// Each level lies between 0.2 and 1.0 of the maximum height, so a bar never
				// vanishes.
				mLevels[i] = 0.2f + mRandom.nextFloat() * 0.8f;
			}
			invalidate();
			// Checked after the redraw, so a stop between frames ends the chain; removeCallbacks
			// in stopRecord drops a frame already queued.
			if (mRecording) {
				postDelayed(this, FRAME_DELAY);
			}
		}
	};

	public LineWaveVoiceView(Context context) {
		this(context, null);
	}

	public LineWaveVoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLinePaint.setColor(0xFF37BB52);
		mTextPaint.setColor(0xFF666666);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		// scaledDensity makes the text follow the font scale.
		mTextPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
		for (int i = 0; i < mLevels.length; i++) {
			mLevels[i] = 0.2f;
		}
	}

	public void setText(String text) {
		mText = text == null ? "" : text;
		invalidate();
	}

	public void startRecord() {
		// Keeps a second call from starting a second chain, which would double the frame rate.
		if (mRecording) {
			return;
		}
		mRecording = true;
		post(mTicker);
	}

	public void stopRecord() {
		mRecording = false;
		removeCallbacks(mTicker);
		for (int i = 0; i < mLevels.length; i++) {
			mLevels[i] = 0.2f;
		}
		invalidate();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mRecording = false;
		removeCallbacks(mTicker);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float textWidth = mTextPaint.measureText(mText);
		Paint.FontMetrics fm = mTextPaint.getFontMetrics();
		// Subtracting half of ascent plus descent puts the text's visual middle on the centre
		// line.
		canvas.drawText(mText, cx, cy - (fm.ascent + fm.descent) / 2f, mTextPaint);

		float density = getResources().getDisplayMetrics().density;
		float lineWidth = 2 * density;
		float gap = 4 * density;
		// Bars start 10dp beyond the text's edge and step by 6dp (2dp bar plus 4dp gap): at
		// density 2 with 100-pixel text, bar i's inner edge is 70 + 12i pixels from the centre.
		float start = textWidth / 2f + 10 * density;
		// A level of 1 gives a bar 80% of the view height and the rest level 0.2 gives 16%,
		// centred vertically.
		float maxHeight = getHeight() * 0.8f;
		for (int i = 0; i < LINE_COUNT; i++) {
			float offset = start + i * (lineWidth + gap);
			float hl = maxHeight * mLevels[i] / 2f;
			float hr = maxHeight * mLevels[LINE_COUNT + i] / 2f;
			mRect.set(cx - offset - lineWidth, cy - hl, cx - offset, cy + hl);
			canvas.drawRoundRect(mRect, lineWidth / 2f, lineWidth / 2f, mLinePaint);
			mRect.set(cx + offset, cy - hr, cx + offset + lineWidth, cy + hr);
			canvas.drawRoundRect(mRect, lineWidth / 2f, lineWidth / 2f, mLinePaint);
		}
	}
}
