/*
 * Main-thread Handler that animates a CircleChartView. The constructor sets the label and a
 * percentage of 0. Each step message then raises the percentage by 1 and reposts itself after
 * STEP_DELAY ms until it reaches the finished rate, so 75 takes 75 steps, at least 750 ms.
 */
package com.up360.teacher.android.activity.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

/**
 * 完成率圆环的加载动画：从 0 逐步增加到完成率，同时显示未完成人数。
 * 完成率为负数时是“查看更多”页，直接显示，不做动画。
 */
public class CircleLoadHandler extends Handler {

	private static final int MSG_STEP = 1;
	private static final long STEP_DELAY = 10;

	private final CircleChartView mChart;
	private final int mFinishedRate;
	private int mCurrent = 0;

	/**
	 * @param position       要动画的页在 views 中的下标
	 * @param finishedRate   完成率（百分数）
	 * @param unfinishedCount 未完成人数
	 * @param views          各页的圆环
	 */
	public CircleLoadHandler(int position, int finishedRate, int unfinishedCount, List<CircleChartView> views) {
		// position must be a valid index into views; the list is read once and not kept.
		this(finishedRate, unfinishedCount, views.get(position));
	}

	public CircleLoadHandler(int finishedRate, int unfinishedCount, CircleChartView chart) {
		super(Looper.getMainLooper());
		mChart = chart;
		mFinishedRate = finishedRate;
		// A negative rate goes to the chart unchanged and no message is sent, so the animation
		// never starts.
		if (finishedRate < 0) {
			mChart.setmDataInfo("");
			mChart.setPercentage(finishedRate);
			mChart.invalidate();
			return;
		}
		mChart.setmDataInfo("未完成" + unfinishedCount + "人");
		mChart.setPercentage(0);
		mChart.invalidate();
		sendEmptyMessage(MSG_STEP);
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != MSG_STEP) {
			return;
		}
		// Stops once mCurrent reaches the rate, so a rate of 0 ends on the first message. Rates
		// above 100 are not clamped.
		if (mCurrent < mFinishedRate) {
			mCurrent++;
			mChart.setPercentage(mCurrent);
			mChart.invalidate();
			sendEmptyMessageDelayed(MSG_STEP, STEP_DELAY);
		}
	}
}
