package com.up360.teacher.android.activity.view;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/** Labels the Y axis of a class completion chart, whose values are percentages from 0 to 100. */
public class ClassYAxisValueFormatter implements IAxisValueFormatter {

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return Math.round(value) + "%";
    }
}
