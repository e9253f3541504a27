/*
 * Builds the pull-down header in code: an arrow and a hidden spinner side by side, next to a
 * column with a hint line and a last-updated line that stays gone until a label is set. onPull
 * turns the arrow as the pull grows, and the state hooks change the hint. REFRESHING replaces the
 * arrow with the spinner until RESET brings it back.
 */
package com.up360.teacher.android.activity.view.pulllistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新的头部：箭头随拉动旋转，刷新时换成转圈，下面一行显示最后更新时间。
 */
public class RotateLoadingLayout extends LoadingLayout {

    /**
     * Assigned in createLoadingView while LoadingLayout's constructor runs, which is why none of
     * them has an initializer.
     */
    private LinearLayout mContainer;
    private ImageView mArrow;
    private ProgressBar mProgress;
    private TextView mHint;
    private TextView mTime;

    public RotateLoadingLayout(Context context) {
        super(context);
    }

    public RotateLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createLoadingView(Context context, AttributeSet attrs) {
        float density = context.getResources().getDisplayMetrics().density;
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        mContainer.setGravity(Gravity.CENTER);
        // 60dp minimum, e.g. 120px at density 2; getContentSize returns the same value before the
        // first layout.
        mContainer.setMinimumHeight((int) (60 * density));

        int iconSize = (int) (24 * density);
        mArrow = new ImageView(context);
        mArrow.setImageResource(android.R.drawable.arrow_down_float);
        mContainer.addView(mArrow, new LinearLayout.LayoutParams(iconSize, iconSize));
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgress.setVisibility(View.GONE);
        mContainer.addView(mProgress, new LinearLayout.LayoutParams(iconSize, iconSize));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        texts.setPadding((int) (10 * density), 0, 0, 0);
        mHint = new TextView(context);
        mHint.setTextColor(0xFF666666);
        mHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mHint.setText("下拉可以刷新");
        texts.addView(mHint);
        mTime = new TextView(context);
        mTime.setTextColor(0xFF999999);
        mTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTime.setVisibility(View.GONE);
        texts.addView(mTime);
        mContainer.addView(texts);
        return mContainer;
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        // The line is shown only for a non-empty label, which is placed after a fixed prefix.
        mTime.setVisibility(label == null || label.length() == 0 ? View.GONE : View.VISIBLE);
        mTime.setText("最后更新时间：" + label);
    }

    @Override
    public int getContentSize() {
        // Before the first layout the height is 0 and the 60dp value is returned;
        // PullToRefreshBase uses this as the pull distance needed for release.
        return mContainer != null && mContainer.getHeight() > 0 ? mContainer.getHeight()
                : (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void onPull(float scale) {
        // scale is the pulled distance over the header height: 0.5 turns the arrow 90 degrees, and
        // any value from 1 up holds it at 180, flipped.
        mArrow.setRotation(Math.min(scale, 1f) * 180);
    }

    @Override
    protected void onReset() {
        // Restores the arrow that onRefreshing hid and clears any rotation left over from the
        // pull.
        mArrow.setVisibility(View.VISIBLE);
        mArrow.setRotation(0);
        mProgress.setVisibility(View.GONE);
        mHint.setText("下拉可以刷新");
    }

    @Override
    protected void onPullToRefresh() {
        // Pulling back under the threshold changes only the hint; the arrow angle keeps following
        // onPull.
        mHint.setText("下拉可以刷新");
    }

    @Override
    protected void onReleaseToRefresh() {
        mHint.setText("松开后刷新");
    }

    @Override
    protected void onRefreshing() {
        mArrow.setVisibility(View.GONE);
        mProgress.setVisibility(View.VISIBLE);
        mHint.setText("正在加载...");
    }
}
