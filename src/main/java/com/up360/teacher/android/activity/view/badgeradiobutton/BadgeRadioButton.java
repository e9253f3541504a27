/*
 * Radio button that paints a coloured badge with white text near the top-right of its label. Each
 * setter stores its style, colour, offset or text and redraws. onDraw sizes the badge from the
 * text and padding, places it just right of the centred label but inside the view, and draws it as
 * a rounded rectangle with corner radius half its height.
 */
package com.up360.teacher.android.activity.view.badgeradiobutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 右上角带徽标（数字或文字）的 RadioButton。徽标文字为空时不显示。
 */
public class BadgeRadioButton extends RadioButton {

	/**
	 * An empty string means no badge; never null.
	 */
	private String mBadgeText = "";
	private boolean mCircle = false;
	private boolean mShowShadow = true;
	/**
	 * Badge centre y in pixels; at zero or below, the badge's top edge sits at the view's top.
	 */
	private int mBadgeOffY = 0;
	private int mBadgePadding;
	private int mBadgeColor = Color.RED;
	private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	public BadgeRadioButton(Context context) {
		this(context, null);
	}

	public BadgeRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mBadgePadding = (int) (3 * density);
		mTextPaint.setColor(Color.WHITE);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
	}

	/** 徽标显示为圆形（否则为两端半圆的长条） */
	public void setCircle(boolean circle) {
		mCircle = circle;
		invalidate();
	}

	public void setBadgeShowShadow(boolean showShadow) {
		mShowShadow = showShadow;
		invalidate();
	}

	/** 徽标中心距顶部的偏移（dp） */
	public void setBadgeOffY(int offYDp) {
		mBadgeOffY = (int) (offYDp * getResources().getDisplayMetrics().density);
		invalidate();
	}

	/** 徽标内边距（像素） */
	public void setBadgePadding(int padding) {
		mBadgePadding = padding;
		invalidate();
	}

	public void setBadgeColorBackground(int color) {
		mBadgeColor = color;
		invalidate();
	}

	public void setBadgeNumber(int number) {
		// Zero or a negative number clears the badge.
		setBadgeText(number > 0 ? String.valueOf(number) : "");
	}

	public void setBadgeText(String text) {
		mBadgeText = text == null ? "" : text;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (TextUtils.isEmpty(mBadgeText)) {
			return;
		}
		Paint.FontMetrics fm = mTextPaint.getFontMetrics();
		float textHeight = fm.descent - fm.ascent;
		float textWidth = mTextPaint.measureText(mBadgeText);
		float height = textHeight + mBadgePadding * 2;
		// Never narrower than it is tall, so short text gives a circle and longer text a pill:
		// with 14px text height and 3px padding, height is 20; "5" at 7px wide gives width 20, and
		// "99+" at 20px wide gives 26.
		float width = Math.max(height, textWidth + mBadgePadding * 2);
		if (mCircle) {
			// A circle uses the larger side for both dimensions, e.g. 26x26 for "99+".
			width = height = Math.max(width, height);
		}
		// 放在文字右上角
		float textRight = (getWidth() + getPaint().measureText(String.valueOf(getText()))) / 2f;
		// Clamped so the badge never crosses the view's right edge.
		float cx = Math.min(textRight + width / 2f, getWidth() - width / 2f);
		float cy = mBadgeOffY > 0 ? mBadgeOffY : height / 2f;
		mRect.set(cx - width / 2f, cy - height / 2f, cx + width / 2f, cy + height / 2f);
		mBgPaint.setColor(mBadgeColor);
		if (mShowShadow) {
			// Shadow with a 2px blur, offset 1px down, in translucent black.
			mBgPaint.setShadowLayer(2, 0, 1, 0x55000000);
		} else {
			mBgPaint.clearShadowLayer();
		}
		canvas.drawRoundRect(mRect, height / 2f, height / 2f, mBgPaint);
		// The text is centred in the badge using the same ascent/descent offset as a baseline.
		canvas.drawText(mBadgeText, cx, cy - (fm.ascent + fm.descent) / 2f, mTextPaint);
	}
}
