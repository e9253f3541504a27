// Stand-in for MPAndroidChart (not served): a pie (or ring, with the hole on) drawn with Canvas:
// one slice per entry in the data set's colors, the hole and translucent circle, and the value
// labels inside the slices or outside on value lines. No touch rotation here; the rotation
// settings are kept.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

public class PieChart extends Chart<PieData> {
    private boolean mUsePercentValues = false;
    private boolean mDrawHole = true;
    private int mHoleColor = Color.WHITE;
    /** In percent of the radius. */
    private float mHoleRadiusPercent = 50f;
    private int mTransparentCircleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 100;
    /** In percent of the radius. */
    private float mTransparentCircleRadiusPercent = 55f;
    private boolean mDrawCenterText = true;
    private float mRotationAngle = 270f;
    private boolean mRotateEnabled = true;
    private boolean mDrawEntryLabels = true;
    private float mDragDecelerationFrictionCoef = 0.9f;

    private final Paint mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mCircleBox = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** true draws each value as its percent of the sum of all values. */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    /** Kept; no center text is set here, so none is drawn. */
    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    public void setRotationAngle(float angle) {
        // A negative angle stays negative in this stub, so -90 is stored as -90, while
        // MPAndroidChart normalizes it into 0..360 and returns 270 from getRotationAngle; the
        // slices start at the same place either way.
        mRotationAngle = angle % 360f;
        invalidate();
    }

    public float getRotationAngle() {
        return mRotationAngle;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotateEnabled = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        mDragDecelerationFrictionCoef = Math.max(0f, Math.min(0.999f, coef));
    }

