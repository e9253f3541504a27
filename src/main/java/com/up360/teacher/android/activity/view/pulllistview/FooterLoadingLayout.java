/*
 * Builds the load-more footer in code as a centred row with a small spinner, hidden at first,
 * followed by a hint text. Each state hook only changes the hint and the spinner's visibility. The
 * spinner shows while loading and is hidden again on reset or when there is no more data.
 */
package com.up360.teacher.android.activity.view.pulllistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 上拉加载更多的底部：提示文字，加载时显示转圈，没有更多数据时显示提示。
 */
public class FooterLoadingLayout extends LoadingLayout {

    /**
     * Filled in by createLoadingView while the super constructor runs, so these fields must keep
     * having no initializer.
     */
    private LinearLayout mContainer;
    private ProgressBar mProgress;
    private TextView mHint;

    public FooterLoadingLayout(Context context) {
        super(context);
    }

    public FooterLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createLoadingView(Context context, AttributeSet attrs) {
        float density = context.getResources().getDisplayMetrics().density;
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        mContainer.setGravity(Gravity.CENTER);
        // 50dp minimum height, e.g. 100px at density 2; getContentSize returns the same value
        // before the first layout.
        mContainer.setMinimumHeight((int) (50 * density));
        int iconSize = (int) (20 * density);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgress.setVisibility(View.GONE);
        mContainer.addView(mProgress, new LinearLayout.LayoutParams(iconSize, iconSize));
        mHint = new TextView(context);
        mHint.setTextColor(0xFF999999);
        mHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mHint.setPadding((int) (8 * density), 0, 0, 0);
        mHint.setText("上拉加载更多");
        mContainer.addView(mHint);
        return mContainer;
    }

    @Override
    public int getContentSize() {
        // Returns the real height once the container has been laid out, and the 50dp value while
        // getHeight is still 0.
        return mContainer != null && mContainer.getHeight() > 0 ? mContainer.getHeight()
                : (int) (50 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onReset() {
        mProgress.setVisibility(View.GONE);
        mHint.setText("上拉加载更多");
    }

    @Override
    protected void onPullToRefresh() {
        mHint.setText("上拉加载更多");
    }

    @Override
    protected void onReleaseToRefresh() {
        mHint.setText("松开后加载");
    }

    @Override
    protected void onRefreshing() {
        mProgress.setVisibility(View.VISIBLE);
        mHint.setText("正在加载...");
    }

    @Override
    protected void onNoMoreData() {
        mProgress.setVisibility(View.GONE);
        mHint.setText("没有更多数据了");
    }
}
