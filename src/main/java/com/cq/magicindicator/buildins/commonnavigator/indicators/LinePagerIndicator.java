// Stand-in for the missing part of the bundled MagicIndicator fork (com.cq.magicindicator), written from its callers.
package com.cq.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.cq.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题下方的圆角线条，随翻页在两个标题之间移动。
 * MODE_MATCH_EDGE 与标题同宽，MODE_WRAP_CONTENT 与标题去掉内边距后同宽，MODE_EXACTLY 为 setLineWidth 的宽度。
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    /**
     * Modes read by lineBounds.
     */
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private int mMode = MODE_MATCH_EDGE;
    /**
     * Distance from the view's bottom edge to the line's bottom edge.
     */
    private float mYOffset;
    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private List<Rect> mPositions = new ArrayList<Rect>();
    private int mPosition;
    private float mPositionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Default sizes in pixels: 3 dp high and 10 dp wide; the width is used only by
        // MODE_EXACTLY.
        mLineHeight = 3 * density;
        mLineWidth = 10 * density;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }

    /**
     * 线条颜色，只用第一个
     */
    public void setColors(Integer... colors) {
        if (colors != null && colors.length > 0) {
            // Any colors after the first are ignored.
            mPaint.setColor(colors[0]);
        }
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<Rect> titlePositions) {
        // Keeps the caller's list rather than a copy, so later refills of that list show up at the
        // next draw.
        mPositions = titlePositions;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mPositionOffset = positionOffset;
        invalidate();
    }

    private float[] lineBounds(int index) {
        // The index is clamped, so on the last page "next" equals "current" and the line does not
        // move past the last title.
        Rect r = mPositions.get(Math.max(0, Math.min(index, mPositions.size() - 1)));
        float left;
        float right;
        if (mMode == MODE_EXACTLY) {
            left = r.exactCenterX() - mLineWidth / 2f;
            right = r.exactCenterX() + mLineWidth / 2f;
        } else if (mMode == MODE_WRAP_CONTENT) {
            // In this mode the line spans the middle half of the title. Example: left 100, width
            // 80 gives 120..160.
            left = r.left + r.width() / 4f;
            right = r.right - r.width() / 4f;
        } else {
            left = r.left;
            right = r.right;
        }
        return new float[]{left, right};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPositions == null || mPositions.isEmpty()) {
            return;
        }
        float[] current = lineBounds(mPosition);
        float[] next = lineBounds(mPosition + 1);
        // Linear blend toward the next title. Example: current 0..100, next 100..200, offset 0.5
        // gives 50..150.
        float left = current[0] + (next[0] - current[0]) * mPositionOffset;
        float right = current[1] + (next[1] - current[1]) * mPositionOffset;
        // The line is lineHeight tall, sitting mYOffset above the bottom of the view.
        float bottom = getHeight() - mYOffset;
        mLineRect.set(left, bottom - mLineHeight, right, bottom);
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }
}
