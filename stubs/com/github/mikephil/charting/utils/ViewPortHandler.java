// Stand-in for MPAndroidChart (not served): the chart's drawing area and zoom limits. There is no
// zooming here, so the scale limits are only kept.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    private final RectF mContentRect = new RectF();
    private float mMaxScaleX = Float.MAX_VALUE;
    private float mMaxScaleY = Float.MAX_VALUE;

    public void setMaximumScaleX(float xScale) {
        mMaxScaleX = xScale == 0f ? Float.MAX_VALUE : xScale;
    }

    public void setMaximumScaleY(float yScale) {
        mMaxScaleY = yScale == 0f ? Float.MAX_VALUE : yScale;
    }

    public float getMaxScaleX() {
        return mMaxScaleX;
    }

    public float getMaxScaleY() {
        return mMaxScaleY;
    }

    /** The area the data is drawn in, set by the chart on each draw. */
    public RectF getContentRect() {
        return mContentRect;
    }
}
