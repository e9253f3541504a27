/*
 * Pads a horizontal list on both sides by half of the spare width so the end items can reach the
 * middle. When scrolling stops, it reports the adapter position of the child nearest the center,
 * once per change. init must be called, after setChildWidth, for either of these to happen.
 * scrollToItem moves the list and records the position without reporting it.
 */
package com.up360.teacher.android.activity.ui.homework2.chineseword;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向列表：停下时离中线最近的一项被选中（回调 OnItemSelectCallback），
 * scrollToItem 把某项滚到中间。每项宽度由 setChildWidth 给出，两端留白使首末项也能居中。
 */
public class HorizontalCenterRecyclerView extends RecyclerView {

    public interface OnItemSelectCallback {
        void onItemSelect(int position);
    }

    /**
     * Zero until set, in which case each side is padded by half the whole list width.
     */
    private int mChildWidth;
    /**
     * Starts at -1 so the first idle selection is always reported.
     */
    private int mSelected = -1;
    private OnItemSelectCallback mCallback;

    public HorizontalCenterRecyclerView(Context context) {
        super(context);
    }

    public HorizontalCenterRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChildWidth(int width) {
        mChildWidth = width;
    }

    public int getChildWidth() {
        return mChildWidth;
    }

    public void setOnItemSelectCallback(OnItemSelectCallback callback) {
        mCallback = callback;
    }

    /** 两端留出半屏空白，并在停下时选中居中的项 */
    public void init(Context context) {
        // Children must still draw inside the padding, or the blank halves would hide items
        // scrolled into them.
        setClipToPadding(false);
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                // With a 1080-pixel list and 200-pixel items each side gets 440, so an item at the
                // start spans 440 to 640 and its center sits at 540.
                int side = Math.max(0, (r - l - mChildWidth) / 2);
                // Padding is reset only when it differs, because setting it triggers another
                // layout and this listener again.
                if (getPaddingLeft() != side) {
                    setPadding(side, getPaddingTop(), side, getPaddingBottom());
                }
            }
        });
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    selectCenter();
                }
            }
        });
    }

    private void selectCenter() {
        int center = getWidth() / 2;
        View best = null;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (best == null || Math.abs((c.getLeft() + c.getRight()) / 2 - center)
                    < Math.abs((best.getLeft() + best.getRight()) / 2 - center)) {
                best = c;
            }
        }
        if (best == null) {
            return;
        }
        int pos = getChildAdapterPosition(best);
        // Children without an adapter position are skipped, and an unchanged selection is not
        // reported again.
        if (pos != NO_POSITION && pos != mSelected) {
            mSelected = pos;
            if (mCallback != null) {
                mCallback.onItemSelect(pos);
            }
        }
    }

    public void scrollToItem(int position) {
        // Recorded first so the idle check after this scroll does not report the same item to the
        // callback.
        mSelected = position;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
        } else {
            scrollToPosition(position);
        }
    }
}
