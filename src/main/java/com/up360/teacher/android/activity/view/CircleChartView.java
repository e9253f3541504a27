/*
 * Shows a single-value ring chart through the xclcharts CircleChart, labeled with a percentage or
 * a prompt. The chart is bound once to mlPieData in chartRender, and setPercentage refills that
 * same list, so later renders read the new value without re-binding. Text sizes are scaled from
 * widthScreen, which only the two-argument constructor sets; the XML constructors leave it 0.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;

import com.up360.teacher.android.activity.R;

import java.util.LinkedList;

import org.xclcharts.chart.CircleChart;
import org.xclcharts.chart.PieData;
import org.xclcharts.view.GraphicalView;

/**
 * 自定义统计饼图
 */
public class CircleChartView extends GraphicalView {
	private String TAG = "CircleChart02View";

	private LinkedList<PieData> mlPieData = new LinkedList<PieData>();
	private CircleChart chart = new CircleChart();
	private int widthScreen;

	public CircleChartView(Context context, int widthScreen2) {
		super(context);

		widthScreen = widthScreen2;

		chartRender();
		init();

	}

	public CircleChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		chartRender();
		init();
	}

	public CircleChartView(Context context, AttributeSet attrs) {
		super(context, attrs);

		chartRender();
		init();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Keeps the chart's drawing range equal to the view's current size.
		chart.setChartRange(w, h);

	}

	/**
	 * Sizes are fixed here from widthScreen at construction. A later setWidthScreen only affects
	 * the label sizes set in setPercentage.
	 */
	private void init() {
		//设置底层圈颜色
		chart.getBgCirclePaint().setColor(getResources().getColor(R.color.gray2));
		//设置填充圈颜色
		chart.getFillCirclePaint().setColor(getResources().getColor(R.color.main_bg_color));

		chart.getDataInfoPaint().setColor(getResources().getColor(R.color.gray));
		//设置百分比数字大小，必须乘以屏幕宽度(否则在不同屏幕上不适配)
		chart.getDataInfoPaint().setTextSize((int)(widthScreen * (1.0f / 12)));

		//设置点击查看详情中字大小，必须乘以屏幕宽度(否则在不同屏幕上不适配)
		chart.getLabelPaint().setTextSize((int)(widthScreen * (1.0f / 2.88f)));
		chart.getLabelPaint().setTypeface(Typeface.DEFAULT_BOLD);
		chart.getLabelPaint().setColor(getResources().getColor(R.color.orange2));
	}
	public void chartRender()
	{
		try
		{
		    chart.setDataSource(mlPieData);
		}catch(Exception e){
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * Replaces the single data item; it does not invalidate, so the change shows at the next
	 * render. Any negative value selects the prompt instead of a number.
	 */
	public void setPercentage(int percentage)
	{
		mlPieData.clear();
		if(percentage >= 0) {
			chart.getLabelPaint().setTextSize((int)(widthScreen * (1.0f / 2.88f)));
			// Zero percent keeps the label gray; 1 and above turn it orange.
			if(percentage < 1){
				chart.getLabelPaint().setColor(getResources().getColor(R.color.gray));
			}else{
				chart.getLabelPaint().setColor(getResources().getColor(R.color.orange2));

			}
			mlPieData.add(new PieData(Integer.toString(percentage), percentage, getResources().getColor(R.color.orange2)));

		}else{
			//如果是查看详情，缩小字号，并改为灰色
			chart.getLabelPaint().setColor(getResources().getColor(R.color.gray));
			// With a width of 720 the prompt size is 720 / 7.2 = 100, smaller than the 250 used
			// for a number.
			chart.getLabelPaint().setTextSize((int)(widthScreen * (1.0f / 7.2f)));

			mlPieData.add(new PieData("点击查看更多", 0d, getResources().getColor(R.color.orange2)));

		}
	}

	@Override
	public void render(Canvas canvas) {
		// Exceptions from the chart are logged and swallowed, so a drawing failure does not
		// propagate out of render.
		try{
			chart.render(canvas);
		}catch (Exception e){
			Log.e(TAG, e.toString());
		}
	}

	public void setmDataInfo(String mDataInfo)
	{
		chart.setAttributeInfo(mDataInfo);
	}

	public int getWidthScreen() {
		return widthScreen;
	}

	public void setWidthScreen(int widthScreen) {
		this.widthScreen = widthScreen;
	}
}
