/*
 * Formats chart values and axis labels as percentages, and the two formatter callbacks produce the
 * same text. Each turns the float into its Java string form, passes that through
 * StringUtils.formatNumberNoZero and appends " %". The DecimalFormat is either built with a
 * default pattern or supplied by the caller.
 */
package com.up360.teacher.android.utils;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * Custom implementation of the ValueFormatter interface.
 */
public class MyPercentFormatter implements IValueFormatter, IAxisValueFormatter {

    /**
     * decimalformat for formatting
     */
    protected DecimalFormat mFormat;

    public MyPercentFormatter() {
        // The default pattern groups thousands and keeps at most one fraction digit, so 1234.56
        // would format as "1,234.6".
        mFormat = new DecimalFormat("###,###,##0.#");
    }

    /**
     * Allow a custom decimalformat
     *
     * @param format
     */
    public MyPercentFormatter(DecimalFormat format) {
        this.mFormat = format;
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // 写自己定义的规则
        return StringUtils.formatNumberNoZero(String.valueOf(value)) + " %";
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return StringUtils.formatNumberNoZero(String.valueOf(value)) + " %";
    }

    public int getDecimalDigits() {
        // Reports one decimal digit, matching the single optional fraction digit in the default
        // pattern.
        return 1;
    }
}
