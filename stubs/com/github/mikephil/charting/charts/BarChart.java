// Stand-in for MPAndroidChart (not served): a bar chart drawn with Canvas: bars at their x
// positions, the left/right y axes with evenly spaced labels, the x axis with a label at each whole
// x, grid lines and the value labels above the bars. No zooming or dragging here; those settings
// are kept.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends Chart<BarData> {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean mDrawBarShadow = false;
    private boolean mDrawGridBackground = false;
    private boolean mPinchZoomEnabled = false;
    private boolean mFitBars = false;
    /** Minimum space around the content, in dp. */
    private float mMinOffset = 15f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBar = new RectF();

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    /** true widens the x range by half a bar on each side so the outer bars are drawn whole. */
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
        invalidate();
    }

    public void setMinOffset(float minOffset) {
        mMinOffset = minOffset;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        float barWidth = mData.getBarWidth();
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (mFitBars) {
            xMin -= barWidth / 2f;
            xMax += barWidth / 2f;
        }
        if (xMax - xMin == 0f) {
            xMin -= 1f;
            xMax += 1f;
        }
        // Both y axes take their range from the left axis here, so the right axis's own minimum
        // and maximum settings are ignored, while MPAndroidChart sizes each axis on its own; with
        // values from 0 to 100 both axes run from 0 to 110.
        float axisMin = mAxisLeft.isAxisMinCustom() ? mAxisLeft.getAxisMinimum() : Math.min(0f, yMin);
        float axisMax = mAxisLeft.isAxisMaxCustom() ? mAxisLeft.getAxisMaximum() : yMax + Math.abs(yMax - axisMin) * 0.1f;
        if (axisMax - axisMin == 0f) {
            axisMax = axisMin + 1f;
        }

        // content rect: the offsets plus room for the axis labels
        RectF r = mViewPortHandler.getContentRect();
        float minOffset = dp(mMinOffset);
        mTextPaint.setTextSize(dp(mAxisLeft.getTextSize()));
        float leftLabels = mAxisLeft.isEnabled() ? maxYLabelWidth(mAxisLeft, axisMin, axisMax) + dp(5f) : 0f;
        mTextPaint.setTextSize(dp(mAxisRight.getTextSize()));
        float rightLabels = mAxisRight.isEnabled() ? maxYLabelWidth(mAxisRight, axisMin, axisMax) + dp(5f) : 0f;
        float xLabelHeight = mXAxis.isEnabled() ? dp(mXAxis.getTextSize()) + dp(5f) : 0f;
        boolean xBottom = mXAxis.getPosition() != XAxis.XAxisPosition.TOP && mXAxis.getPosition() != XAxis.XAxisPosition.TOP_INSIDE;
        boolean xTop = mXAxis.getPosition() == XAxis.XAxisPosition.TOP || mXAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED;
        r.set(r.left + minOffset + leftLabels, r.top + minOffset + (xTop ? xLabelHeight : 0f),
                r.right - minOffset - rightLabels, r.bottom - minOffset - (xBottom ? xLabelHeight : 0f));
        if (r.width() <= 0f || r.height() <= 0f) {
            return;
        }

        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(r, mPaint);
        }

        // y axes
        drawYAxis(canvas, mAxisLeft, r, axisMin, axisMax, true);
        drawYAxis(canvas, mAxisRight, r, axisMin, axisMax, false);

        // x axis
        if (mXAxis.isEnabled()) {
            float first = (float) Math.ceil(xMin);
            float last = (float) Math.floor(xMax);
            int slots = (int) (last - first) + 1;
            float step = 1f;
            if (!mXAxis.isForceLabelsEnabled() && slots > mXAxis.getLabelCount()) {
                step = (float) Math.ceil(slots / (float) mXAxis.getLabelCount());
            }
            mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
            mTextPaint.setColor(mXAxis.getTextColor());
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setStrokeWidth(dp(1f));
            for (float x = first; x <= last; x += step) {
                float px = xToPixel(x, xMin, xMax, r);
                if (mXAxis.isDrawGridLinesEnabled()) {
                    mPaint.setColor(mXAxis.getGridColor());
                    canvas.drawLine(px, r.top, px, r.bottom, mPaint);
                }
                String label = mXAxis.getValueFormatter().getFormattedValue(x, mXAxis);
                if (xBottom) {
                    canvas.drawText(label, px, r.bottom + dp(4f) + mTextPaint.getTextSize(), mTextPaint);
                }
                if (xTop) {
                    canvas.drawText(label, px, r.top - dp(4f), mTextPaint);
                }
            }
            if (mXAxis.isDrawAxisLineEnabled()) {
                mPaint.setColor(mXAxis.getAxisLineColor());
                if (xBottom) {
                    canvas.drawLine(r.left, r.bottom, r.right, r.bottom, mPaint);
                }
                if (xTop) {
                    canvas.drawLine(r.left, r.top, r.right, r.top, mPaint);
                }
            }
        }

        // bars and their values
        float base = Math.max(axisMin, Math.min(axisMax, 0f));
        // The highlights set through highlightValues are never drawn on bars in this stub, while
        // MPAndroidChart paints a highlighted bar over the bar it selects.
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = xToPixel(e.getX() - barWidth / 2f, xMin, xMax, r);
                float right = xToPixel(e.getX() + barWidth / 2f, xMin, xMax, r);
                if (mDrawBarShadow) {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, r.top, right, r.bottom, mPaint);
                }
                float top = yToPixel(base + (e.getY() - base) * mPhaseY, axisMin, axisMax, r);
                float bottom = yToPixel(base, axisMin, axisMax, r);
                mBar.set(left, Math.min(top, bottom), right, Math.max(top, bottom));
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getColor(i));
                canvas.save();
                canvas.clipRect(r);
                canvas.drawRect(mBar, mPaint);
                canvas.restore();
                if (set.isDrawValuesEnabled()) {
                    mTextPaint.setTextSize(dp(set.getValueTextSize()));
                    mTextPaint.setColor(set.getValueTextColor());
                    mTextPaint.setTextAlign(Paint.Align.CENTER);
                    String text = set.getValueFormatter().getFormattedValue(e.getY(), e, s, mViewPortHandler);
                    // The value label always goes above the bar's top edge here, so for a negative
                    // bar it sits just above the zero line; MPAndroidChart by default puts a
                    // negative value's label below its bar.
                    canvas.drawText(text, (left + right) / 2f, mBar.top - dp(4.5f), mTextPaint);
                }
            }
        }
    }

    private float maxYLabelWidth(YAxis axis, float min, float max) {
        float width = 0f;
        int n = axis.getLabelCount();
        for (int i = 0; i < n; i++) {
            float v = min + i * (max - min) / (n - 1);
            width = Math.max(width, mTextPaint.measureText(axis.getValueFormatter().getFormattedValue(v, axis)));
        }
        return width;
    }

    private void drawYAxis(Canvas canvas, YAxis axis, RectF r, float min, float max, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        mTextPaint.setColor(axis.getTextColor());
        mTextPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        mPaint.setStrokeWidth(dp(1f));
        // The labels sit at evenly spaced values from the exact axis minimum to the exact maximum,
        // so 0..110 with 5 labels gives 0, 27.5, 55, 82.5 and 110, while MPAndroidChart rounds the
        // label interval to an even step.
        int n = axis.getLabelCount();
        for (int i = 0; i < n; i++) {
            float v = min + i * (max - min) / (n - 1);
            float py = yToPixel(v, min, max, r);
            if (axis.isDrawGridLinesEnabled()) {
                mPaint.setColor(axis.getGridColor());
                canvas.drawLine(r.left, py, r.right, py, mPaint);
            }
            String label = axis.getValueFormatter().getFormattedValue(v, axis);
            canvas.drawText(label, left ? r.left - dp(5f) : r.right + dp(5f), py + mTextPaint.getTextSize() / 3f, mTextPaint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            mPaint.setColor(axis.getAxisLineColor());
            float x = left ? r.left : r.right;
            canvas.drawLine(x, r.top, x, r.bottom, mPaint);
        }
    }

    private static float xToPixel(float x, float min, float max, RectF r) {
        return r.left + (x - min) / (max - min) * r.width();
    }

    private static float yToPixel(float y, float min, float max, RectF r) {
        return r.bottom - (y - min) / (max - min) * r.height();
    }
}
