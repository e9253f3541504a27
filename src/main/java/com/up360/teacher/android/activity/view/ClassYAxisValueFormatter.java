package com.up360.teacher.android.activity.view;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * 班级完成率柱状图的 Y 轴刻度：数值已是百分数（0~100），显示为整数加 "%"，如 "80%"。
 */
public class ClassYAxisValueFormatter implements IAxisValueFormatter {

	@Override
	public String getFormattedValue(float value, AxisBase axis) {
		return Math.round(value) + "%";
	}
}
