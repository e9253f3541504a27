/*
 * Vertical, centred stack of an image, a main text and a smaller tips line, built in code. The
 * image and tips start hidden and appear through their setters. The main text always shows, even
 * when empty, and still takes its padding.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 空数据提示：居中的图片、提示内容和一行可选的小字说明。
 * 图片在 setImg 之前不显示，说明在 setTips/showTips(true) 之前不显示。
 */
public class EmptyView extends LinearLayout {

	private ImageView mImg;
	private TextView mContent;
	private TextView mTips;

	public EmptyView(Context context) {
		super(context);
		init(context);
	}

	public EmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		// Padding is 10dp; tips use half of it on top with integer division, so 30 pixels at
		// density 3 gives 15.
		int pad = dp(10);

		mImg = new ImageView(context);
		mImg.setVisibility(GONE);
		addView(mImg, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		mContent = new TextView(context);
		mContent.setGravity(Gravity.CENTER);
		mContent.setTextColor(0xFF999999);
		mContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		mContent.setPadding(pad, pad, pad, 0);
		addView(mContent, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		mTips = new TextView(context);
		mTips.setGravity(Gravity.CENTER);
		mTips.setTextColor(0xFFBBBBBB);
		mTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		mTips.setPadding(pad, pad / 2, pad, 0);
		mTips.setVisibility(GONE);
		addView(mTips, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating.
	 */
	private int dp(int v) {
		return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
	}

	public void setImg(int resId) {
		mImg.setImageResource(resId);
		mImg.setVisibility(VISIBLE);
	}

	/**
	 * Changes only the text; visibility stays as it is.
	 */
	public void setContent(String content) {
		mContent.setText(content);
	}

	/** 设置说明文字并显示 */
	public void setTips(String tips) {
		mTips.setText(tips);
		mTips.setVisibility(VISIBLE);
	}

	/**
	 * Showing the tips before setTips displays an empty line that still takes its padding.
	 */
	public void showTips(boolean show) {
		mTips.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
