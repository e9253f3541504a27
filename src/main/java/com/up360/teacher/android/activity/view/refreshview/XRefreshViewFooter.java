/*
 * Footer row for XRefreshView: a small spinner followed by a hint text. It switches between ready,
 * loading, and a complete state that shows text supplied by the caller. XRefreshView.updateFooter
 * picks which state method to call.
 */
package com.up360.teacher.android.activity.view.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * XRefreshView 的底部：上拉加载提示、加载中、没有更多数据三种状态。
 */
public class XRefreshViewFooter extends LinearLayout {

	private ProgressBar mProgressBar;
	private TextView mHint;

	/**
	 * Both constructors run init, so a footer built in code and an inflated one get the same
	 * children.
	 */
	public XRefreshViewFooter(Context context) {
		super(context);
		init(context);
	}

	public XRefreshViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		// Vertical padding is 12dp, and half of it is the gap before the hint. At density 2 that
		// is 24 px and 12 px.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		setPadding(0, pad, 0, pad);
		mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mHint = new TextView(context);
		mHint.setTextColor(0xFF999999);
		mHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		mHint.setPadding(pad / 2, 0, 0, 0);
		addView(mHint, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// Starts in the ready state with the spinner hidden until the owner calls another state
		// method.
		onStateReady();
	}

	public void onStateReady() {
		mProgressBar.setVisibility(GONE);
		mHint.setText("上拉加载更多");
	}

	public void onStateLoading() {
		mProgressBar.setVisibility(VISIBLE);
		mHint.setText("正在加载...");
	}

	public void onStateComplete(String noDataText) {
		mProgressBar.setVisibility(GONE);
		mHint.setText(noDataText);
	}
}