    @Override
    protected void drawChart(Canvas canvas) {
        PieDataSet set = mData.getDataSet();
        RectF content = mViewPortHandler.getContentRect();
        float cx = content.centerX();
        float cy = content.centerY();
        float radius = Math.min(content.width(), content.height()) / 2f;
        boolean valuesOutside = set.isDrawValuesEnabled() && set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        float sum = mData.getYValueSum();
        int count = set.getEntryCount();
        if (valuesOutside) {
            // room for the value lines and their labels
            mTextPaint.setTextSize(dp(set.getValueTextSize()));
            float textWidth = 0f;
            for (int i = 0; i < count; i++) {
                PieEntry entry = set.getEntryForIndex(i);
                float value = mUsePercentValues && sum != 0f ? entry.getY() / sum * 100f : entry.getY();
                textWidth = Math.max(textWidth, mTextPaint.measureText(set.getValueFormatter().getFormattedValue(value, entry, 0, mViewPortHandler)));
            }
            float across = (content.width() / 2f - textWidth - dp(2f)) / (1f + set.getValueLinePart1Length() + set.getValueLinePart2Length());
            float down = (content.height() / 2f - mTextPaint.getTextSize()) / (1f + set.getValueLinePart1Length());
            radius = Math.min(across, down);
        }
        if (radius <= 0f) {
            return;
        }
        float[] sliceAngles = new float[count];
        for (int i = 0; i < count; i++) {
            sliceAngles[i] = sum == 0f ? 0f : 360f * set.getEntryForIndex(i).getY() / sum;
        }

        // slices
        float gap = (float) Math.toDegrees(dp(set.getSliceSpace()) / radius);
        float angle = 0f;
        for (int i = 0; i < count; i++) {
            float sweep = sliceAngles[i] * mPhaseY;
            float start = mRotationAngle + angle * mPhaseY;
            angle += sliceAngles[i];
            if (sweep <= 0f) {
                continue;
            }
            float shift = set.isHighlightEnabled() && isHighlighted(0, i) ? dp(set.getSelectionShift()) : 0f;
            double mid = Math.toRadians(start + sweep / 2f);
            float dx = (float) Math.cos(mid) * shift;
            float dy = (float) Math.sin(mid) * shift;
            mCircleBox.set(cx - radius + dx, cy - radius + dy, cx + radius + dx, cy + radius + dy);
            mSlicePaint.setStyle(Paint.Style.FILL);
            mSlicePaint.setColor(set.getColor(i));
            float drawn = sweep > gap && count > 1 ? sweep - gap : sweep;
            float offset = (sweep - drawn) / 2f;
            canvas.drawArc(mCircleBox, start + offset, drawn, true, mSlicePaint);
        }

        // hole and translucent circle
        if (mDrawHole) {
            if (mTransparentCircleRadiusPercent > mHoleRadiusPercent) {
                mSlicePaint.setColor(mTransparentCircleColor);
                mSlicePaint.setAlpha(mTransparentCircleAlpha);
                canvas.drawCircle(cx, cy, radius * mTransparentCircleRadiusPercent / 100f, mSlicePaint);
                mSlicePaint.setAlpha(255);
            }
            mSlicePaint.setColor(mHoleColor);
            canvas.drawCircle(cx, cy, radius * mHoleRadiusPercent / 100f, mSlicePaint);
        }

        // value and entry labels
        float holeRadius = mDrawHole ? radius * mHoleRadiusPercent / 100f : 0f;
        float insideRadius = holeRadius + (radius - holeRadius) / 2f;
        angle = 0f;
        for (int i = 0; i < count; i++) {
            PieEntry entry = set.getEntryForIndex(i);
            float sweep = sliceAngles[i] * mPhaseY;
            double mid = Math.toRadians(mRotationAngle + angle * mPhaseY + sweep / 2f);
            angle += sliceAngles[i];
            if (sweep <= 0f) {
                continue;
            }
            float cos = (float) Math.cos(mid);
            float sin = (float) Math.sin(mid);
            if (set.isDrawValuesEnabled()) {
                float value = mUsePercentValues && sum != 0f ? entry.getY() / sum * 100f : entry.getY();
                String text = set.getValueFormatter().getFormattedValue(value, entry, 0, mViewPortHandler);
                mTextPaint.setTextSize(dp(set.getValueTextSize()));
                mTextPaint.setColor(set.getValueTextColor());
                if (valuesOutside) {
                    float r1 = radius * set.getValueLinePart1OffsetPercentage() / 100f;
                    float r2 = radius * (1f + set.getValueLinePart1Length());
                    float x2 = cx + cos * r2;
                    float y2 = cy + sin * r2;
                    boolean right = cos >= 0f;
                    float x3 = x2 + (right ? 1f : -1f) * radius * set.getValueLinePart2Length();
                    mLinePaint.setStrokeWidth(dp(1f));
                    mLinePaint.setColor(set.isUseValueColorForLineEnabled() ? set.getColor(i) : Color.BLACK);
                    canvas.drawLine(cx + cos * r1, cy + sin * r1, x2, y2, mLinePaint);
                    canvas.drawLine(x2, y2, x3, y2, mLinePaint);
                    mTextPaint.setTextAlign(right ? Paint.Align.LEFT : Paint.Align.RIGHT);
                    canvas.drawText(text, x3 + (right ? dp(2f) : -dp(2f)), y2 + mTextPaint.getTextSize() / 3f, mTextPaint);
                } else {
                    mTextPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(text, cx + cos * insideRadius, cy + sin * insideRadius + mTextPaint.getTextSize() / 3f, mTextPaint);
                }
            }
            if (mDrawEntryLabels && entry.getLabel() != null) {
                mTextPaint.setTextSize(dp(13f));
                mTextPaint.setColor(Color.WHITE);
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                float labelY = cy + sin * insideRadius + mTextPaint.getTextSize() / 3f;
                if (set.isDrawValuesEnabled() && !valuesOutside) {
                    labelY += mTextPaint.getTextSize();
                }
                canvas.drawText(entry.getLabel(), cx + cos * insideRadius, labelY, mTextPaint);
            }
        }
    }
}
