/*
 * Draws the theme's list divider after each visible child and reserves the same space as an item
 * offset, so painting and layout agree. drawsAfter is the single rule that both use: with showLast
 * false, the last adapter item gets neither a line nor space.
 */
package com.up360.teacher.android.activity.ui.homework2.mental;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分割线。与系统的DividerItemDecoration相同，只是可选择最后一项之后是否也画线
 * （第三个参数 showLast）。
 */
public class MyDividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable mDivider;
    private final int mOrientation;
    private final boolean mShowLast;

    public MyDividerItemDecoration(Context context, int orientation, boolean showLast) {
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        // Themes without a list divider leave this null, which turns off both drawing and offsets
        // until setDrawable supplies one.
        mDivider = a.getDrawable(0);
        a.recycle();
        mOrientation = orientation;
        mShowLast = showLast;
    }

    public void setDrawable(Drawable drawable) {
        mDivider = drawable;
    }

    private boolean drawsAfter(RecyclerView parent, View child) {
        int pos = parent.getChildAdapterPosition(child);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // With 5 items and showLast false, positions 0 to 3 get a divider and 4 does not; with
        // showLast true all 5 do.
        return mShowLast || pos < count - 1;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!drawsAfter(parent, child)) {
                continue;
            }
            // Any orientation value other than vertical is drawn as horizontal.
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                int top = child.getBottom();
                // A vertical-list divider spans the padded width just below the child.
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + mDivider.getIntrinsicHeight());
            } else {
                int left = child.getRight();
                mDivider.setBounds(left, parent.getPaddingTop(), left + mDivider.getIntrinsicWidth(),
                        parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null || !drawsAfter(parent, view)) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Drawables without an intrinsic size report -1, which is clamped here to no offset.
            outRect.set(0, 0, 0, Math.max(0, mDivider.getIntrinsicHeight()));
        } else {
            outRect.set(0, 0, Math.max(0, mDivider.getIntrinsicWidth()), 0);
        }
    }
}
