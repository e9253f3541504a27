// Stand-in for the missing part of the bundled MagicIndicator fork (com.cq.magicindicator), written from its callers.
package com.cq.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.cq.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.cq.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.cq.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用选项卡导航条：标题横向排在可滚动的一行里（adjustMode 时平分宽度、不滚动），指示器画在标题上层。
 * 点击标题由调用方切页；翻页时移动选中状态和指示器，并把选中的标题滚到可见处。
 */
public class CommonNavigator extends FrameLayout {

    /**
     * Rebuilt by every init call; other methods check mTitleContainer to know whether a build has
     * happened yet.
     */
    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private FrameLayout mIndicatorContainer;
    private IPagerIndicator mIndicator;
    private CommonNavigatorAdapter mAdapter;
    /**
     * Read only in init, so it must be set before setAdapter, or it takes effect only at the next
     * notifyDataSetChanged.
     */
    private boolean mAdjustMode;
    /**
     * Set by onPageSelected even before the build; init resets it to 0 when it is past the title
     * count.
     */
    private int mSelectedIndex;
    /**
     * Title bounds collected in onLayout. The same list object is handed to the indicator and
     * refilled in place, so the indicator sees the new bounds.
     */
    private final List<Rect> mPositions = new ArrayList<Rect>();

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        init();
    }

    /**
     * 标题数量或内容变化后重建
     */
    public void notifyDataSetChanged() {
        init();
    }

    /**
     * Throws away the whole view tree and builds it again from the adapter, so existing title
     * views are replaced rather than reused.
     */
    private void init() {
        removeAllViews();
        mPositions.clear();
        mScrollView = new HorizontalScrollView(getContext());
        mScrollView.setHorizontalScrollBarEnabled(false);
        // In adjust mode the content is stretched to the viewport and titles share the width by
        // weight, so nothing scrolls.
        mScrollView.setFillViewport(mAdjustMode);
        FrameLayout content = new FrameLayout(getContext());
        mTitleContainer = new LinearLayout(getContext());
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        mIndicatorContainer = new FrameLayout(getContext());
        content.addView(mTitleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The indicator layer is added after the titles in the same frame, so it draws on top.
        // Both layers share one origin, so title bounds can be used directly as indicator
        // coordinates.
        content.addView(mIndicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mScrollView.addView(content, new LayoutParams(mAdjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));
        addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = null;
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        if (mSelectedIndex >= count) {
            mSelectedIndex = 0;
        }
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = mAdapter.getTitleView(getContext(), i);
            // Title views that are not Views are skipped, which shifts the container's child
            // indexes relative to adapter indexes.
            if (titleView instanceof View) {
                LinearLayout.LayoutParams lp;
                if (mAdjustMode) {
                    lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                } else {
                    lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
                }
                mTitleContainer.addView((View) titleView, lp);
            }
        }
        // An indicator that is not a View is still kept and receives callbacks, but it is never
        // drawn here.
        mIndicator = mAdapter.getIndicator(getContext());
        if (mIndicator instanceof View) {
            mIndicatorContainer.addView((View) mIndicator,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        updateSelection();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mTitleContainer == null) {
            return;
        }
        // Bounds are relative to the title container, collected after super.onLayout has
        // positioned the children.
        mPositions.clear();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View v = mTitleContainer.getChildAt(i);
            mPositions.add(new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom()));
        }
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(mPositions);
            // Each layout puts the indicator back on the selected title with zero offset.
            mIndicator.onPageScrolled(mSelectedIndex, 0, 0);
        }
        scrollToSelected();
    }

    private void updateSelection() {
        int count = mTitleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = mTitleContainer.getChildAt(i);
            if (v instanceof IPagerTitleView) {
                if (i == mSelectedIndex) {
                    ((IPagerTitleView) v).onSelected(i, count);
                } else {
                    ((IPagerTitleView) v).onDeselected(i, count);
                }
            }
        }
    }

    private void scrollToSelected() {
        // Before the first layout mPositions is empty, so nothing scrolls until onLayout calls
        // this.
        if (mAdjustMode || mSelectedIndex >= mPositions.size()) {
            return;
        }
        Rect r = mPositions.get(mSelectedIndex);
        // Centers the selected title. Example: title center 500 in a 360-px view gives a scroll
        // target of 320.
        mScrollView.smoothScrollTo(r.centerX() - mScrollView.getWidth() / 2, 0);
    }

    /**
     * Only the indicator follows a swipe; title colors change only in onPageSelected.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        mSelectedIndex = position;
        if (mTitleContainer == null) {
            return;
        }
        updateSelection();
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, 0, 0);
        }
        scrollToSelected();
    }
}
